/*
 * Lets a guard check a vendor out at the gate. The guard first finds the visit in one of two ways:
 * typing a mobile or vehicle number and searching (VISITOR_OUT_SEARCH_LIST), or scanning a QR
 * code. For a scan, onScanCodeClick launches ScanQrScreen, and onActivityResult reads the result
 * and posts a VISITOR_LIST query. Either lookup response fills the form and stores visitor_id,
 * which venderOut then sends with the society, customer and guard ids as VISITOR_PASS_OUT. So a
 * lookup must succeed before the checkout call carries an id. All requests post JSON with a "mod"
 * name and a "data_arr" object to one endpoint through the shared request queue.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the view references and the lookup state between the asynchronous Volley callbacks, which
 * all run back on this activity.
 */
public class VenderPassList extends BaseActivity {
    private RecyclerView.LayoutManager layoutManager;
    private TextView scannedCode;
    private String scannedCodeTxt;
    /**
     * number and vehicle are the backing lists given to the two adapters in onCreate. The listing
     * responses insert into them by index.
     */
    private ArrayList<String> number;
    private ArrayList<String> vehicle;
    private ArrayAdapter<String> arrayAdapter;
    private ArrayAdapter<String> vehicleArrayAdapter;
    /**
     * Read once in onCreate from shared preferences and copied into every request body. If nothing
     * was stored, they go out as whatever GlobalMethods returns.
     */
    private String societyid, guardid;
    private AppCompatEditText venderContactEditText, venderVehicleEditText;
    private TextInputEditText venderNameEditText, venderDetailEditText, venderTowerEditText,
            venderFlatEditText, venderPurposeEdittext, intime, outtime, getpass;
    /**
     * Set by each lookup response to the last matching entry, cleared by onScanCodeClick and sent
     * by venderOut. With Android's org.json, putting a null value removes the key, so a checkout
     * before any match sends no visitor_id at all.
     */
    private String visitor_id;
    private MaterialButton out;
    private String customer_Id;
    private TextView titileview,passStatus;
    private boolean passTagged = false;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every view is bound here before any click handler or callback can touch it. The handlers
        // dereference these fields without null checks.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vender_pass_list);
        enableProfileIcon();
        scannedCode = findViewById(R.id.scannedCode);
        venderContactEditText = findViewById(R.id.venderContactEditText);
        venderVehicleEditText = findViewById(R.id.venderVehicleEditText);
        venderNameEditText = findViewById(R.id.venderNameEditText);
        venderDetailEditText = findViewById(R.id.venderDetailEditText);
        venderTowerEditText = findViewById(R.id.venderTowerEditText);
        venderFlatEditText = findViewById(R.id.venderFlatEditText);
        venderPurposeEdittext = findViewById(R.id.venderPurposeEdittext);
        intime = findViewById(R.id.venderInTime);
        outtime = findViewById(R.id.venderOutTime);
        getpass = findViewById(R.id.venderGatePass);
        titileview=findViewById(R.id.titleView);
        titileview.setText("Vendor Out");
        out = findViewById(R.id.out);
        // The customer id comes from the stored customer record, while the society and guard ids
        // come from plain preference keys.
        customer_Id = GlobalMethods.getCustomerField(VenderPassList.this, User.CUSTOMER_ID);
        societyid = GlobalMethods.getFromSharedPreferences(VenderPassList.this, "societyid");
        guardid = GlobalMethods.getFromSharedPreferences(VenderPassList.this, "guard_id");

