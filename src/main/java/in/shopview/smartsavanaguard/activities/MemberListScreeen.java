/*
 * Shows a society's member list fetched from a POST endpoint. Rows can be filtered on the device
 * by profession or tower, searched by key, refreshed by pull-down, and bulk-saved into the phone's
 * contacts. onCreate reads the society and resident values from shared preferences and starts the
 * profession and tower requests, which fill the lists the filter dialog uses later. It then
 * restores the saved profession filter and renders either the cached response or a fresh fetch,
 * and it always requests a new copy for the cache. memberList backs the adapter, and
 * filter_applied, proff, resident_tower and selectedProfession decide which rows both the network
 * path and the cached path keep. getResidentList sets proff from resident_tower before it sends,
 * so a tower chosen in the filter dialog must be in place before that call.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.firestore.FirebaseFirestore;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.MemberFilterAdapter;
import in.shopview.smartsavanaguard.adapters.MemberListAdapter;
import in.shopview.smartsavanaguard.models.MemberFilterModel;
import in.shopview.smartsavanaguard.models.MemberListModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity whose list, filter and cache state all live in the fields below and is changed by
 * button, dialog and network callbacks on the main thread.
 */
public class MemberListScreeen extends BaseActivity {

    private RecyclerView recyclerView;
    private MemberListAdapter mAdapter;
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled in place rather
     * than replaced. Duplicate checks use contains, which relies on MemberListModel's equals.
     */
    private List<MemberListModel> memberList;
    private TextView titileview, nomemberf;
    /**
     * When true, rows are kept only if their profession is in selectedProfession (proff "yes") or
     * their address contains resident_tower (proff "no"). When false, every returned row is kept.
     */
    private boolean filter_applied = false;
    /**
     * Read from preferences in onCreate. "1" pins resident_tower to location_group_id_name; any
     * other value enables the filter view instead.
     */
    private String location_group_id = "";
    private String location_group_id_name = "";
    /**
     * Sent as tower_name in list requests and also used as a substring match on each address. The
     * tower spinner overwrites it, and getResidentList reloads it from preferences when it holds
     * the "SelectTower" placeholder.
     */
    private String resident_tower = "";
    /**
     * Set only in getResidentList to "yes" or "no" to choose the profession or tower branch of the
     * row filter. It starts as "", which the filters treat like "no".
     */
    private String proff = "";
    private ImageView filter;
    private Button buttonsearch, buttonsearchclear;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * savedresponse holds the raw JSON of the last cached full list response; an empty value means
     * no cache and sends onCreate to the network path.
     */
    private String fulladdress, addressid, savedresponse, societyName, societyid, residentId, towernumber;
    private String customer_id;
    private ArrayList<String> searcharrylist;
    private ArrayAdapter<String> searchArrayAdapter;
    private AppCompatAutoCompleteTextView searchtextautocomp;
    /**
     * professionName is filled by memberProfessionData and feeds the dialog grid.
     * selectedProfession holds the checked names, is restored from "appliedFilter" and is
     * rewritten on apply.
     */
    private ArrayList<String> professionName, selectedProfession;
    /**
     * Dialog row models, rebuilt from professionName each time the filter dialog opens. Apply
     * reads their selected flags back.
     */
    private ArrayList<MemberFilterModel> filters;
    private ArrayAdapter<String> dataAdapterTower;
    /**
     * Index 0 is always the "SelectTower" placeholder; tower names from the server are appended
     * after it without duplicates.
     */
    private List<String> towerNumberList;
    private FirebaseFirestore db;
    /**
     * Copied as text into every row's chat count when a row is built.
     */
    private int chatCount;
    private ProgressBar progressBar;
    private boolean is_loading = false, no_more_shown = false, currently_loading = false;
    /**
     * Passed as the limit of every getResidentList call from this screen.
     */
    String limitset = "";

