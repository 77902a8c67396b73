/*
 * Lets a guard identify a helper, either by scanning a QR code with ScanQrScreen or by typing a
 * card number into a dialog. It then posts a HELPER_DETAIL request and fills the form, photo and
 * flat grid from the reply. Tapping a temperature chip writes Low, Normal or High into the
 * temperature field. Both check-in requests read that field along with the helper id that the
 * lookup stored in staff_id. A normal check-in (HELPER_GATE_IN) needs confirmation; a forced one
 * (HELPER_FOURCE_GATE_IN) is offered when the reply reports the helper as already in. A 200 reply
 * to either check-in opens MainActivity and finishes this screen; the society and guard ids are
 * read from shared preferences once, in onCreate.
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.shopview.smartsavanaguard.MainActivity;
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

public class HelperInActivity extends BaseActivity {

    private RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;

    private String warningcount;
    /**
     * Both status fields hold the raw check_in and gate_in strings from the latest HELPER_DETAIL
     * reply, and only that reply handler reads them.
     */
    private String gateinstatus;
    private String checkinstatus;
    /**
     * The scanned code does not come back through the result Intent; onActivityResult reads it
     * from the ScannedQRData preference after the scanner returns RESULT_OK.
     */
    private String scannedCodeTxt;
    private String temperature;


    /**
     * Tags the scanner launch so onActivityResult can tell its result apart; the same number is
     * also passed when MainActivity is started after a successful check-in.
     */
    private int QR_SCAN_REQUEST_CODE = 100;

    /**
     * staff_id starts as the staff_id preference, is set to "" at the start of each lookup and
     * becomes helper_id only on a 200 reply; both check-in requests send it. profileimages keeps
     * the photo URL of the latest 200 lookup for the zoom dialog.
     */
    private String societyid, guardid, staff_id, profileimages,
            intype, customer_id;


    /**
     * After each lookup reply exactly one of these is visible: checkinButton for a normal entry,
     * or checkinButtonForce when check_in or gate_in is "1".
     */
    private MaterialButton checkinButton,checkinButtonForce;


    /**
     * tempratureedit is written only by the three chips and read at send time by both check-in
     * requests as the temperature value.
     */
    private TextInputEditText staffname, staffmobile, staffprofession, staffvalidupto,
            staffaddressto, stafflastintime, tempratureedit;

