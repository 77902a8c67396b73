/*
 * Shows a guard the helpers checked in to the society, fetched from the society-helper endpoint
 * into helperlist, which the RecyclerView adapter renders. The society, guard and tower values
 * come from shared preferences in onCreate, and every request reuses them. guestListingSetDataa
 * loads the full list and fills the autocomplete with helper mobile numbers. Picking a number
 * clears the list and runs guestListingSetData with that number as the search key. A swipe
 * refresh, a 290 result from the card-number screen and a successful checkInOut all empty
 * helperlist and reload it through guestListingSetDataa.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.AllHelperListFoutAdapter;
import in.shopview.smartsavanaguard.models.AllHelperListModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllHelperList extends BaseActivity {
    TextView titleView, nodatatextview;
    private RecyclerView recyclerView;
    private AppCompatAutoCompleteTextView searchtextautocomp;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * towerforlist is set only when the stored location_group_id is "1", and then to the stored
     * group name; in every other case it keeps its default null, and both list requests put it as
     * tower_name.
     */
    String towerforlist, location_group_id, location_group_id_name;
    private String addressid, scannedCodeTxt, customer_Id, societyName,societyid, residentId;
    String guardid;
    Button searchbyscancode, btnsearchbyentercard;
    EditText edittextcardnumber;
    /**
     * Cleared and refilled in place rather than replaced, so the adapter built in onCreate keeps
     * rendering this same list object.
     */
    public List<AllHelperListModel> helperlist;
    /**
     * Holds the helper mobile numbers from the last full load and backs searchArrayAdapter, so
     * each autocomplete suggestion is a mobile number that becomes the search key when picked.
     */
    private ArrayList<String> searcharrylist;
    private ArrayAdapter<String> searchArrayAdapter;
    public AllHelperListFoutAdapter helperListAdapter;
    ImageView addhelpernew;


    private final int QR_SCAN_REQUEST_CODE = 100;
    String temptype = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_helper_list);
        enableProfileIcon();
        titleView = findViewById(R.id.titleView);
        titleView.setText("All Helper List");
        searcharrylist = new ArrayList<>();
        helperlist = new ArrayList<>();
        recyclerView = findViewById(R.id.recycleViewAll);
        nodatatextview = findViewById(R.id.nomemberf);
        edittextcardnumber = findViewById(R.id.edittextcardnumber);
        // These preference values are read once here, so a later change to the stored values only
        // reaches the requests after the activity is created again.
        addressid = GlobalMethods.getFromSharedPreferences(this, "address_id");
        societyName = GlobalMethods.getFromSharedPreferences(this, "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(this, "residentId");
        guardid = GlobalMethods.getFromSharedPreferences(this, "guard_id");
        customer_Id = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);
        searchtextautocomp = findViewById(R.id.searchVehicle);
        location_group_id_name = GlobalMethods.getFromSharedPreferences(this, "location_group_id_name");
        location_group_id = GlobalMethods.getFromSharedPreferences(this, "location_group_id");
        // Compared as a string, so a stored value of "1" selects the group name as the tower
        // filter and any other value, such as "2", leaves the filter unset.
        if (location_group_id.equalsIgnoreCase("1")) {
            towerforlist = location_group_id_name;
        }

        // The adapter gets this activity and the shared helperlist; every later change to the list
        // is followed by notifyDataSetChanged so the rows stay in step.
        helperListAdapter = new AllHelperListFoutAdapter(AllHelperList.this, helperlist);
        RecyclerView.LayoutManager layoutmanager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutmanager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(helperListAdapter);
        searchArrayAdapter = new ArrayAdapter<>(this, R.layout.spinneritem, searcharrylist);

        // A threshold of zero lets suggestions appear as soon as the user starts typing, instead
        // of after several characters.
        searchtextautocomp.setThreshold(0);
        searchtextautocomp.setAdapter(searchArrayAdapter);
        searchtextautocomp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The picked item is one of the mobile strings in searcharrylist. The list is
                // cleared first so that the search results replace the full list rather than being
                // added to it.
                String mobile = adapterView.getItemAtPosition(position).toString();
                clear();
                guestListingSetData(mobile);

            }
        });
        // First load of the full list; the swipe listener below reuses the same call.
        guestListingSetDataa();

        swipeRefreshLayout = findViewById(R.id.swiptorefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                helperlist.clear();
                helperListAdapter.notifyDataSetChanged();
                guestListingSetDataa();
                // The spinner is stopped at once rather than when the response arrives. Swiping
                // stays disabled until guestListingSetDataa gets a response or an error.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);

            }
        });


    }

    /**
     * Takes a View so it can serve as a click handler. It opens the profile screen without
     * finishing this one.
     */
    public void openProfile(View view) {
        Intent intent = new Intent(this, ProfileScreen.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 290 is returned by the helper check-in screen; reload the list
        if (resultCode == 290) {
            helperlist.clear();
            helperListAdapter.notifyDataSetChanged();
            guestListingSetDataa();
        }

    }

    /**
     * Posts mod TOWER_CHECK_IN_LIST with data_arr holding society_id and tower_name, and shows a
     * progress dialog until a response or error arrives. On success it rebuilds searcharrylist and
     * appends each helper not already in helperlist. Callers clear helperlist first, so the result
     * is a fresh list.
     */
    public void guestListingSetDataa() {
        JSONObject jsonObject = new JSONObject();
        final JSONObject dataObj = new JSONObject();
        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        try {
            jsonObject.put("mod", "TOWER_CHECK_IN_LIST");
            dataObj.put("society_id", societyid);
            dataObj.put("tower_name", towerforlist);
            jsonObject.put("data_arr", dataObj);
            Log.e("TAG", "guestListingSetDataa: " + jsonObject);
            RequestQueue requestQueue = getRequestQueue();
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://guard-api.example/sapi/v3/society-helper",
                    jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();
                            swipeRefreshLayout.setEnabled(true);
                            Log.e("TAG", "onResponse: " + response);

                            try {
                                // optString turns both a numeric 200 and the text "200" into
                                // "200", so either form counts as success.
                                String statuscode = response.optString("status");
                                if (statuscode.equalsIgnoreCase("200")) {
                                    JSONObject dataobject = response.optJSONObject("data");
                                    // The same "success" key is read twice: as an array for the
                                    // records, and as a string for the not-found message. When it
                                    // holds the text "Record Not Found", the array read gives null
                                    // and only the string branch runs.
                                    JSONArray successarry = dataobject.optJSONArray("success");
                                    String success = response.optJSONObject("data").optString("success");
                                    if (success.equalsIgnoreCase("Record Not Found")) {
                                        recyclerView.setVisibility(View.GONE);
                                        nodatatextview.setVisibility(View.VISIBLE);
                                    } else {
                                        searcharrylist.clear();
                                        for (int i = 0; i < successarry.length(); i++) {
                                            JSONObject jobj = successarry.optJSONObject(i);
                                            // Visibility is switched inside the loop, so an empty
                                            // success array leaves the list and the no-data text
                                            // exactly as they were before the load.
                                            recyclerView.setVisibility(View.VISIBLE);
                                            nodatatextview.setVisibility(View.GONE);
                                            AllHelperListModel helper = new AllHelperListModel();
                                            helper.sethelperName(jobj.optString("helper_name"));
                                            helper.sethelperMobile(jobj.optString("helper_mobile"));
                                            helper.sethelperAddress(jobj.optString("local_address"));
                                            // helper_type is stored through the flat setter and
                                            // check_in_time through the status setter, so the
                                            // adapter shows those values in the fields with those
                                            // names.
                                            helper.sethelperFlat(jobj.optString("helper_type"));
                                            helper.sethelperStatus(jobj.optString("check_in_time"));
                                            helper.setHelperimage(jobj.optString("profile_image"));

                                            // Inserting at i keeps this load's numbers in response
                                            // order. searcharrylist is cleared before the loop.
                                            searcharrylist.add(i, jobj.optString("helper_mobile"));
                                            // A vaccine flag is "0" when that dose type is an
                                            // empty string and "1" otherwise. If vaccine_list is
                                            // absent, optJSONObject gives null, the catch below
                                            // takes the exception, and both flags keep the model's
                                            // defaults.
                                            try {
                                                JSONObject vaccineobj = jobj.optJSONObject("vaccine_list");
                                                String first_vaccine_type = vaccineobj.optString("first_vaccine_type");
                                                String second_vaccine_type = vaccineobj.optString("second_vaccine_type");

                                                if(first_vaccine_type.equalsIgnoreCase("")){
                                                    helper.setHelpervaccindone("0");
                                                }
                                                else {
                                                    helper.setHelpervaccindone("1");
                                                }
                                                if (second_vaccine_type.equalsIgnoreCase("")){
                                                    helper.setHelpervaccindonesecond("0");
                                                }
                                                else {
                                                    helper.setHelpervaccindonesecond("1");
                                                }
                                            }
                                            catch (Exception e){
                                            }
                                            // The raw record is kept so that checkOut can later
                                            // read helper_id from it.
                                            helper.setRawData(jobj);
                                            // Whether a helper counts as already present depends
                                            // on the model's equals; with the default identity
                                            // equality each new object is added.
                                            if (!helperlist.contains(helper)) {
                                                helperlist.add(helper);
                                                helperListAdapter.notifyDataSetChanged();
                                            }
                                            // Swiping is re-enabled on every response or error as
                                            // well as here (see onRefresh).
                                            swipeRefreshLayout.setEnabled(true);
                                            // Keeps the soft keyboard hidden once rows are shown,
                                            // so it does not cover the list.
                                            AllHelperList.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                                        }
                                    }


                                } else {
                                    // A non-200 status shows the server's status_message in an
                                    // alert and leaves the list unchanged.
                                    Dialogs.showAlert(AllHelperList.this, response.optString("status_message"));
                                }
                            } catch (Exception e) {

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error the dialog closes and swiping works again. A list
                            // cleared before the call then stays empty.
                            progressDialog.dismiss();
                            swipeRefreshLayout.setEnabled(true);
                        }
                    });

            requestQueue.add(request);
        } catch (Exception e) {

        }
    }

    /**
     * Removes the head element size times and then notifies the adapter once. For example, 3
     * helpers means three remove(0) calls and one notify; an empty list skips the notify.
     */
    public void clear() {
        int size = helperlist.size();
        if (size > 0) {
            for (int insideIndex = 0; insideIndex < size; insideIndex++) {
                helperlist.remove(0);
            }
            helperListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Sends HELPER_CHECK_OUT for the helper_id in the row's raw JSON, with "Checking Out..." as
     * the dialog text, a success message, and an empty temperature in the fifth argument.
     */
    public void checkOut(AllHelperListModel rawData) {
        checkInOut("Checking Out...", "HELPER_CHECK_OUT", rawData.getRawData().optString("helper_id"), "Checked Out Successfully!", "");
    }

    /**
     * Searches by key, using the same mod as the full load plus start "0", an empty limit,
     * searchKey and ordering "desc". Unlike guestListingSetDataa, it leaves searcharrylist and the
     * swipe state untouched. Results are appended, which is why the item-click handler clears the
     * list first.
     */
    private void guestListingSetData(String searchkey) {
        JSONObject jsonObject = new JSONObject();
        final JSONObject dataObj = new JSONObject();
        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        try {
            jsonObject.put("mod", "TOWER_CHECK_IN_LIST");
            dataObj.put("society_id", societyid);
            dataObj.put("start", "0");
            dataObj.put("tower_name", towerforlist);
            dataObj.put("limit", "");
            dataObj.put("searchKey", searchkey);
            dataObj.put("ordering", "desc");
            jsonObject.put("data_arr", dataObj);
            RequestQueue requestQueue = getRequestQueue();
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://guard-api.example/sapi/v3/society-helper",
                    jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("TAG", "new: " + response);
                            progressDialog.dismiss();

                            try {
                                String statuscode = response.optString("status");
                                if (statuscode.equalsIgnoreCase("200")) {
                                    JSONObject dataobject = response.optJSONObject("data");
                                    JSONArray successarry = dataobject.optJSONArray("success");
                                    String success = response.optJSONObject("data").optString("success");
                                    // The not-found and error cases hide the list and show the
                                    // no-data text. A successful search shows the list again.
                                    if (success.equalsIgnoreCase("Record Not Found")) {
                                        progressDialog.dismiss();
                                        recyclerView.setVisibility(View.GONE);
                                        nodatatextview.setVisibility(View.VISIBLE);
                                    } else {
                                        // Here the list is shown before the loop, so even an empty
                                        // result array switches the no-data text off.
                                        recyclerView.setVisibility(View.VISIBLE);
                                        nodatatextview.setVisibility(View.GONE);
                                        for (int i = 0; i < successarry.length(); i++) {
                                            JSONObject jobj = successarry.optJSONObject(i);
                                            AllHelperListModel helper = new AllHelperListModel();
                                            helper.sethelperName(jobj.optString("helper_name"));
                                            helper.sethelperMobile(jobj.optString("helper_mobile"));
                                            helper.sethelperAddress(jobj.optString("local_address"));
                                            helper.sethelperFlat(jobj.optString("helper_type"));
                                            // Status here comes from the check_in key, while the
                                            // full load reads check_in_time, so the two paths can
                                            // fill the status field from different values.
                                            helper.sethelperStatus(jobj.optString("check_in"));

                                            helper.setRawData(jobj);

                                            try {
                                                JSONObject vaccineobj = jobj.optJSONObject("vaccine_list");
                                                String first_vaccine_type = vaccineobj.optString("first_vaccine_type");
                                                String second_vaccine_type = vaccineobj.optString("second_vaccine_type");
                                                if (first_vaccine_type.equalsIgnoreCase("")) {
                                                    helper.setHelpervaccindone("0");
                                                } else {
                                                    helper.setHelpervaccindone("1");
                                                }
                                                if (second_vaccine_type.equalsIgnoreCase("")) {
                                                    helper.setHelpervaccindonesecond("0");
                                                } else {
                                                    helper.setHelpervaccindonesecond("1");
                                                }
                                            } catch (Exception e) {

                                            }
                                            // Rows are added to whatever helperlist already holds,
                                            // subject to the same equals check as the full load.
                                            if (!helperlist.contains(helper)) {
                                                helperlist.add(helper);
                                                helperListAdapter.notifyDataSetChanged();
                                            }

                                        }
                                    }


                                }
                            } catch (Exception e) {
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Unlike the full load, a network error here hides the list and shows
                            // the no-data text.
                            progressDialog.dismiss();
                            recyclerView.setVisibility(View.GONE);
                            nodatatextview.setVisibility(View.VISIBLE);
                        }
                    });

            requestQueue.add(request);
        } catch (Exception e) {

        }
    }

    /**
     * Positional arguments: 0 is the dialog message, 1 the mod sent to the server, 2 the helper
     * id, 3 the success snackbar text and 4 the temperature. checkOut, for example, passes
     * ("Checking Out...", "HELPER_CHECK_OUT", id, "Checked Out Successfully!", "").
     */
    private void checkInOut(final String... args) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(args[0]);
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            JSONObject dataObj = new JSONObject();
            jsonObject.put("mod", args[1]);
            dataObj.put("society_id", societyid);
            dataObj.put("guard_id", guardid);
            dataObj.put("helper_id", args[2]);
            // args[4] is read directly, so every caller must pass at least five arguments; fewer
            // would throw before the request is queued.
            dataObj.put("temperature", args[4]);
            jsonObject.put("data_arr", dataObj);
            RequestQueue requestQueue = getRequestQueue();
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST,
                    "https://guard-api.example/sapi/v3/society-helper", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();
                            try {
                                if (response.optString("status").equalsIgnoreCase("200")) {
                                    // On success the indefinite snackbar stays until it is
                                    // dismissed, and the list is cleared and fetched again so the
                                    // changed helper shows its new state.
                                    Snackbar.make(recyclerView, args[3], Snackbar.LENGTH_INDEFINITE).show();
                                    helperlist.clear();
                                    helperListAdapter.notifyDataSetChanged();
                                    guestListingSetDataa();
                                } else {
                                    // Server-side failures show the status_message with an "err:"
                                    // prefix and leave the list as it is.
                                    Snackbar.make(recyclerView, "err:" + response.optString("status_message"), Snackbar.LENGTH_INDEFINITE).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network failure closes the dialog and says so. There is no reload.
                            progressDialog.dismiss();
                            Snackbar.make(recyclerView, "Could not reach server, please try again", Snackbar.LENGTH_SHORT).show();
                        }
                    });

            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty card number marks the field and shows an alert. Otherwise the number goes to
     * HelperCheckInActivity as "strincardid", started for a result so that a 290 reply reloads
     * this list. The field is cleared right after launch.
     */
    public void onclickManual(View view) {
        String cardNumber = edittextcardnumber.getText().toString();
        if (cardNumber.isEmpty()) {
            edittextcardnumber.setError("");
            edittextcardnumber.setFocusable(true);
            Dialogs.showAlert(AllHelperList.this, "Enter Card Number");
        } else {
            Intent intent = new Intent(this, HelperCheckInActivity.class);
            intent.putExtra("strincardid", cardNumber);
            startActivityForResult(intent,290);
            edittextcardnumber.setText("");
        }
    }

    /**
     * Opens the gate-in screen and finishes this activity, so reaching this list again creates it
     * anew and runs the initial load in onCreate.
     */
    public void addHelper(View view) {
        Intent intent = new Intent(this, HelperGateInActivity.class);
        startActivity(intent);
        finish();
    }
}