    /**
     * Sets up the views and state, then starts loading. Preferences are read before the
     * master-list requests because those send societyid. The adapter is created before any list
     * load because every response handler notifies mAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list_screeen);
        enableProfileIcon();
        filters = new ArrayList<>();
        professionName = new ArrayList<>();
        towerNumberList = new ArrayList<>();
        // The placeholder lets the apply button and getResidentList treat "SelectTower" as meaning
        // no tower was chosen.
        towerNumberList.add("SelectTower");
        selectedProfession = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        filter = findViewById(R.id.filterIcon);
        buttonsearch = findViewById(R.id.buttonsearch);
        buttonsearchclear = findViewById(R.id.buttonsearchclear);
        titileview = findViewById(R.id.titleView);
        nomemberf = findViewById(R.id.nomemberf);
        progressBar = findViewById(R.id.progressBar);
        searchtextautocomp = findViewById(R.id.searchmemberAuto);
        titileview.setText("Member List");
        searcharrylist = new ArrayList<>();
        memberList = new ArrayList<>();
        // Each value comes from shared preferences written elsewhere. savedresponse ("memberlist")
        // later decides between the cached path and the network path.
        fulladdress = GlobalMethods.getFromSharedPreferences(this,
                "full_address");
        addressid = GlobalMethods.getFromSharedPreferences(this,
                "address_id");
        societyName = GlobalMethods.getFromSharedPreferences(this,
                "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(this,
                "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(this,
                "residentId");
        resident_tower = GlobalMethods.getFromSharedPreferences(this,
                "resident_tower");
        savedresponse = GlobalMethods.getFromSharedPreferences(this,
                "memberlist");
        customer_id = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);
        // Both requests are asynchronous. If the filter dialog is opened before they answer, it
        // shows only what has arrived so far: an empty grid, and only the placeholder in the
        // spinner.
        memberProfessionData();
        memberTowernameData();
        db = FirebaseFirestore.getInstance();
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
        // Because the adapter wraps memberList itself, every clear and add below must be followed
        // by a notify call for the screen to change.
        mAdapter = new MemberListAdapter(getApplicationContext(),
                memberList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        swipeRefreshLayout = findViewById(R.id.swiptorefreshlayout);
        // A pull-down clears the rows and refetches from start "0" with no search key. Refresh is
        // then disabled, and only a response row sets it enabled again, so an empty response
        // leaves pull-down off.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        memberList.clear();
                        mAdapter.notifyDataSetChanged();
                        getResidentList("0", "", limitset);
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
        );
        // Sends the typed text as searchKey and forces filter_applied on. The returned rows
        // therefore also pass through the profession or tower filter, for example only residents
        // whose profession is checked.
        buttonsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_applied = true;
                memberList.clear();
                mAdapter.notifyDataSetChanged();
                getResidentList("0", searchtextautocomp.getText().toString(), limitset);
            }
        });
        // Reloads with an empty search key and then empties the text box. filter_applied is left
        // as it was, so a saved profession or tower filter still applies to the reloaded rows.
        buttonsearchclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberList.clear();
                mAdapter.notifyDataSetChanged();
                getResidentList("0", "", limitset);
                searchtextautocomp.setText("");
            }
        });
        searchArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinneritem, searcharrylist);
        // AutoCompleteTextView treats a threshold below 1 as 1, so suggestions appear after one
        // typed character.
        searchtextautocomp.setThreshold(0);
        searchtextautocomp.setAdapter(searchArrayAdapter);

        // "appliedFilter" holds a JSON array of profession names, and duplicates are dropped on
        // restore. For example, ["Doctor","Doctor","Teacher"] gives [Doctor, Teacher] and turns
        // filter_applied on. An empty saved string fails to parse and lands in the catch, leaving
        // filter_applied false.
        try {
            JSONArray savedSelectedProfession = new JSONArray(GlobalMethods.getFromSharedPreferences(MemberListScreeen.this, "appliedFilter"));
            for (int i = 0; i < savedSelectedProfession.length(); i++) {
                if (!selectedProfession.contains(savedSelectedProfession.optString(i))) {
                    selectedProfession.add(savedSelectedProfession.optString(i));
                }
            }
            if (selectedProfession.isEmpty()) {
                filter_applied = false;
            } else {
                filter_applied = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        location_group_id_name = GlobalMethods.getFromSharedPreferences(this,
                "location_group_id_name");

        location_group_id = GlobalMethods.getFromSharedPreferences(this,
                "location_group_id");

        Log.e("TAG", "onCreate: " + location_group_id_name + " " + location_group_id);

        // For group "1" the tower is taken from location_group_id_name, unless the search box
        // already holds text, in which case the tower is blanked so the search is not tied to one
        // tower.
        if (location_group_id.equalsIgnoreCase("1")) {
            resident_tower = location_group_id_name;
            if (!searchtextautocomp.getText().toString().isEmpty()) {
                resident_tower = "";
            }
        } else {
            enableFilterView();
        }

        // An empty cache means a first load from the network; otherwise the cached JSON is
        // rendered at once without waiting for a request.
        if (savedresponse.equalsIgnoreCase("")) {
            getResidentList("0", "", limitset);
        } else {
            getResidentListsaved("0", "", limitset);
        }
        // Always refetches the full list for the cache, so the next launch's cached render
        // reflects this session's data.
        getResidentListforsaved();

    }

    /**
     * Fetches every member for the tower stored under "location_group_id_name", with empty start
     * and limit, and saves into the device contacts each member whose registered mobile is not
     * already there. The progress dialog is dismissed after the loop, on a parse failure or on a
     * network error.
     */
    public void addContacts(View view) {
        resident_tower = GlobalMethods.getFromSharedPreferences(this,
                "location_group_id_name");
        CustomProgressDialog progressBarDialog = new CustomProgressDialog(MemberListScreeen.this);
        progressBarDialog.show();

        JSONObject post_dict = new JSONObject();
        JSONObject data_arr = new JSONObject();
        try {
            post_dict.put("mod", "RESIDENT_LIST");
            data_arr.put("customer_id", customer_id);
            data_arr.put("society_id", societyid);
            data_arr.put("profession", "");
            data_arr.put("searchKey", "");
            data_arr.put("tower_name", resident_tower);
            data_arr.put("start", "");
            data_arr.put("limit", "");
            data_arr.put("sorting", "name");
            data_arr.put("ordering", "asc");
            post_dict.put("data_arr", data_arr);
            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest jsObjRequest = new CustomVolleyPostRequest
                    (Request.Method.POST, "https://api.example/sapi/v3/society-member",
                            post_dict, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject resp) {
                            try {
                                // Responses carry the member rows under data.success. A missing
                                // key leaves successarray null, which throws into the catch below,
                                // and that catch still dismisses the dialog.
                                JSONArray successarray = resp.optJSONObject("data").optJSONArray("success");
                                recyclerView.setVisibility(View.VISIBLE);
                                for (int i = 0; i < successarray.length(); i++) {
                                    JSONObject jsonObject = successarray.optJSONObject(i);
                                    // Looking the number up first keeps members from being added
                                    // twice. Each member already in the contacts shows its own
                                    // "Done" toast, so five existing members queue five toasts.
                                    if (!contactExists(MemberListScreeen.this, jsonObject.optString("reg_mobile"))) {
                                        addContact(jsonObject.optString("resident_name"),
                                                "",
                                                jsonObject.optString("reg_mobile"),
                                                "",
                                                "");
                                    } else {
                                        Toast.makeText(MemberListScreeen.this, "Done", Toast.LENGTH_SHORT).show();
                                    }


                                }
                                progressBarDialog.dismiss();

                            } catch (Exception e) {
                                e.printStackTrace();
                                progressBarDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            progressBarDialog.dismiss();
                        }
                    });
            queue.add(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Queries the PhoneLookup filter URI, which matches contacts by phone number; the number is
     * URI-encoded so characters such as '+' survive in the path. Returns true when at least one
     * row matches and false for a null number or no match.
     */
    public boolean contactExists(Activity _activity, String number) {
        if (number != null) {
            Uri lookupUri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(number));
            String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME};

            // The finally block closes the cursor on both the found and not-found paths before the
            // method returns.
            Cursor cur = _activity.getContentResolver().query(lookupUri, mPhoneNumberProjection, null, null, null);
            try {
                if (cur.moveToFirst()) {
                    Log.e("TAG", "contactExists: " + number);
                    return true;
                }
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Builds one batch of five inserts: a raw contact with no account, then name, mobile, home
     * phone and work email rows. The batch is applied in a single applyBatch call, and failures
     * are only printed. The only caller here passes empty strings for familyName, altmob and
     * other, so those rows are inserted with empty values.
     */
    private void addContact(String name, String familyName, String mobile, String altmob, String other) {
        ArrayList<ContentProviderOperation> ops = new
                ArrayList<ContentProviderOperation>();
        // This insert must stay at index 0, because every later row back-references result 0 to
        // get its raw contact id.
        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        // withValueBackReference fills RAW_CONTACT_ID from the id produced by operation 0 in this
        // same batch; moving the raw contact insert would attach these rows to the wrong result.
        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.Data.RAW_CONTACT_ID,
                        0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(
                        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                        name)
                .withValue(
                        ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                        familyName).build());

        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                        0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                        mobile)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());

        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                        0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                        altmob)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                .build());

        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
                        0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Email.DATA, other)
                .withValue(ContactsContract.CommonDataKinds.Email.TYPE,
                        ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                .build());
        try {
            ContentProviderResult[] res = getContentResolver().applyBatch(
                    ContactsContract.AUTHORITY, ops);
            Log.e("l", "addContact: " + res);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Renders the cached response with the same field mapping and row filter as the network
     * handler in getResidentList, plus profile_image and family_count. Because proff is still ""
     * on launch, an active filter takes the tower branch. With resident_tower "", contains("") is
     * true for every address, so all cached rows pass.
     */
    private void getResidentListsaved(String start, String search, String limitss) {
        try {
            JSONObject jsonObject = new JSONObject(savedresponse);
            jsonObject.optJSONObject("data").optString("success");
            JSONArray successarray = jsonObject.optJSONObject("data").optJSONArray("success");
            recyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < successarray.length(); i++) {
                JSONObject jsonObject2 = successarray.optJSONObject(i);
                MemberListModel membModel = new MemberListModel();
                membModel.setMembaerid(jsonObject2.optString("resident_id"));
                membModel.setName(jsonObject2.optString("resident_name"));
                membModel.setAddress(jsonObject2.optString("address"));
                membModel.setWork(jsonObject2.optString("profession"));
                membModel.setMobile(jsonObject2.optString("reg_mobile"));
                membModel.setSocietyid(jsonObject2.optString("society_id"));
                membModel.setCovidstatus(jsonObject2.optString("covid_flag"));
                membModel.setResidentid(jsonObject2.optString("resident_id"));
                membModel.setAddresid(jsonObject2.optString("address_id"));
                membModel.setAppstatus(jsonObject2.optString("app_install"));
                membModel.setCustomerid(jsonObject2.optString("customer_id"));
                membModel.setProfile_image(jsonObject2.optString("profile_image"));
                membModel.setFamily_count(jsonObject2.optString("family_count"));
                membModel.setCovidvaccinestatus(jsonObject2.optString("first_vaccination"));
                membModel.setCovidvaccinestatussecond(jsonObject2.optString("second_vaccination"));
                membModel.setDeviceid(jsonObject2.optString("device_id"));
                membModel.setCalloption(jsonObject2.optString("mobile_display"));
                membModel.setChatcount(String.valueOf(chatCount));

                // Only the row matching the stored residentId gets the logged-in customer's
                // profile image; every other row gets an empty photo.
                if (jsonObject2.optString("resident_id").equalsIgnoreCase(
                        GlobalMethods.getFromSharedPreferences(MemberListScreeen.this, "residentId"))) {
                    membModel.setPhoto(GlobalMethods.getCustomerField(MemberListScreeen.this,
                            User.PROFILE_IMAGE));
                } else {
                    membModel.setPhoto("");
                }
                // Rows are added one at a time with a notify after each add, so the adapter
                // redraws as the list grows.
                if (filter_applied) {
                    if (proff.equalsIgnoreCase("yes")) {
                        if (selectedProfession.contains(jsonObject2.optString("profession"))) {
                            if (!memberList.contains(membModel)) {
                                memberList.add(membModel);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (jsonObject2.optString("address").contains(resident_tower)) {
                            if (!memberList.contains(membModel)) {
                                memberList.add(membModel);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    if (!memberList.contains(membModel)) {
                        memberList.add(membModel);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Runs once per row, so pull-to-refresh is re-enabled only when the cache holds at
                // least one row.
                swipeRefreshLayout.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the filter dialog: a tower spinner over towerNumberList and a two-column grid of
     * professions, with already-chosen ones pre-checked. Apply rebuilds selectedProfession,
     * decides filter_applied, reloads from start "0" and saves the choice. Clear filters turns the
     * filter off and wipes the saved choice.
     */
    private void showFilterDialog() {
        try {
            View view = View.inflate(this, R.layout.memberfilter, null);
            final AppCompatDialog alertDialog = new AppCompatDialog(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
            alertDialog.setContentView(view);
            alertDialog.setTitle("Profession");
            View cancel = view.findViewById(R.id.cancel);
            View apply = view.findViewById(R.id.apply);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            Spinner spineerSelectTower = view.findViewById(R.id.spineerSelectTower);
            //tower adapter
            recyclerView.isSaveEnabled();

            dataAdapterTower = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, towerNumberList);
            dataAdapterTower.setDropDownViewResource(R.layout.spinneritem);
            spineerSelectTower.setAdapter(dataAdapterTower);
            // A Spinner also reports its initial selection, so opening the dialog sets towernumber
            // and resident_tower to "SelectTower" until another tower is picked. The next
            // getResidentList call then restores resident_tower from preferences and selects the
            // profession branch.
            spineerSelectTower.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent,
                                           View view, int position, long id) {
                    ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorPrimary));
                    towernumber = parent.getSelectedItem().toString();
                    resident_tower = (parent.getSelectedItem().toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            alertDialog.show();
            //dialog recycler view
            filters.clear();
            // Builds one row per known profession, marked as selected when that name is in
            // selectedProfession.
            for (int i = 0; i < professionName.size(); i++) {
                MemberFilterModel filterModel = new MemberFilterModel();
                if (selectedProfession.contains(professionName.get(i))) {
                    filterModel.setSelected(true);
                } else {
                    filterModel.setSelected(false);
                }
                filterModel.setName(professionName.get(i));
                filters.add(filterModel);
            }
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            final MemberFilterAdapter filterAdapter = new MemberFilterAdapter(this, filters);
            recyclerView.setAdapter(filterAdapter);
            // Posts a second refresh of the grid 100 ms later on the thread that opened the
            // dialog.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    filterAdapter.notifyDataSetChanged();
                }
            }, 100);
            MaterialButton clearFilters = view.findViewById(R.id.clearFilters);
            // Turns the filter off before reloading, so the response keeps every row. Saving ""
            // makes the next onCreate's JSONArray parse fail, which leaves filter_applied false.
            // resident_tower is not reset here.
            clearFilters.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filter_applied = false;
                    memberList.clear();
                    mAdapter.notifyDataSetChanged();
                    getResidentList("0", "", limitset);
                    alertDialog.dismiss();

                    GlobalMethods.saveValueInSharedPreferences(
                            MemberListScreeen.this, "appliedFilter", "");
                    selectedProfession.clear();

                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            // Collects the checked names, then reloads and persists them. The filter stays off
            // only when nothing is checked and the spinner shows the placeholder. For example,
            // with tower "A" picked and nothing checked, filter_applied is true, proff becomes
            // "no", and only addresses containing "A" remain. If a tower and professions are both
            // chosen, proff is "no", so only the tower test applies.
            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedProfession.clear();
                    for (int i = 0; i < filters.size(); i++) {
                        if (filters.get(i).isSelected()) {
                            selectedProfession.add(filters.get(i).getName());
                        }
                    }
                    if (selectedProfession.isEmpty() && towernumber.equalsIgnoreCase("SelectTower")) {
                        Log.e(":", "onClick: " + selectedProfession.isEmpty() + towernumber.equalsIgnoreCase("SelectTower"));
                        filter_applied = false;
                    } else filter_applied = true;
                    memberList.clear();
                    mAdapter.notifyDataSetChanged();
                    getResidentList("0", "", limitset);
                    alertDialog.dismiss();
                    // Stored as a JSON array string so that onCreate can parse it back into
                    // selectedProfession on the next launch.
                    try {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < selectedProfession.size(); i++) {
                            array.put(selectedProfession.get(i));
                        }
                        GlobalMethods.saveValueInSharedPreferences(MemberListScreeen.this,
                                "appliedFilter", array.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts a RESIDENT_LIST request, optionally with a search key, then filters the returned rows
     * on the device into memberList. Profession is always sent empty, so profession filtering
     * happens only in the response handler. start "0" marks a fresh load and shows the progress
     * bar.
     */
    private void getResidentList(String start, String search, String limitss) {

        if (start.equalsIgnoreCase("0"))
            progressBar.setVisibility(View.VISIBLE);
        Log.e("TAG", "getResidentList: " + selectedProfession);
        // The placeholder means no tower was picked, so the tower stored in preferences is sent
        // and the profession branch is chosen. For example, resident_tower "SelectTower" becomes
        // the saved tower with proff "yes"; "B" stays "B" with proff "no".
        if (resident_tower.equalsIgnoreCase("SelectTower")) {
            resident_tower = GlobalMethods.getFromSharedPreferences(this,
                    "resident_tower");
            proff = "yes";
        } else {
            proff = "no";
        }
        JSONObject post_dict = new JSONObject();
        JSONObject data_arr = new JSONObject();
        try {
            post_dict.put("mod", "RESIDENT_LIST");
            data_arr.put("customer_id", customer_id);
            data_arr.put("society_id", societyid);
            data_arr.put("profession", "");
            data_arr.put("searchKey", search);
            data_arr.put("tower_name", resident_tower);
            data_arr.put("start", start);
            data_arr.put("limit", limitss);
            data_arr.put("sorting", "name");
            data_arr.put("ordering", "asc");
            post_dict.put("data_arr", data_arr);
            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest jsObjRequest = new CustomVolleyPostRequest
                    (Request.Method.POST, "https://api.example/sapi/v3/society-member",
                            post_dict, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject resp) {
                            progressBar.setVisibility(View.GONE);
                            currently_loading = false;
                            try {
                                // A missing data or success key makes successarray null and throws
                                // into the catch, after the progress bar is already hidden and the
                                // loading flag cleared.
                                JSONArray successarray = resp.optJSONObject("data").optJSONArray("success");
                                recyclerView.setVisibility(View.VISIBLE);
                                for (int i = 0; i < successarray.length(); i++) {
                                    JSONObject jsonObject = successarray.optJSONObject(i);
                                    MemberListModel membModel = new MemberListModel();
                                    membModel.setMembaerid(jsonObject.optString("resident_id"));
                                    membModel.setName(jsonObject.optString("resident_name"));
                                    membModel.setAddress(jsonObject.optString("address"));
                                    membModel.setWork(jsonObject.optString("profession"));
                                    membModel.setMobile(jsonObject.optString("reg_mobile"));
                                    membModel.setSocietyid(jsonObject.optString("society_id"));
                                    membModel.setResidentid(jsonObject.optString("resident_id"));
                                    membModel.setAddresid(jsonObject.optString("address_id"));
                                    membModel.setCovidstatus(jsonObject.optString("covid_flag"));
                                    membModel.setAppstatus(jsonObject.optString("app_install"));
                                    membModel.setCustomerid(jsonObject.optString("customer_id"));
                                    membModel.setDeviceid(jsonObject.optString("device_id"));
                                    membModel.setCovidvaccinestatus(jsonObject.optString("first_vaccination"));
                                    membModel.setCovidvaccinestatussecond(jsonObject.optString("second_vaccination"));
                                    membModel.setCalloption(jsonObject.optString("mobile_display"));
                                    membModel.setChatcount(String.valueOf(chatCount));
                                    if (jsonObject.optString("resident_id").equalsIgnoreCase(
                                            GlobalMethods.getFromSharedPreferences(MemberListScreeen.this, "residentId"))) {
                                        membModel.setPhoto(GlobalMethods.getCustomerField(MemberListScreeen.this,
                                                User.PROFILE_IMAGE));
                                    } else {
                                        membModel.setPhoto("");
                                    }
                                    // Same three-way rule as the cached path: profession
                                    // membership when proff is "yes", address substring of
                                    // resident_tower otherwise, or no test when no filter is
                                    // active.
                                    if (filter_applied) {
                                        if (proff.equalsIgnoreCase("yes")) {
                                            if (selectedProfession.contains(jsonObject.optString("profession"))) {
                                                if (!memberList.contains(membModel)) {
                                                    memberList.add(membModel);
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        } else {
                                            if (jsonObject.optString("address").contains(resident_tower)) {
                                                if (!memberList.contains(membModel)) {
                                                    memberList.add(membModel);
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    } else {
                                        if (!memberList.contains(membModel)) {
                                            memberList.add(membModel);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    swipeRefreshLayout.setEnabled(true);

                                }
                                // Decided after the whole response is processed, so the label
                                // reflects the filtered rows rather than the raw count.
                                nomemberf.setVisibility(memberList.isEmpty() ? View.VISIBLE : View.GONE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressBar.setVisibility(View.GONE);
                            error.printStackTrace();
                            currently_loading = false;
                        }
                    });
            Log.d(MemberListScreeen.class.getSimpleName(), "CALLED");
            // Only one list request is in flight at a time. A call made while another is pending
            // cancels the pending one and queues its own. Both listeners clear currently_loading.
            if (currently_loading) {
                queue.cancelAll(MemberListScreeen.class);
            }
            jsObjRequest.setTag(MemberListScreeen.class);
            queue.add(jsObjRequest);
            currently_loading = true;


            // Checked right after queueing, before the response arrives. A cleared list hides the
            // rows and shows the empty label until the handler makes the rows visible again.
            if (memberList.size() < 1) {
                recyclerView.setVisibility(View.GONE);
                nomemberf.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Unless the stored "tagname" equals the fixed string compared below, fetches the society's
     * tower names and appends unseen ones after the placeholder. Only a status of "200" is used,
     * and errors are ignored, leaving just the placeholder in the spinner.
     */
    private void memberTowernameData() {
        String tagname = GlobalMethods.getFromSharedPreferences(MemberListScreeen.this, "tagname");
        Log.e("", "memberProfessionData: " + tagname);
        if (!"#673ab7".equals(tagname)) {
            try {
                JSONObject post_dict = new JSONObject();
                JSONObject data_arr = new JSONObject();

                post_dict.put("mod", "SOCIETY_TOWER");
                data_arr.put("society_id", societyid);
                post_dict.put("data_arr", data_arr);
                RequestQueue queue = getRequestQueue();
                CustomVolleyPostRequest jsObjRequest = new CustomVolleyPostRequest
                        (Request.Method.POST, "https://api.example/sapi/v3/master-list",
                                post_dict, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject resp) {
                                Log.e("TAG", "onResponse: " + resp);
                                try {
                                    if (resp.optString("status").equalsIgnoreCase("200")) {
                                        JSONArray array = resp.optJSONObject("data").optJSONArray("success");
                                        for (int i = 0; i < array.length(); i++) {
                                            if (!towerNumberList.contains(array.getString(i))) {
                                                towerNumberList.add(array.getString(i));
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
                queue.add(jsObjRequest);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


    /**
     * Same pattern as the tower request, but for professions. The names go into professionName,
     * which the filter dialog turns into grid rows; if this fails, the grid stays empty.
     */
    private void memberProfessionData() {
        String tagname = GlobalMethods.getFromSharedPreferences(MemberListScreeen.this, "tagname");
        Log.e("", "memberProfessionData: " + tagname);
        if (!"#673ab7".equals(tagname)) {
            try {
                JSONObject post_dict = new JSONObject();
                JSONObject data_arr = new JSONObject();

                post_dict.put("mod", "SOCIETY_PROFESSION");
                data_arr.put("society_id", societyid);
                post_dict.put("data_arr", data_arr);
                RequestQueue queue = getRequestQueue();
                CustomVolleyPostRequest jsObjRequest = new CustomVolleyPostRequest
                        (Request.Method.POST, "https://api.example/sapi/v3/master-list",
                                post_dict, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject resp) {
                                try {
                                    if (resp.optString("status").equalsIgnoreCase("200")) {
                                        JSONArray array = resp.optJSONObject("data").optJSONArray("success");
                                        for (int i = 0; i < array.length(); i++) {
                                            if (!professionName.contains(array.getString(i))) {
                                                professionName.add(array.getString(i));
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
                queue.add(jsObjRequest);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    // Fetches the full member list and caches the response for later launches
    private void getResidentListforsaved() {
        JSONObject post_dict = new JSONObject();
        JSONObject data_arr = new JSONObject();
        try {
            post_dict.put("mod", "RESIDENT_LIST");
            data_arr.put("customer_id", customer_id);
            data_arr.put("society_id", societyid);
            data_arr.put("profession", "");
            data_arr.put("searchKey", "");
            // Uses resident_tower as it stands at the end of onCreate, so the cached list is
            // scoped to that tower. start "0" and an empty limit ask for the list from the
            // beginning.
            data_arr.put("tower_name", resident_tower);
            data_arr.put("start", "0");
            data_arr.put("limit", "");
            data_arr.put("sorting", "name");
            data_arr.put("ordering", "asc");
            post_dict.put("data_arr", data_arr);
            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest jsObjRequest = new CustomVolleyPostRequest
                    (Request.Method.POST, "https://api.example/sapi/v3/society-member",
                            post_dict, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject resp) {
                            // The whole response is stored as text; the next onCreate passes it to
                            // getResidentListsaved, which expects data.success inside it.
                            GlobalMethods.saveValueInSharedPreferences(MemberListScreeen.this, "memberlist",
                                    resp.toString());
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();

                        }
                    });

            queue.add(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses a response string and appends rows with only name, address, profession and mobile
     * set. Rows already present by equals are skipped, and parse failures are silently dropped.
     */
    private void setMemberListSetData(boolean appliedFilter, String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONArray successarray = jsonObject.optJSONObject("data").optJSONArray("success");
            recyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < successarray.length(); i++) {
                JSONObject jsonObject2 = successarray.optJSONObject(i);
                MemberListModel membModel = new MemberListModel();
                membModel.setName(jsonObject2.optString("resident_name"));
                membModel.setAddress(jsonObject2.optString("address"));
                membModel.setWork(jsonObject2.optString("profession"));
                membModel.setMobile(jsonObject2.optString("reg_mobile"));
                if (!memberList.contains(membModel)) {
                    memberList.add(membModel);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the profile screen on top of this one; the member list stays in the back stack.
     */
    public void openProfile(View view) {
        Intent intent = new Intent(MemberListScreeen.this, ProfileScreen.class);
        startActivity(intent);
    }

    /**
     * The lifecycle overrides only delegate to the superclass, so list and filter state outlive
     * this activity only through the "memberlist" and "appliedFilter" preference keys.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
