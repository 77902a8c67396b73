/*
 * Lets a guard find a helper by card number, show that helper's details and flats, and post a test
 * tick and date for them. A card number comes from the QR scan screen through onScanCodeIn and
 * onActivityResult, or from the text field through onclickManualCard. Both routes clear the flat
 * list and call getStaffDetail. That call fills the header views and sets staff_id and
 * profileimages. onsubmit then checks staff_id, the checkbox flag codidstatus and the picked date
 * in that order before covidTestSubmit sends them, and the screen closes when the server answers
 * with status 200.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.HelperListFlatAdapter;
import in.shopview.smartsavanaguard.models.HelperFlatListModel;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelperCovidTest extends BaseActivity {
    /**
     * Request code that onActivityResult compares against, so only the ScanQrScreen launch from
     * onScanCodeIn starts a lookup.
     */
    private int QR_SCAN_REQUEST_CODE = 100;
    private String scannedCodeTxt;
    /**
     * An empty string means no helper has been found, and onsubmit refuses to send. A lookup sets
     * it, and a failed lookup empties it again.
     */
    private String staff_id = "";
    GridLayoutManager gridLayoutManager;
    TextView titleview;
    private String societyid;
    private String guardid;
    TextView helpernametextview, helpertypetextview, helpervalidytetview, helpercardnumbertextview, helpermobiletextview;
    private SimpleDraweeView staffimage;
    /**
     * The same list object is handed to cAdapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private List<HelperFlatListModel> helperFlatListModels;
    private RecyclerView recyclerView;
    private HelperListFlatAdapter cAdapter;

    /**
     * Profile image URL from the last lookup, read later by zoomphotoStaff. It is null until a
     * lookup succeeds, and a failed lookup does not reset it.
     */
    private String profileimages;
    private CheckBox dateofcoddtestcheckbox;
    /**
     * Either "1" or "0", mirroring the checkbox after each click; onsubmit sends only when it is
     * "1".
     */
    String codidstatus = "0";
    private TextView covidtestdate;

    //Date Picker
    int mYear, mMonth, mDay, mHour, mMinute;
    EditText helpercardnumberedittext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_covid_test);
        titleview = findViewById(R.id.titleView);
        titleview.setText("Helper Dose");

        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        guardid = GlobalMethods.getFromSharedPreferences(this, "guard_id");
        // A stored staff_id counts as a found helper for onsubmit until a lookup in this screen
        // replaces it with the response's helper_id or clears it.
        staff_id = GlobalMethods.getFromSharedPreferences(this, "staff_id");

        // The column count comes from HelperGateInActivity.calculateNoOfColumns with 150 as its
        // second argument; this grid, not the linear manager built below, is the one attached to
        // the list.
        gridLayoutManager = new GridLayoutManager(this, HelperGateInActivity.calculateNoOfColumns(HelperCovidTest.this, 150));

        helpernametextview = (TextView) findViewById(R.id.helpernametextview);
        helpertypetextview = (TextView) findViewById(R.id.helpertypetextview);
        helpervalidytetview = (TextView) findViewById(R.id.helperValiditytextview);
        helpercardnumbertextview = (TextView) findViewById(R.id.helpercardnumbertextview);
        helpermobiletextview = (TextView) findViewById(R.id.helpermobiletextview);
        staffimage = (SimpleDraweeView) findViewById(R.id.staffimage);

        helperFlatListModels = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerviewflat);
        helpercardnumberedittext = findViewById(R.id.edittextcardnumber);
        covidtestdate = findViewById(R.id.codidtestdate);

        dateofcoddtestcheckbox = findViewById(R.id.codidtestcheckbox);

        cAdapter = new HelperListFlatAdapter(HelperCovidTest.this, helperFlatListModels);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(cAdapter);

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        covidtestdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog starting from mYear, mMonth and mDay; picking a
                // date updates only the text view, never those fields.
                DatePickerDialog datePickerDialog = new DatePickerDialog(HelperCovidTest.this,R.style.DialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                Calendar cal = Calendar.getInstance();
                                // monthOfYear is zero-based, like Calendar's month, so it passes
                                // straight in. The MM pattern then prints it one-based, so month
                                // index 2 shows as 03.
                                cal.set(year, monthOfYear, dayOfMonth);
                                // This dd-MM-yyyy text is read back from the view by onsubmit and
                                // sent unchanged as test_date.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                String dateString = dateFormat.format(cal.getTime());
                                covidtestdate.setText(dateString);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // A click listener rather than a change listener, but isChecked is read after the toggle,
        // so the flag always matches the box as shown.
        dateofcoddtestcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateofcoddtestcheckbox.isChecked()){
                    codidstatus  = "1";
                }
                else {
                    codidstatus = "0";
                }
            }
        });

    }

     /**
      * Only the first failing check is reported. A screen with no helper says so even when the box
      * and the date are also missing.
      */
     public void onsubmit(View view){
        String testdate = covidtestdate.getText().toString();
        String teststatus = codidstatus;

         // staff_id starts from the stored "staff_id" preference, so this passes before any lookup
         // here if that preference is non-empty.
         if (staff_id.equalsIgnoreCase("")){
             Toast.makeText(HelperCovidTest.this, "Search Helper First ", Toast.LENGTH_SHORT).show();
         } else if (teststatus.equalsIgnoreCase("0") || teststatus.equalsIgnoreCase("")){
             Toast.makeText(HelperCovidTest.this, "Tick Test", Toast.LENGTH_SHORT).show();
         }else if (testdate.equalsIgnoreCase("Select Test Date")) {
             Toast.makeText(HelperCovidTest.this, "Select Test Date", Toast.LENGTH_SHORT).show();
             covidtestdate.setError("!");
         }
            else {
            // The date goes first and the flag second, matching covidTestSubmit's parameter
            // order.
            covidTestSubmit(testdate, teststatus);
        }


    }


    /**
     * Shows the photo from the last lookup in a dialog over a transparent window, so only the
     * inflated layout is visible; its ok button closes it.
     */
    public void zoomphotoStaff(View view)
    {
        View dialogView = View.inflate(HelperCovidTest.this, R.layout.zoomimagedialoge, null);
        AlertDialog.Builder zoomimages = new AlertDialog.Builder(HelperCovidTest.this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        zoomimages.setView(dialogView);
        final AlertDialog alertDialog = zoomimages.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        ImageView imageView = dialogView.findViewById(R.id.profileimage);
        // profileimages is null when no lookup has run yet.
        Glide.with(this).load(profileimages).into(imageView);

        dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }



    /**
     * Posts {mod: HELPER_COVID_TEST, data_arr: {society_id, helper_id, covid_test, test_date}},
     * using staff_id as the helper id, and keeps a progress dialog up until a response or an error
     * arrives.
     */
    private void covidTestSubmit(String testdate, String teststatus) {

        JSONObject mainObj = new JSONObject();
        JSONObject dataObj = new JSONObject();
        JSONObject successObj = new JSONObject();
        JSONObject errorObj = new JSONObject();
        // Both listeners dismiss this dialog; it stays up only while the request is pending.
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();

        try {
            mainObj.put("mod", "HELPER_COVID_TEST");
            dataObj.put("society_id", societyid);
            dataObj.put("helper_id", staff_id);
            dataObj.put("covid_test", teststatus);
            dataObj.put("test_date", testdate);
            mainObj.put("data_arr", dataObj);

            String url = "https://backend.example/sapi/v3/society-helper";
            Log.e("TAG", "covidTestSubmit: " + mainObj);

            RequestQueue requestQueue = getRequestQueue();
            CustomVolleyPostRequest stringRequest = new CustomVolleyPostRequest(Request.Method.POST, url, mainObj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pd.dismiss();
                            try {
                                pd.dismiss();
                                String status = response.optString("status");
                                String status_message = response.optString("status_message");
                                // The status is compared as a string, so the server's value must
                                // read exactly 200.
                                if (response.optString("status").equalsIgnoreCase("200")) {
                                    Toast.makeText(HelperCovidTest.this, "Updated Successfully", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else if (status.equals("406")) {
                                }
                                // This check runs whatever the status was, so a 200 whose
                                // status_message is not "Success" shows an alert after finish has
                                // already been called.
                                if (!status_message.equals("Success")) {
                                    Dialogs.showAlert(HelperCovidTest.this, status_message);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    pd.dismiss();
                    // Any Volley failure, including a timeout or an HTTP error, ends here with the
                    // same message.
                    Dialogs.showAlert(HelperCovidTest.this, "Network Error");
                }
            });

            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up a helper by card number with mod HELPER_DETAIL. On status 200 it reads data.success
     * into the header views and appends the resident_flat entries to the list. Any status_message
     * other than "Success" then resets everything a lookup fills.
     */
    private void getStaffDetail(String scannedCode) {
        JSONObject mainObj = new JSONObject();
        JSONObject dataObj = new JSONObject();
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();

        // The card number is saved under "searchkey" before the request is sent, so it is kept
        // even if the lookup fails.
        GlobalMethods.saveValueInSharedPreferences(HelperCovidTest.this, "searchkey", scannedCode);
        try {
            mainObj.put("mod", "HELPER_DETAIL");
            dataObj.put("society_id", societyid);
            dataObj.put("card_number", scannedCode);
            mainObj.put("data_arr", dataObj);

            String url = "https://backend.example/sapi/v3/society-helper";

            RequestQueue requestQueue = getRequestQueue();
            CustomVolleyPostRequest stringRequest = new CustomVolleyPostRequest(Request.Method.POST, url, mainObj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pd.dismiss();
                            try {
                                pd.dismiss();
                                String status = response.optString("status");
                                if (response.optString("status").equalsIgnoreCase("200")) {
                                    // The helper fields sit two levels down, under data and then
                                    // success.
                                    JSONObject dataObj1 = response.optJSONObject("data");
                                    JSONObject mainobj = dataObj1.optJSONObject("success");
                                    String name = mainobj.optString("helper_name");

                                    // This id is what onsubmit checks for and what
                                    // covidTestSubmit sends as helper_id.
                                    staff_id = mainobj.optString("helper_id");
                                    String cardnumber = mainobj.optString("card_number");
                                    // validity holds local_address and is never displayed; the
                                    // validity view shows valid_upto from validupto.
                                    String validity = mainobj.optString("local_address");
                                    String type = mainobj.optString("helper_type_name");
                                    String mobile = mainobj.optString("helper_mobile");
                                    String validupto = mainobj.optString("valid_upto");

                                    // Kept in a field so zoomphotoStaff can load the same URL
                                    // later; the header view gets it here through setImageURI.
                                    profileimages = mainobj.optString("profile_image");
                                    String lastcheckin = mainobj.optString("last_check_in");
                                    String covidTest = mainobj.optString("covid_test");

                                    // Hides the soft keyboard once results are in, so the
                                    // typed-card flow does not leave it covering the details.
                                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                                    helpernametextview.setText(name);
                                    helpercardnumbertextview.setText("CARD NO :" + cardnumber);
                                    helpertypetextview.setText(type);
                                    helpermobiletextview.setText(mobile);
                                    helpervalidytetview.setText(validupto);
                                    staffimage.setImageURI(profileimages);
                                    JSONArray flatJsonList = mainobj.optJSONArray("resident_flat");


                                    // Each entry becomes one model holding full_address,
                                    // notify_status and allow_status as strings for the adapter.
                                    for (int i = 0; i < flatJsonList.length(); i++) {
                                        JSONObject flatJsonObject = flatJsonList.optJSONObject(i);
                                        HelperFlatListModel flatListModel = new HelperFlatListModel();

                                        flatListModel.setHelperflataddress(flatJsonObject.optString("full_address"));
                                        flatListModel.setHelperdisplayflag(flatJsonObject.optString("notify_status"));
                                        flatListModel.setHelperallowflag(flatJsonObject.optString("allow_status"));


                                        // Whether a repeat is dropped depends on
                                        // HelperFlatListModel's own equals. Callers also clear the
                                        // list before each lookup, so entries from an earlier
                                        // helper are not mixed in.
                                        if (!helperFlatListModels.contains(flatListModel)) {
                                            helperFlatListModels.add(flatListModel);
                                            // The adapter is told after each added flat, not once
                                            // after the loop.
                                            cAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else if (status.equals("406")) {
                                }
                                // Read after the 200 branch, so the reset below applies to any
                                // status whose message differs, including an empty or missing
                                // message.
                                String status_message = response.optString("status_message");

                                // Any message other than "Success" resets the header fields, the
                                // photo, the flat list and staff_id.
                                if (!status_message.equals("Success")) {
                                    Dialogs.showAlert(HelperCovidTest.this, status_message);
                                    // Emptying staff_id makes onsubmit ask for a new search
                                    // instead of submitting for the helper shown before.
                                    staff_id = "";
                                    helpernametextview.setText("");
                                    helpercardnumbertextview.setText("CARD NO :");
                                    helpertypetextview.setText("");
                                    helpermobiletextview.setText("");
                                    helpervalidytetview.setText("");
                                    // Puts back the placeholder picture in place of the last
                                    // helper's photo.
                                    staffimage.setImageDrawable(getResources().getDrawable(R.drawable.dummy_user));

                                    helperFlatListModels.clear();
                                    cAdapter.notifyDataSetChanged();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    pd.dismiss();
                    Dialogs.showAlert(HelperCovidTest.this, "Network Error");
                }
            });

            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent in) {
        super.onActivityResult(requestCode, resultCode, in);

        // check for the request code, as we might be handling multiple activity results in the same Activity
        if (resultCode == Activity.RESULT_OK && requestCode == QR_SCAN_REQUEST_CODE) {

            // the scanner stores its result in shared preferences
            scannedCodeTxt  =  GlobalMethods.getFromSharedPreferences(HelperCovidTest.this,"ScannedQRData");
            Log.e("", "onActivityResult: "+scannedCodeTxt );

            // The list is cleared before the new lookup so flats from the previous helper vanish
            // even if the new lookup fails before its reset runs.
            helperFlatListModels.clear();
            cAdapter.notifyDataSetChanged();

            getStaffDetail(scannedCodeTxt);
        }
    }

    /**
     * Only starts the scanner; the lookup happens later in onActivityResult when the scan returns
     * RESULT_OK.
     */
    public void onScanCodeIn(View view) {
        Intent intent = new Intent(HelperCovidTest.this, ScanQrScreen.class);
        startActivityForResult(intent, QR_SCAN_REQUEST_CODE);
    }

    /**
     * Same lookup as a scan, but the card number is typed. An empty field shows an alert and sends
     * nothing.
     */
    public void onclickManualCard(View view) {
        String inputText = helpercardnumberedittext.getText().toString();
        if (inputText.isEmpty()) {
            Dialogs.showAlert(HelperCovidTest.this, "Enter Card Number");
            helpercardnumberedittext.setError("");
            helpercardnumberedittext.setFocusable(true);
        } else {
            helperFlatListModels.clear();
            cAdapter.notifyDataSetChanged();

            // The request already holds its own copy of inputText, so clearing the field two lines
            // later does not change what is looked up.
            getStaffDetail(inputText);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            helpercardnumberedittext.setText("");
        }
    }
}
