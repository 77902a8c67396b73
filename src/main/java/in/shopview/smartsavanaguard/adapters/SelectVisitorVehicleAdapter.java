/*
 * Shows a list of known visitor vehicles inside a dialog and, when one is picked, copies that
 * visitor's details into the host screen's form and closes the dialog. Each row shows a vehicle
 * number. A tap writes the visitor's name, location, mobile number and vehicle number into the
 * host activity's TextViews. It then dismisses the dialog passed to the constructor, which must be
 * the one holding this list.
 */
package in.shopview.smartsavanaguard.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.SelectVehicleListDataModel;

import java.util.ArrayList;

public class SelectVisitorVehicleAdapter extends RecyclerView.Adapter<SelectVisitorVehicleAdapter.ImpViewHolder> {
    private ArrayList<SelectVehicleListDataModel> vehicleListDataModels;
    private Context context;
    /**
     * Dismissed after every pick; this adapter never creates or shows it.
     */
    private AlertDialog alertDialog;

    /**
     * context must be the host Activity whose visitor fields a tap fills. alertDialog is the
     * dialog that holds this list.
     */
    public SelectVisitorVehicleAdapter(Context context, ArrayList<SelectVehicleListDataModel> select, AlertDialog alertDialog) {
        this.context = context;
        vehicleListDataModels = select;
        this.alertDialog = alertDialog;
    }

    @NonNull
    @Override
    public ImpViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Rows reuse the society-selection card layout, whose selectSociety TextView shows the
        // vehicle number here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_society_card, parent, false);
        return new ImpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImpViewHolder holder, int position) {
        // Declared final so the listener reads the model bound to this row.
        final SelectVehicleListDataModel selectDataModel = vehicleListDataModels.get(position);
        holder.vehicleText.setText(selectDataModel.getVisitorVehicle());

        holder.vehicleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four values go into views looked up by id in the host Activity's own
                // hierarchy. That layout must contain visitorName, visitLocation, mobileNumber and
                // vehicleNumber as TextViews, or the matching setText call fails.
                String visitorname = selectDataModel.getVisitorName();
                String location_id = selectDataModel.getVisitorLocation();
                String mobile = selectDataModel.getVisitorMobile();
                String vehicle_no =  selectDataModel.getVisitorVehicle();
                Log.e("", "onClick: "+ visitorname);
                Log.e("", "onClick: "+ location_id);
                Log.e("", "onClick: "+ mobile);
                Log.e("", "onClick: "+ vehicle_no);
                ((TextView) ((Activity)context).findViewById(R.id.visitorName)).setText(visitorname);
                ((TextView) ((Activity)context).findViewById(R.id.visitLocation)).setText(location_id);
                ((TextView) ((Activity)context).findViewById(R.id.mobileNumber)).setText(mobile);
                ((TextView) ((Activity)context).findViewById(R.id.vehicleNumber)).setText(vehicle_no);
                 // Closing the dialog last means the form is already filled when the list
                 // disappears.
                 alertDialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return vehicleListDataModels.size();
    }

    public class ImpViewHolder extends RecyclerView.ViewHolder {
        private TextView vehicleText;

        public ImpViewHolder(View itemView) {
            super(itemView);
            vehicleText = itemView.findViewById(R.id.selectSociety);

        }
    }
}
