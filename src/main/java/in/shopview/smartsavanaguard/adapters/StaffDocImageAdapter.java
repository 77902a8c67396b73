/*
 * Shows staff document images as cards, each loaded with Glide, and removes an image when its
 * cancel button is tapped. Removal drops the entry from this adapter's list, animates it away, and
 * removes the same index from StaffRegistrationActivity's imageList. The context must therefore be
 * that activity, and both lists must keep the same order.
 */
package in.shopview.smartsavanaguard.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyLog;
import com.bumptech.glide.Glide;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.activities.StaffRegistrationActivity;
import in.shopview.smartsavanaguard.models.RenewFromDataModel;

import java.util.ArrayList;

public class StaffDocImageAdapter extends RecyclerView.Adapter<StaffDocImageAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, so removals also shrink the list the caller passed in.
     */
    private ArrayList<RenewFromDataModel> renewFromDataModelsl;



    public StaffDocImageAdapter(Context context, ArrayList<RenewFromDataModel> photos) {
        this.context = context;
        renewFromDataModelsl = photos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_recycle_card_view, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        RenewFromDataModel model = renewFromDataModelsl.get(position);
        Glide.with(context).load(model.getImg()).into(holder.img);
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, since each earlier deletion moves the rows
                // below it up by one.
                int pos = holder.getAdapterPosition();
                Log.e(VolleyLog.TAG, "onClick: " + pos);
                // NO_POSITION is -1, which no list accepts as an index, so the tap is ignored.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                delete(pos);
            }
        });
    }

    /**
     * Requires the context to be StaffRegistrationActivity, because it is cast without a check.
     */
    private void delete(int pos) {
        renewFromDataModelsl.remove(pos);
        notifyItemRemoved(pos);
        ((StaffRegistrationActivity)context).imageList.remove(pos);
    }
    @Override
    public int getItemCount() {
        return renewFromDataModelsl.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private ImageView cancel;
        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.image);
            cancel = itemView.findViewById(R.id.imageCancelbutton);
        }
    }
}
