/*
 * Shows one chip per flat, labelled with the flat address and coloured by its allow flag: green
 * for "1", red for anything else. The list passed in is read live for count and binding.
 */
package in.shopview.smartsavanaguard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.HelperFlatListModel;

import java.util.List;

public class HelperListFlatAdapter extends RecyclerView.Adapter<HelperListFlatAdapter.ViewHolder> {
    private Context mContext;
    private List<HelperFlatListModel> helperFlatListModels;
    private String residentId, addressid, Customer_Id;
    private String societyid, societyName, fulladdress;


    /**
     * The list is kept by reference, so changes by the caller show after a notify.
     */
    public HelperListFlatAdapter(Context mContext, List<HelperFlatListModel> helperFlatListModels) {

        this.mContext = mContext;
        this.helperFlatListModels = helperFlatListModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.helperflatlistview, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        final HelperFlatListModel helperFlatListModel = helperFlatListModels.get(i);


        viewHolder.flatname.setText(helperFlatListModel.getHelperflataddress());

        // For example, "1" gives green, while "0" or "" gives red; a null flag throws here. Both
        // branches set a colour, so a recycled chip never keeps its previous one.
        if (helperFlatListModel.getHelperallowflag().equalsIgnoreCase("1")) {
            viewHolder.flatname.setChipBackgroundColorResource(R.color.material_green);
        } else {
            viewHolder.flatname.setChipBackgroundColorResource(R.color.md_red_700);
        }
    }

    @Override
    public int getItemCount() {
        return helperFlatListModels.size();
    }

    /**
     * Holds the single chip, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        Chip flatname;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            flatname = itemView.findViewById(R.id.flatname);

        }
    }

}
