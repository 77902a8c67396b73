/*
 * Runs a guard's helper gate-in screen. A card number typed in, or read back after a QR scan, is
 * posted as a HELPER_DETAIL lookup, and the reply fills the helper's profile views, vaccine icons
 * and a grid of resident flats, and stores the helper id in staff_id. The guard then picks a
 * temperature chip and checks the helper in, either through a confirmation dialog (HELPER_GATE_IN)
 * or directly through the force button (HELPER_FOURCE_GATE_IN). All three requests go to one
 * endpoint and differ only by their "mod" value. staff_id ties a lookup to the later check-in,
 * tempratureedit's text carries the chosen temperature, and after a "200" check-in reply the done
 * dialog's OK button clears the screen and staff_id for the next helper.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;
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

/**
 * Public methods taking a single View (onclickManualCard, onScanCodeIn, onGateCheckIn,
 * onGateCheckInFoce, zoomphotoStaff, openProfile) have the click-handler signature; none is
 * attached as a listener in this class's code.
 */
public class HelperGateInActivity extends BaseActivity {

    EditText helpercardnumberedittext;
    private ImageView dosefirsticon, dosesecondicon;
    Chip lowtemp, normaltemp, hightemp;
    /**
     * checkinstatus and gateinstatus hold the "check_in" and "gate_in" strings of the latest
     * lookup; a "0" in either switches the screen to the force button.
     */
    private String warningcount, checkinstatus, gateinstatus;
    private MaterialButton checkinButtonForce, checkinButton;
    private TextInputEditText tempratureedit;
    TextView helpernametextview, helpercardnumbertextview, helpermobiletextview, helpertypetextview, helpervalidytetview, titileview;
    private SimpleDraweeView staffimage;
    /**
     * profileimages keeps the latest lookup's "profile_image" so zoomphotoStaff can load it later;
     * it stays null until a lookup succeeds.
     */
    private String profileimages, societyid, guardid, intype, customer_id, temperature;
    GridLayoutManager gridLayoutManager;
    private String scannedCodeTxt;
    /**
     * Request code that onActivityResult matches to recognise the scanner's return.
     */
    private int QR_SCAN_REQUEST_CODE = 100;
    /**
     * Rows for the flat grid; the list is passed to cAdapter, and every change made to it here is
     * followed by notifyDataSetChanged.
     */
    private List<HelperFlatListModel> helperFlatListModels;
    private HelperListFlatAdapter cAdapter;
    private RecyclerView recyclerView;
    /**
     * Id of the helper that check-in sends; set by each successful lookup, emptied by the done
     * dialog, and onGateCheckIn refuses to proceed while it is "".
     */
    private String staff_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_gate_in);
        // Society and guard ids are read once here and go into the body of every request built
        // below.
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        guardid = GlobalMethods.getFromSharedPreferences(this, "guard_id");
        // staff_id starts as the stored "staff_id" preference, so before any lookup the
        // onGateCheckIn guard passes whenever that stored value is non-empty.
        staff_id = GlobalMethods.getFromSharedPreferences(this, "staff_id");
        Intent getValues = getIntent();
        // The column count comes from the screen width at 150 dp per column; a 411 dp wide screen
        // gives 411 / 150 + 0.5 = 3.24, so 3 columns.
        gridLayoutManager = new GridLayoutManager(this, calculateNoOfColumns(this, 150));
        customer_id = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);
        enableProfileIcon();
        titileview = (TextView) findViewById(R.id.titleView);
        titileview.setText("Helper Gate In");
        tempratureedit = findViewById(R.id.stafftemprature);
        helpernametextview = (TextView) findViewById(R.id.helpernametextview);
        helpertypetextview = (TextView) findViewById(R.id.helpertypetextview);
        helpervalidytetview = (TextView) findViewById(R.id.helperValiditytextview);
        helpercardnumbertextview = (TextView) findViewById(R.id.helpercardnumbertextview);
        helpermobiletextview = (TextView) findViewById(R.id.helpermobiletextview);
        staffimage = (SimpleDraweeView) findViewById(R.id.staffimage);
        helperFlatListModels = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerviewflat);
        helpercardnumberedittext = findViewById(R.id.edittextcardnumber);
        checkinButton = (MaterialButton) findViewById(R.id.checkinButton);
        checkinButtonForce = (MaterialButton) findViewById(R.id.checkinButtonForce);
        dosefirsticon = (ImageView) findViewById(R.id.dosefirsticon);
        dosesecondicon = (ImageView) findViewById(R.id.dosesecondicon);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String strDate = sdf.format(calendar.getTime());
        cAdapter = new HelperListFlatAdapter(this, helperFlatListModels);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(cAdapter);
        lowtemp = findViewById(R.id.lowtemp);
        normaltemp = findViewById(R.id.normaltemp);
        hightemp = findViewById(R.id.hightemp);
        // The three chips act as one single choice: the chosen chip gets colorPrimary, the other
        // two light grey, and its label is written into tempratureedit, whose text checkInApi and
        // checkInApiForce later send as "temperature". Normal is preselected.
        lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
        normaltemp.setChipBackgroundColorResource(R.color.colorPrimary);
        hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
        tempratureedit.setText("Normal");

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
     * Manual lookup: an empty field only raises an alert and marks the field in error. Otherwise
     * the flat grid is emptied first, because getStaffDetail only appends rows and would mix the
     * previous helper's flats with the new ones.
     */
    public void onclickManualCard(View view) {
        String cardNumber = helpercardnumberedittext.getText().toString();
        if (cardNumber.isEmpty()) {
            Dialogs.showAlert(HelperGateInActivity.this, "Enter Card Number");
            helpercardnumberedittext.setError("");
            helpercardnumberedittext.setFocusable(true);
        } else {
            helperFlatListModels.clear();
            cAdapter.notifyDataSetChanged();
            getStaffDetail(cardNumber);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Converts the screen width from pixels to dp (widthPixels / density), divides by the wanted
     * column width, and adds 0.5 before the int cast to round to the nearest column: 720 px at
     * density 2 is 360 dp, 360 / 150 = 2.4, plus 0.5 = 2.9, giving 2. A screen narrower than half
     * a column, under 75 dp here, yields 0.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        double screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (screenWidthDp / columnWidthDp + 0.5);
    }

    /**
     * Looks a helper up by card number or scanned code and fills the screen from the reply; the
     * caller must clear helperFlatListModels beforehand, since this method only adds rows.
     */
    private void getStaffDetail(String searchkey) {
        JSONObject obj = new JSONObject();
        JSONObject data_arr = new JSONObject();
        final CustomProgressDialog CustomProgressDialog = new CustomProgressDialog(HelperGateInActivity.this);
        CustomProgressDialog.show();
        // The key is stored under "searchkey" before the request is sent, so it is saved whether
        // or not the lookup succeeds.
        GlobalMethods.saveValueInSharedPreferences(this, "searchkey", searchkey);
        try {
            // Request body:
            // {"mod":"HELPER_DETAIL","data_arr":{"society_id":societyid,"card_number":searchkey}}.
            obj.put("mod", "HELPER_DETAIL");
            data_arr.put("society_id", societyid);
            data_arr.put("card_number", searchkey);
            obj.put("data_arr", data_arr);
            CustomVolleyPostRequest jsonReq = new CustomVolleyPostRequest(Request.Method.POST, "https://backend.example/sapi/v3/society-helper", obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    CustomProgressDialog.dismiss();
                    try {
                        CustomProgressDialog.dismiss();
                        String status = response.optString("status");
                        // optString turns a numeric status such as 200 into "200", so both a
                        // number and a string match here.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONObject object = response.optJSONObject("data");
                            // On "200" the helper record sits at data.success; if either object is
                            // missing, the following optString call throws and the outer catch
                            // only prints the trace, so no alert is shown.
                            JSONObject mesresponse = object.optJSONObject("success");
                            Log.e("", "helperdetails: " + mesresponse);
                            String helper_name = mesresponse.optString("helper_name");
                            // staff_id is replaced before any later step can throw, so a following
                            // check-in targets this helper even if the rest of this handler fails.
                            staff_id = mesresponse.optString("helper_id");
                            String card_number = mesresponse.optString("card_number");
                            String local_address = mesresponse.optString("local_address");
                            String helper_type = mesresponse.optString("helper_type_name");
                            String helper_mobile = mesresponse.optString("helper_mobile");
                            String valid_upto = mesresponse.optString("valid_upto");
                            profileimages = mesresponse.optString("profile_image");
                            String last_check_in = mesresponse.optString("last_check_in");
                            checkinstatus = mesresponse.optString("check_in");
                            gateinstatus = mesresponse.optString("gate_in");
                            // Emptying the input and hiding the keyboard leave the field ready for
                            // the next card.
                            helpercardnumberedittext.setText("");
                            closeKeyboard();
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            // Each lookup starts from the normal button; the two switches below
                            // may swap it for the force button.
                            checkinButton.setVisibility(View.VISIBLE);
                            checkinButtonForce.setVisibility(View.GONE);
                            // Both "1" and "0" fill the profile views and reset the chips to
                            // Normal; any other value, including "" for a missing field, leaves
                            // the views showing what they held before.
                            switch (checkinstatus) {
                                case "1":
                                    helpernametextview.setText(helper_name);
                                    helpercardnumbertextview.setText("CARD NO :" + card_number);
                                    helpertypetextview.setText(helper_type);
                                    helpervalidytetview.setText(valid_upto);
                                    helpermobiletextview.setText(helper_mobile);
                                    staffimage.setImageURI(profileimages);
                                    lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                                    normaltemp.setChipBackgroundColorResource(R.color.colorPrimary);
                                    hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                                    tempratureedit.setText("Normal");
                                    break;
                                case "0":
                                    helpernametextview.setText(helper_name);
                                    helpercardnumbertextview.setText("CARD NO :" + card_number);
                                    helpertypetextview.setText(helper_type);
                                    helpermobiletextview.setText(helper_mobile);
                                    helpervalidytetview.setText(valid_upto);
                                    staffimage.setImageURI(profileimages);
                                    // Each lookup shows checkinButton again before these switches,
                                    // so the force button stays only while the current helper has
                                    // a "0".
                                    checkinButton.setVisibility(View.GONE);
                                    checkinButtonForce.setVisibility(View.VISIBLE);
                                    lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                                    normaltemp.setChipBackgroundColorResource(R.color.colorPrimary);
                                    hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                                    tempratureedit.setText("Normal");
                                    break;
                            }

                            // Runs after the check_in switch and never shows checkinButton again,
                            // so the force button ends up visible when either check_in or gate_in
                            // is "0". For example, check_in "0" with gate_in "1" still shows only
                            // the force button.
                            switch (gateinstatus) {
                                case "1":
                                    helpernametextview.setText(helper_name);
                                    helpercardnumbertextview.setText("CARD NO :" + card_number);
                                    helpertypetextview.setText(helper_type);
                                    helpervalidytetview.setText(valid_upto);
                                    helpermobiletextview.setText(helper_mobile);
                                    staffimage.setImageURI(profileimages);
                                    lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                                    normaltemp.setChipBackgroundColorResource(R.color.colorPrimary);
                                    hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                                    tempratureedit.setText("Normal");
                                    break;
                                case "0":
                                    helpernametextview.setText(helper_name);
                                    helpercardnumbertextview.setText("CARD NO :" + card_number);
                                    helpertypetextview.setText(helper_type);
                                    helpervalidytetview.setText(valid_upto);
                                    helpermobiletextview.setText(helper_mobile);
                                    staffimage.setImageURI(profileimages);
                                    checkinButton.setVisibility(View.GONE);
                                    checkinButtonForce.setVisibility(View.VISIBLE);
                                    lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                                    normaltemp.setChipBackgroundColorResource(R.color.colorPrimary);
                                    hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                                    tempratureedit.setText("Normal");
                                    break;
                            }
                            // optString gives "" for a missing dose field. If "vaccine_list"
                            // itself is absent, the null object throws here and the empty catch
                            // leaves both icons hidden.
                            JSONObject vaccineObject = mesresponse.optJSONObject("vaccine_list");
                            // Both icons are hidden before the vaccine data is read, so a reply
                            // without it never keeps the previous helper's icons.
                            dosefirsticon.setVisibility(View.GONE);
                            dosesecondicon.setVisibility(View.GONE);
                            try {
                                String first_vaccine_type = vaccineObject.optString("first_vaccine_type");
                                String second_vaccine_type = vaccineObject.optString("second_vaccine_type");
                                String first_reg_num = vaccineObject.optString("first_reg_num");
                                String first_vaccine_date = vaccineObject.optString("first_vaccine_date");
                                // A non-empty vaccine type marks that dose as taken; the
                                // registration number and date read above do not affect the icons.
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
                            // optJSONArray returns null when "resident_flat" is absent; length()
                            // then throws, the outer catch prints the trace, and the
                            // status_message alert below is skipped.
                            JSONArray residentFlats = mesresponse.optJSONArray("resident_flat");
                            for (int v = 0; v < residentFlats.length(); v++) {
                                JSONObject data = residentFlats.optJSONObject(v);
                                HelperFlatListModel mModel = new HelperFlatListModel();
                                mModel.setHelperflataddress(data.optString("full_address"));
                                mModel.setHelperdisplayflag(data.optString("notify_status"));
                                mModel.setHelperallowflag(data.optString("allow_status"));
                                // Duplicate rows are skipped through List.contains, which relies
                                // on HelperFlatListModel's equals; notifyDataSetChanged runs after
                                // each added row.
                                if (!helperFlatListModels.contains(mModel)) {
                                    helperFlatListModels.add(mModel);
                                    cAdapter.notifyDataSetChanged();
                                }

                            }
                        } else if (status.equals("406")) {
                        }
                        // Runs for every status, "200" included: any status_message other than
                        // exactly "Success" (case-sensitive) is shown, so a reply without the
                        // field shows an empty alert.
                        String message = response.optString("status_message");
                        if (!message.equals("Success")) {
                            Dialogs.showAlert(HelperGateInActivity.this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    CustomProgressDialog.dismiss();
                    Dialogs.showAlert(HelperGateInActivity.this, "Network Error");
                }
            });
            // Each request goes to the screen's single Volley request queue.
            getRequestQueue().add(jsonReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard for whichever view has focus; with no focused view it does nothing.
     */
    public void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows not_reg_msg in a custom dialog whose window background is made transparent, so only
     * the inflated layout is drawn; OK just closes it and, unlike dialogueforDone, leaves the
     * screen as it was.
     */
    public void dialoguefornotreg(String not_reg_msg) {
        final LayoutInflater factory = LayoutInflater.from(this);
        final View dialogView = factory.inflate(R.layout.dialoguefornotreglayout, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);


        mBuilder.setView(dialogView);
        final AlertDialog alertDialog = mBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();


        final ImageView zoomsocityimage = dialogView.findViewById(R.id.profileimage);
        final TextView messagetextview = dialogView.findViewById(R.id.messagetextview);
        messagetextview.setText(not_reg_msg);
        View dialogButton = dialogView.findViewById(R.id.ok);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows message in the same kind of dialog, but its OK button also resets the whole screen for
     * the next helper.
     */
    public void dialogueforDone(String message) {
        final LayoutInflater factory = LayoutInflater.from(this);
        final View dialogView = factory.inflate(R.layout.dialoguefordonelayout, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);


        mBuilder.setView(dialogView);
        final AlertDialog alertDialog = mBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();


        final ImageView zoomsocityimage = dialogView.findViewById(R.id.profileimage);
        final TextView messagetextview = dialogView.findViewById(R.id.messagetextview);
        messagetextview.setText(message);
        View dialogButton = dialogView.findViewById(R.id.ok);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Clears every profile field, the flat grid and the temperature text. The chips
                // are first all greyed and then Normal is selected again below, so the final state
                // matches the screen as onCreate leaves it.
                helpernametextview.setText("");
                helpercardnumbertextview.setText("");
                helpertypetextview.setText("");
                helpermobiletextview.setText("");
                helpervalidytetview.setText("");
                staffimage.setImageURI("");
                tempratureedit.setText("");
                normaltemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                // staff_id is cleared too, so onGateCheckIn alerts until the next lookup.
                staff_id = "";
                helperFlatListModels.clear();
                cAdapter.notifyDataSetChanged();
                lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                normaltemp.setChipBackgroundColorResource(R.color.colorPrimary);
                hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                tempratureedit.setText("Normal");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the scanner request is handled; cancelled scans and other
        // request codes fall through.
        if (resultCode == RESULT_OK && requestCode == (QR_SCAN_REQUEST_CODE)) {
            // The scanned text is read from the "ScannedQRData" preference rather than the result
            // Intent, so the scanner screen must store it there before returning RESULT_OK.
            scannedCodeTxt = GlobalMethods.getFromSharedPreferences(this, "ScannedQRData");
            Log.e("", "onActivityResult: " + scannedCodeTxt);
            // Like onclickManualCard, this path clears helperFlatListModels before the lookup.
            helperFlatListModels.clear();
            cAdapter.notifyDataSetChanged();
            getStaffDetail(scannedCodeTxt);
        }
    }

    /**
     * Opens ScanQrScreen for a result under QR_SCAN_REQUEST_CODE, which onActivityResult then
     * handles.
     */
    public void onScanCodeIn(View view) {
        startActivityForResult(new Intent(this, ScanQrScreen.class), QR_SCAN_REQUEST_CODE);
    }

    /**
     * Asks for confirmation before a normal check-in; Dialogs.showActionDialog returns the
     * dialog's view with the AlertDialog stored as its tag, which is how the buttons here close
     * it.
     */
    private void callActionDialog() {
        final View actionDialogView = Dialogs.showActionDialog(HelperGateInActivity.this, "Confirm", "Are you sure to check in");
        final AlertDialog actionDialog = (AlertDialog) actionDialogView.getTag();
        actionDialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionDialog.dismiss();
            }
        });
        actionDialogView.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // staff_id is read when Yes is tapped, so it is the id from the lookup current at
                // that moment.
                checkInApi(staff_id);
                actionDialog.dismiss();
            }
        });
    }

    /**
     * Static helper that hides the keyboard for a given view's window; unlike closeKeyboard, the
     * caller passes that view.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sends HELPER_GATE_IN with the society, guard, temperature text and staff_ids as "helper_id".
     * Status "200" shows a toast and the resetting done dialog, "407" does nothing, and any other
     * status shows status_message in the not-registered dialog.
     */
    private void checkInApi(String staff_ids) {
        // The temperature sent is tempratureedit's current text, which the chips set to Low,
        // Normal or High.
        temperature = tempratureedit.getText().toString();
        // progres and the dialog shown below are both dismissed in each callback.
        CustomProgressDialog progres = new CustomProgressDialog(this);
        JSONObject obj = new JSONObject();
        JSONObject data_arr = new JSONObject();

        final CustomProgressDialog CustomProgressDialog = new CustomProgressDialog(HelperGateInActivity.this);
        CustomProgressDialog.show();
        try {
            obj.put("mod", "HELPER_GATE_IN");
            data_arr.put("society_id", societyid);
            data_arr.put("guard_id", guardid);
            data_arr.put("temperature", temperature);
            data_arr.put("helper_id", staff_ids);


            obj.put("data_arr", data_arr);
            CustomVolleyPostRequest jsonReq = new CustomVolleyPostRequest(Request.Method.POST, "https://backend.example/sapi/v3/society-helper", obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    CustomProgressDialog.dismiss();
                    try {
                        progres.dismiss();
                        String status = response.optString("status");
                        String message = response.optString("status_message");
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            Toast.makeText(HelperGateInActivity.this, "SuccessFully In", Toast.LENGTH_SHORT).show();
                            dialogueforDone("Done");
                        } else if (status.equals("407")) {
                        } else {
                            dialoguefornotreg(message);
                        }
                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                // Here a network failure only closes the dialogs; no alert is shown, unlike the
                // lookup and the forced check-in.
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progres.dismiss();
                    CustomProgressDialog.dismiss();
                }
            });
            getRequestQueue().add(jsonReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forced check-in: posts HELPER_FOURCE_GATE_IN for the current staff_id with society, guard
     * and temperature; no confirmation or empty-id check comes first.
     */
    private void checkInApiForce() {
        temperature = tempratureedit.getText().toString();
        CustomProgressDialog progres = new CustomProgressDialog(this);
        JSONObject obj = new JSONObject();
        JSONObject data_arr = new JSONObject();
        final CustomProgressDialog CustomProgressDialog = new CustomProgressDialog(HelperGateInActivity.this);
        CustomProgressDialog.show();
        try {
            obj.put("mod", "HELPER_FOURCE_GATE_IN");
            data_arr.put("helper_id", staff_id);
            data_arr.put("society_id", societyid);
            data_arr.put("guard_id", guardid);
            data_arr.put("temperature", temperature);
            obj.put("data_arr", data_arr);
            CustomVolleyPostRequest jsonReq = new CustomVolleyPostRequest(Request.Method.POST, "https://backend.example/sapi/v3/society-helper", obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    CustomProgressDialog.dismiss();
                    try {
                        progres.dismiss();
                        // On "200" a toast and the resetting done dialog follow; every other
                        // status, "407" included, shows status_message in the not-registered
                        // dialog.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            // If "data" is missing, the next line throws and the empty catch skips
                            // both the toast and the done dialog.
                            JSONObject object = response.optJSONObject("data");
                            JSONObject mesresponse = object.optJSONObject("success");
                            Toast.makeText(HelperGateInActivity.this, "Successfully In", Toast.LENGTH_SHORT).show();
                            dialogueforDone("Done");
                        } else {
                            String message = response.optString("status_message");
                            String not_reg_msg = message;
                            Log.e("", "onResponse:  " + not_reg_msg + response);
                            dialoguefornotreg(not_reg_msg);
                        }
                    } catch (Exception e) {
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progres.dismiss();
                    CustomProgressDialog.dismiss();
                    Dialogs.showAlert(HelperGateInActivity.this, "Network Error");
                }
            });
            getRequestQueue().add(jsonReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handler for the force button, which getStaffDetail shows only when the looked-up helper has
     * a "0" status.
     */
    public void onGateCheckInFoce(View view) {
        checkInApiForce();
    }

    public void openProfile(View view) {
        startActivity(new Intent(this, ProfileScreen.class));
    }

    /**
     * Shows the helper's photo large in a dialog; Glide loads profileimages from the latest
     * successful lookup, which is null before any lookup.
     */
    public void zoomphotoStaff(View view) {
        final LayoutInflater factory = LayoutInflater.from(this);
        final View dialogView = factory.inflate(R.layout.zoomimagedialoge, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);

        mBuilder.setView(dialogView);
        final AlertDialog alertDialog = mBuilder.create();

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        final ImageView zoomsocityimage = dialogView.findViewById(R.id.profileimage);
        Glide.with(this).load(profileimages).into(zoomsocityimage);
        View dialogButton = dialogView.findViewById(R.id.ok);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * These lifecycle overrides only call through to BaseActivity.
     */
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

    /**
     * Normal check-in is offered only once staff_id holds an id; otherwise a "Helper Detail Not
     * Filled" alert appears and no dialog or request follows.
     */
    public void onGateCheckIn(View view) {
        if (staff_id.equalsIgnoreCase("")) {
            Dialogs.showAlert(HelperGateInActivity.this, "Helper Detail Not Filled");
        } else {
            callActionDialog();
        }
    }
}
