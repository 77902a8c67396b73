/*
 * Lists the visitors currently checked in for the guard's society and lets the guard check one
 * out. onCreateView reads ids from shared preferences, binds a RecyclerView to visiterlist through
 * VisitorOutsListAdapter and starts an unfiltered load. The type chips and swipe-to-refresh clear
 * the list and reload it by visitor type and tower, while the search button reloads it by vehicle
 * number. Each loader posts a TOWER_CHECK_IN_LIST request and appends parsed rows to visiterlist,
 * skipping rows already contained. checkOut posts VISITOR_CHECK_OUT and, on success, clears and
 * reloads the unfiltered list through the host BaseActivity's request queue.
 */
package in.shopview.smartsavanaguard.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.Snackbar;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.activities.BaseActivity;
import in.shopview.smartsavanaguard.activities.ProfileScreen;
import in.shopview.smartsavanaguard.adapters.VisitorOutsListAdapter;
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

public class VisitorListForCheckOutFragment extends Fragment {

    private RecyclerView recyclerView;
    public VisitorOutsListAdapter viAdapter;
    /**
     * Backing list shared with viAdapter. Loaders only append to it, so each caller empties it
     * first. Duplicate rows are skipped through contains(), which relies on GuestPassListModel's
     * equality.
     */
    public List<GuestPassListModel> visiterlist;
    private AppCompatAutoCompleteTextView vehiclenum;
    /**
     * Backing list for the vehicle autocomplete's ArrayAdapter, so the suggestions are whatever
     * this list holds.
     */
    private ArrayList<String> vehicle;
    private ArrayAdapter<String> vehicleArrayAdapter;

    /**
     * Read once in onCreateView. Of these, only societyid is sent with the requests built in this
     * fragment.
     */
    private String societyName, societyid, residentId, addressid,customer_Id;

    TextView nodatatextview;
    Chip guestchip, vendorchip, allchipp;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * location_group_id_name is sent as tower_name with type listings, and guardid is sent with
     * check-outs.
     */
    String location_group_id_name, location_group_id,guardid;
    Button buttonsearch;

    String temptype="";
    /** The host screen's request queue, stopped when that screen is destroyed. */
    private RequestQueue getRequestQueue() {
        // The cast requires the host to be a BaseActivity, and getActivity() is only non-null
        // while the fragment is attached, so this works only during that time.
        return ((BaseActivity) getActivity()).getRequestQueue();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup rootContainer,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.activity_visitor_list_for_check_out, rootContainer, false);

        // Both lists are created before the adapters that wrap them. The adapters hold these same
        // references, so later list changes appear after notifyDataSetChanged.
        vehicle = new ArrayList<>();

        visiterlist = new ArrayList<>();

        recyclerView = (RecyclerView) view.findViewById(R.id.recycleViewAll);
        nodatatextview = (TextView) view.findViewById(R.id.nomemberf);

        guestchip = (Chip) view.findViewById(R.id.guestchip);
        vendorchip = (Chip) view.findViewById(R.id.vendorchip);
        allchipp = (Chip) view.findViewById(R.id.allchipp);


        // Each value is sent as stored; a key that was never saved yields whatever
        // getFromSharedPreferences returns for it.
        location_group_id_name = GlobalMethods.getFromSharedPreferences(getActivity(), "location_group_id_name");
        location_group_id = GlobalMethods.getFromSharedPreferences(getActivity(), "location_group_id");
        addressid = GlobalMethods.getFromSharedPreferences(getActivity(), "address_id");
        societyName = GlobalMethods.getFromSharedPreferences(getActivity(), "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(getActivity(), "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(getActivity(), "residentId");
        guardid = GlobalMethods.getFromSharedPreferences(getActivity(), "guard_id");
        customer_Id = GlobalMethods.getCustomerField(getActivity(), User.CUSTOMER_ID);
        vehiclenum = (AppCompatAutoCompleteTextView) view.findViewById(R.id.searchVehicle);

        buttonsearch = (Button) view.findViewById(R.id.buttonsearch);

        // creating the adapter for the visitor list
        viAdapter = new VisitorOutsListAdapter(getActivity(), visiterlist);


        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(viAdapter);

        vehicleArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinneritem, vehicle);
        // AutoCompleteTextView treats a threshold below 1 as 1, so suggestions show after the
        // first typed character.
        vehiclenum.setThreshold(0);
        vehiclenum.setAdapter(vehicleArrayAdapter);

        buttonsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only emptiness is checked, so text made only of spaces passes and is sent as the
                // search key. clear() runs first so the search results replace the current listing
                // instead of joining it.
                if (!vehiclenum.getText().toString().isEmpty()) {
                    clear();
                    guestListingSetData(vehiclenum.getText().toString());
                } else {
                    Dialogs.showAlert(getActivity(), "Enter Vehicle Number");
                }

            }
        });

        swipeRefreshLayout = view.findViewById(R.id.swiptorefreshlayout);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The list is emptied before reloading because guestListingSetDataa appends and
                // dedupes against whatever the list already holds.
                visiterlist.clear();
                viAdapter.notifyDataSetChanged();
                guestListingSetDataa("");
                // The spinner is stopped at once rather than when the response arrives. The
                // gesture stays disabled until the load answers.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
            }
        });

        guestchip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request starts first and answers later, so the chip colours below change
                // before any results arrive. clearFilterChips then greys every chip before the
                // tapped one is highlighted.
                visiterlist.clear();
                viAdapter.notifyDataSetChanged();
                guestListingSetDataa("Guest");
                clearFilterChips();
                guestchip.setChipBackgroundColorResource(R.color.colorJewelers);
            }
        });
        vendorchip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visiterlist.clear();
                viAdapter.notifyDataSetChanged();
                guestListingSetDataa("Vendor");
                clearFilterChips();
                vendorchip.setChipBackgroundColorResource(R.color.colorFlorist);
            }
        });
        allchipp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visiterlist.clear();
                viAdapter.notifyDataSetChanged();
                guestListingSetDataa("");
                clearFilterChips();
                allchipp.setChipBackgroundColorResource(R.color.md_green_700);
            }
        });
        // Highlighting "All" here matches the unfiltered load started just below.
        clearFilterChips();
        allchipp.setChipBackgroundColorResource(R.color.md_green_700);

        guestListingSetDataa("");
        return view;
    }

    /**
     * Opens the profile screen; the View argument is not read.
     */
    public void openProfile(View view) {
        Intent intent = new Intent(getActivity(), ProfileScreen.class);
        startActivity(intent);
    }

    /**
     * Resets all three chips to grey. Each chip handler calls this and then colours its own chip,
     * so only one stays highlighted.
     */
    private void clearFilterChips() {
        allchipp.setChipBackgroundColorResource(R.color.colorLightGrey);
        guestchip.setChipBackgroundColorResource(R.color.colorLightGrey);
        vendorchip.setChipBackgroundColorResource(R.color.colorLightGrey);

    }

    /**
     * Searches check-ins by the typed vehicle number. Unlike the type listing, it sends no tower
     * name or visitor type. It shows the list, or the empty-state view when nothing matches, and
     * does not fill the flat number.
     */
    public void guestListingSetData(String searchkey) {

        final JSONObject jsonRequest = new JSONObject();
        final JSONObject dataArr = new JSONObject();

        final CustomProgressDialog progress = new CustomProgressDialog(getActivity());
        // The dialog is shown before the try, and each response listener dismisses it.
        progress.show();
        try {
            jsonRequest.put("mod", "TOWER_CHECK_IN_LIST");
            dataArr.put("society_id", societyid);
            dataArr.put("start", "0");
            dataArr.put("limit", "");
            // The typed vehicle number goes in searchKey with start "0" and an empty limit, all
            // sent as strings.
            dataArr.put("searchKey", searchkey);
            dataArr.put("ordering", "desc");

            jsonRequest.put("data_arr", dataArr);
            RequestQueue queue = getRequestQueue();

            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://visitors.example/sapi/v3/society-visitor", jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progress.dismiss();
                    Log.e("TAG", "onResponse: " + response);
                    try {
                        // The status is read with optString and compared ignoring case, so a
                        // numeric 200 in the JSON matches as well.
                        if (response.optString("status").equalsIgnoreCase("200")) {


                            JSONArray array = response.optJSONObject("data").optJSONArray("success");
                            // optJSONArray returns null when "success" holds something other than
                            // an array, such as a message string. That case shows the empty-state
                            // view instead of the list.
                            recyclerView.setVisibility(array == null ? View.GONE : View.VISIBLE);
                            nodatatextview.setVisibility(array == null ? View.VISIBLE : View.GONE);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.optJSONObject(i);
                                GuestPassListModel model = new GuestPassListModel();
                                model.setGuestName(jsonObject.optString("visitor_name"));
                                model.setGuestVehicle(jsonObject.optString("vehicle_number"));
                                model.setGuestMobile(jsonObject.optString("visitor_mobile"));
                                model.setGuestAddress(jsonObject.optString("visitor_address"));

                                model.setGuestVehicletype(jsonObject.optString("vehicle_type"));
                                model.setGuestnotes(jsonObject.optString("remark_list"));
                                model.setGuestnotesarry(jsonObject.optJSONArray("remark_list"));

                                model.setGuesthistory(jsonObject.optJSONArray("tower_history"));
                                model.setRawData(jsonObject);
                                // The model goes in only if no equal entry is present; the adapter
                                // is notified after each added row.
                                if (!visiterlist.contains(model)) {
                                    visiterlist.add(model);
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
                    // On a network error only the dialog is closed, and the list stays as clear()
                    // left it.
                    progress.dismiss();
                }
            });
            queue.add(request);
        } catch (Exception e) {
        }

    }

    /**
     * Loads the check-ins filtered by visitor type ("" for all, "Guest" or "Vendor") and by the
     * guard's tower name. Rows are appended to visiterlist, so callers clear it first. Every
     * response and error re-enables swipe refresh.
     */
    public void guestListingSetDataa(final String visitor_type) {

        final JSONObject jsonRequest = new JSONObject();
        final JSONObject dataArr = new JSONObject();

        final CustomProgressDialog progress = new CustomProgressDialog(getActivity());
        progress.show();
        try {
            jsonRequest.put("mod", "TOWER_CHECK_IN_LIST");
            dataArr.put("society_id", societyid);
            dataArr.put("visitor_type", visitor_type);
            dataArr.put("searchKey", "");
            dataArr.put("tower_name", location_group_id_name);


            jsonRequest.put("data_arr", dataArr);
            RequestQueue queue = getRequestQueue();

            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://visitors.example/sapi/v3/society-visitor", jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progress.dismiss();
                    // Re-enabled at the top so the gesture works again whichever branch below is
                    // taken.
                    swipeRefreshLayout.setEnabled(true);
                    Log.e("TAG", "two: " + response);
                    try {
                        if (response.optString("status").equalsIgnoreCase("200")) {

                            // "success" is read twice: as an array for the rows, and as a string
                            // to spot "Record Not Found". When it is an array, optString gives the
                            // array's JSON text, which does not equal that message, so the row
                            // branch runs.
                            JSONArray array = response.optJSONObject("data").optJSONArray("success");
                            if (response.optJSONObject("data").optString("success").equalsIgnoreCase("Record Not Found")) {
                                recyclerView.setVisibility(View.GONE);
                                nodatatextview.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                nodatatextview.setVisibility(View.GONE);

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.optJSONObject(i);
                                    GuestPassListModel model = new GuestPassListModel();
                                    model.setGuestName(jsonObject.optString("visitor_name"));
                                    model.setGuestVehicle(jsonObject.optString("vehicle_number"));
                                    model.setGuestMobile(jsonObject.optString("visitor_mobile"));
                                    model.setGuestAddress(jsonObject.optString("visitor_address"));
                                    // Unlike the vehicle search, this listing also fills in the
                                    // flat number.
                                    model.setGuestFlat(jsonObject.optString("flat_number"));
                                    model.setGuestVehicletype(jsonObject.optString("vehicle_type"));
                                    model.setGuestnotes(jsonObject.optString("remark_list"));
                                    model.setGuestnotesarry(jsonObject.optJSONArray("remark_list"));

                                    model.setGuesthistory(jsonObject.optJSONArray("tower_history"));
                                    model.setRawData(jsonObject);
                                    if (!visiterlist.contains(model)) {
                                        visiterlist.add(model);
                                        viAdapter.notifyDataSetChanged();
                                    }

                                    swipeRefreshLayout.setEnabled(true);

                                }

                            }
                        } else {
                            // For a non-200 status, the server's status_message is toasted. The
                            // toast has its own try so that a failure there still lets the
                            // empty-state view be shown below.
                            String error_msg = response.optString("status_message");
                            try {
                                Toast.makeText(getActivity(), error_msg, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            progress.dismiss();
                            nodatatextview.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    // A network error also shows the empty-state view, so an unanswered load looks
                    // the same as an empty result.
                    nodatatextview.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(true);

                }
            });
            queue.add(request);
        } catch (Exception e) {
        }

    }

    /**
     * Parses a response already held as a string, using the same rules as guestListingSetDataa's
     * listener, and appends the rows to visiterlist without sending a request. Text that is not
     * valid JSON makes the JSONObject constructor throw; the outer empty catch takes that, and the
     * views stay as they were.
     */
    public void guestSaveddata(String responses) {
        try {
            JSONObject response = new JSONObject(responses);
            if (response.optString("status").equalsIgnoreCase("200")) {

                JSONArray array = response.optJSONObject("data").optJSONArray("success");
                if (response.optJSONObject("data").optString("success").equalsIgnoreCase("Record Not Found")) {
                    recyclerView.setVisibility(View.GONE);
                    nodatatextview.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    nodatatextview.setVisibility(View.GONE);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        GuestPassListModel model = new GuestPassListModel();
                        model.setGuestName(jsonObject.optString("visitor_name"));
                        model.setGuestVehicle(jsonObject.optString("vehicle_number"));
                        model.setGuestMobile(jsonObject.optString("visitor_mobile"));
                        model.setGuestAddress(jsonObject.optString("visitor_address"));
                        model.setGuestFlat(jsonObject.optString("flat_number"));
                        model.setGuestVehicletype(jsonObject.optString("vehicle_type"));
                        model.setGuestnotes(jsonObject.optString("remark_list"));
                        model.setGuestnotesarry(jsonObject.optJSONArray("remark_list"));


                        model.setGuesthistory(jsonObject.optJSONArray("tower_history"));
                        model.setRawData(jsonObject);
                        if (!visiterlist.contains(model)) {
                            visiterlist.add(model);
                            viAdapter.notifyDataSetChanged();
                        }

                        swipeRefreshLayout.setEnabled(true);

                    }
                }
            } else {

                String error_msg = response.optString("status_message");
                try {
                    Toast.makeText(getActivity(), error_msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                nodatatextview.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }



    /**
     * Both ids come from the raw row stored by setRawData, and optString sends "" for a missing
     * key. The sixth argument is never read by checkInOut.
     */
    public void checkOut(GuestPassListModel model) {
        checkInOut("Checking Out...",
                "VISITOR_CHECK_OUT",
                model.getRawData().optString("visitor_id"),
                model.getRawData().optString("history_id"),
                "Checked Out Successfully!", "");
    }

    // args: progress message, mod, visitor id, history id, success message
    private void checkInOut(final String... args) {
        // Indexes 0 to 3 are read while the request is built, inside this try. Index 4 is read
        // only when a 200 status comes back.
        try {
            final ProgressDialog pd = new ProgressDialog(getActivity());
            pd.setMessage(args[0]);
            pd.show();

            JSONObject jsonRequest = new JSONObject();
            final JSONObject dataArr = new JSONObject();
            // args[1] becomes the "mod", so the same helper can send any action that takes these
            // four fields.
            jsonRequest.put("mod", args[1]);

            dataArr.put("society_id", societyid);
            dataArr.put("guard_id", guardid);
            dataArr.put("visitor_id", args[2]);
            dataArr.put("history_id", args[3]);


            jsonRequest.put("data_arr", dataArr);
            // The full request, including both ids, is written to the log.
            Log.e("TAG", "checkInOut: " + jsonRequest);

            RequestQueue queue = getRequestQueue();

            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://visitors.example/sapi/v3/society-visitor", jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    pd.dismiss();
                    Log.e("TAG", "onResponse: " + response);
                    try {
                        if (response.optString("status").equalsIgnoreCase("200")) {

                            // After a successful check-out, the list is cleared and reloaded with
                            // no type filter (""), whichever chip was selected. Clearing first
                            // keeps the checked-out visitor from staying in the appended results.
                            Snackbar.make(recyclerView, args[4], Snackbar.LENGTH_LONG).show();
                            visiterlist.clear();
                            viAdapter.notifyDataSetChanged();

                            guestListingSetDataa("");

                        } else {
                            // The server's status_message is shown with an "err:" prefix, and the
                            // list is left unchanged.
                            Snackbar.make(recyclerView, "err:" + response.optString("status_message"), Snackbar.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    // A network failure shows a fixed message, and the list is not reloaded.
                    Snackbar.make(recyclerView, "Check out failed", Snackbar.LENGTH_LONG).show();
                }
            });
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public void clear() {
        // The size is taken before the loop, so exactly that many removals happen at index 0. For
        // example, a size of 3 removes index 0 three times, leaving the list empty. The adapter is
        // notified once, and only when at least one row was removed; an empty list triggers no
        // refresh.
        int size = visiterlist.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                visiterlist.remove(0);
            }
            viAdapter.notifyDataSetChanged();
        }
    }

    public void hylatest(){


    }
}
