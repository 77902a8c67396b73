/*
 * Lists the entries recorded over the past seven days for the guard's tower, posting mod
 * TOWER_VISITOR_LIST with the society, guard, tower name, search text and a filter type. The All,
 * Guest, Vendor and Helper chips, the search button and swipe refresh each empty visiterlist and
 * then call visitoerlistapi. visitoerlistapi appends guest, vendor and helper rows from the reply
 * in that order and writes their combined count onto staffchip. A request counter lets only the
 * reply to the latest call touch the list, so quick taps on two chips cannot mix results from two
 * filters.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.chip.Chip;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.AllentryListAdapter;
import in.shopview.smartsavanaguard.models.AllEnteryListModel;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllEntryForTowerGuard extends BaseActivity {
    private TextView titleapp;
    /**
     * staffchip has no click handler and is not greyed by clearFilterChips; it serves only as the
     * label that shows the total count.
     */
    private Chip allchipp,guestchip,vendorchip,staffchip,helperchip;
    private AutoCompleteTextView searchVehicle;
    private Button buttonsearch;
    private RecyclerView recycleViewAll;
    private List<AllEnteryListModel> visiterlist;
    private AllentryListAdapter viAdapter;
    /**
     * Both are read through GlobalMethods.getFromSharedPreferences in onCreate and sent with every
     * request, guardid as guard_id.
     */
    private String guardid,societyid;
    /**
     * Set when a request is queued and cleared by both listeners. A call made while a request is
     * in flight still sends its own request, and the earlier response is ignored.
     */
    private boolean currently_loading=false;
    /**
     * Incremented by every visitoerlistapi call. Each request keeps its own number, and its reply
     * is applied only if that number is still the latest. Example: tapping Guest (seq 1) and then
     * Vendor (seq 2) before the first reply arrives means reply 1 is dropped, and only vendor rows
     * fill the emptied list.
     */
    private int requestSeq=0;
    private SwipeRefreshLayout swiptorefreshlayout;
    private TextView nodata;
    /**
     * Sum of the three history array lengths in the latest applied reply; it is not carried over
     * between calls.
     */
    private int totalentry=0;
    /**
     * Sent as tower_name in each request.
     */
    private String location_group_id_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_entry_for_tower_guard);
        enableProfileIcon();
        titleapp = findViewById(R.id.titleView);
        allchipp = findViewById(R.id.allchipp);
        guestchip = findViewById(R.id.guestchip);
        vendorchip = findViewById(R.id.vendorchip);
        staffchip = findViewById(R.id.staffchip);
        helperchip = findViewById(R.id.helperchip);
        searchVehicle = findViewById(R.id.searchVehicle);
        buttonsearch = findViewById(R.id.buttonsearch);
        recycleViewAll = findViewById(R.id.recycleViewAll);
        swiptorefreshlayout = findViewById(R.id.swiptorefreshlayout);
        nodata = findViewById(R.id.nodata);
        titleapp.setText("All Entry");
        guardid = GlobalMethods.getFromSharedPreferences(this,"guard_id");
        guardid = GlobalMethods.getFromSharedPreferences(this,"guard_id");
        location_group_id_name  = GlobalMethods.getFromSharedPreferences(this,"location_group_id_name");
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        visiterlist = new ArrayList<>();
        // The cast succeeds because visiterlist was created as an ArrayList on the line above.
        viAdapter = new AllentryListAdapter(this, (ArrayList<AllEnteryListModel>) visiterlist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycleViewAll.setLayoutManager(mLayoutManager);
        recycleViewAll.setAdapter(viAdapter);

        swiptorefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                visiterlist.clear();
                viAdapter.notifyDataSetChanged();
                visitoerlistapi("0","","ALL");
                // The spinner is hidden right away, and the progress dialog from visitoerlistapi
                // covers the wait. A refresh also resets the filter to All, both in the request
                // and in the chip highlight.
                swiptorefreshlayout.setRefreshing(false);
                clearFilterChips();
                allchipp.setChipBackgroundColorResource(R.color.colorGreennew);
            }
        });
        buttonsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visiterlist.clear();
                viAdapter.notifyDataSetChanged();
                // The search text goes to the server as searchKey with the ALL filter, whatever
                // chip is highlighted, and the chip colours stay as they are.
                visitoerlistapi("0",searchVehicle.getText().toString(),"ALL");
            }
        });
        // Initial state: All is highlighted and an unfiltered load starts.
        clearFilterChips();
        allchipp.setChipBackgroundColorResource(R.color.colorGreennew);
        visitoerlistapi("0","","ALL");
        allchipp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearFilterChips greys every selectable chip, so the selected chip's colour must
                // be set after it.
                clearFilterChips();
                allchipp.setChipBackgroundColorResource(R.color.colorGreennew);
                visiterlist.clear();
                viAdapter.notifyDataSetChanged();
                visitoerlistapi("0","","ALL");
            }
        });
        guestchip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilterChips();
                guestchip.setChipBackgroundColorResource(R.color.colorJewelers);
                visiterlist.clear();
                viAdapter.notifyDataSetChanged();
                visitoerlistapi("0","","GUEST");
            }
        });
        vendorchip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilterChips();
                vendorchip.setChipBackgroundColorResource(R.color.colorFlorist);
                visiterlist.clear();
                viAdapter.notifyDataSetChanged();
                visitoerlistapi("0","","VENDOR");
            }
        });
        helperchip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilterChips();
                helperchip.setChipBackgroundColorResource(R.color.md_green_700);
                visiterlist.clear();
                viAdapter.notifyDataSetChanged();
                visitoerlistapi("0","","HELPER");
            }
        });
    }
    /**
     * stat controls only the progress dialog: "0" shows it, and any other value sends the request
     * without one. searchkey and typet go into data_arr as searchKey and filterType. Callers empty
     * visiterlist first, because the listener only appends.
     */
    private void visitoerlistapi(String stat,String searchkey,String typet) {
        // The date window is worked out on each call. end_date is formatted as today, and then the
        // same Calendar is moved back seven days for start_date, so end must be formatted before
        // the add. On day 10 of a month the window runs from day 3 to day 10, and Calendar.add
        // carries across month and year ends.
        final Calendar c = Calendar.getInstance();
        String endData = String.valueOf(DateFormat.format("yyyy-MM-dd", c.getTime()));
        c.add(Calendar.DATE,-7);
        String startDate = String.valueOf(DateFormat.format("yyyy-MM-dd", c.getTime()));
        final JSONObject inputObject = new JSONObject();
        JSONObject data_arr = new JSONObject();
        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(AllEntryForTowerGuard.this);
        // Taken before the request is built and captured by the listener, so it stays fixed for
        // this request while requestSeq moves on.
        final int seq = ++requestSeq;
        if(stat.equalsIgnoreCase("0"))
        customProgressDialog.show();
        try {
            inputObject.put("mod", "TOWER_VISITOR_LIST");
            data_arr.put("society_id", societyid);
            data_arr.put("searchKey", searchkey);
            data_arr.put("guard_id", guardid);
            data_arr.put("filterType", typet);
            data_arr.put("start", "");
            data_arr.put("limit", "");
            data_arr.put("start_date",startDate);
            data_arr.put("end_date",endData);
            data_arr.put("guard_id",guardid);
            data_arr.put("tower_name",location_group_id_name);
            inputObject.put("data_arr", data_arr);
            // The full request body, including guard id and tower name, is written to the log at
            // error level on each call.
            Log.e("TAG","inputObject: "+inputObject);
            RequestQueue queue = getRequestQueue();

            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://api.society-guard.example/sapi/v3/society-history", inputObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The dialog is dismissed first, and a response to a superseded call is then
                    // ignored. The loading flag is cleared before parsing, even if parsing throws.
                    customProgressDialog.dismiss();
                    if (seq != requestSeq) return;
                    currently_loading = false;
                    // The total is rebuilt from zero for each applied reply.
                    totalentry=0;
                    try {
                        // Any other status adds no rows and shows no message, so the list stays as
                        // the caller emptied it and staffchip keeps its old text.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONObject data = response.optJSONObject("data");
                            JSONObject success = data.optJSONObject("success");
                            // Each history type has its own try block. A missing array, for which
                            // optJSONArray returns null, therefore skips only that type and its
                            // count, while the other types still load.
                            try {
                                JSONArray guest_history = success.optJSONArray("guest_history");
                                // Counted before the loop, so the total includes the whole array
                                // even if a later element fails to parse and ends the loop early.
                                totalentry =totalentry+guest_history.length();
                                for (int i = 0; i < guest_history.length(); i++) {
                                    JSONObject guest_historys = guest_history.getJSONObject(i);
                                    AllEnteryListModel allEnteryListModel = new AllEnteryListModel();
                                    allEnteryListModel.setVisitorid(guest_historys.optString("visitor_id"));
                                    allEnteryListModel.setVisitorfrom(guest_historys.optString("visitor_address"));
                                    allEnteryListModel.setVisiting_address(guest_historys.optString("visiting_address"));
                                    allEnteryListModel.setVisitormobile(guest_historys.optString("visitor_mobile"));
                                    allEnteryListModel.setVisitorimage(guest_historys.optString("visitor_image"));
                                    allEnteryListModel.setVisitortype(guest_historys.optString("visitor_type"));
                                    allEnteryListModel.setVisitorname(guest_historys.optString("visitor_name"));
                                    allEnteryListModel.setVisitorpurpose(guest_historys.optString("visitor_purpose"));
                                    allEnteryListModel.setResidentname(guest_historys.optString("resident_name"));
                                    allEnteryListModel.setVisitortemperatue(guest_historys.optString("temperature"));
                                    allEnteryListModel.setVisitorintime(guest_historys.optString("check_in"));
                                    visiterlist.add(allEnteryListModel);
                                    viAdapter.notifyDataSetChanged();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            try {
                                // Vendor rows are mapped field for field like guest rows.
                                JSONArray vendor_history = success.optJSONArray("vendor_history");
                                totalentry= totalentry+vendor_history.length();
                                for (int i = 0; i < vendor_history.length(); i++) {
                                    JSONObject vendor_historys = vendor_history.getJSONObject(i);
                                    AllEnteryListModel allEnteryListModel = new AllEnteryListModel();
                                    allEnteryListModel.setVisitorid(vendor_historys.optString("visitor_id"));
                                    allEnteryListModel.setVisitorfrom(vendor_historys.optString("visitor_address"));
                                    allEnteryListModel.setVisiting_address(vendor_historys.optString("visiting_address"));
                                    allEnteryListModel.setVisitormobile(vendor_historys.optString("visitor_mobile"));
                                    allEnteryListModel.setVisitorimage(vendor_historys.optString("visitor_image"));
                                    allEnteryListModel.setVisitortype(vendor_historys.optString("visitor_type"));
                                    allEnteryListModel.setVisitorname(vendor_historys.optString("visitor_name"));
                                    allEnteryListModel.setResidentname(vendor_historys.optString("resident_name"));
                                    allEnteryListModel.setVisitorpurpose(vendor_historys.optString("visitor_purpose"));
                                    allEnteryListModel.setVisitorintime(vendor_historys.optString("check_in"));
                                    allEnteryListModel.setVisitortemperatue(vendor_historys.optString("temperature"));
                                    visiterlist.add(allEnteryListModel);
                                    viAdapter.notifyDataSetChanged();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            try {
                                // Helper rows are mapped differently. history_id becomes the id,
                                // card_number fills the from field, helper_type_name fills both
                                // type and purpose, and check-in time and temperature come from
                                // check_in_time and check_in_temperature.
                                JSONArray staff_history = success.optJSONArray("helper_history");
                                totalentry= totalentry+staff_history.length();
                                for (int i = 0; i < staff_history.length(); i++) {
                                    JSONObject staff_historys = staff_history.getJSONObject(i);
                                    AllEnteryListModel allEnteryListModel = new AllEnteryListModel();
                                    allEnteryListModel.setVisitorid(staff_historys.optString("history_id"));
                                    allEnteryListModel.setVisitortype(staff_historys.optString("helper_type_name"));
                                    allEnteryListModel.setVisitorfrom(staff_historys.optString("card_number"));
                                    allEnteryListModel.setVisitorname(staff_historys.optString("helper_name"));
                                    allEnteryListModel.setVisitormobile(staff_historys.optString("helper_mobile"));
                                    allEnteryListModel.setVisitorimage(staff_historys.optString("profile_image"));
                                    allEnteryListModel.setVisitorpurpose(staff_historys.optString("helper_type_name"));
                                    allEnteryListModel.setVisitorintime(staff_historys.optString("check_in_time"));
                                    allEnteryListModel.setVisitortemperatue(staff_historys.optString("check_in_temperature"));
                                    visiterlist.add(allEnteryListModel);
                                    viAdapter.notifyDataSetChanged();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // Example: 3 guest, 2 vendor and 4 helper rows give "Total 9". If
                            // success is absent, each inner try fails, and this shows "Total 0".
                            staffchip.setText("Total "+totalentry);

                        }
                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                // A failure leaves the list and the total label as they were; only the dialog and
                // the loading flag are reset.
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Clearing the flag here marks the request as finished.
                    customProgressDialog.dismiss();
                    currently_loading = false;
                }
            });

            // Every call sends its request. The flag is set after queueing and reset by whichever
            // listener runs.
            queue.add(request);
            currently_loading = true;

        } catch (Exception e) {

        }
    }
    /**
     * Greys only the four selectable filter chips; staffchip keeps its look because it shows the
     * total rather than a filter.
     */
    private void clearFilterChips() {
        allchipp.setChipBackgroundColorResource(R.color.colorLightGrey);
        guestchip.setChipBackgroundColorResource(R.color.colorLightGrey);
        vendorchip.setChipBackgroundColorResource(R.color.colorLightGrey);
        helperchip.setChipBackgroundColorResource(R.color.colorLightGrey);
    }

    /**
     * Opens ProfileScreen; it takes a View so it can serve as a click handler.
     */
    public void openProfile(View view) {
        startActivity(new Intent(AllEntryForTowerGuard.this,ProfileScreen.class));
    }
}
