/*
 * Displays picked images as cards, each loaded with Glide and carrying a cancel button that
 * removes it. A cancel tap reads the row's current position and hands it to delete. delete drops
 * the entry from this adapter's list, animates the removal, and removes the same index from the
 * host registration screen's imageList. The two lists must therefore hold matching entries in the
 * same order.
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
import in.shopview.smartsavanaguard.activities.GuardRegistrationActivity;
import in.shopview.smartsavanaguard.activities.RegistrationFormActivity;
import in.shopview.smartsavanaguard.activities.StaffRegistrationActivity;
import in.shopview.smartsavanaguard.models.RenewFromDataModel;

import java.util.ArrayList;

public class RenewImageAdapter extends RecyclerView.Adapter<RenewImageAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, so removals here also shrink the list the caller passed in.
     */
    private ArrayList<RenewFromDataModel> renewFromDataModelsl;


    public RenewImageAdapter(Context context, ArrayList<RenewFromDataModel> renewFromDataModels) {
        this.context = context;
        renewFromDataModelsl = renewFromDataModels;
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
                // The live position is read at tap time because removals shift rows. With three
                // images, deleting index 0 moves the old index 2 to 1; getAdapterPosition then
                // reports 1, while the bound position would still say 2.
                int pos = holder.getAdapterPosition();
                Log.e(VolleyLog.TAG, "onClick: " + pos);
                // NO_POSITION means the row is already being removed or is not yet laid out, so
                // nothing is deleted.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                delete(pos);
            }
        });
    }

    /**
     * Removes pos from both lists. If the context is none of the three registration screens, only
     * this adapter's list shrinks.
     */
    private void delete(int pos) {
        renewFromDataModelsl.remove(pos);
        notifyItemRemoved(pos);
        // keep the hosting registration screen's image list in sync
        if (context instanceof GuardRegistrationActivity) {
            ((GuardRegistrationActivity)context).imageList.remove(pos);
        } else if (context instanceof RegistrationFormActivity) {
            ((RegistrationFormActivity)context).imageList.remove(pos);
        } else if (context instanceof StaffRegistrationActivity) {
            ((StaffRegistrationActivity)context).imageList.remove(pos);
        }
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
