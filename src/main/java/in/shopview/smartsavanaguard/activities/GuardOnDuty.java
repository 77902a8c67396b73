/*
 * Shows the guard on duty at the resident's tower and lets the resident call that guard or the
 * security and maintenance in-charges. onCreate binds the views, reads the society id and tower
 * from shared preferences and at once calls getListingSetDataa, which posts TOWER_DUTY_GUARD and,
 * on a 200 reply, stores the contact numbers and photo URL in fields. The call handlers and
 * zoomimage read those fields later, so they only have data after that reply has been parsed. An
 * empty guard name switches the screen to its no-guard view instead of the guard's details.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.requests.CustomVolleyGetRequest;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuardOnDuty extends BaseActivity {
    String residentId, resident_tower, societyid;
TextView guardNameTower,guardTowerLocation;
AppCompatImageView maintenanceInchargeCall,securityCall,securityInchargeCall;
    TextInputEditText guardNameGate, guardGateLocation,securityName,securityLocation;
    CardView guardTowerCall;
    AppCompatImageView  guardGateCall;
    /**
     * Filled only by getListingSetDataa and null until its 200 reply is parsed; guardnumbercall
     * and profile_image stay null when that reply has no guard name.
     */
    String securtynumber,maintenanceNumber,guardnumbercall,profile_image;
    /**
     * guardview holds the guard's details and guardvieno is the text shown when no guard is on
     * duty; each 200 reply shows one and hides the other.
     */
    LinearLayout guardview;
    TextView guardvieno;
    ImageView imageviewguard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_on_duty);
        enableProfileIcon();

        guardNameGate = findViewById(R.id.guardNameGate);
        securityName = findViewById(R.id.securityName);
        guardGateLocation = findViewById(R.id.guardLocationGate);
        securityLocation = findViewById(R.id.securityLocation);
        guardGateCall = findViewById(R.id.guardMobileGate);
        securityCall = findViewById(R.id.securityCall);
        resident_tower = GlobalMethods.getFromSharedPreferences(this, "resident_tower");
        securityInchargeCall = findViewById(R.id.securityInchargeCall);
        maintenanceInchargeCall = findViewById(R.id.securityMaintenanceCall);
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(this, "residentId");
        guardNameTower = findViewById(R.id.guardNameTower);
        guardTowerLocation = findViewById(R.id.guardTowerLocation);
        guardview = findViewById(R.id.guardview);
        guardvieno = findViewById(R.id.guardvieno);
        imageviewguard = findViewById(R.id.imageviewguard);
        // Called last, after every view is bound, because its callback writes straight into those
        // views.
        getListingSetDataa();
    }

    /**
     * Posts the society id and resident tower to the master-list endpoint and fills the tower
     * guard card from data.success, read as a single object.
     */
    private void getListingSetDataa() {
        JSONObject jsonObject = new JSONObject();
        JSONObject data_params = new JSONObject();
        CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();
        try {
            jsonObject.put("mod", "TOWER_DUTY_GUARD");
            data_params.put("society_id", societyid);
            // resident_tower may be null if it was never saved; JSONObject.put with a null value
            // removes the key, so the request then carries no tower_name.
            data_params.put("tower_name", resident_tower);
            jsonObject.put("data_arr", data_params);
            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest moduleRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://api.guard-portal.example/sapi/v3/master-list", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    pd.dismiss();
                    try {
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            String data = response.optJSONObject("data").optString("success");
                            JSONArray carddd = response.optJSONObject("data").optJSONArray("success");
                            // The in-charge numbers are stored whether or not a guard is on duty;
                            // a missing key gives an empty string rather than null.
                            securtynumber = response.optJSONObject("data").optJSONObject("success").optString("security_incharge");
                            maintenanceNumber = response.optJSONObject("data").optJSONObject("success").optString("maintenance_incharge");
                            String guard_number = response.optJSONObject("data").optJSONObject("success").optString("guard_name");

                            // An empty or missing guard_name means no guard is on duty: the
                            // no-guard text is shown, the details view is hidden, and
                            // guardnumbercall and profile_image keep their earlier values.
                            if (response.optJSONObject("data").optJSONObject("success").optString("guard_name").equalsIgnoreCase("")){
                                guardvieno.setVisibility(View.VISIBLE);
                                guardview.setVisibility(View.GONE);

                            }
                            else {
                                guardvieno.setVisibility(View.GONE);
                                guardview.setVisibility(View.VISIBLE);
                                // device_number is the number that contactGuard and callguard
                                // dial.
                                guardnumbercall = response.optJSONObject("data").optJSONObject("success").optString("device_number");

                           String location_name = response.optJSONObject("data").optJSONObject("success").optString("location_name");
                                Glide.with(GuardOnDuty.this).load(response.optJSONObject("data").optJSONObject("success").optString("profile_image")).into(imageviewguard);

                                String location_group_name = response.optJSONObject("data").optJSONObject("success").optString("location_group_name");
                                profile_image = response.optJSONObject("data").optJSONObject("success").optString("profile_image");
                                guardNameTower.setText(response.optJSONObject("data").optJSONObject("success").optString("guard_name"));
                                // The location shows as group name and location name joined by one
                                // space, so "Tower A" and "Gate 1" become "Tower A Gate 1".
                                guardTowerLocation.setText(response.optJSONObject("data").optJSONObject("success").optString("location_group_name")+ " "+  response.optJSONObject("data").optJSONObject("success").optString("location_name"));

                            }

                        } else {

                            try {
                                // Any non-200 status shows the server's message as a toast; the
                                // fields keep their earlier values, which are null on the first
                                // load.
                                Toast.makeText(GuardOnDuty.this, response.optString("status_message"), Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            pd.dismiss();
                        }
                    } catch (Exception e) {
                        // A missing data or success object throws a NullPointerException on its
                        // first read and lands here with a generic toast.
                        e.printStackTrace();
                        Toast.makeText(GuardOnDuty.this, "Unable to load guard details", Toast.LENGTH_SHORT).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors only close the progress dialog; the numbers stay null, so the
                    // in-charge call buttons show their not-available toast.
                    pd.dismiss();
                }
            });
            queue.add(moduleRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Sends a GET to the guard_on_duty endpoint and only logs the reply; errors are ignored and
     * nothing on screen changes.
     */
    public void getData(){
        String url = "https://api.guard-portal.example/sapi/v3/guard_on_duty";

        getRequestQueue().add(CustomVolleyGetRequest.createCustomVolleyGetRequest(this, "",0,url, response -> {
            Log.e("", "onResponse: " + response );
        }, error -> {

        }
        ));
        // Volley delivers the response later, so this line logs before the response does.
        Log.e("", "getData: record" );
    }

    public void openProfile(View view) {
        startActivity(new Intent(this, ProfileScreen.class));
    }

    /**
     * Dials at once when the call permission is granted; otherwise the dialer opens with the
     * number. The number comes from getListingSetDataa.
     */
    public void contactGuardMAtainn(View view) {
        Intent phoneIntent = new Intent(GlobalMethods.callAction(this));
        // The number is null only before a 200 reply has been parsed; an empty string from a
        // missing key passes this check and becomes the URI "tel:".
        if (maintenanceNumber == null) {
            Toast.makeText(this, "Number not available yet", Toast.LENGTH_SHORT).show();
            return;
        }
        phoneIntent.setData(Uri.parse("tel:" + maintenanceNumber));
        startActivity(phoneIntent);
    }

    public void contactGuardSecurity(View view) {
        Intent phoneIntent = new Intent(GlobalMethods.callAction(this));
        // Same rule as contactGuardMAtainn: only null is caught here, not an empty number.
        if (securtynumber == null) {
            Toast.makeText(this, "Number not available yet", Toast.LENGTH_SHORT).show();
            return;
        }
        phoneIntent.setData(Uri.parse("tel:" + securtynumber));
        startActivity(phoneIntent);
    }
    /**
     * Dials the tower guard's device_number with no null check, so before a guard is loaded the
     * URI is built from the string "null".
     */
    public void contactGuard(View view) {
        Intent phoneIntent = new Intent(GlobalMethods.callAction(this));
        phoneIntent.setData(Uri.parse("tel:" + guardnumbercall));
        startActivity(phoneIntent);
    }

    /**
     * Shows profile_image enlarged in a dialog with a transparent window background; the ok view
     * closes it.
     */
    public void zoomimage(View view) {
        View alertLayout = View.inflate(this, R.layout.zoomimagedialoge, null);

        final android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        alert.setView(alertLayout);
        final android.app.AlertDialog alertDialog = alert.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.show();

        ImageView photoImage=alertLayout.findViewById(R.id.profileimage);
        Glide.with(this).load(profile_image).into(photoImage);
        alertLayout.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });    }

    /**
     * Builds the same call to guardnumbercall as contactGuard.
     */
    public void callguard(View view) {
        Intent phoneIntent = new Intent(GlobalMethods.callAction(this));
        phoneIntent.setData(Uri.parse("tel:" + guardnumbercall));
        startActivity(phoneIntent);
    }
}
