/*
 * Lists a society's helpers for a guard, fetched by POSTs to the society-helper endpoint with mod
 * HELPER_LIST. The guard can narrow the list by a mobile number picked in an autocomplete box, by
 * a typed card number or by a scanned QR code, and can check helpers in or out. Every fetch
 * appends parsed rows to helperlist, which backs AllHelperListAdapter, so each caller empties that
 * list first. Only the full listing also refills the autocomplete numbers and re-enables
 * swipe-to-refresh. The society id goes into every request, the tower into the listings and the
 * guard id into check-in and check-out; a successful check-in or check-out clears the list and
 * reloads the full listing.
 */
package in.shopview.smartsavanaguard.fragments;

import android.app.Activity;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.activities.BaseActivity;
import in.shopview.smartsavanaguard.activities.HelperInActivity;
import in.shopview.smartsavanaguard.activities.ScanQrScreen;
import in.shopview.smartsavanaguard.adapters.AllHelperListAdapter;
import in.shopview.smartsavanaguard.models.AllHelperListModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Must be hosted by a BaseActivity, because every request goes through that activity's queue.
 */
public class AllHelperListFragment extends Fragment {
    private AppCompatAutoCompleteTextView searchtextautocomp;
    private String residentId,societyName, addressid, customer_Id, societyid, scannedCodeTxt;
    private RecyclerView recyclerView;
    /**
     * towerforlist is set only when location_group_id is "1". Otherwise it stays null, and
     * Android's JSONObject.put drops a key whose value is null, so the listings then send no
     * tower_name at all.
     */
    String location_group_id_name, location_group_id, towerforlist;
    private ArrayAdapter<String> searchArrayAdapter;
    /**
     * Mobile numbers offered by the autocomplete box; only the full listing refills it.
     */
    private ArrayList<String> searcharrylist;
    /**
     * Rows shown by helperListAdapter. The three fetch methods only append to it, so callers clear
     * it before a new search.
     */
    private List<AllHelperListModel> helperlist;
    private AllHelperListAdapter helperListAdapter;
    TextView nodatatextview, titleView;
    Button btnsearchbyentercard, searchbyscancode;
    ImageView addhelpernew;
    SwipeRefreshLayout swipeRefreshLayout;
    String temptype = "", helperid, guardid;

    /**
     * Tags the scanner launch so onActivityResult acts only on the result of that activity.
     */
    private int QR_SCAN_REQUEST_CODE = 100;
    /** The host screen's request queue, stopped when that screen is destroyed. */
    private RequestQueue getRequestQueue() {
        // Any host that is not a BaseActivity fails here with a ClassCastException.
        return ((BaseActivity) getActivity()).getRequestQueue();
    }

