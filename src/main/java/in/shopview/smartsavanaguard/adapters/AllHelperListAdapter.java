/*
 * Shows helpers as cards in a RecyclerView and lets the guard check a helper in. onBindViewHolder
 * fills each card from the helper model and its raw JSON, and also reloads the guard, society and
 * location values from shared preferences into adapter fields. Tapping Check In opens a
 * confirmation dialog with temperature chips, and its OK button calls checkInOut. checkInOut posts
 * a HELPER_CHECK_IN request built from those adapter fields, so at least one row must have been
 * bound before a check-in is sent. Tapping the photo opens a zoom dialog, and tapping the number
 * starts a call.
 */
package in.shopview.smartsavanaguard.adapters;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.AllHelperListModel;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.List;

import org.json.JSONObject;

public class AllHelperListAdapter extends RecyclerView.Adapter<AllHelperListAdapter.ViewHolder> {

    private Context mContext;
    private List<AllHelperListModel> guestList;
    /**
     * These are filled on every bind, not in the constructor; checkInOut reads societyid and
     * guardid from here, so they hold whatever the most recently bound row loaded.
     */
    String guardid,location_group_id_name,location_group_id,societyid;
    /**
     * Keeps a reference to the caller's list, not a copy, so getItemCount and binding see later
     * changes to it once the adapter is notified.
     */
    public AllHelperListAdapter(Context mContext, List<AllHelperListModel> guestList) {
        this.mContext = mContext;
        this.guestList = guestList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row layout's params while leaving
        // RecyclerView to attach the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.helper_view, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The model is final so the click listeners below capture this row's helper rather than
        // looking the position up again later.
        final AllHelperListModel helper = guestList.get(position);

        holder.vName.setText(helper.gethelperName());
        guardid = GlobalMethods.getFromSharedPreferences(mContext, "guard_id");
        location_group_id_name = GlobalMethods.getFromSharedPreferences(mContext, "location_group_id_name");
        location_group_id = GlobalMethods.getFromSharedPreferences(mContext, "location_group_id");
        societyid = GlobalMethods.getFromSharedPreferences(mContext, "societyid");
        holder.vMobile.setText(helper.gethelperMobile());
        // Check Out is hidden on every bind, so this list offers Check In only; it is set each
        // time because a reused holder keeps its previous visibility.
        holder.checkOut.setVisibility(View.GONE);
        // optString returns an empty string for a missing key, so an absent field shows only its
        // prefix, for example "Type : "; if getRawData throws, the views after the failing line
        // keep their text from the holder's previous use.
        try {
            holder.visitor_image.setImageURI(helper.getRawData().optString("profile_image"));
            holder.typeOfVisitor.setText("Type : "+ helper.getRawData().optString("helper_type_name"));
            holder.time.setText("In at: " + helper.getRawData().optString("last_check_in"));
            holder.addressVisiting.setText( "ID " + helper.getRawData().optString("card_number"));
        }catch (Exception e){
            e.printStackTrace();
        }
        holder.visitor_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the zoom dialog from its own inflated view, which exists before show, so
                // its image and OK button can be looked up after the dialog is displayed.
                View  v = View.inflate(mContext, R.layout.zoomimagedialoge, null);
                final AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
                builder1.setView(v);
                final AlertDialog alertDialog = builder1.create();
                // The background is fully transparent, so only the zoom layout's own background
                // is visible.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                ImageView profileimage   =   v.findViewById(R.id.profileimage);
                // Loads the same profile_image URL as the row thumbnail, now at the larger size of
                // the zoom layout.
                Glide.with(mContext).load(helper.getRawData().optString("profile_image")).into(profileimage);
                v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });


            }
        });





        // The lambda passes the captured helper, so the dialog and request always refer to the row
        // that was tapped.
        holder.checkIn.setOnClickListener(view -> checkIn(helper));
        holder.vMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials at once when the call permission is granted; otherwise the dialer opens.
                Intent callIntent = new Intent(GlobalMethods.callAction(mContext));
                // The stored number is appended unchanged, so a value such as 98765 43210 becomes
                // tel:98765 43210.
                callIntent.setData(Uri.parse("tel:" + helper.gethelperMobile()));
                mContext.startActivity(callIntent);
            }
        });
    }










    @Override
    public int getItemCount() {
        return guestList.size();
    }

    /**
     * Looks up every row view once per inflated item, so binding only sets text, images and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView vName, addressVisiting,  vVehicle, vMobile;
        public LinearLayout maincardvisiter;
        public CardView mainviewn;
        public AppCompatImageView callNumber;
        private ImageView imageViewvich;
        private SimpleDraweeView visitor_image;
        public TextView  visitingFrom, typeOfVisitor, hostName,frequency,time;
        private Button  checkIn,checkOut;

        public ViewHolder(View view) {
            super(view);
            vName =  view.findViewById(R.id.vName);
            addressVisiting   = view.findViewById(R.id.addressVisiting);
            vVehicle   = view.findViewById(R.id.vVehicle);
            vMobile = view.findViewById(R.id.vmobile);
            maincardvisiter = view.findViewById(R.id.parent);
            mainviewn = view.findViewById(R.id.mainviewn);
            imageViewvich   = view.findViewById(R.id.visvVehicle);
            visitor_image = view.findViewById(R.id.visitor_image);
            visitingFrom = view.findViewById(R.id.visitingFrom);
            typeOfVisitor = view.findViewById(R.id.typeOfVisitor);
            hostName = view.findViewById(R.id.hostName);
            frequency = view.findViewById(R.id.frequency);
            time = view.findViewById(R.id.time);
            checkIn = view.findViewById(R.id.checkIn);
            checkOut = view.findViewById(R.id.checkOut);
        }
    }
    /**
     * Opens the confirmation dialog only; the request itself is sent from that dialog's OK button.
     */
    public void checkIn(AllHelperListModel helper) {

        showInputDialog(helper);

    }
    /**
     * vals is positional: 0 progress message, 1 request mod, 2 helper id, 3 success toast, 4
     * temperature. For example, ("Checking In...", "HELPER_CHECK_IN", "17", "Checked In
     * Successfully!", "Normal") produces the body
     * {"mod":"HELPER_CHECK_IN","data_arr":{"society_id":..,"guard_id":..,"helper_id":"17","temperature":"Normal"}}.
     */
    private void checkInOut(String... vals) {
        try {
            // The progress dialog stays up until one of the two Volley callbacks dismisses it.
            ProgressDialog pd = new ProgressDialog(mContext);
            pd.setMessage(vals[0]);
            pd.show();

            JSONObject myObject = new JSONObject();
            JSONObject dataObject = new JSONObject();
            myObject.put("mod", vals[1]);
            dataObject.put("society_id", societyid);
            dataObject.put("guard_id", guardid);
            dataObject.put("helper_id", vals[2]);
            dataObject.put("temperature", vals[4]);
            myObject.put("data_arr", dataObject);
            // One request queue, built from the application context, is shared by all calls.
            CustomVolleyPostRequest customVolleyPostRequest =
                    new CustomVolleyPostRequest(Request.Method.POST, "https://api.society.example/sapi/v3/society-helper",
                            myObject,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    pd.dismiss();

                                    try {
                                        // optString turns a numeric status 200 into "200", so both
                                        // number and string replies match; a missing status gives
                                        // an empty string and falls to the error toast.
                                        if (response.optString("status").equalsIgnoreCase("200")) {
                                            Toast.makeText(mContext, vals[3], Toast.LENGTH_SHORT).show();
                                        }else {
                                            // No separator is added, so a message "Invalid helper"
                                            // is shown as "ErrorInvalid helper".
                                            Toast.makeText(mContext, "Error"+response.optString("status_message"), Toast.LENGTH_SHORT).show();


                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                // On a network or HTTP error the progress dialog is dismissed and
                                // an error message is shown.
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    pd.dismiss();
                                    Toast.makeText(mContext, "Error: check-in failed, please try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
            // Adding to the queue returns at once; the listeners above run later on the main
            // thread once the reply or error arrives.
            GlobalMethods.getRequestQueue(mContext).add(customVolleyPostRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Reuses the generic input dialog layout, hides its tower and flat fields, and keeps the
     * message text and temperature chips for the check-in confirmation.
     */
    private void showInputDialog(AllHelperListModel helper) {

        try {
            View v2 = View.inflate(mContext, R.layout.dialog_alert_input, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(v2);
            final AlertDialog dialog = builder.create();
            // A transparent window background lets only the inflated layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            TextInputEditText flatNumber = (TextInputEditText) v2.findViewById(R.id.tower);


            TextView messagesss = v2.findViewById(R.id.messagesss);
            messagesss.setText("Alert \n Continue to confirm");

            TextInputEditText hourlyrate = (TextInputEditText) v2.findViewById(R.id.flat);
            TextInputLayout towerInput = v2.findViewById(R.id.towerInput);
            TextInputEditText temperatureEdit = (TextInputEditText) v2.findViewById(R.id.tempratureedit);
            TextInputLayout flatInput = v2.findViewById(R.id.flatInput);
            towerInput.setVisibility(View.GONE);
            flatInput.setVisibility(View.GONE);
            Chip lowtemp=v2.findViewById(R.id.lowtemp);
            Chip normaltemp=v2.findViewById(R.id.normaltemp);
            Chip hightemp=v2.findViewById(R.id.hightemp);
            // Each chip marks itself with the primary colour, greys the other two and writes its
            // label into the temperature field, so the last chip tapped decides the value sent.
            lowtemp.setOnClickListener(view -> {
                lowtemp.setChipBackgroundColorResource(R.color.colorPrimary);
                normaltemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                temperatureEdit.setText("Low");
            });
            normaltemp.setOnClickListener(view -> {
                normaltemp.setChipBackgroundColorResource(R.color.colorPrimary);
                lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                temperatureEdit.setText("Normal");

            });
            hightemp.setOnClickListener(view -> {
                hightemp.setChipBackgroundColorResource(R.color.colorPrimary);
                lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                normaltemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                temperatureEdit.setText("High");

            });


            v2.findViewById(R.id.ok).setOnClickListener(view -> {
                // The temperature is read when OK is tapped; if no chip was tapped, whatever text
                // the field holds at that moment is sent.
                checkInOut("Checking In...", "HELPER_CHECK_IN", helper.getRawData().optString("helper_id"), "Checked In Successfully!",temperatureEdit.getText().toString());

                // The dialog is dismissed right after the request is queued, while the progress
                // dialog from checkInOut stays up until the reply.
                dialog.dismiss();

            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
