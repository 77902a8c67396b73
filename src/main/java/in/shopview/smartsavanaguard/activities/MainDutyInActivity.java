/*
 * Lets a guard check in for duty at a society location. onCreate loads the society, guard and
 * location values from shared preferences, shows the current time and the device's mobile number,
 * sets guardloginstatus to "no" and asks for camera permission. A guard is found either by
 * scanning a QR code through ScanQrScreen or by typing a card number, and both routes feed
 * getStaffDetail. That method posts a GUARD_DETAIL request and fills the name, mobile, photo and
 * guardidnew. onDutyIn then posts DUTY_CHECK_IN for that id, and on success stores the guard and
 * opens MainActivity.
 */
package in.shopview.smartsavanaguard.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import in.shopview.smartsavanaguard.MainActivity;
import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.SplashScreen;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class MainDutyInActivity extends BaseActivity {

    TextInputEditText currenttime, staffname, staffnumber;
    SimpleDraweeView staffimage;
    /**
     * Values read from shared preferences in onCreate, plus profileimages from the latest
     * successful lookup, which the zoom dialog displays.
     */
    private String fulladdress, addressid, societyName, residentId, customer_id, profileimages, checkinstatus, scannedCodeTxt, staff_id, location_group_id;
    /**
     * Request code that onActivityResult matches to tell a finished QR scan from other results.
     */
    private final int QR_SCAN_REQUEST_CODE = 100;
    /**
     * guardidnew starts as "" rather than null, so the equalsIgnoreCase check in onDutyIn works
     * before any lookup has run.
     */
    private String societyid, guardid, location_group_id_name, guardidnew = "";
    String guard_aso_flag;
    private TextView titleduty, devicenumber;

    int REQUEST_PERMISSIONS = 1;
    String[] permissions = new String[]{Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mian_duty_in);

        currenttime = findViewById(R.id.currenttime);
        staffname = findViewById(R.id.staffname);
        staffimage = findViewById(R.id.staffimage);
        staffnumber = findViewById(R.id.staffmobileNumber);
        titleduty = findViewById(R.id.titleduty);
        devicenumber = findViewById(R.id.devicenumber);

        Calendar calendar = Calendar.getInstance();
        // Day-first date with a 24-hour clock, written once when the screen opens and never
        // refreshed while it stays open.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        currenttime.setText(simpleDateFormat.format(calendar.getTime()));
        // Resetting the flag to "no" means a back press returns to SplashScreen until a check-in
        // succeeds and sets it to "yes".
        GlobalMethods.saveValueInSharedPreferences(this, "guardloginstatus", "no");
        fulladdress = GlobalMethods.getFromSharedPreferences(this, "full_address");
        addressid = GlobalMethods.getFromSharedPreferences(this, "address_id");
        societyName = GlobalMethods.getFromSharedPreferences(this, "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(this, "residentId");
        guardid = GlobalMethods.getFromSharedPreferences(this, "guard_id");
        staff_id = GlobalMethods.getFromSharedPreferences(this, "staff_id");
        guard_aso_flag = GlobalMethods.getFromSharedPreferences(MainDutyInActivity.this, "guard_aso_flag");
        location_group_id_name = GlobalMethods.getFromSharedPreferences(MainDutyInActivity.this, "location_group_id_name");
        location_group_id = GlobalMethods.getFromSharedPreferences(MainDutyInActivity.this, "location_group_id");
        titleduty.setText("Guard Duty In " + location_group_id_name);
        devicenumber.setText(GlobalMethods.getCustomerField(this, User.MOBILE));


        // Runtime permission requests exist only from API 23. Below that the camera permission is
        // granted at install, so nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermissionStatus()) {
                requestPermissions(permissions, REQUEST_PERMISSIONS);
            }
        }


    }

    public void onDutyIn(View view) {
        // The check-in is allowed only after a lookup has succeeded, since guardidnew stays ""
        // until a GUARD_DETAIL response fills it. Each new lookup clears the id from any earlier
        // success.
        if (!guardidnew.equalsIgnoreCase("")) {
            dutyinApi();
        } else {
            Dialogs.showAlert(this, "First Enter Details");
        }
    }

    public void onScanCodeIn(View view) {
        Intent intent = new Intent(this, ScanQrScreen.class);
        startActivityForResult(intent, QR_SCAN_REQUEST_CODE);
    }

    public void zoomphotoStaff(View view) {
        // Shows whatever image URL profileimages holds at the moment of the tap, which is the
        // photo from the last GUARD_DETAIL lookup that succeeded.
        View dialogview = View.inflate(this, R.layout.zoomimagedialoge, null);
        AlertDialog.Builder ab = new AlertDialog.Builder(this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        ab.setView(dialogview);
        final AlertDialog dialog = ab.create();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        ImageView profileimage = dialogview.findViewById(R.id.profileimage);
        Glide.with(this).load(profileimages).into(profileimage);
        dialogview.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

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
        // The flag is "no" from onCreate until dutyinApi succeeds, so leaving this screen before
        // check-in restarts at SplashScreen and closes this activity.
        if (GlobalMethods.getFromSharedPreferences(this, "guardloginstatus").equalsIgnoreCase("no")) {
            Intent intent = new Intent(this, SplashScreen.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a matching request code and RESULT_OK are needed, so a cancelled scan leaves the
        // form untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == QR_SCAN_REQUEST_CODE) {
            // The scanned text comes from the ScannedQRData preference, not from the returned
            // Intent. The lookup therefore uses whatever value is stored under that key when the
            // result arrives.
            scannedCodeTxt = GlobalMethods.getFromSharedPreferences(this, "ScannedQRData");
            Log.e("", "onActivityResult: " + scannedCodeTxt);

            getStaffDetail(scannedCodeTxt);
        }
    }

    public void onEnterCard(View view) {
        View dialogview = View.inflate(this, R.layout.staffcardenter, null);
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setView(dialogview);
        final AlertDialog alertDialog = ab.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MaterialButton okButton = dialogview.findViewById(R.id.okButton);
        AppCompatEditText textcode = dialogview.findViewById(R.id.cardnumberstaff);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card number is sent to getStaffDetail exactly as typed, with no trimming, so
                // only a completely empty field counts as missing.
                String cardNumberCode = textcode.getText().toString();
                if (cardNumberCode.equals("")) {
                    Dialogs.showAlert(MainDutyInActivity.this, "Please Enter Card Number");
                } else {
                    getStaffDetail(cardNumberCode);
                }
                // The card dialog closes in both branches. After the empty-input alert, the guard
                // must reopen the dialog to try again.
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Sends the scanned code or typed card number to the server as guard_id and, on a 200 reply,
     * fills the staff fields and guardidnew. Only this success path makes check-in possible.
     */
    private void getStaffDetail(String searchkey) {
        final CustomProgressDialog progres = new CustomProgressDialog(this);
        JSONObject finalobject = new JSONObject();
        JSONObject dataarraysobj = new JSONObject();
        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        // The raw search key is kept in preferences under "searchkey" before the request is sent,
        // whatever the outcome.
        GlobalMethods.saveValueInSharedPreferences(this, "searchkey", searchkey);
        guardidnew = "";
        try {

            // The request body has the form
            // {"mod":"GUARD_DETAIL","data_arr":{"society_id":...,"guard_id":searchkey}}. dutyinApi
            // posts the same shape to the same URL with a different mod.
            finalobject.put("mod", "GUARD_DETAIL");

            dataarraysobj.put("society_id", societyid);
            dataarraysobj.put("guard_id", searchkey);

            finalobject.put("data_arr", dataarraysobj);
            // One request queue is created on first use, reused for later lookups and stopped at
            // destroy.
            RequestQueue requestQueue = getRequestQueue();
            String guardloginstatusUrl = "https://api.example/sapi/v3/society-guard";
            CustomVolleyPostRequest volleyRequest = new CustomVolleyPostRequest(Request.Method.POST,
                    guardloginstatusUrl, finalobject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        progres.dismiss();
                        String status = response.optString("status");
                        // Status is compared as a string, so a reply with "status":"200" is
                        // accepted, while any status other than 200 or 406 passes silently.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            // If the reply lacks data or data.success, the chained call throws a
                            // NullPointerException. The catch below only logs it, and guardidnew
                            // stays "" because it is assigned after this line.
                            JSONObject dataarrayobject = response.optJSONObject("data").optJSONObject("success");
                            Log.e("", "onResponse: " + dataarrayobject);
                            String guardname = dataarrayobject.optString("guard_name");
                            guardidnew = dataarrayobject.optString("guard_id");
                            profileimages = dataarrayobject.optString("profile_image");
                            GlobalMethods.saveValueInSharedPreferences(MainDutyInActivity.this, "profile_image_url", profileimages);
                            GlobalMethods.saveValueInSharedPreferences(MainDutyInActivity.this, "supervisor_flag", dataarrayobject.optString("supervisor_flag"));

                            staffnumber.setText(dataarrayobject.optString("guard_mobile"));
                            staffname.setText(guardname);
                            Glide.with(MainDutyInActivity.this).load(profileimages).into(staffimage);
                            // Hides the keyboard that the card-entry dialog may have left open, so
                            // the filled-in details are visible.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        } else if (status.equals("406")) {
                            String status_message = response.optString("status_message");
                            if (status_message.equals("Success")) {
                            } else {
                                Dialogs.showAlert(MainDutyInActivity.this, status_message);
                            }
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
            requestQueue.add(volleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Returns true if any of the required permissions is still denied
    public boolean checkPermissionStatus() {
        for (int x = 0; x < permissions.length; x++) {
            if (checkSelfPermission(permissions[x]) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] givenPermissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, givenPermissions, grantResults);
        boolean status = false;
        // Any single denied result is enough to trigger the dialog. An empty grantResults array,
        // as from an interrupted request, leaves status false and shows nothing.
        for (int x = 0; x < grantResults.length; x++) {
            if (grantResults[x] == PackageManager.PERMISSION_DENIED) {
                status = true;
            }
        }
        if (status) {
            new AlertDialog.Builder(this)
                    .setMessage("App was't started because some permission are denied.\nTry again to allow the permission")
                    .setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The version check repeats the one in onCreate because
                            // requestPermissions exists only from API 23.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(permissions, REQUEST_PERMISSIONS);
                            }
                        }
                    }).setNeutralButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Choosing Later closes this screen without checking in.
                    finish();
                }
            }).show();
        }
    }

    /**
     * Checks the guard found by the last successful lookup in on this society's duty, then hands
     * over to MainActivity.
     */
    private void dutyinApi() {
        final CustomProgressDialog progres = new CustomProgressDialog(this);
        JSONObject finalobject = new JSONObject();
        JSONObject dataarraysobj = new JSONObject();
        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        try {

            finalobject.put("mod", "DUTY_CHECK_IN");

            dataarraysobj.put("society_id", societyid);
            // guardidnew is the id from the GUARD_DETAIL reply, not the stored guard_id from
            // onCreate. onDutyIn calls this method only when that id is non-empty.
            dataarraysobj.put("guard_id", guardidnew);
            // The device_id field carries the value stored under guard_aso_flag.
            dataarraysobj.put("device_id", guard_aso_flag);

            finalobject.put("data_arr", dataarraysobj);
            RequestQueue requestQueue = getRequestQueue();
            String guardloginstatusUrl = "https://api.example/sapi/v3/society-guard";
            CustomVolleyPostRequest volleyRequest = new CustomVolleyPostRequest(Request.Method.POST,
                    guardloginstatusUrl, finalobject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        progres.dismiss();
                        Log.e("TAG", "onResponse: " + response);
                        String status = response.optString("status");
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            String status_message = response.optString("status_message");
                            // Moving on needs both status "200" and status_message "Success". A
                            // 200 reply with any other message closes the progress dialog and
                            // leaves the screen as it was.
                            if (status_message.equals("Success")) {
                                Intent anotheractivity = new Intent(MainDutyInActivity.this, MainActivity.class);
                                try {
                                    Toast.makeText(MainDutyInActivity.this, "Successfully In", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Replaces the guard_id that onCreate loaded with the newly
                                // checked-in guard's id.
                                GlobalMethods.saveValueInSharedPreferences(MainDutyInActivity.this, "guard_id", guardidnew);
                                // Setting "yes" before leaving changes what onBackPressed does if
                                // this activity is reached again while the flag still holds.
                                GlobalMethods.saveValueInSharedPreferences(MainDutyInActivity.this, "guardloginstatus", "yes");
                                startActivity(anotheractivity);
                                // Finishing removes this screen from the back stack, so back from
                                // MainActivity does not return to check-in.
                                finish();
                            }
                        } else if (status.equals("406")) {
                            String status_message = response.optString("status_message");
                            if (status_message.equals("Success")) {
                            } else {
                                Dialogs.showAlert(MainDutyInActivity.this, status_message);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }, new Response.ErrorListener() {
                // On failure only the progress dialogs close. guardidnew is kept, so the guard can
                // tap Duty In again without repeating the lookup.
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progressDialog.dismiss();
                    progres.dismiss();
                }
            });
            requestQueue.add(volleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard through the focused view's window token. If no view has focus, it
     * does nothing.
     */
    void closekeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
