/*
 * Drives a customer's sign-in screen. onCreate immediately sends a login request built from the
 * launching intent's extras, and onUpdate, once the email passes a check, sends a registration
 * request whose success starts a second login and a profile-photo upload. The login response is
 * unpacked into SharedPreferences (role, guard, location and per-feature option keys) and into the
 * selectSociety list. With exactly one society, the role flag in guard_aso_flagy picks the next
 * screen; with several, a society picker dialog is shown. The photo comes from the camera or the
 * gallery through a bottom sheet that onOpenSheetView must create before its buttons are used, and
 * onActivityResult turns it into Base64 JPEG text in profileImageData for uploadProfileImage. All
 * three requests are Volley posts whose callbacks run later, so fields such as profile_image_url
 * are shared between requests started at different times.
 */
package in.shopview.smartsavanaguard;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.iid.FirebaseInstanceId;

import in.shopview.smartsavanaguard.activities.BaseActivity;
import in.shopview.smartsavanaguard.activities.MainDutyInActivity;
import in.shopview.smartsavanaguard.activities.SignUpScreen;
import in.shopview.smartsavanaguard.adapters.SelectSocietyAdapter;
import in.shopview.smartsavanaguard.models.SelectSocietyDataModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserRegistration extends BaseActivity {

    private static final int CAMERA_REQUEST = 1888;
    String customer_Address;
    /**
     * Log tag for the diagnostic Log.e calls in tryLogin and selectSocity.
     */
    private static String TAG = "tag";
    private TextInputEditText nameu, email;
    /**
     * Base64 text, without line breaks, of the last picture compressed to JPEG in
     * onActivityResult; it stays null until a picture is taken or picked.
     */
    private String profileImageData;
    /**
     * Request code for the camera capture; onActivityResult treats every other request code as a
     * gallery pick.
     */
    private static final int CAMERA_PIC_REQUEST = 100;
    TextInputEditText user_mobile;
    private BottomSheetDialog mBottomSheetDialog;

    ImageView profileimage;
    private Double lat;
    private Double longi;
    private LocationManager locationManager;
    private String provider, username;
    /**
     * Holds the last email that passed isValidEmail in onUpdate.
     */
    private String substring_valid = "";
    /**
     * login_token comes from the login response and is also saved to preferences; register_key and
     * register_by come from the launching intent and go into the request bodies.
     */
    private String login_token, register_key, register_by;
    /** The app's request queue rather than the screen's, so that the photo upload outlives the screen. */
    @Override
    public RequestQueue getRequestQueue() {
        return GlobalMethods.getRequestQueue(this);
    }
    /**
     * Societies from the most recent login response, one model per society_list entry; cleared
     * before each refill and handed by reference to the picker adapter.
     */
    private ArrayList<SelectSocietyDataModel> selectSociety;
    private RecyclerView recyclerView;
    private SelectSocietyAdapter SelectSocietyAdapter;
    private RecyclerView.LayoutManager layoutManager;
    String detail = "";
    /**
     * Request code used when the permission dialog's retry asks again for the location
     * permissions.
     */
    int REQUEST_PERMISSIONS = 1;

    /**
     * After a login response with at least one society, guard_aso_flagy is "yes", "no" or "aso",
     * taken from the last society entry, and decides where a single-society login goes.
     */
    private String usertype, guard_aso_flagy, userImg;

    /**
     * Reads the launch extras, fills the name and mobile fields and starts the login; the email
     * field stays empty until a login response fills it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        usertype = GlobalMethods.getFromSharedPreferences(UserRegistration.this, "userType");

        setContentView(R.layout.activity_user_registration);

        // Created before tryLogin runs, so the login callback can clear and refill it.
        selectSociety = new ArrayList<>();

        profileimage = findViewById(R.id.profilePicture);
        user_mobile = findViewById(R.id.mobile);
        nameu = findViewById(R.id.name);
        email = findViewById(R.id.email);


        // getExtras() must return non-null, so an intent without extras makes onCreate throw. The
        // username also serves as the mobile number in both request bodies.
        username = getIntent().getExtras().getString("username");
        register_by = getIntent().getExtras().getString("register_by");


        // The register key is kept both in preferences and in the field that the login and
        // registration bodies read.
        GlobalMethods.saveValueInSharedPreferences(this, "register_key", getIntent().getExtras().getString("register_key"));
        register_key = getIntent().getExtras().getString("register_key");
        nameu.setText(getIntent().getExtras().getString("full_name"));
        // The mobile field shows the username, and the single-society routes read it back as the
        // stored username and mobile.
        user_mobile.setText(username);

        // Registration and login post to the same endpoint; the "mod" value in the body
        // (CUSTOMER_REG or CUSTOMER_LOGIN) tells them apart.
        String server_url = "https://api.portal.example/sapi/v3/customer-reg";

        // The login runs on every onCreate, so a 200 response with societies can route away before
        // the user has typed anything.
        tryLogin(server_url);
    }

    /**
     * Called with the clicked view. Registration is sent only when the trimmed email matches;
     * otherwise an alert is shown and nothing is sent.
     */
    public void onUpdate(View view) {

        String str = email.getText().toString().trim();
        str.replace(" ", "").trim();
        if (isValidEmail(str)) {
            substring_valid = str;
            String server_url = "https://api.portal.example/sapi/v3/customer-reg";
            registerUser(server_url);
        } else {
            Dialogs.showAlert(UserRegistration.this, "Email id is not Valid.");
        }
    }

    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Profile image URL from the latest registration or login response, falling back to the
     * intent's "profile_image_url" extra when the response gives an empty one; tryLogin copies
     * whatever value it holds at that moment into the customer record.
     */
    private String profile_image_url;

    /**
     * Sends CUSTOMER_REG with the name, email and device token. On status 200 it starts a fresh
     * login and the photo upload for the returned customer_id; a non-200 status or a network error
     * only closes the progress dialog.
     */
    private void registerUser(String server_url) {

        // Name and email are read once, when the request is built, and captured for use inside the
        // response callback.
        final String uname = nameu.getText().toString();
        final String uemail = email.getText().toString().trim();

        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        try {
            final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
            progressDialog.show();
            json.put("mod", "CUSTOMER_REG");
            data.put("username", username);
            data.put("register_by", register_by);
            data.put("register_key", register_key);
            data.put("name", nameu.getText().toString());
            data.put("mobile", username);
            data.put("email", uemail);
            // getToken can return null before a token has been issued; JSONObject.put with a null
            // value drops the key, so the body then has no google_device_id.
            data.put("google_device_id", refreshedToken);
            // Latitude and longitude are sent as empty strings in this body.
            data.put("latitude", "");
            data.put("longitude", "");
            data.put("profile_image", userImg);
            json.put("data_arr", data);

            CustomVolleyPostRequest customRequest = new CustomVolleyPostRequest(
                    Request.Method.POST,
                    server_url,
                    json,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject job) {

                            progressDialog.dismiss();

                            try {
                                progressDialog.dismiss();
                                String status = job.optString("status");
                                // optString turns a numeric status into text, so both 200 and
                                // "200" in the JSON pass this check.
                                if (status.equalsIgnoreCase("200")) {

                                    // A response without the "data" or "success" objects throws
                                    // here; the empty catch below swallows it, so nothing further
                                    // happens and no message is shown.
                                    JSONObject data = job.optJSONObject("data").optJSONObject("success");

                                    // optString yields "" when customer_id is absent; the check
                                    // further down then skips the follow-up login.
                                    String customer_id = data.optString("customer_id");
                                    JSONObject customer_json = new JSONObject();
                                    customer_json.put(User.CUSTOMER_ID, customer_id);
                                    customer_json.put(User.USERNAME, username);
                                    customer_json.put(User.REGISTER_BY, register_by);
                                    customer_json.put(User.NAME, uname);
                                    customer_json.put(User.EMAIL, uemail);
                                    customer_json.put(User.MOBILE, username);
                                    // Profile URL precedence: the server's value first, else the
                                    // launching intent's extra, which is null when that extra was
                                    // not set.
                                    profile_image_url = data.optString("profile_image");
                                    if (profile_image_url.isEmpty()) {
                                        profile_image_url = getIntent().getExtras().getString("profile_image_url");

                                    }
                                    // Only a non-empty id starts the follow-up login, and that
                                    // login's response does the routing.
                                    if (!customer_id.equalsIgnoreCase("")) {

                                        tryLogin("https://api.portal.example/sapi/v3/customer-reg");

                                    }

                                    customer_json.put(User.PROFILE_IMAGE, profile_image_url);
                                    // Both requests go through one Volley queue. This upload and
                                    // the login above run independently and may finish in either
                                    // order.
                                    uploadProfileImage(customer_id);
                                    // The screen stays open here; only the follow-up login's
                                    // response navigates away.
                                    setResult(RESULT_OK);
                                }


                            } catch (Exception e) {
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                            // Failure only closes the dialog; unlike the upload's error path, no
                            // message is shown.
                            progressDialog.dismiss();
                        }
                    }
            );

            // The request goes on the application-wide queue returned by getRequestQueue above.
            getRequestQueue().add(customRequest);
        } catch (
                Exception e
                )

        {
        }


    }

    /**
     * Opens the camera/gallery chooser sheet, which creates mBottomSheetDialog for the launch and
     * cancel handlers.
     */
    public void onUploadImage(View view) {

        onOpenSheetView();

    }


    /**
     * Converts the returned picture to JPEG bytes and Base64 text for uploadProfileImage, and
     * shows it in the profile image view.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns null data. The resulting exception is swallowed, so the earlier
        // picture and profileImageData are kept.
        try {
            if (requestCode == CAMERA_PIC_REQUEST) {
                // The camera's "data" extra is a small thumbnail Bitmap, since no output file is
                // passed with the capture intent.
                Bitmap photo = (Bitmap) data.getExtras().get("data");

                profileimage.setImageBitmap(photo);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Quality 100 keeps the most detail and gives the largest output; the bytes are
                // also kept in imageBytes.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                imageBytes = byteArrayOutputStream.toByteArray();
                // NO_WRAP gives a single line with no newline characters, so the text can go
                // straight into the JSON body.
                profileImageData = Base64.encodeToString(imageBytes, Base64.NO_WRAP);

            } else {

                // Any request code other than the camera's lands here, including REQUEST_IMAGE
                // from the gallery picker.
                Uri contentURI = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // The picked content URI is resolved to a file path through the MediaStore DATA
                // column and then decoded from that path; a null cursor or a missing row throws
                // and is swallowed like a cancel.
                Cursor cursor = getContentResolver().query(contentURI, filePathColumn, null, null, null);
                cursor.moveToFirst();
                String imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                cursor.close();
                // decodeFile loads the picture at full resolution, unlike the camera thumbnail.
                Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath);
                profileimage.setImageBitmap(originalBitmap);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                imageBytes = byteArrayOutputStream.toByteArray();
                profileImageData = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Raw JPEG bytes of the last picture handled in onActivityResult.
     */
    byte[] imageBytes;


    /**
     * The request code is not inspected, so every permission result comes here. A single denial is
     * enough to show the retry dialog; when all are granted, or the results array is empty, the
     * login is started.
     */
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean isDenied = false;
        // Example: results {GRANTED, DENIED} set isDenied, so the dialog appears even though one
        // permission was granted.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) isDenied = true;
        }

        if (isDenied) {


            new AlertDialog.Builder(this)
                    .setMessage("App was't started because some permission are denied.\nTry again to allow the permission")
                    .setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Runtime permission requests exist only from API 23; on older
                            // versions the button just closes the dialog.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // The retry asks for fine and coarse location under
                                // REQUEST_PERMISSIONS, and the answer comes back to this same
                                // method.
                                requestPermissions(
                                        new String[]{
                                                Manifest.permission.ACCESS_FINE_LOCATION,
                                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                        },
                                        REQUEST_PERMISSIONS);

                            }

                        }
                    })
                    .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Choosing Later closes the screen.
                            finish();
                        }
                    })
                    .show();
        } else {
            String server_url = "https://api.portal.example/sapi/v3/customer-reg";
            tryLogin(server_url);
        }
    }


    /**
     * Sends CUSTOMER_LOGIN and, on status 200, stores the token and per-society data in
     * preferences and fills selectSociety. It then routes: one society goes to a screen picked by
     * guard_aso_flagy, several open the picker, and none only sets RESULT_OK. Any other status
     * shows the server's status_message.
     */
    private void tryLogin(String server_url) {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        // The dialog is shown before the request is built and is closed by whichever of the two
        // callbacks runs.
        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        Log.e(TAG, "tryLogin: " + server_url);


        try {

            String refreshedToken = FirebaseInstanceId.getInstance().getToken();

            json.put("mod", "CUSTOMER_LOGIN");
            data.put("username", username);
            data.put("register_key", register_key);
            // society_id is fixed at "1" in every login body, and location is sent empty.
            data.put("society_id", "1");
            data.put("google_device_id", refreshedToken);
            data.put("whiteLabel", "Regular");
            data.put("latitude", "");
            data.put("longitude", "");
            json.put("data_arr", data);

            CustomVolleyPostRequest customRequest = new CustomVolleyPostRequest(
                    Request.Method.POST,
                    server_url,
                    json,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject job) {
                            progressDialog.dismiss();
                            try {
                                Log.e(TAG, "onResponse: " + job.optString("status"));

                                String status = job.optString("status");
                                if (status.equalsIgnoreCase("200")) {

                                    // A missing "data" or "success" throws here and lands in the
                                    // catch at the end of this callback, which only prints the
                                    // stack trace.
                                    JSONObject data = job.optJSONObject("data").optJSONObject("success");
                                    // These defaults survive only when society_list is empty;
                                    // otherwise they end up holding the last entry's values.
                                    String society_id = "0", society_name = "", profession = "", parking_number = "";

                                    int societyListCount = 0;


                                    String customer_id = data.optString("customer_id");
                                    Log.e("", "onResponse: " + customer_id);

                                    JSONObject customer_json = new JSONObject();
                                    // At this point profile_image_url is whatever the last
                                    // registration response left, or null on the first login from
                                    // onCreate, in which case put drops the key.
                                    customer_json.put(User.PROFILE_IMAGE, profile_image_url);
                                    // The form fields are refreshed from the response's name and
                                    // email; an absent field empties the box.
                                    email.setText(data.optString("email"));
                                    nameu.setText(data.optString("name"));
                                    login_token = data.optString("login_token");
                                    // The token is saved before society_list is read, so it is
                                    // stored even if that array turns out to be missing.
                                    GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "login_token", login_token);


                                    // getJSONArray throws when society_list is absent, so the
                                    // response then leads nowhere: no routing, no picker and no
                                    // RESULT_OK.
                                    org.json.JSONArray society_array = data.getJSONArray("society_list");
                                    // Cleared first so that the second login after registration
                                    // does not append duplicates to the list from the first.
                                    selectSociety.clear();
                                    for (int i = 0; i < society_array.length(); i++) {
                                        // Set inside the loop, so it stays 0 for an empty array;
                                        // three entries, for example, give 3.
                                        societyListCount = society_array.length();
                                        JSONObject json = society_array.getJSONObject(i);

                                        society_id = json.optString("society_id");
                                        society_name = json.optString("society_name");

                                        String name = json.optString("name");
                                        String resident_id = json.optString("resident_id");
                                        profession = json.optString("profession");
                                        parking_number = json.optString("parking_number");
                                        String admin_user_id = json.optString("admin_user_id");
                                        String family_id = json.optString("family_id");
                                        String staff_id = json.optString("staff_id");

                                        String guard_id = json.optString("guard_id");
                                        String resident_tower = json.optString("resident_tower");
                                        String location_group_id = json.optString("location_group_id");
                                        String device_location = json.optString("device_location");


                                        String role_type = json.optString("role_type");
                                        String device_id = json.optString("device_id");
                                        String display_app_option = json.optString("display_app_option");

                                        // optJSONObject returns null when display_app_option is
                                        // absent or not an object. The first optJSONArray call
                                        // then throws, the outer catch below takes it, and none of
                                        // the eight option keys are written for this entry.
                                        JSONObject display_app_option_json = json.optJSONObject("display_app_option");
                                        try {
                                            JSONArray asoJsonArray=display_app_option_json.optJSONArray("ASO");
                                            JSONArray GateIn=display_app_option_json.optJSONArray("Gate In");
                                            JSONArray GateOut=display_app_option_json.optJSONArray("Gate Out");
                                            JSONArray MyAdmin=display_app_option_json.optJSONArray("My Admin");
                                            JSONArray MyCampus=display_app_option_json.optJSONArray("My Campus");
                                            JSONArray MyFlat=display_app_option_json.optJSONArray("My Flat");
                                            JSONArray MyTower=display_app_option_json.optJSONArray("My Tower");
                                            JSONArray Parking=display_app_option_json.optJSONArray("Parking");
                                         // Each key has its own try, so a missing array
                                         // (optJSONArray gives null and toString throws) skips
                                         // only that key and leaves its earlier stored value in
                                         // place.
                                         try {
                                             GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "ASOoption", asoJsonArray.toString());
                                         }catch (Exception e){
                                             e.printStackTrace();
                                         }
                                            try {
                                                GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "GateInoption", GateIn.toString());
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            try {
                                                GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "gateouttoption", GateOut.toString());
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            try {
                                                GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "myadminnoption", MyAdmin.toString());
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            try {
                                                GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "mycampussoption", MyCampus.toString());
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            try {
                                                GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "myflatoption", MyFlat.toString());
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            try {
                                                GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "mytoweroption", MyTower.toString());
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            try {
                                                GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "Parkingoption", Parking.toString());
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        // These keys are rewritten for each entry, so after the
                                        // loop they hold the last entry's values.
                                        GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "guard_id", guard_id);

                                        GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "role_type", role_type);
                                        GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "location_group_id", location_group_id);
                                        GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "location_group_id_name", device_location);

                                        String staff_type = json.optString("staff_type");

                                        // Only ids and the society name go into the model;
                                        // profession, parking number and tower are not copied into
                                        // it.
                                        SelectSocietyDataModel SelectSocietyDataModel = new SelectSocietyDataModel();

                                        SelectSocietyDataModel.setSociety_id(society_id);
                                        SelectSocietyDataModel.setSociety_name(society_name);

                                        SelectSocietyDataModel.setResident_id(resident_id);
                                        SelectSocietyDataModel.setAdmit_id(admin_user_id);
                                        SelectSocietyDataModel.setFamily_id(family_id);
                                        SelectSocietyDataModel.setStaff_id(staff_id);
                                        SelectSocietyDataModel.setStafftype_id(staff_type);

                                        selectSociety.add(SelectSocietyDataModel);



                                        // Example: device_id "D7" with role_type "Guard" gives
                                        // "yes" and stores "D7"; device_id "" gives "no", and the
                                        // stored guard_aso_flag keeps its earlier value.
                                        if (!device_id.equalsIgnoreCase("")) {
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "guard_aso_flag", device_id);
                                            guard_aso_flagy = "yes";
                                        } else {
                                            guard_aso_flagy = "no";
                                        }
                                        // A role_type of "Guard Aso", in any letter case, gives
                                        // "aso" even when device_id was set; the device_id is
                                        // still stored in that case.
                                        if (role_type.equalsIgnoreCase("Guard Aso")) {
                                            guard_aso_flagy = "aso";
                                        }


                                    }


                                    // Example: a society_list with one entry whose device_id is
                                    // "D7" and role_type is "Guard" leads to MainDutyInActivity,
                                    // with that society's id and name saved first.
                                    if (societyListCount == 1) {
                                        GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "societyid", society_id);
                                        GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "societyName", society_name);


                                        if (guard_aso_flagy.equalsIgnoreCase("yes")) {
                                            Intent intent = new Intent(UserRegistration.this, MainDutyInActivity.class);
                                            // The customer record built in this branch is saved
                                            // under User's simple class name before the next
                                            // screen starts.
                                            customer_json.put(User.CUSTOMER_ID, customer_id);


                                            // full_name is put again below with the response's
                                            // name, which replaces this society name.
                                            customer_json.put("full_name", society_name);
                                            customer_json.put("customer_id", customer_id);
                                            customer_json.put("profile_image_url", data.optString("profile_image"));
                                            customer_json.put("mobile", user_mobile.getText().toString());
                                            customer_json.put(User.USERNAME, user_mobile.getText().toString());
                                            customer_json.put(User.REGISTER_BY, register_by);
                                            // Profession and parking number come from the last
                                            // society entry read in the loop.
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "profession", profession);
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "parking_number", parking_number);

                                            customer_json.put(User.NAME, data.optString("name"));
                                            customer_json.put("full_name", data.optString("name"));
                                            customer_json.put(User.EMAIL, data.optString("email"));
                                            customer_json.put(User.MOBILE, data.optString("mobile"));
                                            // Same fallback as in registration: the response's
                                            // profile_image, else the intent's extra.
                                            profile_image_url = data.optString("profile_image");
                                            if (profile_image_url.isEmpty()) {
                                                profile_image_url = getIntent().getExtras().getString("profile_image_url");
                                            }
                                            customer_json.put(User.PROFILE_IMAGE, profile_image_url);


                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, User.class.getSimpleName(), customer_json.toString());
                                            // finish removes this screen, so back does not return
                                            // to it.
                                            startActivity(intent);
                                            finish();

                                        } else if (guard_aso_flagy.equalsIgnoreCase("staff")) {
                                            Intent intent = new Intent(UserRegistration.this, MainActivitySupport.class);
                                            customer_json.put(User.CUSTOMER_ID, customer_id);
                                            customer_json.put("full_name", society_name);
                                            customer_json.put("customer_id", customer_id);
                                            customer_json.put("profile_image_url", data.optString("profile_image"));
                                            customer_json.put("mobile", user_mobile.getText().toString());
                                            customer_json.put(User.USERNAME, user_mobile.getText().toString());
                                            customer_json.put(User.REGISTER_BY, register_by);
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "profession", profession);
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "parking_number", parking_number);
                                            customer_json.put(User.NAME, data.optString("name"));
                                            customer_json.put("full_name", data.optString("name"));
                                            customer_json.put(User.EMAIL, data.optString("email"));
                                            customer_json.put(User.MOBILE, data.optString("mobile"));
                                            profile_image_url = data.optString("profile_image");
                                            if (profile_image_url.isEmpty()) {
                                                profile_image_url = getIntent().getExtras().getString("profile_image_url");
                                            }
                                            customer_json.put(User.PROFILE_IMAGE, profile_image_url);
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, User.class.getSimpleName(), customer_json.toString());
                                            startActivity(intent);
                                            finish();
                                        } else if (guard_aso_flagy.equalsIgnoreCase("aso")) {
                                            // The ASO route opens MainActivity with the same
                                            // customer record as the duty route.
                                            Intent intent = new Intent(UserRegistration.this, MainActivity.class);
                                            customer_json.put(User.CUSTOMER_ID, customer_id);
                                            customer_json.put("full_name", society_name);
                                            customer_json.put("customer_id", customer_id);
                                            customer_json.put("profile_image_url", data.optString("profile_image"));
                                            customer_json.put("mobile", user_mobile.getText().toString());
                                            customer_json.put(User.USERNAME, user_mobile.getText().toString());
                                            customer_json.put(User.REGISTER_BY, register_by);
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "profession", profession);
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "parking_number", parking_number);
                                            customer_json.put(User.NAME, data.optString("name"));
                                            customer_json.put("full_name", data.optString("name"));
                                            customer_json.put(User.EMAIL, data.optString("email"));
                                            customer_json.put(User.MOBILE, data.optString("mobile"));
                                            profile_image_url = data.optString("profile_image");
                                            if (profile_image_url.isEmpty()) {
                                                profile_image_url = getIntent().getExtras().getString("profile_image_url");
                                            }
                                            customer_json.put(User.PROFILE_IMAGE, profile_image_url);
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, User.class.getSimpleName(), customer_json.toString());

                                            startActivity(intent);

                                            finish();
                                        } else {


                                            // Any other flag, including "no", is treated as
                                            // unauthorised: a toast is shown, the society, role,
                                            // feature-option and profile image values are blanked,
                                            // and a record with an empty customer id is saved.
                                            customer_json.put(User.CUSTOMER_ID, "");
                                            Toast.makeText(UserRegistration.this, "Sorry you are not Authorized", Toast.LENGTH_SHORT).show();
                                            // societyid was set just above for the single society
                                            // and is cleared again here.
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "societyid", "");
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "admin_user_id", "");
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "family_id", "");
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "staff_id", "");
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "staff_type", "");

                                            GlobalMethods.setCustomerField(UserRegistration.this, "profile_image", "");
                                            GlobalMethods.setCustomerField(UserRegistration.this, "profile_image_url", "");

                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "ASOoption", "");
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "GateInoption", "");
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "gateouttoption", "");
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "myadminnoption", "");
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "mycampussoption", "");
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "myflatoption", "");
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "mytoweroption", "");
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "Parkingoption", "");
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "guard_aso_flag", "");
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, "resident_tower", "");
                                            GlobalMethods.setCustomerField(UserRegistration.this, User.PROFILE_IMAGE, "");
                                            GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, User.class.getSimpleName(), customer_json.toString());
                                            Intent intent = new Intent(UserRegistration.this, SignUpScreen.class);
                                            // NEW_TASK with CLEAR_TASK drops every activity in the
                                            // task, so the user starts over at the sign-up screen
                                            // with nothing behind it.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            finish();
                                        }

                                    } else if (societyListCount != 0) {
                                        // The picked society's screens read the customer record.
                                        customer_json.put(User.CUSTOMER_ID, customer_id);
                                        customer_json.put(User.NAME, data.optString("name"));
                                        customer_json.put(User.EMAIL, data.optString("email"));
                                        customer_json.put(User.MOBILE, data.optString("mobile"));
                                        customer_json.put(User.USERNAME, user_mobile.getText().toString());
                                        customer_json.put(User.REGISTER_BY, register_by);
                                        GlobalMethods.saveValueInSharedPreferences(UserRegistration.this, User.class.getSimpleName(), customer_json.toString());
                                        // The picker lists the entries in society_list order; what
                                        // a tap does belongs to SelectSocietyAdapter.
                                        selectSocity(selectSociety);
                                    }

                                    setResult(RESULT_OK);
                                } else {
                                    // optString gives "" when the message is missing, so the alert
                                    // can be empty.
                                    String status_message = job.optString("status_message");

                                    Dialogs.showAlert(UserRegistration.this, status_message);
                                }


                            } catch (Exception e) {
                                // Parsing errors, including a missing society_list, end here with
                                // only a stack trace; the progress dialog was already closed at
                                // the start of the callback.
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                            // A network or HTTP failure only closes the dialog; the user gets no
                            // message.
                            progressDialog.dismiss();
                        }
                    }
            );

            getRequestQueue().add(customRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Shows the societies from the latest login in a RecyclerView inside an AlertDialog built from
     * the select_society layout.
     */
    private void selectSocity(ArrayList<SelectSocietyDataModel> selectSociety) {
        Log.e(TAG, "selectSocity: " + selectSociety.toString());
        try {
            View mView = View.inflate(this, R.layout.select_society, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(mView);
            AlertDialog dialog = builder.create();
            // The window background is made transparent so that only the inflated layout is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
            SelectSocietyAdapter = new SelectSocietyAdapter(this, selectSociety);
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(SelectSocietyAdapter);
            // notifyDataSetChanged is called before show, with the adapter holding the same list
            // instance that tryLogin filled.
            SelectSocietyAdapter.notifyDataSetChanged();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void openActiv() {
        startActivity(new Intent(this, MainActivity.class));
    }

    private String currentDateFormat() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH_mm_ss");
        String currentTimeStamp = dateFormat.format(new Date());
        return currentTimeStamp;
    }

    /**
     * Request code for the gallery pick; onActivityResult handles it in its non-camera branch.
     */
    public static final int REQUEST_IMAGE = 1234;

    /**
     * Opens the system picker for external images; the sheet is closed right after the picker
     * starts.
     */
    private void launchGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(intent, REQUEST_IMAGE);
        // mBottomSheetDialog must already exist, so this launch and the camera launch depend on
        // onOpenSheetView having run first.
        mBottomSheetDialog.dismiss();

    }

    /**
     * Starts the camera without an output file, so the result carries only a thumbnail in its
     * "data" extra.
     */
    private void launchCameraIntent() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_PIC_REQUEST);
        mBottomSheetDialog.dismiss();
    }


    /**
     * Each call builds a new sheet from bottom_sheet_camra and keeps it in mBottomSheetDialog,
     * replacing the earlier reference; the launch and cancel handlers close whichever sheet was
     * created last.
     */
    public void onOpenSheetView() {

        mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_camra, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();

    }

    /**
     * Called with the clicked view; starts the capture and closes the sheet.
     */
    public void onOpenCamera(View view) {

        launchCameraIntent();
    }

    public void onOpenGallery(View view) {
        launchGalleryIntent();
    }

    /**
     * Throws if the sheet was never opened, since mBottomSheetDialog is then null.
     */
    public void onCancelSheet(View view) {
        mBottomSheetDialog.dismiss();
    }


    public void openProfile(View view) {
    }

    /**
     * Posts PROFILE_IMAGE for the given customer with the picture in profileImageData. On status
     * 200 the returned profile_image is handed to GlobalMethods.setCustomerField; on a network
     * error a no-connection dialog is shown.
     */
    public void uploadProfileImage(final String customer_Id) {

        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject imagejson = new JSONObject();

        try {
            final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
            progressDialog.show();

            json.put("mod", "PROFILE_IMAGE");
            data.put("customer_id", customer_Id);
            // The file name is the customer id plus ".jpg", for example "57.jpg"; an empty id
            // gives just ".jpg".
            imagejson.put("file_name", customer_Id + ".jpg");
            // If no picture was chosen, profileImageData is null, and put removes "file_data" from
            // the request.
            imagejson.put("file_data", profileImageData);

            data.put("profileImage", imagejson);

            json.put("data_arr", data);
            // The upload goes to a different endpoint from registration and login.
            String server_url = "https://api.portal.example/sapi/v3/customer-update-detail";

            CustomVolleyPostRequest customRequest = new CustomVolleyPostRequest(
                    Request.Method.POST,
                    server_url,
                    json,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject job) {

                            progressDialog.dismiss();
                            // server_url is effectively final, which lets the anonymous callback
                            // read it.
                            Log.e("", "onResponse: " + job + "\n url" + server_url);
                            try {
                                progressDialog.dismiss();
                                String status = job.optString("status");

                                if (status.equalsIgnoreCase("200")) {

                                    JSONObject data = job.optJSONObject("data").optJSONObject("success");
                                    Log.e("", "onResponse: " + data);

                                    // An absent profile_image is passed on as "", while a response
                                    // without data.success throws on the chain above and is
                                    // swallowed, so setCustomerField is not called.
                                    GlobalMethods.setCustomerField(UserRegistration.this, User.PROFILE_IMAGE, data.optString("profile_image"));


                                }


                            } catch (Exception e) {

                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                            progressDialog.dismiss();
                            // Unlike the login and registration errors, a failed upload tells the
                            // user there is no connection.
                            Dialogs.showNoConnectionDialog(UserRegistration.this);
                        }
                    }
            );

            getRequestQueue().add(customRequest);
        } catch (Exception e) {
        }
    }

}
