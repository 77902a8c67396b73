/*
 * Records a guard's first and second vaccine doses against a society backend. A guard is looked up
 * by scanned QR code or typed card number through getStaffDetail, which fills the header views,
 * replaces staff_id and either locks each dose section with the recorded values or opens it for
 * entry. Checkbox listeners and the date pickers write into the shared flag and value fields,
 * which onsubmit validates before doseVaccinsubmit posts them. A lookup should come before
 * submitting, since the posted guard id is whatever staff_id holds at that moment.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputEditText;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * The screen keeps its dose state in string fields rather than reading every widget at submit
 * time. Checkbox listeners, spinner listeners and getStaffDetail all write these fields, and
 * onsubmit snapshots them.
 */
public class GuardDoseList extends BaseActivity {
    TextView helpernametextview, helpertypetextview, helpercardnumbertextview, helpermobiletextview, helpervalidytetview, titleview;
    private SimpleDraweeView staffimage;
    /**
     * Holds the raw code read back after the scanner returns; it is passed unchanged to
     * getStaffDetail as the lookup key.
     */
    private String scannedCodeTxt;
    EditText helpercardnumberedittext;
    /**
     * Image URL from the last successful lookup, shown by zoomphotoStaff; it stays null until a
     * lookup succeeds.
     */
    private String profileimages;
    Spinner dosespinner, dosetypespinner, dosestypesecondpinner;
    /**
     * Ties the scanner launch in onScanCodeIn to the result check in onActivityResult; both must
     * use this same value.
     */
    private int QR_SCAN_REQUEST_CODE = 100;
    /**
     * staff_id starts from shared preferences but is overwritten by each successful lookup, and
     * doseVaccinsubmit sends it as guard_id.
     */
    private String  societyid, guardid, staff_id ="";
    /**
     * Entry 0 is the placeholder "Select Dose Type", which validation and doseVaccinsubmit treat
     * as no selection.
     */
    private List<String> dosetypelist;
    TextView datesetestart;
    private TextView dateseletedsecond;
    private TextView dosefirstdate;
    private TextInputEditText firstdoseregnum;
    private CheckBox dosefirstcheckbox, dosesecondcheckbox;
    private TextInputEditText dosesecondreg;
    /**
     * A single adapter backs both dose spinners, so any change to dosetypelist shows up in both.
     */
    ArrayAdapter<String> dataAdapterspinnerdosetype;
    /**
     * Set once in onCreate to today's date and used as the opening date of both date pickers.
     */
    int mYear;
    int mMonth;
    int mDay;
    int mHour;
    int mMinute;
    private List<String> doselist;
    /**
     * The two "is...dosestr" flags hold "yes" or "no" and mirror the checkboxes; the two spinner
     * values hold the chosen type text for the first and second dose.
     */
    String dosespinervaluefirst = "", dosespinervalue = "", isfirstdosestr = "no", isseconddosestr = "no";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_dose_list);
        enableProfileIcon();

        titleview = findViewById(R.id.titleView);
        titleview.setText("Guard Dose");

        // societyid and guardid are read once here; a change to the stored values takes effect
        // only when the activity is recreated.
        societyid = GlobalMethods.getFromSharedPreferences(GuardDoseList.this, "societyid");
        guardid = GlobalMethods.getFromSharedPreferences(GuardDoseList.this, "guard_id");
        staff_id = GlobalMethods.getFromSharedPreferences(GuardDoseList.this, "staff_id");
        helpernametextview = findViewById(R.id.helpernametextview);
        helpertypetextview = findViewById(R.id.helpertypetextview);
        helpervalidytetview = findViewById(R.id.helperValiditytextview);
        helpercardnumbertextview = findViewById(R.id.helpercardnumbertextview);
        helpermobiletextview = findViewById(R.id.helpermobiletextview);
        staffimage = findViewById(R.id.staffimage);
        helpercardnumberedittext = findViewById(R.id.edittextcardnumber);
         datesetestart=findViewById(R.id.dosefirstdate);
        dosespinner=findViewById(R.id.sponnershift);
        dosetypespinner=findViewById(R.id.spinnerdosetype);
        dosestypesecondpinner=findViewById(R.id.spinnerseconddosetype);
        firstdoseregnum=findViewById(R.id.firstdoseregnum);
        dosefirstcheckbox=findViewById(R.id.dosefirstcheckbox);
        dosesecondcheckbox=findViewById(R.id.dosesecondcheckbox);
        dosesecondreg=findViewById(R.id.dosesecondreg);
        dateseletedsecond=findViewById(R.id.dateseletedsecond);
        doselist=new ArrayList<>();
        dosetypelist=new ArrayList<>();
        dosetypelist.add("Select Dose Type");
        dosetypelist.add("COVAXIN");
        dosetypelist.add("COVISHIELD");
        // Uses the platform item layout for the closed spinner and the app's spinneritem layout
        // for the dropdown rows.
        dataAdapterspinnerdosetype = new ArrayAdapter<String>(GuardDoseList.this, android.R.layout.simple_spinner_item, dosetypelist);
        dataAdapterspinnerdosetype.setDropDownViewResource(R.layout.spinneritem);
        dosetypespinner.setAdapter(dataAdapterspinnerdosetype);
        dosestypesecondpinner.setAdapter(dataAdapterspinnerdosetype);

        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // Captured once, so a screen left open past midnight still opens the pickers on the
        // earlier day.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Ticking enables the first-dose widgets and unticking disables them; both branches reset
        // the date label to its placeholder and clear the registration number, so stale entries
        // never survive a toggle.
        dosefirstcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dosefirstcheckbox.isChecked()){
                    isfirstdosestr="yes";
                    dosetypespinner.setEnabled(true);
                    dosetypespinner.setClickable(true);
                    datesetestart.setText("Select Dose Date");
                    datesetestart.setEnabled(true);
                    datesetestart.setClickable(true);
                    firstdoseregnum.setText("");
                    firstdoseregnum.setEnabled(true);

                }
                else {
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
        // Starting state: the first-dose section is disabled and unticked until the user ticks it
        // or a lookup fills it.
        isfirstdosestr="no";
        dosetypespinner.setEnabled(false);
        dosetypespinner.setClickable(false);
        datesetestart.setText("Select Dose Date");
        datesetestart.setEnabled(false);
        datesetestart.setClickable(false);
        firstdoseregnum.setText("");
        firstdoseregnum.setEnabled(false);

        // Same toggle logic as the first checkbox, applied to the second-dose widgets and flag.
        dosesecondcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dosesecondcheckbox.isChecked()){
                    isseconddosestr="yes";
                    dosestypesecondpinner.setEnabled(true);
                    dosestypesecondpinner.setClickable(true);
                    dateseletedsecond.setText("Select Dose Date");
                    dateseletedsecond.setEnabled(true);
                    dateseletedsecond.setClickable(true);
                    dosesecondreg.setText("");
                    dosesecondreg.setEnabled(true);
                }
                else {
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
        // The second-dose section also starts disabled; getStaffDetail may enable it once a guard
        // is loaded.
        isseconddosestr="no";
        dosestypesecondpinner.setEnabled(false);
        dosestypesecondpinner.setClickable(false);
        dateseletedsecond.setText("Select Dose Date");
        dateseletedsecond.setEnabled(false);
        dateseletedsecond.setClickable(false);
        dosesecondreg.setText("");
        dosesecondreg.setEnabled(false);
        // Stores the displayed text of the selected item, so choosing entry 0 stores the
        // placeholder text, which onsubmit rejects.
        dosetypespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                dosespinervaluefirst=adapterView.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        dosestypesecondpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                dosespinervalue=adapterView.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The chosen date is written straight into the label, so the label text itself is the
        // value that onsubmit reads and checks against the placeholder.
        datesetestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(GuardDoseList.this,R.style.DialogTheme ,new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Builds a Calendar from the picked values, with a zero-based month, so
                        // the formatter prints it correctly; for example, year 2021, month 4 and
                        // day 7 give "07-05-2021".
                        Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                        String formattedDate = formatter.format(c.getTime());
                        datesetestart.setText(formattedDate);

                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });
        // Mirrors the first-dose picker but writes into the second-dose label.
        dateseletedsecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(GuardDoseList.this, R.style.DialogTheme ,new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                        String formattedDate = formatter.format(c.getTime());
                        dateseletedsecond.setText(formattedDate);

                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });
    }

    /**
     * Referenced from the layout; opens the profile screen on top of this one.
     */
    public void openProfile(View view) {
        Intent profile = new Intent(GuardDoseList.this, ProfileScreen.class);
        startActivity(profile);
    }



    /**
     * Referenced from the layout as the submit handler. It validates the first dose and then the
     * second, and sends at most one request per tap.
     */
    public void onsubmit(View view) {
        // Copies the shared fields into locals so both validation chains and the request see one
        // consistent snapshot.
        String isfirstdsestr=isfirstdosestr;
        String dosespinervaluefir=dosespinervaluefirst;
        String dateselectedfirst=datesetestart.getText().toString();
        String firstdoseregnums=firstdoseregnum.getText().toString();

        String isseconddosestrs=isseconddosestr;
        String dosespinervaluesecond=dosespinervalue;
        String dateseletedseconds=dateseletedsecond.getText().toString();
        String dosesecondregs=dosesecondreg.getText().toString();
        Log.e("TAG", "onsubmit: "+isfirstdsestr+dosespinervaluefir+dateselectedfirst+firstdoseregnums );
        Log.e("TAG", "secstdoese: "+isseconddosestrs+dosespinervaluesecond+dateseletedseconds+dosesecondregs );
        // True only when the first dose is ticked and has a type, a registration number and a
        // picked date; it gates the second-dose block below.
        boolean firstdoseok = isfirstdsestr.equalsIgnoreCase("yes") && !dosespinervaluefir.equalsIgnoreCase("Select Dose Type")
                && !firstdoseregnums.isEmpty() && !dateselectedfirst.equalsIgnoreCase("Select Dose Date");
        // When the second dose is ticked, none of these branches submits: a complete first dose
        // falls through to the second-dose block, which sends both doses together.
        if(isfirstdsestr.equalsIgnoreCase("yes")){
            if(dosespinervaluefir.equalsIgnoreCase("Select Dose Type")){
                Toast.makeText(this, "Select Dose Type", Toast.LENGTH_SHORT).show();
            }
            else if(firstdoseregnums.isEmpty()){
                Toast.makeText(this, "Enter Registration Number", Toast.LENGTH_SHORT).show();
                firstdoseregnum.setError("!");
                firstdoseregnum.requestFocus();
            }
            else if(dateselectedfirst.equalsIgnoreCase("Select Dose Date")){
                Toast.makeText(this, "Select Dose Date", Toast.LENGTH_SHORT).show();
            }
            else if(isseconddosestrs.equalsIgnoreCase("no")){
                doseVaccinsubmit(isfirstdsestr,dosespinervaluefir,firstdoseregnums,dateselectedfirst,"","","","");
            }

        }
        else {
            // An unticked first dose blocks submission entirely, because firstdoseok is then false
            // and the block below is skipped too.
            Toast.makeText(this, "Select Dose ", Toast.LENGTH_SHORT).show();
        }

        // This block runs only when the first dose is ticked and complete.
        if(isseconddosestrs.equalsIgnoreCase("yes") && firstdoseok){
            // Checks run in this order: type, then registration number, then date, so only the
            // first missing item is reported.
            if(dosespinervaluesecond.equalsIgnoreCase("Select Dose Type")){
                Toast.makeText(this, "Select Dose Type", Toast.LENGTH_SHORT).show();
            }
            else if(dosesecondregs.isEmpty()){
                Toast.makeText(this, "Enter Registration Number", Toast.LENGTH_SHORT).show();
                dosesecondreg.setError("!");
                dosesecondreg.requestFocus();

            }
            else if(dateseletedseconds.equalsIgnoreCase("Select Dose Date")){
                Toast.makeText(this, "Select Dose Date", Toast.LENGTH_SHORT).show();

            }
            else {
                // Both doses go out in one request.
                doseVaccinsubmit(isfirstdsestr,dosespinervaluefir,firstdoseregnums,dateselectedfirst,isseconddosestrs,dosespinervaluesecond,dosesecondregs,dateseletedseconds);
            }
        }
    }

    /**
     * Referenced from the layout; shows the last looked-up profile image in a dialog with a
     * transparent window background.
     */
    public void zoomphotoStaff(View view) {
        View v = View.inflate(this, R.layout.zoomimagedialoge, null);
        AlertDialog.Builder builder= new AlertDialog.Builder(this,R.style.ThemeOverlay_AppCompat_Dialog_Alert );
        builder.setView(v);
        // Remember, create doesn't show the dialog
        AlertDialog dialog = builder.create();
        // Called before show so the dialog opens with the transparent background already applied.
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        ImageView fullscreend = v.findViewById(R.id.profileimage);
        // The image view is looked up in the inflated view v, not in the activity layout.
        Glide.with(GuardDoseList.this).load(profileimages).into(fullscreend);

        // The dialog is captured by the listener, so Ok closes exactly this dialog instance.
        View okButton = (View)v. findViewById(R.id.ok);
        okButton.setOnClickListener(new
                                          View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  dialog.dismiss();
                                              }
                                          });
    }

    /**
     * Builds a GUARD_VACCINATION request with a first_vaccine and a second_vaccine object and
     * posts it. On status "200" it shows a success toast and closes the screen.
     */
    private void doseVaccinsubmit(String isfirstdsestr, String dosespinervaluefir, String firstdoseregnums, String dateselectedfirst, String isseconddosestrs, String dosespinervaluesecond, String dosesecondregs, String dateseletedseconds) {
        String dose2str=dosespinervaluesecond;
        // Converts second-dose placeholders to empty strings so the server receives blanks rather
        // than label text; the first dose has already passed validation, so it needs no such
        // mapping.
        if(dosespinervaluesecond.equalsIgnoreCase("Select Dose Type")){
            dose2str="";
        }
        String reg2numstr=dosesecondregs;
        if(dosesecondregs.isEmpty()){
            reg2numstr="";
        }
        String dose2datstr=dateseletedseconds;
        if(dateseletedseconds.equalsIgnoreCase("Select Dose Date")){
            dose2datstr="";
        }
        // Shape sent: {"mod", "data_arr": {"society_id", "guard_id", "first_vaccine": {...},
        // "second_vaccine": {...}}}, where each dose object has vaccine_type, vaccine_date and
        // reg_number.
        JSONObject jsonObject = new JSONObject();
        JSONObject dataarr = new JSONObject();
        JSONObject firstjson = new JSONObject();
        JSONObject secondjson = new JSONObject();
        // Shown before the request is built; each of the response and error listeners dismisses
        // it.
        final CustomProgressDialog progressDialog = new CustomProgressDialog(GuardDoseList.this);

        progressDialog.show();
        try {
            jsonObject.put("mod", "GUARD_VACCINATION");
            dataarr.put("society_id", societyid);
            // The key guard_id carries staff_id, the id returned by the last lookup, not the
            // guardid field.
            dataarr.put("guard_id", staff_id);
            firstjson.put("vaccine_type",dosespinervaluefir);
            firstjson.put("vaccine_date",dateselectedfirst);
            firstjson.put("reg_number",firstdoseregnums);
            secondjson.put("vaccine_type",dose2str);
            secondjson.put("vaccine_date",dose2datstr);
            secondjson.put("reg_number",reg2numstr);
            dataarr.put("first_vaccine", firstjson);
            dataarr.put("second_vaccine", secondjson);
            jsonObject.put("data_arr", dataarr);
            Log.e("TAG", "doseVaccinsubmit: "+jsonObject );

            // Goes through the shared queue from getRequestQueue, which BaseActivity provides.
            RequestQueue reQueue1 = getRequestQueue();
            CustomVolleyPostRequest req = new CustomVolleyPostRequest(Request.Method.POST, "https://backend.example/sapi/v3/society-guard",
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        progressDialog.dismiss();
                        String status = response.optString("status");
                        // Status is compared as text, so a numeric 200 in the JSON also matches
                        // because optString converts it to "200".
                        if (response.optString("status").equalsIgnoreCase("200")) {

                            Toast.makeText(GuardDoseList.this, "Updated Successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (status.equals("406")) {
                        }
                        // Any status_message other than exactly "Success" is shown as an alert,
                        // including after a "200" status.
                        String status_msg = response.optString("status_message");
                        if (!status_msg.equals("Success")) {
                            Dialogs.showAlert(GuardDoseList.this, status_msg);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any transport or server error ends with a generic "Network Error" alert.
                    error.printStackTrace();
                    progressDialog.dismiss();
                    Dialogs.showAlert(GuardDoseList.this, "Network Error");
                }
            });

            reQueue1.add(req);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches a guard by card number or scanned code and updates the screen. The search key is
     * also stored in shared preferences.
     */
    private void getStaffDetail(String searchkey) {

        JSONObject jsonObject = new JSONObject();
        JSONObject dataarr = new JSONObject();

        final CustomProgressDialog progressDialog = new CustomProgressDialog(GuardDoseList.this);

        progressDialog.show();
        // The key is saved before the request runs, so it is stored even when the lookup fails.
        GlobalMethods.saveValueInSharedPreferences(GuardDoseList.this, "searchkey", searchkey);
        try {
            jsonObject.put("mod", "GUARD_DETAIL");
            dataarr.put("society_id", societyid);
            // The search key goes in as guard_id; the id actually used later comes from the
            // response.
            dataarr.put("guard_id", searchkey);
            jsonObject.put("data_arr", dataarr);

            RequestQueue reQueue1 = getRequestQueue();
            CustomVolleyPostRequest req = new CustomVolleyPostRequest(Request.Method.POST, "https://backend.example/sapi/v3/society-guard",
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        progressDialog.dismiss();
                        String status = response.optString("status");
                        if (response.optString("status").equalsIgnoreCase("200")) {

                            // Reads data.success; if either object is missing, the call on null
                            // throws and the outer catch leaves the screen unchanged.
                            JSONObject successobj = response.optJSONObject("data").optJSONObject("success");
                            String name = successobj.optString("guard_name");
                            // Replaces staff_id, so a later submit targets the guard found here.
                            staff_id = successobj.optString("guard_id");
                            String number = successobj.optString("guard_mobile");
                           String validitystr = successobj.optString("valid_upto");
                            profileimages = successobj.optString("profile_image");
                            // Hides the soft keyboard now that a result is on screen.
                            GuardDoseList.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            helpernametextview.setText(name);
                            helpercardnumbertextview.setText("ID :"+staff_id);
                            helpertypetextview.setText("");
                            helpermobiletextview.setText(number);
                            helpervalidytetview.setText(validitystr);
                            staffimage.setImageURI(profileimages);


                            // If vaccine_list is absent, this is null and each try below throws on
                            // its first optString; its catch then leaves that dose section as it
                            // was.
                            JSONObject jsonObjectDose=successobj.optJSONObject("vaccine_list");
                            try {
                                String firstype=jsonObjectDose.optString("first_vaccine_type");
                                String firstregnum=jsonObjectDose.optString("first_reg_num");
                                String firstdate=jsonObjectDose.optString("first_vaccine_date");
                                // A recorded first dose locks the section and copies its type into
                                // dosespinervaluefirst, so a later submit resends the server's
                                // type without the spinner being moved.
                                if(!firstype.equalsIgnoreCase("")){
                                    dosefirstcheckbox.setChecked(true);
                                    dosefirstcheckbox.setEnabled(false);
                                    isfirstdosestr="yes";
                                    dosespinervaluefirst=firstype;
                                    dosetypespinner.setEnabled(false);
                                    dosetypespinner.setClickable(false);
                                    datesetestart.setText(firstdate);
                                    datesetestart.setEnabled(false);
                                    datesetestart.setClickable(false);
                                    firstdoseregnum.setText(firstregnum);
                                    firstdoseregnum.setEnabled(false);

                                }
                                else {
                                    // With no recorded first dose the box is still ticked and the
                                    // section opened, so the user can enter it straight away.
                                    dosefirstcheckbox.setChecked(true);
                                    dosefirstcheckbox.setEnabled(true);
                                    isfirstdosestr="yes";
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
                            // Second dose follows the first-dose rules, except that an unrecorded
                            // second dose leaves its box unticked, though still enabled.
                            try {
                                String secondtype=jsonObjectDose.optString("second_vaccine_type");
                                String secondregnum=jsonObjectDose.optString("second_reg_num");
                                String seconddate=jsonObjectDose.optString("second_vaccine_date");
                                if(!secondtype.equalsIgnoreCase("")){
                                    dosesecondcheckbox.setChecked(true);
                                    dosesecondcheckbox.setEnabled(false);
                                    isseconddosestr="yes";
                                    dosespinervalue=secondtype;
                                    dosestypesecondpinner.setEnabled(false);
                                    dosestypesecondpinner.setClickable(false);
                                    dateseletedsecond.setText(seconddate);
                                    dateseletedsecond.setEnabled(false);
                                    dateseletedsecond.setClickable(false);
                                    dosesecondreg.setText(secondregnum);
                                    dosesecondreg.setEnabled(false);

                                }
                                else {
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

                        } else if (status.equals("406")) {
                        }
                        // Runs after the status branch too, so a non-"Success" message clears the
                        // header and disables both checkboxes, which blocks dose editing until a
                        // good lookup.
                        String status_msg = response.optString("status_message");
                        if (!status_msg.equals("Success")) {
                            Dialogs.showAlert(GuardDoseList.this, status_msg);
                            helpernametextview.setText("");
                            helpercardnumbertextview.setText("CARD NO :");
                            helpertypetextview.setText("");
                            helpermobiletextview.setText("");
                            helpervalidytetview.setText("");
                            // Reset shape: the card label goes back to "CARD NO :" and the image
                            // to the placeholder drawable.
                            staffimage.setImageDrawable(getResources().getDrawable(R.drawable.dummy_user));
                            dosesecondcheckbox.setEnabled(false);
                            dosefirstcheckbox.setEnabled(false);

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
                    Dialogs.showAlert(GuardDoseList.this, "Network Error");
                }
            });

            reQueue1.add(req);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Receives the scanner result; the scanned text is read from shared preferences, not from the
     * returned Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled scans and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == QR_SCAN_REQUEST_CODE) {

            scannedCodeTxt = GlobalMethods.getFromSharedPreferences(GuardDoseList.this, "ScannedQRData");
            Log.e("", "onActivityResult: " + scannedCodeTxt);

            // The stored code becomes the lookup key.
            getStaffDetail(scannedCodeTxt);
        }
    }

    /**
     * Referenced from the layout; opens the scanner and expects a result under
     * QR_SCAN_REQUEST_CODE.
     */
    public void onScanCodeIn(View view) {
        Intent in = new Intent(GuardDoseList.this, ScanQrScreen.class);
        startActivityForResult(in, QR_SCAN_REQUEST_CODE);
    }

    /**
     * Referenced from the layout; looks up a guard by the number typed into the card field.
     */
    public void onclickManualCard(View view) {

        String cardno = helpercardnumberedittext.getText().toString();
        // An empty field shows an alert and marks the field; no request is sent.
        if (cardno.isEmpty()) {
            Dialogs.showAlert(GuardDoseList.this, "Enter Number");
            helpercardnumberedittext.setError("");
            helpercardnumberedittext.setFocusable(true);
        } else {
            getStaffDetail(cardno);
            // The field is cleared right after the request is queued, so the typed number is not
            // kept for a second tap.
            GuardDoseList.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            helpercardnumberedittext.setText("");
        }
    }
}
