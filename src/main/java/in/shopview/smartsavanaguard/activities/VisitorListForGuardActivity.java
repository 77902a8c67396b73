/*
 * Shows a guard the society's visitors in a list that grows in pages of five, with Guest, Vendor
 * and All chips, a vehicle search box, pull-to-refresh and scroll-triggered loading. Every one of
 * these funnels into guestListingSetDataa, which posts the filter and offset to the visitor
 * service and appends parsed rows to visiterlist, the same list the adapter draws. The fields
 * searchtype and search carry the active filter and search text between calls, so later pages keep
 * the filter that started the list. The fields requestSeq and currently_loading tie requests to
 * scrolling: only the newest request's answer is used, and only that answer allows the next page
 * to load.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.google.android.material.chip.Chip;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.VisitorForguardListAdapter;
import in.shopview.smartsavanaguard.models.GuestPassListModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitorListForGuardActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * The field search holds the vehicle text read at the last search-button tap, or when a page
     * is loaded while it is non-empty. The field location_group_id_name is sent as tower_name.
     */
    private String guardid,societyid,customer_Id,societyName,addressid,residentId,search,location_group_id_name,location_group_id;
    private VisitorForguardListAdapter viAdapter;
    private TextView nodatatextview,titileview,titleView;
    private String temptype = "";

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * This flag is set once a request is queued and cleared by the newest request's listener. The
     * scroll listener loads nothing while it is true.
     */
    private boolean currently_loading = false;
    // Numbers each list request; the answer to one that a later call replaced is ignored
    private int requestSeq = 0;
    private  Button  buttonsearch;
    private AppCompatAutoCompleteTextView vehiclenum;
    private ArrayList<String> vehicle;
    private ArrayAdapter<String> vehicleArrayAdapter;
    private Chip guestchip,vendorchip,allchipp;

    /**
     * The same list instance is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged to show on screen.
     */
    private List<GuestPassListModel> visiterlist;
    /**
     * This is the visitor_type of the selected chip: "Guest", "Vendor", or "" for All. The search
     * button, refresh and scroll paging reuse it.
     */
    private String searchtype="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_list_for_guard);

        vehicle=new ArrayList<>();
        enableProfileIcon();
        visiterlist = new ArrayList<>();
        initViews();
        titileview.setText("All Visitor");
        guardid = GlobalMethods.getFromSharedPreferences(VisitorListForGuardActivity.this, "guard_id");
        location_group_id_name = GlobalMethods.getFromSharedPreferences(this, "location_group_id_name");
        location_group_id = GlobalMethods.getFromSharedPreferences(this, "location_group_id");
        // Only when location_group_id is "1" is the stored tower name kept; otherwise tower_name
        // is sent empty, so the list is not limited to one tower.
        if (location_group_id.equalsIgnoreCase("1")){
            location_group_id_name=location_group_id_name;


        }
        else {
            location_group_id_name="";
        }

        addressid = GlobalMethods.getFromSharedPreferences(VisitorListForGuardActivity.this, "address_id");
        societyName = GlobalMethods.getFromSharedPreferences(VisitorListForGuardActivity.this, "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(VisitorListForGuardActivity.this, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(VisitorListForGuardActivity.this, "residentId");
        customer_Id = GlobalMethods.getCustomerField(VisitorListForGuardActivity.this, User.CUSTOMER_ID);

        vehiclenum = findViewById(R.id.searchVehicle);
        // The adapter shares visiterlist, so rows added by the response handler appear without
        // rebuilding the adapter.
        viAdapter = new VisitorForguardListAdapter(VisitorListForGuardActivity.this, visiterlist);
        LinearLayoutManager layoutManager =new LinearLayoutManager(VisitorListForGuardActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(viAdapter);

        //for autoCompleteTextViewData
        vehicleArrayAdapter= new ArrayAdapter<String>(this, R.layout.spinneritem, vehicle);
        vehiclenum.setThreshold(0);
        vehiclenum.setAdapter(vehicleArrayAdapter);


        // At this point search holds whatever the field shows at startup. It only changes again on
        // a search tap or a scroll load.
        search=vehiclenum.getText().toString();
        buttonsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search keeps the current chip's visitor_type, as its later pages do.
                search=vehiclenum.getText().toString();
                // The list is emptied first, so the results replace the old rows instead of being
                // appended after them.
                clear();
                guestListingSetDataa(searchtype,"",search);



            }
        });
        guestchip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other chips are reset to grey first, then only the tapped chip is coloured.
                clearFilterChips();
                guestchip.setChipBackgroundColorResource(R.color.colorJewelers);
                visiterlist.clear();
                viAdapter.notifyDataSetChanged();
                guestListingSetDataa("Guest","","");
                // The value is set after the request is sent, so it only affects later scroll
                // pages and refreshes. The field search is not reset here, so if an earlier search
                // set it, later pages still send the field's text.
                searchtype="Guest";

            }
        });

        vendorchip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilterChips();
                vendorchip.setChipBackgroundColorResource(R.color.colorFlorist);
                visiterlist.clear();
                viAdapter.notifyDataSetChanged();
                guestListingSetDataa("Vendor","0","");
                searchtype="Vendor";


            }
        });

        // The All chip sends an empty visitor_type, and the list starts again from offset "0".
        allchipp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visiterlist.clear();
                viAdapter.notifyDataSetChanged();
                guestListingSetDataa("","0","");
                clearFilterChips();
                allchipp.setChipBackgroundColorResource(R.color.md_green_700);
                searchtype="";
            }
        });

        swipeRefreshLayout = findViewById(R.id.swiptorefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Both branches reload from offset "0". The swipe is disabled until the response
                // or error turns it back on.
                if (!searchtype.equalsIgnoreCase("")){
                    visiterlist.clear();
                    viAdapter.notifyDataSetChanged();
                    guestListingSetDataa(searchtype,"0","");
                    clearFilterChips();
                    allchipp.setChipBackgroundColorResource(R.color.md_green_700);

                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);


                }
                else{
                    visiterlist.clear();
                    viAdapter.notifyDataSetChanged();
                    guestListingSetDataa("","0","");
                    clearFilterChips();
                    allchipp.setChipBackgroundColorResource(R.color.md_green_700);

                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);

                }

            }
        });
        // Any downward scroll while nothing is loading asks for the next page, not only a scroll
        // that reaches the end. Swipe-to-refresh stays off until that answer arrives.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!currently_loading){
                    if (dy > 0){
                        swipeRefreshLayout.setEnabled(false);
                        if (!searchtype.equalsIgnoreCase("")){
                            if (search.equalsIgnoreCase("")){
                                // The offset is the number of rows already held. For example,
                                // after two pages of five the request sends start "10". Because
                                // duplicates are skipped, the count can lag behind the server's
                                // position.
                                guestListingSetDataa(searchtype,String.valueOf(visiterlist.size()),"");
                            }
                            else {
                                // The field is read again here, so text typed after the last
                                // search tap is used for this page.
                                search=vehiclenum.getText().toString();
                                guestListingSetDataa(searchtype,String.valueOf(visiterlist.size()),search);
                            }
                        }
                       else{
                            if (search.equalsIgnoreCase("")){
                                guestListingSetDataa("",String.valueOf(visiterlist.size()),"");
                            }
                            else {
                                search=vehiclenum.getText().toString();
                                guestListingSetDataa("",String.valueOf(visiterlist.size()),search);
                            }
                        }

                    }
                }
            }
        });
        // Startup shows the unfiltered list from offset "0" with the All chip highlighted, which
        // matches searchtype's initial "".
        clearFilterChips();
        guestListingSetDataa("","0","");
        allchipp.setChipBackgroundColorResource(R.color.md_green_700);

    }
    /**
     * All three filter chips are set to grey. Each caller then colours the one chip that should
     * appear selected.
     */
    private void clearFilterChips(){
        allchipp.setChipBackgroundColorResource(R.color.colorLightGrey);
        guestchip.setChipBackgroundColorResource(R.color.colorLightGrey);
        vendorchip.setChipBackgroundColorResource(R.color.colorLightGrey);

    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycleViewAll);
        nodatatextview = findViewById(R.id.nomemberf);
        guestchip = findViewById(R.id.guestchip);
        vendorchip = findViewById(R.id.vendorchip);
        allchipp = findViewById(R.id.allchipp);
        titileview=findViewById(R.id.titleView);
        buttonsearch=findViewById(R.id.buttonsearch);
    }

    public void openProfile(View view) {
        Intent intent = new Intent(VisitorListForGuardActivity.this, ProfileScreen.class);
        startActivity(intent);
    }


    /**
     * Builds a body of mod plus data_arr holding society, offset, page size, guard, search key,
     * visitor type and tower. It posts the body, and on a "200" status it appends each row of
     * data.success as a GuestPassListModel. Any other status, or a network error, hides the list
     * behind the no-data text. The variable start is the row offset as a string, and searchkey is
     * sent as given, including "".
     */
    private void guestListingSetDataa(String visitor_type,String start,String searchkey) {
        JSONObject jsonBody = new JSONObject();
        JSONObject dataArrrequest = new JSONObject();


        final CustomProgressDialog progressDialog = new CustomProgressDialog(VisitorListForGuardActivity.this);
        // The sequence number is captured per call so each listener can tell whether a newer call
        // has replaced it.
        final int seq = ++requestSeq;

        try {
            jsonBody.put("mod", "SOCIETY_VISITOR_LIST");
            dataArrrequest.put("society_id", societyid);
            dataArrrequest.put("start", start);
            // The page size of five fixes how far each scroll load advances the offset.
            dataArrrequest.put("limit", "5");
            dataArrrequest.put("guard_id", guardid);
            dataArrrequest.put("searchKey", searchkey);
            dataArrrequest.put("visitor_type", visitor_type);
            dataArrrequest.put("tower_name", location_group_id_name);
            jsonBody.put("data_arr", dataArrrequest);
            Log.e("TAG", "guestListingSetDataa: "+jsonBody );

        RequestQueue queue = getRequestQueue();
        CustomVolleyPostRequest visitorListRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://visitors.example/sapi/v3/society-visitor", jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A stale answer returns before touching currently_loading, so the flag
                        // stays set until the newest request answers.
                        if (seq != requestSeq) return;
                        currently_loading = false;
                        swipeRefreshLayout.setEnabled(true);

                        try {

                            String status = response.optString("status");

                            // The status is compared as text, so a numeric 200 still matches
                            // through optString. Any other value shows status_message as a toast.
                            if (status.equalsIgnoreCase("200")) {
                                JSONObject dataobjt = response.optJSONObject("data");
                                JSONArray sucess= dataobjt.optJSONArray("success");

                                // An empty success array leaves the list and the no-data text
                                // unchanged.
                                for (int i = 0; i < sucess.length(); i++) {
                                    JSONObject jsonObject = sucess.optJSONObject(i);
                                    // These run once per row, so an empty array leaves whatever
                                    // visibility an earlier call set.
                                    nodatatextview.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    final GuestPassListModel model = new GuestPassListModel();
                                    model.setGuestName(jsonObject.optString("visitor_name"));
                                    model.setGuestVehicle(jsonObject.optString("vehicle_number"));
                                    model.setGuestMobile(jsonObject.optString("visitor_mobile"));
                                    model.setGuestAddress(jsonObject.optString("visitor_address"));
                                    model.setGuestFlat(jsonObject.optString("flat_number"));
                                    model.setGuestVehicletype(jsonObject.optString("vehicle_type"));
                                    model.setGuestimage(jsonObject.optString("visitor_image"));
                                    model.setGuesttype(jsonObject.optString("visitor_type"));
                                 model.setRawData(jsonObject);
                                    // The contains check uses GuestPassListModel's equals. Rows it
                                    // finds equal to one already listed, for example ones repeated
                                    // when the offset overlaps, are skipped.
                                    if ( !  visiterlist.contains ( model ) )
                                    {
                                       visiterlist.add ( model );
                                        viAdapter.notifyDataSetChanged ();
                                    }
                                    swipeRefreshLayout.setEnabled(true);


                                }

                            }
                            else {
                                String message=response.optString("status_message");
                                Toast.makeText(VisitorListForGuardActivity.this, message, Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                                // A non-200 answer hides all rows, even those from earlier pages,
                                // though visiterlist still holds them.
                                nodatatextview.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }


                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The dialog is dismissed before the stale check, so even an ignored error
                // dismisses it.
                if (seq != requestSeq) return;
                currently_loading = false;
                swipeRefreshLayout.setEnabled(true);
                nodatatextview.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });


        // A call made while another request is pending sends its own, and the pending one's
        // answer is ignored. The flag is only cleared by one of the two listeners above.
        queue.add(visitorListRequest);
        // The flag is set after queueing. It is cleared only inside a listener, which Volley runs
        // later on the main thread, so the listener cannot run before this line.
        currently_loading = true;
        } catch (Exception jsonExp) {
        }
    }

    /**
     * Items are removed one at a time from the front until the list is empty. The adapter is
     * notified once, and only when something was removed.
     */
    public void clear(){
        int size = visiterlist.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // remove the first item of your list
                visiterlist.remove(0);
            }
            viAdapter.notifyDataSetChanged();
        }
    }
}
