/*
 * Lets a guard pick a date and a shift, then fetches that day's in and out counts for guests,
 * vendors and helpers of the society. datefilter writes the chosen date into a TextView as
 * dd-MM-yyyy, and the spinner listener keeps the chosen shift label in shifttype. searchGo checks
 * both before getDetails sends them with the society id from shared preferences and fills a panel
 * that is made visible on success.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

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

public class DayReport extends BaseActivity {
    ArrayAdapter<String> dataAdapterspinner;
    TextView datesetestart;
    /**
     * shifttype starts empty and afterwards holds the selected spinner label; searchGo rejects
     * both the empty value and the Select Shift label.
     */
    String datesstart, shifttype = "", societyid = "";
    TextView title, reportdate,totalinguest,totaloutguest,totalinvendor, totaloutvendor, totalinhelper,totalouthelper;
    private List<String> shiftlist;
    /**
     * mYear, mMonth and mDay hold the date when onCreate ran and seed every picker opened by
     * datefilter; a pick does not update them, so the picker reopens on that day.
     */
    int mYear, mMonth, mDay, mHour, mMinute;
    Spinner spinner;
    LinearLayout iddata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_report);
        enableProfileIcon();

        datesetestart = (TextView)findViewById(R.id.dateseletedstart);
        totalinguest = (TextView)findViewById(R.id.totalinguest);
        totaloutguest = (TextView)findViewById(R.id.totaloutguest);
        reportdate = (TextView)findViewById(R.id.reportdate);
        iddata = (LinearLayout)findViewById(R.id.iddata);
        totalinvendor = (TextView)findViewById(R.id.totalinvendor);
        totaloutvendor = (TextView)findViewById(R.id.totaloutvendor);
        totalinhelper = (TextView)findViewById(R.id.totalinhelper);
        totalouthelper = (TextView)findViewById(R.id.totalouthelper);
        spinner = (Spinner)findViewById(R.id.sponnershift);
        shiftlist = new ArrayList<>();
        title = (TextView)findViewById(R.id.titleView);
        title.setText("Day Report");

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        societyid = GlobalMethods.getFromSharedPreferences(DayReport.this, "societyid");
        // Index 0 is a prompt label. The listener stores label text, so searchGo recognises the
        // prompt by the string Select Shift, and the request sends Day or Night as text.
        shiftlist.add("Select Shift");
        shiftlist.add("Day");
        shiftlist.add("Night");

        dataAdapterspinner = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, shiftlist);
        dataAdapterspinner.setDropDownViewResource(R.layout.spinneritem);
        spinner.setAdapter(dataAdapterspinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                shifttype = parentView.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

    }

    /**
     * Click handler that opens a picker with DialogTheme. The chosen date is only written to the
     * TextView, and searchGo reads it back from there.
     */
    public void datefilter(View view) {
        DatePickerDialog mdate = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    Calendar cal = Calendar.getInstance();
                    // monthOfYear is zero-based like Calendar's month, so it passes straight to
                    // cal.set; for example, dayOfMonth 5 with monthOfYear 2 formats as 05-03
                    // followed by the year.
                    cal.set(year, monthOfYear, dayOfMonth);
                    // With no locale given, SimpleDateFormat uses the device's default locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String currentTimeString = sdf.format(cal.getTime());
                    datesetestart.setText(currentTimeString);
                }
            }, mYear, mMonth, mDay);
        mdate.show();

    }

    /**
     * Click handler. The date is read from the TextView text, so it counts as missing only while
     * that text still equals Select Start Date, ignoring case; any other text passes, an empty one
     * included.
     */
    public void searchGo(View view) {
        datesstart = datesetestart.getText().toString();
        if(datesstart.equalsIgnoreCase("Select Start Date")){
            Dialogs.showAlert(DayReport.this,"Select Date");
        }else if(shifttype.equalsIgnoreCase("") || shifttype.equalsIgnoreCase("Select Shift")){
            Dialogs.showAlert(DayReport.this,"Select Shift");
        }else{
            getDetails();
        }
    }

    /**
     * Posts mod DAY_REPORT with data_arr holding society_id, report_date and report_shift, with
     * the date in the dd-MM-yyyy form shown on screen. Both callbacks dismiss the progress dialog.
     */
    private void getDetails() {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonData = new JSONObject();
        final CustomProgressDialog progressDialog = new CustomProgressDialog(DayReport.this);
        progressDialog.show();
        try {
            jsonObject.put("mod", "DAY_REPORT");
            jsonData.put("society_id", societyid);
            jsonData.put("report_date", datesstart);
            jsonData.put("report_shift", shifttype);
            jsonObject.put("data_arr", jsonData);

            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://guard-api.example/sapi/v3/society-report", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    progressDialog.dismiss();
                    try {
                        String status = jsonObject.optString("status");
                        // Only status 200 updates the screen. Any other status leaves the panel
                        // and the earlier figures as they were and shows no message.
                        if (status.equalsIgnoreCase("200")) {
                            iddata.setVisibility(View.VISIBLE);
                            // A missing data object throws into the catch below after iddata has
                            // already been made visible.
                            JSONObject joForm = jsonObject.optJSONObject("data").optJSONObject("success");
                            totalinguest.setText(joForm.optString("total_guest_in"));
                            // The shown period joins the reply's start_date and end_date with a
                            // dash instead of echoing the requested date.
                            reportdate.setText(joForm.optString("start_date")+" - "+joForm.optString("end_date"));
                            totaloutguest.setText(joForm.optString("total_guest_out"));
                            totalinvendor.setText(joForm.optString("total_vendor_in"));
                            totaloutvendor.setText(joForm.optString("total_vendor_out"));
                            totalinhelper.setText(joForm.optString("total_helper_in"));
                            totalouthelper.setText(joForm.optString("total_helper_out"));

                            // Writes the whole reply to the error log under the tag TAG.
                            Log.e("TAG", "onResponse: "+jsonObject);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressDialog.dismiss();
                    // Any Volley error, whatever its cause, shows the no-connection dialog.
                    Dialogs.showNoConnectionDialog(DayReport.this);
                }
            });
            queue.add(request);
        } catch (Exception e) {
        }
    }
    /**
     * Click handler that opens ProfileScreen.
     */
    public void openProfile(View view) {
        Intent profileIntent = new Intent(DayReport.this, ProfileScreen.class);
        startActivity(profileIntent);
    }

}
