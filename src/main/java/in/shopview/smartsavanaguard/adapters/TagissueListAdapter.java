/*
 * Lists issued vehicle tags, one card per model. Each card shows the vehicle number, the tag
 * number with a "Tag No. " prefix, and an icon picked from the vehicle type text. The adapter only
 * displays rows; it stores no selection and handles no clicks.
 */
package in.shopview.smartsavanaguard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.TagIssuedEMModel;

import java.util.List;

public class TagissueListAdapter extends  RecyclerView.Adapter<TagissueListAdapter.ViewHolder>{

    private Context mContext;
    private List<TagIssuedEMModel> addVihicleListModels;
    private String Customer_Id,residentId,societyid,societyName,fulladdress,addressid;

    public TagissueListAdapter(Context context, List<TagIssuedEMModel> addMod) {
        this.mContext = context;
        this.addVihicleListModels = addMod;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tagissuedcardview, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        TagIssuedEMModel addVihicleListModel = addVihicleListModels.get(position);

        viewHolder.vehiclenum.setText(addVihicleListModel.getVehildeNumber());
        viewHolder.vehiclenum.setText(addVihicleListModel.getVehildeNumber());
        // Example: a tag number of T12 shows as "Tag No. T12".
        viewHolder.vehcilktagnumber.setText("Tag No. " +addVihicleListModel.getVehciletagnumber());

        // The type match ignores case, and several labels share an icon. "bike" and "Two Wheeler"
        // show the bike icon, "car" and "Four Wheeler" show the car icon, and "cycle" shows the
        // cycle icon. Any other text falls back to ic_comment. equalsIgnoreCase is called on the
        // type itself, so the type must not be null.
        if (addVihicleListModel.getVehcilertype().equalsIgnoreCase("bike")) {
            viewHolder.vehciletype.setImageResource(R.drawable.bikee);
        }
        else if (addVihicleListModel.getVehcilertype().equalsIgnoreCase("car")) {
            viewHolder.vehciletype.setImageResource(R.drawable.car);
        }
        else if (addVihicleListModel.getVehcilertype().equalsIgnoreCase("cycle")) {
            viewHolder.vehciletype.setImageResource(R.drawable.cycle);
        }
        else if (addVihicleListModel.getVehcilertype().equalsIgnoreCase("Two Wheeler")) {
            viewHolder.vehciletype.setImageResource(R.drawable.bikee);
        }

        else if (addVihicleListModel.getVehcilertype().equalsIgnoreCase("Four Wheeler")) {
            viewHolder.vehciletype.setImageResource(R.drawable.car);
        }
        else {
            viewHolder.vehciletype.setImageResource(R.drawable.ic_comment);
        }

    }

    @Override
    public int getItemCount() {
        return addVihicleListModels.size();
    }

    /**
     * This returns the base class value, so every row has the same view type. Every row therefore
     * uses the one tagissuedcardview layout inflated in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView vehiclenum;
        private TextView vehcilktagnumber;
        private LinearLayout deleteicon;
        private ImageView vehciletype;

        /**
         * The views are looked up once per holder and reused each time the holder is rebound to
         * another row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            vehiclenum = itemView.findViewById(R.id.vehiclenum);
            vehciletype = itemView.findViewById(R.id.vehciletype);
            vehcilktagnumber = itemView.findViewById(R.id.vehcilktagnumber);


        }
    }
}
