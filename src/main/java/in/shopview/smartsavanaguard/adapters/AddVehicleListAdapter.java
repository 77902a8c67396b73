/*
 * Binds each vehicle model to a card showing its number, status, a sticker colour by resident role
 * and an icon by vehicle type, and gives each card two dialogs. When the vehicle's tag status is
 * "1", tapping the issue area asks for a sticker number and passes it with the vehicle id to
 * approved. Tapping the card shows registration details and the issued tags parsed from the
 * model's JSON array. approved and requestforvehicle each post a JSON body to the same endpoint
 * through the shared request queue and show a progress dialog until the reply. On a "200" status
 * each has the host AddedVehicleIssueSticker clear its list and reload its "pending" data.
 */
package in.shopview.smartsavanaguard.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.activities.AddedVehicleIssueSticker;
import in.shopview.smartsavanaguard.models.AddVihicleListModel;
import in.shopview.smartsavanaguard.models.TagIssuedEMModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddVehicleListAdapter extends RecyclerView.Adapter<AddVehicleListAdapter.ViewHolder> {

    private Context mContext;
    private List<AddVihicleListModel> addVihicleListModels;
    private String residentId;
    private String Customer_Id;
    private String guardid;
    /**
     * These are filled from shared preferences at the start of each request method, not in the
     * constructor, so every request reads the current stored values.
     */
    private String societyName, societyid,fulladdress,addressid;
    /**
     * mContext is later cast to AddedVehicleIssueSticker after a successful issue and used to
     * start dial intents, so it is expected to be that activity.
     */
    public AddVehicleListAdapter(Context mContext, List<AddVihicleListModel> addVihicleListModels) {
        this.mContext = mContext;
        this.addVihicleListModels = addVihicleListModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.addvehiclecardview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        // Holders are recycled, so every view and listener below is set on both branches, or a
        // card would keep the previous vehicle's state.
        final AddVihicleListModel vehiclelist = addVihicleListModels.get(i);

        viewHolder.vehiclenum.setText(vehiclelist.getVehiclenumber());
        viewHolder.vehiclestatus.setText("Verified");
        viewHolder.vehiclemake.setText(vehiclelist.getVehiclestatus());
        viewHolder.vehiclestatus.setText(vehiclelist.getVehicleverify_flag_name());

        // Role "tenant" in any letter case gets the green sticker, and every other role gets blue.
        // A null role would throw here.
        if (vehiclelist.getResidentroltype().equalsIgnoreCase("tenant")) {

            viewHolder.stickertype.setImageResource(R.drawable.swgreen);

        } else {

            viewHolder.stickertype.setImageResource(R.drawable.swblue);

        }

        // Tag status "1" marks a vehicle still waiting for its tag. Any other value, "0" for
        // instance, takes the "Tag Issued" branch.
        if (vehiclelist.getVehicletag_status().equalsIgnoreCase("1")) {

            viewHolder.requesttagtext.setText("Issue Tag");


            // Opens an input dialog for the sticker number. Each tap builds a new dialog, so
            // earlier text is not kept.
            viewHolder.issuelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    final View v = View.inflate(mContext, R.layout.dialog_alert_inputforsticker, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
                    builder.setView(v);

                    final AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();


                    final EditText textedit = v.findViewById(R.id.textedit);
                    MaterialButton ok = v.findViewById(R.id.ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty entry only raises an alert and leaves the dialog open so
                            // the number can be typed in.
                            if (textedit.getText().toString().isEmpty()) {

                                Dialogs.showAlert(mContext, "Enter Number");
                            } else {
                                // The input dialog closes as soon as the request is queued,
                                // without waiting for the server reply; approved reports the
                                // result through its own toasts.
                                approved(vehiclelist.getVehicleid(), textedit.getText().toString());
                                alertDialog.dismiss();
                            }

                        }
                    });

                    v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                }
            });

        } else {
            viewHolder.requesttagtext.setText("Tag Issued");

            // An empty listener replaces the one a recycled holder may still carry from an
            // untagged vehicle, so tagged cards cannot reopen the issue dialog.
            viewHolder.issuelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }


        // Matching ignores case, so "CAR" and "Four Wheeler" both give the car icon, and "Two
        // Wheeler" shares the bike icon. Any type not listed falls back to ic_comment.
        if (vehiclelist.getVehicletype().equalsIgnoreCase("bike")) {
            viewHolder.vehciletype.setImageResource(R.drawable.bikee);

        } else if (vehiclelist.getVehicletype().equalsIgnoreCase("car")) {
            viewHolder.vehciletype.setImageResource(R.drawable.car);

        } else if (vehiclelist.getVehicletype().equalsIgnoreCase("cycle")) {

            viewHolder.vehciletype.setImageResource(R.drawable.cycle);
        } else if(vehiclelist.getVehicletype().equalsIgnoreCase("Two Wheeler")){
            viewHolder.vehciletype.setImageResource(R.drawable.bikee);

        }
        else if(vehiclelist.getVehicletype().equalsIgnoreCase("Four Wheeler")){
            viewHolder.vehciletype.setImageResource(R.drawable.car);

        }
        else {
            viewHolder.vehciletype.setImageResource(R.drawable.ic_comment);
        }

        // A tap on the card opens a read-only details dialog built from this vehicle's model.
        viewHolder.guardmainc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final View v = View.inflate(mContext, R.layout.dialogueforstickerdetails, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setView(v);

                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();

                TextView fromadddress = v.findViewById(R.id.fromadddress);
                TextView messagesss = v.findViewById(R.id.messagesss);
                TextView toaddress = v.findViewById(R.id.toaddress);
                TextView residentname = v.findViewById(R.id.residentname);
                TextView purpose = v.findViewById(R.id.purpose);
                final TextView totaltag = v.findViewById(R.id.totaltag);
                TextView mobilenum = v.findViewById(R.id.mobilenum);
                TextView purposest = v.findViewById(R.id.purposest);
                final RecyclerView recyclerviewem = v.findViewById(R.id.recyclerviewem);

                // A fresh list and adapter are made on each open, so tags from an earlier open of
                // the dialog do not pile up.
                List<TagIssuedEMModel> tagIssuedEMModels = new ArrayList<>();
                TagissueListAdapter tagissueListAdapter = new TagissueListAdapter(mContext, tagIssuedEMModels);

                recyclerviewem.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                recyclerviewem.setAdapter(tagissueListAdapter);

                // With no tags, the empty list is hidden while the count below still shows "0".
                if (vehiclelist.getTag_vehicle_listJSON().length() == 0) {

                    recyclerviewem.setVisibility(View.GONE);

                }

                // The count is the raw JSON array length, taken before the contains check below.
                // It can be higher than the rows shown if contains reports matches.
                totaltag.setText("" + vehiclelist.getTag_vehicle_listJSON().length());

                for (int i = 0; i < vehiclelist.getTag_vehicle_listJSON().length(); i++) {
                    TagIssuedEMModel tagIssuedEMModel = new TagIssuedEMModel();
                    JSONObject dataObj = vehiclelist.getTag_vehicle_listJSON().optJSONObject(i);
                    // optString gives an empty string for a missing key, so a tag entry without
                    // "parking_sticker" shows a blank number instead of throwing.
                    tagIssuedEMModel.setVehciletagnumber(dataObj.optString("parking_sticker"));
                    tagIssuedEMModel.setVehcilertype(dataObj.optString("vehicle_type"));
                    tagIssuedEMModel.setVehildeNumber(dataObj.optString("vehicle_number"));

                    // Whether two models count as the same depends on TagIssuedEMModel's equals.
                    if (!tagIssuedEMModels.contains(tagIssuedEMModel)) {
                        tagIssuedEMModels.add(tagIssuedEMModel);
                        tagissueListAdapter.notifyDataSetChanged();
                    }

                }


                messagesss.setText("Details");

                mobilenum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed. NEW_TASK lets the start work from a context that
                        // is not an activity.
                        Intent callintetn = new Intent(Intent.ACTION_DIAL);
                        callintetn.setData(Uri.parse("tel:" + vehiclelist.getVehicleregmoble()));
                        callintetn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(callintetn);

                    }
                });

                fromadddress.setText(vehiclelist.getVehicleAddress());

                // The shared dialog layout's purpose row is relabelled to show the registration
                // name.
                purposest.setText("RC Name");
                purpose.setText(vehiclelist.getVehicleregisrationname());
                mobilenum.setText(vehiclelist.getVehicleregmoble());
                residentname.setText(vehiclelist.getVehicleresidendname());

                MaterialButton ok = (MaterialButton) v.findViewById(R.id.ok);
                ok.setOnClickListener(new View.OnClickListener() {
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
        return addVihicleListModels.size();
    }

    /**
     * Defers to the base class, so every row uses the same view type and layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView vehiclenum,requesttagtext;
        private LinearLayout deleteicon;
        private TextView vehiclemake;
        private CardView guardmainc;
        private TextView vehiclestatus;
        private ImageView stickertype;
        private ImageView vehciletype;
        private LinearLayout issuelayout;

        public ViewHolder(View itemView) {
            super(itemView);

            vehiclenum = (TextView) itemView.findViewById(R.id.vehiclenum);
            deleteicon = itemView.findViewById(R.id.deleteicon);
            vehiclemake = itemView.findViewById(R.id.vehiclemake);
            vehiclestatus = itemView.findViewById(R.id.vehiclestatus);
            vehciletype = itemView.findViewById(R.id.vehciletype);
            issuelayout = itemView.findViewById(R.id.issuelayout);
            requesttagtext =itemView.findViewById(R.id.requesttagtext);
            guardmainc =itemView.findViewById(R.id.guardmainc);
            stickertype =itemView.findViewById(R.id.stickertype);

        }
    }

    /**
     * Posts
     * {"mod":"VEHICLE_TAG_ISSUED","data_arr":{"society_id","guard_id","vehicle_id","parking_sticker"}}.
     * For example, vehicle "12" with sticker "A-7" sends those two values together with the stored
     * society and guard ids.
     */
    public void approved(String vclid, String tagnumber) {
        societyName = GlobalMethods.getFromSharedPreferences(mContext, "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(mContext, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(mContext, "residentId");
        guardid = GlobalMethods.getFromSharedPreferences(mContext, "guard_id");
        Customer_Id = GlobalMethods.getCustomerField(mContext, User.CUSTOMER_ID);
        String url = "https://app.example/sapi/v3/resident-vehicle";

        JSONObject object = new JSONObject();
        JSONObject dataObj = new JSONObject();
        try {
            // The dialog is created before the JSON is built but only shown once the puts succeed,
            // so a JSONException in the outer catch leaves nothing on screen.
            final CustomProgressDialog progressDialog = new CustomProgressDialog(mContext);
            object.put("mod", "VEHICLE_TAG_ISSUED");
            dataObj.put("society_id",societyid);
            dataObj.put("guard_id",guardid);
            dataObj.put("vehicle_id", vclid);
            dataObj.put("parking_sticker",tagnumber);
            object.put("data_arr",dataObj);
            Log.e("TAG", "approved: "+object+url );

            // One shared request queue serves every call.
            RequestQueue queue = GlobalMethods.getRequestQueue(mContext);
            progressDialog.show();
            queue.add(new CustomVolleyPostRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("TAG", "approved: "+response );
                    try {

                        // optString turns a numeric status into text, so both 200 and "200" match.
                        // Any other value, or a missing status (which gives ""), goes to the
                        // failure toast.
                        if (response.optString("status").equalsIgnoreCase("200")) {

                            response.optJSONObject("data").optJSONArray("success");

                            try {

                                Toast.makeText(mContext, "Successfully Issued", Toast.LENGTH_SHORT).show();

                                ((AddedVehicleIssueSticker) mContext).vehicleListModels.clear();
                                ((AddedVehicleIssueSticker) mContext).adAdapter.notifyDataSetChanged();
                                ((AddedVehicleIssueSticker) mContext).oldHistoryData("pending");

                            } catch (Exception r){
                                r.printStackTrace();
                            }

                            progressDialog.dismiss();

                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(mContext, "Failed to issue tag", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // On a network or server error the dialog is closed without any message to the
                    // user.
                    progressDialog.dismiss();


                }
            }));
        } catch (Exception e) {
        }
    }

    /**
     * Posts {"mod":"VEHICLE_TAG_REQUEST","data_arr":{"society_id","resident_id","vehicle_id"}} to
     * the same endpoint as approved, using the stored resident id instead of a guard id and no
     * sticker number.
     */
    public void requestforvehicle(final String vclid) {

        societyName = GlobalMethods.getFromSharedPreferences(mContext, "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(mContext, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(mContext, "residentId");
        Customer_Id = GlobalMethods.getCustomerField(mContext, User.CUSTOMER_ID);
        String url = "https://app.example/sapi/v3/resident-vehicle";

        JSONObject object = new JSONObject();
        JSONObject dataObj = new JSONObject();
        try {
            final CustomProgressDialog progressDialog = new CustomProgressDialog(mContext);
            object.put("mod", "VEHICLE_TAG_REQUEST");
            dataObj.put("society_id", societyid);
            dataObj.put("resident_id",residentId);
            dataObj.put("vehicle_id", vclid);
            object.put("data_arr", dataObj);

            RequestQueue queue = GlobalMethods.getRequestQueue(mContext);
            progressDialog.show();
            queue.add(new CustomVolleyPostRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        if (response.optString("status").equalsIgnoreCase("200")) {
                            // Here the dialog is dismissed before the reply is read further, so a
                            // later exception in this branch cannot leave it showing.
                            progressDialog.dismiss();
                            response.optJSONObject("data").optJSONArray("success");
                            try {
                                Toast.makeText(mContext, "Successfully Applied", Toast.LENGTH_SHORT).show();
                            }catch (Exception r){
                                r.printStackTrace();
                            }
                            // Unlike approved, this checks the host's type before the refresh, so
                            // from any other context only the toast appears.
                            if (mContext instanceof AddedVehicleIssueSticker){
                                ((AddedVehicleIssueSticker) mContext).vehicleListModels.clear();
                                ((AddedVehicleIssueSticker) mContext).adAdapter.notifyDataSetChanged();
                                ((AddedVehicleIssueSticker) mContext).oldHistoryData("pending");
                            }

                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(mContext, "Request failed", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    progressDialog.dismiss();


                }
            }));
        } catch (Exception e) {
        }
    }
}
