/*
 * Binds GuestPassListModel entries into myvisitorlistlayout rows. onCreateViewHolder inflates a
 * row and ViewHolder looks up its views once. onBindViewHolder then copies one guest's fields into
 * those views for each position. The vehicle icon comes from matching the guest's vehicle type
 * against a few known words, with a fallback image for anything else.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.chip.Chip;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.GuestPassListModel;

import java.util.List;

/**
 * Rows of the guard's visitor list (myvisitorlistlayout): name, mobile, vehicle, where from, flat
 * and visitor type. The list is kept by reference; its owner notifies this adapter.
 */
public class VisitorForguardListAdapter extends RecyclerView.Adapter<VisitorForguardListAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Not copied: item count and rows follow the caller's list, so changes to it need a notify
     * call.
     */
    private final List<GuestPassListModel> guestList;

    public VisitorForguardListAdapter(Context context, List<GuestPassListModel> guestListData) {
        mContext = context;
        guestList = guestListData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params, but not attached, since RecyclerView
        // attaches rows itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.myvisitorlistlayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        GuestPassListModel guest = guestList.get(position);
        viewHolder.vName.setText(guest.getGuestName());
        viewHolder.vMobile.setText(guest.getGuestMobile());
        viewHolder.vVehicle.setText(guest.getGuestVehicle());
        // Fixed prefixes label the two address lines; an empty address still shows "From: ".
        viewHolder.visitingFrom.setText("From: " + guest.getGuestAddress());
        viewHolder.addressVisiting.setText("Flat: " + guest.getGuestFlat());
        viewHolder.typeOfVisitornew.setText(guest.getGuesttype());
        // The image is given to the Fresco view as a string address.
        viewHolder.visitor_image.setImageURI(guest.getGuestimage());
        String vehicleType = guest.getGuestVehicletype();
        // Matching ignores letter case. For example, "TWO WHEELER" and "Bike" both get the bike
        // icon, and "Four wheeler" gets the car.
        if (vehicleType.equalsIgnoreCase("bike") || vehicleType.equalsIgnoreCase("Two Wheeler")) {
            viewHolder.imageViewvich.setImageResource(R.drawable.bikee);
        } else if (vehicleType.equalsIgnoreCase("car") || vehicleType.equalsIgnoreCase("Four Wheeler")) {
            viewHolder.imageViewvich.setImageResource(R.drawable.car);
        } else if (vehicleType.equalsIgnoreCase("cycle")) {
            viewHolder.imageViewvich.setImageResource(R.drawable.cycle);
        } else {
            // Any other value, including an empty string, gets this fallback. Every branch sets an
            // image, so a recycled row never keeps the previous guest's icon.
            viewHolder.imageViewvich.setImageResource(R.drawable.ic_comment);
        }
    }

    @Override
    public int getItemCount() {
        return guestList.size();
    }

    /**
     * Holds one row's views so each bind skips the findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView vName, vMobile, vVehicle, visitingFrom, addressVisiting;
        Chip typeOfVisitornew;
        SimpleDraweeView visitor_image;
        ImageView imageViewvich;

        public ViewHolder(View itemView) {
            super(itemView);
            vName = itemView.findViewById(R.id.vName);
            vMobile = itemView.findViewById(R.id.vmobile);
            vVehicle = itemView.findViewById(R.id.vVehicle);
            visitingFrom = itemView.findViewById(R.id.visitingFrom);
            addressVisiting = itemView.findViewById(R.id.addressVisiting);
            typeOfVisitornew = itemView.findViewById(R.id.typeOfVisitornew);
            visitor_image = itemView.findViewById(R.id.visitor_image);
            // The vehicle icon view is found under the id visvVehicle.
            imageViewvich = itemView.findViewById(R.id.visvVehicle);
        }
    }
}
