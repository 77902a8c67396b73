/*
 * Lets a guard look up a helper by QR scan or typed card number, then record up to two vaccine
 * doses for that helper. A lookup (onScanCodeIn then onActivityResult, or onclickManualCard)
 * clears the flat list and calls getStaffDetail. getStaffDetail posts a HELPER_DETAIL request,
 * fills the helper header and flat grid, and locks any dose the server already holds. The checkbox
 * listeners and the lookup write the yes/no dose flags, the chosen dose types and staff_id, and
 * onsubmit reads all of them. onsubmit checks the dose blocks and passes them to doseVaccinsubmit,
 * whose HELPER_VACCINATION request closes the screen when the status is 200. staff_id starts from
 * shared preferences and each successful lookup replaces it, so a submit always targets the helper
 * looked up last.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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
import com.google.android.material.textfield.TextInputEditText;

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

/**
 * Activity whose fields hold the state shared between the lookup response, the dose widgets and
 * the submit path; all of it is touched only on the main thread, from view callbacks and Volley
 * listeners.
 */
public class HelperDoseList extends BaseActivity {
    /**
     * Matched in onActivityResult so that only a result from the scanner started in onScanCodeIn
     * triggers a lookup.
     */
    private int QR_SCAN_REQUEST_CODE=100;
    private String scannedCodeTxt;
    /**
     * Read from shared preferences in onCreate; no request in this class sends it.
     */
    private String guardid;
    private String societyid;
    private RecyclerView          recyclerView;
    private HelperListFlatAdapter cAdapter;
    /**
     * The same list instance is handed to cAdapter, so lookups must change it in place with
     * clear/add and then notify the adapter, never reassign it.
     */
    private List<HelperFlatListModel> helperFlatListModels;
    GridLayoutManager gridLayoutManager;
    EditText helpercardnumberedittext;
    TextView helpernametextview, helpertypetextview,helpercardnumbertextview, helpermobiletextview, helpervalidytetview;
    /**
     * Image location from the last successful lookup; zoomphotoStaff loads it and stays null until
     * a lookup succeeds.
     */
    private String profileimages;
    private SimpleDraweeView staffimage;
    /**
     * Starts as the value saved in preferences under "staff_id" and is overwritten with helper_id
     * by each successful lookup; doseVaccinsubmit sends it as helper_id.
     */
    private String staff_id="";

    /**
     * Last text chosen in the first-dose spinner, or the recorded type filled in by a lookup;
     * onsubmit reads this field, not the spinner itself.
     */
    String dosespinervaluefirst="";
    String dosespinervalue="";
    /**
     * "yes" or "no" flags for the two dose blocks, set by the checkbox listeners and by
     * getStaffDetail; onsubmit compares them case-insensitively.
     */
    String isfirstdosestr="no";
    String isseconddosestr="no";
    private TextView dosefirstdate;
    private TextInputEditText firstdoseregnum;
    private TextInputEditText dosesecondreg;
    private CheckBox dosefirstcheckbox,dosesecondcheckbox;
    TextView datesetestart, dateseletedsecond;
    private List<String> doselist;
    Spinner dosespinner, dosetypespinner, dosestypesecondpinner;
    private List<String> dosetypelist;
    ArrayAdapter<String> dataAdapterspinnerdosetype;