    public AllHelperListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_all_helper_list, container, false);
        searcharrylist = new ArrayList<>();
        helperlist = new ArrayList<>();

        recyclerView = view.findViewById(R.id.recycleViewAll);
        nodatatextview = view.findViewById(R.id.nomemberf);
        btnsearchbyentercard = view.findViewById(R.id.btnsearchbyentercard);
        searchbyscancode = view.findViewById(R.id.searchbyscancode);
        addhelpernew = view.findViewById(R.id.addhelpernew);

        btnsearchbyentercard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                entercardmanuak();
            }
        });
        searchbyscancode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbyqr();

            }
        });
        addhelpernew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNewHelper();

            }
        });

        // These values are read once per view creation; the requests below use these copies, not
        // fresh preference reads.
        addressid = GlobalMethods.getFromSharedPreferences(getActivity(), "address_id");
        societyName = GlobalMethods.getFromSharedPreferences(getActivity(), "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(getActivity(), "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(getActivity(), "residentId");
        guardid = GlobalMethods.getFromSharedPreferences(getActivity(), "guard_id");
        customer_Id = GlobalMethods.getCustomerField(getActivity(), User.CUSTOMER_ID);
        searchtextautocomp = view.findViewById(R.id.searchVehicle);
        location_group_id_name = GlobalMethods.getFromSharedPreferences(getActivity(), "location_group_id_name");
        location_group_id = GlobalMethods.getFromSharedPreferences(getActivity(), "location_group_id");

        // A location group other than "1" leaves towerforlist null, so the listing is not limited
        // to one tower.
        if (location_group_id.equalsIgnoreCase("1")) {
            towerforlist = location_group_id_name;
        }

        helperListAdapter = new AllHelperListAdapter(getActivity(), helperlist);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(helperListAdapter);

        searchArrayAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinneritem, searcharrylist);
        // AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions appear after
        // the first typed character.
        searchtextautocomp.setThreshold(0);

        searchtextautocomp.setAdapter(searchArrayAdapter);
        searchtextautocomp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                    long id) {
                // The picked item is one of the mobile numbers in searcharrylist; the list is
                // emptied and refilled with the helpers that match it.
                String mobile =  parent.getItemAtPosition(pos).toString();
                Log.e("", "onItemClick: "+parent.getItemAtPosition(pos));
                clear();
                guestListingSetData(mobile);

            }
        });

        // The response listeners use swipeRefreshLayout, which is assigned just below. This works
        // because Volley delivers responses later on the main thread, after onCreateView has
        // returned.
        guestListingSetData();

        swipeRefreshLayout = view.findViewById(R.id.swiptorefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // The list is emptied first because guestListingSetData only appends rows.
                helperlist.clear();
                helperListAdapter.notifyDataSetChanged();
                guestListingSetData();
                // The spinner is stopped at once rather than when the reload finishes. Swipe stays
                // disabled until the full listing gets a response or an error.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);

            }



        });
        return view;
    }

    /**
     * Fetches the helpers that match searchkey, sent as searchKey, and appends them. A "Record Not
     * Found" answer or a network error hides the list and shows the no-data text; a non-200 status
     * leaves the screen as it was.
     */
    public void guestListingSetData(String searchkey) {

        JSONObject newObject = new JSONObject();
        JSONObject newObject2 = new JSONObject();

        final CustomProgressDialog progressDialog = new CustomProgressDialog(getActivity());
        progressDialog.show();
        try {


            newObject.put("mod", "HELPER_LIST");
            newObject2.put("society_id", societyid);
            newObject2.put("start", "0");
            newObject2.put("limit", "");
            newObject2.put("tower_name", towerforlist);
            newObject2.put("searchKey", searchkey);
            newObject2.put("ordering", "desc");
            newObject.put("data_arr", newObject2);

            RequestQueue requestQueue = getRequestQueue();

            CustomVolleyPostRequest customVolleyPostRequest = new CustomVolleyPostRequest(Request.Method.POST,
                    "https://backend.example/sapi/v3/society-helper", newObject, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    // Any exception while parsing, such as a missing data object, is swallowed,
                    // and the rows added up to that point stay shown.
                    try {
                        Log.e("TAG", "onResponse: "+response );
                        // The status is read as text, so a numeric 200 in the JSON also becomes
                        // "200" and matches.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONArray jsonArray1 = response.optJSONObject("data").optJSONArray("success");


                            // When "success" holds an array, optString returns its JSON text, so
                            // only the literal message takes this branch.
                            if ((response.optJSONObject("data").optString("success").equalsIgnoreCase("Record Not Found"))) {
                                progressDialog.dismiss();
                                recyclerView.setVisibility(View.GONE);
                                nodatatextview.setVisibility(View.VISIBLE);

                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                nodatatextview.setVisibility(View.GONE);
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray1.optJSONObject(i);
                                    AllHelperListModel model = new AllHelperListModel();
                                    model.sethelperName(jsonObject1.optString("helper_name"));
                                    model.sethelperMobile(jsonObject1.optString("helper_mobile"));
                                    model.sethelperAddress(jsonObject1.optString("local_address"));
                                    model.sethelperFlat(jsonObject1.optString("helper_type"));
                                    model.sethelperStatus(jsonObject1.optString("check_in"));
                                    model.setRawData(jsonObject1);
                                    // Duplicate detection relies on AllHelperListModel's equals,
                                    // since each model is a new object.
                                    if (!helperlist.contains(model)) {
                                        helperlist.add(model);
                                        helperListAdapter.notifyDataSetChanged();

                                    }
                                    // Keeps the soft keyboard hidden while results come in; it is
                                    // set again for each row.
                                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    recyclerView.setVisibility(View.GONE);
                    nodatatextview.setVisibility(View.VISIBLE);

                }
            });
            requestQueue.add(customVolleyPostRequest);
        } catch (Exception ignored) {

        }

    }


    /**
     * Same request and parsing as the search by key, except that the value goes out as
     * card_number. It serves both the typed card number and the scanned QR code.
     */
    public void apiByCardListingSetData(String searchkey) {

        JSONObject newObject = new JSONObject();
        JSONObject newObject2 = new JSONObject();

        final CustomProgressDialog progressDialog = new CustomProgressDialog(getActivity());
        progressDialog.show();
        try {


            newObject.put("mod", "HELPER_LIST");
            newObject2.put("society_id", societyid);
            newObject2.put("start", "0");
            newObject2.put("limit", "");
            newObject2.put("tower_name", towerforlist);
            // card_number takes the place of searchKey.
            newObject2.put("card_number", searchkey);
            newObject2.put("ordering", "desc");
            newObject.put("data_arr", newObject2);

            RequestQueue requestQueue = getRequestQueue();

            CustomVolleyPostRequest customVolleyPostRequest = new CustomVolleyPostRequest(Request.Method.POST,
                    "https://backend.example/sapi/v3/society-helper", newObject, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        Log.e("TAG", "onResponse: "+response );
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONArray jsonArray1 = response.optJSONObject("data").optJSONArray("success");


                            if ((response.optJSONObject("data").optString("success").equalsIgnoreCase("Record Not Found"))) {
                                progressDialog.dismiss();
                                recyclerView.setVisibility(View.GONE);
                                nodatatextview.setVisibility(View.VISIBLE);

                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                nodatatextview.setVisibility(View.GONE);
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray1.optJSONObject(i);
                                    AllHelperListModel model = new AllHelperListModel();
                                    model.sethelperName(jsonObject1.optString("helper_name"));
                                    model.sethelperMobile(jsonObject1.optString("helper_mobile"));
                                    model.sethelperAddress(jsonObject1.optString("local_address"));
                                    model.sethelperFlat(jsonObject1.optString("helper_type"));
                                    model.sethelperStatus(jsonObject1.optString("check_in"));
                                    model.setRawData(jsonObject1);
                                    if (!helperlist.contains(model)) {
                                        helperlist.add(model);
                                        helperListAdapter.notifyDataSetChanged();

                                    }
                                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


                                }
                            }
                        } else {
                            // On a non-200 status the server's status_message is shown in a toast
                            // and the no-data text appears; the list's visibility is left
                            // unchanged.
                            String msg = response.optString("status_message");
                            nodatatextview.setVisibility(View.VISIBLE);
                            try {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    } catch (Exception e) {

                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();

                    // A network error shows the no-data text but does not hide the list, unlike
                    // the search by key.
                    nodatatextview.setVisibility(View.VISIBLE);


                }
            });
            requestQueue.add(customVolleyPostRequest);
        } catch (Exception ignored) {

        }

    }

    /**
     * Fetches the full listing for the society, and the tower when one is set, with no paging,
     * search or ordering fields. It appends every row, refills the autocomplete numbers in
     * response order and re-enables swipe-to-refresh after any response or error.
     */
    public void guestListingSetData() {

        JSONObject newObject = new JSONObject();
        JSONObject newObject2 = new JSONObject();

        final CustomProgressDialog progressDialog = new CustomProgressDialog(getActivity());
        progressDialog.show();
        try {


            newObject.put("mod", "HELPER_LIST");
            newObject2.put("society_id", societyid);
            newObject2.put("tower_name", towerforlist);
            newObject.put("data_arr", newObject2);

            RequestQueue requestQueue = getRequestQueue();

            CustomVolleyPostRequest customVolleyPostRequest = new CustomVolleyPostRequest(Request.Method.POST,
                    "https://backend.example/sapi/v3/society-helper", newObject, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    // Swipe is re-enabled as soon as any response arrives, whatever its status, so
                    // a failed reload does not leave refresh disabled.
                    swipeRefreshLayout.setEnabled(true);
                    try {
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            // If "success" is text such as "Record Not Found", the array is null
                            // and the no-data text is shown instead of the list.
                            JSONArray jsonArray1 = response.optJSONObject("data").optJSONArray("success");
                            // The numbers are cleared only on a 200 status, so a failed reload
                            // keeps the previous suggestions.
                            searcharrylist.clear();
                            if (jsonArray1 == null) {
                                recyclerView.setVisibility(View.GONE);
                                nodatatextview.setVisibility(View.VISIBLE);
                                return;
                            }
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject jsonObject1 = jsonArray1.optJSONObject(i);
                                AllHelperListModel model = new AllHelperListModel();
                                model.sethelperName(jsonObject1.optString("helper_name"));
                                model.sethelperMobile(jsonObject1.optString("helper_mobile"));
                                model.sethelperAddress(jsonObject1.optString("local_address"));
                                model.sethelperFlat(jsonObject1.optString("helper_type"));
                                model.sethelperStatus(jsonObject1.optString("check_in"));
                                // Inserting at i keeps this response's numbers in response order.
                                searcharrylist.add(i, jsonObject1.optString("helper_mobile"));
                                model.setRawData(jsonObject1);
                                if (!helperlist.contains(model)) {
                                    helperlist.add(model);
                                    helperListAdapter.notifyDataSetChanged();

                                }
                                swipeRefreshLayout.setEnabled(true);


                            }
                            // The list is shown only after every row is parsed; a parse exception
                            // skips this and leaves the earlier visibility.
                            recyclerView.setVisibility(View.VISIBLE);
                            nodatatextview.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {

                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // An error leaves the list and no-data text as they were and only lets the
                    // guard swipe again.
                    progressDialog.dismiss();
                    swipeRefreshLayout.setEnabled(true);
                }
            });
            requestQueue.add(customVolleyPostRequest);
        } catch (Exception ignored) {

        }

    }


    /**
     * Empties helperlist and notifies the adapter once, and only if there was something to remove.
     */
    public void clear() {
        int size = this.helperlist.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Removing index 0 size times empties the list; size is captured before the loop,
                // so it does not shrink while counting.
                helperlist.remove(0);
            }

            this.helperListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * A check-in first asks for a temperature reading; the request is sent from the dialog's OK
     * button.
     */
    public void checkIn(AllHelperListModel helper) {
        showInputDialog(helper);
    }




    /**
     * A check-out goes straight to the server with an empty temperature and no confirmation
     * dialog.
     */
    public void checkOut(final AllHelperListModel helper) {
        checkInOut("Checking Out...","HELPER_CHECK_OUT",
                helper.getRawData().optString("helper_id"),"Checked Out Successfully!","");
    }



    /**
     * Takes five strings by position: progress message, mod, helper_id, success snackbar text and
     * temperature. Both callers pass all five.
     */
    private void checkInOut(String... args){
        try {
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(args[0]);
            progressDialog.show();

            JSONObject newObject = new JSONObject();
            JSONObject searchObject = new JSONObject();

            newObject.put("mod", args[1]);
            searchObject.put("society_id", societyid);
            searchObject.put("guard_id", guardid);
            searchObject.put("helper_id", args[2]);
            // The temperature key is always sent, as an empty string for a check-out.
            searchObject.put("temperature", args[4]);
            newObject.put("data_arr", searchObject);

            RequestQueue requestQueue = getRequestQueue();
            CustomVolleyPostRequest customVolleyPostRequest = new CustomVolleyPostRequest(Request.Method.POST,
                    "https://backend.example/sapi/v3/society-helper", newObject,
                    new com.android.volley.Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();
                            try {
                                if (response.optString("status").equalsIgnoreCase("200")) {
                                    Snackbar.make(recyclerView, args[3], Snackbar.LENGTH_SHORT).show();

                                    // On success the list is reloaded in full, so any card, QR or
                                    // number search that was showing is replaced.
                                    helperlist.clear();
                                    helperListAdapter.notifyDataSetChanged();
                                    guestListingSetData();
                                } else {
                                    // The server's status_message is shown with an "err:" prefix.
                                    Snackbar.make(recyclerView, "err:" + response.optString("status_message"), Snackbar.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Snackbar.make(recyclerView, "Could not reach server, please try again", Snackbar.LENGTH_SHORT).show();

                }
            });
            requestQueue.add(customVolleyPostRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the check-in confirmation from the shared input layout. The tower and flat fields are
     * hidden, so the temperature chips are the only input. OK sends the check-in for the given
     * helper.
     */
    private void showInputDialog(final AllHelperListModel finalAllhelperlistmodel) {
        try {
            final View alertLayout = View.inflate(getActivity(), R.layout.dialog_alert_input, null);
            final android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());
            alert.setView(alertLayout);
            final android.app.AlertDialog alertDialog = alert.create();
            // The transparent window background lets the layout's own shape show as the dialog's
            // frame.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            final TextInputEditText towerText = alertLayout.findViewById(R.id.tower);
            TextView message = alertLayout.findViewById(R.id.messagesss);
            message.setText("Alert \n Continue to confirm");

            final TextInputEditText flatText = alertLayout.findViewById(R.id.flat);
            final TextInputLayout towerInput = alertLayout.findViewById(R.id.towerInput);
            final TextInputEditText temp = alertLayout.findViewById(R.id.tempratureedit);
            final TextInputLayout flatInput = alertLayout.findViewById(R.id.flatInput);
            towerInput.setVisibility(View.GONE);
            flatInput.setVisibility(View.GONE);
            final Chip chip1 = alertLayout.findViewById(R.id.lowtemp);
            final Chip chip2 = alertLayout.findViewById(R.id.normaltemp);
            final Chip chip3 = alertLayout.findViewById(R.id.hightemp);

            // Each chip colours itself as selected, greys the other two and writes its label into
            // the temperature field, so the last chip tapped decides the value sent.
            chip1.setOnClickListener(v -> {
                chip1.setChipBackgroundColorResource(R.color.colorPrimary);
                chip2.setChipBackgroundColorResource(R.color.colorLightGrey);
                chip3.setChipBackgroundColorResource(R.color.colorLightGrey);
                temp.setText("Low");


            });

            chip2.setOnClickListener(v -> {

                chip2.setChipBackgroundColorResource(R.color.colorPrimary);
                chip1.setChipBackgroundColorResource(R.color.colorLightGrey);
                chip3.setChipBackgroundColorResource(R.color.colorLightGrey);
                temp.setText("Normal");

            });

            chip3.setOnClickListener(v -> {
                chip3.setChipBackgroundColorResource(R.color.colorPrimary);
                chip1.setChipBackgroundColorResource(R.color.colorLightGrey);
                chip2.setChipBackgroundColorResource(R.color.colorLightGrey);
                temp.setText("High");

            });


            View ok = alertLayout.findViewById(R.id.ok);

            ok.setOnClickListener(view -> {
                // If no chip was tapped, the temperature field's current text is sent as it is,
                // which can be empty.
                checkInOut("Checking In...","HELPER_CHECK_IN",
                        finalAllhelperlistmodel.getRawData().optString("helper_id"),"Checked In Successfully!",temp.getText().toString());
                // The dialog closes right after the request is queued; the result appears later as
                // a snackbar.
                alertDialog.dismiss();
            });



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prompts for a staff card number and lists the helpers that match it. An empty number shows
     * an error and keeps the dialog open; otherwise the dialog closes.
     */
    public void entercardmanuak() {
        final View alertLayout = View.inflate(getActivity(), R.layout.staffcardenter, null);
        final android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());
        alert.setView(alertLayout);
        final android.app.AlertDialog alertDialog = alert.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MaterialButton ok = alertLayout.findViewById(R.id.okButton);
        final AppCompatEditText cardnumberstaff = alertLayout.findViewById(R.id.cardnumberstaff);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String cardnumber = cardnumberstaff.getText().toString();
                if (cardnumber.equals("")) {
                    cardnumberstaff.setError("Please Enter Card Number");
                    return;

                } else {
                    // The list is emptied first so that only helpers matching the card number are
                    // shown.
                    helperlist.clear();
                    helperListAdapter.notifyDataSetChanged();

                    apiByCardListingSetData(cardnumber);
                }

                alertDialog.dismiss();

            }
        });


        alertDialog.show();
    }

    public void searchbyqr() {
        Intent QrScan = new Intent(getActivity(),
                ScanQrScreen.class);
        // The result comes back to onActivityResult with the same request code.
        startActivityForResult(QrScan, QR_SCAN_REQUEST_CODE);
    }

    /**
     * The scanner leaves the code in the "ScannedQRData" preference; the list then shows the
     * helpers that match it, as a typed card number does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, or any result code other than RESULT_OK, leaves the list unchanged.
        if (requestCode == QR_SCAN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            scannedCodeTxt = GlobalMethods.getFromSharedPreferences(getActivity(), "ScannedQRData");
            helperlist.clear();
            helperListAdapter.notifyDataSetChanged();
            apiByCardListingSetData(scannedCodeTxt);
        }
    }

    public void addNewHelper(){
        startActivity(new Intent(getActivity(), HelperInActivity.class));
        // The host activity is finished, so going back from the new screen does not return to this
        // list.
        getActivity().finish();

    }
}
