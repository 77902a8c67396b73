/*
 * Binds helper health entries to rows, and each row gets only its entry date from getHelperdate.
 * The holder also looks up two temperature chips, two mask images and two time labels, but binding
 * never sets them, so they keep whatever the layout gives them. The list passed in is read live
 * for both the count and binding.
 */
package in.shopview.smartsavanaguard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.HelperHealthEntryModel;

import java.util.List;

public class HelperHealthEntryAdapter extends RecyclerView.Adapter<HelperHealthEntryAdapter.ViewHolder> {
    private Context mContext;
    private List<HelperHealthEntryModel> helperHealthEntryModels;
    private String residentId, addressid, Customer_Id;
    private String societyid, societyName, fulladdress;


    /**
     * The list is held by reference; the caller must notify the adapter after changing it.
     */
    public HelperHealthEntryAdapter(Context mContext, List<HelperHealthEntryModel> helperHealthEntryModels) {

        this.mContext = mContext;
        this.helperHealthEntryModels = helperHealthEntryModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.helperhealthetyview, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        final HelperHealthEntryModel helperHealthEntryModel = helperHealthEntryModels.get(i);


        // Only the date is written, so the other views of a recycled row are not reset here.
        viewHolder.entrydatetxtv.setText(helperHealthEntryModel.getHelperdate());
    }

    @Override
    public int getItemCount() {
        return helperHealthEntryModels.size();
    }

    /**
     * Caches all seven row views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView entrydatetxtv, timeenterytop, timeenterybottom;
        Chip tempratureamtop, tempratureambottom;
        ImageView masktop, maskbottom;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            entrydatetxtv = itemView.findViewById(R.id.entrydatetxtv);
            tempratureamtop = itemView.findViewById(R.id.tempratureamtop);
            masktop = itemView.findViewById(R.id.masktop);
            timeenterytop = itemView.findViewById(R.id.timeenterytop);
            tempratureambottom = itemView.findViewById(R.id.tempratureambottom);
            maskbottom = itemView.findViewById(R.id.maskbottom);
            timeenterybottom = itemView.findViewById(R.id.timeenterybottom);
        }
    }

}