    TextView titleview;
    /**
     * Today's date, captured once in onCreate and used as the starting day for both date pickers.
     */
    int mYear, mMonth, mDay, mHour, mMinute;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_dose_list);
        enableProfileIcon();
        titleview = findViewById(R.id.titleView);
        titleview.setText("Helper Dose");

        // Society id from shared preferences goes into both the detail and the vaccination request
        // bodies.
        societyid = GlobalMethods.getFromSharedPreferences(HelperDoseList.this, "societyid");
        guardid = GlobalMethods.getFromSharedPreferences(HelperDoseList.this, "guard_id");
        staff_id=GlobalMethods.getFromSharedPreferences(HelperDoseList.this,"staff_id");
        // The column count comes from HelperGateInActivity.calculateNoOfColumns called with 150;
        // this grid manager is the one attached to recyclerView below.
        gridLayoutManager = new GridLayoutManager(HelperDoseList.this, HelperGateInActivity.calculateNoOfColumns(HelperDoseList.this, 150));
        helpernametextview = findViewById(R.id.helpernametextview);
        helpertypetextview = findViewById(R.id.helpertypetextview);
        helpervalidytetview = findViewById(R.id.helperValiditytextview);
        helpercardnumbertextview=findViewById(R.id.helpercardnumbertextview);
        helpermobiletextview = findViewById(R.id.helpermobiletextview);
        staffimage = findViewById(R.id.staffimage);
        helperFlatListModels = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerviewflat);
        helpercardnumberedittext = findViewById(R.id.edittextcardnumber);
        datesetestart = findViewById(R.id.dosefirstdate);
        dosespinner = findViewById(R.id.sponnershift);
        dosetypespinner = findViewById(R.id.spinnerdosetype);
        dosestypesecondpinner = findViewById(R.id.spinnerseconddosetype);
        firstdoseregnum = findViewById(R.id.firstdoseregnum);
        dosefirstcheckbox = findViewById(R.id.dosefirstcheckbox);
        dosesecondcheckbox = findViewById(R.id.dosesecondcheckbox);
        dosesecondreg = findViewById(R.id.dosesecondreg);
        dateseletedsecond = findViewById(R.id.dateseletedsecond);

        doselist = new ArrayList<>();
        dosetypelist = new ArrayList<>();




        // The adapter wraps helperFlatListModels directly, so every notifyDataSetChanged in this
        // class redraws from that shared list.
        cAdapter = new HelperListFlatAdapter(HelperDoseList.this, helperFlatListModels);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(cAdapter);

        // Index 0 is a placeholder, and onsubmit and doseVaccinsubmit compare against this exact
        // text; changing the wording here means changing those checks as well.
        dosetypelist.add("Select Dose Type");
        dosetypelist.add("COVAXIN");
        dosetypelist.add("COVISHIELD");

        dataAdapterspinnerdosetype = new ArrayAdapter<String>(HelperDoseList.this,
                android.R.layout.simple_spinner_item, dosetypelist);
        dataAdapterspinnerdosetype.setDropDownViewResource(R.layout.spinneritem);
        dosetypespinner.setAdapter(dataAdapterspinnerdosetype);
        // Both dose spinners share one adapter and one backing list, so any edit to dosetypelist
        // shows up in both.
        dosestypesecondpinner.setAdapter(dataAdapterspinnerdosetype);


        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // Captured once, so a picker opened later in the session still starts on the day the
        // screen was created, not on a date picked earlier.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Both branches clear the date text and the registration number, so ticking or unticking
        // the box always starts the block fresh and no earlier input is carried over.
        dosefirstcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dosefirstcheckbox.isChecked()) {
                    isfirstdosestr="yes";
                    dosetypespinner.setEnabled(true);
                    dosetypespinner.setClickable(true);
                    // "Select Dose Date" acts as the marker for no date chosen; onsubmit and
                    // doseVaccinsubmit test for this exact text, case-insensitively.
                    datesetestart.setText("Select Dose Date");
                    datesetestart.setEnabled(true);
                    datesetestart.setClickable(true);
                    firstdoseregnum.setText("");
                    firstdoseregnum.setEnabled(true);

                } else {
                    isfirstdosestr="no";
                    dosetypespinner.setEnabled(false);
                    dosetypespinner.setClickable(false);
                    datesetestart.setText("Select Dose Date");
                    datesetestart.setEnabled(false);
                    datesetestart.setClickable(false);
                    firstdoseregnum.setText("");
                    firstdoseregnum.setEnabled(false);
                }
            }


        });

        // The listener runs only on a click, so the unticked, locked state of the first block is
        // set here by hand to match the checkbox at start.
        isfirstdosestr="no";
        dosetypespinner.setEnabled(false);
        dosetypespinner.setClickable(false);
        datesetestart.setText("Select Dose Date");
        datesetestart.setEnabled(false);
        datesetestart.setClickable(false);
        firstdoseregnum.setText("");
        firstdoseregnum.setEnabled(false);

        // Same toggle as the first-dose box, applied to the second-dose spinner, date and
        // registration field.
        dosesecondcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dosesecondcheckbox.isChecked()) {
                    isseconddosestr="yes";
                    dosestypesecondpinner.setEnabled(true);
                    dosestypesecondpinner.setClickable(true);
                    dateseletedsecond.setText("Select Dose Date");
                    dateseletedsecond.setEnabled(true);
                    dateseletedsecond.setClickable(true);
                    dosesecondreg.setText("");
                    dosesecondreg.setEnabled(true);

                } else {
                    isseconddosestr="no";
                    isseconddosestr="no";
                    dosestypesecondpinner.setEnabled(false);
                    dosestypesecondpinner.setClickable(false);
                    dateseletedsecond.setText("Select Dose Date");
                    dateseletedsecond.setEnabled(false);
                    dateseletedsecond.setClickable(false);
                    dosesecondreg.setText("");
                    dosesecondreg.setEnabled(false);
                }
            }
        });

        // Sets the second block's unticked, locked starting state, for the same reason as the
        // first block above.
        isseconddosestr="no";
        dosestypesecondpinner.setEnabled(false);
        dosestypesecondpinner.setClickable(false);
        dateseletedsecond.setText("Select Dose Date");
        dateseletedsecond.setEnabled(false);
        dateseletedsecond.setClickable(false);
        dosesecondreg.setText("");
        dosesecondreg.setEnabled(false);


        //Dose Spinner values Selection
        dosetypespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On selecting a spinner item
                dosespinervaluefirst = parent.getSelectedItem().toString();

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        dosestypesecondpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On selecting a spinner item
                dosespinervalue = parent.getSelectedItem().toString();

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        datesetestart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The picker opens on mYear/mMonth/mDay, and its callback writes the formatted
                // date into the TextView, which is where onsubmit reads it.
                DatePickerDialog datePickerDialog = new DatePickerDialog(HelperDoseList.this,R.style.DialogTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                Calendar myCalendar = Calendar.getInstance();
                                // The picker's monthOfYear is zero-based like Calendar's, so it
                                // passes straight through, and the dd-MM-yyyy pattern prints the
                                // month one-based.
                                myCalendar.set(year, monthOfYear, dayOfMonth);
                                String myFormat = "dd-MM-yyyy";
                                // A new formatter is made per pick using the default locale;
                                // onsubmit sends this text as vaccine_date unchanged.
                                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                                datesetestart.setText(sdf.format(myCalendar.getTime()));

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        dateseletedsecond.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Mirror of the first-dose picker, writing into dateseletedsecond instead.
                DatePickerDialog datePickerDialog = new DatePickerDialog(HelperDoseList.this,R.style.DialogTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                Calendar myCalendar = Calendar.getInstance();
                                myCalendar.set(year, monthOfYear, dayOfMonth);
                                String myFormat = "dd-MM-yyyy";
                                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                                dateseletedsecond.setText(sdf.format(myCalendar.getTime()));

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

    }


    /**
     * Takes a View so it can serve as a click handler, and shows profileimages, from the last
     * lookup, enlarged in a dialog.
     */
    public void zoomphotoStaff(View view){
        View dialogeView = View.inflate(HelperDoseList.this, R.layout.zoomimagedialoge, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(HelperDoseList.this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        builder.setView(dialogeView);
        final AlertDialog alertDialog = builder.create();
        // The window background is made transparent after create() and before show(), so only the
        // inflated layout's own drawing is visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        ImageView imageView =  (ImageView) dialogeView.findViewById(R.id.profileimage);
        // Glide loads into the dialog's ImageView after the dialog is shown; the image appears
        // once loading finishes.
        Glide.with(HelperDoseList.this).load(profileimages).into(imageView);

        // The dialog's own "ok" view closes it; alertDialog is final so the inner listener can
        // reach it.
        dialogeView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });
    }

    /**
     * Opens ProfileScreen on top of this activity without finishing it.
     */
    public void openProfile(View view){
        Intent intent=new Intent(HelperDoseList.this, ProfileScreen.class);
        startActivity(intent);


    }

    /**
     * Submit handler. The two dose blocks run independently, and each checks type, then
     * registration number, then date, stopping at the first gap with a toast. The first block
     * sends a request only when the second dose is "no". The second block, when it and the first
     * dose are valid, sends both doses in a single request. An unticked first dose shows a toast, but the second block still
     * runs.
     */
    public void onsubmit(View view){

        // Both blocks' flags and texts are read once here, so every check below and both possible
        // submit calls see the same snapshot.
        String sectedfirstcase=isfirstdosestr;
        String dosevalue=dosespinervaluefirst;
        String datetochange=datesetestart.getText().toString();
        String drgnunberfirst=firstdoseregnum.getText().toString();


        String sectedsecondcase=isseconddosestr;
        String dosespinnervaluesec=dosespinervalue;
        String dateseletedsec=dateseletedsecond.getText().toString();
        String regnunbersecond=dosesecondreg.getText().toString();

        Log.e("TAG", "onsubmit: "+sectedfirstcase+ dosevalue+datetochange+drgnunberfirst);
        Log.e("TAG", "secstdoese: "+sectedsecondcase+ dosespinnervaluesec+dateseletedsec+regnunbersecond);

        //First Vaccination
        if (sectedfirstcase.equalsIgnoreCase("yes")){
                // dosevalue comes from the spinner listener's field, so a type loaded by a lookup
                // passes this check even though the spinner is locked.
                if (dosevalue.equalsIgnoreCase("Select Dose Type")) {
                    Toast.makeText(this, "Select Dose Type", Toast.LENGTH_SHORT).show();
                }

                else if (drgnunberfirst.isEmpty()) {
                    Toast.makeText(this, "Enter Registration Number", Toast.LENGTH_SHORT).show();
                    // Marks the field and moves focus to it, so the guard lands on the missing
                    // registration number.
                    firstdoseregnum.setError("!");
                    firstdoseregnum.requestFocus();
                }
                else if (datetochange.equalsIgnoreCase("Select Dose Date")) {
                    Toast.makeText(this, "Select Dose Date", Toast.LENGTH_SHORT).show();
                }
                else {
                    // When the second dose is also ticked, sending is left to the second block so
                    // both doses travel in one request; e.g. both blocks valid gives exactly one
                    // call, made at the end of the second block.
                    if (sectedsecondcase.equalsIgnoreCase("no")) {
                        // The four empty strings become a second_vaccine object with blank fields
                        // in the request body.
                        doseVaccinsubmit(sectedfirstcase, dosevalue, drgnunberfirst, datetochange, "", "", "", "");
                    }

                }
        }
        else {

            // Shown whenever the first dose flag is not "yes", even if the second block then goes
            // on to its own checks.
            Toast.makeText(this, "Select Dose ", Toast.LENGTH_SHORT).show();

        }



        //Second Vaccination
        if (sectedsecondcase.equalsIgnoreCase("yes")){
            // The second block repeats the first block's order of checks (type, registration
            // number, date) and stops at the first gap.
            if (dosespinnervaluesec.equalsIgnoreCase("Select Dose Type")) {
                Toast.makeText(this, "Select Dose Type", Toast.LENGTH_SHORT).show();
            }
           else if (regnunbersecond.isEmpty()) {
                Toast.makeText(this, "Enter Registration Number", Toast.LENGTH_SHORT).show();
                dosesecondreg.setError("!");
                dosesecondreg.requestFocus();
            }
             else  if (dateseletedsec.equalsIgnoreCase("Select Dose Date")) {
                Toast.makeText(this, "Select Dose Date", Toast.LENGTH_SHORT).show();
            }
            else if (sectedfirstcase.equalsIgnoreCase("yes") && !dosevalue.equalsIgnoreCase("Select Dose Type")
                    && !drgnunberfirst.isEmpty() && !datetochange.equalsIgnoreCase("Select Dose Date")) {
                // The first-dose values go along only once they pass the same checks as above.
                doseVaccinsubmit(sectedfirstcase, dosevalue, drgnunberfirst, datetochange, sectedsecondcase, dosespinnervaluesec, regnunbersecond, dateseletedsec);
            }
        }


    }

    //Dose Vaccibation Api
    private void doseVaccinsubmit(String firstcase, String dosevalue, String drgnunberfirst, String datetochange, String sectedsecondcase,String dosespinnervaluesec, String regnunbersecond, String dateseletedsec) {
        // The second-dose values are normalised so that the request never carries placeholder
        // text; e.g. dosespinnervaluesec equal to "Select Dose Type" becomes "" here, while real
        // values pass through unchanged.
        String dose2, reg2,datetoselect;
        if (dosespinnervaluesec.equalsIgnoreCase("Select Dose Type")){
            dose2=""; }
        else{
            dose2 =dosespinnervaluesec; }

        if (regnunbersecond.isEmpty()){
            reg2 ="";}
        else{
            reg2 =regnunbersecond; }

        // Placeholder date text becomes an empty vaccine_date; a picked dd-MM-yyyy string is kept.
        if (dateseletedsec.equalsIgnoreCase("Select Dose Date")){
            datetoselect="";}
        else{
            datetoselect=dateseletedsec;}



        // The body is built as {mod, data_arr:{society_id, helper_id, first_vaccine:{vaccine_type,
        // vaccine_date, reg_number}, second_vaccine:{…}}}; both vaccine objects are always
        // present, and the second may be all blanks.
        JSONObject rootobj = new JSONObject();
        JSONObject dataarray = new JSONObject();
        JSONObject firstvaccine = new JSONObject();
        JSONObject secondvaccine = new JSONObject();

        // The progress dialog appears before the request is built, and each Volley listener
        // dismisses it.
        final CustomProgressDialog pDialog = new CustomProgressDialog(HelperDoseList.this);
        pDialog.show();
        try {
            rootobj.put("mod","HELPER_VACCINATION");
            dataarray.put("society_id",societyid);
            dataarray.put("helper_id",staff_id);

            // First-dose values go in as passed; onsubmit only calls this method after they pass
            // its checks.
            firstvaccine.put("vaccine_type",dosevalue);
            firstvaccine.put("vaccine_date",datetochange);
            firstvaccine.put("reg_number",drgnunberfirst);

            secondvaccine.put("vaccine_type",dose2);
            secondvaccine.put("vaccine_date",datetoselect);
            secondvaccine.put("reg_number",reg2);

            dataarray.put("first_vaccine",firstvaccine);
            dataarray.put("second_vaccine",secondvaccine);


            rootobj.put("data_arr", dataarray);
            Log.e("TAG", "doseVaccinsubmit: "+rootobj );

            // The request runs on Volley's queue, so this method returns right after add() and the
            // result arrives later in the listeners.
            RequestQueue mRequestQueue = getRequestQueue();
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://api.example/sapi/v3/society-helper", rootobj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The dialog is closed before the body is parsed, so it goes away even
                            // if parsing throws into the catch below.
                            pDialog.dismiss();
                            try {
                                pDialog.dismiss();
                                String errorcode = response.optString("status");
                                // The status is read as a string; on "200" the screen shows a
                                // toast and closes with finish().
                                if (response.optString("status").equalsIgnoreCase("200")) {
                                    Toast.makeText(HelperDoseList.this, "Updated Successfully", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else if(errorcode.equals("406")) {


                                }
                                // Checked on its own, apart from the status: any status_message
                                // other than "Success", including a missing one (optString then
                                // gives ""), shows an alert, even after a 200 has already called
                                // finish().
                                String errorMessage = response.optString("status_message");
                                if(!errorMessage.equals("Success")) {
                                    Dialogs.showAlert(HelperDoseList.this, errorMessage);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a transport failure the dialog closes and a generic alert appears; the
                    // screen stays open with the inputs as they were.
                    error.printStackTrace();
                    pDialog.dismiss();
                    Dialogs.showAlert(HelperDoseList.this,"Network Error");
                }
            }
            );
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // This is where we initialize details fetched from API
    private void getStaffDetail(String searchkey) {

        // Sends the card number, scanned or typed, with the society id and fills the screen from
        // the reply.
        JSONObject rootobj = new JSONObject();
        JSONObject dataarry = new JSONObject();
        final CustomProgressDialog pd = new CustomProgressDialog(HelperDoseList.this);
        pd.show();
        // The search key is also saved under "searchkey" in shared preferences before the request
        // is sent.
        GlobalMethods.saveValueInSharedPreferences(HelperDoseList.this, "searchkey", searchkey);
        try {

            // Same endpoint as the submit path; the mod value picks the detail operation.
            rootobj.put("mod","HELPER_DETAIL");
            dataarry.put("society_id",societyid);
            dataarry.put("card_number",searchkey);

            rootobj.put("data_arr", dataarry);
            RequestQueue mRequestQueue = getRequestQueue();
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://api.example/sapi/v3/society-helper", rootobj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pd.dismiss();
                            try {
                                pd.dismiss();
                                String errorcode = response.optString("status");
                                if (response.optString("status").equalsIgnoreCase("200")) {

                                    // If "data" or "success" is missing, the chained optJSONObject
                                    // returns null and the next call throws into the outer catch,
                                    // so the header stays unchanged.
                                    JSONObject resultarray = response.optJSONObject("data").optJSONObject("success");
                                    String helperName = resultarray.optString("helper_name");
                                    // This overwrite is what makes the next submit go to the
                                    // helper just looked up.
                                    staff_id = (resultarray.optString("helper_id"));
                                    String staffcardnumber = (resultarray.optString("card_number"));
                                    String staffaddress = (resultarray.optString("local_address"));
                                    String staffType = (resultarray.optString("helper_type_name"));
                                    String staffContactnumber = (resultarray.optString("helper_mobile"));
                                    String validyitdate = (resultarray.optString("valid_upto"));
                                    // Kept in a field so zoomphotoStaff can show the same image
                                    // enlarged.
                                    profileimages = (resultarray.optString("profile_image"));
                                    String lastcheckin = (resultarray.optString("last_check_in"));

                                    // Hides the soft keyboard once details arrive, so it does not
                                    // cover the filled-in header.
                                    getWindow().setSoftInputMode(
                                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                    helpernametextview.setText(helperName);
                                    helpercardnumbertextview.setText("CARD NO :"+staffcardnumber);
                                    helpertypetextview.setText(staffType);
                                    helpermobiletextview.setText(staffContactnumber);
                                    helpervalidytetview.setText(validyitdate);
                                    // SimpleDraweeView takes the image location as a string and
                                    // loads it itself.
                                    staffimage.setImageURI(profileimages);

                                    //Last Vaccinated Details
                                    JSONObject lastvaccinated= resultarray.optJSONObject("vaccine_list");
                                    Log.e("", "helperdetails: "+lastvaccinated );
                                    // If vaccine_list is absent, lastvaccinated is null and the
                                    // first optString throws; this catch swallows it and the
                                    // first-dose block keeps its earlier state.
                                    try {
                                         String firstvaccinetype=lastvaccinated.optString("first_vaccine_type");
                                         String firstvaccineregnum=lastvaccinated.optString("first_reg_num");
                                         String firstvaccinedate=lastvaccinated.optString("first_vaccine_date");
                                        // A non-empty stored type means the first dose is on
                                        // record: the box is ticked and locked, and the flag and
                                        // value fields that onsubmit reads are filled, so a later
                                        // submit sends this recorded dose again along with a new
                                        // second dose.
                                        if (!firstvaccinetype.equalsIgnoreCase("")){
                                            dosefirstcheckbox.setChecked(true);
                                            // Disabling the box stops the guard from unticking a
                                            // recorded dose, which would otherwise clear the
                                            // filled fields through the click listener.
                                            dosefirstcheckbox.setEnabled(false);

                                            isfirstdosestr="yes";
                                            dosespinervaluefirst=firstvaccinetype;
                                            dosetypespinner.setEnabled(false);
                                            dosetypespinner.setClickable(false);
                                            datesetestart.setText(firstvaccinedate);
                                            datesetestart.setEnabled(false);
                                            datesetestart.setClickable(false);
                                            firstdoseregnum.setText(firstvaccineregnum);
                                            firstdoseregnum.setEnabled(false);



                                        } else {
                                            // No recorded first dose: the box is unticked and
                                            // unlocked and the flag is "no", so onsubmit ignores
                                            // this block until the box is ticked, which resets its
                                            // fields.
                                            dosefirstcheckbox.setChecked(false);
                                            dosefirstcheckbox.setEnabled(true);

                                            isfirstdosestr="no";
                                            // Syncs the stored value with whatever the spinner
                                            // currently shows, so it does not keep a type loaded
                                            // for a previous helper.
                                            dosespinervaluefirst=dosetypespinner.getSelectedItem().toString();
                                            dosetypespinner.setEnabled(true);
                                            dosetypespinner.setClickable(true);
                                            datesetestart.setText("Select Dose Date");
                                            datesetestart.setEnabled(true);
                                            datesetestart.setClickable(true);
                                            firstdoseregnum.setText("");
                                            firstdoseregnum.setEnabled(true);
                                        }


                                    }catch (Exception e){


                                    }
                                     //Second Vaccinated
                                    try {
                                        // Same rules for the second dose, in a separate try so a
                                        // failure here leaves the first-dose result in place.
                                        String secondvaccinetype=lastvaccinated.optString("second_vaccine_type");
                                        String secondvaccineregnum=lastvaccinated.optString("second_reg_num");
                                        String secondvaccinedate=lastvaccinated.optString("second_vaccine_date");
                                        // A recorded second dose sets isseconddosestr to "yes", so
                                        // on submit the first block defers and the second block
                                        // sends both doses again.
                                        if (!secondvaccinetype.equalsIgnoreCase("")){
                                            dosesecondcheckbox.setChecked(true);
                                            dosesecondcheckbox.setEnabled(false);

                                            isseconddosestr="yes";
                                            dosespinervalue=secondvaccinetype;
                                            dosestypesecondpinner.setEnabled(false);
                                            dosestypesecondpinner.setClickable(false);
                                            dateseletedsecond.setText(secondvaccinedate);
                                            dateseletedsecond.setEnabled(false);
                                            dateseletedsecond.setClickable(false);
                                            dosesecondreg.setText(secondvaccineregnum);
                                            dosesecondreg.setEnabled(false);

                                        } else {
                                            // No recorded second dose: the second block is
                                            // unlocked and cleared, with the flag back to "no".
                                            dosesecondcheckbox.setChecked(false);
                                            dosesecondcheckbox.setEnabled(true);

                                            isseconddosestr="no";
                                            dosestypesecondpinner.setEnabled(true);
                                            dosestypesecondpinner.setClickable(true);
                                            dateseletedsecond.setText("Select Dose Date");
                                            dateseletedsecond.setEnabled(true);
                                            dateseletedsecond.setClickable(true);
                                            dosesecondreg.setText("");
                                            dosesecondreg.setEnabled(true);

                                        }


                                    }catch (Exception e){

                                    }


                                    // If resident_flat is missing, length() is called on null and
                                    // control jumps to the outer catch, which also skips the
                                    // status_message check below.
                                    JSONArray arrayflatList = resultarray.optJSONArray("resident_flat");
                                    for (int i = 0; i < arrayflatList.length(); i++) {
                                        JSONObject childRow1 = arrayflatList.optJSONObject(i);

                                        // Each flat row becomes a model holding its full address
                                        // and the notify and allow status strings, passed to the
                                        // adapter as given.
                                        HelperFlatListModel feedItem = new HelperFlatListModel();
                                        feedItem.setHelperflataddress(childRow1.optString("full_address"));
                                        feedItem.setHelperdisplayflag(childRow1.optString("notify_status"));
                                        feedItem.setHelperallowflag(childRow1.optString("allow_status"));

                                        // contains relies on HelperFlatListModel.equals, so flats
                                        // already in the list are skipped. Each lookup clears the
                                        // list first, so this only drops repeats in one response.
                                        if (!helperFlatListModels.contains(feedItem)) {

                                            helperFlatListModels.add(feedItem);
                                            // The adapter is notified after each add inside the
                                            // loop, so the grid redraws once per flat that is
                                            // added.
                                            cAdapter.notifyDataSetChanged();

                                        }

                                    }
                                } else if(errorcode.equals("406")) {
                                }
                                // Any status_message other than "Success" shows the message,
                                // resets the header to blanks and the placeholder picture, and
                                // locks both checkboxes, so no dose can be ticked until a lookup
                                // succeeds.
                                String errorMessage = response.optString("status_message");
                                if (!errorMessage.equals("Success")) {
                                    Dialogs.showAlert(HelperDoseList.this, errorMessage);
                                    helpernametextview.setText("");

                                    helpercardnumbertextview.setText("CARD NO :");
                                    helpertypetextview.setText("");
                                    helpermobiletextview.setText("");
                                    helpervalidytetview.setText("");
                                    staffimage.setImageDrawable(getResources().getDrawable(R.drawable.dummy_user));


                                    dosesecondcheckbox.setEnabled(false);
                                    dosefirstcheckbox.setEnabled(false);

                                    // The flat grid is emptied too, so no flats from a previous
                                    // helper stay shown under an empty header.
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
                    Dialogs.showAlert(HelperDoseList.this, "Network Error");
                }
            }
            );
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the scanner started with QR_SCAN_REQUEST_CODE triggers a
        // lookup; cancelling or any other result does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == QR_SCAN_REQUEST_CODE) {

                // The scanned text is read from shared preferences under "ScannedQRData", not from
                // the result Intent, and is used as the card number.
                scannedCodeTxt = GlobalMethods.getFromSharedPreferences(HelperDoseList.this, "ScannedQRData");
                Log.e("", "onActivityResult: " + scannedCodeTxt);
                // Clearing before the lookup means that flats from the previous helper never mix
                // with the new helper's flats in the grid.
                helperFlatListModels.clear();
                cAdapter.notifyDataSetChanged();
                getStaffDetail(scannedCodeTxt);
            }
        }

    }

    /**
     * Starts the scanner for a result; the lookup itself runs from onActivityResult.
     */
    public void onScanCodeIn(View view) {
        Intent intent = new Intent(HelperDoseList.this, ScanQrScreen.class);
        startActivityForResult(intent, QR_SCAN_REQUEST_CODE);

    }

    /**
     * Manual alternative to scanning, with the typed text used as the card number.
     */
    public void onclickManualCard(View view){
        String manualcardnumber=helpercardnumberedittext.getText().toString();

        // An empty entry shows an alert and marks the field, and no request is sent.
        if (manualcardnumber.isEmpty()) {
            Dialogs.showAlert(HelperDoseList.this, "Enter Card Number");
            helpercardnumberedittext.setError("");
            helpercardnumberedittext.setFocusable(true);
        } else {
            // Same order as the scan path: empty the grid, then start the lookup.
            helperFlatListModels.clear();
            cAdapter.notifyDataSetChanged();
            getStaffDetail(manualcardnumber);
            // The keyboard is hidden and the input cleared after the request is queued;
            // getStaffDetail already holds the card number, so clearing the field does not affect
            // it.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            helpercardnumberedittext.setText("");

        }





    }
}
