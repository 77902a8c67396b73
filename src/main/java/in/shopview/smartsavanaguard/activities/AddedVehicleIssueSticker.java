/*
 * Lists vehicle tag requests for the guard's society and tower, filtered by three chips: pending,
 * approved and all. Each filter action greys every chip, colours the chosen one, empties
 * vehicleListModels and calls oldHistoryData with a type word. oldHistoryData posts a
 * GUARD_TAG_REQUEST, filters the returned vehicles locally by tag_status and appends them to the
 * list the adapter was given. The response handler only appends, so clearing the list before each
 * request is what keeps one filter's rows from mixing with the next.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.chip.Chip;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.AddVehicleListAdapter;
import in.shopview.smartsavanaguard.models.AddVihicleListModel;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddedVehicleIssueSticker extends BaseActivity {

    public AddVehicleListAdapter adAdapter;
    /**
     * Holds only the rows for the current filter. The response handler appends to it, and every
     * filter action and the refresh clear it first.
     */
    public List<AddVihicleListModel> vehicleListModels;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swiptorefresh;
    private TextView nodata;
    /**
     * Of these values, only societyid, guardid and location_group_id_name go into the request
     * body.
     */
    String fulladdress, addressid, guardid, societyid, residentId, location_group_id_name;
    private Chip alltaglistchip, pendingtagchip, approvedtagchip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_added_vehicle_issue_sticker);
        enableProfileIcon();
        recyclerView = findViewById(R.id.recyclerViewvehicle);
        swiptorefresh = findViewById(R.id.swiptorefresh);
        nodata = findViewById(R.id.nodata);
        vehicleListModels = new ArrayList<>();
        alltaglistchip = findViewById(R.id.allchipp);
        pendingtagchip = findViewById(R.id.pendingchip);
        approvedtagchip = findViewById(R.id.approvedchip);

        // These are read before oldHistoryData is first called at the end of onCreate, because the
        // request body copies these fields.
        fulladdress = GlobalMethods.getFromSharedPreferences(AddedVehicleIssueSticker.this, "full_address");
        addressid = GlobalMethods.getFromSharedPreferences(AddedVehicleIssueSticker.this, "address_id");
        guardid = GlobalMethods.getFromSharedPreferences(AddedVehicleIssueSticker.this, "guard_id");
        location_group_id_name = GlobalMethods.getFromSharedPreferences(AddedVehicleIssueSticker.this, "location_group_id_name");
        societyid = GlobalMethods.getFromSharedPreferences(AddedVehicleIssueSticker.this, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(AddedVehicleIssueSticker.this, "residentId");


        adAdapter = new AddVehicleListAdapter(AddedVehicleIssueSticker.this, vehicleListModels);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adAdapter);
        swiptorefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets to the pending filter: the list is emptied, the chips are reset
                // and pending vehicles are fetched again.
                vehicleListModels.clear();
                adAdapter.notifyDataSetChanged();
                clearFilterChips();
                pendingtagchip.setChipBackgroundColorResource(R.color.colorFlorist);
                oldHistoryData("pending");

                // The spinner is stopped straight away, and the progress dialog from
                // oldHistoryData is what shows that the request is running.
                swiptorefresh.setRefreshing(false);
            }
        });

        // clearFilterChips greys every chip before the pending chip is coloured, so only one chip
        // is highlighted.
        clearFilterChips();
        pendingtagchip.setChipBackgroundColorResource(R.color.colorFlorist);
        oldHistoryData("pending");

    }

    /**
     * type selects the local filter: "pending" keeps tag_status 1, "approved" keeps tag_status 2,
     * and any other word, such as "all", keeps every vehicle. The same request is sent for every
     * type.
     */
    public void oldHistoryData(final String type) {
        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        // The dialog is shown before the body is built, so both the response handlers and the
        // outer catch dismiss it.
        progressDialog.show();
        JSONObject postparams = new JSONObject();
        JSONObject data_arr = new JSONObject();
        try {


            // set the parameters as per requirement
            postparams.put("mod", "GUARD_TAG_REQUEST");

            data_arr.put("society_id", societyid);
            data_arr.put("guard_id", guardid);
            // The tower is sent by its name from location_group_id_name, not by an id.
            data_arr.put("tower_name", location_group_id_name);
            postparams.put("data_arr", data_arr);

            CustomVolleyPostRequest jsonObjectRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://api.backend.example/sapi/v3/resident-vehicle", postparams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    Log.e("TAG", "onResponse: " + response);
                    // Dismissed on every response before parsing, so a parse failure below still
                    // closes it.
                    progressDialog.dismiss();

                    try {
                        String status = response.optString("status");
                        if (status.equalsIgnoreCase("200")) {
                            // When data.success holds the text Record Not Found, optJSONArray
                            // returns null here, and the check below handles that case before the
                            // loop reads the array. A missing data object throws instead and lands
                            // in the catch.
                            JSONArray vehicleJSONArray = response.optJSONObject("data").optJSONArray("success");


                            // This comparison is exact and case-sensitive, unlike the status check
                            // above.
                            if (response.optJSONObject("data").optString("success").equals("Record Not Found")) {
                                recyclerView.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);


                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                nodata.setVisibility(View.GONE);


                                for (int i = 0; i < vehicleJSONArray.length(); i++) {

                                    JSONObject jsonObject = vehicleJSONArray.optJSONObject(i);

                                    AddVihicleListModel listModel = new AddVihicleListModel();
                                    listModel.setVehicleid(jsonObject.optString("vehicle_id"));
                                    listModel.setVehicletype(jsonObject.optString("vehicle_type"));
                                    listModel.setVehiclenumber(jsonObject.optString("display_number"));
                                    // The model's status field receives vehicle_make, while
                                    // approval status and tag status are stored separately below.
                                    listModel.setVehiclestatus(jsonObject.optString("vehicle_make"));
                                    listModel.setVehicleregisrationname(jsonObject.optString("registration_name"));
                                    listModel.setVehicleregmoble(jsonObject.optString("reg_mobile"));
                                    listModel.setResidentroltype(jsonObject.optString("resident_type"));
                                    listModel.setVehicleresidendname(jsonObject.optString("resident_name"));
                                    listModel.setVehicleAddress(jsonObject.optString("address"));
                                    // The nested tag_vehicle_list array is kept as JSON on the
                                    // model, or null when it is absent.
                                    listModel.setTag_vehicle_listJSON(jsonObject.optJSONArray("tag_vehicle_list"));
                                    listModel.setVehicleapprovalstatus(jsonObject.optString("approval_status"));
                                    listModel.setVehicletag_status(jsonObject.optString("tag_status"));

                                    String vehicle_tag_status = jsonObject.optString("tag_status");

                                    // Worked case: for type "pending", a vehicle with tag_status
                                    // "1" is added and one with "2" is skipped. For "all", both
                                    // are added.
                                    if (type.equalsIgnoreCase("pending")) {
                                        if (vehicle_tag_status.equalsIgnoreCase("1")) {
                                            // contains relies on AddVihicleListModel.equals to
                                            // decide whether a vehicle is already listed.
                                            if (!vehicleListModels.contains(listModel)) {
                                                vehicleListModels.add(listModel);
                                                adAdapter.notifyDataSetChanged();

                                            }
                                        }
                                    } else if (type.equalsIgnoreCase("approved")) {

                                        if (vehicle_tag_status.equalsIgnoreCase("2")) {
                                            if (!vehicleListModels.contains(listModel)) {
                                                vehicleListModels.add(listModel);
                                                adAdapter.notifyDataSetChanged();

                                            }
                                        }

                                    } else {

                                        if (!vehicleListModels.contains(listModel)) {
                                            vehicleListModels.add(listModel);
                                            adAdapter.notifyDataSetChanged();

                                        }
                                    }

                                }
                            }
                        } else {
                            // A non-200 status shows the server's status_message and switches to
                            // the no-data view.
                            String status_messgae = response.optString("status_message");

                            Dialogs.showAlert(AddedVehicleIssueSticker.this, status_messgae);
                            recyclerView.setVisibility(View.GONE);
                            nodata.setVisibility(View.VISIBLE);

                        }
                    } catch (Exception e) {
                        // A parse failure leaves whatever rows were appended before it, and the
                        // dialog is dismissed again.
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is closed, an alert is shown and the list, already emptied by the
                    // caller, is replaced by the no-data view.
                    progressDialog.dismiss();
                    Dialogs.showAlert(AddedVehicleIssueSticker.this, "Unable to load the vehicle list. Please try again.");
                    recyclerView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);

                }
            });
            getRequestQueue().add(jsonObjectRequest);

        } catch (
                Exception e) {
            // Reached when building the body or queueing the request fails, so the dialog shown at
            // the start is closed here.
            progressDialog.dismiss();
        }
    }

    /**
     * Opens ProfileScreen, and the View parameter lets it serve as an XML onClick handler.
     */
    public void openProfile(View view) {
        Intent I = new Intent(AddedVehicleIssueSticker.this, ProfileScreen.class);
        startActivity(I);
    }

    /**
     * Colours the all chip and fetches with type "all", so no tag_status filter is applied.
     */
    public void allVehicleClick(View view) {
        clearFilterChips();
        alltaglistchip.setChipBackgroundColorResource(R.color.md_green_700);
        vehicleListModels.clear();
        adAdapter.notifyDataSetChanged();
        oldHistoryData("all");
    }

    public void onclickPending(View view) {
        clearFilterChips();
        pendingtagchip.setChipBackgroundColorResource(R.color.colorFlorist);
        vehicleListModels.clear();
        adAdapter.notifyDataSetChanged();
        oldHistoryData("pending");

    }

    public void onclickApproved(View view) {
        clearFilterChips();
        approvedtagchip.setChipBackgroundColorResource(R.color.colorJewelers);
        vehicleListModels.clear();
        adAdapter.notifyDataSetChanged();
        oldHistoryData("approved");

    }

    /**
     * Greys all three chips. Every caller then colours exactly one, so only the active filter
     * stands out.
     */
    private void clearFilterChips() {
        alltaglistchip.setChipBackgroundColorResource(R.color.colorLightGrey);
        approvedtagchip.setChipBackgroundColorResource(R.color.colorLightGrey);
        pendingtagchip.setChipBackgroundColorResource(R.color.colorLightGrey);
    }
}
