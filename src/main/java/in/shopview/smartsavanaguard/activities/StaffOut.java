/*
 * Lets the guard find a staff member, see their card details and check them out. A typed card
 * number and a scanned QR text both go through getStaffDetail, which fills the views and stores
 * staff_id and the photo URL. onCheckOut asks for confirmation, then checkOutApi sends the stored
 * staff_id and returns to the dashboard on success.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import in.shopview.smartsavanaguard.MainActivity;
import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import org.json.JSONObject;

/**
 * Staff out at the gate, the mirror of {@link StaffIn}: the staff member is looked up by a typed
 * card number or a scanned QR code (STAFF_DETAIL), and after confirmation STAFF_CHECK_OUT is sent
 * for the staff id found.
 */
public class StaffOut extends BaseActivity {
    /**
     * Request code for ScanQrScreen; onActivityResult acts only on this code, and only with
     * RESULT_OK.
     */
    private int QR_SCAN_REQUEST_CODE = 100;
    private String guardid, societyid;
    /**
     * Empty until a lookup succeeds, and onCheckOut refuses to go on while it is empty; a later
     * failed lookup leaves the previous value in place.
     */
    private String staff_id = "";
    /**
     * Photo URL from the last successful lookup, shown on the card and again in the zoom dialog.
     */
    private String profileimages;
    private SimpleDraweeView staffimage;
    TextView staffnametextview, stafftypetextview, staffvalidytetview, staffcardnumbertextview, staffmobiletextview;
    EditText staffcardnumberedittext;
    TextView titileview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_out);
        enableProfileIcon();
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        guardid = GlobalMethods.getFromSharedPreferences(this, "guard_id");
        staffimage = findViewById(R.id.staffimage);
        staffcardnumberedittext = findViewById(R.id.edittextcardnumber);
        staffnametextview = findViewById(R.id.helpernametextview);
        stafftypetextview = findViewById(R.id.helpertypetextview);
        staffvalidytetview = findViewById(R.id.helperValiditytextview);
        staffcardnumbertextview = findViewById(R.id.helpercardnumbertextview);
        staffmobiletextview = findViewById(R.id.helpermobiletextview);
        titileview = findViewById(R.id.titleView);
        titileview.setText("Staff Out");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == QR_SCAN_REQUEST_CODE) {
            // The scanned text is used as the search key, exactly as a typed card number is.
            getStaffDetail(GlobalMethods.getFromSharedPreferences(this, "ScannedQRData"));
        }
    }

    public void onScanCodeIn(View view) {
        startActivityForResult(new Intent(this, ScanQrScreen.class), QR_SCAN_REQUEST_CODE);
    }

    public void onEnterCard(View view) {
        String stringcard = staffcardnumberedittext.getText().toString();
        if (stringcard.isEmpty()) {
            Dialogs.showAlert(this, "Enter Card Number");
            staffcardnumberedittext.setError("");
        } else {
            getStaffDetail(stringcard);
            // Hides the soft keyboard once a lookup has been sent.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    private void getStaffDetail(String searchkey) {
        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        try {
            // The search key, whether typed or scanned, goes in the staff_id field; check-out
            // later sends the staff_id taken from the reply, not this key.
            JSONObject dataArr = new JSONObject().put("society_id", societyid).put("staff_id", searchkey);
            JSONObject body = new JSONObject().put("mod", "STAFF_DETAIL").put("data_arr", dataArr);
            getRequestQueue().add(new CustomVolleyPostRequest(Request.Method.POST,
                    "https://society-api.example/sapi/v3/society-staff", body, response -> {
                progressDialog.dismiss();
                if (response.optString("status").equalsIgnoreCase("200")) {
                    JSONObject success = response.optJSONObject("data").optJSONObject("success");
                    staff_id = success.optString("staff_id");
                    profileimages = success.optString("profile_image");
                    staffnametextview.setText(success.optString("staff_name"));
                    stafftypetextview.setText(success.optString("staff_type_name"));
                    staffvalidytetview.setText(success.optString("valid_upto"));
                    staffmobiletextview.setText(success.optString("staff_mobile"));
                    // The card-number view shows the staff_id from the reply, which is the value
                    // check-out will send.
                    staffcardnumbertextview.setText(staff_id);
                    staffimage.setImageURI(profileimages);
                } else {
                    Dialogs.showAlert(this, response.optString("status_message"));
                }
            }, error -> {
                progressDialog.dismiss();
                Dialogs.showAlert(this, "Network Error");
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCheckOut(View view) {
        if (staff_id.equalsIgnoreCase("")) {
            Dialogs.showAlert(this, "Enter Details");
            return;
        }
        // The action dialog's view carries its AlertDialog in its tag, and both buttons use it to
        // close the dialog.
        View dialog = Dialogs.showActionDialog(this, "Confirm", "Are you sure to check out");
        final AlertDialog alert = (AlertDialog) dialog.getTag();
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> alert.dismiss());
        dialog.findViewById(R.id.yes).setOnClickListener(v -> {
            // The check-out request is queued before the confirmation dialog closes; its own
            // progress dialog then stays up until the server answers.
            checkOutApi();
            alert.dismiss();
        });
    }

    private void checkOutApi() {
        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        try {
            JSONObject dataArr = new JSONObject().put("society_id", societyid).put("guard_id", guardid).put("staff_id", staff_id);
            JSONObject body = new JSONObject().put("mod", "STAFF_CHECK_OUT").put("data_arr", dataArr);
            getRequestQueue().add(new CustomVolleyPostRequest(Request.Method.POST,
                    "https://society-api.example/sapi/v3/society-staff", body, response -> {
                progressDialog.dismiss();
                if (response.optString("status").equalsIgnoreCase("200")) {
                    // On success the dashboard is started and this screen is finished, so Back
                    // does not lead to the staff member who was just checked out.
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    Dialogs.showAlert(this, response.optString("status_message"));
                }
            }, error -> {
                progressDialog.dismiss();
                Dialogs.showAlert(this, "Network Error");
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openProfile(View view) {
        startActivity(new Intent(this, ProfileScreen.class));
    }

    public void zoomphotoStaff(View view) {
        View dialogView = View.inflate(this, R.layout.zoomimagedialoge, null);
        // The transparent window background leaves only the dialog layout's own shape around the
        // zoomed photo.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.ThemeOverlay_AppCompat_Dialog_Alert).setView(dialogView).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Glide loads the same URL that the card showed through Fresco.
        Glide.with(this).load(profileimages).into((ImageView) dialogView.findViewById(R.id.profileimage));
        dialogView.findViewById(R.id.ok).setOnClickListener(v -> dialog.dismiss());
    }
}
