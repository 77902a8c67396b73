/*
 * Binds a list of staff records to RecyclerView cards, each inflated from the staff_view layout.
 * Each card shows the name with ID, mobile number, photo, local address and staff type, and the
 * staff status decides which of the check-in and check-out buttons is enabled. Button taps go back
 * to the hosting activity when the adapter's context is an AllStaffList. Tapping the number starts
 * a call intent, and tapping the photo opens a dialog with a larger copy of the image. The
 * caller's list is held by reference, so the caller must notify the adapter after it changes the
 * list.
 */
package in.shopview.smartsavanaguard.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.activities.AllStaffList;
import in.shopview.smartsavanaguard.models.AllStaffListModel;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.List;

public class AllStaffListAdapter extends  RecyclerView.Adapter<AllStaffListAdapter.ViewHolder>{

    /**
     * Used both for image loading and to reach the hosting activity; the check-in and check-out
     * taps only act when this is an AllStaffList.
     */
    private Context mContext;
    /**
     * Read directly by getItemCount and onBindViewHolder, so every bound position must be within
     * the list's current size.
     */
    private List<AllStaffListModel> guestList;

    public AllStaffListAdapter(Context context, List<AllStaffListModel> guestList) {
        mContext = context;
        this.guestList = guestList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // attachToRoot is false because RecyclerView attaches the item view itself; passing the
        // parent keeps the layout params from the XML root.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.staff_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {


        // Captured as final so every click listener set below acts on this row's record, not on
        // whichever record the holder shows later.
        final AllStaffListModel staff = guestList.get(position);


        // For id 12 the text ends in "  ID =12", with two spaces before ID and none after the
        // equals sign.
        viewHolder.vName.setText((staff.getstaffName()) + "  ID =" + staff.getstaffid());
        viewHolder.vMobile.setText(staff.getstaffMobile());

        // An exception from the image load or from either raw-data lookup is printed, and binding
        // then goes on to the status buttons.
        try {
            Glide.with(mContext)
                    .load(staff.getStaffimage())
                    .into(viewHolder.visitor_image);
            viewHolder.addressVisiting.setText(staff.getRawData().optString("local_address"));

            viewHolder.typeOfVisitor.setText("Type : " + staff.getRawData().optString("staff_type_name"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Status "1" means checked in: only check-out is available
        if (staff.getstaffStatus().equalsIgnoreCase("1")){
            viewHolder.checkIn.setEnabled(false);
            viewHolder.checkIn.setClickable(false);
            viewHolder.checkOut.setEnabled(true);
        }else {
            // Any status other than "1" (matched case-insensitively), for example "0", leaves only
            // check-in enabled.
            viewHolder.checkOut.setEnabled(false);
            viewHolder.checkOut.setClickable(false);
            viewHolder.checkIn.setEnabled(true);
        }

        // The activity does the actual check-in work and the adapter only hands over this row's
        // model; with any other context the tap does nothing.
        viewHolder.checkIn.setOnClickListener(view -> {
            if(mContext instanceof AllStaffList){
                ((AllStaffList) mContext).checkIn(staff);
            }
        });

        viewHolder.checkOut.setOnClickListener(view -> {
            if(mContext instanceof AllStaffList){
                ((AllStaffList) mContext).checkOut(staff);
            }
        });


        // The tel: URI is built from the mobile number exactly as stored, with no reformatting.
        viewHolder.vMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials at once when the call permission is granted; otherwise the dialer opens.
                Intent intent = new Intent(GlobalMethods.callAction(mContext));
                //set data
                intent.setData(Uri.parse("tel:" + staff.getstaffMobile()));
                //start activity
                mContext.startActivity(intent);

            }
        });

        // Opens the same image URL in a larger dialog; Glide loads it a second time into the
        // dialog's own ImageView.
        viewHolder.visitor_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final View dialogView = View.inflate(mContext, R.layout.zoomimagedialoge, null);
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                // The window exists only after create(); a transparent background lets the dialog
                // layout's own shape show instead of the default dialog frame.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();

                ImageView profileImageView = (ImageView) dialogView.findViewById(R.id.profileimage);
                Glide.with(mContext)
                        .load(staff.getStaffimage())
                        .into(profileImageView);
                (dialogView.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

            }
        });


    }

    @Override
    public int getItemCount() {
        // Follows the list's current size, so an empty list shows no cards.
        return guestList.size();
    }

    /**
     * Looks up the card's views once per holder, so binding recycled holders does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView vName,addressVisiting;
        public TextView vVehicle,vMobile;
          private SimpleDraweeView visitor_image;
        public LinearLayout maincardvisiter;
        public CardView mainviewn;
        private ImageView imageViewvich;
        public AppCompatImageView callNumber;
        public TextView visitingFrom, typeOfVisitor,hostName,frequency,time;
        /**
         * These fields are private, but the adapter can still read them because ViewHolder is an
         * inner class.
         */
        private Button checkIn, checkOut;

        public ViewHolder(View itemView) {
            super(itemView);
            this.vName = itemView.findViewById(R.id.vName);
            this.addressVisiting = itemView.findViewById(R.id.addressVisiting);
            this.vVehicle = itemView.findViewById(R.id.vVehicle);
            this.vMobile = itemView.findViewById(R.id.vmobile);

            this.maincardvisiter = itemView.findViewById(R.id.parent);
            this.mainviewn = itemView.findViewById(R.id.mainviewn);
            this.imageViewvich = itemView.findViewById(R.id.visvVehicle);
            this.visitor_image = itemView.findViewById(R.id.visitor_image);

            this.visitingFrom = itemView.findViewById(R.id.visitingFrom);
            this.typeOfVisitor = itemView.findViewById(R.id.typeOfVisitor);
            this.hostName  = itemView.findViewById(R.id.hostName);
            this.time = itemView.findViewById(R.id.time);
            this.frequency = itemView.findViewById(R.id.frequency);
            this.checkIn = itemView.findViewById(R.id.checkIn);
            this.checkOut = itemView.findViewById(R.id.checkOut);
        }
    }


}
