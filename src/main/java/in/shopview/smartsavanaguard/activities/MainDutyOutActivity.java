/*
 * Identifies a guard by QR scan or typed card number, shows that guard's name, mobile number and
 * photo from the backend, and then checks the guard out of duty. onCreate stamps the current time
 * and loads society and device values from shared preferences. onScanCodeIn and onEnterCard both
 * lead to getStaffDetail, which stores the server's guard id in guardidnew and the photo URL in
 * profileimages. onDutyIn only sends the DUTY_CHECK_OUT request after such a lookup has filled
 * guardidnew. A 200 checkout marks the guard as logged out and replaces this screen with
 * MainDutyInActivity.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class MainDutyOutActivity extends BaseActivity {

    /**
     * Request code passed to ScanQrScreen; onActivityResult acts on a result only when this value
     * comes back.
     */
    private int QR_SCAN_REQUEST_CODE = 100;
    String guard_aso_flag;
    private String checkinstatus;
    /**
     * profileimages holds the photo URL from the last successful lookup and is reused by
     * zoomphotoStaff. scannedCodeTxt is the last text read back after a scan.
     */
    private String scannedCodeTxt, profileimages, guardid, residentId, customer_id;
    private String fulladdress, addressid, societyName, staff_id, warningcount, societyid;
    SimpleDraweeView staffimage;
    TextInputEditText currenttime, staffname, staffnumber;
    TextView titileview;
    /**
     * Guard id returned by the last successful GUARD_DETAIL response. It stays empty until then,
     * which onDutyIn treats as details not filled. A later lookup that fails does not clear it.
     */
    private String guardidnew = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_duty_out);
        currenttime = (TextInputEditText) findViewById(R.id.currenttime);
        staffname = (TextInputEditText) findViewById(R.id.staffname);
        staffimage = (SimpleDraweeView) findViewById(R.id.staffimage);
        staffnumber = (TextInputEditText) findViewById(R.id.staffmobileNumber);
        enableProfileIcon();
        Date c = Calendar.getInstance().getTime();
        Calendar cal = Calendar.getInstance();
        // Day-month-year with 24-hour time. The field is filled once at creation and is not
        // refreshed while the screen stays open.
        SimpleDateFormat formattedDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String date = formattedDate.format(cal.getTime());

        currenttime.setText(date);
        // Of these preference values, only societyid and guard_aso_flag go into the requests sent
        // from this screen.
        fulladdress = GlobalMethods.getFromSharedPreferences(this, "full_address");
        addressid = GlobalMethods.getFromSharedPreferences(this, "address_id");
        societyName = GlobalMethods.getFromSharedPreferences(this, "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(this, "residentId");
        guardid = GlobalMethods.getFromSharedPreferences(this, "guard_id");
        staff_id = GlobalMethods.getFromSharedPreferences(this, "staff_id");
        guard_aso_flag = GlobalMethods.getFromSharedPreferences(this, "guard_aso_flag");
        titileview = findViewById(R.id.titleView);
        titileview.setText("Duty Out");

    }

    public void openProfile(View view) {
        startActivity(new Intent(MainDutyOutActivity.this, ProfileScreen.class));
    }

    /**
     * Checks the guard out, despite the method's name. An empty guardidnew means no guard has been
     * looked up yet, so an alert is shown and no request is sent.
     */
    public void onDutyIn(View view) {
        if (guardidnew.equalsIgnoreCase("")) {
            Dialogs.showAlert(MainDutyOutActivity.this, " Detail Not Filled");

        } else {
            dutyOutApi();

        }


    }

    /**
     * The scan result comes back through onActivityResult with QR_SCAN_REQUEST_CODE.
     */
    public void onScanCodeIn(View view) {
        Intent intent = new Intent(this, ScanQrScreen.class);
        startActivityForResult(intent, QR_SCAN_REQUEST_CODE);

    }

    /**
     * Shows the looked-up guard's photo, from profileimages, enlarged in a dialog that the ok view
     * dismisses.
     */
    public void zoomphotoStaff(View view) {
        View mView = View.inflate(this, R.layout.zoomimagedialoge, null);
        android.app.AlertDialog.Builder alertadd = new android.app.AlertDialog.Builder(this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        alertadd.setView(mView);
        final android.app.AlertDialog dialog = alertadd.create();
        // The transparent window background leaves only the inflated layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        ImageView profileImage = (ImageView) mView.findViewById(R.id.profileimage);

        Glide.with(this)
                .load(profileimages)
                .into(profileImage);


        View okbtn = mView.findViewById(R.id.ok);
        okbtn.setOnClickListener(new View.OnClickListener() {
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
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan, or a result for any other request code, leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == QR_SCAN_REQUEST_CODE) {
                // The scanned text is read from the ScannedQRData preference, not from the result
                // Intent. ScanQrScreen must therefore store it before it returns RESULT_OK.
                scannedCodeTxt = GlobalMethods.getFromSharedPreferences(this, "ScannedQRData");
                Log.e("", "onActivityResult: " + scannedCodeTxt);
                getStaffDetail(scannedCodeTxt);
            }
        }
    }

    public void onEnterCard(View view) {
        View mView = View.inflate(this, R.layout.staffcardenter, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(mView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MaterialButton okButton = mView.findViewById(R.id.okButton);
        AppCompatEditText textcode = mView.findViewById(R.id.cardnumberstaff);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String staffcode = textcode.getText().toString();
                // An empty card number shows an alert. The entry dialog is dismissed in either
                // case, so the guard must reopen it to try again.
                if (staffcode.equals("")) {
                    Dialogs.showAlert(MainDutyOutActivity.this, "Please Enter Card Number");
                } else {
                    getStaffDetail(staffcode);

                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Posts mod GUARD_DETAIL, with searchkey sent as guard_id. A 200 status fills the form and
     * guardidnew. A 406 status shows status_message unless it is exactly "Success". Any other
     * status changes nothing and shows nothing, and a network error shows the no-connection
     * dialog.
     */
    private void getStaffDetail(String searchkey) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonData = new JSONObject();
        CustomProgressDialog dialog = new CustomProgressDialog(this);
        dialog.show();
        // The key is stored before the request is sent, so it is saved even when the lookup then
        // fails.
        GlobalMethods.saveValueInSharedPreferences(this, "searchkey", searchkey);
        try {
            jsonObject.put("mod", "GUARD_DETAIL");
            jsonData.put("society_id", societyid);
            jsonData.put("guard_id", searchkey);
            jsonObject.put("data_arr", jsonData);
            CustomVolleyPostRequest customRequest = new CustomVolleyPostRequest(Request.Method.POST,
                    "https://backend.example/sapi/v3/society-guard", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    dialog.dismiss();
                    JSONObject jsonObject1;
                    try {
                        dialog.dismiss();
                        String status = response.optString("status");
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            // If data or success is missing, a NullPointerException reaches the
                            // empty catch below, and the fields and guardidnew keep their earlier
                            // values.
                            jsonObject1 = response.optJSONObject("data").optJSONObject("success");
                            Log.e("", "onResponse: " + jsonObject1);

                            String guardname = jsonObject1.optString("guard_name");
                            // The checkout uses the id the server returns, not the typed or
                            // scanned key. So a card number is resolved to the server's guard id
                            // before DUTY_CHECK_OUT.
                            guardidnew = jsonObject1.optString("guard_id");
                            profileimages = jsonObject1.optString("profile_image");

                            staffnumber.setText(jsonObject1.optString("guard_mobile"));
                            staffname.setText(guardname);
                            Glide.with(MainDutyOutActivity.this).load(profileimages).into(staffimage);


                            // Hides the soft keyboard once the form has been filled from the
                            // response.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        } else if (status.equals("406")) {
                            String statusMessage = response.optString("status_message");
                            if (!statusMessage.equals("Success")) {
                                Dialogs.showAlert(MainDutyOutActivity.this, statusMessage);
                            }
                        }


                    } catch (Exception e) {

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    dialog.dismiss();
                    Dialogs.showNoConnectionDialog(MainDutyOutActivity.this);

                }
            });
            getRequestQueue().add(customRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts mod DUTY_CHECK_OUT with the society id, the looked-up guard id and guard_aso_flag as
     * device_id.
     */
    private void dutyOutApi() {
        CustomProgressDialog progres = new CustomProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonData = new JSONObject();
        CustomProgressDialog dialog = new CustomProgressDialog(this);
        dialog.show();
        try {
            jsonObject.put("mod", "DUTY_CHECK_OUT");
            jsonData.put("society_id", societyid);
            jsonData.put("guard_id", guardidnew);
            jsonData.put("device_id", guard_aso_flag);
            jsonObject.put("data_arr", jsonData);
            CustomVolleyPostRequest customRequest = new CustomVolleyPostRequest(Request.Method.POST,
                    "https://backend.example/sapi/v3/society-guard", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    JSONObject jsonObject1 = null;
                    dialog.dismiss();
                    try {
                        progres.dismiss();

                        Log.e("TAG", "onResponse: " + response);

                        String status = response.optString("status");
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            jsonObject1 = response.optJSONObject("data").optJSONObject("success");
                            try {

                                Toast.makeText(MainDutyOutActivity.this, "Successfully Out", Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }



                            // The guardloginstatus preference is set to "no" before the next
                            // screen starts. finish() then removes this screen, so Back does not
                            // return to it.
                            Intent s = new Intent(MainDutyOutActivity.this,MainDutyInActivity.class);
                            GlobalMethods.saveValueInSharedPreferences(MainDutyOutActivity.this,"guardloginstatus","no");
                            startActivity(s);
                            finish();


                        } else if (status.equals("406")) {


                        }
                        // This check runs for every status, including 200. For example, status 200
                        // with message "Checked out" shows the toast, navigates away and also
                        // raises this alert.
                        String statusMessage = response.optString("status_message");
                        if (!statusMessage.equals("Success")) {
                            Dialogs.showAlert(MainDutyOutActivity.this, statusMessage);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // On a network error only the progress dialog is closed, and the user is told
                    // nothing, unlike getStaffDetail.
                    dialog.dismiss();
                }
            });
            getRequestQueue().add(customRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
