/*
 * Runs the guard's visitor-vehicle lookup. onCreate binds the views, reads the stored customer and
 * society ids, and starts a search with an empty key. A search can then be started in two more
 * ways: once when the vehicle number field first reaches four characters, and each time a QR scan
 * returns with the scanned text as the key. Every successful search reuses the shared
 * vehicleListDataModels list. It empties the list, refills it with one entry per vehicle number
 * and hands it to VisitorVehicleCheckScreen.selectVehicle.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.SelectVehicleListDataModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParkingDetailsActivity extends BaseActivity {

    private TextView titleView,scannedCode,passStatus;

    /**
     * Used by onScanCodeClick to start ScanQrScreen, and checked in onActivityResult to recognise
     * that screen's result.
     */
    private int QR_SCAN_REQUEST_CODE = 100;
    /**
     * Last scanned text, read from the "ScannedQRData" preference, shown in scannedCode and sent
     * as the search key.
     */
    private String scannedCodeTxt;
    private boolean passTagged=false;
    private MaterialButton update;
    private TextInputEditText visitorName,mobileNumber,
            visitLocation,vehicleNumber;
    private String customer_Id,societyid;
    /**
     * One list instance for the whole screen: created in onCreate, cleared and refilled by each
     * 200 response, and passed as is to the vehicle picker.
     */
    private ArrayList<SelectVehicleListDataModel> vehicleListDataModels;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_details);
        // Must exist before the first search at the end of onCreate, because the response handler
        // clears and fills it.
        vehicleListDataModels = new ArrayList<>();
        titleView=(TextView)findViewById(R.id.titleView);
        scannedCode=(TextView)findViewById(R.id.scannedCode);
        passStatus=(TextView)findViewById(R.id.passStatus);
        update=(MaterialButton)findViewById(R.id.update);
        visitorName=(TextInputEditText)findViewById(R.id.visitorName);
        mobileNumber=(TextInputEditText)findViewById(R.id.mobileNumber);
        visitLocation=(TextInputEditText)findViewById(R.id.visitLocation);
        vehicleNumber=(TextInputEditText)findViewById(R.id.vehicleNumber);
        enableProfileIcon();
        titleView.setText("Check Visitor Vehicle");
        customer_Id= GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);
        // The society id must be loaded before any search is started, since every request body
        // carries it.
        societyid=GlobalMethods.getFromSharedPreferences(this,"societyid");
        vehicleNumber.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

                // Search only once, as soon as four characters have been typed
                String typedText=s.toString();
                // Example: typing "MH12" reaches length 4 on the fourth character, so "MH12" is
                // searched once. Typing more letters starts no new search because the watcher
                // removes itself here.
                if (typedText.length() >= 4) {
                    getvechileparkeddetail(typedText);
                    vehicleNumber.removeTextChangedListener(this);
                }

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            public void afterTextChanged(Editable s)
            {
            }
        });
        // Fires an initial search with an empty searchKey as soon as the screen is created.
        getvechileparkeddetail("");
    }

    /**
     * Posts a PARKING_DETAIL request for the stored society id. When the status is "200" it
     * rebuilds vehicleListDataModels from data.success and offers them in the vehicle picker. Each
     * call shows its own progress dialog, which is dismissed on either a response or an error.
     */
    private void getvechileparkeddetail(String value) {
        Log.e("", "venderListingSetData: "+value);
        int method = Request.Method.POST;

        JSONObject req_object = new JSONObject();
        JSONObject data_object = new JSONObject();
        // A new dialog for each call, final so both response listeners can dismiss this same
        // instance.
        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(ParkingDetailsActivity.this);
        customProgressDialog.show();
        try
        {
            // The body sent is
            // {"mod":"PARKING_DETAIL","data_arr":{"society_id":<id>,"searchKey":<value>}}.
            req_object.put("mod", "PARKING_DETAIL");
            data_object.put("society_id", societyid);
            data_object.put("searchKey", value);
            req_object.put("data_arr", data_object);
            // One Volley request queue is created on the first call and reused afterwards.
            CustomVolleyPostRequest jsonObjectRequest = new CustomVolleyPostRequest(method, "https://api.example/sapi/v3/society-visitor", req_object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    customProgressDialog.dismiss();
                    Log.e("TAG", "onResponse: "+response);
                    try {
                        // Status is compared as a string, ignoring case. Any other status only
                        // dismisses the dialog and leaves the list and the picker untouched.
                        if(response.optString("status").equalsIgnoreCase("200")) {                               JSONObject obj_res=response.optJSONObject("data");
                            JSONArray array = obj_res.optJSONArray("success");

                            // Cleared first so results from an earlier search are not mixed with
                            // this one.
                            vehicleListDataModels.clear();
                            HashSet<String> seenVehicles = new HashSet<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj_v = array.optJSONObject(i);
                                SelectVehicleListDataModel selectVehicleListDataModel = new SelectVehicleListDataModel();
                                selectVehicleListDataModel.setVisitorName(obj_v.optString("visitor_name"));
                                selectVehicleListDataModel.setVisitorMobile(obj_v.optString("visitor_mobile"));
                                selectVehicleListDataModel.setVisitorLocation(obj_v.optString("flat_number"));
                                selectVehicleListDataModel.setVisitorVehicle(obj_v.optString("vehicle_number"));
                                String towername=obj_v.optString("tower_name");
                                // Overwrites the flat-only value set above, e.g. flat "A-101" in
                                // tower "T2" becomes "A-101/T2". A missing tower_name gives ""
                                // from optString, so the result is "A-101/".
                                selectVehicleListDataModel.setVisitorLocation(obj_v.optString("flat_number")+"/"+towername);
                                // HashSet.add returns false for a number already seen, so only the
                                // first row per vehicle number is kept. Example: rows X, Y, X
                                // yield X, Y in that order.
                                if (!seenVehicles.add(obj_v.optString("vehicle_number"))){
                                }else{
                                    vehicleListDataModels.add(selectVehicleListDataModel);
                                }
                            }
                            // Runs even when no rows came back, so the picker may receive an empty
                            // list.
                            VisitorVehicleCheckScreen.selectVehicle(ParkingDetailsActivity.this, vehicleListDataModels);

                        }
                    }catch (Exception e){

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only closes the dialog; the current list stays as it was.
                    customProgressDialog.dismiss();
                }
            });
            getRequestQueue().add(jsonObjectRequest);
        }catch (Exception e){

        }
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
        // Cancelled or failed scans are ignored, so nothing changes on screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == QR_SCAN_REQUEST_CODE) {
                // The scanned text comes from shared preferences, not from the result Intent, so
                // this relies on the scanner storing it under "ScannedQRData".
                scannedCodeTxt= GlobalMethods.getFromSharedPreferences(this,"ScannedQRData");
                scannedCode.setText(scannedCodeTxt);
                // A scan searches right away, whatever its length and whether or not the typing
                // watcher has already fired.
                getvechileparkeddetail(scannedCodeTxt);
            }
        }
    }

    public void onScanCodeClick(View view){
        // The request code lets onActivityResult tell this result apart from others.
        startActivityForResult(new Intent(this,ScanQrScreen.class), QR_SCAN_REQUEST_CODE);
    }

    public void openProfile(View view){
        startActivity(new Intent(this,ProfileScreen.class));
    }

    /**
     * Calls the number typed in the mobile field directly when the call permission is granted;
     * otherwise the dialer opens with the number.
     */
    public void onCall(View view) {
        Intent callIntent = new Intent(GlobalMethods.callAction(this));
        // The URI uses the field text exactly as typed, e.g. 9876500000 gives tel:9876500000.
        callIntent.setData(Uri.parse("tel:"+mobileNumber.getText().toString()));
        startActivity(callIntent);
    }
}
