/*
 * Looks up one helper by card number and records that helper's check-in at the gate. onCreate
 * reads the society, guard and staff ids from shared preferences and sets up the flat grid and the
 * temperature chips. It then passes the intent extra "strincardid" to getStaffDetail, which posts
 * a HELPER_DETAIL request. A 200 reply fills the text views, photo, flat list and vaccine icons
 * and stores helperid. onCheckIn requires helperid before checkInClick posts HELPER_CHECK_IN with
 * the chosen temperature label and remark, and both result dialogs set result 290 and finish the
 * activity when OK is tapped.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.HelperListFlatAdapter;
import in.shopview.smartsavanaguard.models.HelperFlatListModel;
import in.shopview.smartsavanaguard.models.User;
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

public class HelperCheckInActivity extends BaseActivity {




    /**
     * Starts as the "staff_id" preference and is overwritten with helper_id when the detail reply
     * arrives.
     */
    private String staff_id;
    private SimpleDraweeView staffimage;
    /**
     * Profile image URL from the detail reply, shared by staffimage and zoomphotoStaff; it stays
     * null until that reply is parsed.
     */
    private String profileimages;
    private TextInputEditText staffremark;
    private String staffremarkstring;
    private String societyid;
    private String guardid;
    GridLayoutManager gridLayoutManager;
    EditText helpercardnumberedittext;
    /**
     * Set only from helper_id in the detail reply and sent by checkInClick; onCheckIn refuses to
     * check in while it is null or empty.
     */
    private String helperid;
    /**
     * Raw check_in value from the detail reply, compared against "1" and "0".
     */
    private String checkinstatus;
    /**
     * Raw gate_in value from the detail reply; "0" makes getStaffDetail show a dialog that closes
     * the activity.
     */
    private String gateinstatus;
    private RecyclerView recyclerView;
    TextView helpernametextview;
    TextView helpertypetextview;
    TextView helpervalidytetview;
    TextView helpercardnumbertextview;
    TextView titileview;
    TextView helpermobiletextview;
    private ImageView dosefirsticon;
    private ImageView dosesecondicon;

    /**
     * Backing list owned by cAdapter, so each change to it must be followed by a notify call for
     * the grid to redraw.
     */
    private List<HelperFlatListModel> helperFlatListModels;
    private HelperListFlatAdapter cAdapter;
    private String temperature;
    /**
     * Holds the label of the selected chip ("Low", "Normal" or "High"), and checkInClick sends
     * that text as the temperature.
     */
    private TextInputEditText tempratureedit;
    private String customer_id;
    private String intype;
    private String warningcount;
    private String scannedCodeTxt;
    private int QR_SCAN_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_check_in);
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        guardid = GlobalMethods.getFromSharedPreferences(this, "guard_id");
        staff_id = GlobalMethods.getFromSharedPreferences(this, "staff_id");

        Intent intent = getIntent();
        // The column count is whatever HelperGateInActivity.calculateNoOfColumns returns for this
        // context and 150.0F.
        gridLayoutManager = new GridLayoutManager(HelperCheckInActivity.this, HelperGateInActivity.calculateNoOfColumns(HelperCheckInActivity.this, 150.0F));
        customer_id = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);
        enableProfileIcon();
        titileview = findViewById(R.id.titleView);
        titileview.setText("Helper Check In");
        helpernametextview = findViewById(R.id.helpernametextview);
        helpertypetextview= findViewById(R.id.helpertypetextview);
        helpervalidytetview = findViewById(R.id.helperValiditytextview);
        helpercardnumbertextview =  findViewById(R.id.helpercardnumbertextview);
        helpermobiletextview= findViewById(R.id.helpermobiletextview);
        staffremark = findViewById(R.id.staffremark);
        staffimage = findViewById(R.id.staffimage);
        helperFlatListModels = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerviewflat);
        tempratureedit = findViewById(R.id.stafftemprature);
        helpercardnumberedittext = findViewById(R.id.edittextcardnumber);
        dosefirsticon = findViewById(R.id.dosefirsticon);
        dosesecondicon = findViewById(R.id.dosesecondicon);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());

        cAdapter = new HelperListFlatAdapter(HelperCheckInActivity.this, helperFlatListModels);
        LinearLayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(getApplicationContext());

        // The grid manager is the one attached, so flats appear in columns rather than a single
        // list.
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(cAdapter);
        // The list is emptied and the adapter notified before the fetch, so the grid starts blank
        // and fills only from the reply.
        helperFlatListModels.clear();
        cAdapter.notifyDataSetChanged();
        // When the extra is missing, null is passed, and org.json's put with a null value leaves
        // card_number out of the request.
        getStaffDetail(intent.getStringExtra("strincardid"));
        Chip lowtemp = findViewById(R.id.lowtemp);
        Chip normaltemp = findViewById(R.id.normaltemp);
        Chip hightemp = findViewById(R.id.hightemp);
        // Normal is the default: it is highlighted and written into the field, so a check-in with
        // no chip tapped sends "Normal".
        normaltemp.setChipBackgroundColorResource(R.color.colorPrimary);
        lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
        hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
        tempratureedit.setText("Normal");

        // Each chip listener highlights its own chip, greys the other two and writes its label, so
        // only one chip looks selected at a time and the field always matches it.
        lowtemp.setOnClickListener(view -> {
            lowtemp.setChipBackgroundColorResource(R.color.colorPrimary);
            normaltemp.setChipBackgroundColorResource(R.color.colorLightGrey);
            hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
            tempratureedit.setText("Low");
        });

        normaltemp.setOnClickListener(view -> {
            normaltemp.setChipBackgroundColorResource(R.color.colorPrimary);
            lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
            hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
            tempratureedit.setText("Normal");
        });

        hightemp.setOnClickListener(view -> {
            hightemp.setChipBackgroundColorResource(R.color.colorPrimary);
            lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
            normaltemp.setChipBackgroundColorResource(R.color.colorLightGrey);
            tempratureedit.setText("High");
        });
    }

    /**
     * Opens ProfileScreen; the View parameter fits the click-handler signature and is not used.
     */
    public void openProfile(View view) {
        Intent intent = new Intent(HelperCheckInActivity.this, ProfileScreen.class);
        startActivity(intent);
    }

    /**
     * Shows profileimages enlarged in a dialog; OK only dismisses it and, unlike the result
     * dialogs, leaves the activity open.
     */
    public void zoomphotoStaff(View view) {

        View v = View.inflate(this, R.layout.zoomimagedialoge, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(HelperCheckInActivity.this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        builder.setView(v);
        final AlertDialog alertDialog = builder.create();
        // The window exists only after create(), so the transparent background is set between
        // create and show to let the inflated layout draw its own shape.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        ImageView profileImageView = v.findViewById(R.id.profileimage);
        Glide.with(HelperCheckInActivity.this)
                .load(profileimages)
                .into(profileImageView);
        v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();


            }
        });

    }

    /**
     * Fetches helper details for card strkey and fills the screen from the reply; it is the only
     * place helperid, profileimages and the flat list get set.
     */
    private void getStaffDetail(String strkey) {
        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(HelperCheckInActivity.this);
        JSONObject requestJson = new JSONObject();
        JSONObject request_data = new JSONObject();

        final String Url = "https://portal.example/sapi/v3/society-helper";
        final CustomProgressDialog customProgressDialog1 = new CustomProgressDialog(HelperCheckInActivity.this);
        customProgressDialog1.show();
        // The key is saved under "searchkey" before the request is sent, so it is stored even if
        // the request fails.
        GlobalMethods.saveValueInSharedPreferences(HelperCheckInActivity.this, "searchkey", strkey);
        try {
            // The body takes the form {"mod":"HELPER_DETAIL","data_arr":{"society_id":...,
            // "card_number":...}}.
            requestJson.put("mod", "HELPER_DETAIL");
            request_data.put("society_id", societyid);
            request_data.put("card_number", strkey);
            requestJson.put("data_arr", request_data);

            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest
                    jsonObjReq = new CustomVolleyPostRequest(Request.Method.POST,
                    Url, requestJson,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            // The progress dialog closes first on every reply, whether or not
                            // parsing succeeds.
                            customProgressDialog1.dismiss();
                            try {
                                customProgressDialog.dismiss();
                                JSONArray resident_flat;
                                String status = response.optString("status");
                                // Status is compared as the string "200", ignoring case; any other
                                // status skips all field parsing but still reaches the
                                // status_message check below.
                                if (response.optString("status").equalsIgnoreCase("200")) {
                                    JSONObject data = response.optJSONObject("data");
                                    // If data or success is absent, the next dereference throws
                                    // and the outer catch only prints the stack trace, so no views
                                    // are filled and no message dialog appears.
                                    JSONObject success = data.optJSONObject("success");
                                    Log.e("", "helperdetails: " + success);
                                    String helper_name = success.optString("helper_name");
                                    // Both fields take helper_id; helperid is the one checkInClick
                                    // sends and onCheckIn checks.
                                    staff_id = success.optString("helper_id");
                                    helperid = success.optString("helper_id");
                                    String card_number = success.optString("card_number");
                                    String local_address = success.optString("local_address");
                                    String helper_type_name = success.optString("helper_type_name");
                                    String helper_mobile = success.optString("helper_mobile");
                                    String valid_upto = success.optString("valid_upto");
                                    profileimages = success.optString("profile_image");
                                    String last_check_in = success.optString("last_check_in");
                                    checkinstatus = success.optString("check_in");
                                    gateinstatus = success.optString("gate_in");
                                    // A gate_in of "0" opens a dialog whose OK closes the activity
                                    // with result 290, while parsing carries on and fills the
                                    // details behind the dialog.
                                    if (gateinstatus.equalsIgnoreCase("0")) {
                                        dialoguefornotreg("Please Gate in First !");

                                    }
                                    closeKeyboard();
                                    HelperCheckInActivity.this.
                                            getWindow().
                                            setSoftInputMode(WindowManager.LayoutParams.
                                                    SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                    // Both cases set the same fields, so the views fill whenever
                                    // check_in is "0" or "1"; any other value, including "" when
                                    // the key is missing, skips this block.
                                    switch (checkinstatus) {
                                        case "1":
                                            helpernametextview.setText(helper_name);
                                            helpercardnumbertextview.setText("CARD NO :" + card_number);
                                            helpertypetextview.setText(helper_type_name);
                                            helpermobiletextview.setText(helper_mobile);
                                            helpervalidytetview.setText(valid_upto);
                                            staffimage.setImageURI(profileimages);
                                            break;

                                        case "0":
                                            helpernametextview.setText(helper_name);
                                            helpercardnumbertextview.setText("CARD NO :" + card_number);
                                            helpertypetextview.setText(helper_type_name);
                                            helpervalidytetview.setText(valid_upto);
                                            helpermobiletextview.setText(helper_mobile);
                                            staffimage.setImageURI(profileimages);
                                            break;
                                    }

                                    // Repeats the same fill for gate_in "0" or "1", so the details
                                    // still show when check_in holds some other value.
                                    switch (gateinstatus) {
                                        case "1":
                                            helpernametextview.setText(helper_name);
                                            helpercardnumbertextview.setText("CARD NO :" + card_number);
                                            helpertypetextview.setText(helper_type_name);
                                            helpervalidytetview.setText(valid_upto);
                                            helpermobiletextview.setText(helper_mobile);
                                            staffimage.setImageURI(profileimages);
                                            break;

                                        case "0":
                                            helpernametextview.setText(helper_name);
                                            helpercardnumbertextview.setText("CARD NO :" + card_number);
                                            helpertypetextview.setText(helper_type_name);
                                            helpervalidytetview.setText(valid_upto);
                                            helpermobiletextview.setText(helper_mobile);
                                            staffimage.setImageURI(profileimages);
                                            break;
                                    }


                                    // If resident_flat is absent this is null and no flats are
                                    // added.
                                    resident_flat = success.optJSONArray("resident_flat");

                                    // The null check in the loop condition covers a missing
                                    // resident_flat, and an empty array adds nothing.
                                    for (int i = 0; resident_flat != null && i < resident_flat.length(); i++) {
                                        JSONObject flat = resident_flat.optJSONObject(i);
                                        Log.e("TAG", "onResponse: " + flat);

                                        HelperFlatListModel helperFlatListModel = new HelperFlatListModel();
                                        helperFlatListModel.setHelperflataddress(flat.optString("full_address"));
                                        helperFlatListModel.setHelperdisplayflag(flat.optString("notify_status"));
                                        helperFlatListModel.setHelperallowflag(flat.optString("allow_status"));
                                        // The duplicate check depends on HelperFlatListModel's
                                        // equals, so how repeated flats are handled is decided
                                        // there.
                                        if (!helperFlatListModels.contains(helperFlatListModel)) {
                                            helperFlatListModels.add(helperFlatListModel);
                                            // The adapter is notified after each added flat, not
                                            // once after the loop.
                                            cAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    // If vaccine_list is missing, the first optString below
                                    // throws; the inner catch swallows it and both icons keep
                                    // their layout visibility.
                                    JSONObject vaccinedetail = success.optJSONObject("vaccine_list");
                                    Log.e("TAG", "vaccine_list: " + vaccinedetail);

                                    try {
                                        String first_vaccine_type = vaccinedetail.optString("first_vaccine_type");
                                        String second_vaccine_type = vaccinedetail.optString("second_vaccine_type");
                                        String first_reg_num = vaccinedetail.optString("first_reg_num");
                                        String first_vaccine_date = vaccinedetail.optString("first_vaccine_date");

                                        // optString returns "" for a missing key, so an icon shows
                                        // only when its type is non-empty; for example, a list
                                        // with only first_vaccine_type set shows the first icon
                                        // and hides the second.
                                        if (!first_vaccine_type.equalsIgnoreCase("")) {
                                            dosefirsticon.setVisibility(View.VISIBLE);
                                        } else {
                                            dosefirsticon.setVisibility(View.GONE);
                                        }
                                        if (!second_vaccine_type.equalsIgnoreCase("")) {
                                            dosesecondicon.setVisibility(View.VISIBLE);
                                        } else {
                                            dosesecondicon.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {

                                    }

                                } else if (status.equals("406")) {


                                }

                                // This check runs for every parsed reply, including 200: only the
                                // exact, case-sensitive "Success" skips the dialog, and any other
                                // text, "" when absent included, opens a dialog that finishes the
                                // activity.
                                String message = response.optString("status_message");
                                if (!message.equals("Success")) {

                                    dialoguefornotreg(message);

                                }


                            } catch (Exception e) {

                                e.printStackTrace();

                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // On a network error both progress dialogs close but no message
                            // appears, and the screen stays with whatever it showed before.
                            error.printStackTrace();
                            customProgressDialog.dismiss();
                            customProgressDialog1.dismiss();

                        }
                    }

            );
            queue.add(jsonObjReq);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keyboard is hidden only if some view has focus, because its window token is needed for
     * the call.
     */
    public void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Posts the check-in using helperid from the detail reply plus the temperature label and
     * remark, both read from their fields at the moment of the call.
     */
    private void checkInClick() {

        temperature = tempratureedit.getText().toString();
        staffremarkstring = staffremark.getText().toString();

        try {
            // The progress dialog blocks the screen until the reply or error callback dismisses
            // it.
            final ProgressDialog progressDialog = new ProgressDialog(HelperCheckInActivity.this);
            progressDialog.setMessage("Checking in");
            progressDialog.show();
            final String URL = "https://portal.example/sapi/v3/society-helper";
            JSONObject requestJson = new JSONObject();
            JSONObject request_data = new JSONObject();
            requestJson.put("mod", "HELPER_CHECK_IN");
            request_data.put("society_id", societyid);
            request_data.put("guard_id", guardid);
            request_data.put("helper_id", helperid);
            request_data.put("temperature", temperature);
            request_data.put("remark_comment", staffremarkstring);
            requestJson.put("data_arr", request_data);
            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest
                    jsonObjReq = new CustomVolleyPostRequest(Request.Method.POST,
                    URL, requestJson,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();
                            try {

                                String status = response.optString("status");
                                // Status "200" opens the Done dialog, and anything else shows
                                // status_message; both dialogs finish the activity with result 290
                                // on OK.
                                if (status.equalsIgnoreCase("200")) {
                                    dialogueforDone("Done");
                                } else {
                                    String message = response.optString("status_message");
                                    dialoguefornotreg(message);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The error path only dismisses the progress dialog, leaving the
                            // screen open so check-in can be tapped again.
                            progressDialog.dismiss();

                        }
                    }
            );
            queue.add(jsonObjReq);
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * Shows message in a dialog that ignores outside touches; OK dismisses it, sets result 290 and
     * finishes the activity, while Back cancels only the dialog because it is still cancelable.
     */
    public void dialoguefornotreg(String message) {

        View v = View.inflate(this, R.layout.dialoguefornotreglayout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(HelperCheckInActivity.this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        builder.setView(v);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        // This is applied after show(), so it takes effect on a dialog that is already visible.
        alertDialog.setCanceledOnTouchOutside(false);
        ImageView profileimagelocaltextview = v.findViewById(R.id.profileimage);
        TextView messagetextview = v.findViewById(R.id.messagetextview);
        messagetextview.setText(message);
        v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                setResult(290);
                finish();


            }
        });

    }


    /**
     * Same flow as dialoguefornotreg with the done layout: OK sets result 290 and finishes, so
     * callers see the same result code for success and for a server message.
     */
    public void dialogueforDone(String message) {

        View v = View.inflate(this, R.layout.dialoguefordonelayout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(HelperCheckInActivity.this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        builder.setView(v);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        ImageView profileimagelocaltextview = v.findViewById(R.id.profileimage);
        TextView messagetextview = v.findViewById(R.id.messagetextview);
        messagetextview.setText(message);
        v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                setResult(290);
                finish();


            }
        });

    }

    /**
     * Guards checkInClick so no request is sent before the detail reply has set a non-empty
     * helperid.
     */
    public void onCheckIn(View view) {
        if (helperid == null || helperid.isEmpty()) {
            Dialogs.showAlert(this, "Helper Id Not");
        } else {
            checkInClick();
        }
    }

  
}