private TextInputLayout satffnametextview,satffmobiletextview;

    private SimpleDraweeView staffimage;

    /**
     * Wraps the last in-time field; each lookup reply hides it, and only the "1" branches show it
     * again.
     */
    private TextInputLayout stafflastintimelay;
    /**
     * cAdapter is built over this same list object, so it must be changed in place and followed by
     * notifyDataSetChanged; replacing the reference would detach it from the grid.
     */
    private List<HelperFlatListModel> helperFlatListModels;
    private HelperListFlatAdapter cAdapter;
    TextView titileview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_helper_in);

        enableProfileIcon();

        // These ids are read once here and reused by every request, so a preference change made
        // while this screen is open is not seen until it is recreated.
        societyid = GlobalMethods.getFromSharedPreferences(HelperInActivity.this, "societyid");
        guardid = GlobalMethods.getFromSharedPreferences(HelperInActivity.this, "guard_id");
        staff_id = GlobalMethods.getFromSharedPreferences(HelperInActivity.this, "staff_id");
        Intent intent = getIntent();


        // Two columns, so the flats from a lookup fill the grid two per row.
        gridLayoutManager = new GridLayoutManager(this, 2);


        customer_id = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);

        tempratureedit = findViewById(R.id.stafftemprature);


        staffname = findViewById(R.id.staffname);
        staffmobile = findViewById(R.id.staffmobileNumber);
        staffaddressto = findViewById(R.id.staffto);
        staffprofession = findViewById(R.id.staffprofession);
        staffvalidupto = findViewById(R.id.staffvalidupto);


        staffimage = findViewById(R.id.staffimage);


        // Prefills the last in-time field with the device clock as day-month-year and a 24-hour
        // time, so 2:07:09 PM prints with hour 14; a lookup with check_in or gate_in "1"
        // overwrites it with last_check_in.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        stafflastintime = findViewById(R.id.stafflastintime);
        stafflastintime.setText(formattedDate);

        stafflastintimelay = findViewById(R.id.intimedate);


        checkinButton = findViewById(R.id.checkinButton);
        checkinButtonForce = findViewById(R.id.checkinButtonForce);

        satffnametextview=findViewById(R.id.satffnametextview);
        satffmobiletextview=findViewById(R.id.satffmobiletextview);

        titileview=findViewById(R.id.titleView);
        titileview.setText("Helper In");
        helperFlatListModels = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerviewflat);

        cAdapter = new HelperListFlatAdapter(this, helperFlatListModels);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        // The grid manager from above is the one attached, not mLayoutManager.
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(cAdapter);


        // The chips behave as a hand-made single choice: each click colours its own chip primary,
        // greys the other two and writes its label into the temperature field. Until one is tapped
        // the field keeps whatever the layout gave it, and that is what a check-in sends.
        Chip lowtemp = findViewById(R.id.lowtemp);
        Chip normaltemp = findViewById(R.id.normaltemp);
        Chip hightemp = findViewById(R.id.hightemp);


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
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a completed scan with this screen's request code triggers a lookup; a cancelled
        // scan leaves the form and staff_id as they were.
        if (resultCode == RESULT_OK && requestCode == QR_SCAN_REQUEST_CODE) {
            scannedCodeTxt = GlobalMethods.getFromSharedPreferences(HelperInActivity.this, "ScannedQRData");
            Log.e("", "onActivityResult: " + scannedCodeTxt);
            getStaffDetail(scannedCodeTxt);
        }
    }

    public void onScanCodeIn(View view) {

        // Started for a result so that the scanned code returns through onActivityResult and goes
        // on to getStaffDetail.
        Intent intent = new Intent(this, ScanQrScreen.class);
        startActivityForResult(intent, QR_SCAN_REQUEST_CODE);

    }


    /**
     * Looks up a helper by card number or scanned code and refreshes the form from the reply. The
     * body is mod HELPER_DETAIL with data_arr holding society_id and card_number. The key is also
     * saved as the searchkey preference before sending. Volley delivers the reply on the main
     * thread, so the listener updates views directly.
     */
    private void getStaffDetail(String searchkey) {

        final CustomProgressDialog progres = new CustomProgressDialog(this);
        JSONObject request = new JSONObject();

        JSONObject dataArr = new JSONObject();

        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        GlobalMethods.saveValueInSharedPreferences(HelperInActivity.this, "searchkey", searchkey);
        // The lookup response only appends flats, so the previous helper's flats are removed first.
        helperFlatListModels.clear();
        cAdapter.notifyDataSetChanged();
        // Emptied before sending, so a non-200 or failed lookup leaves no earlier helper's id for
        // a check-in to send.
        staff_id = "";

        try {
            request.put("mod", "HELPER_DETAIL");

            dataArr.put("society_id", societyid);
            dataArr.put("card_number", searchkey);

            request.put("data_arr", dataArr);

            RequestQueue requestQueue = getRequestQueue();

            CustomVolleyPostRequest customVolleyPostRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://gate.example/sapi/v3/society-helper", request, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    // Dismissed before parsing so the spinner closes even if reading the reply
                    // throws.
                    progressDialog.dismiss();
                    try {
                        progres.dismiss();

                        String status = response.optString("status");

                        // The status is read with optString, so a numeric 200 and the string "200"
                        // both match.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONObject dataobje = response.optJSONObject("data");

                            // The helper record sits at data.success, and each field is read with
                            // optString, so a missing key gives an empty string rather than an
                            // exception.
                            JSONObject obj = dataobje.optJSONObject("success");
                            Log.e("", "helperdetails: " + obj);


                            String helper_name = obj.optString("helper_name");
                            staff_id = obj.optString("helper_id");
                            String address = obj.optString("local_address");
                            String profession = obj.optString("helper_type_name");
                            String mobile = obj.optString("helper_mobile");
                            String valid = obj.optString("valid_upto");
                            profileimages = obj.optString("profile_image");
                            String lastin = obj.optString("last_check_in");
                            checkinstatus = obj.optString("check_in");
                            gateinstatus = obj.optString("gate_in");

                            getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                            // Resets the buttons and last-in row to the normal state before the
                            // switches, so a forced state left over from an earlier helper does
                            // not carry over.
                            checkinButton.setVisibility(View.VISIBLE);
                            checkinButtonForce.setVisibility(View.GONE);
                            stafflastintimelay.setVisibility(View.GONE);
                            // "1": show the last in-time and offer a forced check-in instead
                            switch (checkinstatus) {
                                // "0" only fills the form and photo and keeps the reset buttons.
                                case "0":
                                    staffname.setText(helper_name);
                                    staffmobile.setText(mobile);
                                    staffprofession.setText(profession);
                                    staffvalidupto.setText(valid);
                                    staffaddressto.setText(address);

                                    // SimpleDraweeView takes the URL string here and loads the
                                    // image itself.
                                    staffimage.setImageURI(profileimages);

                                    break;
                                case "1":

                                    staffname.setText(helper_name);
                                    staffmobile.setText(mobile);
                                    staffprofession.setText(profession);
                                    staffvalidupto.setText(valid);
                                    staffaddressto.setText(address);

                                    staffimage.setImageURI(profileimages);
                                    stafflastintime.setText(lastin);

                                    stafflastintimelay.setVisibility(View.VISIBLE);


                                    checkinButton.setVisibility(View.GONE);
                                    checkinButtonForce.setVisibility(View.VISIBLE);


                                    break;
                                default:
                                    break;
                            }
                            // A "1" in either check_in or gate_in hides the normal button and
                            // shows the forced one; otherwise the normal button, set above, stays.
                            // Values other than "0" and "1" leave the fields unfilled.
                            switch (gateinstatus) {
                                // The two switches combine: with check_in "1" and gate_in "0", the
                                // first switch shows the forced button and the last in-time. This
                                // "0" case then refills the same fields and leaves the buttons
                                // alone, so the forced state stays.
                                case "0":
                                    staffname.setText(helper_name);
                                    staffmobile.setText(mobile);
                                    staffprofession.setText(profession);
                                    staffvalidupto.setText(valid);
                                    staffaddressto.setText(address);

                                    staffimage.setImageURI(profileimages);

                                    break;
                                case "1":
                                    staffname.setText(helper_name);
                                    staffmobile.setText(mobile);
                                    staffprofession.setText(profession);
                                    staffvalidupto.setText(valid);
                                    staffaddressto.setText(address);

                                    staffimage.setImageURI(profileimages);
                                    stafflastintime.setText(lastin);

                                    stafflastintimelay.setVisibility(View.VISIBLE);

                                    checkinButton.setVisibility(View.GONE);
                                    checkinButtonForce.setVisibility(View.VISIBLE);

                                    break;
                                default:
                                    break;
                            }


                            // Each resident_flat entry becomes one grid cell holding full_address,
                            // notify_status and allow_status as strings.
                            JSONArray residentFlats = obj.optJSONArray("resident_flat");
                            for (int t = 0; t < residentFlats.length(); t++) {

                                JSONObject detail = residentFlats.optJSONObject(t);
                                Log.e("TAG", "onResponse: " + detail);
                                HelperFlatListModel helperFlatListModel = new HelperFlatListModel();

                                helperFlatListModel.setHelperflataddress(detail.optString("full_address"));
                                helperFlatListModel.setHelperdisplayflag(detail.optString("notify_status"));
                                helperFlatListModel.setHelperallowflag(detail.optString("allow_status"));


                                // contains() only drops a repeat if HelperFlatListModel defines
                                // equality.
                                if (!helperFlatListModels.contains(helperFlatListModel)) {
                                    helperFlatListModels.add(helperFlatListModel);
                                    // Refreshes the whole grid once per added flat, so three flats
                                    // cause three full refreshes.
                                    cAdapter.notifyDataSetChanged();
                                }

                            }


                        } else {
                            if (status.equals("406")) {

                            }

                        }
                        // Runs for every reply, 200 included: any status_message other than
                        // exactly "Success" is shown as an alert. A 200 with another message
                        // therefore fills the form and also alerts.
                        String status_message = response.optString("status_message");


                        if (!status_message.equals("Success")) {
                            Dialogs.showAlert(HelperInActivity.this, status_message);


                        }

                    } catch (Exception e) {
                        // Any exception while reading the reply is only printed, and fields
                        // already set before it stay as they are.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP failure only a generic alert is shown, and staff_id
                    // stays at the "" it was given before sending.
                    error.printStackTrace();
                    progressDialog.dismiss();

                    Dialogs.showAlert(HelperInActivity.this, "sorry");


                }
            });

            requestQueue.add(customVolleyPostRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }






    /**
     * The normal check-in asks for confirmation first; the forced path through onCheckInFoce posts
     * at once.
     */
    public void onCheckIn(View view) {

        callActionDialog();

    }

    private void callActionDialog() {

        // The AlertDialog comes back as the returned view's tag, and both button handlers below
        // use it to close the dialog.
        final View actionDialog = Dialogs.showActionDialog(HelperInActivity.this, "Confirm", "Are you sure to check in");

        final AlertDialog dialog = (AlertDialog) actionDialog.getTag();

        actionDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        actionDialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This sends the staff_id field, which holds the helper_id of the last lookup (empty
                // if it failed) or the value loaded from preferences if no lookup was made yet.
                checkInApi(staff_id);
                dialog.dismiss();

            }
        });


    }

    /**
     * Manual alternative to scanning. An empty entry shows an alert instead of sending a request,
     * and the dialog closes either way, so the guard must reopen it to try again.
     */
    public void onEnterCard(View view) {

        View dialogView;
        dialogView = View.inflate(this, R.layout.staffcardenter, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        MaterialButton button = (MaterialButton) dialogView.findViewById(R.id.okButton);

        final AppCompatEditText textcode = (AppCompatEditText) dialogView.findViewById(R.id.cardnumberstaff);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String cardnumber = textcode.getText().toString();
                if (cardnumber.equals("")) {
                    Dialogs.showAlert(HelperInActivity.this, "Please Enter Card Number");
                } else {
                    getStaffDetail(cardnumber);

                }
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }


    /**
     * Posts mod HELPER_GATE_IN with society_id, guard_id, the temperature text and the given
     * helper id. The temperature is read at send time, so a chip tapped after the lookup still
     * counts.
     */
    private void checkInApi(String staff_ids) {

        temperature = tempratureedit.getText().toString();
        final CustomProgressDialog progres = new CustomProgressDialog(this);
        JSONObject request = new JSONObject();

        JSONObject dataArr = new JSONObject();

        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();

        try {
            request.put("mod", "HELPER_GATE_IN");
            dataArr.put("society_id", societyid);
            dataArr.put("guard_id", guardid);
            dataArr.put("temperature", temperature);
            dataArr.put("helper_id", staff_ids);

            request.put("data_arr", dataArr);

            RequestQueue requestQueue = getRequestQueue();

            CustomVolleyPostRequest customVolleyPostRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://gate.example/sapi/v3/society-helper", request, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        progres.dismiss();

                        String status = response.optString("status");

                        // On 200 this opens MainActivity and closes this screen. Every other status
                        // shows its status_message.
                        if (response.optString("status").equalsIgnoreCase("200")) {

                            // finish() right after the launch removes this screen, so going back
                            // from MainActivity does not return here.
                            startActivityForResult(new Intent(HelperInActivity.this, MainActivity.class), QR_SCAN_REQUEST_CODE);
                            Toast.makeText(HelperInActivity.this, "SuccessFully In", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            String status_message = response.optString("status_message");
                            Dialogs.showAlert(HelperInActivity.this, status_message);
                        }

                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progressDialog.dismiss();
                    Dialogs.showAlert(HelperInActivity.this, "sorry");
                }
            });

            requestQueue.add(customVolleyPostRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the same body as checkInApi but with mod HELPER_FOURCE_GATE_IN, and it reads staff_id
     * from the field instead of taking a parameter.
     */
    private void checkInApiForce() {

        temperature = tempratureedit.getText().toString();

        final CustomProgressDialog progres = new CustomProgressDialog(this);
        JSONObject request = new JSONObject();

        JSONObject dataArr = new JSONObject();

        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();

        try {
            request.put("mod", "HELPER_FOURCE_GATE_IN");
            dataArr.put("helper_id", staff_id);
            dataArr.put("society_id", societyid);

            dataArr.put("guard_id", guardid);

            dataArr.put("temperature", temperature);


            request.put("data_arr", dataArr);

            RequestQueue requestQueue = getRequestQueue();

            CustomVolleyPostRequest customVolleyPostRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://gate.example/sapi/v3/society-helper", request, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        progres.dismiss();

                        // As with the normal check-in, success finishes this screen. Every non-200
                        // status, 407 included, shows the status_message.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONObject dataobje = response.optJSONObject("data");

                            JSONObject obj = dataobje.optJSONObject("success");


                            startActivityForResult(new Intent(HelperInActivity.this, MainActivity.class), QR_SCAN_REQUEST_CODE);
                            Toast.makeText(HelperInActivity.this, "SuccessFully In", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {

                            String status_message = response.optString("status_message");

                            Log.e("", "onResponse:  " + status_message + response);

                            Dialogs.showAlert(HelperInActivity.this, status_message);

                        }

                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progressDialog.dismiss();
                    Dialogs.showAlert(HelperInActivity.this, "sorry");
                }
            });

            requestQueue.add(customVolleyPostRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handler for the forced button; unlike onCheckIn it shows no confirmation dialog.
     */
    public void onCheckInFoce(View view) {

        checkInApiForce();
    }


    public void openProfile(View view) {
        Intent intent = new Intent(HelperInActivity.this, ProfileScreen.class);
        startActivity(intent);
    }

    /**
     * Shows the helper photo full size in a dialog, loaded with Glide from profileimages, which
     * holds the URL from the latest 200 lookup.
     */
    public void zoomphotoStaff(View view) {
        View dialogView;
        dialogView = View.inflate(this, R.layout.zoomimagedialoge, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();


        ImageView profile = (ImageView) dialogView.findViewById(R.id.profileimage);

        Glide.with(this).
                load(profileimages).into(profile);


        View okBtn = dialogView.findViewById(R.id.ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


    }
}
