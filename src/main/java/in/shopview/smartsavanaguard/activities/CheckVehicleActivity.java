/*
 * Shows a guard the parked vehicles of the society, fetched by a POST request keyed by society id
 * and a search term. Nothing loads at start. searchBtn or a swipe-to-refresh clears the shared
 * list visiterlist and calls guestListingSetData. Its reply fills that list with resident entries
 * first and then visitor entries, and each change is pushed to the recycler adapter. The last
 * accepted search text is kept in textsearchs so that a refresh repeats it.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.VehicleParkedListAdapter;
import in.shopview.smartsavanaguard.models.ParkingVehicleListModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckVehicleActivity extends BaseActivity {
    private AppCompatAutoCompleteTextView vehiclenum;
    private ArrayAdapter<String> vehicleArrayAdapter;
    private RecyclerView recyclerView;
    private VehicleParkedListAdapter viAdapter;
    EditText vechnosearch;
    TextView titileview;
    /**
     * Backing list shared with VehicleParkedListAdapter; every change made to it in this class is
     * followed by notifyDataSetChanged so the adapter stays in step.
     */
    private List<ParkingVehicleListModel> visiterlist;
    private ArrayList<String> vehicle;
    /**
     * Last text read by searchBtn; it starts empty, so a refresh before any search sends an empty
     * searchKey.
     */
    String textsearchs="";
    private String addressid, customer_Id, societyid, residentId, societyName;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_vehicle);

        enableProfileIcon();

        vehicle = new ArrayList<>();
        visiterlist = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.recycleViewAll);
        vechnosearch = (EditText) findViewById(R.id.vechnosearch);
        titileview = (TextView) findViewById(R.id.titleView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiptorefreshlayout);
        titileview.setText("Parking Details");

        // Of these stored values, only societyid is sent by guestListingSetData.
        addressid = GlobalMethods.getFromSharedPreferences(CheckVehicleActivity.this, "address_id");
        societyName = GlobalMethods.getFromSharedPreferences(CheckVehicleActivity.this, "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(CheckVehicleActivity.this, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(CheckVehicleActivity.this, "residentId");
        customer_Id = GlobalMethods.getCustomerField(CheckVehicleActivity.this, User.CUSTOMER_ID);

        // The adapter receives this same list instance, so later clear and add calls on
        // visiterlist change what it shows once it is notified.
        viAdapter = new VehicleParkedListAdapter(CheckVehicleActivity.this, visiterlist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(viAdapter);
//        swipe refreshing layout functionality
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the request keeps a refresh from mixing old rows with new ones;
                // the contains checks below only filter repeats among rows added after this point.
                visiterlist.clear();
                viAdapter.notifyDataSetChanged();
                guestListingSetData(textsearchs);
                // The spinner stops at once rather than when the reply arrives. Swipe then stays
                // disabled until the reply or an error arrives.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

    }

    /**
     * Click handler that opens ProfileScreen on top of this screen.
     */
    public void openProfile(View view) {
        Intent profileIntent = new Intent(CheckVehicleActivity.this, ProfileScreen.class);
        startActivity(profileIntent);
    }

    /**
     * Sends mod PARKING_DETAIL with data_arr holding society_id and searchKey, and shows a
     * progress dialog that both callbacks dismiss. On status 200 it turns each entry under
     * data.success.resident and data.success.visitor into a ParkingVehicleListModel. Any other
     * status shows status_message in an alert, and a network error shows the no-connection dialog.
     * The list is not cleared here, so callers clear it first.
     */
    private void guestListingSetData(String searchkey) {

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonData = new JSONObject();
        final CustomProgressDialog progressDialog = new CustomProgressDialog(CheckVehicleActivity.this);
        progressDialog.show();
        try {
            jsonObject.put("mod", "PARKING_DETAIL");
            jsonData.put("society_id", societyid);
            jsonData.put("searchKey", searchkey);

            jsonObject.put("data_arr", jsonData);

            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://guard-api.example/sapi/v3/society-visitor", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    progressDialog.dismiss();
                    swipeRefreshLayout.setEnabled(true);
                    try {
                        String status = jsonObject.optString("status");
                        // status is compared as text; a missing status gives optString's empty
                        // string and falls to the else branch.
                        if (status.equalsIgnoreCase("200")) {
                            // A missing data object throws here into the outer catch and adds
                            // nothing; a missing success object leaves jsonObject1 null, so each
                            // section below throws and is skipped by its own catch.
                            JSONObject jsonObject1 = jsonObject.optJSONObject("data").optJSONObject("success");
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                            // Residents and visitors are read in separate try blocks so that a
                            // failure in one still lets the other be read. An example is an empty
                            // resident object, whose names() returns null.
                            try {
                                JSONObject resident_Obj = jsonObject1.optJSONObject("resident");
                                // The keys only serve to walk the object; a value that is not a
                                // JSON object makes dataObj null and ends the rest of this loop
                                // through the catch.
                                JSONArray residentKeys = resident_Obj.names();
                                for (int p = 0; p < residentKeys.length(); p++) {
                                    String controlKey = residentKeys.getString(p);
                                    JSONObject dataObj = resident_Obj.optJSONObject(controlKey);
                                    ParkingVehicleListModel plm = new ParkingVehicleListModel();
                                    plm.setResidentname(dataObj.optString("resident_name"));
                                    // itstype marks which group of setters was filled: resident
                                    // fields here, visitor fields in the loop below.
                                    plm.setItstype("resident");
                                    // The resident's id is read from the reply's visitor_id key.
                                    plm.setResidentid(dataObj.optString("visitor_id"));
                                    plm.setResidentvehiclenumber(dataObj.optString("vehicle_number"));
                                    plm.setResidentmobile(dataObj.optString("reg_mobile"));
                                    plm.setResidentparkingid(dataObj.optString("parking_number"));
                                    plm.setResidentaddress(dataObj.optString("full_address"));
                                    plm.setResidentvehicletype(dataObj.optString("vehicle_type"));
                                    // The whole JSON entry is kept alongside the parsed fields.
                                    plm.setRawData(dataObj);
                                    // Duplicate filtering goes through ParkingVehicleListModel's
                                    // equals; notifying inside the loop redraws the list once for
                                    // each added entry.
                                    if (!visiterlist.contains(plm)) {
                                        visiterlist.add(plm);
                                        viAdapter.notifyDataSetChanged();
                                    }
                                    // Swipe-to-refresh is also re-enabled as soon as any reply
                                    // or error arrives.
                                    swipeRefreshLayout.setEnabled(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONObject guest_Obj = jsonObject1.optJSONObject("visitor");
                                JSONArray visitorKeys = guest_Obj.names();
                                for (int i = 0; i < visitorKeys.length(); i++) {
                                    String controlKey = visitorKeys.getString(i);
                                    JSONObject dataObj = guest_Obj.optJSONObject(controlKey);
                                    ParkingVehicleListModel plm = new ParkingVehicleListModel();
                                    plm.setItstype("visitor");
                                    plm.setVisitorname(dataObj.optString("visitor_name"));
                                    plm.setVisitorid(dataObj.optString("visitor_id"));
                                    plm.setVisitorvehiclenumber(dataObj.optString("vehicle_number"));
                                    plm.setVisitormobile(dataObj.optString("visitor_mobile"));
                                    plm.setVisitoraddress(dataObj.optString("visiting_address"));
                                    plm.setVisitorvehicletype(dataObj.optString("vehicle_type"));
                                    plm.setVisitortype(dataObj.optString("visitor_type"));
                                    plm.setVisitorimage(dataObj.optString("visitor_image"));
                                    plm.setVisitorpurpose(dataObj.optString("visitor_purpose"));
                                    plm.setVisitorintime(dataObj.optString("in_time"));
                                    // Visitor entries also carry the name, address and mobile of
                                    // the resident being visited.
                                    plm.setVisitorredidentname(dataObj.optString("resident_name"));
                                    plm.setVisitorredidentaddress(dataObj.optString("resident_address"));
                                    plm.setVisitorredidentmobile(dataObj.optString("resident_mobile"));
                                    plm.setRawData(dataObj);
                                    if (!visiterlist.contains(plm)) {
                                        visiterlist.add(plm);
                                        viAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            String statusMessage = jsonObject.optString("status_message");
                            Dialogs.showAlert(CheckVehicleActivity.this, statusMessage);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Any Volley error, whatever its cause, ends in the no-connection dialog after
                    // the progress dialog is dismissed.
                    progressDialog.dismiss();
                    swipeRefreshLayout.setEnabled(true);
                    Dialogs.showNoConnectionDialog(CheckVehicleActivity.this);
                }
            });
            // The request runs asynchronously, so guestListingSetData returns before either
            // callback fires; this is why onRefresh's following lines run before the reply.
            queue.add(request);
        } catch (Exception e) {
        }
    }
    /**
     * Empties visiterlist by removing the head element size times, then notifies the adapter once.
     * An empty list is left alone with no notify. Example: with 3 rows, remove(0) runs three times
     * and the size ends at 0.
     */
    public void clear() {
        int size = this.visiterlist.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.visiterlist.remove(0);
            }
            this.viAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Click handler for the search button. The typed text is stored in textsearchs before the
     * check, so an empty attempt also resets what later refreshes send. Empty input shows an alert
     * and a field error and makes no request. Otherwise the list is cleared and fetched for that
     * text, so typing a parking number sends it as searchKey.
     */
    public void searchBtn(View view) {
        textsearchs = vechnosearch.getText().toString();
        if (textsearchs.equalsIgnoreCase("")) {
            Dialogs.showAlert(CheckVehicleActivity.this, "Enter Vehicle Number or Parking Number");
            vechnosearch.setError("Enter Text");
        } else {
            visiterlist.clear();
            viAdapter.notifyDataSetChanged();
            guestListingSetData(vechnosearch.getText().toString());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
