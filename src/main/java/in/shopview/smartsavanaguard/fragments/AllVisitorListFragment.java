/*
 * A guard's screen that lists a society's visitors five at a time from one POST endpoint, with
 * filters for all, guest or vendor types and a vehicle-number search. onCreateView wires the
 * chips, search button, swipe refresh and scroll paging, then loads the first page of all
 * visitors. Two list requests share the shared list, the adapter and a counter, so an answer is
 * applied only if no later list request has been made since. Check-in collects tower, flat and
 * temperature in a dialog, and check-in and check-out both post through checkInOut and then reload
 * the full list. The add icon opens a type chooser that starts the visitor entry screen and
 * finishes the host activity.
 */
package in.shopview.smartsavanaguard.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.Fragment;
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
import in.shopview.smartsavanaguard.activities.BaseActivity;
import in.shopview.smartsavanaguard.activities.VisitorInMainScreen;
import in.shopview.smartsavanaguard.adapters.GuestPassListAdapter;
import in.shopview.smartsavanaguard.models.GuestPassListModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllVisitorListFragment extends Fragment {

    Button buttonsearch;
    SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;
    /**
     * Filled from shared preferences in onCreateView; location_group_id_name is sent as tower_name
     * in every list request.
     */
    String guardid, location_group_id, location_group_id_name;

    private GuestPassListAdapter viAdapter;

    /**
     * Backing list shared with the adapter; the fragment mutates it in place and notifies the
     * adapter, and its size is the next page's start offset.
     */
    private List<GuestPassListModel> visiterlist;

    private AppCompatAutoCompleteTextView vehiclenum;

    private ArrayList<String> vehicle;

    /**
     * Read once in onCreateView; only societyid is used by the requests in this class, as
     * society_id.
     */
    private String addressid, societyName, societyid, residentId, customer_Id;

    private ArrayAdapter<String> vehicleArrayAdapter;

    Chip allchipp, guestchip, vendorchip;

    ImageView addvisitoricon;

    TextView nodatatextview, titleView;

    // Set while a list request is pending, so scrolling sends no second page request
    private boolean currently_loading = false;
    // Numbers each list request; the answer to one that a later call replaced is ignored
    private int requestSeq = 0;

    /**
     * Last visitor type sent by guestListingSetDataa, reused when scrolling asks for the next
     * page.
     */
    String temptype = "";

    /**
     * Last vehicle search key; when not empty, paging repeats the search instead of the type
     * listing, and guestListingSetDataa resets it to empty.
     */
    String tempsearch = "";
    /** The host screen's request queue, stopped when that screen is destroyed. */
    private RequestQueue getRequestQueue() {
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        return ((BaseActivity) getActivity()).getRequestQueue();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_all_visitor_list, container, false);
        vehicle = new ArrayList<>();
        visiterlist = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycleViewAll);
        nodatatextview = view.findViewById(R.id.nomemberf);
        guestchip = view.findViewById(R.id.guestchip);
        vendorchip = view.findViewById(R.id.vendorchip);
        allchipp = view.findViewById(R.id.allchipp);
        buttonsearch = view.findViewById(R.id.buttonsearch);
        addvisitoricon = view.findViewById(R.id.addvisitoricon);
        // These preference reads happen before any request is built, so the requests below carry
        // the values saved at view creation.
        guardid = GlobalMethods.getFromSharedPreferences(getActivity(), "guard_id");
        location_group_id_name = GlobalMethods.getFromSharedPreferences(getActivity(), "location_group_id_name");
        location_group_id = GlobalMethods.getFromSharedPreferences(getActivity(), "location_group_id");
        addressid = GlobalMethods.getFromSharedPreferences(getActivity(), "address_id");
        societyName = GlobalMethods.getFromSharedPreferences(getActivity(), "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(getActivity(), "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(getActivity(), "residentId");
        customer_Id = GlobalMethods.getCustomerField(getActivity(),User.CUSTOMER_ID);
        vehiclenum = view.findViewById(R.id.searchVehicle);
        // The adapter and the fragment hold the same list object, so clearing or adding here
        // changes what the adapter shows once it is notified.
        viAdapter = new GuestPassListAdapter(getActivity(), visiterlist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(viAdapter);
        vehicleArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinneritem, vehicle);
        // A threshold of zero lets suggestions appear before any character is typed.
        vehiclenum.setThreshold(0);
        vehiclenum.setAdapter(vehicleArrayAdapter);
        vehiclenum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a suggestion starts a fresh search from offset "0" after emptying the
                // list.
                String TheSelectedString = adapterView.getItemAtPosition(i).toString();
                Log.e("", "onItemClick: " + adapterView.getItemAtPosition(i));
                clear();
                guestListingSetData(TheSelectedString, "0");
            }
        });
        buttonsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box shows an alert and sends nothing; otherwise the list is emptied and
                // the search is sent with start "".
                if (!vehiclenum.getText().toString().isEmpty()) {
                    clear();
                    guestListingSetData(vehiclenum.getText().toString(), "");
                } else {
                    Dialogs.showAlert(getActivity(), "Enter Vehicle Number");
                }
            }
        });
        guestchip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each chip handler greys all three chips, highlights its own, empties the list
                // and reloads by type; guest sends start "" and vendor sends "0".
                clearFilterChips();
                guestchip.setChipBackgroundColorResource(R.color.colorJewelers);
                visiterlist.clear();
                viAdapter.notifyDataSetChanged();
                guestListingSetDataa("Guest", "");
            }
        });
        vendorchip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilterChips();
                vendorchip.setChipBackgroundColorResource(R.color.colorFlorist);
                visiterlist.clear();
                viAdapter.notifyDataSetChanged();
                guestListingSetDataa("Vendor", "0");
            }
        });
        allchipp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping All sends an empty visitor_type, which the request treats as no type
                // filter, and highlights only the All chip.
                visiterlist.clear();
                viAdapter.notifyDataSetChanged();
                guestListingSetDataa("", "");
                clearFilterChips();
                allchipp.setChipBackgroundColorResource(R.color.md_green_700);
            }
        });
        addvisitoricon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewVisitor();
            }
        });
        swipeRefreshLayout = view.findViewById(R.id.swiptorefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                visiterlist.clear();
                viAdapter.notifyDataSetChanged();
                // A pull reloads all visitors from offset "0" and resets the chips to All.
                guestListingSetDataa("", "0");
                clearFilterChips();
                allchipp.setChipBackgroundColorResource(R.color.md_green_700);
                // The spinner is hidden at once; the disabled layout is re-enabled by the type
                // listing's answer or error.
                swipeRefreshLayout.setRefreshing(false);
                // Refresh is turned off until the listing answers, so it cannot be pulled again in
                // the meantime.
                swipeRefreshLayout.setEnabled(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // This paging call repeats the last type filter or vehicle search, so scrolling
                // down continues the list that is on screen.
                if (!currently_loading) {
                    // Any downward scroll, not only reaching the end, asks for the next page; for
                    // example with 10 items shown it sends start "10" with limit "5".
                    if (dy > 0) {//check for scroll down
                        if (tempsearch.isEmpty()) {
                            guestListingSetDataa(temptype, String.valueOf(visiterlist.size()));
                        } else {
                            guestListingSetData(tempsearch, String.valueOf(visiterlist.size()));
                        }
                    }
                }
            }
        });

        // The first load fetches all visitor types from offset "0" with the All chip highlighted.
        clearFilterChips();
        guestListingSetDataa("", "0");
        allchipp.setChipBackgroundColorResource(R.color.md_green_700);
        return view;
    }

    /**
     * Greys every filter chip; callers then colour the one that is active.
     */
    private void clearFilterChips() {
        allchipp.setChipBackgroundColorResource(R.color.colorLightGrey);
        guestchip.setChipBackgroundColorResource(R.color.colorLightGrey);
        vendorchip.setChipBackgroundColorResource(R.color.colorLightGrey);
    }

    /**
     * Vehicle search: sorts by visitor_name descending and sends searchKey with no visitor_type.
     * Its progress dialog is shown only when the request is sent.
     */
    private void guestListingSetData(String searchkey, String start) {
        // Only the search key is stored; temptype keeps its last value, so a later type paging
        // call reuses it.
        tempsearch = searchkey;
        JSONObject json = new JSONObject();
        JSONObject jsonData = new JSONObject();
        CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        // Taking the next number makes every earlier list request stale, whether it was a search
        // or a type listing.
        final int seq = ++requestSeq;
        try {
            json.put("mod", "VISITOR_LIST");
            jsonData.put("society_id", societyid);
            jsonData.put("start", start);
            // The page size is fixed at five rows per request.
            jsonData.put("limit", "5");
            jsonData.put("tower_name", location_group_id_name);
            jsonData.put("sorting", "visitor_name");
            jsonData.put("searchKey", searchkey);
            jsonData.put("ordering", "desc");
            json.put("data_arr", jsonData);
            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST,
                    "https://api.example/sapi/v3/society-visitor", json,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The dialog is dismissed before the staleness check, so each request
                            // closes its own dialog even when its answer is ignored.
                            pd.dismiss();
                            // A stale answer leaves currently_loading alone, since the newer
                            // request that replaced it still owns the flag.
                            if (seq != requestSeq) return;
                            currently_loading = false;
                            Log.e("TAG", "onResponse: " + response);
                            try {
                                // The search response is parsed the same way as the filtered
                                // listing below. It shows the list again but does not touch swipe
                                // refresh.
                                if (response.optString("status").equalsIgnoreCase("200")) {
                                    // optJSONObject and optJSONArray return null when the key is
                                    // missing, so the loop then throws NullPointerException, which
                                    // the empty catch absorbs and leaves the list as it was.
                                    JSONObject data = response.optJSONObject("data");
                                    JSONArray successData = data.optJSONArray("success");
                                    for (int i = 0; i < successData.length(); i++) {
                                        JSONObject guestData = successData.optJSONObject(i);
                                            GuestPassListModel ob = new GuestPassListModel();
                                            ob.setGuestName(guestData.optString("visitor_name"));
                                            ob.setGuestVehicle(guestData.optString("vehicle_number"));
                                            ob.setGuestMobile(guestData.optString("visitor_mobile"));
                                            ob.setGuestAddress(guestData.optString("visitor_address"));
                                            ob.setGuestFlat(guestData.optString("flat_number"));
                                            ob.setGuestVehicletype(guestData.optString("vehicle_type"));
                                            ob.setGuesthistory(guestData.optJSONArray("tower_history"));
                                            ob.setRawData(guestData);
                                            // A model is skipped when the list already contains an
                                            // equal one, so a page that repeats earlier rows adds
                                            // nothing for them.
                                            if (!visiterlist.contains(ob)) {
                                                visiterlist.add(ob);
                                                viAdapter.notifyDataSetChanged();
                                            }
                                    }
                                    // The list is shown even when the success array was empty; a
                                    // non-200 status changes nothing on screen.
                                    nodatatextview.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    // A current failed search only clears the loading flag; the list and its
                    // visibility stay as they were.
                    if (seq != requestSeq) return;
                    currently_loading = false;
                }
            });

            // Every call sends its request, and a pending one's answer is then ignored.
            pd.show();
            queue.add(request);
            currently_loading = true;

        } catch (Exception e) {
        }
    }

    /**
     * Type listing: sends visitor_type with no search key or sorting, appends the returned rows
     * and, on a non-200 status or network error, shows the empty text instead of the list.
     */
    private void guestListingSetDataa(String visitor_type, String start) {
        temptype = visitor_type;
        // Clearing the search key makes the scroll listener page through this type listing rather
        // than the last search.
        tempsearch = "";
        JSONObject json = new JSONObject();
        JSONObject jsonData = new JSONObject();
        CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        // Same numbering as the search request, so whichever list call came last is the only one
        // whose answer is applied.
        final int seq = ++requestSeq;
        try {
            json.put("mod", "VISITOR_LIST");
            jsonData.put("society_id", societyid);
            jsonData.put("start", start);
            jsonData.put("limit", "5");
            // An empty string is sent as the type for the All view.
            jsonData.put("visitor_type", visitor_type);
            jsonData.put("tower_name", location_group_id_name);
            json.put("data_arr", jsonData);
            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST,
                    "https://api.example/sapi/v3/society-visitor", json,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Unlike the search, a stale answer here returns without dismissing
                            // the dialog.
                            if (seq != requestSeq) return;
                            currently_loading = false;
                            // Refresh is re-enabled by any current answer before its status is
                            // checked, so a failed or empty answer still allows another pull.
                            swipeRefreshLayout.setEnabled(true);
                            try {
                                if (response.optString("status").equalsIgnoreCase("200")) {
                                    JSONObject data = response.optJSONObject("data");
                                    JSONArray successData = data.optJSONArray("success");
                                    for (int i = 0; i < successData.length(); i++) {
                                        JSONObject guestData = successData.optJSONObject(i);
                                            // Visibility switches to the list only when at least
                                            // one row arrives; an empty success array leaves the
                                            // previous visibility in place.
                                            nodatatextview.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            GuestPassListModel ob = new GuestPassListModel();
                                            ob.setGuestName(guestData.optString("visitor_name"));
                                            ob.setGuestVehicle(guestData.optString("vehicle_number"));
                                            ob.setGuestMobile(guestData.optString("visitor_mobile"));
                                            ob.setGuestAddress(guestData.optString("visitor_address"));
                                            ob.setGuestFlat(guestData.optString("flat_number"));
                                            ob.setGuestVehicletype(guestData.optString("vehicle_type"));
                                            ob.setGuesthistory(guestData.optJSONArray("tower_history"));
                                            ob.setRawData(guestData);
                                            // Rows already present are skipped, so reloading
                                            // without emptying the list first adds only the rows
                                            // not yet shown.
                                            if (!visiterlist.contains(ob)) {
                                                visiterlist.add(ob);
                                                viAdapter.notifyDataSetChanged();
                                            }
                                        swipeRefreshLayout.setEnabled(true);
                                    }
                                } else {
                                    // The server's status_message is shown as a toast; the try
                                    // keeps a failure there from skipping the lines that show the
                                    // empty text.
                                    String msg = response.optString("status_message");

                                    try {
                                        Toast.makeText(getActivity(),msg, Toast.LENGTH_SHORT).show();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    pd.dismiss();
                                    // Shows the empty text even if earlier pages left rows in the
                                    // list, since only visibility changes here.
                                    nodatatextview.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);

                                }
                            } catch (Exception e) {
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    // Every current error also clears the loading flag and re-enables refresh, so
                    // paging and pulling can be retried.
                    if (seq != requestSeq) return;
                    currently_loading = false;
                    swipeRefreshLayout.setEnabled(true);
                    nodatatextview.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);


                }
            });
            // This follows the same rule as the search request: a chip tap made while a request is
            // pending sends its own, and the pending one's answer is ignored.
            queue.add(request);
            currently_loading = true;

        } catch (Exception e) {
        }
    }


    /**
     * Removes the first element size times, which empties the list, and notifies the adapter only
     * if something was removed.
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
     * Check-in needs tower, flat and temperature from the guard, so it opens the input dialog
     * instead of posting at once.
     */
    public void checkIn(GuestPassListModel guelstl) {
        showInputDialog(guelstl);
    }
    /**
     * Check-out posts straight away with the model's tower and flat and an empty temperature.
     */
    public void checkOut(GuestPassListModel guelstl) {
        checkInOut("Checking Out...", "VISITOR_CHECK_OUT", guelstl.getRawData().optString("visitor_id"), guelstl.getRawData().optString("guard_id"),
                guelstl.getGuestTower(), guelstl.getGuestFlat(), "Checked Out Successfully!","");
    }
    /**
     * Builds the check-in dialog prefilled from the row's raw JSON; any exception while building
     * it is printed and the dialog stays as far as it got.
     */
    private void showInputDialog(GuestPassListModel guelstl) {
        try {
            View dialogView = View.inflate(getActivity(), R.layout.dialog_alert_input, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        // A transparent window background lets the layout's own shape show as the dialog's edge.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextInputEditText tower = dialogView.findViewById(R.id.tower);
        TextInputEditText flat = dialogView.findViewById(R.id.flat);
        TextInputEditText tempratureedit = dialogView.findViewById(R.id.tempratureedit);
        TextInputLayout towerInput = dialogView.findViewById(R.id.towerInput);
        TextInputLayout flatInput = dialogView.findViewById(R.id.flatInput);
            tower.setText(guelstl.getRawData().optString("tower_name"));
            flat.setText(guelstl.getRawData().optString("flat_number"));
            // When location_group_id is "1" the prefilled tower cannot be edited.
            if(location_group_id.equalsIgnoreCase("1")){
                tower.setEnabled(false);
            }
        // The three chips act as a single choice: each highlights itself, greys the other two and
        // writes Low, Normal or High into the temperature field.
        final Chip lowtemp = dialogView.findViewById(R.id.lowtemp);
        final Chip normaltemp = dialogView.findViewById(R.id.normaltemp);
        final Chip hightemp = dialogView.findViewById(R.id.hightemp);

        lowtemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lowtemp.setChipBackgroundColorResource(R.color.colorPrimary);
                normaltemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                tempratureedit.setText("Low");
            }
        });
        normaltemp.setOnClickListener(v -> {
            normaltemp.setChipBackgroundColorResource(R.color.colorPrimary);
            lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
            hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
            tempratureedit.setText("Normal");
        });
        hightemp.setOnClickListener(v -> {
            hightemp.setChipBackgroundColorResource(R.color.colorPrimary);
            lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
            normaltemp.setChipBackgroundColorResource(R.color.colorLightGrey);
            tempratureedit.setText("High");
        });


        dialogView.findViewById(R.id.ok).setOnClickListener(v -> {
            // Tower is checked before flat, and each must be non-blank after trimming; the
            // untrimmed text is what gets sent.
            if (tower.getText().toString().trim().isEmpty()) {
                towerInput.setError("This is needed to proceed!");
                tower.requestFocus();
            } else if (flat.getText().toString().trim().isEmpty()) {
                flatInput.setError("This is needed to proceed!");
                flat.requestFocus();
            } else {
                // The dialog closes only after valid input; the request then runs on its own with
                // its own progress dialog.
                checkInOut("Checking In...", "VISITOR_CHECK_IN", guelstl.getRawData().optString("visitor_id"), guelstl.getRawData().optString("guard_id"),
                        tower.getText().toString(), flat.getText().toString(), "Checked In Successfully!",tempratureedit.getText().toString());
                dialog.dismiss();
            }
        });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Takes eight values in order: progress message, request mod, visitor id, guard id, tower,
     * flat, success message and temperature; the list is reloaded only on a 200 status.
     */
    private void checkInOut(String... val) {
        try {
            final ProgressDialog pd = new ProgressDialog(getActivity());
            // The progress dialog is shown before the payload is built and dismissed by either
            // listener.
            pd.setMessage(val[0]);
            pd.show();
            JSONObject json = new JSONObject();
            JSONObject jsonData = new JSONObject();
            json.put("mod", val[1]);
            jsonData.put("society_id", societyid);
            // guard_id is the logged-in guard read from preferences, not the value from the row.
            jsonData.put("guard_id", guardid);
            jsonData.put("visitor_id", val[2]);
            jsonData.put("tower_name", val[4]);
            // Check-out passes an empty temperature, so the key is always present in the payload.
            jsonData.put("temperature", val[7]);
            jsonData.put("flat_no", val[5]);
            json.put("data_arr", jsonData);
            Log.e("TAG", "checkInOut: " + json);
            getRequestQueue().add(new CustomVolleyPostRequest(Request.Method.POST,
                    "https://api.example/sapi/v3/society-visitor", json,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pd.dismiss();
                            Log.e("TAG", "onResponse: " + response);
                            try {
                                // Success shows the caller's message and reloads all visitors; a
                                // non-200 status shows the server's message prefixed with err: and
                                // keeps the list.
                                if (response.optString("status").equalsIgnoreCase("200")) {
                                    Snackbar.make(recyclerView, val[6], Snackbar.LENGTH_LONG).show();
                                    // The list is emptied and the adapter told, and the reload
                                    // that follows sends start "" rather than "0".
                                    visiterlist.clear();
                                    viAdapter.notifyDataSetChanged();
                                    guestListingSetDataa("", "");
                                } else {
                                    Snackbar.make(recyclerView, "err:" + response.optString("status_message"), Snackbar.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    // Network failures show a short generic message and leave the list untouched.
                    Snackbar.make(recyclerView, "Could not reach server, please try again", Snackbar.LENGTH_SHORT).show();
                }
            })
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the filters below, the list is not emptied first, so the answer is added to the rows
     * already shown, skipping those it already contains.
     */
    public void onClickAllList(final View view) {
        guestListingSetDataa("", "");
    }

    /**
     * Empties the list and loads guests from start "" without changing chip colours.
     */
    public void guestfilter(final View view) {
        visiterlist.clear();
        viAdapter.notifyDataSetChanged();
        guestListingSetDataa("Guest", "");
    }

    /**
     * Same as the guest filter but for vendors, also from start "".
     */
    public void forvendorfilter(final View view) {

        visiterlist.clear();
        viAdapter.notifyDataSetChanged();
        guestListingSetDataa("Vendor", "");
    }


    /**
     * Reuses the generic alert layout as a two-choice picker: its cancel button becomes Vendor and
     * its yes button Guest, and the message line is hidden.
     */
    public void addNewVisitor() {
        View dialogView = View.inflate(getActivity(), R.layout.dialog_alert, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText("Select Type of Visitor");
        TextView message = (TextView) dialogView.findViewById(R.id.message);
        MaterialButton Cancel = (MaterialButton) dialogView.findViewById(R.id.cancel);
        MaterialButton yes = (MaterialButton) dialogView.findViewById(R.id.yes);
        message.setVisibility(View.GONE);
        // The dialog is stored as the view's tag alongside the handlers below, which close it
        // directly.
        dialogView.setTag(dialog);
        Cancel.setText("VENDOR");
        yes.setText("GUEST");

        // Both buttons open the entry screen with the chosen type in the typee extra, then close
        // the dialog and finish the host activity, so going back does not return to this list.
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VisitorInMainScreen.class);
                intent.putExtra("typee", "Vendor");
                startActivity(intent);
                // The dialog is dismissed and the host activity finished once the entry screen
                // starts.
                dialog.dismiss();
                getActivity().finish();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VisitorInMainScreen.class);
                intent.putExtra("typee", "Guest");
                startActivity(intent);
                dialog.dismiss();
                getActivity().finish();
            }

        });

    }

}
