/*
 * Lets a guard assign gate-in, forced gate-in or relocation duty to another guard at a chosen
 * society location, using JSON POST requests through the shared Volley queue. The guard is found
 * by scanning a QR code or typing a card number. Both routes end in getStaffDetail, which fills
 * the name, mobile and photo and records duty_guard_id and redcountnew. Choosing a location takes
 * two steps: towerApiData fills the group spinner with the keys of the master-list response, and
 * each group pick runs locationApi to fill the location spinner and the name-to-id map that sets
 * duty_location_id. assignDuty and assignRelocationDuty then post these shared fields, so the
 * lookup and a location pick must come first.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the state built up across the lookup and location requests; the request callbacks run on
 * the main thread and write these fields directly.
 */
public class GuardGateInActivity extends BaseActivity {


    /**
     * Request code shared by onCodeOut and onActivityResult; only a result carrying this code
     * together with RESULT_OK triggers a guard lookup.
     */
    private int QR_SCAN_REQUEST_CODE = 100;
    /**
     * duty_guard_id comes from the guard_id in the last successful GUARD_DETAIL response, and
     * duty_location_id from the location spinner. Both stay null until those steps run, and the
     * duty requests send them as they are.
     */
    private String scannedCodeTxt, duty_guard_id,duty_location_id;
    /**
     * profileimagess keeps the last looked-up profile image URL for zoomphotoStaff; guardid is the
     * signed-in guard read from preferences.
     */
    String profileimagess,guardid;
    /**
     * redcountnew is "yes" or "no" after a lookup and null before one; temperature and
     * guardremarkstring are re-read from the inputs on every gate-in request.
     */
    String residentId, staff_id, temperature, guardremarkstring,redcountnew;
    TextInputEditText guardmobile, guardname;
    SimpleDraweeView staffimage;
    String societyid;
    TextInputEditText tempratureedit, guardremarkedit;
    Spinner spinner,locationgroupspinner;
    private String locationgroupseleted;
    TextView titileview;
    /**
     * grouplist starts with the placeholder "Select Location" followed by the group names;
     * towerlist holds the location names of the chosen group.
     */
    private List<String> towerlist , grouplist;
    /**
     * towerHashMap maps each location name to its location_id, so the spinner can show names while
     * the requests send ids.
     */
    private HashMap<String, String> towerHashMap,towerHashMapgroup;
    /**
     * Both adapters are created inside request responses, so each stays null until its response
     * arrives and parses.
     */
    ArrayAdapter<String> dataAdapter,dataAdaptergroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_gate_in);
        enableProfileIcon();


        guardname = findViewById(R.id.guardname);
        guardmobile = findViewById(R.id.guardmobileNumber);
        staffimage = findViewById(R.id.staffimage);

        // Session values are read from shared preferences before towerApiData runs, because its
        // request body needs societyid.
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(this, "residentId");
         guardid = GlobalMethods.getFromSharedPreferences(this, "guard_id");
        staff_id = GlobalMethods.getFromSharedPreferences(this, "staff_id");
        tempratureedit = findViewById(R.id.stafftemprature);
        guardremarkedit = findViewById(R.id.guardremarkedit);
        spinner = findViewById(R.id.spinnertowerlocation);
        titileview = (TextView) findViewById(R.id.titleView);
        titileview.setText("Assign Duty");

        locationgroupspinner = findViewById(R.id.spinnergrouplocation);
        towerlist = new ArrayList<>();
        grouplist = new ArrayList<>();
        towerHashMap = new HashMap<>();
        towerHashMapgroup = new HashMap<>();
        // The placeholder is added before the response appends group names, so it stays at
        // position 0.
        grouplist.add("Select Location");

        // The listeners below are attached after this request is queued, but the response is
        // delivered later on the main thread, so the group spinner already has its listener when
        // its adapter is set.
        towerApiData();


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // getSelectedItem returns the location name, which is then looked up in
                // towerHashMap; a name missing from the map gives a null location id. Example:
                // picking Main Gate while the map holds Main Gate to 7 sets duty_location_id to 7.
                String selectedLocationId = towerHashMap.get(parent.getSelectedItem());
                duty_location_id = selectedLocationId;
                Log.e("TAG", "onItemSelected: "+selectedLocationId );
                Log.e("TAG", "onItemSelected: "+ towerHashMap+ towerlist);
                dataAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        locationgroupspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every group pick, including the placeholder, discards the current tower data and
                // refetches the master list for that group name.
                locationgroupseleted = parent.getSelectedItem().toString();
                towerlist = new ArrayList<>();
                towerHashMap.clear();
                dataAdaptergroup.notifyDataSetChanged();
                locationApi(locationgroupseleted);
                Log.e("TAG", "onItemSelected: "+locationgroupseleted );
                dataAdaptergroup.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * redcountnew is written only by getStaffDetail. Before any lookup it is null,
     * equalsIgnoreCase(null) returns false, and the plain gate-in request is sent.
     */
    public void assignDuty(View view) {
        // guards with red-out entries need a forced gate-in
        if ("yes".equalsIgnoreCase(redcountnew)){
            getStaffDetaildforce();
        }else {
            getStaffDetaild();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The scanner screen hands back its code through the ScannedQRData preference, not through
        // the result intent.
        if (resultCode == RESULT_OK && requestCode == QR_SCAN_REQUEST_CODE) {
            scannedCodeTxt = GlobalMethods.getFromSharedPreferences(this, "ScannedQRData");
            Log.e("", "onActivityResult: " + scannedCodeTxt);
            getStaffDetail(scannedCodeTxt);
        }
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


    /**
     * Posts GUARD_GATE_IN for the looked-up guard at the selected location; the looked-up id goes
     * under guard_id and the signed-in guard's id under duty_guard_id.
     */
    private void getStaffDetaild() {

        // The inputs are read at send time, so an empty field is sent as an empty string.
        temperature = tempratureedit.getText().toString();
        guardremarkstring = guardremarkedit.getText().toString();
        CustomProgressDialog progres = new CustomProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        JSONObject dataobj = new JSONObject();
        CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        // Only progressDialog is shown. Both callbacks dismiss it first, so it closes even when
        // parsing the response throws.
        progressDialog.show();
        try {
            jsonObject.put("mod", "GUARD_GATE_IN");
            dataobj.put("society_id", societyid);
            dataobj.put("guard_id", duty_guard_id);
            dataobj.put("duty_guard_id", guardid);
            dataobj.put("location_id",duty_location_id);
            dataobj.put("temperature", temperature);
            dataobj.put("remark_comment", guardremarkstring);
            jsonObject.put("data_arr", dataobj);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Each request uses the screen's shared Volley queue.
        RequestQueue RequestQueue = getRequestQueue();
        // Gate-in, forced gate-in, lookup and relocation all post to this society-guard endpoint;
        // they differ only in mod and data_arr.
        String urlsend = "https://guard-portal.example/sapi/v3/society-guard";
        CustomVolleyPostRequest stringRequest = new CustomVolleyPostRequest(Request.Method.POST, urlsend, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            progres.dismiss();
                            Log.e("TAG", "onResponse: " + response);
                            String status = response.optString("status");
                            // optString turns a numeric status into text, so a status of 200
                            // matches whether it is sent as a number or as a string.
                            if (response.optString("status").equalsIgnoreCase("200")) {
                                JSONObject dataobj = response.optJSONObject("data").optJSONObject("success");
                                try {

                                    Toast.makeText(GuardGateInActivity.this, "Successfully Duty Assigned", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // On success the screen closes, leaving the Toast as the only
                                // confirmation.
                                finish();

                            } else if (status.equals("406")) {

                            }
                            String status_message = response.optString("status_message");
                            // This check runs for every response, including 200. An alert appears
                            // whenever status_message is not exactly Success, and a missing
                            // message gives an alert with empty text.
                            if (!status_message.equals("Success")) {

                                Dialogs.showAlert(GuardGateInActivity.this, status_message);

                            }
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError err) {
                // A network or HTTP error only closes the dialogs; no message is shown and the
                // screen stays open.
                err.printStackTrace();
                progres.dismiss();
                progressDialog.dismiss();
            }
        });
        RequestQueue.add(stringRequest);




    }


    /**
     * Uses the same body and response handling as getStaffDetaild but with mod
     * GUARD_FORCE_GATE_IN; assignDuty picks it for guards with red-out entries. Success closes the
     * screen without a Toast.
     */
    private void getStaffDetaildforce() {

        temperature = tempratureedit.getText().toString();
        guardremarkstring = guardremarkedit.getText().toString();
        CustomProgressDialog progres = new CustomProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        JSONObject dataobj = new JSONObject();
        CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        try {
            jsonObject.put("mod", "GUARD_FORCE_GATE_IN");
            dataobj.put("society_id", societyid);
            dataobj.put("guard_id", duty_guard_id);
            dataobj.put("duty_guard_id", guardid);
            dataobj.put("location_id",duty_location_id);
            dataobj.put("temperature", temperature);
            dataobj.put("remark_comment", guardremarkstring);
            jsonObject.put("data_arr", dataobj);
        }catch (Exception e){
            e.printStackTrace();
        }

        RequestQueue RequestQueue = getRequestQueue();
        String urlsend = "https://guard-portal.example/sapi/v3/society-guard";
        CustomVolleyPostRequest stringRequest = new CustomVolleyPostRequest(Request.Method.POST, urlsend, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            progres.dismiss();
                            Log.e("TAG", "onResponse: " + response);
                            String status = response.optString("status");
                            if (response.optString("status").equalsIgnoreCase("200")) {
                                JSONObject dataobj = response.optJSONObject("data").optJSONObject("success");
                                finish();

                            } else if (status.equals("406")) {

                            }
                            String status_message = response.optString("status_message");
                            if (!status_message.equals("Success")) {

                                Dialogs.showAlert(GuardGateInActivity.this, status_message);

                            }
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError err) {
                err.printStackTrace();
                progres.dismiss();
                progressDialog.dismiss();
            }
        });
        RequestQueue.add(stringRequest);




    }



    /**
     * Looks up a guard by the scanned or typed code and fills the screen; the code is also stored
     * under the searchkey preference before the request is sent.
     */
    private void getStaffDetail(String searchkey) {


        CustomProgressDialog progres = new CustomProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        JSONObject dataobj = new JSONObject();
        CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        GlobalMethods.saveValueInSharedPreferences(GuardGateInActivity.this, "searchkey", searchkey);

        try {
            jsonObject.put("mod", "GUARD_DETAIL");
            dataobj.put("society_id", societyid);
            // The search code itself is sent as guard_id.
            dataobj.put("guard_id", searchkey);
            jsonObject.put("data_arr", dataobj);
        }catch (Exception e){
            e.printStackTrace();
        }

        RequestQueue RequestQueue = getRequestQueue();
        String urlsend = "https://guard-portal.example/sapi/v3/society-guard";
        CustomVolleyPostRequest stringRequest = new CustomVolleyPostRequest(Request.Method.POST, urlsend, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            progres.dismiss();
                            Log.e("TAG", "onResponse: " + response);
                            String status = response.optString("status");
                            // Only a 200 status fills the screen; any other status leaves the
                            // earlier values in place, including redcountnew and duty_guard_id
                            // from a previous lookup.
                            if (response.optString("status").equalsIgnoreCase("200")) {
                                JSONObject dataobj = response.optJSONObject("data").optJSONObject("success");
                                Log.e("", "onResponse: "+ dataobj );

                                String guard_name =  dataobj.optString("guard_name");
                                // The staff_id read from preferences is overwritten here, and
                                // duty_guard_id takes the same id, which the later duty requests
                                // send.
                                staff_id =  dataobj.optString("guard_id");
                                duty_guard_id =  dataobj.optString("guard_id");
                                String guard_mobile =  dataobj.optString("guard_mobile");
                                profileimagess  =  dataobj.optString("profile_image");
                                // The same URL is kept in profileimagess so the zoom dialog can
                                // load it again.
                                staffimage.setImageURI(Uri.parse(dataobj.optString("profile_image")));
                                guardname.setText(guard_name + "");
                                guardmobile.setText(guard_mobile + "");
                                // A missing or non-numeric red_out_count reads as 0, so
                                // redcountnew becomes "no" for this guard.
                                int red_out_count = dataobj.optInt("red_out_count");

                                if (red_out_count > 0){
                                    redcountnew = "yes";
                                }else {
                                    redcountnew = "no";
                                }
                                // Keeps the soft keyboard hidden for this window once a guard has
                                // been loaded.
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                            } else if (status.equals("406")) {

                            }
                            String status_message = response.optString("status_message");
                            if (!status_message.equals("Success")) {

                                Dialogs.showAlert(GuardGateInActivity.this, status_message);

                            }
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError err) {
                err.printStackTrace();
                progres.dismiss();
                progressDialog.dismiss();
            }
        });
        RequestQueue.add(stringRequest);




    }

    /**
     * Lets the user type a card number instead of scanning; the entered code goes into the same
     * lookup as a scan.
     */
    public void onEnterCard(View view) {
        View dialogView = View.inflate(this, R.layout.staffcardenter, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MaterialButton okButton = dialogView.findViewById(R.id.okButton);
        AppCompatEditText textcode = dialogView.findViewById(R.id.cardnumberstaff);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = textcode.getText().toString();
                // Only an exactly empty entry is rejected; a code of spaces still goes to the
                // lookup.
                if (code.equals("")){
                    Dialogs.showAlert(GuardGateInActivity.this, "Please Enter Card Number");
                }else {
                    getStaffDetail(code);
                }

               // The dialog closes in both branches, so after the empty-entry alert the user must
               // open it again.
               alertDialog.dismiss();
            }
        });
        alertDialog.show();


    }


    /**
     * Refetches the society location master list and fills the location spinner from the array
     * stored under grouptype.
     */
    public void locationApi(String grouptype) {

        JSONObject jsonObject = new JSONObject();
        JSONObject dataobj = new JSONObject();
        CustomProgressDialog progres = null;

        try {
            progres = new CustomProgressDialog(this);
            jsonObject.put("mod", "SOCIETY_LOCATION");
            dataobj.put("society_id", societyid);

            jsonObject.put("data_arr", dataobj);




        } catch (Exception e) {
        }

        RequestQueue requestQueue = getRequestQueue();

        CustomVolleyPostRequest stringRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://guard-portal.example/sapi/v3/master-list", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Log.e("", "onRespone main: " + response.toString());
                            // If data or success is missing, this line throws and the catch leaves
                            // the location spinner on its current adapter.
                            JSONObject dataobjresponse = response.optJSONObject("data").optJSONObject("success");
                            JSONArray jsonArray = dataobjresponse.optJSONArray("Tower");
                            // Only the latest selected group fills the tower list, starting empty.
                            if (!grouptype.equals(locationgroupseleted)) {
                                return;
                            }
                            towerlist = new ArrayList<>();
                            towerHashMap.clear();
                            // A grouptype with no array under that key, such as the placeholder
                            // when the response has no such key, makes optJSONArray return null;
                            // the loop then throws and no new adapter is set.
                            JSONArray jsonArray3 = dataobjresponse.optJSONArray(grouptype);
                            for (int i = 0; i < jsonArray3.length(); i++) {
                                Log.e("TAG", "onResponsejsonArray3: "+jsonArray3  );
                                JSONObject jsonObject1 = jsonArray3.optJSONObject(i);
                                // Example: [{location_name Main Gate, location_id 7}] gives
                                // towerlist [Main Gate] and the map entry Main Gate to 7. A
                                // duplicate name appears twice in the list, but the map keeps only
                                // the last id, so both entries resolve to that id.
                                towerlist.add(i, jsonObject1.optString("location_name"));
                                towerHashMap.put(jsonObject1.optString("location_name"), jsonObject1.optString("location_id"));
                            }

                            // A fresh adapter is installed because towerlist was replaced with a
                            // new list object rather than cleared, so the old adapter still wraps
                            // the previous list.
                            dataAdapter = new ArrayAdapter<String>(GuardGateInActivity.this, android.R.layout.simple_spinner_item, towerlist);
                            dataAdapter.setDropDownViewResource(R.layout.spinneritem);
                            spinner.setAdapter(dataAdapter);


                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }


                }, new Response.ErrorListener() {


            // Network errors are ignored, so the location spinner keeps what it showed.
            @Override
            public void onErrorResponse(VolleyError err) {

            }
        });

        requestQueue.add(stringRequest);

    }

    /**
     * Fills the group spinner from the key names of the success object; it runs once, from
     * onCreate.
     */
    public void towerApiData() {

        JSONObject jsonObject = new JSONObject();
        JSONObject dataobj = new JSONObject();
        CustomProgressDialog progres = null;

        try {
            progres = new CustomProgressDialog(this);
            jsonObject.put("mod", "SOCIETY_LOCATION");
            dataobj.put("society_id", societyid);

            jsonObject.put("data_arr", dataobj);




        } catch (Exception e) {
        }

        RequestQueue requestQueue = getRequestQueue();

        CustomVolleyPostRequest stringRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://guard-portal.example/sapi/v3/master-list", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Log.e("", "onRespone main: " + response.toString());
                            JSONObject dataobjresponse = response.optJSONObject("data").optJSONObject("success");

                            // names() is fetched on every pass but always holds the same keys.
                            // Example: for a success object with keys Tower and Gate, those two
                            // names are appended after Select Location.
                            for (int i = 0; i < dataobjresponse.length(); i++) {
                                JSONArray names = dataobjresponse.names();
                                grouplist.add(names.getString(i));

                            }

                            dataAdaptergroup = new ArrayAdapter<String>(GuardGateInActivity.this, android.R.layout.simple_spinner_item, grouplist);
                            dataAdaptergroup.setDropDownViewResource(R.layout.spinneritem);
                            locationgroupspinner.setAdapter(dataAdaptergroup);


                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }


                }, new Response.ErrorListener() {


            // On failure the group spinner never gets an adapter, so no group can be picked and no
            // locations load.
            @Override
            public void onErrorResponse(VolleyError err) {

            }
        });

        requestQueue.add(stringRequest);

    }


    public void openProfile(View view) {

        startActivity(new Intent(this, ProfileScreen.class));
    }

    /**
     * Starts the QR scanner; its result comes back through onActivityResult.
     */
    public void onCodeOut(View view) {
        Intent i = new Intent(this, ScanQrScreen.class);
        startActivityForResult(i, QR_SCAN_REQUEST_CODE);
    }

    /**
     * Shows the last looked-up profile photo enlarged in a dialog with a transparent background.
     */
    public void zoomphotoStaff(View view) {
        View dialogview2 = View.inflate(this, R.layout.zoomimagedialoge, null);
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        builder2.setView(dialogview2);
        final AlertDialog alertDialog2 = builder2.create();
        alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog2.show();
        View ok = dialogview2.findViewById(R.id.ok);
        ImageView zoomPhoto = dialogview2.findViewById(R.id.profileimage);
        // A fixed image URL is set first; Glide then loads profileimagess into the same view and
        // replaces that image once the load finishes.
        zoomPhoto.setImageURI(Uri.parse("https://guard-portal.example//image//data//media_temp//1574496118650vendor_1332015dd8e7799f6f8.jpg"));
        Glide.with(this).load(profileimagess).into(zoomPhoto);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
            }
        });

    }

    /**
     * Relocation uses the same looked-up guard and selected location as assignDuty but ignores
     * redcountnew.
     */
    public void assignRelocationDuty(View view) {
        relocationduty();
    }


    /**
     * Posts GUARD_RELOCATION with the same id fields as a gate-in but no temperature or remark.
     * Success shows a Toast and closes the screen, and any status_message other than Success is
     * shown in an alert.
     */
    private void relocationduty() {

        CustomProgressDialog progres = new CustomProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        JSONObject dataobj = new JSONObject();
        CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        try {
            jsonObject.put("mod", "GUARD_RELOCATION");
            dataobj.put("society_id", societyid);
            dataobj.put("guard_id", duty_guard_id);
            dataobj.put("duty_guard_id", guardid);
            dataobj.put("location_id",duty_location_id);
            jsonObject.put("data_arr", dataobj);
        }catch (Exception e){
            e.printStackTrace();
        }

        RequestQueue RequestQueue = getRequestQueue();
        String urlsend = "https://guard-portal.example/sapi/v3/society-guard";
        CustomVolleyPostRequest stringRequest = new CustomVolleyPostRequest(Request.Method.POST, urlsend, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            progres.dismiss();
                            Log.e("TAG", "onResponse: " + response);
                            String status = response.optString("status");
                            if (response.optString("status").equalsIgnoreCase("200")) {
                                JSONObject dataobj = response.optJSONObject("data").optJSONObject("success");
                                Toast.makeText(GuardGateInActivity.this, "Successfully Duty Relocation Assigned", Toast.LENGTH_SHORT).show();
                                finish();

                            } else if (status.equals("406")) {

                            }
                            String status_message = response.optString("status_message");
                            if (!status_message.equals("Success")) {

                                Dialogs.showAlert(GuardGateInActivity.this, status_message);

                            }
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError err) {
                err.printStackTrace();
                progres.dismiss();
                progressDialog.dismiss();
            }
        });
        RequestQueue.add(stringRequest);
    }
}
