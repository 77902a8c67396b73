/*
 * Lets a guard check a visitor vehicle and link visitor details to a scanned pass. Typing at least
 * four characters of a vehicle number, or scanning a pass, sends a VISITOR_CHECK search. The
 * results, reduced to one entry per vehicle number, appear in a selection dialog. After a scan,
 * getDetails asks whether the pass is already tagged and sets passTagged, which onUpdate reads to
 * choose DELETE_VISITOR or ADD_VISITOR. The scanned code in scannedCodeTxt serves as the search
 * key, the details path segment and the pass_id.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.SelectVisitorVehicleAdapter;
import in.shopview.smartsavanaguard.models.SelectVehicleListDataModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyGetRequest;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitorVehicleCheckScreen extends BaseActivity {

    /**
     * Request code matched in onActivityResult; only a RESULT_OK result with this code starts the
     * lookups.
     */
    private int QR_SCAN_REQUEST_CODE = 100;
    private TextView scannedCode;
    private String scannedCodeTxt;
    private TextInputEditText visitorName;
    private TextInputEditText mobileNumber;
    private TextInputEditText visitLocation;
    private TextInputEditText vehicleNumber;
    private MaterialButton update;
    private TextView passStatus;
    private TextView titleView;

    /**
     * Becomes true once getDetails gets a successful response for the current pass. Each new scan
     * resets it, and onUpdate reads it to pick the request mode.
     */
    private boolean passTagged = false;
    /**
     * Holds the latest search results. It is rebuilt on each 200 response and handed to the
     * selection dialog.
     */
    private ArrayList<SelectVehicleListDataModel> vehicleListDataModels;
    private String customer_Id;
    private String societyid;
    /**
     * The button text as the layout sets it, kept so that a new scan can restore it after
     * getDetails relabels the button DELETE VISITOR.
     */
    private CharSequence updateLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitor_vehicle_check);
        vehicleListDataModels = new ArrayList<>();
        titleView = findViewById(R.id.titleView);
        scannedCode = findViewById(R.id.scannedCode);
        passStatus = findViewById(R.id.passStatus);
        update = findViewById(R.id.update);
        visitorName = findViewById(R.id.visitorName);
        mobileNumber = findViewById(R.id.mobileNumber);
        visitLocation = findViewById(R.id.visitLocation);
        vehicleNumber = findViewById(R.id.vehicleNumber);
        // Captured before any relabelling, so it holds the layout's own label.
        updateLabel = update.getText();

        enableProfileIcon();

        titleView.setText("Check Visitor Vehicle");

        customer_Id = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);
        // Read once here, so every VISITOR_CHECK search sends the society and customer present
        // when the screen opened.
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");

        vehicleNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String vehicle = s.toString();
                // search once after the first four characters, then stop listening
                if (vehicle.length()>=4) {
                    // For example, typing "KA01" sends one search with "KA01", and pasting
                    // "KA01AB" sends one search with the whole text.
                    vehicleListingSetData(vehicle);
                    // Without this removal, every further keystroke would send another
                    // VISITOR_CHECK search and open another selection dialog. Because it is
                    // removed, clearing and retyping the field searches nothing more in this
                    // activity instance.
                    vehicleNumber.removeTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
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
        if (resultCode == RESULT_OK && requestCode == QR_SCAN_REQUEST_CODE) {
            scannedCodeTxt = GlobalMethods.getFromSharedPreferences(this, "ScannedQRData");
            scannedCode.setText(scannedCodeTxt);
            // State from the previous pass is reset first, so a pass that getDetails does not
            // confirm stays in ADD mode with the original label.
            passTagged = false;
            passStatus.setText("");
            update.setText(updateLabel);
            // Both requests are queued independently: the vehicle search uses the scanned text as
            // its searchKey, and getDetails may switch the pass to DELETE mode whenever its answer
            // arrives.
            vehicleListingSetData(scannedCodeTxt);
            getDetails();


        }
    }


    public void onScanCodeClick(View view) {
        startActivityForResult(new Intent(this, ScanQrScreen.class), QR_SCAN_REQUEST_CODE);
    }

    public void openProfile(View view) {
        startActivity(new Intent(this, ProfileScreen.class));
    }


    /**
     * Posts the form fields with the scanned pass id. The mod is DELETE_VISITOR when getDetails
     * marked the pass as in use, otherwise ADD_VISITOR. Field values go as typed, including empty
     * strings.
     */
    public void onUpdate(View view) {

        try {
            JSONObject postDataparams = new JSONObject();
            if (passTagged)
                postDataparams.put("mod", "DELETE_VISITOR");
            else
                postDataparams.put("mod", "ADD_VISITOR");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pass_id", scannedCodeTxt);
            jsonObject.put("visitor_name", visitorName.getText().toString());
            jsonObject.put("mobile", mobileNumber.getText().toString());
            jsonObject.put("location", visitLocation.getText().toString());
            jsonObject.put("vehicle_number", vehicleNumber.getText().toString());

            postDataparams.put("data_arr", jsonObject);


            RequestQueue queue1 = getRequestQueue();
            CustomVolleyPostRequest req = CustomVolleyPostRequest.createCustomVolleyPostRequest(this, "Please wait...", "https://portal.example/sapi/v3/visitor-vehicle-tag", postDataparams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // On status 200 the same confirmation dialog appears in both modes, and its OK
                    // button closes the dialog and then the activity. Other statuses show
                    // status_message and keep the form open.
                    if (response.optString("status").equalsIgnoreCase("200")) {

                        View dialogView = View.inflate(VisitorVehicleCheckScreen.this, R.layout.dialog_alert_info, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(VisitorVehicleCheckScreen.this);
                        builder.setView(dialogView);
                        AlertDialog alertDialog = builder.create();
                        // A transparent window background makes the inflated layout's own
                        // background the visible dialog shape.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();
                        TextView message = dialogView.findViewById(R.id.message);
                        message.setText("Visitor Info Saved with Pass!");
                        dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                finish();
                            }
                        });

                    } else {
                        Dialogs.showAlert(VisitorVehicleCheckScreen.this, response.optString("status_message"));
                    }

                }
            }, new Response.ErrorListener() {
                // Transport failures are ignored here; no message appears.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            queue1.add(req);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the scanned pass. The server answers a tagged pass with its details and an untagged
     * one with an HTTP 404, so a successful response marks the pass as in use and switches the
     * button to delete.
     */
    private void getDetails() {
        try {
            // The scanned code becomes the last path segment without any encoding.
            String url = "https://portal.example/sapi/v3/get-visitor-details/" + scannedCodeTxt;
            RequestQueue queue = getRequestQueue();
            StringRequest req = CustomVolleyGetRequest.createCustomVolleyGetRequest(this, "Please wait...", Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Any successful response marks the pass as in use, whatever its body
                        // holds; the body is never parsed.
                        passStatus.setText("Pass currently in use!");
                        passTagged = true;
                        update.setText("DELETE VISITOR");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // Errors are silent, so an unreachable server looks the same as an untagged pass
                // and ADD mode stays.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            // The timeout is 30 seconds. With a maximum retry count of -1, Volley never retries,
            // because it retries only while the retry count stays at or below that limit.
            req.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(req);


        } catch (Exception e) {

        }
    }

    /**
     * Posts {mod: VISITOR_CHECK, data_arr: {society_id, customer_id, searchKey}}. On status 200 it
     * rebuilds vehicleListDataModels and opens the selection dialog. It is called from the text
     * watcher with the typed text and after a scan with the scanned code.
     */
    private void vehicleListingSetData(String value) {

        Log.e("", "vehicleListingSetData: "+ value );

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();

        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        // Shown before the try so it also covers building the request; either listener dismisses
        // it.
        progressDialog.show();
        try {
            jsonObject.put("mod", "VISITOR_CHECK");
            jsonObject1.put("society_id", societyid);
            jsonObject1.put("customer_id", customer_Id);
            jsonObject1.put("searchKey", value);

            jsonObject.put("data_arr", jsonObject1);

            RequestQueue queue1 = getRequestQueue();
            CustomVolleyPostRequest req1 = new CustomVolleyPostRequest(Request.Method.POST, "https://portal.example/sapi/v3/society-visitor", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONArray resultarr = response.optJSONObject("data").optJSONArray("success");
                            // Cleared only inside the 200 branch, so a failed or non-200 search
                            // keeps the previous results and opens no dialog.
                            vehicleListDataModels.clear();
                            // Tracks the vehicle numbers already taken from this response, so the
                            // first record for each number wins. For example, records with numbers
                            // X, Y, X give two rows, and X comes from the first record.
                            ArrayList<String> vehicleNumbers = new ArrayList<>();
                            for (int y = 0; y < resultarr.length(); y++) {
                                JSONObject visitor = resultarr.optJSONObject(y);


                                String name = visitor.optString("visitor_name");
                                String mobile = visitor.optString("visitor_mobile");
                                String flat_number = visitor.optString("flat_number");

                                String vahicle_number = visitor.optString("vehicle_number");
                                SelectVehicleListDataModel selectVehicleListDataModel = new SelectVehicleListDataModel();
                                selectVehicleListDataModel.setVisitorName(name);
                                selectVehicleListDataModel.setVisitorMobile(mobile);
                                selectVehicleListDataModel.setVisitorLocation(flat_number);
                                selectVehicleListDataModel.setVisitorVehicle(vahicle_number);
                                // Overwrites the location set above with flat and tower joined by
                                // "/". Flat 101 in tower B gives "101/B", and a missing tower
                                // gives "101/".
                                selectVehicleListDataModel.setVisitorLocation(flat_number +"/"+visitor.optString("tower_name"));

                                if (!vehicleNumbers.contains(vahicle_number)) {
                                    vehicleNumbers.add(vahicle_number);
                                    vehicleListDataModels.add(selectVehicleListDataModel);
                                }

                            }
                            // Runs even when the array is empty, which opens a dialog with no
                            // rows.
                            selectVehicle(VisitorVehicleCheckScreen.this, vehicleListDataModels);
                        }


                    } catch (Exception e){

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            })
                    ;
            queue1.add(req1);


        } catch (Exception e) {
        }
    }

    /**
     * Dials at once when the call permission is granted; otherwise the dialer opens with the
     * number. The number is dialled exactly as typed.
     */
    public void onCall(View view) {
        Intent intent = new Intent(GlobalMethods.callAction(this));
        // The number goes into the URI without trimming, so an empty field gives "tel:" with no
        // number.
        intent.setData(Uri.parse("tel:"+mobileNumber.getText().toString()));
        startActivity(intent);
    }

    /**
     * Opens a dialog over the host screen listing the given vehicles. The adapter receives the
     * dialog itself, and a pick fills the host's visitor fields.
     */
    static void selectVehicle(Activity host, ArrayList<SelectVehicleListDataModel> vehicles) {
        try {
            // Reuses the select_society layout and retitles it below for vehicles.
            View view = View.inflate(host, R.layout.select_society, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(host);
            builder.setView(view);
            AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView tittle = view.findViewById(R.id.tittle);

            tittle.setText("Select Vehicle No.");
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);


            // The list passed in is the caller's own instance, not a copy. When called from
            // vehicleListingSetData, that is vehicleListDataModels, which the next 200 search
            // clears and refills.
            SelectVisitorVehicleAdapter selectVisitorVehicleAdapter = new SelectVisitorVehicleAdapter(host, vehicles,dialog);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(host);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(selectVisitorVehicleAdapter);
            selectVisitorVehicleAdapter.notifyDataSetChanged();

            dialog.show();

        } catch (Exception e) {
            // Any failure while building the dialog is printed, and no dialog appears.
            e.printStackTrace();
        }

    }
}
