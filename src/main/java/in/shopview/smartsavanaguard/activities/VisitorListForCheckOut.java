/*
 * Lists the visitors currently checked in at the guard's tower and lets the guard check one out.
 * onCreate reads the society, guard and tower values from shared preferences, binds the list to
 * VisitorOutsListAdapter and loads it through guestListingSetDataa. Picking a suggestion in the
 * search box clears the list and reloads it through guestListingSetData with that value as the
 * search key. Pull-to-refresh and each successful check-out clear and reload the full tower list.
 * Both loaders post TOWER_CHECK_IN_LIST and append parsed rows to the shared visiterlist shown by
 * the adapter, and checkOut posts VISITOR_CHECK_OUT through checkInOut.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.VisitorOutsListAdapter;
import in.shopview.smartsavanaguard.models.GuestPassListModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitorListForCheckOut extends BaseActivity {

    private RecyclerView recyclerView;
    private VisitorOutsListAdapter viAdapter;
    /**
     * This list is passed to the adapter and shared by both loaders, clear and the refresh paths;
     * each change here is followed by notifyDataSetChanged.
     */
    private List<GuestPassListModel> visiterlist;
    String location_group_id, location_group_id_name;
    private AppCompatAutoCompleteTextView vehiclenum;
    private String societyName, societyid;
    private String residentId;
    private String addressid;
    TextView nodatatextview;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Source of suggestions for the search box; guestListingSetDataa refills it with the vehicle
     * and mobile numbers of the loaded visitors.
     */
    private ArrayList<String> vehicle;
    private ArrayAdapter<String> vehicleArrayAdapter;
    private String customer_Id;
    String guardid;
    TextView titleView;
    String temptype = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_list_for_check_out);
        vehicle = new ArrayList<>();

        visiterlist = new ArrayList<>();
        recyclerView = findViewById(R.id.recycleViewAll);
        titleView = findViewById(R.id.titleView);
        nodatatextview = findViewById(R.id.nomemberf);

        // location_group_id_name is sent as tower_name, which limits the full list to the guard's
        // tower.
        location_group_id_name = GlobalMethods.getFromSharedPreferences(this, "location_group_id_name");
        location_group_id = GlobalMethods.getFromSharedPreferences(this, "location_group_id");
        titleView.setText("All In Visitors");

        addressid = GlobalMethods.getFromSharedPreferences(this, "address_id");
        societyName = GlobalMethods.getFromSharedPreferences(this, "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(this, "residentId");
        guardid = GlobalMethods.getFromSharedPreferences(this, "guard_id");
        customer_Id = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);
        vehiclenum = findViewById(R.id.searchVehicle);

        viAdapter = new VisitorOutsListAdapter(VisitorListForCheckOut.this, visiterlist);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(viAdapter);
        vehicleArrayAdapter = new ArrayAdapter<>(VisitorListForCheckOut.this, R.layout.spinneritem, vehicle);
        // AutoCompleteTextView treats a threshold of 0 or less as 1, so a single typed character
        // brings up suggestions.
        vehiclenum.setThreshold(0);
        vehiclenum.setAdapter(vehicleArrayAdapter);
        vehiclenum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                String searchKey = parent.getItemAtPosition(pos).toString();
                Log.e("", "onItemClick: " + parent.getItemAtPosition(pos));
                // The list is emptied first because the search loader only appends; without this
                // step the matches would mix with the rows already shown.
                clear();

                guestListingSetData(searchKey);
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiptorefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Clearing before the reload matters because guestListingSetDataa appends
                        // rows and skips ones already present, so stale rows would otherwise stay.
                        visiterlist.clear();
                        viAdapter.notifyDataSetChanged();
                        guestListingSetDataa("");

                        // The swipe spinner stops at once, and the loader's progress dialog shows
                        // progress instead.
                        swipeRefreshLayout.setRefreshing(false);
                        // Disabled here until the reload answers; see the loader below.
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
        );
        guestListingSetDataa("");
    }

    public void openProfile(View v) {
        Intent intent = new Intent(this, ProfileScreen.class);
        startActivity(intent);
    }


    /**
     * Search load across the whole society rather than one tower, sent with start "0", an empty
     * limit, descending order and the chosen suggestion as searchKey. Unlike the full loader, it
     * leaves the suggestion list and pull-to-refresh untouched, and a network error only closes
     * the dialog.
     */
    private void guestListingSetData(String searchKey) {

        JSONObject params = new JSONObject();
        JSONObject dataArr = new JSONObject();

        final CustomProgressDialog spotsDialog = new CustomProgressDialog(VisitorListForCheckOut.this);
        spotsDialog.show();

        try {
            params.put("mod", "TOWER_CHECK_IN_LIST");
            dataArr.put("society_id", societyid);
            dataArr.put("start", "0");
            dataArr.put("limit", "");
            dataArr.put("searchKey", searchKey);
            dataArr.put("ordering", "desc");

            params.put("data_arr", dataArr);
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://api.example/sapi/v3/society-visitor",
                    params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    spotsDialog.dismiss();
                    try {
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONObject data = response.optJSONObject("data");
                            // When success is not an array, this is null, and the list stays empty
                            // with the no-data text shown.
                            JSONArray jsonarray = data.optJSONArray("success");
                            if (jsonarray == null) {
                                recyclerView.setVisibility(View.GONE);
                                nodatatextview.setVisibility(View.VISIBLE);
                                return;
                            }
                            recyclerView.setVisibility(View.VISIBLE);
                            nodatatextview.setVisibility(View.GONE);

                            // Each element becomes a GuestPassListModel, and the raw JSON object
                            // is kept on the model so that checkOut can later read visitor_id and
                            // history_id from it.
                            for (int i = 0; i < jsonarray.length(); i++) {

                                JSONObject dataObj = jsonarray.optJSONObject(i);
                                GuestPassListModel guest = new GuestPassListModel();
                                guest.setGuestName(dataObj.optString("visitor_name"));
                                guest.setGuestVehicle(dataObj.optString("vehicle_number"));
                                guest.setGuestMobile(dataObj.optString("visitor_mobile"));
                                guest.setGuestAddress(dataObj.optString("visitor_address"));
                                guest.setGuestFlat(dataObj.optString("flat_number"));
                                guest.setGuestVehicletype(dataObj.optString("vehicle_type"));
                                guest.setGuestnotesarry(dataObj.optJSONArray("remark_list"));
                                guest.setRawData(dataObj);
                                // Whether duplicates are skipped depends on GuestPassListModel's
                                // equality, since fresh models are compared against those already
                                // listed.
                                if (!visiterlist.contains(guest)) {
                                    visiterlist.add(guest);
                                    viAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    spotsDialog.dismiss();
                }
            });
            getRequestQueue().add(request);

        } catch (Exception e) {
        }
    }

    /**
     * Full load for the guard's tower, filtered by visitor_type, which every caller here passes as
     * "". If data.success holds the string "Record Not Found", the no-data text is shown; if it
     * holds an array, the list and the suggestions are filled. A non-200 status shows
     * status_message in a toast, and a network error shows the no-data text. Each of these
     * outcomes re-enables pull-to-refresh.
     */
    private void guestListingSetDataa(String visitor_type) {

        JSONObject params = new JSONObject();
        JSONObject dataArr = new JSONObject();

        final CustomProgressDialog spotsDialog = new CustomProgressDialog(VisitorListForCheckOut.this);
        spotsDialog.show();

        try {
            params.put("mod", "TOWER_CHECK_IN_LIST");
            dataArr.put("society_id", societyid);
            dataArr.put("visitor_type", visitor_type);
            dataArr.put("searchKey", "");
            dataArr.put("tower_name", location_group_id_name);

            params.put("data_arr", dataArr);
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://api.example/sapi/v3/society-visitor",
                    params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    spotsDialog.dismiss();
                    try {
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONObject data = response.optJSONObject("data");
                            JSONArray jsonarray = data.optJSONArray("success");

                            // optString returns the array's JSON text when success is an array, so
                            // the comparison below matches only when the server sends the plain
                            // "Record Not Found" string.
                            String message = response.optJSONObject("data").optString("success");

                            // Suggestions are rebuilt from scratch on every 200 reply, before
                            // either branch below runs.
                            vehicle.clear();
                            swipeRefreshLayout.setEnabled(true);
                            if (message.equalsIgnoreCase("Record Not Found")) {

                                recyclerView.setVisibility(View.GONE);
                                nodatatextview.setVisibility(View.VISIBLE);

                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                nodatatextview.setVisibility(View.GONE);


                                for (int i = 0; i < jsonarray.length(); i++) {

                                    JSONObject dataObj = jsonarray.optJSONObject(i);
                                    GuestPassListModel guest = new GuestPassListModel();
                                    guest.setGuestName(dataObj.optString("visitor_name"));
                                    guest.setGuestVehicle(dataObj.optString("vehicle_number"));
                                    guest.setGuestMobile(dataObj.optString("visitor_mobile"));
                                    guest.setGuestAddress(dataObj.optString("visitor_address"));
                                    guest.setGuestFlat(dataObj.optString("flat_number"));
                                    guest.setGuestVehicletype(dataObj.optString("vehicle_type"));
                                    guest.setGuestnotesarry(dataObj.optJSONArray("remark_list"));
                                    // Both inserts go to index i, so each mobile number lands
                                    // before its vehicle number and the earlier vehicle numbers
                                    // shift back: after two rows the list reads mob0, mob1, veh1,
                                    // veh0.
                                    vehicle.add(i, dataObj.optString("vehicle_number"));
                                    vehicle.add(i, dataObj.optString("visitor_mobile"));
                                    guest.setRawData(dataObj);
                                    if (!visiterlist.contains(guest)) {
                                        visiterlist.add(guest);
                                        viAdapter.notifyDataSetChanged();
                                    }
                                    // Pull-to-refresh is turned back on once a reload answers,
                                    // with or without rows.
                                    swipeRefreshLayout.setEnabled(true);

                                }
                            }


                        } else {
                            String messageStatus = response.optString("status_message");
                            Toast.makeText(VisitorListForCheckOut.this,
                                    messageStatus, Toast.LENGTH_SHORT).show();
                            spotsDialog.dismiss();
                            nodatatextview.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            swipeRefreshLayout.setEnabled(true);
                        }
                    } catch (Exception e) {
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    spotsDialog.dismiss();
                    // A network error leaves any existing rows in the list but hides them behind
                    // the no-data text.
                    nodatatextview.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(true);
                }
            });
            getRequestQueue().add(request);

        } catch (Exception e) {
        }
    }

    /**
     * visitor_id and history_id are read from the raw JSON that the loaders store on each model,
     * so rows built by those loaders carry both values.
     */
    public void checkOut(GuestPassListModel guest) {

        checkInOut("Checking Out...", "VISITOR_CHECK_OUT", guest.getRawData().optString("visitor_id"),
                guest.getRawData().optString("history_id"), "Checked Out Successfully!", "");


    }

    // args: progress message, mod, visitor id, history id, success message
    private void checkInOut(final String... args) {
        try {

            // A ProgressDialog with args[0] as its message covers the screen until the reply or
            // the error arrives.
            ProgressDialog p = new ProgressDialog(VisitorListForCheckOut.this);
            p.setMessage(args[0]);
            p.show();
            JSONObject params = new JSONObject();
            JSONObject dataobject = new JSONObject();
            params.put("mod", args[1]);

            dataobject.put("society_id", societyid);
            dataobject.put("guard_id", guardid);

            // The payload holds the society and guard values from preferences plus the row's
            // visitor and history ids, and args[1] supplies the mod.
            dataobject.put("visitor_id", args[2]);
            dataobject.put("history_id", args[3]);

            params.put("data_arr", dataobject);

            Log.e("TAG", "checkInOut: " + params);
            CustomVolleyPostRequest checkInOutRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://api.example/sapi/v3/society-visitor", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    p.dismiss();
                    Log.e("TAG", "onResponse: "+response );
                    try {
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            // On success the list is wiped and reloaded from the server so that
                            // the checked-out visitor disappears, and the Snackbar shows args[4].
                            Snackbar.make(recyclerView, args[4], Snackbar.LENGTH_LONG).show();
                            visiterlist.clear();
                            viAdapter.notifyDataSetChanged();
                            guestListingSetDataa("");


                        } else {
                            // A non-200 reply keeps the list as it is and shows the server message
                            // with an "err:" prefix.
                            Snackbar.make(recyclerView, "err:" + response.optString("status_message"), Snackbar.LENGTH_LONG).show();

                        }


                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On a network error the dialog closes, the failure is shown, and the list is
                    // left unchanged.
                    p.dismiss();
                    Snackbar.make(recyclerView, "Check out failed", Snackbar.LENGTH_LONG).show();
                }
            });
            getRequestQueue().add(checkInOutRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties visiterlist by removing the head element size times; the adapter is notified only
     * when something was removed, so an already empty list triggers no redraw.
     */
    public void clear() {
        int size = visiterlist.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                visiterlist.remove(0);
            }
            viAdapter.notifyDataSetChanged();
        }

    }

}
