/*
 * Lists the flats a visitor has called at, inside the visitor detail dialog, with a button on each
 * row that calls that flat's resident. Rows come from a list that the caller builds, filters and
 * keeps adding to. The list is held by reference, so entries the caller adds and then notifies
 * appear here.
 */
package in.shopview.smartsavanaguard.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.TowrHistryModel;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.List;

public class VisitorTowerHistoryAdapter extends RecyclerView.Adapter<VisitorTowerHistoryAdapter.ViewHolder> {
    private String fulladdress;
    private String Customer_Id;
    private String residentId;
    private String addressid, societyid, societyName;
    private List<TowrHistryModel> towrHistryModels;
    private Context mContext;

    public VisitorTowerHistoryAdapter(Context context, List<TowrHistryModel> listtowerhistory) {
        mContext = context;
        towrHistryModels = listtowerhistory;
    }

    @Override
    public VisitorTowerHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.visitortowerhistory, parent, false);
        return new VisitorTowerHistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VisitorTowerHistoryAdapter.ViewHolder viewHolder, final int position) {

        // The position indexes the shared list directly, so the caller must notify after each
        // change to it.
        final TowrHistryModel towrHistryModel = towrHistryModels.get(position);

        // The visiting address from the history entry is shown as given; a missing key gives "".
        viewHolder.flatnumber.setText(towrHistryModel.getVisitorvisitoingaddress());
        viewHolder.callresident.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials at once when the call permission is granted; otherwise the dialer opens.
                Intent in = new Intent(GlobalMethods.callAction(mContext));
                // The listener is set again on each bind, so a reused row calls the resident of
                // the entry it currently shows. An empty mobile gives "tel:".
                in.setData(Uri.parse("tel:" + towrHistryModel.getVisitoryresidentmobile()));
                mContext.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on each layout, after the caller's notify.
        return towrHistryModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView flatnumber;
        MaterialButton callresident;

        public ViewHolder(View itemView) {
            super(itemView);
            flatnumber = itemView.findViewById(R.id.flatnumber);
            callresident = itemView.findViewById(R.id.callresident);
        }
    }
}
