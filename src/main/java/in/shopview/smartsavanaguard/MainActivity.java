/*
 * Runs the main screen of the guard app: it loads cached identifiers from shared preferences,
 * shows the explore fragment, and sends a customer-detail request whose reply refreshes cached
 * per-section option arrays and can force sign-out. onCreate must read the fields first, because
 * tryLogin builds its request body from customerid, societyid and savedLoginToken. In parallel,
 * Firebase Remote Config is fetched, and its latest version code is compared with the installed
 * one to offer a store update. The device token and customer details go to Firestore, and runtime
 * permissions are requested when any is missing; a later denial closes the screen unless the user
 * retries.
 */
package in.shopview.smartsavanaguard;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import in.shopview.smartsavanaguard.activities.BaseActivity;
import in.shopview.smartsavanaguard.activities.ProfileScreen;
import in.shopview.smartsavanaguard.activities.SignUpScreen;
import in.shopview.smartsavanaguard.fragments.ExploreNewFragment;
import in.shopview.smartsavanaguard.fragments.WebFragment;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts a single fragment container switched by the bottom navigation, plus the network and
 * Firebase work started from onCreate. Request queue and profile-icon handling come from
 * BaseActivity.
 */
public class MainActivity extends BaseActivity {
    FloatingActionButton addfav;
    /**
     * fragment5 is the explore screen, shown at start and again whenever the explore item is
     * tapped.
     */
    private Fragment fragment, fragment3, fragment4, fragment5;
    TextView titleTextview;
    /**
     * Remote Config parameter read by checkForUpdate; its value is truncated to an int and
     * compared with the installed versionCode.
     */
    private String VERSION_CODE_KEY = "latest_guard_app_version";
    private FragmentTransaction fragmentTransaction;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    BottomNavigationView navigation;
    int notificationcount;
    int notificationcountf;
    String location_group_id;
    String location_group_id_name;
    /**
     * savedLoginToken is the token stored at sign-in; tryLogin compares it with the server's token
     * to detect a login on another device.
     */
    String guardid, savedLoginToken;
    String deviceid;
    String societyid, residentId,family_id;
    String societyName;

