/*
 * Shows a society's visitors in a scrolling list fetched from the server, and lets the user
 * search, filter, check visitors in or out and start adding a new one. Each fetch posts a
 * VISITOR_LIST request and appends the parsed rows to visiterlist, which backs the RecyclerView
 * adapter. The unfiltered fetch also rebuilds vehicle, which backs the search box's suggestions.
 * Because fetching only appends, each refresh path empties visiterlist first; check-in and
 * check-out post to the same endpoint and then refetch the whole list. Session values such as the
 * society, customer and guard ids are read once in onCreate and reused by every request.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.GuestPassListAdapter;
import in.shopview.smartsavanaguard.models.GuestPassListModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllVisitorList extends BaseActivity {

    /**
     * Adapter over visiterlist; it must be notified after every change to that list, since it
     * holds the same list object.
     */
    private GuestPassListAdapter viAdapter;
    private AppCompatAutoCompleteTextView vehiclenum;
    /**
     * Suggestion adapter over vehicle; guestListingSetDataa refills vehicle in place, so this
     * adapter needs no rebuild, only a notify.
     */
    private ArrayAdapter<String> vehicleArrayAdapter;
    /**
     * Suggestion strings for the search box, holding both vehicle numbers and visitor mobile
     * numbers.
     */
    private ArrayList <String> vehicle;
    private List<GuestPassListModel> visiterlist;
    private RecyclerView recyclerView;
    /**
     * Session ids read from shared preferences in onCreate; societyid and customer_Id go into
     * every list request.
     */
    private String societyid, societyName, residentId, addressid, customer_Id;
    /**
     * Sent as guard_id with every check-in and check-out.
     */
    String guardid;
    String temptype = "";
    /**
     * location_group_id decides whether the tower field in the check-in dialog can be edited.
     */
    String location_group_id_name,location_group_id;
    TextView titleView,nodatatextview;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_visitor_list);
        enableProfileIcon();
        vehicle = new ArrayList<>();
        visiterlist = new ArrayList<>();
        recyclerView = findViewById(R.id.recycleViewAll);
        titleView = findViewById(R.id.titleView);
        nodatatextview = findViewById(R.id.nomemberf);
        location_group_id_name = GlobalMethods.getFromSharedPreferences(this, "location_group_id_name");
        location_group_id = GlobalMethods.getFromSharedPreferences(this, "location_group_id");
        titleView.setText("All Visitor List");
        addressid = GlobalMethods.getFromSharedPreferences(this, "address_id");
        societyName = GlobalMethods.getFromSharedPreferences(this, "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(this, "residentId");
        guardid = GlobalMethods.getFromSharedPreferences(this, "guard_id");
        customer_Id = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);
        vehiclenum = findViewById(R.id.searchVehicle);

        viAdapter = new GuestPassListAdapter(AllVisitorList.this,visiterlist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(viAdapter);
        vehicleArrayAdapter = new ArrayAdapter<>(this, R.layout.spinneritem, vehicle);
        // AutoCompleteTextView applies a threshold of 1 when given 0 or less, so suggestions
        // appear after the first typed character.
        vehiclenum.setThreshold(0);
        vehiclenum.setAdapter(vehicleArrayAdapter);
        vehiclenum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                String selectedItem = parent.getItemAtPosition(pos).toString();
                clear();
                guestListingSetData(selectedItem);
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiptorefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // clearing the list
                visiterlist.clear();
                // notifying the adapter
                viAdapter.notifyDataSetChanged();
                // calling the data to be populated
                guestListingSetDataa("");
                // setting the refresh to be false
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Initial load with an empty visitor_type, which the buttons below use to mean all
        // visitors.
        guestListingSetDataa("");
    }
    /**
     * Takes a View so it can be bound as an XML onClick handler.
     */
    public void openProfile(View view) {
        startActivity(new Intent(this,ProfileScreen.class));
    }

    /**
     * Server-side search. The caller must clear visiterlist first, because results are appended.
     * Unlike the unfiltered fetch, this one leaves the suggestion list alone, and a non-200 status
     * or network error only closes the progress dialog, leaving the screen empty and unchanged.
     */
    private void guestListingSetData(String searchkey) {
        JSONObject postData = new JSONObject();
        JSONObject otherData = new JSONObject();
        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        try {
            postData.put("mod", "VISITOR_LIST");
            otherData.put("society_id", societyid);
            otherData.put("customer_id", customer_Id);
            otherData.put("start", "0");
            // start 0 with an empty limit is sent as is; results come back sorted by visitor_name
            // in descending order.
            otherData.put("limit", "");
            otherData.put("sorting", "visitor_name");
            otherData.put("searchKey", searchkey);
            otherData.put("ordering", "desc");
            postData.put("data_arr", otherData);
            RequestQueue queue1 = getRequestQueue();
            CustomVolleyPostRequest sr = new CustomVolleyPostRequest(Request.Method.POST, "https://backend.example/sapi/v3/society-visitor", postData, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        // status is compared as text, so a numeric 200 or the string "200" both
                        // match.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            // If data or success is missing, jArr is null, the loop throws, and
                            // the empty catch ends the callback with nothing shown.
                            JSONArray jArr = response.optJSONObject("data").optJSONArray("success");
                            for (int i=0; i<jArr.length(); i++) {
                                JSONObject ob = jArr.optJSONObject(i);
                                GuestPassListModel glist = new GuestPassListModel();
                                glist.setGuestName(ob.optString("visitor_name"));
                                glist.setGuestVehicle(ob.optString("vehicle_number"));
                                glist.setGuestMobile(ob.optString("visitor_mobile"));
                                glist.setGuestAddress(ob.optString("visitor_address"));
                                glist.setGuestFlat(ob.optString("flat_number"));
                                glist.setGuestVehicletype(ob.optString("vehicle_type"));
                                glist.setRawData(ob);
                                // Rows are added only if the list does not already hold an equal
                                // model, as judged by GuestPassListModel's equals.
                                if (!visiterlist.contains(glist)) {
                                    visiterlist.add(glist);
                                    viAdapter.notifyDataSetChanged();
                                }

                            }
                            // Reached on every 200 reply, even one with zero rows, so an empty
                            // result shows an empty list rather than the no-data text.
                            nodatatextview.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                    }
                    catch (Exception e) {}
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            });
            queue1.add(sr);
        }
        catch (Exception e) {}
    }


    /**
     * Fetches visitors for one type ("", "Guest" or "Vendor"), in ascending order. It rebuilds the
     * suggestion list on success but only appends to visiterlist, so callers clear visiterlist
     * first unless they rely on the equals check to skip duplicates.
     */
    private void guestListingSetDataa(String visitor_type) {
        final JSONObject postData = new JSONObject();
        JSONObject otherData = new JSONObject();
        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        try {
            postData.put("mod", "VISITOR_LIST");
            otherData.put("society_id", societyid);
            otherData.put("customer_id", customer_Id);
            otherData.put("visitor_type", visitor_type);
            otherData.put("ordering", "asc");
            postData.put("data_arr", otherData);
            RequestQueue queue1 = getRequestQueue();
            CustomVolleyPostRequest sr = new CustomVolleyPostRequest(Request.Method.POST, "https://backend.example/sapi/v3/society-visitor", postData, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();

                    try {
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            // Suggestions are rebuilt from scratch on every successful fetch, so
                            // they always match the latest reply.
                            vehicle.clear();
                            JSONArray jArr = response.optJSONObject("data").optJSONArray("success");
                            for (int i=0; i<jArr.length(); i++) {
                                JSONObject ob = jArr.optJSONObject(i);
                                GuestPassListModel glist = new GuestPassListModel();
                                glist.setGuestName(ob.optString("visitor_name"));
                                glist.setGuestVehicle(ob.optString("vehicle_number"));
                                glist.setGuestMobile(ob.optString("visitor_mobile"));
                                glist.setGuestAddress(ob.optString("visitor_address"));
                                glist.setGuestFlat(ob.optString("flat_number"));
                                glist.setGuestVehicletype(ob.optString("vehicle_type"));
                                // Both inserts use index i, so mobiles end up in row order,
                                // followed by vehicle numbers in reverse row order. For three rows
                                // (v0,m0), (v1,m1), (v2,m2) the list becomes m0, m1, m2, v2, v1,
                                // v0.
                                vehicle.add(i, ob.optString("vehicle_number"));
                                vehicle.add(i, ob.optString("visitor_mobile"));
                                glist.setRawData(ob);
                                // Same duplicate check as the search; it keeps onClickAllList,
                                // which does not clear first, from listing a visitor twice when
                                // the models compare equal.
                                if (!visiterlist.contains(glist)) {
                                    visiterlist.add(glist);
                                    viAdapter.notifyDataSetChanged();
                                }
                            }
                            nodatatextview.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Notifies the suggestion adapter only after the loop, once the list
                            // is complete.
                            vehicleArrayAdapter.notifyDataSetChanged();
                        } else {
                            // Any non-200 status shows the server's status_message and switches to
                            // the no-data text; rows already in visiterlist stay in the hidden
                            // list.
                            String msg = response.optString("status_message");
                            try {
                                Toast.makeText(AllVisitorList.this, msg, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            progressDialog.dismiss();
                            nodatatextview.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    catch (Exception e) {}
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    // Network failure hides the list and shows the no-data text, with no message.
                    nodatatextview.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            });
            queue1.add(sr);
        }
        catch (Exception e) {}
    }

    /**
     * Empties visiterlist and tells the adapter once. Removing index 0 size times removes every
     * element, because the count is read before the loop.
     */
    public void clear() {
        int size = this.visiterlist.size();
        if (size > 0) {
            for (int i=0; i<size; i++) {
                this.visiterlist.remove(0);
            }
            this.viAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Check-in needs tower, flat and an optional temperature, so it goes through the input dialog
     * rather than straight to the server.
     */
    public void checkIn(GuestPassListModel guest) {
        showInputDialog(guest);
    }

    public void checkOut(GuestPassListModel guest) {
        // Check-out sends the stored flat and tower with an empty temperature, and shows no
        // dialog.
        checkInOut("Checking Out...", "VISITOR_CHECK_OUT", guest.getRawData().optString("visitor_id"), guest.getRawData().optString("guard_id"), guest.getGuestTower(), guest.getGuestFlat(), "Checked Out Successfully!","");
    }
    /**
     * Builds the check-in dialog, prefilled with the visitor's tower_name and flat_number from the
     * raw row. Only a valid OK press posts the check-in; closing the dialog any other way sends
     * nothing.
     */
    private void showInputDialog(GuestPassListModel guest) {
        try {
            final View view = View.inflate(this, R.layout.dialog_alert_input, null);
            final AlertDialog.Builder aDBuilder = new AlertDialog.Builder(this);
            aDBuilder.setView(view);
            final AlertDialog aDialog = aDBuilder.create();
            aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            aDialog.show();
            final TextInputEditText tower = view.findViewById(R.id.tower);
            final TextInputEditText flat = view.findViewById(R.id.flat);
            final TextInputEditText tempratureedit = view.findViewById(R.id.tempratureedit);
            final TextInputLayout towerInput = view.findViewById(R.id.towerInput);
            final TextInputLayout flatInput = view.findViewById(R.id.flatInput);
            tower.setText(guest.getRawData().optString("tower_name"));
            flat.setText(guest.getRawData().optString("flat_number"));

            // For location group "1" the prefilled tower cannot be changed, so the check-in keeps
            // the tower from the record.
            if (location_group_id.equalsIgnoreCase("1")){
                tower.setEnabled(false);}



            /* Temprature check */
            Chip tempLow = view.findViewById(R.id.lowtemp);
            Chip tempNormal = view.findViewById(R.id.normaltemp);
            Chip tempHigh = view.findViewById(R.id.hightemp);

            tempLow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tempLow.setChipBackgroundColorResource(R.color.colorPrimary);
                    tempNormal.setChipBackgroundColorResource(R.color.colorLightGrey);
                    tempHigh.setChipBackgroundColorResource(R.color.colorLightGrey);
                    tempratureedit.setText("Low");
                }
            });

            tempNormal.setOnClickListener(v -> {
                tempNormal.setChipBackgroundColorResource(R.color.colorPrimary);
                tempLow.setChipBackgroundColorResource(R.color.colorLightGrey);
                tempHigh.setChipBackgroundColorResource(R.color.colorLightGrey);
                tempratureedit.setText("Normal");
            });
            tempHigh.setOnClickListener(v -> {
                tempHigh.setChipBackgroundColorResource(R.color.colorPrimary);
                tempLow.setChipBackgroundColorResource(R.color.colorLightGrey);
                tempNormal.setChipBackgroundColorResource(R.color.colorLightGrey);
                tempratureedit.setText("High");
            });


            view.findViewById(R.id.ok).setOnClickListener(v -> {
                // Tower is checked before flat, so only the first empty field gets an error and
                // focus. Values are tested trimmed but sent untrimmed.
                if (tower.getText().toString().trim().isEmpty()) {
                    towerInput.setError("This is needed to proceed!");
                    tower.requestFocus();
                } else if (flat.getText().toString().trim().isEmpty()) {
                    flatInput.setError("This is needed to proceed!");
                    flat.requestFocus();
                } else {
                    checkInOut("Checking In...", "VISITOR_CHECK_IN", guest.getRawData().optString("visitor_id"), guest.getRawData().optString("guard_id"), tower.getText().toString(), flat.getText().toString(), "Checked In Successfully!",tempratureedit.getText().toString());
                    // The dialog closes only after a valid submit; on a validation error it stays
                    // open for correction.
                    aDialog.dismiss();
                }
            });
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Shared check-in and check-out call. params is positional: 0 progress text, 1 mod, 2
     * visitor_id, 4 tower_name, 5 flat_no, 6 success message, 7 temperature. Fewer than 8 values
     * throws before the request is sent, and the catch only prints the trace.
     */
    private void checkInOut(final String... params) {
        try {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(params[0]);
            progressDialog.show();
            final JSONObject postData = new JSONObject();
            final JSONObject otherData = new JSONObject();
            postData.put("mod", params[1]);
            otherData.put("society_id", societyid);
            // guard_id comes from the session's guardid field, not from the params.
            otherData.put("guard_id", guardid);
            otherData.put("visitor_id", params[2]);
            otherData.put("tower_name", params[4]);
            otherData.put("temperature", params[7]);
            otherData.put("flat_no", params[5]);
            postData.put("data_arr", otherData);
            RequestQueue queue1 = getRequestQueue();
            CustomVolleyPostRequest sr = new CustomVolleyPostRequest(Request.Method.POST, "https://backend.example/sapi/v3/society-visitor", postData, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            Snackbar.make(recyclerView, params[6], Snackbar.LENGTH_LONG).show();
                            // After a successful check-in or check-out the list is cleared and
                            // fetched again unfiltered, so the changed row is redrawn from server
                            // data; any active type filter or search is dropped.
                            visiterlist.clear();
                            viAdapter.notifyDataSetChanged();
                            guestListingSetDataa("");
                        }
                        else {
                            // Server-side failures are shown with an "err:" prefix and the list is
                            // left as it was.
                            Snackbar.make(recyclerView, "err:" + response.optString("status_message"), Snackbar.LENGTH_LONG).show();
                        }
                    }
                    catch (Exception e) {}
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Snackbar.make(recyclerView, "Could not reach server, please try again", Snackbar.LENGTH_SHORT).show();
                }
            });
            queue1.add(sr);
        }
        catch (Exception e) { e.printStackTrace(); }
    }
    /**
     * Refetches all visitors without clearing first; the equals check in the fetch decides whether
     * existing rows are added again.
     */
    public void onClickAllList(View view) {
        guestListingSetDataa("");

    }
    /**
     * Guest and vendor filters clear the rows first, so only the chosen type remains after the
     * reply.
     */
    public void guestfilter(View view) {
        visiterlist.clear();
        viAdapter.notifyDataSetChanged();
        guestListingSetDataa("Guest");

    }
    public void forvendorfilter(View view) {
        visiterlist.clear();
        viAdapter.notifyDataSetChanged();
        guestListingSetDataa("Vendor");
    }
    /**
     * Reuses the generic two-button alert layout as a type picker by relabelling cancel as VENDOR
     * and yes as GUEST and hiding the message. Either choice opens its form and finishes this
     * activity, so coming back from the form does not return to this list.
     */
    public void addNewVisitor(View view) {
        final View viewInstance = View.inflate(this, R.layout.dialog_alert, null);
        final AlertDialog.Builder aDBuilder = new AlertDialog.Builder(this);
        aDBuilder.setView(viewInstance);
        final AlertDialog aDialog = aDBuilder.create();
        aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        aDialog.show();
        TextView title = viewInstance.findViewById(R.id.title);
        title.setText("Select Type of Visitor");
        TextView message = viewInstance.findViewById(R.id.message);
        MaterialButton cancelBtn = viewInstance.findViewById(R.id.cancel);
        MaterialButton okBtn = viewInstance.findViewById(R.id.yes);
        message.setVisibility(View.GONE);
        // The dialog is stored as the view's tag so code holding only the view can reach it.
        viewInstance.setTag(aDialog);
        cancelBtn.setText("VENDOR");
        okBtn.setText("GUEST");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AllVisitorList.this, VendorFormActivity.class);
                startActivity(intent);
                aDialog.dismiss();
                finish();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AllVisitorList.this, GuestDetail.class);
                startActivity(intent);
                aDialog.dismiss();
                finish();
            }
        });
    }

    public void addNewVisitorr(View view) {
    }
}
