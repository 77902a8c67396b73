/*
 * Lets a gate guard look up another guard, by QR scan or by typing a card number, and then record
 * that guard's exit at the gate. Both lookup paths end in getStaffDetail, which posts a
 * GUARD_DETAIL request, fills the name, mobile and photo views and stores the returned id in
 * duty_guard_id. assignOutDuty requires that id before apiDutyOut posts GUARD_GATE_OUT to the same
 * endpoint and closes the screen on a 200 status. The society id and the logged-in guard id are
 * read from shared preferences in onCreate and reused by both requests.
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
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GuardGateOutActivity extends BaseActivity {
    /**
     * Matched in onActivityResult to tell the scanner's result apart from any other activity
     * result.
     */
    private int QR_SCAN_REQUEST_CODE = 100;
    /**
     * Holds the last scanned text; it is only logged and passed on to getStaffDetail.
     */
    private String scannedCodeTxt;
    ArrayAdapter<String> dataAdapter;
    Spinner spinner;
    TextInputEditText guardname, guardmobile;
    TextView titileview;
    private String duty_location_id;
    private List<String> towerlist;
    private HashMap<String, String> towerHashMap;
    /**
     * guardid is the logged-in guard from preferences; staff_id starts from preferences but is
     * replaced by the looked-up guard's id.
     */
    String societyid, residentId, guardid, staff_id, redcountnew;
    private String duty_guard_id;
    /**
     * Photo URL of the looked-up guard, kept so zoomphotoStaff can load it again at a larger size;
     * null before any lookup.
     */
    String profileimagess;
    SimpleDraweeView staffimage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_gate_out);

        guardname = findViewById(R.id.guardname);
        guardmobile = findViewById(R.id.guardmobileNumber);
        staffimage = findViewById(R.id.staffimage);
        titileview = findViewById(R.id.titleView);
        titileview.setText("Guard Out");

        // These preference reads happen once, so a value stored later by another screen is not
        // seen until the activity is created again.
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(this, "residentId");
        guardid= GlobalMethods.getFromSharedPreferences(this,"guard_id");
        staff_id = GlobalMethods.getFromSharedPreferences(this, "staff_id");
    }

    /**
     * Click handler bound from the layout. duty_guard_id is set only by a successful
     * getStaffDetail; until then an alert is shown and no gate-out is sent.
     */
    public void assignOutDuty(View view) {
        if (duty_guard_id == null || duty_guard_id.isEmpty()) {
            Dialogs.showAlert(GuardGateOutActivity.this, "Guard Detail Not Filled");
            return;
        }
        apiDutyOut();
    }

    /**
     * Posts GUARD_GATE_OUT with the society id and both guard ids, shows a progress dialog until
     * Volley calls back, and finishes the activity on a 200 status.
     */
    private void apiDutyOut() {
        CustomProgressDialog progres = new CustomProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        JSONObject data_param = new JSONObject();
        CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        try {
            jsonObject.put("mod", "GUARD_GATE_OUT");
            data_param.put("society_id", societyid);
            // The request's guard_id is the looked-up guard (field duty_guard_id) and its
            // duty_guard_id is the logged-in guard (field guardid); keep this pairing when
            // renaming either side.
            data_param.put("guard_id", duty_guard_id);
            data_param.put("duty_guard_id", guardid);
            jsonObject.put("data_arr", data_param);

            CustomVolleyPostRequest jsonObjectRequest = new CustomVolleyPostRequest(
                    Request.Method.POST,
                    "https://api.guard-portal.example/sapi/v3/society-guard",
                    jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Dismissed before any parsing, so the dialog closes on every reply
                            // whatever its status.
                            progressDialog.dismiss();
                            try {
                                progres.dismiss();
                                Log.e("TAG", "onResponse: " + response);
                                String status_new_request = response.optString("status");
                                if (response.optString("status").equalsIgnoreCase("200")) {
                                    // A 200 reply without a data object throws here; the catch
                                    // below does nothing, so the screen stays open with no
                                    // message.
                                    JSONObject notifiacationdetail = response.optJSONObject("data").optJSONObject("success");
                                    // finish() only schedules the close, so the status_message
                                    // check below still runs and can raise an alert.
                                    finish();
                                } else if (status_new_request.equals("406")) {
                                } else {
                                }
                                String status_message = response.optString("status_message");
                                // optString gives an empty string for a missing status_message,
                                // which is not "Success" and so also raises an alert.
                                if (!status_message.equals("Success")) {
                                    Dialogs.showAlert(GuardGateOutActivity.this, status_message);
                                }

                            } catch (Exception e) {
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or HTTP error the dialogs close and nothing is shown;
                            // duty_guard_id is kept, so the out button can be pressed again.
                            error.printStackTrace();
                            progressDialog.dismiss();
                            progres.dismiss();
                        }
                    });
            // Every call shares one request queue owned by this screen.
            getRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the scanner started in onCodeOut is handled; a cancelled
        // scan leaves the form as it was.
        if (resultCode == RESULT_OK && requestCode == QR_SCAN_REQUEST_CODE) {
            // The scanned text is read from shared preferences under "ScannedQRData" rather than
            // from the result Intent, so this depends on the scanner writing that key before it
            // returns.
            scannedCodeTxt = GlobalMethods.getFromSharedPreferences(this, "ScannedQRData");
            Log.e("", "onActivityResult: "+scannedCodeTxt );
            getStaffDetail(scannedCodeTxt);
        }

    }

    public void onCodeOut(View view) {
        Intent qrscan = new Intent(this, ScanQrScreen.class);
        startActivityForResult(qrscan, QR_SCAN_REQUEST_CODE);

    }

    /**
     * Shows profileimagess in a dialog; before any lookup that URL is null.
     */
    public void zoomphotoStaff(View view) {
        View alertLayout = View.inflate(this, R.layout.zoomimagedialoge, null);

        final android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        alert.setView(alertLayout);
        final android.app.AlertDialog alertDialog = alert.create();
        // A transparent window background means only the inflated layout is drawn, without the
        // default dialog background.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.show();

        // Looked up in alertLayout rather than the activity because the image view lives in the
        // dialog's inflated layout.
        ImageView photoImage=alertLayout.findViewById(R.id.profileimage);
        Glide.with(this).load(profileimagess).into(photoImage);
        alertLayout.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Looks up a guard by scanned code or typed card number, sent as guard_id with the society id;
     * a 200 reply fills the form and sets the ids that assignOutDuty and apiDutyOut rely on.
     */
    private void getStaffDetail(String searchKey) {
        CustomProgressDialog progres = new CustomProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        JSONObject data_param = new JSONObject();

        CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();

        // Saved before the request goes out, so the key is stored even when the lookup fails.
        GlobalMethods.saveValueInSharedPreferences(this, "searchkey", searchKey);
        try {
            jsonObject.put("mod", "GUARD_DETAIL");
            data_param.put("society_id", societyid);

            data_param.put("guard_id", searchKey);
            jsonObject.put("data_arr", data_param);

            CustomVolleyPostRequest jsonObjectRequest = new CustomVolleyPostRequest(
                    Request.Method.POST,
                    "https://api.guard-portal.example/sapi/v3/society-guard",
                    jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();
                            try {
                                progres.dismiss();
                                Log.e("TAG", "onResponse: " + response);
                                String status_new_request = response.optString("status");
                                if (response.optString("status").equalsIgnoreCase("200")) {
                                    // A missing data object throws here and a missing success
                                    // object throws on the next read; both reach the catch, which
                                    // shows the retry alert.
                                    JSONObject guardDetail = response.optJSONObject("data").optJSONObject("success");
                                    Log.e("", "onResponse: " + guardDetail);
                                    String person_name = guardDetail.optString("guard_name");
                                    // staff_id and duty_guard_id both take the reply's guard_id; a
                                    // failed lookup leaves them at their previous values, so a
                                    // guard from an earlier lookup can still be sent by a
                                    // gate-out.
                                    staff_id = guardDetail.optString("guard_id");
                                    duty_guard_id= guardDetail.optString("guard_id");

                                    String person_phone = guardDetail.optString("guard_mobile");

                                    profileimagess = guardDetail.optString("profile_image");
                                    // The drawee view loads the photo from this URI; a missing
                                    // profile_image parses as an empty URI.
                                    staffimage.setImageURI(Uri.parse(guardDetail.optString("profile_image")));
                                    guardname.setText(person_name);
                                    guardmobile.setText(person_phone);
                                    // Hides the soft keyboard once the form has been filled from
                                    // the reply.
                                    getWindow().setSoftInputMode(
                                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                                    // Maps the count to a flag: "0" becomes "no" and "3" becomes
                                    // "yes". A missing or non-numeric value reads as 0.
                                    if (guardDetail.optInt("red_out_count")>0){
                                        redcountnew  ="yes";
                                    }
                                    else {
                                        redcountnew="no";
                                    }

                                } else if (status_new_request.equals("406")) {
                                } else {
                                }
                                String status_message = response.optString("status_message");
                                if (!status_message.equals("Success")) {
                                    Dialogs.showAlert(GuardGateOutActivity.this, status_message);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Dialogs.showAlert(GuardGateOutActivity.this, "Could not read guard details, please try again");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed request shows nothing and leaves the form and ids from any
                            // earlier lookup in place.
                            error.printStackTrace();
                            progressDialog.dismiss();
                            progres.dismiss();
                        }
                    });
            getRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a card number in a dialog and passes it to getStaffDetail, the typed path beside QR
     * scanning.
     */
    public void onEnterCard(View view) {
        View alertLayout = View.inflate(this, R.layout.staffcardenter, null);

        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertLayout);
        final AlertDialog alertDialog = alert.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MaterialButton okButton = alertLayout.findViewById(R.id.okButton);

        AppCompatEditText textcode = alertLayout.findViewById(R.id.cardnumberstaff);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newSearch = textcode.getText().toString();
                // Only a completely empty entry is rejected; spaces or any other text go to the
                // server as typed.
                if (newSearch.equals("")) {
                    Dialogs.showAlert(GuardGateOutActivity.this, "Please Enter Card Number");
                } else {
                    getStaffDetail(newSearch);

                }

                // The dialog closes in both branches, so after an empty entry the user has to open
                // it again.
                alertDialog.dismiss();

            }
        });
        alertDialog.show();

    }
}
