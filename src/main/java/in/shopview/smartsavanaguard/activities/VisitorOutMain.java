/*
 * Lets a guard find visitors and mark one as out. A vehicle number, a mobile number or a scanned
 * QR code is posted as a SOCIETY_VISITOR_LIST search to the society-visitor endpoint. Each
 * returned record becomes a VisitorListOutModel in visiterlist, and the RecyclerView adapter
 * displays that same list instance. The society, guard and customer ids are read once in onCreate
 * and reused by every request. guestOut posts VISITOR_PASS_OUT with the current visitor_id and
 * closes the screen when the server reports status 200.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.VisitorListOutAdapter;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.models.VisitorListOutModel;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitorOutMain extends BaseActivity {
    /**
     * Request code for the scanner launch; onActivityResult reacts only to a RESULT_OK result that
     * carries this value.
     */
    private int QR_SCAN_REQUEST_CODE = 101;
    private boolean passTagged = false;
    private String scannedCodeTxt;
    private TextView scannedCode;
    private String customer_Id;
    private AppCompatEditText guestMobile;

    private String societyid, visitor_id, residentId, addressid, guardid;
    private AppCompatEditText guestvehiclenum;
    private TextInputEditText guestName;
    /**
     * Backing list shared with viAdapter. The adapter is built on this same instance, so each add
     * or clear here must be followed by notifyDataSetChanged before the rows update.
     */
    public ArrayList<VisitorListOutModel> visiterlist;
    public RecyclerView recyclerView;
    public VisitorListOutAdapter viAdapter;
    private TextView titleView;

    TextView titileview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_pass_list);
        enableProfileIcon();

        scannedCode = findViewById(R.id.scannedCode);

        visiterlist = new ArrayList<>();

        guestMobile = findViewById(R.id.guestContactEditText);
        guestName = findViewById(R.id.guestNameEditText);
        guestvehiclenum = findViewById(R.id.guestvehicleEditText);
        recyclerView = findViewById(R.id.recyclerViewOut);

        Intent intent = getIntent();
        titileview = findViewById(R.id.titleView);
        // The title comes from the launching intent's "type" extra; when the extra is absent
        // getStringExtra gives null and the TextView shows nothing.
        titileview.setText(intent.getStringExtra("type"));


        // These ids are read from shared preferences once, so every search and pass-out request
        // sends the values that were present when the screen opened.
        addressid = GlobalMethods.getFromSharedPreferences(this, "address_id");
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(this, "residentId");
        guardid = GlobalMethods.getFromSharedPreferences(this, "guard_id");


        customer_Id = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);

        // The adapter gets the activity and the list itself, so filling visiterlist later is how
        // search results reach the screen.
        viAdapter = new VisitorListOutAdapter(this, visiterlist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(viAdapter);


    }

    public void searchVehicle(View view) {

        String vehicleno = guestvehiclenum.getText().toString();

        // An empty field stops here with an alert and sends no request; whitespace such as "  " is
        // not empty and is searched as typed.
        if (vehicleno.isEmpty()) {

            Dialogs.showAlert(this, "Enter Vehicle Number");

        } else {

            // Old results are cleared before the request is sent, so a failed or empty search
            // leaves an empty list instead of the previous results.
            visiterlist.clear();
            viAdapter.notifyDataSetChanged();

            gusetListingdataNew(vehicleno, "VEHICLE");
        }


    }

    public void searchMobile(View view) {
        String mobile = guestMobile.getText().toString();

        if (mobile.isEmpty()) {
            Dialogs.showAlert(this, "Enter Mobile Number");

        } else {

            visiterlist.clear();
            viAdapter.notifyDataSetChanged();
            gusetListingdataNew(mobile, "MOBILE");

        }
    }


    /**
     * Posts {mod: SOCIETY_VISITOR_LIST, data_arr: {society_id, visitor_type: "", searchKey,
     * search_by}}, where search_by is "VEHICLE", "MOBILE" or, for a scanned code, an empty string.
     * The list is not cleared here, so callers that want fresh results clear it first.
     */
    public void gusetListingdataNew(String searchKey, String searchBy) {


        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            CustomProgressDialog progressDialog = new CustomProgressDialog(this);

            jsonObject.put("mod", "SOCIETY_VISITOR_LIST");
            jsonObject1.put("society_id", societyid);
            jsonObject1.put("visitor_type", "");
            jsonObject1.put("searchKey", searchKey);
            jsonObject1.put("search_by", searchBy);
            jsonObject.put("data_arr", jsonObject1);

            RequestQueue queue1 = getRequestQueue();
            // The dialog is shown before the request is queued and is dismissed after the result
            // array is read, in the non-200 branch, or in the error listener.
            progressDialog.show();
            CustomVolleyPostRequest req1 = new CustomVolleyPostRequest(Request.Method.POST, "https://portal.example/sapi/v3/society-visitor", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Status is compared as text ignoring case, and optString turns a numeric
                        // 200 into "200", so a number and a string both pass.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONArray resultarr = response.optJSONObject("data").optJSONArray("success");
                            Log.e("", "onResponse: "+resultarr );
                            progressDialog.dismiss();
                            // optString returns "" for a missing key, so a record that lacks a
                            // field still produces a row with that field blank.
                            for (int y = 0; y < resultarr.length(); y++) {
                                JSONObject visitorJson = resultarr.optJSONObject(y);
                                VisitorListOutModel visitor = new VisitorListOutModel();

                                visitor.setvisitorName(visitorJson.optString("visitor_name"));
                                visitor.setvisitorid(visitorJson.optString("visitor_id"));
                                visitor.setVisitorType(visitorJson.optString("visitor_type"));
                                visitor.setvisitorAddress(visitorJson.optString("visitor_address"));
                                visitor.setvisitorMobile(visitorJson.optString("visitor_mobile"));
                                visitor.setVisitorimage(visitorJson.optString("visitor_image"));
                                visitor.setvisitorVehicletype(visitorJson.optString("vehicle_type"));
                                visitor.setvisitorVehicle(visitorJson.optString("vehicle_number"));
                                visitor.setResidentmobile(visitorJson.optString("reg_mobile"));
                                // optJSONArray returns null when remark_list is absent or is not
                                // an array, so the model can hold a null remark array.
                                visitor.setRemarkarray(visitorJson.optJSONArray("remark_list"));
                                // The whole record is also kept, so fields not copied above can
                                // still be reached from the model.
                                visitor.setRawData(visitorJson);
                                // The inputs are cleared inside the loop, so they empty only when
                                // at least one result comes back.
                                guestvehiclenum.setText("");
                                guestMobile.setText("");

                                // How well duplicates are filtered depends on
                                // VisitorListOutModel's equality; the adapter is notified after
                                // each addition.
                                if (!visiterlist.contains(visitor)) {
                                    visiterlist.add(visitor);
                                    viAdapter.notifyDataSetChanged();
                                }

                            }
                        } else {
                            progressDialog.dismiss();

                        }

                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network or HTTP failure closes the progress dialog and shows the
                    // no-connection dialog, whatever the actual cause.
                    progressDialog.dismiss();
                    Dialogs.showNoConnectionDialog(VisitorOutMain.this);
                }
            });
            queue1.add(req1);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Layout click handler that takes no input of its own and starts the pass-out request.
     */
    public void onSumit(View view) {
        guestOut();
    }




    /**
     * Posts {mod: VISITOR_PASS_OUT, data_arr: {society_id, customer_id, guard_id, visitor_id}}.
     * The progress dialog is shown before the try, so it stays visible while the request runs.
     */
    private void guestOut() {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        try {
            jsonObject.put("mod", "VISITOR_PASS_OUT");
            jsonObject1.put("society_id", societyid);
            jsonObject1.put("customer_id", customer_Id);
            jsonObject1.put("guard_id", guardid);
            jsonObject1.put("visitor_id", visitor_id);
            jsonObject.put("data_arr", jsonObject1);

            RequestQueue queue1 = getRequestQueue();
            CustomVolleyPostRequest req1 = new CustomVolleyPostRequest(Request.Method.POST, "https://portal.example/sapi/v3/society-visitor", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        // On status 200 a short toast appears and the activity finishes, returning
                        // to the previous screen. Any other status keeps the screen open and shows
                        // the server's status_message.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            try {
                                Toast.makeText(VisitorOutMain.this, "Successfully Out", Toast.LENGTH_SHORT).show();
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            finish();
                        } else {
                            Dialogs.showAlert(VisitorOutMain.this, response.optString("status_message"));
                        }
                    } catch (Exception e){
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request only closes the progress dialog; the screen stays open and
                    // no message appears.
                    progressDialog.dismiss();

                }
            });
            queue1.add(req1);

        } catch (Exception e) {
        }

    }

    public void onScanCodeClick(View view) {
        // The scanner is started for a result, and its outcome arrives in onActivityResult under
        // QR_SCAN_REQUEST_CODE.
        startActivityForResult(new Intent(this, ScanQrScreen.class), QR_SCAN_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == QR_SCAN_REQUEST_CODE) {
            // The scanned text is read from shared preferences under ScannedQRData, not from the
            // result intent, so the scanner must store it there before it returns RESULT_OK.
            scannedCodeTxt = GlobalMethods.getFromSharedPreferences(this, "ScannedQRData");
            scannedCode.setText(scannedCodeTxt);
            // The code is searched with an empty search_by, and visiterlist is not cleared first,
            // so new results are added after any earlier ones.
            gusetListingdataNew(scannedCodeTxt, "");

        }
    }

    public void openProfile(View view) {
        startActivity(new Intent(this, ProfileScreen.class));
    }

}
