/*
 * Shows society contacts in a tabbed list, fetched from the server into a RecyclerView. onCreate
 * wires one shared list to the adapter and starts the first fetch. Each tab selection bumps
 * loadRequestId, clears the list and starts a new fetch, so replies meant for an earlier tab are
 * dropped. Both fetch methods post the society id read from shared preferences. They append each
 * "utility" contact to the shared list, notifying the adapter after every row.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.BookingAdapter;
import in.shopview.smartsavanaguard.models.BookingDataModel;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends BaseActivity, which supplies enableProfileIcon and getRequestQueue as used below.
 */
public class Booking extends BaseActivity {


    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private BookingAdapter bookingAdapter;
    /**
     * Single backing list that bookingAdapter also holds; every loader changes it in place, and
     * the adapter only shows the change after notifyDataSetChanged.
     */
    private ArrayList<BookingDataModel> bookingDataModels;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Fetch generation counter: it starts at 0 and goes up on every tab selection. Each fetch
     * captures its value, so a reply whose captured value no longer matches is ignored.
     */
    private int loadRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);

        enableProfileIcon();
        tabLayout = findViewById(R.id.tabs);
        recyclerView = findViewById(R.id.recyclerView);

        bookingDataModels = new ArrayList<>();
        // The adapter keeps this same list instance, which is why later code clears and appends
        // rather than assigning a new list to the field.
        bookingAdapter = new BookingAdapter(this, bookingDataModels);
        linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setAdapter(bookingAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);

        // First load for the opening tab, sent with loadRequestId still at 0.
        bookingCabDataLoad();


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                Log.e("", "onTabSelected: " + tab.getPosition());
                // Bumped before loading so any fetch still in flight from the previous tab fails
                // its requestId check. Example: the cab fetch captured 0 and the user picks tab 1.
                // The counter becomes 1 and the gas fetch captures 1, so the late cab reply is
                // discarded.
                loadRequestId++;

                if (tab.getPosition() == 0) {

                    bookingDataModels.clear();

                    bookingCabDataLoad();
                    // Runs right after the request is queued, so the list shows empty until the
                    // reply appends rows and notifies again.
                    bookingAdapter.notifyDataSetChanged();
                } else if (tab.getPosition() == 1) {
                    bookingDataModels.clear();
                    bookingGasDataLoad();
                    bookingAdapter.notifyDataSetChanged();
                } else {

                    // Tabs past index 1 have no loader and just show an empty list.
                    bookingDataModels.clear();
                    bookingAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Appends two hard-coded sample rows and refreshes the adapter without any network call.
     */
    private void loadData() {

        BookingDataModel bookingDataModel = new BookingDataModel();
        bookingDataModel.setName("OLA");
        bookingDataModel.setDetail("Cab");
        bookingDataModel.setNumber("9999999999");
        bookingDataModel.setRating("Rating");
        bookingDataModels.add(bookingDataModel);


        BookingDataModel bookingDataModel1 = new BookingDataModel();
        bookingDataModel1.setName("Uber");
        bookingDataModel1.setDetail("Cab");
        bookingDataModel1.setNumber("9999999999");
        bookingDataModel.setRating("Rating");
        bookingDataModels.add(bookingDataModel1);


        bookingAdapter.notifyDataSetChanged();

    }

    /**
     * Appends one hard-coded sample row and refreshes the adapter without any network call.
     */
    private void loadGassData() {

        BookingDataModel bookingDataModel = new BookingDataModel();
        bookingDataModel.setName("Bharat Gas Service");
        bookingDataModel.setDetail("--");
        bookingDataModel.setCapacity("--");
        bookingDataModel.setNumber("9999999999");
        bookingDataModel.setRating("Rating");
        bookingDataModels.add(bookingDataModel);

        bookingAdapter.notifyDataSetChanged();

    }

    /**
     * Public method taking a View, so it can serve as an XML onClick handler; opens ProfileScreen.
     */
    public void openProfile(View view) {
        startActivity(new Intent(this, ProfileScreen.class));
    }


    /**
     * Posts a SOCIETY_CONTACT request for the stored society id. If the reply is still current, it
     * appends each utility contact to the list; entries under "important" are read and logged but
     * not added.
     */
    private void bookingGasDataLoad() {

        JSONObject main = new JSONObject();
        JSONObject dataObj = new JSONObject();

        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(this);
        customProgressDialog.show();
        // Captured when the request is sent and compared with the live counter in the reply to
        // detect a tab switch in between.
        final int requestId = loadRequestId;

        try {
            FirebaseInstanceId.getInstance().getToken();
            String societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");

            main.put("mod", "SOCIETY_CONTACT");
            dataObj.put("society_id", societyid);
            main.put("data_arr", dataObj);

            // Volley delivers these callbacks on the main thread, which is where the list and
            // adapter are touched.
            CustomVolleyPostRequest customVolleyPostRequest = new CustomVolleyPostRequest(CustomVolleyPostRequest.Method.POST, "https://app.example/sapi/v3/master-list", main, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // Dismissing before the stale check closes the spinner even when the result is
                    // thrown away.
                    customProgressDialog.dismiss();
                    if (requestId != loadRequestId) {
                        return;
                    }

                    try {

                        // Status is compared as text, ignoring case; any other status adds nothing
                        // and shows no message.
                        if (response.optString("status").equalsIgnoreCase("200")) {


                            // If "data" or "success" is absent, opt returns null and the next
                            // dereference throws into the catch below, which shows the toast.
                            JSONObject contacts = response.optJSONObject("data").optJSONObject("success");


                            JSONArray success = contacts.optJSONArray("utility");


                            Log.e("", "onResponse: " + success);


                            // The adapter is notified inside the loop, so n contacts cause n full
                            // refreshes.
                            for (int i = 0; i < success.length(); i++) {

                                JSONObject resp = success.getJSONObject(i);


                                String contact_title = resp.optString("contact_title");
                                String contact_name = resp.optString("contact_name");
                                String contact_number = resp.optString("contact_number");


                                Log.e("", "onResponse: " + contact_title);
                                Log.e("", "onResponse: " + contact_name);
                                Log.e("", "onResponse: " + contact_number);


                                BookingDataModel bookingDataModel = new BookingDataModel();
                                bookingDataModel.setName(contact_name);
                                bookingDataModel.setDetail(contact_title);
                                bookingDataModel.setNumber(contact_number);

                                bookingDataModels.add(bookingDataModel);

                                bookingAdapter.notifyDataSetChanged();


                            }

                            // If "important" is missing, this throws after the utility rows were
                            // already added. Those rows then stay visible alongside the error
                            // toast.
                            JSONArray success1 = contacts.optJSONArray("important");


                            Log.e("", "important: " + success1);


                            for (int j = 0; j < success1.length(); j++) {

                                JSONObject resp = success1.getJSONObject(j);


                                String contact_title = resp.optString("contact_title");
                                String contact_name = resp.optString("contact_name");
                                String contact_number = resp.optString("contact_number");


                                Log.e("", "onResponse: " + contact_title);
                                Log.e("", "onResponse: " + contact_name);
                                Log.e("", "onResponse: " + contact_number);


                            }

                        }

                    } catch (Exception e) {
                        Toast.makeText(Booking.this, "Unable to load contacts", Toast.LENGTH_SHORT).show();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // A network failure only closes the spinner; nothing is added and no message
                    // is shown.
                    customProgressDialog.dismiss();

                }
            });

            getRequestQueue().add(customVolleyPostRequest);


        } catch (Exception e) {

        }
    }


    /**
     * Same endpoint, mod, payload and parsing as bookingGasDataLoad, keeping only utility contacts
     * as rows; the two differ only in which tab triggers them.
     */
    private void bookingCabDataLoad() {

        JSONObject main = new JSONObject();
        JSONObject dataObj = new JSONObject();

        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(this);
        customProgressDialog.show();
        final int requestId = loadRequestId;

        try {
            FirebaseInstanceId.getInstance().getToken();
            String societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");

            main.put("mod", "SOCIETY_CONTACT");
            dataObj.put("society_id", societyid);
            main.put("data_arr", dataObj);

            CustomVolleyPostRequest customVolleyPostRequest = new CustomVolleyPostRequest(CustomVolleyPostRequest.Method.POST, "https://app.example/sapi/v3/master-list", main, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    customProgressDialog.dismiss();

                    // Same stale-reply guard as the gas loader: a tab switch since sending leaves
                    // the list untouched.
                    if (requestId != loadRequestId) {
                        return;
                    }

                    try {

                        if (response.optString("status").equalsIgnoreCase("200")) {


                            JSONObject contacts = response.optJSONObject("data").optJSONObject("success");


                            JSONArray success = contacts.optJSONArray("utility");


                            Log.e("", "onResponse: " + success);


                            for (int i = 0; i < success.length(); i++) {

                                JSONObject resp = success.getJSONObject(i);


                                String contact_title = resp.optString("contact_title");
                                String contact_name = resp.optString("contact_name");
                                String contact_number = resp.optString("contact_number");


                                Log.e("", "onResponse: " + contact_title);
                                Log.e("", "onResponse: " + contact_name);
                                Log.e("", "onResponse: " + contact_number);


                                BookingDataModel bookingDataModel = new BookingDataModel();
                                bookingDataModel.setName(contact_name);
                                bookingDataModel.setDetail(contact_title);
                                bookingDataModel.setNumber(contact_number);

                                bookingDataModels.add(bookingDataModel);

                                bookingAdapter.notifyDataSetChanged();


                            }

                            JSONArray success1 = contacts.optJSONArray("important");


                            Log.e("", "important: " + success1);


                            for (int j = 0; j < success1.length(); j++) {

                                JSONObject resp = success1.getJSONObject(j);


                                String contact_title = resp.optString("contact_title");
                                String contact_name = resp.optString("contact_name");
                                String contact_number = resp.optString("contact_number");


                                Log.e("", "onResponse: " + contact_title);
                                Log.e("", "onResponse: " + contact_name);
                                Log.e("", "onResponse: " + contact_number);


                            }

                        }

                    } catch (Exception e) {
                        Toast.makeText(Booking.this, "Unable to load contacts", Toast.LENGTH_SHORT).show();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    customProgressDialog.dismiss();

                }
            });

            getRequestQueue().add(customVolleyPostRequest);


        } catch (Exception e) {

        }
    }


}
