/*
 * Lists visitor vehicles as cards for the exit screen, and a tap on a card makes it the single
 * selected one. Each card shows the visitor number, a top strip coloured by visitor type, and a
 * vehicle icon picked from the vehicle type text. A tap only records the position and rebinds the
 * list. The rebind of the selected row then paints it green and saves that visitor's id, vehicle
 * and vehicle type to shared preferences. Other screens can read the choice from there.
 */
package in.shopview.smartsavanaguard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.models.VehicleListOutModel;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.List;

public class VehicleListOutAdapter extends RecyclerView.Adapter<VehicleListOutAdapter.ViewHolder>{
    private Context mContext;
    private String addressid,customer_Id,residentId,societyid,guardid;
    private List<VehicleListOutModel> guestList;
    /**
     * Position of the selected card, where -1 means none. No preferences are written until a card
     * has been tapped and rebound.
     */
    private int seletdipostion = -1;

    public VehicleListOutAdapter(Context context, List<VehicleListOutModel> list) {
        this.mContext = context;
        this.guestList = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicleoutcardview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final VehicleListOutModel dashBoardModel = guestList.get(position);
        societyid = GlobalMethods.getFromSharedPreferences(mContext,"societyid");
        residentId = GlobalMethods.getFromSharedPreferences(mContext,"residentId");
        guardid= GlobalMethods.getFromSharedPreferences(mContext,"guard_id");
        customer_Id = GlobalMethods.getCustomerField(mContext, User.CUSTOMER_ID);
        viewHolder.vName.setText(dashBoardModel.getVisitornumberdiplay());
        viewHolder.maincard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card that is already selected sets the same position again. The
                // rebind then writes the same three values to preferences once more.
                seletdipostion = position;
                notifyDataSetChanged();
            }
        });

        // Guest rows get the colorJewelers strip and Vendor rows get colorFlorist, matched without
        // regard to case. Any other visitor type leaves the strip colour untouched.
        if (dashBoardModel.getVisitorType().equalsIgnoreCase("Guest")) {
            viewHolder.topstrip.setBackgroundColor(mContext.getResources().getColor(R.color.colorJewelers));
        }

        else if (dashBoardModel.getVisitorType().equalsIgnoreCase("Vendor")) {
            viewHolder.topstrip.setBackgroundColor(mContext.getResources().getColor(R.color.colorFlorist));
        }

        // The preferences are written here, during binding, not in the click handler. They hold
        // the selected row's data only once notifyDataSetChanged has rebound that row. Example:
        // tap row 3 and the bind of row 3 saves its id under "seletedrid", its vehicle under
        // "seletedrvichlen" and its type under "seletdtype".
        if (position == seletdipostion) {
            viewHolder.maincard.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorGreennew));
            GlobalMethods.saveValueInSharedPreferences(mContext,"seletedrid",dashBoardModel.getvisitorid());
            GlobalMethods.saveValueInSharedPreferences(mContext,"seletedrvichlen",dashBoardModel.getvisitorVehicle());
            GlobalMethods.saveValueInSharedPreferences(mContext,"seletdtype",dashBoardModel.getvisitorVehicletype());
        }else {
            viewHolder.maincard.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        // "bike" and "Two Wheeler" share the bike icon, and "car" and "Four Wheeler" share the car
        // icon. "cycle" shows the cycle icon, and unmatched text shows ic_comment. The vehicle
        // type must not be null.
        if (dashBoardModel.getvisitorVehicletype().equalsIgnoreCase("bike")) {
            viewHolder.imageViewvich.setImageResource(R.drawable.bikee);
        }
        else if (dashBoardModel.getvisitorVehicletype().equalsIgnoreCase("car")) {
            viewHolder.imageViewvich.setImageResource(R.drawable.car);
        }
        else if (dashBoardModel.getvisitorVehicletype().equalsIgnoreCase("cycle")) {
            viewHolder.imageViewvich.setImageResource(R.drawable.cycle);
        }
        else if (dashBoardModel.getvisitorVehicletype().equalsIgnoreCase("Two Wheeler")) {
            viewHolder.imageViewvich.setImageResource(R.drawable.bikee);
        }

        else if (dashBoardModel.getvisitorVehicletype().equalsIgnoreCase("Four Wheeler")) {
            viewHolder.imageViewvich.setImageResource(R.drawable.car);
        }

        else {
            viewHolder.imageViewvich.setImageResource(R.drawable.ic_comment);
        }

    }
    @Override
    public int getItemCount() {
        return guestList.size();
    }

    /**
     * Holds the card's four views, looked up once and reused across rebinds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView vName;
        ImageView imageViewvich;
        CardView maincard;
        View topstrip;
        public ViewHolder(View itemView) {
            super(itemView);
            vName = itemView.findViewById(R.id.vehicelnumber);
            imageViewvich = itemView.findViewById(R.id.imageViewvich);
            maincard = itemView.findViewById(R.id.maincard);
            topstrip = itemView.findViewById(R.id.topstrip);
        }
    }
}
