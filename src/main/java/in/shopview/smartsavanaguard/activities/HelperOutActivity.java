/*
 * Lets a gate guard look up a helper by card number and record that helper going out. The card
 * number comes either from ScanQrScreen, whose result onActivityResult reads from shared
 * preferences, or from the card-entry dialog in onEnterCard. Both paths call getStaffDetail, which
 * posts a HELPER_DETAIL request, fills the form and stores staff_id and profileimagess. onCheckOut
 * opens a confirmation whose Yes button calls checkOutApi with that staff_id, posting
 * HELPER_GATE_OUT with the society and guard ids loaded in onCreate. A lookup must therefore
 * succeed before check-out; otherwise Yes only shows an alert.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.shopview.smartsavanaguard.MainActivity;
import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import org.json.JSONObject;

public class HelperOutActivity extends BaseActivity {
    private String guardid;
    private String societyid;
    private String addressid;
    private String fulladdress;
    private String residentId;
    private String customer_id;
    String intype, scannedCodeTxt;
    /**
     * Request code for the scanner. checkOutApi also passes it when starting MainActivity, so a
     * RESULT_OK from there would reach the scan branch of onActivityResult too.
     */
    private int QR_SCAN_REQUEST_CODE = 100;
    private String societyName, staff_id;
    private TextInputEditText staffname, staffmobile, staffaddressto, staffprofession, staffvalidupto, stafflastintime;
    private SimpleDraweeView staffimage;
    private TextInputLayout satffnametextview, satffmobiletextview;
    private String profileimagess;
    TextView titileview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_out);
        enableProfileIcon();

        // These values are read once, here, from shared preferences. societyid and guardid are the
        // ones later sent in the requests, so a value stored after onCreate is not seen until the
        // activity is created again.
        fulladdress = GlobalMethods.getFromSharedPreferences(HelperOutActivity.this, "full_address");
        addressid = GlobalMethods.getFromSharedPreferences(HelperOutActivity.this, "address_id");
        societyName = GlobalMethods.getFromSharedPreferences(HelperOutActivity.this, "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(HelperOutActivity.this, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(HelperOutActivity.this, "residentId");
        guardid = GlobalMethods.getFromSharedPreferences(HelperOutActivity.this, "guard_id");
        customer_id = GlobalMethods.getCustomerField(HelperOutActivity.this, User.CUSTOMER_ID);
        Intent intent = getIntent();
        staffname = (TextInputEditText) findViewById(R.id.staffname);
        staffmobile = (TextInputEditText) findViewById(R.id.staffmobileNumber);
        staffaddressto = (TextInputEditText) findViewById(R.id.staffto);
        staffprofession = (TextInputEditText) findViewById(R.id.staffprofession);
        staffvalidupto = (TextInputEditText) findViewById(R.id.staffvalidupto);
        staffimage = (SimpleDraweeView) findViewById(R.id.staffimage);
        satffnametextview = (TextInputLayout) findViewById(R.id.satffnametextview);
        stafflastintime = (TextInputEditText) findViewById(R.id.stafflastintime);
        satffmobiletextview = (TextInputLayout) findViewById(R.id.satffmobiletextview);
        titileview = (TextView)findViewById(R.id.titleView);
        titileview.setText("Helper Out");

    }

    /**
     * Opens ScanQrScreen; its result comes back to onActivityResult under QR_SCAN_REQUEST_CODE.
     */
    public void onScanCodeOut(View view) {
        // Launch QR Scanner
        startActivityForResult(new Intent(HelperOutActivity.this, ScanQrScreen.class),
                QR_SCAN_REQUEST_CODE);
    }

    /**
     * Only opens the confirmation; whether a helper has been looked up is checked when Yes is
     * pressed.
     */
    public void onCheckOut(View view) {
        callActionDialog();
    }
    @Override
    protected void onActivityResult ( int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks are needed: a cancelled scan, or a result for any other request code, skips
        // the lookup.
        if (resultCode == Activity.RESULT_OK && requestCode == QR_SCAN_REQUEST_CODE) {
            // The scanned text is not taken from the data Intent but from the ScannedQRData
            // preference, so the lookup uses whatever value is stored there.
            scannedCodeTxt = GlobalMethods.getFromSharedPreferences(HelperOutActivity.this, "ScannedQRData");
            Log.e("", "onActivityResult: "+scannedCodeTxt);
            getStaffDetail(scannedCodeTxt);
        }
    }

        /**
         * Looks up one helper by card number, scanned or typed, within the current society, and
         * fills the form. staff_id is cleared first; it and profileimagess are set only on a "200" reply.
         */
        private void getStaffDetail(String searchkey){
            final CustomProgressDialog progres = new CustomProgressDialog(this);
            // The search key is also saved under searchkeya before the request goes out.
            GlobalMethods.saveValueInSharedPreferences(this,"searchkeya",searchkey);
            // Clearing it before the request means a failed, rejected or still-pending lookup
            // cannot leave an earlier helper's id for the Yes button to send.
            staff_id = null;
        String url = "https://backend.example/sapi/v3/society-helper";

        final JSONObject jsonObject = new JSONObject();
        JSONObject settingsObject = new JSONObject();

        final CustomProgressDialog progressDialoge = new CustomProgressDialog(this);
        progressDialoge.show();

        try {


            // The request body has the form
            // {"mod":"HELPER_DETAIL","data_arr":{"society_id":societyid,"card_number":searchkey}}.
            jsonObject.put("mod", "HELPER_DETAIL");
            settingsObject.put("society_id", societyid);
            settingsObject.put("card_number", searchkey);

            // submit data object

            jsonObject.put("data_arr", settingsObject);
            RequestQueue requestQueue = getRequestQueue();
            CustomVolleyPostRequest jsonObjectRequest = new CustomVolleyPostRequest(Request.Method.POST, url, jsonObject,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialoge.dismiss();
                            try {
                                progres.dismiss();
                                Log.e("TAG", "onResponse: " + response);

                                // optString yields an empty string when status is absent, so such
                                // a reply takes the else branch. A numeric 200 is turned into the
                                // text "200" and passes.
                                String status = response.optString("status");

                                if (status.equalsIgnoreCase("200")) {
                                    JSONObject jsonObject1 = response.optJSONObject("data");
                                    // If data or success is missing, a null is dereferenced here
                                    // or just below. The empty catch then ends the handler with
                                    // the form untouched and staff_id still null.
                                    JSONObject jsonObject2 = jsonObject1.optJSONObject("success");
                                    Log.e("", "onResponse: "+jsonObject2);

                                    String staff_name = jsonObject2.optString("helper_name");
                                    // Kept in a field because the confirmation dialog later sends
                                    // it. It is null until the latest lookup succeeds.
                                    staff_id = jsonObject2.optString("helper_id");
                                    String local_addresss = jsonObject2.optString("local_address");
                                    String helper_type = jsonObject2.optString("helper_type");
                                    String helper_mobile = jsonObject2.optString("helper_mobile");
                                    String valid_upto = jsonObject2.optString("valid_upto");
                                    String profile_image = jsonObject2.optString("profile_image");
                                    profileimagess = jsonObject2.optString("profile_image");

                                    // SimpleDraweeView loads the image from this URL string;
                                    // profileimagess keeps the same value for the zoom dialog.
                                    staffimage.setImageURI(profile_image);

                                    staffname.setText(staff_name);
                                    staffmobile.setText(helper_mobile);
                                    staffaddressto.setText(local_addresss);
                                    staffprofession.setText(helper_type);
                                    staffvalidupto.setText(valid_upto);
                                    stafflastintime.setText(jsonObject2.optString("last_check_in"));
                                    // Keeps the soft keyboard hidden once the form has been
                                    // filled.
                                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                } else {
                                    // A non-200 reply leaves the previous helper's details in the
                                    // form, but staff_id stays cleared, so check-out still
                                    // refuses.
                                    Dialogs.showAlert(HelperOutActivity.this, response.optString("status_message"));
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {


                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error both dialogs are closed and nothing else changes;
                    // staff_id remains null from the start of this lookup.
                    error.printStackTrace();
                    progres.dismiss();
                    progressDialoge.dismiss();
                }
            });
            // Volley delivers the reply later on the main thread, after getStaffDetail has
            // returned.
            requestQueue.add(jsonObjectRequest);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onEnterCard(View view) {
        // Builds a card-number dialog with a transparent window background. Its OK button either
        // starts a lookup or shows a warning, and closes the dialog in both cases.
        final View enterDialog = View.inflate(this,R.layout.staffcardenter,null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(enterDialog);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MaterialButton okButton = enterDialog.findViewById(R.id.okButton);
        final AppCompatEditText textcode = enterDialog.findViewById(R.id.cardnumberstaff);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String entercard = textcode.getText().toString();
                // Only an exactly empty field is rejected; input of spaces alone is sent to the
                // lookup as typed.
                if (entercard.equals("")) {
                    Dialogs.showAlert(HelperOutActivity.this, "Please Enter Card Number");
                } else {
                    getStaffDetail(entercard);

                }
                // The dialog closes even after the empty-input alert, so the guard must reopen it
                // to try again.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    private void callActionDialog() {
        // The AlertDialog is read back from the returned view's tag so that either button can
        // close it.
        final View view = Dialogs.showActionDialog(this, "Confirm", "Are You sure to CheckOut?");
        final AlertDialog alertDialog = (AlertDialog) view.getTag();

        // Cancel button
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // Yes Button
        view.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the helper id from the latest lookup, if it succeeded.
                if (staff_id == null) {
                    Dialogs.showAlert(HelperOutActivity.this, "Please Scan or Enter Card Number");
                } else {
                    checkOutApi(staff_id);
                }
                alertDialog.dismiss();
            }
        });


    }

    /**
     * Posts the gate-out for one helper. The staff_id parameter hides the field of the same name,
     * so only the passed value is sent.
     */
    private void checkOutApi(String staff_id) {
        final CustomProgressDialog progres = new CustomProgressDialog(this);

        String url = "https://backend.example/sapi/v3/society-helper";

        final JSONObject jsonObject = new JSONObject();
        JSONObject settingsObject = new JSONObject();

        final CustomProgressDialog progressDialoge = new CustomProgressDialog(this);
        progressDialoge.show();

        try {

            // The body has the form
            // {"mod":"HELPER_GATE_OUT","data_arr":{"society_id":societyid,"guard_id":guardid,"helper_id":staff_id}}.
            jsonObject.put("mod", "HELPER_GATE_OUT");
            settingsObject.put("society_id", societyid);
            settingsObject.put("guard_id", guardid);
            settingsObject.put("helper_id", staff_id);

            // submit data object

            jsonObject.put("data_arr", settingsObject);
            RequestQueue requestQueue = getRequestQueue();
            CustomVolleyPostRequest jsonObjectRequest = new CustomVolleyPostRequest(Request.Method.POST, url, jsonObject,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialoge.dismiss();
                            try {
                                progres.dismiss();

                                String status = response.optString("status");

                                // Only a "200" status counts as success; the success object is
                                // read just for the log line.
                                if (status.equalsIgnoreCase("200")) {
                                    JSONObject jsonObject1 = response.optJSONObject("data");
                                    JSONObject jsonObject2 = jsonObject1.optJSONObject("success");
                                    // On success MainActivity is opened and a toast is shown.
                                    startActivityForResult(new Intent(HelperOutActivity.this, MainActivity.class),
                                            QR_SCAN_REQUEST_CODE);
                                    Log.e("", "onResponse: "+jsonObject2+" d"+response);
                                    Toast.makeText(HelperOutActivity.this, "SuccessFully Out", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Any other status shows the server's status_message, which is
                                    // empty if the reply has none.
                                    String message = response.optString("status_message");
                                    Log.e("", "onResponse:  "+message+response);
                                    Dialogs.showAlert(HelperOutActivity.this, message);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {


                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the dialogs close and no message is shown to the guard.
                    error.printStackTrace();
                    progres.dismiss();
                    progressDialoge.dismiss();
                }
            });
            requestQueue.add(jsonObjectRequest);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public void openProfile(View view) {
        startActivity(new Intent(HelperOutActivity.this, ProfileScreen.class));

    }

    /**
     * Shows the helper's photo enlarged in a dialog with a transparent window, which its ok button
     * closes.
     */
    public void zoomphotoStaff(View view) {
        final View viewdialog = View.inflate(this,R.layout.zoomimagedialoge,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        builder.setView(viewdialog);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        ImageView imageView = viewdialog.findViewById(R.id.profileimage);

        Uri myUri = Uri.parse("https://backend.example//image//data//temp//1574496118650vendor_1332015dd8e7799f6f8.jpg");
        imageView.setImageURI(myUri);
        // profileimagess is set only by a successful lookup, so before one Glide is handed null.
        Glide.with(this).load(profileimagess).into(imageView);
        viewdialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }

}
