/*
 * Shows the society's on-duty guards in a list fetched from a server endpoint by a POST whose mod
 * is DUTY_GUARD_LIST and whose only filter is the society id. onCreate passes allguardListModels
 * to the adapter, and every later clear or add is followed by notifyDataSetChanged so the view
 * redraws. getListingSetDataa is the single fetch path, called at start, on swipe refresh and from
 * the search handler. Its response listener only appends, so each caller starts from an empty
 * list. Searching happens on the device: the full list is fetched again and a row is kept only
 * when its guard name or location name contains the typed text.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.AllDutyGuardListAdapter;
import in.shopview.smartsavanaguard.models.AllDutyGuardListModel;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllDutyGuardList extends BaseActivity {
    /**
     * Backing list for the adapter; rows are added only in the response listener and removed only
     * by the clears in onRefresh and onclickSearch.
     */
    private List<AllDutyGuardListModel> allguardListModels;
    private RecyclerView recyclerView;
    private AllDutyGuardListAdapter allDutyGuardListAdapter;
    TextView nodatatextview;
    /**
     * Read once in onCreate and sent as society_id in every request, so a change to the stored
     * value is picked up only when the activity is created again.
     */
    String societyid;
    TextView titileView;
    SwipeRefreshLayout swipeRefreshLayout;
    EditText editTextsearch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guty_guard_list);
        allguardListModels = new ArrayList<>();
        recyclerView = findViewById(R.id.recycleViewAll);
        nodatatextview = findViewById(R.id.nomemberf);
        swipeRefreshLayout = findViewById(R.id.swiptorefreshlayout);
        editTextsearch = findViewById(R.id.edittextsearch);
        societyid = GlobalMethods.getFromSharedPreferences(AllDutyGuardList.this, "societyid");
        allDutyGuardListAdapter = new AllDutyGuardListAdapter(AllDutyGuardList.this, allguardListModels);
        LinearLayoutManager mLayout = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(allDutyGuardListAdapter);
        enableProfileIcon();
        // Initial load with an empty search term, which keeps every returned row.
        getListingSetDataa("");
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the rows before refetching because the response handler only appends. The
                // swipe gesture stays disabled until the request completes.
                allguardListModels.clear();
                allDutyGuardListAdapter.notifyDataSetChanged();
                getListingSetDataa("");
                // The spinner is hidden at once instead of waiting for the reply; the progress
                // dialog shown by getListingSetDataa marks the wait.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
            }
        });
        titileView = findViewById(R.id.titleView);
        titileView.setText("Guard List");
    }

    public void openProfile(View view) {
        Intent intent = new Intent(AllDutyGuardList.this, ProfileScreen.class);
        startActivity(intent);
    }


    /**
     * Builds the body {mod: DUTY_GUARD_LIST, data_arr: {society_id}} and queues it. The search
     * term is never sent to the server; the listener captures it and tests each returned row
     * against it, and an empty string keeps every row.
     */
    private void getListingSetDataa(String search) {
        final JSONObject inputObject = new JSONObject();
        JSONObject data_arr = new JSONObject();
        // A new dialog is made for each call and dismissed by whichever listener runs, so
        // overlapping calls each own their own dialog.
        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(AllDutyGuardList.this);
        customProgressDialog.show();

        try {
            inputObject.put("mod", "DUTY_GUARD_LIST");
            data_arr.put("society_id", societyid);
            inputObject.put("data_arr", data_arr);
            RequestQueue queue = getRequestQueue();

            // One request queue is shared by all calls of this activity.
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://api.society-guard.example/sapi/v3/master-list", inputObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    customProgressDialog.dismiss();
                    swipeRefreshLayout.setEnabled(true);
                    try {
                        // status is read with optString, so a numeric 200 and the text "200" both
                        // match; any other value, including a missing status, takes the else
                        // branch.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            // When success is the text Record Not Found instead of an array,
                            // optJSONArray returns null here; that case is tested on the next line
                            // before the array is ever used.
                            JSONArray success= response.optJSONObject("data").optJSONArray("success");
                            if(response.optJSONObject("data").optString("success").equalsIgnoreCase("Record Not Found") ){
                                recyclerView.setVisibility(View.GONE);
                                nodatatextview.setVisibility(View.VISIBLE);
                            }else{
                                recyclerView.setVisibility(View.VISIBLE);
                                nodatatextview.setVisibility(View.GONE);
                                for (int x=0;x<success.length();x++){
                                    JSONObject sucess =success.optJSONObject(x);
                                    AllDutyGuardListModel allDutyGuardListModel = new AllDutyGuardListModel();
                                    allDutyGuardListModel.setGuardid(sucess.optString("guard_id"));
                                    allDutyGuardListModel.setGuardName(sucess.optString("guard_name"));
                                    allDutyGuardListModel.setGuardImage(sucess.optString("profile_image"));
                                    allDutyGuardListModel.setGuardlocation(sucess.optString("location_group_name"));
                                    allDutyGuardListModel.setGuardTower(sucess.optString("location_name"));
                                    // optString returns an empty string for a missing key, so a
                                    // row with no device_number, or an empty one, falls back to
                                    // guard_mobile.
                                    if(sucess.optString("device_number").isEmpty()){
                                        allDutyGuardListModel.setGuardMobile(sucess.optString("guard_mobile"));
                                    }else{
                                        allDutyGuardListModel.setGuardMobile(sucess.optString("device_number"));
                                    }
                                    // Each dose flag becomes "1" when its vaccine type text is
                                    // non-empty and "0" otherwise; for example a set
                                    // first_vaccine_type and an empty second_vaccine_type give "1"
                                    // and "0".
                                    JSONObject vaccine_list=sucess.optJSONObject("vaccine_list");
                                    String first=vaccine_list.optString("first_vaccine_type");
                                    String second=vaccine_list.optString("second_vaccine_type");
                                    if(first.equalsIgnoreCase("")){
                                        allDutyGuardListModel.setVaccinstatus("0");
                                    }else{
                                        allDutyGuardListModel.setVaccinstatus("1");
                                    }
                                    if(second.equalsIgnoreCase("")){
                                        allDutyGuardListModel.setVaccinstatussecond("0");
                                    }else{
                                        allDutyGuardListModel.setVaccinstatussecond("1");
                                    }
                                    if(search.equalsIgnoreCase("")){
                                        // List.contains compares using the model's equals method,
                                        // so whether a repeated guard is skipped depends on how
                                        // AllDutyGuardListModel defines equality.
                                        if(!allguardListModels.contains(allDutyGuardListModel)){
                                            allguardListModels.add(allDutyGuardListModel);
                                            allDutyGuardListAdapter.notifyDataSetChanged();
                                        }
                                    }else{
                                        // The match is a case-sensitive String.contains on the raw
                                        // JSON fields: the term Tower A keeps a location_name of
                                        // Tower A2 but not tower a.
                                        if(sucess.optString("guard_name").contains(search) ||sucess.optString("location_name").contains(search)){
                                            if(!allguardListModels.contains(allDutyGuardListModel)){
                                                allguardListModels.add(allDutyGuardListModel);
                                                allDutyGuardListAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                    // Runs once per parsed row.
                                    swipeRefreshLayout.setEnabled(true);
                                }
                            }
                        } else {
                            // A non-200 reply shows the server's status_message as a toast and
                            // switches the screen to the empty-state text.
                            try {
                                Toast.makeText(AllDutyGuardList.this, response.optString("status_message"), Toast.LENGTH_SHORT).show();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            customProgressDialog.dismiss();
                            recyclerView.setVisibility(View.GONE);
                            nodatatextview.setVisibility(View.VISIBLE);

                        }
                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or HTTP failure re-enables the swipe gesture so the user can
                    // retry, and shows the empty-state text.
                    customProgressDialog.dismiss();
                    swipeRefreshLayout.setEnabled(true);
                    recyclerView.setVisibility(View.GONE);
                    nodatatextview.setVisibility(View.VISIBLE);
                }
            });

            queue.add(request);

        } catch (Exception e) {

        }

    }

    /**
     * Click handler taking the View. An empty field only shows an alert and keeps the current
     * rows; a non-empty term clears the list and fetches the full list again, filtered locally. A
     * later swipe refresh fetches with an empty term, which drops the filter.
     */
    public void onclickSearch(View view) {
        String search=editTextsearch.getText().toString();
        if(search.equalsIgnoreCase("")){
            Dialogs.showAlert(AllDutyGuardList.this, "Enter Search");
        }else{
            allguardListModels.clear();
            allDutyGuardListAdapter.notifyDataSetChanged();
            getListingSetDataa(search);
        }
    }
}
