/*
 * Shows a support screen that lists complaints for the stored society and resident in a
 * RecyclerView. onCreate reads identifiers from shared preferences, wires the list to its adapter,
 * seeds it with two fixed sample complaints and then calls loadComplaints. loadComplaints posts a
 * COMPLAINT_LIST request through the activity's request queue. On a 200 status it appends one
 * model per returned item to the same list the adapter was given. societyid and residentId must be
 * read before loadComplaints runs, because they are copied into the request body.
 */
package in.shopview.smartsavanaguard;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import in.shopview.smartsavanaguard.activities.BaseActivity;
import in.shopview.smartsavanaguard.activities.ProfileScreen;
import in.shopview.smartsavanaguard.adapters.ComplaintHistoryStaffAdapter;
import in.shopview.smartsavanaguard.models.ComplaintHistoryModelSupport;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivitySupport extends BaseActivity {

    TextView titleTextview;

    /**
     * Backing list for the RecyclerView. It is only appended to, first by the two sample entries
     * and then by each parsed server item, and is never cleared in this class.
     */
    private List<ComplaintHistoryModelSupport> complaintHist;
    private ComplaintHistoryStaffAdapter cAdapter;
    private RecyclerView recyclerView;
    private TextView noComplaint;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private String VERSION_CODE_KEY = "latest_app_version";
    String societyid, residentId, guardid, family_id, location_group_id, location_group_id_name, deviceid;
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    int REQUEST_PERMISSIONS = 1;
    SwipeRefreshLayout swipeRefreshLayout;
    int notificationcount;
    String societyName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_support_layout);

        // These shared preference reads fill the fields used later: societyid and residentId go
        // into the request body, and location_group_id_name goes into the title.
        societyName = GlobalMethods.getFromSharedPreferences(MainActivitySupport.this, "societyName");
        residentId = GlobalMethods.getFromSharedPreferences(MainActivitySupport.this, "residentId");
        location_group_id_name = GlobalMethods.getFromSharedPreferences(MainActivitySupport.this, "location_group_id_name");
        location_group_id = GlobalMethods.getFromSharedPreferences(MainActivitySupport.this, "location_group_id");
        guardid = GlobalMethods.getFromSharedPreferences(MainActivitySupport.this, "guard_id");
        societyid = GlobalMethods.getFromSharedPreferences(MainActivitySupport.this, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(MainActivitySupport.this, "residentId");
        family_id = GlobalMethods.getFromSharedPreferences(MainActivitySupport.this, "family_id");
        deviceid = GlobalMethods.getFromSharedPreferences(MainActivitySupport.this, "guard_aso_flag");
        enableProfileIcon();
        titleTextview = findViewById(R.id.titleView);

        // With location_group_id_name "Tower A" the title reads "Smart Savana Support Tower A".
        titleTextview.setText("Smart Savana Support " + location_group_id_name);


        complaintHist = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerViewComplaint);
        swipeRefreshLayout = findViewById(R.id.refreshlost);
        noComplaint = findViewById(R.id.nocomplaint);

        // The adapter is given complaintHist itself, and every later add to that list is followed
        // by notifyDataSetChanged so the rows are redrawn.
        cAdapter = new ComplaintHistoryStaffAdapter(MainActivitySupport.this, complaintHist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(cAdapter);


        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Default values for remote config keys are taken from the remote_config_defaults XML
        // resource, and they are set asynchronously.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);


        String firebase_key = GlobalMethods.getFromSharedPreferences(MainActivitySupport.this, "societyid");

        String firebase_key_resident = GlobalMethods.getFromSharedPreferences(MainActivitySupport.this, "residentId");

        String firebase_key_guard = GlobalMethods.getFromSharedPreferences(MainActivitySupport.this, "guard_id");

        String customer_id = GlobalMethods.getCustomerField(MainActivitySupport.this, User.CUSTOMER_ID);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull only stops the spinner; no request is made, so the list keeps its current
                // rows.
                swipeRefreshLayout.setRefreshing(false);

            }
        });


        // Two fixed complaints are built by hand and shown before any server data. Their status is
        // "1", while parsed items carry the status name text.
        ComplaintHistoryModelSupport historyModel = new ComplaintHistoryModelSupport();
        historyModel.setComplaintId("1");
        historyModel.setComplaintNumber("9001");
        historyModel.setComplaintType("Water");
        historyModel.setComplaintStatus("1");
        historyModel.setComplaintTime("3233");
        historyModel.setComplaintDescription(" water will be supplied only fix timings. However, there is no particular schedule in which water is available in our locality which is extremely inconvenient and our routine of the day is disturbed.");
        historyModel.setComplaintAddress("T2 1403");
        historyModel.setComplaintImage("https://res.cloudinary.com/YOUR_CLOUD_NAME/image/upload/v1609405448/sample/water_ws09qn.jpg");

        ComplaintHistoryModelSupport historyModel2 = new ComplaintHistoryModelSupport();
        historyModel2.setComplaintId("2");
        historyModel2.setComplaintNumber("9044");
        historyModel2.setComplaintType("Electricity");
        historyModel2.setComplaintStatus("1");
        historyModel2.setComplaintTime("12");
        historyModel2.setComplaintDescription("Electricity Tube not here we don't know why ? Please solve this problem as soon as possible. We shall thankful to you.");
        historyModel2.setComplaintAddress("T9 1101");
        historyModel2.setComplaintImage("https://res.cloudinary.com/YOUR_CLOUD_NAME/image/upload/v1609405414/sample/tubelight_kyzcna.jpg");

        // On first run the list is empty, so contains returns false and both entries are added.
        // contains relies on ComplaintHistoryModelSupport.equals, which decides whether an equal
        // entry is ever skipped.
        if (!complaintHist.contains(historyModel)) {
            complaintHist.add(historyModel);
            complaintHist.add(historyModel2);
            cAdapter.notifyDataSetChanged();
        }
        // Runs after the seed entries, so server items are appended below them. For example, two
        // seeds plus three returned items give five rows, unless equals treats some of them as
        // already present.
        loadComplaints();

    }

    /**
     * Builds a JSON body with mod COMPLAINT_LIST and a data_arr of filters, shows a progress
     * dialog and queues a POST. The result arrives later in one of the two listeners, so nothing
     * in the list has changed when this method returns.
     */
    private void loadComplaints() {

        JSONObject postparams = new JSONObject();
        JSONObject data_arr = new JSONObject();
        try {

            final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
            // set the parameters as per requirement
            postparams.put("mod", "COMPLAINT_LIST");
            // Every filter except society_id and resident_id is sent as an empty string, and start
            // and limit are both sent as "0".
            data_arr.put("searchKey", "");
            data_arr.put("society_id", societyid);
            data_arr.put("resident_id", residentId);
            data_arr.put("complaint_type", "");
            data_arr.put("complaint_status", "");
            data_arr.put("date_end", "");
            data_arr.put("flat_number", "");
            data_arr.put("tower_name", "");
            data_arr.put("start", "0");
            data_arr.put("limit", "0");
            postparams.put("data_arr", data_arr);

            progressDialog.show();
            CustomVolleyPostRequest jsonObjectRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://api.backend.example/sapi/v3/complaint", postparams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                // getString throws if status_message is absent, which sends
                                // control to the catch below even on a 200 status. optString on
                                // status yields an empty string instead, which then fails the 200
                                // check.
                                String smessage = response.getString("status_message");
                                String status = response.optString("status");

                                if (status.equalsIgnoreCase("200")) {

                                    // If data is missing, this dereference throws. If success is
                                    // not an array, optJSONArray returns null and jarray.length()
                                    // throws. Both cases land in the catch block.
                                    JSONArray jarray = response.optJSONObject("data").optJSONArray("success");

                                    // The dialog is dismissed before parsing so it closes even
                                    // when the loop later throws; the catch dismisses it again.
                                    progressDialog.dismiss();
                                    // parsing the complaint history data
                                    for (int i = 0; i < jarray.length(); i++) {

                                        JSONObject jsonObject = jarray.optJSONObject(i);

                                        ComplaintHistoryModelSupport historyModel = new ComplaintHistoryModelSupport();
                                        historyModel.setComplaintId(jsonObject.optString("complaint_id"));
                                        historyModel.setComplaintNumber(jsonObject.optString("complaint_num"));
                                        historyModel.setComplaintType(jsonObject.optString("complaint_type"));
                                        // The readable status name is stored as the status, and
                                        // the raw complaint_status value is only logged.
                                        historyModel.setComplaintStatus(jsonObject.optString("complaint_status_name"));
                                        historyModel.setComplaintTime(jsonObject.optString("date_added"));
                                        historyModel.setComplaintDescription(jsonObject.optString("description"));
                                        historyModel.setComplaintAddress(jsonObject.optString("full_address"));
                                        historyModel.setComplaintImage(jsonObject.optString("image"));
                                        String complaint_status = jsonObject.optString("complaint_status");
                                        Log.e("", "onResponse: " + complaint_status);
                                        Log.e("", "onResponse: if" + complaint_status);

                                        // Each item is added with its own notifyDataSetChanged
                                        // call, so the list redraws once per item.
                                        if (!complaintHist.contains(historyModel)) {
                                            complaintHist.add(historyModel);
                                            cAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {

                                    progressDialog.dismiss();
                                    // Any non-200 status shows the server's status_message.
                                    Dialogs.showAlert(MainActivitySupport.this, smessage);
                                }

                            } catch (Exception e) {
                                // Reached for any parse failure, including a missing
                                // status_message or a data.success that is not an array.
                                Log.e("", "onResponse: ", e);
                                progressDialog.dismiss();
                                // An empty list arrives as "Record Not Found" in place of the array.
                                JSONObject data = response.optJSONObject("data");
                                // The alert is shown unless data.success is the text Record Not
                                // Found, compared ignoring case. So an empty result shows no alert
                                // and leaves the seeded rows on screen.
                                if (data == null || !data.optString("success").equalsIgnoreCase("Record Not Found")) {
                                    Dialogs.showAlert(MainActivitySupport.this, "Unable to load complaints.");
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // On a network or HTTP failure the list is hidden in favour of the
                    // no-complaint view, even though the seeded rows are still in complaintHist.
                    progressDialog.dismiss();
                    recyclerView.setVisibility(View.GONE);
                    noComplaint.setVisibility(View.VISIBLE);
                    Dialogs.showNoConnectionDialog(MainActivitySupport.this);
                }
            });
            // The request is queued through BaseActivity's queue, and the code after this line
            // runs before any response arrives.
            getRequestQueue().add(jsonObjectRequest);
            if (complaintHist.size() < 0) {
                noComplaint.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (
                Exception e) {

        }
    }

    /**
     * Takes a View so it can be bound as an XML onClick handler, and opens ProfileScreen on top of
     * this screen.
     */
    public void openProfile(View view) {
        Intent I = new Intent(MainActivitySupport.this, ProfileScreen.class);
        startActivity(I);
    }

}
