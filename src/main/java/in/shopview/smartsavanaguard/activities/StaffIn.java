/*
 * Handles a guard checking a staff member in at the gate. A staff key arrives from a QR scan, read
 * back from shared preferences under ScannedQRData, or from a typed card number. getStaffDetail
 * saves the key as searchkey, posts a STAFF_DETAIL request and fills the staff card, showing the
 * normal check-in button when check_in is 0 or the force button when it is 1. Confirming the
 * normal button posts STAFF_GATE_IN with the saved searchkey, while the force button posts
 * STAFF_FOURCE_GATE_IN with the staff_id field returned by the lookup; both send the temperature
 * label chosen with the chips. On a 200 status either call opens MainActivity and finishes this
 * screen.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;

import in.shopview.smartsavanaguard.MainActivity;
import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import org.json.JSONObject;

public class StaffIn extends BaseActivity {
    /**
     * Request code for the scanner; it is also passed when MainActivity is started after a
     * check-in, though this activity finishes right after that call.
     */
    private int QR_SCAN_REQUEST_CODE = 100;
    private String scannedCodeTxt;
    private String societyName;
    private String fulladdress;
    private String customer_id;
    private String addressid;
    private String guardid,societyid;
    private String residentId;
    private String intype;
    /**
     * Staff id from the last successful lookup; reset to empty at each new lookup so that
     * onCheckIn refuses to go on until a lookup returns one.
     */
    private String staff_id="" ;
    private MaterialButton checkinButton;
    private SimpleDraweeView staffimage;
    TextView staffnametextview;
    TextView stafftypetextview;
    TextView staffvalidytetview;
    TextView staffcardnumbertextview;
    TextView staffmobiletextview;
    EditText staffcardnumberedittext;
    private String profileimages;
    /**
     * check_in value from the last lookup, kept as a string; 1 and 0 are the only values that
     * change the buttons.
     */
    private String checkinstatus;
    private MaterialButton checkinButtonForce;
    private String warningcount;
    /**
     * Holds the temperature label, Low, Normal or High, written by the chips; its text is what
     * both check-in calls send.
     */
    private TextInputEditText tempratureedit;
    private String temperature;
    Chip lowtemp ,normaltemp,hightemp;

    TextView titileview;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_in);
        enableProfileIcon();
        // Society, address, guard and staff identifiers come from shared preferences; societyid
        // and guardid go into every request body built here.
        fulladdress = GlobalMethods.getFromSharedPreferences(StaffIn.this, "full_address");
        addressid = GlobalMethods.getFromSharedPreferences(StaffIn.this, "address_id");
        societyName = GlobalMethods.getFromSharedPreferences(StaffIn.this, "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(StaffIn.this, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(StaffIn.this, "residentId");
        guardid = GlobalMethods.getFromSharedPreferences(StaffIn.this, "guard_id");
        // A stored staff_id is loaded here, but getStaffDetail clears it before each lookup.
        staff_id = GlobalMethods.getFromSharedPreferences(StaffIn.this, "staff_id");
        intype = getIntent().getStringExtra("typein");
        customer_id = GlobalMethods.getCustomerField(StaffIn.this, User.CUSTOMER_ID);

        staffimage = (SimpleDraweeView)findViewById(R.id.staffimage);

        checkinButton = (MaterialButton)findViewById(R.id.checkinButton);
        checkinButtonForce = (MaterialButton)findViewById(R.id.checkinButtonForce);

         tempratureedit = findViewById(R.id.stafftemprature);
        staffcardnumberedittext = findViewById(R.id.edittextcardnumber);
        staffnametextview = findViewById(R.id.helpernametextview);
        stafftypetextview = findViewById(R.id.helpertypetextview);
        staffvalidytetview = findViewById(R.id.helperValiditytextview);
        staffcardnumbertextview = findViewById(R.id.helpercardnumbertextview);
        staffmobiletextview = findViewById(R.id.helpermobiletextview);
        titileview = findViewById(R.id.titleView);
        titileview.setText("Staff In");

                    lowtemp = findViewById(R.id.lowtemp);
                    normaltemp = findViewById(R.id.normaltemp);
                    hightemp = findViewById(R.id.hightemp);

         // Normal is preselected both in chip colour and in the text field, so a check-in without
         // any chip tap sends Normal.
         lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
         normaltemp.setChipBackgroundColorResource(R.color.colorPrimary);
         hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);

         tempratureedit.setText("Normal");
         // Each chip highlights itself, greys the other two and writes its label into the field,
         // so exactly one chip is highlighted and the field always matches it.
         lowtemp.setOnClickListener(view -> {
         lowtemp.setChipBackgroundColorResource(R.color.colorPrimary);
         normaltemp.setChipBackgroundColorResource(R.color.colorLightGrey);
         hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
         tempratureedit.setText("Low");

         });
         normaltemp.setOnClickListener(view -> {
         normaltemp.setChipBackgroundColorResource(R.color.colorPrimary);
         lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
         hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
         tempratureedit.setText("Normal");

         });
         hightemp.setOnClickListener(view -> {
         hightemp.setChipBackgroundColorResource(R.color.colorPrimary);
         lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
         normaltemp.setChipBackgroundColorResource(R.color.colorLightGrey);
         tempratureedit.setText("High");

         });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan result is handled; the scanned text is read from shared
        // preferences rather than from the result Intent and is used as the lookup key.
        if (resultCode == RESULT_OK && requestCode == QR_SCAN_REQUEST_CODE) {
          scannedCodeTxt = GlobalMethods.getFromSharedPreferences(StaffIn.this, "ScannedQRData");
            Log.e("", "onActivityResult: "+scannedCodeTxt );
            getStaffDetail(scannedCodeTxt);
        }
    }


    public void onScanCodeIn(View view) {
        Intent intent = new Intent(StaffIn.this,ScanQrScreen.class);
        startActivityForResult(intent, QR_SCAN_REQUEST_CODE);
    }

    /**
     * Looks up one staff member by the given key and fills the card from the response; it is
     * shared by the scan and card-number paths.
     */
    private void getStaffDetail(String searchkey) {
        JSONObject jsonObject = new JSONObject();
        final JSONObject jsonObjectsearch = new JSONObject();
        final CustomProgressDialog mProgressDialog = new CustomProgressDialog(StaffIn.this);
        mProgressDialog.show();
        // Clearing staff_id and hiding the force button first means a failed or non-200 lookup
        // leaves check-in blocked instead of acting on the previously shown staff member.
        staff_id = "";
        checkinButtonForce.setVisibility(View.GONE);
        // The key is saved so the confirm dialog can later send the same value to STAFF_GATE_IN.
        GlobalMethods.saveValueInSharedPreferences(StaffIn.this,"searchkey", searchkey);
        try {
            // Request body layout: mod names the server operation and data_arr holds its
            // parameters.
            jsonObject.put("mod", "STAFF_DETAIL");

            jsonObjectsearch.put("society_id", societyid);

            jsonObjectsearch.put("staff_id", searchkey);
            jsonObject.put("data_arr", jsonObjectsearch);

            RequestQueue requestQueue = getRequestQueue();
            String URL = "https://society-api.example/sapi/v3/society-staff";

            final CustomVolleyPostRequest jsonObjectRequest = new CustomVolleyPostRequest(Request.Method.POST, URL, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            mProgressDialog.dismiss();
                            try {
                                mProgressDialog.dismiss();
                                String status = response.optString("status");

                                if (response.optString("status").equalsIgnoreCase("200") ) {
                                    // A 200 response is expected to carry data.success; if either
                                    // object is missing, the null access throws inside the try and
                                    // the exception is ignored, leaving the card unchanged.
                                    JSONObject success = response.optJSONObject("data").optJSONObject("success");
                                    Log.e("", "onResponse: "+success );
                                    String staff_name = success.optString("staff_name");
                                    staff_id = success.optString("staff_id");
                                    String local_address = success.optString("local_address");
                                    String staff_type_name = success.optString("staff_type_name");
                                    String staff_mobile = success.optString("staff_mobile");
                                    String valid_upto = success.optString("valid_upto");
                                    profileimages = success.optString("profile_image");
                                    String lastcheckin = success.optString("last_check_in");
                                    checkinstatus = success.optString("check_in");

                                    // check_in picks the buttons: 1 hides the normal button and
                                    // shows the force one, 0 does the reverse; optString gives an
                                    // empty string for a missing field, which matches no case, so
                                    // the card and buttons stay as they were.
                                    switch (checkinstatus){
                                        case "1":

                                            staffnametextview.setText(staff_name);
                                            stafftypetextview.setText(staff_type_name);
                                            staffvalidytetview.setText(valid_upto);
                                            staffmobiletextview.setText(staff_mobile);
                                            staffcardnumbertextview.setText(staff_id);
                                            staffimage.setImageURI(profileimages);
                                            checkinButton.setVisibility(View.GONE);
                                            checkinButtonForce.setVisibility(View.VISIBLE);

                                            break;
                                        case "0" :
                                            staffnametextview.setText(staff_name);
                                            stafftypetextview.setText(staff_type_name);
                                            staffvalidytetview.setText(valid_upto);
                                            staffmobiletextview.setText(staff_mobile);
                                            staffcardnumbertextview.setText(staff_id);
                                            staffimage.setImageURI(profileimages);
                                            checkinButton.setVisibility(View.VISIBLE);
                                            checkinButtonForce.setVisibility(View.GONE);
                                            break;


                                    }


                                }else if(status.equals("406")){


                                }
                                // Any status_message other than Success, including the empty
                                // string when the field is missing, is shown as an alert, so
                                // non-200 replies still reach the guard.
                                String status_message = response.optString("status_message");
                                if (!status_message.equals("Success")){

                                    Dialogs.showAlert(StaffIn.this,status_message);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    mProgressDialog.dismiss();
                    Dialogs.showAlert(StaffIn.this,"Network Error");
                }
            });
            requestQueue.add(jsonObjectRequest);


        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void onCheckIn(View view) {
        // staff_id is non-empty only after a lookup has returned one, so this is the guard against
        // checking in with nothing loaded.
        if (!staff_id.equalsIgnoreCase("")){
            callActionDialog();
        }else {
            Dialogs.showAlert(StaffIn.this,"Enter Details");
        }

    }

    /**
     * Dialogs.showActionDialog returns the dialog's content view with the AlertDialog stored as
     * its tag; the cancel and yes buttons are looked up inside that view.
     */
    private void callActionDialog() {
        View view = Dialogs.showActionDialog(StaffIn.this, "Confirm", "Are you sure to check in");

        final AlertDialog alert = (AlertDialog) view.getTag();

        View cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        View yes = view.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the saved searchkey, which is the scanned or typed value, not the staff_id
                // field set by the lookup.
                checkInApi(GlobalMethods.getFromSharedPreferences(StaffIn.this, "searchkey"));
                alert.dismiss();


            }
        });
    }

    public void onEnterCard(View view) {
        String stringcard = staffcardnumberedittext.getText().toString();
        // Typed card numbers follow the same lookup path as a scan; an empty entry stops before
        // any request is made.
        if (stringcard.isEmpty()){
            Dialogs.showAlert(StaffIn.this,"Enter Card Number");
            // An empty error message still marks the field as being in error.
            staffcardnumberedittext.setError("");
            staffcardnumberedittext.setFocusable(true);


        }else {
            getStaffDetail(stringcard);
            // The soft keyboard is hidden after submitting, so it does not cover the card that the
            // lookup fills.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * The parameter shadows the staff_id field, so the body carries whatever the confirm dialog
     * passed in.
     */
    private void checkInApi(String staff_id) {
        temperature = tempratureedit.getText().toString();

        JSONObject jsonObject = new JSONObject();
        final JSONObject jsonObjectsearch = new JSONObject();
        final CustomProgressDialog mProgressDialog = new CustomProgressDialog(StaffIn.this);
        mProgressDialog.show();
        try {
            jsonObject.put("mod", "STAFF_GATE_IN");

            jsonObjectsearch.put("society_id", societyid);
            jsonObjectsearch.put("guard_id", guardid);
            jsonObjectsearch.put("staff_id", staff_id);
            jsonObjectsearch.put("temperature", temperature);

            jsonObject.put("data_arr", jsonObjectsearch);

            RequestQueue requestQueue = getRequestQueue();
            String URL = "https://society-api.example/sapi/v3/society-staff";

            final CustomVolleyPostRequest jsonObjectRequest = new CustomVolleyPostRequest(Request.Method.POST, URL, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            mProgressDialog.dismiss();
                            try {
                                mProgressDialog.dismiss();
                                String status = response.optString("status");

                                // 200 opens MainActivity and finishes this screen; 407 and every
                                // other status show the server's status_message alike.
                                if (response.optString("status").equalsIgnoreCase("200") ) {
                                    startActivityForResult(new Intent(StaffIn.this, MainActivity.class), QR_SCAN_REQUEST_CODE);
                                    finish();


                                }else if(status.equals("407")){
                                    Dialogs.showAlert(StaffIn.this,response.optString("status_message"));
                                }

                                else {
                                    Dialogs.showAlert(StaffIn.this,response.optString("status_message"));
                                }
                            } catch (Exception e) {

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    mProgressDialog.dismiss();
                    Dialogs.showAlert(StaffIn.this,"Network Error");
                }
            });
            requestQueue.add(jsonObjectRequest);


        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Uses the staff_id field from the last lookup and a different mod value; no confirmation
     * dialog is shown before it runs.
     */
    private void checkInApiForce() {
        temperature = tempratureedit.getText().toString();

        JSONObject jsonObject = new JSONObject();
        final JSONObject jsonObjectsearch = new JSONObject();
        final CustomProgressDialog mProgressDialog = new CustomProgressDialog(StaffIn.this);
        mProgressDialog.show();
        try {
            jsonObject.put("mod", "STAFF_FOURCE_GATE_IN");

            jsonObjectsearch.put("society_id", societyid);
            jsonObjectsearch.put("guard_id", guardid);
            jsonObjectsearch.put("staff_id", staff_id);
            jsonObjectsearch.put("temperature", temperature);
            jsonObject.put("data_arr", jsonObjectsearch);

            RequestQueue requestQueue = getRequestQueue();
            String URL = "https://society-api.example/sapi/v3/society-staff";


            final CustomVolleyPostRequest jsonObjectRequest = new CustomVolleyPostRequest(Request.Method.POST, URL, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            mProgressDialog.dismiss();
                            try {
                                mProgressDialog.dismiss();

                                // Like the normal check-in, only a 200 status leaves this screen;
                                // any other status shows the server's status_message and keeps the
                                // card so the guard can retry.
                                if (response.optString("status").equalsIgnoreCase("200") ) {
                                    JSONObject data = response.optJSONObject("data");
                                    JSONObject success = data.optJSONObject("success");
                                    startActivityForResult(new Intent(StaffIn.this, MainActivity.class), QR_SCAN_REQUEST_CODE);
                                    finish();



                                }
                                else {
                                    String status_message2 = response.optString("status_message");
                                    Log.e("", "onResponse:  "+status_message2+response );
                                    Dialogs.showAlert(StaffIn.this,status_message2);

                                }
                            } catch (Exception e) {

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    mProgressDialog.dismiss();
                    Dialogs.showAlert(StaffIn.this,"Network Error");

                }
            });
            requestQueue.add(jsonObjectRequest);


        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Wired to the force button, which getStaffDetail shows only when the lookup returned check_in
     * 1.
     */
    public void onCheckInFoce(View view) {



        checkInApiForce();

    }

    public void openProfile(View view) {
        Intent intent = new Intent(this,ProfileScreen.class);
        startActivity(intent);
    }

    /**
     * Shows profileimages, the image URL from the last lookup, enlarged with Glide inside a
     * dialog; before any lookup that field is null.
     */
    public void zoomphotoStaff(View view) {
        View dialogView = View.inflate(this, R.layout.zoomimagedialoge, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(StaffIn.this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        alert.setView(dialogView);
        AlertDialog dialog = alert.create();

        // The window exists once create() has built the dialog, and the transparent background
        // lets the layout's own shape show around the image.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.profileimage);
        Glide.with(this).load(profileimages).into(imageView);
        dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });




    }
}
