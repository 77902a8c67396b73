/*
 * Lets a guard look up a society helper by card number, typed in or scanned from a QR code, check
 * the details, pick a new end date and submit a renewal to the backend. initAllId reads the
 * society, guard and staff ids from shared preferences and binds the views. getStaffDetail posts a
 * HELPER_DETAIL request and fills the views and staff_id from the reply. onClickRenew checks that
 * a helper and a date are present, callActionDialog asks for confirmation, and renewApi posts
 * HELPER_VALIDITY with staff_id and the date text. A successful renewal shows a done dialog whose
 * OK button closes the activity.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * The public methods that take a single View are not called from this class; their signature
 * matches click handlers named in a layout.
 */
public class RenewActivity extends BaseActivity implements View.OnClickListener {

    GridLayoutManager gridLayoutManager;
    public static final int REQUEST_IMAGE = 1234;
    TextView titileview;
    EditText helpercardnumberedittext;
    TextView helpernametextview, helpertypetextview, helpervalidytetview, helpercardnumbertextview,
            helpermobiletextview;
    private SimpleDraweeView staffimage;
    /**
     * staff_id starts empty, is loaded from the stored staff_id in initAllId and is overwritten by
     * helper_id on each successful lookup; onClickRenew treats an empty value as no helper chosen.
     */
    private String staff_id = "", profileimages, checkinstatus, gateinstatus;
    private String customer_id;
    private MaterialButton checkinButton;
    private String scannedCodeTxt;
    /**
     * Holds the chosen end date as day-month-year text with a one-based month and no zero padding;
     * renewApi sends this text unchanged.
     */
    private EditText date;
    private String temperature, societyid, warningcount, intype, guardid;
    /**
     * Reset to today's date each time the picker opens and used as its initial selection.
     */
    private int mYear, mMonth, mDay;
    private MaterialButton checkinButtonForce;
    /**
     * Must match the request code checked in onActivityResult, otherwise a scan result is ignored.
     */
    private int QR_SCAN_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew);
        initAllId();
        enableProfileIcon();
        // initAllId runs first and writes "Helper Gate Out" into the same view, so setting the
        // title here is what makes "Renew Form" the text shown.
        titileview = findViewById(R.id.titleView);
        titileview.setText("Renew Form");

    }

    /**
     * Binds the views and reads the society, guard and staff ids once; getStaffDetail and renewApi
     * use the values read here, not values stored later.
     */
    private void initAllId() {
        date = findViewById(R.id.renewformValidDatetext);
        date.setOnClickListener(this);
        societyid = GlobalMethods.getFromSharedPreferences(RenewActivity.this, "societyid");
        guardid = GlobalMethods.getFromSharedPreferences(this, "guard_id");
        staff_id = GlobalMethods.getFromSharedPreferences(this, "staff_id");
        getIntent();
        // Example: a screen 1080 px wide at density 2.625 is about 411 dp, and 411 / 150 + 0.5
        // gives 3 columns.
        gridLayoutManager = new GridLayoutManager(this, calculateNoOfColumns(this, 150));
        // The customer id comes from the stored customer record under the User.CUSTOMER_ID key.
        customer_id = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);
        enableProfileIcon();
        titileview = findViewById(R.id.titleView);
        titileview.setText("Helper Gate Out");
        helpernametextview = findViewById(R.id.helpernametextview);
        helpertypetextview = findViewById(R.id.helpertypetextview);
        helpervalidytetview = findViewById(R.id.helperValiditytextview);
        helpercardnumbertextview = findViewById(R.id.helpercardnumbertextview);
        helpermobiletextview = findViewById(R.id.helpermobiletextview);
        staffimage = findViewById(R.id.staffimage);
        helpercardnumberedittext = findViewById(R.id.edittextcardnumber);
        checkinButton = findViewById(R.id.checkinButton);

    }


    /**
     * An empty field stops with an alert and an error mark; any other text, including text with
     * spaces, goes to getStaffDetail as typed.
     */
    public void onclickManualCard(View view) {
        String cardno = helpercardnumberedittext.getText().toString();
        if (cardno.isEmpty()) {
            Dialogs.showAlert(this, "Enter Card NUmber");
            helpercardnumberedittext.setError("");
            helpercardnumberedittext.setFocusable(true);
        } else {

            getStaffDetail(cardno);


        }

    }


    /**
     * Only the date field registers this listener, and only its id is handled; other ids fall
     * through the switch.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.renewformValidDatetext:
                // Both the id case and this identity check require the tap to come from the date
                // field.
                if (v == date) {
                    // Get Current Date
                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);


                    final DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.ThemeOverlay_AppCompat_Dialog_Alert,
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // The picker reports a zero-based month, so month index 2 is
                                    // written as 3.
                                    date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                                }
                            }, mYear, mMonth, mDay);
                    // Days before today cannot be chosen, so a renewal date is never in the past.
                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                    datePickerDialog.show();
                }
                break;
        }
    }

    /**
     * Builds {"mod":"HELPER_DETAIL","data_arr":{"society_id","card_number"}} and posts it; the
     * progress dialog opens before the call and is closed in both the success and error callbacks.
     */
    private void getStaffDetail(String searchkey) {
        final JSONObject headerObject = new JSONObject();
        JSONObject inputObject = new JSONObject();
        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        // The search key is stored in shared preferences before the request, so it is saved even
        // if the lookup fails.
        GlobalMethods.saveValueInSharedPreferences(this, "searchkey", searchkey);
        try {
            headerObject.put("mod", "HELPER_DETAIL");
            inputObject.put("society_id", societyid);

            inputObject.put("card_number", searchkey);
            headerObject.put("data_arr", inputObject);

            RequestQueue queue = getRequestQueue();
            String url = "https://backend.example/sapi/v3/society-helper";
            CustomVolleyPostRequest jsObjRequest = new CustomVolleyPostRequest(Request.Method.POST, url, headerObject, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject jsonObject) {

                    // Dismissing first closes the spinner even if parsing below throws.
                    progressDialog.dismiss();
                    try {
                        String status = jsonObject.optString("status");
                        // The status is compared as text; any value other than "200" leaves the
                        // views and staff_id as they were.
                        if (jsonObject.optString("status").equalsIgnoreCase("200")) {
                            // If "data" or "success" is missing, objects1 is null and the first
                            // optString call below throws; the catch swallows it, so the views
                            // stay unchanged and the status message alert is skipped.
                            JSONObject objects1 = jsonObject.optJSONObject("data").optJSONObject("success");

                            Log.e("", "helperdetails: " + objects1);

                            String helpername = objects1.optString("helper_name");
                            // Replacing staff_id here makes the next renewal target the helper
                            // just displayed.
                            staff_id = objects1.optString("helper_id");
                            String cardno = objects1.optString("card_number");
                            String address = objects1.optString("local_address");
                            String type = objects1.optString("helper_type_name");
                            String mobile = objects1.optString("helper_mobile");
                            String upto = objects1.optString("valid_upto");
                            profileimages = objects1.optString("profile_image");
                            String lastdate = objects1.optString("last_check_in");
                            checkinstatus = objects1.optString("check_in");
                            gateinstatus = objects1.optString("gate_in");


                            closeKeyboard();
                            helpernametextview.setText(helpername);
                            helpercardnumbertextview.setText("CARD NO :" + cardno);
                            helpertypetextview.setText(type);

                            helpervalidytetview.setText(upto);

                            helpermobiletextview.setText(mobile);

                            // The image URI string from the reply is loaded by the drawee view.
                            staffimage.setImageURI(profileimages);


                            // Keeps the soft keyboard hidden after the details are shown, in
                            // addition to closing it above.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        } else if (status.equals("406")) {

                        }
                        // Any message other than exactly "Success" is shown, on a 200 reply as
                        // well as on other statuses.
                        String status_message = jsonObject.optString("status_message");
                        if (!status_message.equals("Success")) {
                            Dialogs.showAlert(RenewActivity.this, status_message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures all end in the same generic alert.
                    error.printStackTrace();
                    progressDialog.dismiss();
                    Dialogs.showAlert(RenewActivity.this, "Technical Error");
                }
            });

            queue.add(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void openProfile(View view) {
        Intent intent = new Intent(this, ProfileScreen.class);
        startActivity(intent);
    }

    /**
     * Divides the screen width in dp by the column width and rounds half up; a screen narrower
     * than half a column (under 75 dp for 150) yields 0.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthdp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (screenWidthDp / columnWidthdp + 0.5); // +0.5 for correct rounding to int.
    }

    /**
     * Does nothing when no view has focus, since the keyboard is hidden through the focused view's
     * window token.
     */
    public void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Checks run in order: first a helper must be loaded, then a date must be set; only when both
     * hold does the confirmation open.
     */
    public void onClickRenew(View view) {
        if (staff_id.equalsIgnoreCase("")) {
            Dialogs.showAlert(RenewActivity.this, "Helper Detail Not Filled");
        } else if (date.getText().toString().isEmpty()) {
            Dialogs.showAlert(RenewActivity.this, "Renew upto not filled");
            date.setError("!");
        } else
            callActionDialog();
    }

    /**
     * The view returned by Dialogs.showActionDialog must carry its AlertDialog as its tag, since
     * that tag is cast back to dismiss it.
     */
    private void callActionDialog() {
        View v = Dialogs.showActionDialog(this, "Confirm", "Are You sure to Renew?");
        final AlertDialog alertDialog = (AlertDialog) v.getTag();

        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        v.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is only queued here, so the dialog closes at once while the call
                // runs in the background.
                renewApi(staff_id);
                alertDialog.dismiss();

            }
        });

    }


    /**
     * Posts {"mod":"HELPER_VALIDITY","data_arr":{"society_id","guard_id","helper_id","end_date"}},
     * taking helper_id from the staff_id field and end_date from the date text as displayed.
     */
    private void renewApi(String staffff) {
        String upto = date.getText().toString();
        final CustomProgressDialog progres = new CustomProgressDialog(this);
        final JSONObject headerObject = new JSONObject();
        JSONObject inputObject = new JSONObject();
        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        try {
            headerObject.put("mod", "HELPER_VALIDITY");
            inputObject.put("society_id", societyid);
            inputObject.put("guard_id", guardid);
            inputObject.put("helper_id", staff_id);
            inputObject.put("end_date", upto);

            headerObject.put("data_arr", inputObject);


            RequestQueue queue = getRequestQueue();
            String url = "https://backend.example/sapi/v3/society-helper";
            CustomVolleyPostRequest jsObjRequest = new CustomVolleyPostRequest(Request.Method.POST, url, headerObject, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject jsonObject) {
                    progressDialog.dismiss();
                    try {
                        progres.dismiss();
                        // Status "200" shows the done dialog; any other status shows the server's
                        // status_message as an alert.
                        if (jsonObject.optString("status").equalsIgnoreCase("200")) {
                            JSONObject objects1 = jsonObject.optJSONObject("data").optJSONObject("success");


                            Log.e("", "onResponse: " + objects1 + " d" + jsonObject);
                            // The done dialog's OK button finishes this activity.
                            dialogueforDone("Done");
                        } else {
                            String error = jsonObject.optString("status_message");

                            Log.e("", "onResponse:  " + error + jsonObject);
                            Dialogs.showAlert(RenewActivity.this, error);
                        }

                    } catch (Exception e) {

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Both progress dialogs are dismissed before the generic error alert.
                    error.printStackTrace();
                    progressDialog.dismiss();
                    progres.dismiss();
                    Dialogs.showAlert(RenewActivity.this, "Technical Error");
                }
            });

            queue.add(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The scanner is started for a result so onActivityResult can run the lookup when it returns.
     */
    public void onScanCodeIn(View view) {
        Intent intent = new Intent(this, ScanQrScreen.class);
        startActivityForResult(intent, QR_SCAN_REQUEST_CODE);
    }

    /**
     * The scanned text is not read from the returned Intent but from the ScannedQRData preference,
     * so the scanner must store it there before returning RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == QR_SCAN_REQUEST_CODE) {
            scannedCodeTxt = GlobalMethods.getFromSharedPreferences(this, "ScannedQRData");
            Log.e("", "onActivityResult: "+scannedCodeTxt );
            getStaffDetail(scannedCodeTxt);
        }
    }

    /**
     * Shows the message in a custom layout; OK both dismisses the dialog and finishes the
     * activity.
     */
    public void dialogueforDone(String message) {
        View v1 = View.inflate(this, R.layout.dialoguefordonelayout, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        builder.setView(v1);
        final AlertDialog alertDialog = builder.create();
        // A transparent window background lets the custom layout's own background show instead of
        // the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        ImageView profileimage = v1.findViewById(R.id.profileimage);

        TextView messagetexttview = v1.findViewById(R.id.messagetextview);
        messagetexttview.setText(message);
        v1.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
    }

}