    /**
     * Requested as one batch in onCreate when any entry is denied, and again in full from the "Try
     * again" button.
     */
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS,
    };


    /**
     * Request code passed to each requestPermissions call; onRequestPermissionsResult does not
     * test it.
     */
    int REQUEST_PERMISSIONS = 1;

    /**
     * Created in onCreate and shut down in onDestroy; the language is chosen only after onInit
     * reports success.
     */
    TextToSpeech tts;

    /**
     * Starts empty and is replaced in onCreate from the stored customer record; tryLogin sends it
     * as customer_id.
     */
    String customerid = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        enableProfileIcon();
        // All cached values are loaded before tryLogin is first called, since the request body is
        // built from these fields at call time.
        societyName = GlobalMethods.getFromSharedPreferences(MainActivity.this, "societyName");
        residentId = GlobalMethods.getFromSharedPreferences(MainActivity.this, "residentId");
        location_group_id_name = GlobalMethods.getFromSharedPreferences(MainActivity.this, "location_group_id_name");
        location_group_id = GlobalMethods.getFromSharedPreferences(MainActivity.this, "location_group_id");
        guardid = GlobalMethods.getFromSharedPreferences(MainActivity.this, "guard_id");
        societyid = GlobalMethods.getFromSharedPreferences(MainActivity.this, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(MainActivity.this, "residentId");
        family_id = GlobalMethods.getFromSharedPreferences(MainActivity.this, "family_id");
        deviceid = GlobalMethods.getFromSharedPreferences(MainActivity.this, "guard_aso_flag");
        savedLoginToken = GlobalMethods.getFromSharedPreferences(MainActivity.this, "login_token");
        // The customer id is read through getCustomerField, not from a plain preference key.
        customerid = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);


        titleTextview = findViewById(R.id.titleView);
        // The title is the fixed app label followed by the stored location group name; the explore
        // tab resets it the same way.
        titleTextview.setText("Smart Savana App " + location_group_id_name);


        // Both fragments are created once, so returning to explore puts the same fragment5
        // instance back into the container.
        fragment4 = new WebFragment();
        fragment5 = new ExploreNewFragment();
        // The initial content is placed before the navigation listener is attached, so it does not
        // depend on a selection event.
        switchFragment(fragment5);

        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // XML defaults give getDouble a defined value even when no fetch has completed yet.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // fetch(0) asks for fresh values with a zero minimum interval. Its listener runs whether
        // that fetch succeeded or failed, and in both cases it continues to fetchAndActivate.
        mFirebaseRemoteConfig.fetch(0).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // This runs once the fetchAndActivate task has completed, so it reads the newly
                // activated values, or the XML defaults or an earlier activation if that failed.
                mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> activateTask) {
                        // Called on success and failure alike, so the update check always runs
                        // against whatever values are currently active.
                        checkForUpdate();
                    }
                });
            }
        });

        // Only the explore item is handled. Returning true marks it as selected; returning false
        // for any other id leaves the current selection unchanged.
        navigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.explore:
                                    switchFragment(fragment5);
                                    titleTextview.setText("Smart Savana App " + location_group_id_name);
                                    // Every tap on explore posts the customer-detail request
                                    // again, refreshing the cached section options and repeating
                                    // the login-token check.
                                    tryLogin("https://api.gateapp.example/sapi/v3/customer-reg");

                                return true;
                        }
                        return false;
                    }
                });
        Locale locSpanish = new Locale("eng", "IND");


        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {

                // A status other than SUCCESS means the engine could not be bound, so no language
                // is set.
                if (status == TextToSpeech.SUCCESS) {

                    // setLanguage returns an availability code; LANG_MISSING_DATA and
                    // LANG_NOT_SUPPORTED are the two failure results checked here.
                    int result = tts.setLanguage(Locale.US);

                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("error", "This Language is not supported");
                    } else {
                        tts.setLanguage(Locale.US);
                    }

                } else {
                    Log.e("error", "Initilization Failed!");
                }

            }
        });



        // First customer-detail request, built from the fields loaded at the top of onCreate.
        tryLogin("https://api.gateapp.example/sapi/v3/customer-reg");

       // tryLogin built its JSON body synchronously, so re-reading these fields here only affects
       // later uses, not the request just queued.
       societyid = GlobalMethods.getFromSharedPreferences(MainActivity.this, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(MainActivity.this, "residentId");
        guardid = GlobalMethods.getFromSharedPreferences(MainActivity.this, "guard_id");
        customerid = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);


        // The legacy FirebaseInstanceId getToken can return null before a token exists; in that
        // case a null deviceToken field is written.
        saveDeviceTokenOnFirebase(FirebaseInstanceId.getInstance().getToken());

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The && short-circuits, so checkSelfPermission (API 23) is only reached on API 23 or
        // later. Customer details are written here only when no permission request is needed; the
        // permission-result handler below does not write them.
        if (Build.VERSION.SDK_INT >= 23 && checkPermissionStatus()) {
            requestPermissions(permissions, REQUEST_PERMISSIONS);
        } else {
            updateCustomerDetailsOnFirebase();
        }

    }
    /**
     * Writes one document named by the customer id under the fixed path CustomerInfo/2020/LIVE. It
     * holds the id, the FCM token from preferences and the full name. Only success is logged.
     * Synchronous exceptions, such as an empty or null document id, are caught and printed.
     */
    private void updateCustomerDetailsOnFirebase() {
        try {
            FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
            CollectionReference collectionReference = firebaseFirestore
                    .collection("CustomerInfo")
                    .document("2020")
                    .collection("LIVE");

            Map result = new HashMap<>();
            result.put("customerId", GlobalMethods.getCustomerField(this, "customer_id"));
            result.put("FCMDeviceToken", GlobalMethods.getFromSharedPreferences(this, "FCMDeviceToken"));
            result.put("customerName", GlobalMethods.getCustomerField(this, "full_name"));
            // set without a merge option replaces the whole document, so any other fields stored
            // there are removed.
            collectionReference.document(GlobalMethods.getCustomerField(this, "customer_id")).set(result).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.d("TAG", "Saved Customer Info On Firebase!");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts {"mod":"SOCIETY_CUSTOMER_DETAIL","data_arr":{customer_id, society_id, app_version,
     * app_version_name, google_device_id}} to url and handles the reply on the main thread. A
     * status other than "200" only refreshes the section options. A "200" reply with a non-empty
     * token first compares tokens, possibly showing the forced sign-out dialog, and then refreshes
     * the options too.
     */
    private void tryLogin(final String url) {
        String number = GlobalMethods.getCustomerField(this, User.MOBILE);

        String register_key = GlobalMethods.getFromSharedPreferences(this, "register_key");

        JSONObject obj = new JSONObject();
        JSONObject dataObject = new JSONObject();

        try {


            // If the token is null, org.json's put with a null value removes the key, so
            // google_device_id is simply absent from the body.
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();


            obj.put("mod", "SOCIETY_CUSTOMER_DETAIL");
            dataObject.put("customer_id", customerid);
            dataObject.put("society_id", societyid);
            // Version code and name are sent as fixed strings, not read from the installed
            // package.
            dataObject.put("app_version", String.valueOf(13));
            dataObject.put("app_version_name", "1.0.11");
            dataObject.put("google_device_id", refreshedToken);
            obj.put("data_arr", dataObject);

            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest jsonObjReq = new CustomVolleyPostRequest(Request.Method.POST,
                    url, obj, new Response.Listener<JSONObject>() {


                @Override
                public void onResponse(JSONObject response) {
                    try {

                        // If "data" is missing, optJSONObject returns null and the chained call
                        // throws. The outer catch then prints it, and nothing is stored.
                        JSONObject dataObj = response.optJSONObject("data").optJSONObject("success");
                        Log.e("TAG", "onResponse: " + dataObj);

                        // optString gives "" when status is absent, which routes the reply into
                        // the non-200 branch below.
                        String status = response.optString("status");

                        // In this branch the section options are cached, and the method returns
                        // before any login-token check.
                        if (!status.equalsIgnoreCase("200")) {
                            // getJSONArray throws when society_list is missing or not an array,
                            // which ends handling through the outer catch.
                            JSONArray jsonArray = dataObj.getJSONArray("society_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objectobj = jsonArray.getJSONObject(i);
                                String type_guest = objectobj.optString("display_app_option");


                                // display_app_option is expected to be an object mapping section
                                // names to arrays; if it is not an object, the next line throws
                                // and the inner catch prints it.
                                JSONObject sectionsObject = objectobj.optJSONObject("display_app_option");
                                try {
                                    // optJSONArray returns null for a missing or non-array
                                    // section. Its toString then throws inside that section's own
                                    // empty catch, so only that preference keeps its old value
                                    // while the other sections still save. The keys are the same
                                    // on every iteration, so with two societies where only the
                                    // first has ASO, ASOoption ends with the first society's
                                    // array.
                                    final JSONArray ASO = sectionsObject.optJSONArray("ASO");
                                    final JSONArray GateIn = sectionsObject.optJSONArray("Gate In");
                                    final JSONArray Gateout = sectionsObject.optJSONArray("Gate Out");
                                    final JSONArray MyAdmin = sectionsObject.optJSONArray("My Admin");
                                    final JSONArray MyCampus = sectionsObject.optJSONArray("My Campus");
                                    final JSONArray MyFlat = sectionsObject.optJSONArray("My Flat");
                                    final JSONArray MyTower = sectionsObject.optJSONArray("My Tower");
                                    final JSONArray Parking = sectionsObject.optJSONArray("Parking");
                                    try {
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "ASOoption", ASO.toString());
                                    } catch (Exception e) {
                                    }
                                    try {
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "GateInoption", GateIn.toString());

                                    } catch (Exception e) {
                                    }
                                    try {
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "gateouttoption", Gateout.toString());

                                    } catch (Exception e) {
                                    }
                                    try {
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "myadminnoption", MyAdmin.toString());
                                    } catch (Exception e) {
                                    }
                                    try {
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "mycampussoption", MyCampus.toString());
                                    } catch (Exception e) {
                                    }
                                    try {
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "myflatoption", MyFlat.toString());
                                    } catch (Exception e) {
                                    }
                                    try {
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "mytoweroption", MyTower.toString());
                                    } catch (Exception e) {
                                    }
                                    try {
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "Parkingoption", Parking.toString());
                                    } catch (Exception e) {
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                            return;
                        }

                        // optString yields "" when login_token is absent or data.success lacks it.
                        String login_token = dataObj.optString("login_token");

                        if (status.equalsIgnoreCase("200")) {
                            // An empty token returns here, before the section options are cached,
                            // so the stored options stay as they were.
                            if (login_token.equalsIgnoreCase("")) {
                                return;
                            }
                            // A mismatch shows a dialog without a cancel button that ignores
                            // outside touches, so its only action is the sign-out below. Execution
                            // still continues past this block to cache the section options.
                            if (!savedLoginToken.equalsIgnoreCase(login_token)) {
                                // The account has been logged in on another device
                                AlertDialog dialog;
                                // The returned view carries its AlertDialog in its tag; the cast
                                // relies on that.
                                View dialogView = Dialogs.showActionDialog(MainActivity.this, "Alert", "You are loged in another device");
                                dialog = (AlertDialog) dialogView.getTag();
                                dialog.setCanceledOnTouchOutside(false);
                                dialogView.findViewById(R.id.cancel).setVisibility(View.GONE);
                                final AlertDialog finalDialog = dialog;

                                dialogView.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // A record holding only an empty customer id replaces the
                                        // stored User entry further down.
                                        JSONObject customer = new JSONObject();
                                        try {
                                            customer.put(User.CUSTOMER_ID, "");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Clears the society, family, staff and guard identifiers,
                                        // the profile image and every cached section option, so
                                        // the next sign-in starts from empty values.
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "societyid", "");
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "admin_user_id", "");
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "family_id", "");
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "staff_id", "");
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "staff_type", "");
                                        GlobalMethods.setCustomerField(MainActivity.this, "profile_image", "");
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "ASOoption", "");
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "GateInoption", "");
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "gateouttoption", "");
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "myadminnoption", "");
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "mycampussoption", "");
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "myflatoption", "");
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "mytoweroption", "");
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "Parkingoption", "");
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "guard_aso_flag", "");
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "resident_tower", "");
                                        GlobalMethods.setCustomerField(MainActivity.this, User.PROFILE_IMAGE, "");
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, User.class.getSimpleName(), customer.toString());
                                        // NEW_TASK together with CLEAR_TASK removes every activity
                                        // in the task, so Back cannot return to this screen after
                                        // sign-out.
                                        Intent intent = new Intent(MainActivity.this, SignUpScreen.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();

                                        finalDialog.dismiss();
                                    }
                                });
                            }
                            // Reached when the tokens match, and also after the mismatch dialog is
                            // shown.
                            JSONArray jsonArray = dataObj.getJSONArray("society_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objectobj = jsonArray.getJSONObject(i);
                                String type_guest = objectobj.optString("display_app_option");


                                JSONObject sectionsObject = objectobj.optJSONObject("display_app_option");
                                try {
                                    final JSONArray ASO = sectionsObject.optJSONArray("ASO");
                                    final JSONArray GateIn = sectionsObject.optJSONArray("Gate In");
                                    final JSONArray Gateout = sectionsObject.optJSONArray("Gate Out");
                                    final JSONArray MyAdmin = sectionsObject.optJSONArray("My Admin");
                                    final JSONArray MyCampus = sectionsObject.optJSONArray("My Campus");
                                    final JSONArray MyFlat = sectionsObject.optJSONArray("My Flat");
                                    final JSONArray MyTower = sectionsObject.optJSONArray("My Tower");
                                    final JSONArray Parking = sectionsObject.optJSONArray("Parking");
                                    try {
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "ASOoption", ASO.toString());
                                    } catch (Exception e) {
                                    }
                                    try {
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "GateInoption", GateIn.toString());

                                    } catch (Exception e) {
                                    }
                                    try {
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "gateouttoption", Gateout.toString());

                                    } catch (Exception e) {
                                    }
                                    try {
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "myadminnoption", MyAdmin.toString());
                                    } catch (Exception e) {
                                    }
                                    try {
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "mycampussoption", MyCampus.toString());
                                    } catch (Exception e) {
                                    }
                                    try {
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "myflatoption", MyFlat.toString());
                                    } catch (Exception e) {
                                    }
                                    try {
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "mytoweroption", MyTower.toString());
                                    } catch (Exception e) {
                                    }
                                    try {
                                        GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "Parkingoption", Parking.toString());
                                    } catch (Exception e) {
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // Any Volley failure, such as a timeout, a missing connection or an HTTP error
                // status, shows the same generic alert.
                @Override
                public void onErrorResponse(VolleyError error) {
                    Dialogs.showAlert(MainActivity.this, "Some Technical Issue or Check Internet");
                }
            });


            // The queue comes from BaseActivity. An exception while building the body is swallowed
            // silently, and then no request is sent.
            queue.add(jsonObjReq);
        } catch (Exception e) {

        }
    }
    /**
     * Returns true as soon as one permission is denied and false only when all are granted; true
     * means a request is needed.
     */
    public boolean checkPermissionStatus(){
        for (int i=0;i<permissions.length;i++){
            if (checkSelfPermission(permissions[i])==PackageManager.PERMISSION_DENIED){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean areOneOrMorePermissionDenied = false;
        for (int i=0;i<grantResults.length;i++){
            if (grantResults[i]==PackageManager.PERMISSION_DENIED){
                areOneOrMorePermissionDenied = true;
            }
        }
        if (areOneOrMorePermissionDenied){
            new AlertDialog.Builder(this)
                    .setMessage("App was't started because some permission are denied.\nTry again to allow the permission")
                    .setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The Activity requestPermissions method exists only from API 23,
                            // hence the version check.
                            if (Build.VERSION.SDK_INT >= 23) {
                                requestPermissions(MainActivity.this.permissions, REQUEST_PERMISSIONS);
                            }
                        }
                    })
                    .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                           // "Later" closes this screen, so the app cannot be used here without
                           // granting every permission in the list.
                           finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Stores the token as deviceToken in deviceTokensCustomersLIVE under the customer id; an id of
     * "-1" skips the write. A null custId throws inside equalsIgnoreCase and is caught and
     * printed.
     */
    private void saveDeviceTokenOnFirebase(String refreshedToken) {
        try {
            String custId = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);
            Map<String, Object> result = new HashMap<>();
            result.put("deviceToken", refreshedToken);
            if (custId.equalsIgnoreCase("-1")) {

            } else {
                FirebaseFirestore.getInstance().collection("deviceTokensCustomersLIVE").document(custId).set(result);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * replace removes whatever fragment is in the container and adds the given one. No back-stack
     * entry is added, so Back never steps through earlier fragments. commit is asynchronous and
     * throws IllegalStateException if called after the state has been saved.
     */
    private void switchFragment(Fragment fragment) {


        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    private void checkForUpdate() {
        // The cast truncates: a remote value of 14.7 becomes 14, and with an installed versionCode
        // of 13 the dialog is shown; 13.9 becomes 13 and shows nothing.
        int latestAppVersion = (int) mFirebaseRemoteConfig.getDouble(VERSION_CODE_KEY);
        if (latestAppVersion > getVersionCode()) {
            // Not cancelable by Back or outside touch. Its single OK button opens the store and
            // closes the dialog, which returns only on the next checkForUpdate.
            new androidx.appcompat.app.AlertDialog.Builder(this, com.google.android.material.R.style.Theme_MaterialComponents_Light_Dialog_Alert)

                    .setTitle("Update Available")
                    .setMessage("A new version of this app is available. Please update to latest version")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // The market scheme targets an installed store app; with none able to
                            // handle it, ActivityNotFoundException falls back to the store's web
                            // page in a browser.
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            // Open the store page as a separate task that leaves no history entry
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                            }

                        }
                    }).setCancelable(false).show();
        }
    }

    /**
     * Falls back to 1 if package info cannot be read; then any remote version above 1 triggers the
     * update dialog.
     */
    private int getVersionCode() {
        int v = 1;
        try {
            v = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return v;
    }


    /**
     * Its public (View) signature matches what a layout onClick attribute needs.
     */
    public void openProfile(View v) {
        startActivity(new Intent(this, ProfileScreen.class));
    }

    @Override
    protected void onRestart() {
        super.onRestart();


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Posts {"mod":"RESIDENT_ADDRESS","data_arr":{customer_id, society_id, resident_id}}. For each
     * entry of data.success, it saves full_address and address_id, overwriting on every pass, so
     * the last entry wins. An empty array leaves the previous values; a missing data or success
     * throws and is printed.
     */
    private void addressOfSociety(final String id, final String sid, final String resident_id) {

        JSONObject obj = new JSONObject();
        JSONObject dataObject = new JSONObject();


        try {
            obj.put("mod", "RESIDENT_ADDRESS");
            dataObject.put("customer_id", id);
            dataObject.put("society_id", sid);
            dataObject.put("resident_id", resident_id);
            obj.put("data_arr", dataObject);

            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest jsonObjReq = new CustomVolleyPostRequest(Request.Method.POST,
                    "https://api.gateapp.example/sapi/v3/society-member", obj,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                JSONObject dataObj = response.optJSONObject("data");
                                JSONArray jsonArray = dataObj.optJSONArray("success");
                                for (int i = 0; i < jsonArray.length(); i++) {


                                    JSONObject productObj = jsonArray.optJSONObject(i);
                                    String fullAddress = productObj.optString("full_address");
                                    String addressId = productObj.optString("address_id");


                                    GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "full_address", fullAddress);
                                    GlobalMethods.saveValueInSharedPreferences(MainActivity.this, "address_id", addressId);


                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure of this request shows the no-connection dialog rather
                    // than the generic alert used by tryLogin.
                    Dialogs.showNoConnectionDialog(MainActivity.this);
                }
            });


            // As in tryLogin, an exception while building the body is swallowed, and then no
            // request is queued.
            queue.add(jsonObjReq);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // tts stays null only if onDestroy runs before onCreate created it; shutdown releases the
        // speech engine binding before the activity is torn down.
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // The default behaviour finishes this activity, since fragment switches never add
        // back-stack entries.
        super.onBackPressed();

    }
}