        number = new ArrayList<>();
        vehicle=new ArrayList<>();
        // Both adapters wrap the same list objects that the listing methods later fill, so they
        // reflect those entries without being rebuilt.
        arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinneritem, number);
        vehicleArrayAdapter=new ArrayAdapter<>(this,R.layout.spinneritem,vehicle);
    }

    /**
     * Click handler for the vehicle search. Only a truly empty field is rejected with an alert, so
     * input such as "  " still triggers a request with the spaces as the key.
     */
    public void searchVehicle(View view) {
        String vehicle = venderVehicleEditText.getText().toString();
        if (vehicle.isEmpty()) {
            Dialogs.showAlert(VenderPassList.this, "Enter Vehicle Number");
        } else {
            gusetListingdataNew(vehicle, "VEHICLE");
        }
    }
    /**
     * Click handler for the mobile search. It mirrors searchVehicle but passes "MOBILE" as the
     * search type.
     */
    public void searchMobile(View view){
        String mobileNumber = venderContactEditText.getText().toString();
        if (mobileNumber.isEmpty()) {
            Dialogs.showAlert(VenderPassList.this, "Enter Mobile Number");
        } else {
            gusetListingdataNew(mobileNumber, "MOBILE");
        }
    }

    /**
     * Posts {"mod":"VISITOR_OUT_SEARCH_LIST","data_arr":{society_id, visitor_type:"", searchKey,
     * search_by}}. search_by is "VEHICLE" or "MOBILE" from the two handlers above. A match fills
     * the form through the listener below.
     */
    public void gusetListingdataNew(String searchkey, String srarchby) {
        JSONObject object = new JSONObject();
        JSONObject dataArr = new JSONObject();
        try {
            CustomProgressDialog progressDialog = new CustomProgressDialog(this);

            object.put("mod", "VISITOR_OUT_SEARCH_LIST");
            dataArr.put("society_id", societyid);
            dataArr.put("visitor_type", "");
            dataArr.put("searchKey", searchkey);
            dataArr.put("search_by", srarchby);
            object.put("data_arr", dataArr);
            RequestQueue queue = getRequestQueue();
            // The dialog is shown only after the body is built. A JSON failure before this point
            // goes straight to the outer catch with nothing on screen.
            progressDialog.show();
            queue.add(new CustomVolleyPostRequest(Request.Method.POST, "https://api.gatekeeper.example/sapi/v3/society-visitor", object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        // Status is read as a string and compared case-insensitively, so both a
                        // numeric 200 and the text "200" count as success.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONArray array = response.optJSONObject("data").optJSONArray("success");
                            // On success the dialog closes once the list is read. An empty list
                            // leaves the form and the out button as they were.
                            progressDialog.dismiss();
                            // Each match overwrites the form, so the last entry is what stays shown
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.optJSONObject(i);
                                venderContactEditText.setText(object1.optString("visitor_mobile"));
                                venderVehicleEditText.setText(object1.optString("vehicle_number"));
                                venderNameEditText.setText(object1.optString("visitor_name"));
                                venderDetailEditText.setText(object1.optString("visitor_desc"));
                                venderTowerEditText.setText(object1.optString("tower_name"));
                                venderFlatEditText.setText(object1.optString("flat_number"));
                                venderPurposeEdittext.setText(object1.optString("visitor_purpose"));
                                intime.setText(object1.optString("in_time"));

                                // The out time shown is the device's current time in
                                // Date.toString() form and local zone. It is display only and is
                                // not sent with the checkout.
                                Date currentTime = Calendar.getInstance().getTime();
                                outtime.setText(currentTime.toString());

                                getpass.setText(object1.optString("gate_pass"));

                                // Overwritten on each pass, so with several matches the id belongs
                                // to the same last entry the form shows.
                                visitor_id = object1.optString("visitor_id");

                                // Date.toString() always yields text, so the out button is enabled
                                // for every match shown here.
                                if (!outtime.getText().toString().isEmpty()) {
                                    out.setEnabled(true);
                                } else {
                                    out.setEnabled(false);
                                }
                            }
                        } else {
                            // A non-200 status closes the dialog silently, with no message to the
                            // guard.
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley error, including a server error status, is reported as a lost
                    // connection.
                    progressDialog.dismiss();
                    Dialogs.showNoConnectionDialog(VenderPassList.this);

                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts VISITOR_LIST for this society and customer with visitor_type "Vendor" and no search
     * key. Each entry's mobile and vehicle go into the adapter lists. Failures are swallowed with
     * no dialog or message.
     */
    private void venderListing() {
        JSONObject object = new JSONObject();
        JSONObject dataObj = new JSONObject();
        CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        try {
            object.put("mod", "VISITOR_LIST");
            dataObj.put("society_id", societyid);
            dataObj.put("customer_id", customer_Id);
            dataObj.put("visitor_type", "Vendor");
            object.put("data_arr", dataObj);
            RequestQueue queue = getRequestQueue();
            queue.add(new CustomVolleyPostRequest(Request.Method.POST,"https://api.gatekeeper.example/sapi/v3/society-visitor", object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONArray array = response.optJSONObject("data").optJSONArray("success");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.optJSONObject(i);
                                // add(i, …) inserts at index i rather than appending. If the lists
                                // already held [a, b], a response of [c, d] leaves them as [c, d,
                                // a, b].
                                number.add(i, jsonObject.optString("visitor_mobile"));
                                vehicle.add(i, jsonObject.optString("vehicle_number"));
                                Log.e("TAG", "onResponse: " + jsonObject.optString("vehicle_number"));
                                Log.e("TAG", "visitor_mobile: " + jsonObject.optString("visitor_mobile"));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }));
        } catch (Exception e) {

        }
    }


    /**
     * Same VISITOR_LIST query as venderListing, but narrowed by searchKey set to the scanned text.
     * The result fills the form the same way the typed search does.
     */
    private void venderListingSetData(String scannedResult) {
        JSONObject object = new JSONObject();
        JSONObject dataArr = new JSONObject();
        CustomProgressDialog progressDialog = new CustomProgressDialog(this);

        progressDialog.show();

        try {
            object.put("mod", "VISITOR_LIST");
            dataArr.put("society_id", societyid);
            dataArr.put("customer_id", customer_Id);
            dataArr.put("visitor_type", "Vendor");
            dataArr.put("searchKey", scannedResult);
            object.put("data_arr", dataArr);

            RequestQueue queue = getRequestQueue();
            queue.add(new CustomVolleyPostRequest(Request.Method.POST, "https://api.gatekeeper.example/sapi/v3/society-visitor", object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Dismissed before parsing, so the dialog closes even when the body is
                    // malformed and the catch below absorbs the error.
                    progressDialog.dismiss();
                    try {
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONArray array = response.optJSONObject("data").optJSONArray("success");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.optJSONObject(i);
                                venderContactEditText.setText(object1.optString("visitor_mobile"));
                                venderVehicleEditText.setText(object1.optString("vehicle_number"));
                                venderNameEditText.setText(object1.optString("visitor_name"));
                                venderDetailEditText.setText(object1.optString("visitor_desc"));
                                venderTowerEditText.setText(object1.optString("tower_name"));
                                venderFlatEditText.setText(object1.optString("flat_number"));
                                venderPurposeEdittext.setText(object1.optString("visitor_purpose"));
                                intime.setText(object1.optString("in_time"));

                                Date currentTime1 = Calendar.getInstance().getTime();
                                outtime.setText(currentTime1.toString());

                                getpass.setText(object1.optString("gate_pass"));

                                visitor_id = object1.optString("visitor_id");

                                if (!outtime.getText().toString().isEmpty()) {
                                    out.setEnabled(true);
                                } else {
                                    out.setEnabled(false);
                                }
                                // Inserts the entry's "vendor_mobile" value at index i of number,
                                // shifting earlier entries right in the same way as in
                                // venderListing.
                                number.add(i, object1.optString("vendor_mobile"));
                                number.contains(object1.optString("vendor_mobile"));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Unlike the typed search, a failed scan lookup only closes the dialog and
                    // shows no connection message.
                    progressDialog.dismiss();
                }
            }));
        } catch (Exception e) {
        }
    }

    /**
     * Public View-taking handler that delegates to venderOut.
     */
    public void VenderOut(View view) {
        venderOut();
    }

    /**
     * Posts VISITOR_PASS_OUT with the ids from onCreate and the visitor_id left by the last
     * lookup. The dialog is shown before the body is built.
     */
    private void venderOut() {
        JSONObject object = new JSONObject();
        JSONObject dataArr = new JSONObject();

        CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        try {
            object.put("mod", "VISITOR_PASS_OUT");

            dataArr.put("society_id", societyid);
            dataArr.put("customer_id", customer_Id);
            dataArr.put("guard_id", guardid);
            dataArr.put("visitor_id", visitor_id);
            object.put("data_arr", dataArr);

            RequestQueue queue = getRequestQueue();
            queue.add(new CustomVolleyPostRequest(Request.Method.POST, "https://api.gatekeeper.example/sapi/v3/society-visitor", object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        // Success shows a toast and closes the screen. Any other status shows the
                        // server's status_message, and optString gives an empty alert text if that
                        // field is absent.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            Toast.makeText(VenderPassList.this, "Successfuly out", Toast.LENGTH_SHORT).show();
                            finish();


                        } else {
                            String message = response.optString("status_message");
                            Dialogs.showAlert(VenderPassList.this, message);

                        }

                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure closes the dialog and is reported like the search request.
                    progressDialog.dismiss();
                    Dialogs.showNoConnectionDialog(VenderPassList.this);
                }
            }));
        } catch (Exception e) {

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled scan or a result for another request code leaves the
        // cleared form untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == QR_SCAN_REQUEST_CODE) {

            // The scanner screen hands its result over through shared preferences
            scannedCodeTxt = GlobalMethods.getFromSharedPreferences(VenderPassList.this, "ScannedQRData");
            scannedCode.setText(scannedCodeTxt);
            // The same text is shown in scannedCode and used as the search key. Nothing is sent if
            // the stored value is empty, beyond what venderListingSetData does with it.
            venderListingSetData(scannedCodeTxt);
        }
    }

    /**
     * An instance field used both to launch the scanner and to recognise its result, so both uses
     * always see the same value.
     */
    private int QR_SCAN_REQUEST_CODE = 101;

    /**
     * Clears the form before scanning so that a scan with no match does not leave the previous
     * visitor's details on screen. visitor_id is reset and the out button disabled here.
     */
    public void onScanCodeClick(View view) {
        visitor_id = null;
        out.setEnabled(false);
        venderContactEditText.setText("");
        venderVehicleEditText.setText("");
        venderNameEditText.setText("");
        venderDetailEditText.setText("");
        venderTowerEditText.setText("");
        venderFlatEditText.setText("");
        venderPurposeEdittext.setText("");
        intime.setText("");
        outtime.setText("");
        getpass.setText("");
        // Launched for a result so that onActivityResult is called with this request code when the
        // scanner screen returns.
        Intent intent = new Intent(this, ScanQrScreen.class);
        startActivityForResult(intent, QR_SCAN_REQUEST_CODE);
    }

    /**
     * Opens the profile screen on top of this one without finishing it, so back returns here with
     * the form intact.
     */
    public void openProfile(View view) {
        startActivity(new Intent(VenderPassList.this, ProfileScreen.class));
    }
}
