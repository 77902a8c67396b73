/*
 * Shows helpers who can be checked out, with their photo, details and vaccine-dose icons, and
 * sends a HELPER_CHECK_OUT request when Check Out is tapped. Binding a row also loads guard,
 * society and location values from shared preferences into adapter fields that checkInOut puts in
 * the request body. When the request succeeds, the hosting screen's list is cleared and reloaded.
 * That happens directly on AllHelperList when it is the context, and otherwise through the
 * HelperListForOutFragment held by HelperListMainActivity. Tapping the photo opens a zoom dialog,
 * and tapping the number starts a call.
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

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.activities.AllHelperList;
import in.shopview.smartsavanaguard.activities.HelperListMainActivity;
import in.shopview.smartsavanaguard.fragments.HelperListForOutFragment;
import in.shopview.smartsavanaguard.models.AllHelperListModel;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.List;

import org.json.JSONObject;

public class AllHelperListFoutAdapter extends RecyclerView.Adapter<AllHelperListFoutAdapter.ViewHolder> {

    private Context mContext;
    private List<AllHelperListModel> guestList;
    /**
     * These are filled on every bind; checkInOut reads societyid and guardid from here, so a row
     * must be bound before a check-out request is built.
     */
    String guardid,location_group_id_name,location_group_id,societyid;
    /**
     * Stores the caller's list by reference; the hosting screen's clear and reload act on the data
     * this adapter draws from only if they use that same list.
     */
    public AllHelperListFoutAdapter(Context mContext, List<AllHelperListModel> guestList) {
        this.mContext = mContext;
        this.guestList = guestList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.helper_view, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Kept final so the listeners set below refer to this row's helper.
        final AllHelperListModel helper = guestList.get(position);

        holder.vName.setText(helper.gethelperName());
        holder.vMobile.setText(helper.gethelperMobile());
        // Check In is hidden on every bind, so these rows offer Check Out only; a reused holder
        // would otherwise keep its old visibility.
        holder.checkIn.setVisibility(View.GONE);
        guardid = GlobalMethods.getFromSharedPreferences(mContext, "guard_id");
        location_group_id_name = GlobalMethods.getFromSharedPreferences(mContext, "location_group_id_name");
        location_group_id = GlobalMethods.getFromSharedPreferences(mContext, "location_group_id");
        societyid = GlobalMethods.getFromSharedPreferences(mContext, "societyid");
        try {
            // The photo comes from the model's image getter rather than the raw JSON; the text
            // lines use optString, so a missing key shows only the prefix.
            Glide.with(mContext).load(helper.getHelperimage()).into(holder.visitor_image);
            holder.typeOfVisitor.setText("Type : "+ helper.getRawData().optString("helper_type_name"));
            holder.time.setText("In at: " + helper.getRawData().optString("last_check_in"));
            holder.addressVisiting.setText( "ID " + helper.getRawData().optString("card_number"));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Check-out is sent straight away, with no confirmation dialog and no temperature.
        holder.checkOut.setOnClickListener(view -> checkOut(helper));

        // Only the exact value "1", in any case, shows the first-dose icon; any other value hides
        // it, which also clears the icon left by a reused holder.
        if(helper.getHelpervaccindone().equalsIgnoreCase("1")) {
            holder.dosefirsticon.setVisibility(View.VISIBLE);
        } else {
            holder.dosefirsticon.setVisibility(View.GONE);
        }

        // Same rule for the second dose, checked separately, so a helper with only the second flag
        // set shows only the second icon.
        if(helper.getHelpervaccindonesecond().equalsIgnoreCase("1")) {
            holder.dosesecondicon.setVisibility(View.VISIBLE);
        } else {
            holder.dosesecondicon.setVisibility(View.GONE);
        }


        holder.vMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials at once when the call permission is granted; otherwise the dialer opens.
                Intent callIntent = new Intent(GlobalMethods.callAction(mContext));
                // The stored number is appended unchanged after tel:.
                callIntent.setData(Uri.parse("tel:" + helper.gethelperMobile()));
                mContext.startActivity(callIntent);
            }
        });
        holder.visitor_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the zoom dialog from its own inflated view, so the image and OK button
                // are found on that view after show.
                View  v = View.inflate(mContext, R.layout.zoomimagedialoge, null);
                final AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
                builder1.setView(v);
                final AlertDialog alertDialog = builder1.create();
                // The background is fully transparent, so only the zoom layout's own background
                // is visible.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                ImageView profileimage   =   v.findViewById(R.id.profileimage);
                // Loads the same image as the row into the larger zoom view.
                Glide.with(mContext).load(helper.getHelperimage()).into(profileimage);
                v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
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
        return guestList.size();
    }

    /**
     * Same lookups as the check-in list, plus the two vaccine-dose icons.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView vName, addressVisiting,  vVehicle, vMobile;
        public LinearLayout maincardvisiter;
        public CardView mainviewn;
        public AppCompatImageView callNumber;
        private ImageView imageViewvich,dosefirsticon,dosesecondicon;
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
            dosefirsticon  = view.findViewById(R.id.dosefirsticon);
            dosesecondicon  = view.findViewById(R.id.dosesecondicon);
        }
    }
    /**
     * Passes an empty string in the temperature slot, so the body always has a temperature key
     * with value "".
     */
    public void checkOut(AllHelperListModel helper) {


        checkInOut("Checking Out...", "HELPER_CHECK_OUT", helper.getRawData().optString("helper_id"), "Checked Out Successfully!","");
    }
    /**
     * vals is positional: 0 progress message, 1 request mod, 2 helper id, 3 success toast, 4
     * temperature. checkOut sends, for example, ("Checking Out...", "HELPER_CHECK_OUT", "17",
     * "Checked Out Successfully!", "").
     */
    private void checkInOut(String... vals) {
        try {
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
            // The queue is fetched before the request is built and used once at the end.
            RequestQueue requestQueue = GlobalMethods.getRequestQueue(mContext);
            CustomVolleyPostRequest customVolleyPostRequest =
                    new CustomVolleyPostRequest(Request.Method.POST, "https://api.society.example/sapi/v3/society-helper",
                            myObject,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    pd.dismiss();

                                    try {
                                        // A numeric 200 or the string "200" both pass, because
                                        // optString converts the number; anything else shows the
                                        // "error:" toast with the server message.
                                        if (response.optString("status").equalsIgnoreCase("200")) {
                                        try {
                                            Toast.makeText(mContext, vals[3], Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                            // refresh the hosting list after a successful check-out
                                            if (mContext instanceof AllHelperList) {
                                            ((AllHelperList) mContext).clear();
                                            ((AllHelperList) mContext).helperListAdapter.notifyDataSetChanged();
                                            ((AllHelperList)mContext).guestListingSetDataa();
                                            } else {
                                                // This branch casts the context to
                                                // HelperListMainActivity, so any other context type
                                                // throws a ClassCastException that the outer catch
                                                // prints, after the success toast has already been
                                                // shown.
                                                HelperListForOutFragment host = ((HelperListMainActivity) mContext).helperListForOutFragment;
                                                // clear runs before guestListingSetDataa, matching
                                                // the order used for AllHelperList above, where the
                                                // adapter is also notified in between.
                                                host.clear();
                                                host.guestListingSetDataa();
                                            }
                                        } else {
                                            // The server message follows the colon directly, for
                                            // example "error:Invalid helper".
                                            Toast.makeText(mContext, "error:" + response.optString("status_message"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                // On a network or HTTP error the progress dialog is dismissed and
                                // a short failure message is shown.
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    pd.dismiss();
                                    Toast.makeText(mContext, "Request failed, please try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
            // Queued asynchronously; the progress dialog is dismissed in whichever callback runs.
            requestQueue.add(customVolleyPostRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the writenoteshowdialog layout in a dialog with a transparent window; its okdisclimer
     * button dismisses it.
     */
    private void shownotesDialog() {

        View v = View.inflate(mContext, R.layout.writenoteshowdialog, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        builder.setView(v);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        Button cancel = v.findViewById(R.id.okcancl);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        v.findViewById(R.id.okdisclimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


    }

}
