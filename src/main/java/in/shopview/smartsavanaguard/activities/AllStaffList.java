/*
 * Lists a society's staff in a scrolling list, lets the guard narrow it by mobile number, card
 * number or a scanned QR value, and records staff check-ins and check-outs. Every request is a
 * JSON POST to one endpoint, and its "mod" field picks the operation. The three loaders all parse
 * the same reply shape into AllStaffListModel rows, and each only appends to helperlist. For that
 * reason every caller that wants a fresh result clears the list first. societyid, read once in
 * onCreate, goes into every request, so onCreate must run before any load.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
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
import in.shopview.smartsavanaguard.adapters.AllStaffListAdapter;
import in.shopview.smartsavanaguard.models.AllStaffListModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen starts an unfiltered load when created. Swipe-to-refresh, the search box, manual card
 * entry, a QR scan result and a successful check-in or check-out each clear the rows and reload
 * them.
 */
public class AllStaffList extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Backing list shared with helperListAdapter. Changes here need a notifyDataSetChanged call
     * before the list redraws.
     */
    private List<AllStaffListModel> helperlist;
    TextView nodatatextview;
    SwipeRefreshLayout swipeRefreshLayout;
    private String addressid, societyName, societyid,residentId, customer_Id;
    private AllStaffListAdapter helperListAdapter;
    /**
     * Request code sent with the scanner launch in searchbyqr. onActivityResult acts only on a
     * result carrying this same value, 100.
     */
    private int QR_SCAN_REQUEST_CODE = 100;
    private String scannedCodeTxt;
    private AppCompatAutoCompleteTextView searchtextautocomp;
    private ArrayAdapter<String> searchArrayAdapter;
    /**
     * Mobile numbers shown as search suggestions. Only the unfiltered loader refills this list.
     */
    private ArrayList<String> searcharrylist;
    TextView titleView;
    String guardid;
    String temptype = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout, views and stored values are set up before the first load, because the response
        // handlers touch recyclerView, nodatatextview and the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_staff_list);
        searcharrylist = new ArrayList<>();
        helperlist = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycleViewAll);
        nodatatextview = (TextView) findViewById(R.id.nomemberf);
        titleView = (TextView) findViewById(R.id.titleView);
        enableProfileIcon();
        titleView.setText("All Staff List");

        // These values come from shared preferences. Of them, only societyid and guardid are sent
        // in requests by this class.
        addressid = GlobalMethods.getFromSharedPreferences(this, "address_id");
        societyName = GlobalMethods.getFromSharedPreferences(this, "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(this, "residentId");
        guardid = GlobalMethods.getFromSharedPreferences(this, "guard_id");
        customer_Id = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);
        searchtextautocomp = (AppCompatAutoCompleteTextView) findViewById(R.id.searchVehicle);

        // The adapter holds the same list object as helperlist, so the loaders' additions and
        // removals show up in the list.
        helperListAdapter = new AllStaffListAdapter(this, helperlist);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(helperListAdapter);

        searchArrayAdapter = new ArrayAdapter<>(this, R.layout.spinneritem, searcharrylist);
        // Suggestions start filtering from the first typed character, because the platform treats
        // a threshold below one as one.
        searchtextautocomp.setThreshold(0);
        searchtextautocomp.setAdapter(searchArrayAdapter);
        searchtextautocomp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String searchtextsec = parent.getItemAtPosition(position).toString();
                Log.e("", "onItemClick: " + parent.getItemAtPosition(position));
                // Old rows are dropped before the search, because guestListingSetData(String) only
                // appends. The picked suggestion is a mobile number, and it is sent as the search
                // key.
                clear();
                guestListingSetData(searchtextsec);
            }
        });

        // The first load is unfiltered. It fills both the rows and the suggestion list.
        guestListingSetData();

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiptorefreshlayout);
        // The rows are cleared first so the reload does not merge with stale entries. The spinner
        // is stopped as soon as the request is queued, not when the reply arrives, and the
        // progress dialog covers the wait.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                helperlist.clear();
                helperListAdapter.notifyDataSetChanged();
                guestListingSetData();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The method is public and takes a View, which is the form Android needs for a click handler
     * named in layout XML.
     */
    public void openProfile(View view) {
        Intent i = new Intent(this, ProfileScreen.class);
        startActivity(i);
    }

    /**
     * Search load. The server filters on searchKey, and the matching rows are appended to
     * helperlist. A progress dialog is shown at once and is dismissed by either listener.
     */
    private void guestListingSetData(String staff_id){

        JSONObject params = new JSONObject();
        JSONObject data_arr = new JSONObject();

        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();

        try {

            params.put("mod", "STAFF_LIST");
            data_arr.put("society_id", societyid);
            data_arr.put("start", "0");
            data_arr.put("limit", "");
            data_arr.put("sorting", "");
            // The argument goes out as searchKey. apicardidSetData sends its argument under
            // staff_id instead.
            data_arr.put("searchKey", staff_id);
            data_arr.put("ordering", "desc");
            params.put("data_arr", data_arr);

            // Requests share one queue for the activity.
            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://backend.example/sapi/v3/society-staff",
                    params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The dialog is dismissed before parsing, so a parse exception caught
                            // below cannot leave it on screen.
                            progressDialog.dismiss();
                            try {
                                Log.e("TAG", "onResponse: " + response);
                                // optString turns a numeric 200 into "200", so a status sent as a
                                // number or as a string both match.
                                if (response.optString("status").equalsIgnoreCase("200")) {
                                    // "success" is either an array of rows or a plain message.
                                    // optJSONArray gives null for a message, and optString gives
                                    // the array's JSON text for an array, which never equals
                                    // "Record Not Found". If "data" is missing, optJSONObject
                                    // returns null and the catch below absorbs the resulting
                                    // exception.
                                    JSONArray dataArr = response.optJSONObject("data").optJSONArray("success");
                                    String NorecordTxt = response.optJSONObject("data").optString("success");
                                    Log.e("TAG", "onResponse: "+NorecordTxt );
                                    if (NorecordTxt.equalsIgnoreCase("Record Not Found")) {
                                        recyclerView.setVisibility(View.GONE);
                                        nodatatextview.setVisibility(View.VISIBLE);
                                    } else {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        nodatatextview.setVisibility(View.GONE);
                                        // Each array element becomes one model. The raw JSON
                                        // object is kept, so checkIn and checkOut can read
                                        // staff_id from it later.
                                        for (int i = 0; i < dataArr.length(); i++) {
                                            JSONObject guestObj = dataArr.optJSONObject(i);
                                            AllStaffListModel evArrival = new AllStaffListModel();
                                            evArrival.setstaffName(guestObj.optString("staff_name"));
                                            evArrival.setstaffid(guestObj.optString("staff_id"));
                                            evArrival.setstaffMobile(guestObj.optString("staff_mobile"));
                                            evArrival.setstaffAddress(guestObj.optString("local_address"));
                                            evArrival.setstaffVehicletype(guestObj.optString("staff_type_name"));
                                            evArrival.setstaffStatus(guestObj.optString("check_in"));
                                            evArrival.setStaffimage(guestObj.optString("profile_image"));
                                            evArrival.setRawData(guestObj);

                                            // A row is skipped only when helperlist already holds
                                            // one equal to it under AllStaffListModel's equals.
                                            if (!helperlist.contains(evArrival)) {
                                                helperlist.add(evArrival);
                                                helperListAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                } else {
                                    // A non-200 status shows the server's status_message and the
                                    // empty-state view. A network error only dismisses the dialog
                                    // and leaves the views as they were.
                                    try {
                                        Toast.makeText(AllStaffList.this, response.optString("status_message"),
                                                Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    progressDialog.dismiss();
                                    nodatatextview.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                        }
                    });
            queue.add(request);


        } catch (Exception e) {

        }

    }

    /**
     * Card or QR lookup. The value goes out as staff_id with the STAFF_LIST mod, and the matches
     * are appended to helperlist. Callers clear the rows first.
     */
    private void apicardidSetData(String staff_id){

        JSONObject params = new JSONObject();
        JSONObject data_arr = new JSONObject();

        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();

        try {

            params.put("mod", "STAFF_LIST");
            data_arr.put("society_id", societyid);
            data_arr.put("start", "0");
            data_arr.put("limit", "");
            data_arr.put("sorting", "");
            data_arr.put("staff_id", staff_id);
            data_arr.put("ordering", "desc");
            params.put("data_arr", data_arr);

            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://backend.example/sapi/v3/society-staff",
                    params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();
                            try {
                                Log.e("TAG", "onResponse: " + response);
                                if (response.optString("status").equalsIgnoreCase("200")) {
                                    JSONArray dataArr = response.optJSONObject("data").optJSONArray("success");
                                    String NorecordTxt = response.optJSONObject("data").optString("success");
                                    Log.e("TAG", "onResponse: "+NorecordTxt );
                                    // Here, unlike the search loader, a non-200 status, a parse
                                    // exception and a network error all hide the list and show the
                                    // empty-state view.
                                    if (NorecordTxt.equalsIgnoreCase("Record Not Found")) {
                                        recyclerView.setVisibility(View.GONE);
                                        nodatatextview.setVisibility(View.VISIBLE);
                                    } else {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        nodatatextview.setVisibility(View.GONE);
                                        for (int i = 0; i < dataArr.length(); i++) {
                                            JSONObject guestObj = dataArr.optJSONObject(i);
                                            AllStaffListModel evArrival = new AllStaffListModel();
                                            evArrival.setstaffid(guestObj.optString("staff_id"));
                                            evArrival.setstaffName(guestObj.optString("staff_name"));
                                            evArrival.setstaffMobile(guestObj.optString("staff_mobile"));
                                            evArrival.setstaffAddress(guestObj.optString("local_address"));
                                            evArrival.setstaffVehicletype(guestObj.optString("staff_type_name"));
                                            evArrival.setstaffStatus(guestObj.optString("check_in"));
                                            evArrival.setStaffimage(guestObj.optString("profile_image"));
                                            evArrival.setRawData(guestObj);

                                            if (!helperlist.contains(evArrival)) {
                                                helperlist.add(evArrival);
                                                helperListAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                } else {
                                    Toast.makeText(AllStaffList.this, response.optString("status_message"),
                                            Toast.LENGTH_SHORT).show();
                                    recyclerView.setVisibility(View.GONE);
                                    nodatatextview.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception e) {
                                // A malformed reply, such as one with no "data" object, ends up
                                // here and is shown as no results.
                                recyclerView.setVisibility(View.GONE);
                                nodatatextview.setVisibility(View.VISIBLE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            recyclerView.setVisibility(View.GONE);
                            nodatatextview.setVisibility(View.VISIBLE);
                        }
                    });
            queue.add(request);


        } catch (Exception e) {

        }

    }

    /**
     * Unfiltered load of the whole society, ordered ascending. It is the only loader that rebuilds
     * the mobile-number suggestions. Like the others, it appends to helperlist.
     */
    private void guestListingSetData() {

        JSONObject params = new JSONObject();
        JSONObject data_arr = new JSONObject();

        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();

        try {

            params.put("mod", "STAFF_LIST");
            data_arr.put("society_id", societyid);
            // Only society_id and ordering are sent. The start, limit, sorting and search fields
            // used by the filtered loaders are left out.
            data_arr.put("ordering", "asc");
            params.put("data_arr", data_arr);

            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://backend.example/sapi/v3/society-staff",
                    params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // A check-in or check-out success also calls this loader, so the rows
                            // and their check_in status are reloaded after each action.
                            progressDialog.dismiss();
                            try {
                                if (response.optString("status").equalsIgnoreCase("200")) {
                                    JSONArray dataArr = response.optJSONObject("data").optJSONArray("success");
                                    String NorecordTxt = response.optJSONObject("data").optString("success");
                                    if (NorecordTxt.equalsIgnoreCase("Record Not Found")) {
                                        recyclerView.setVisibility(View.GONE);
                                        nodatatextview.setVisibility(View.VISIBLE);
                                    } else {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        nodatatextview.setVisibility(View.GONE);
                                        // The suggestions are cleared only when the server returns
                                        // rows. A "Record Not Found" reply leaves the previous
                                        // suggestions in place.
                                        searcharrylist.clear();
                                        for (int i = 0; i < dataArr.length(); i++) {
                                            JSONObject guestObj = dataArr.optJSONObject(i);
                                            AllStaffListModel evArrival = new AllStaffListModel();
                                            evArrival.setstaffName(guestObj.optString("staff_name"));
                                            evArrival.setstaffid(guestObj.optString("staff_id"));
                                            evArrival.setstaffMobile(guestObj.optString("staff_mobile"));
                                            evArrival.setstaffAddress(guestObj.optString("local_address"));
                                            evArrival.setstaffVehicletype(guestObj.optString("staff_type_name"));
                                            evArrival.setstaffStatus(guestObj.optString("check_in"));
                                            evArrival.setRawData(guestObj);
                                            // Mobile numbers feed the search suggestions.
                                            // searcharrylist is cleared before this loop, so it
                                            // holds only this load's numbers.
                                            searcharrylist.add(i, guestObj.optString("staff_mobile"));
                                            // Each number is added to the suggestions before the
                                            // duplicate check, so a skipped duplicate row still
                                            // adds its mobile number.
                                            if (!helperlist.contains(evArrival)) {
                                                helperlist.add(evArrival);
                                                helperListAdapter.notifyDataSetChanged();
                                            }

                                        }
                                    }
                                } else {
                                    // A non-200 status shows the server's message and switches to
                                    // the empty-state view. Exceptions while parsing are dropped
                                    // silently.
                                    Toast.makeText(AllStaffList.this, response.optString("status_message"),
                                            Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                    nodatatextview.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network failure is treated the same as no records.
                            progressDialog.dismiss();
                            recyclerView.setVisibility(View.GONE);
                            nodatatextview.setVisibility(View.VISIBLE);
                        }
                    });
            queue.add(request);


        } catch (Exception e) {

        }
    }

    /**
     * Removes the rows one at a time from the front and notifies the adapter once at the end. An
     * empty list triggers no notify call.
     */
    public void clear() {
        int size = helperlist.size();
        if (size > 0) {
            // The loop bound is the size taken before any removal. Reading size() inside the loop
            // would stop it partway.
            for (int i = 0; i < size; i++) {
                helperlist.remove(0);
            }
            helperListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A non-empty card number replaces the rows with the card lookup's result. An empty one shows
     * an error and keeps the dialog open; otherwise the dialog is dismissed.
     */
    public void entercardmanuak(View view) {
        // Builds a one-off dialog around the card-entry layout. A new dialog is inflated on every
        // call.
        View dialogView = View.inflate(this, R.layout.staffcardenter, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(dialogView);
        final AlertDialog alertDialog = alert.create();

        // The window background is made transparent so that only the layout's own shape shows.
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        MaterialButton ok = dialogView.findViewById(R.id.okButton);
        final AppCompatEditText textcode = dialogView.findViewById(R.id.cardnumberstaff);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected. Whitespace or any other text is sent
                // to the lookup as typed.
                String cardnumbertextstaff = textcode.getText().toString();
                if (cardnumbertextstaff.equals("")) {
                    textcode.setError("Please Enter Card Number");
                    return;
                } else {
                    // The rows are cleared before the lookup, because apicardidSetData appends its
                    // results.
                    helperlist.clear();
                    helperListAdapter.notifyDataSetChanged();
                    apicardidSetData(cardnumbertextstaff);
                }

                alertDialog.dismiss();

            }
        });

        alertDialog.show();


    }

    /**
     * Opens the scanner. The scanned value is handled in onActivityResult, which matches it by
     * QR_SCAN_REQUEST_CODE.
     */
    public void searchbyqr(View view) {
        Intent i = new Intent(this, ScanQrScreen.class);
        startActivityForResult(i, QR_SCAN_REQUEST_CODE);
    }

    /**
     * A check-in needs a temperature, so the dialog comes first. checkOut sends its request
     * directly.
     */
    public void checkIn(AllStaffListModel staff) {
        showInputDialog(staff);
    }

    /**
     * A check-out sends an empty temperature. Its staff_id comes from the raw JSON kept on the
     * model.
     */
    public void checkOut(AllStaffListModel staff) {
        checkInOut(
                "Checking Out...",
                "STAFF_CHECK_OUT",
                staff.getRawData().optString("staff_id"),
                "Checked Out Successfully!",
                ""
        );
    }

    /**
     * Shows the confirmation dialog for a check-in. The OK button sends STAFF_CHECK_IN with
     * whatever text the temperature field holds at that moment. Any exception while building the
     * dialog is printed and no request is sent.
     */
    private void showInputDialog(final AllStaffListModel staff) {
        try {
            final View dialogView = View.inflate(this, R.layout.dialog_alert_input, null);
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setView(dialogView);
            final AlertDialog alertDialog = alert.create();
            alertDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            final TextInputEditText tower = dialogView.findViewById(R.id.tower);
            TextView message = dialogView.findViewById(R.id.messagesss);
            message.setText("Alert \n Continue to confirm");
            final EditText flat = dialogView.findViewById(R.id.flat);
            final TextInputEditText temperatureEdit = dialogView.findViewById(R.id.tempratureedit);

            final TextInputLayout towerinputfield = dialogView.findViewById(R.id.towerInput);
            final TextInputLayout flatfieldinput = dialogView.findViewById(R.id.flatInput);
            // The tower and flat fields exist in the shared dialog layout, but they are hidden
            // here and never read.
            towerinputfield.setVisibility(View.GONE);
            flatfieldinput.setVisibility(View.GONE);

            final Chip lowtemp = dialogView.findViewById(R.id.lowtemp);
            final Chip normaltemp = dialogView.findViewById(R.id.normaltemp);
            final Chip hightemp = dialogView.findViewById(R.id.hightemp);

            // The three chips act as a single choice. The tapped chip is highlighted, the other
            // two are greyed, and its label is written into the temperature field. If no chip is
            // tapped, the field's existing text is sent.
            lowtemp.setOnClickListener(v -> {
                lowtemp.setChipBackgroundColorResource(R.color.colorPrimary);
                normaltemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                temperatureEdit.setText("Low");
            });
            normaltemp.setOnClickListener(v -> {
                normaltemp.setChipBackgroundColorResource(R.color.colorPrimary);
                lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                temperatureEdit.setText("Normal");
            });
            hightemp.setOnClickListener(v -> {
                hightemp.setChipBackgroundColorResource(R.color.colorPrimary);
                lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                normaltemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                temperatureEdit.setText("High");
            });

            // The dialog closes right after the request is queued. The result is then reported by
            // a Snackbar from checkInOut.
            dialogView.findViewById(R.id.ok).setOnClickListener(v -> {
                checkInOut(
                        "Checking In...",
                        "STAFF_CHECK_IN",
                        staff.getRawData().optString("staff_id"),
                        "Checked In Successfully!",
                        temperatureEdit.getText().toString()
                );
                alertDialog.dismiss();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // args: progress message, mod, staff id, success message, temperature
    private void checkInOut(String...args) {
        // All five arguments must be passed. The progress dialog is shown before they are read,
        // and all of them are placed in the request before it is queued.
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(args[0]);
            progressDialog.show();
            JSONObject params = new JSONObject();
            JSONObject data_arr = new JSONObject();
            params.put("mod", args[1]);
            data_arr.put("society_id", societyid);
            data_arr.put("guard_id", guardid);
            // The temperature is sent for both modes. For a check-out it is an empty string.
            data_arr.put("temperature", args[4]);
            data_arr.put("staff_id", args[2]);
            params.put("data_arr", data_arr);
            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://backend.example/sapi/v3/society-staff",
                    params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();
                            try {
                                // On success, the rows are cleared and fully reloaded, so each
                                // staff member's check_in value reflects the change. This holds
                                // even if a search, card or QR filter was active before.
                                if (response.optString("status").equalsIgnoreCase("200")) {
                                    Snackbar.make(recyclerView, args[3], Snackbar.LENGTH_SHORT).show();
                                    helperlist.clear();
                                    helperListAdapter.notifyDataSetChanged();
                                    guestListingSetData();
                                } else {
                                    // A non-200 status keeps the current rows and shows the
                                    // server's status_message with an "err:" prefix.
                                    Snackbar.make(recyclerView, "err:" + response.optString("status_message"), Snackbar.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            // A network error leaves the rows untouched and only reports the
                            // failure.
                            Snackbar.make(recyclerView, "Could not reach server, please try again", Snackbar.LENGTH_SHORT).show();
                        }
                    });
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match. A cancelled scan or any other
        // request code is ignored.
        if (resultCode == RESULT_OK && requestCode == QR_SCAN_REQUEST_CODE) {
            // The scanner passes its value through shared preferences under "ScannedQRData" rather
            // than through the result Intent. The value read here is whatever was last stored
            // under that key.
            scannedCodeTxt = GlobalMethods.getFromSharedPreferences(this, "ScannedQRData");
            Log.e("", "onActivityResult: " + scannedCodeTxt);
            // The rows are cleared, and the scanned value is then looked up as a staff_id, the
            // same way a typed card number is.
            helperlist.clear();
            helperListAdapter.notifyDataSetChanged();
            apicardidSetData(scannedCodeTxt);
        }
    }
}
