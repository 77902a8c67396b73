/*
 * Collects a mobile number and name for sign-up, sends the number to VerifyNumberScreen, and after
 * a successful check forwards the user to UserRegistration with the account key. onSignUpClick
 * validates the number and calls phoneLogin, which starts verification for a result.
 * onActivityResult then reads the outcome and account id from shared preferences, not from the
 * returned Intent. The user type is also kept in shared preferences under userType, saved as
 * Resident in onCreate and replaced through the onUserType dialog. onQuery collects an enquiry in
 * a separate dialog and posts it through queryDetail.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import in.shopview.smartsavanaguard.BuildConfig;
import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.UserRegistration;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import org.json.JSONObject;

public class SignUpScreen extends BaseActivity {
    TextInputEditText mobile, usernameinput;

    MaterialButton signupB;
    LinearLayout linearLayout;
    String phoneNumberString;
    String accountid, username, mobileuser, toastMessage;
    /**
     * Set to true in onActivityResult once the stored login type reads "done".
     */
    private boolean verified = false;
    /**
     * Set to "mobile" in onSignUpClick before verification and passed on as the register_by extra.
     */
    private String register_by;
    /**
     * onActivityResult does not compare request or result codes; it decides only from the stored
     * login type.
     */
    private final int APP_REQUEST_CODE = 100;
    private ArrayAdapter<String> dataAdapter;
    private Fragment fragment1;
    private String userType = "Resident";
    RadioGroup radioGroup;
    RadioButton mamber_radio;
    private static final int RC_SIGN_IN = 9001;

    /**
     * Saving the default user type here means the preference holds "Resident" even if the type
     * dialog is never used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_screen);
        mobile = findViewById(R.id.mobile);
        linearLayout = findViewById(R.id.layout);
        usernameinput = findViewById(R.id.name);
        radioGroup = findViewById(R.id.memberTypeRadioGroup);
        GlobalMethods.saveValueInSharedPreferences(this, "userType", userType);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Runs for any returning activity; it acts only when the "logintype" preference equals "done",
     * ignoring case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String logintype = GlobalMethods.getFromSharedPreferences(this, "logintype");
        if (logintype.equalsIgnoreCase("done")) {
            accountid = GlobalMethods.getFromSharedPreferences(this, "firebaseAuthId");
            // Disabling the field fixes the verified number before it is read into
            // phoneNumberString.
            mobile.setEnabled(false);
            verified = true;
            phoneNumberString = mobile.getText().toString();
            // An empty account id leaves the user on this screen with the mobile field disabled.
            if (!accountid.equalsIgnoreCase("")) {
                username = mobileuser;
                Intent i = new Intent(this, UserRegistration.class);
                i.putExtra("profile_image_url", "");
                i.putExtra("full_name", usernameinput.getText().toString());
                i.putExtra("username", phoneNumberString);
                i.putExtra("register_by", register_by);
                i.putExtra("register_key", accountid);
                // finish() runs right after the launch, so this screen closes once registration
                // starts.
                startActivityForResult(i, 159);
                finish();
            }

        }
    }

    /**
     * The typed number is kept in mobileuser before validation; a number that fails Patterns.PHONE
     * gets an alert and starts no verification.
     */
    public void onSignUpClick(View view) {

        String phone = mobile.getText().toString();

        mobileuser = phone;
        try {
            if (userType == null) {
                Dialogs.showAlert(this, "Select User Type");
            } else {
                if (isValidPhone(mobile.getText().toString())) {
                    register_by = "mobile";
                    // Verification uses country code "91" and region "IN".
                    phoneLogin("91", phone, "IN");
                    Log.e("", "onSuccess: " + register_by);
                } else {

                    Dialogs.showAlert(this, "Enter Mobile No");
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * In a release build every number goes to VerifyNumberScreen with the number as the
     * mobileNumber extra; in a debug build the two fixed numbers go straight to UserRegistration
     * with empty name and keys.
     */
    public void phoneLogin(String countryCode, String phoneNumber, String s1) {
        // The two built-in numbers skip the OTP check only in a debug build.
        if (!BuildConfig.DEBUG || (!phoneNumber.equalsIgnoreCase("1234567804") && !phoneNumber.equalsIgnoreCase("1234567803"))) {
            Intent intent = new Intent(this, VerifyNumberScreen.class);
            intent.putExtra("mobileNumber", phoneNumber);
            startActivityForResult(intent, APP_REQUEST_CODE);
        } else {
            // Picks which fixed number is sent as the username.
            if (phoneNumber.equalsIgnoreCase("1234567804")) {
                Intent i = new Intent(this, UserRegistration.class);
                i.putExtra("profile_image_url", "");
                i.putExtra("full_name", "");
                i.putExtra("username", "1234567804");
                i.putExtra("register_by", "");
                i.putExtra("register_key", "");
                startActivityForResult(i, 159);
            } else {
                Intent i = new Intent(this, UserRegistration.class);
                i.putExtra("profile_image_url", "");
                i.putExtra("full_name", "");
                i.putExtra("username", "1234567803");
                i.putExtra("register_by", "");
                i.putExtra("register_key", "");
                startActivityForResult(i, 159);
            }
        }
    }


    /**
     * Null returns false; otherwise the whole text must match Patterns.PHONE, which needs at least
     * three characters starting and ending with a digit, so "123" passes while "12" and an empty
     * field fail.
     */
    public static final boolean isValidPhone(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.PHONE.matcher(target).matches();
        }
    }


    /**
     * Replaces the radioGroup field with the dialog's own group, so later reads use the dialog's
     * selection.
     */
    public void onUserType(View v) {
        try {
            View userview = View.inflate(this, R.layout.dialog_user_type_info, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(userview);
            final AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();

            radioGroup = userview.findViewById(R.id.memberTypeRadioGroup);
            userview.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int selectedId = radioGroup.getCheckedRadioButtonId();

                    // With nothing selected a toast is shown and the dialog stays open.
                    if (selectedId == View.NO_ID) {
                        Toast.makeText(SignUpScreen.this,
                                "Nothing selected", Toast.LENGTH_SHORT).show();
                    } else {
                        mamber_radio = userview.findViewById(selectedId);
                        // The user type becomes the label text of the selected radio button and is
                        // saved at once to shared preferences.
                        userType = mamber_radio.getText().toString();
                        GlobalMethods.saveValueInSharedPreferences(SignUpScreen.this, "userType", userType);
                        alertDialog.dismiss();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are checked in order name, mobile, email, society, query; the first failure marks
     * only that field and stops.
     */
    public void onQuery(View v) {
        try {
            View queryview = View.inflate(this, R.layout.dialog_query, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(queryview);
            final AlertDialog alertDialog = builder.create();
            TextInputEditText name = queryview.findViewById(R.id.name);
            // This local mobile shadows the activity's mobile field, so the dialog's field is the
            // one checked.
            TextInputEditText mobile = queryview.findViewById(R.id.mobile);
            TextInputEditText email = queryview.findViewById(R.id.email);
            TextInputEditText query = queryview.findViewById(R.id.Query);
            TextInputEditText society = queryview.findViewById(R.id.society);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            alertDialog.show();
            queryview.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String fullname_str = name.getText().toString();
                    String phoneno_str = mobile.getText().toString();
                    String email_str = email.getText().toString();
                    String query_str = query.getText().toString();
                    String society_str = society.getText().toString();
                    if (fullname_str.isEmpty()) {
                        name.setError("Name Required");
                    } else if (phoneno_str.length() < 10) {
                        mobile.setError("Enter Valid Mobile no");
                    } else if (!isValidEmail(email_str)) {
                        email.setError("Enter Valid Email");

                    } else if (society_str.isEmpty()) {
                        society.setError("Society Required");
                    } else if (query_str.isEmpty()) {
                        query.setError("Pls enter Query");

                    } else {
                        try {
                            final JSONObject headerObject = new JSONObject();
                            JSONObject inputObject = new JSONObject();

                            headerObject.put("mod", "SOCIETY_ENQUIRY");
                            inputObject.put("contact_name", fullname_str);
                            inputObject.put("contact_mobile", phoneno_str);
                            inputObject.put("contact_email", email_str);
                            inputObject.put("enquiry_text", query_str);
                            inputObject.put("society_name", society_str);
                            headerObject.put("data_arr", inputObject);
                            // The enquiry dialog is handed on so queryDetail can close it after a
                            // successful post.
                            queryDetail(headerObject, alertDialog);

                        } catch (Exception e) {
                        }
                    }
                }

            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty or null text returns false before the pattern is tried.
     */
    private boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Same check as isValidPhone, except that empty text also returns false explicitly.
     */
    private boolean isValidPhoneNumber(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.PHONE.matcher(target).matches();
        }
    }

    /**
     * Posts the enquiry to the society-login endpoint; the enquiry dialog closes only on status
     * "200", and any other status or an error leaves it open with the entered text and no alert.
     */
    private void queryDetail(JSONObject object, final AlertDialog alertDialog) {
        final CustomProgressDialog progres = new CustomProgressDialog(this);

        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        try {

            RequestQueue queue = getRequestQueue();
            String url = "https://backend.example/sapi/v3/society-login";
            CustomVolleyPostRequest jsObjRequest = new CustomVolleyPostRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject jsonObject) {
                    progressDialog.dismiss();
                    try {
                        // Both progress dialogs are dismissed whatever the status turns out to be.
                        progres.dismiss();
                        if (jsonObject.optString("status").equalsIgnoreCase("200")) {
                            alertDialog.dismiss();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progressDialog.dismiss();
                    progres.dismiss();
                }
            });

            queue.add(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void openShopView(View view) {

    }
}
