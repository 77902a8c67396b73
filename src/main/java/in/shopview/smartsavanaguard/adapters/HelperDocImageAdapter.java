/*
 * Shows a row of selected document images with a cancel icon on each. Cancelling one deletes it
 * both from this adapter's list and from RegistrationFormActivity.imageList at the same position.
 * This keeps the two lists index-aligned, and it requires the context to be that activity.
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
import in.shopview.smartsavanaguard.activities.RegistrationFormActivity;
import in.shopview.smartsavanaguard.models.RenewFromDataModel;

import java.util.ArrayList;

public class HelperDocImageAdapter extends RecyclerView.Adapter<HelperDocImageAdapter.ViewHolder> {
    private Context context;
    private ArrayList<RenewFromDataModel> renewFromDataModelsl;

    /**
     * The list is kept by reference, so deletions here also change the list the caller passed in.
     */
    public HelperDocImageAdapter(Context context, ArrayList<RenewFromDataModel> renewFromDataModels) {
        this.context = context;
        renewFromDataModelsl = renewFromDataModels;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_recycle_card_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final RenewFromDataModel renewFromDataModel = renewFromDataModelsl.get(position);

        Glide.with(context).load(renewFromDataModel.getImg()).into(holder.img);

        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The holder's current adapter position is read at tap time because earlier
                // deletions shift rows. For example, after removing index 0 from three items, the
                // last one sits at 1, not 2.
                int p = holder.getAdapterPosition();
                Log.e(VolleyLog.TAG, "onClick: " + p);
                // NO_POSITION is returned while the row is pending removal or not yet laid out,
                // and the tap is then ignored.
                if (p == RecyclerView.NO_POSITION) {
                    return;
                }
                delete(p);
            }
        });
    }



    /**
     * The list shrinks before notifyItemRemoved so getItemCount agrees with the change. The
     * activity cast fails with ClassCastException for any other context.
     */
    private void delete(int position) {
        renewFromDataModelsl.remove(position);
        notifyItemRemoved(position);
        ((RegistrationFormActivity) context).imageList.remove(position);
    }

    @Override
    public int getItemCount() {
        return renewFromDataModelsl.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img,cancel;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.image);
            cancel =itemView.findViewById(R.id.imageCancelbutton);
        }
    }
}
