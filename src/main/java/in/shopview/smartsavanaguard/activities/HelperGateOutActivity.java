/*
 * Lets a guard look up a helper by a typed card number or a scanned QR code, show that helper's
 * details and linked flats, and then record the helper's gate-out. Both lookup paths clear the
 * flat list and call getStaffDetail, which posts a HELPER_DETAIL request and, on status "200",
 * fills the text views, photo and list and sets staff_id. onGateOut refuses to go on while
 * staff_id is empty; otherwise it asks for confirmation, and checkOutApi posts HELPER_GATE_OUT
 * with the society, guard and helper ids. After a successful gate-out, dismissing the done dialog
 * closes the screen; a failure shows the server's message and keeps the screen open for another
 * try.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.google.android.material.button.MaterialButton;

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

public class HelperGateOutActivity extends BaseActivity {

    private MaterialButton checkinButton, checkinButtonForce;
    GridLayoutManager gridLayoutManager;
    TextView helpernametextview, helpertypetextview, helpervalidytetview, helpercardnumbertextview, titileview, helpermobiletextview;
    private SimpleDraweeView staffimage;
    private String societyid, customer_id, guardid;
    private String scannedCodeTxt;
    /**
     * Backing list shared with cAdapter by reference, so clearing or adding here and then
     * notifying the adapter is how the flat grid is refreshed; each new lookup clears it first so
     * flats from the previous helper do not linger.
     */
    private List<HelperFlatListModel> helperFlatListModels;
    private HelperListFlatAdapter cAdapter;
    private RecyclerView recyclerView;
    EditText helpercardnumberedittext;
    /**
     * Matched in onActivityResult to tell the QR scanner's result apart from any other activity
     * result.
     */
    private int QR_SCAN_REQUEST_CODE = 100;
    /**
     * profileimages, checkinstatus and gateinstatus are overwritten by each successful lookup;
     * profileimages is also read later by zoomphotoStaff.
     */
    private String staff_id = "", profileimages, checkinstatus, gateinstatus, intype, temperature, warningcount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_gate_out);
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        guardid = GlobalMethods.getFromSharedPreferences(this, "guard_id");
        // staff_id starts as the stored "staff_id" value, is cleared by each lookup and set to
        // helper_id when it succeeds; onGateOut and the gate-out request use whatever it holds at
        // that moment.
        staff_id = GlobalMethods.getFromSharedPreferences(this, "staff_id");
        Intent intent = getIntent();
        // Column count comes from the screen width at 150dp per column, e.g. a 360dp-wide screen
        // gives 360 / 150 = 2.4, plus 0.5 is 2.9, truncated to 2 columns.
        gridLayoutManager = new GridLayoutManager(this, calculateNoOfColumns(this, 150));
        customer_id = GlobalMethods.getCustomerField(HelperGateOutActivity.this, User.CUSTOMER_ID);
        enableProfileIcon();
        titileview = findViewById(R.id.titleView);

        titileview.setText("Helper Gate Out");
        helpernametextview = findViewById(R.id.helpernametextview);
        helpertypetextview = findViewById(R.id.helpertypetextview);
        helpervalidytetview = findViewById(R.id.helperValiditytextview);
        helpercardnumbertextview = findViewById(R.id.helpercardnumbertextview);
        helpermobiletextview = findViewById(R.id.helpermobiletextview);
        staffimage = findViewById(R.id.staffimage);

        helperFlatListModels = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerviewflat);
        helpercardnumberedittext = findViewById(R.id.edittextcardnumber);
        checkinButton = findViewById(R.id.checkinButton);
        checkinButtonForce = findViewById(R.id.checkinButtonForce);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String timeinMillis = simpleDateFormat.format(calendar.getTime());
        cAdapter = new HelperListFlatAdapter(HelperGateOutActivity.this, helperFlatListModels);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        // The grid manager, not the linear one built above, is what lays out the flat cards.
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(cAdapter);


    }

    /**
     * Click handler for the manual card field: empty input only raises an alert and flags the
     * field, while any other text resets the flat list and starts a lookup with that text as the
     * card number.
     */
    public void onclickManualCard(View view) {
        String cardnumber = helpercardnumberedittext.getText().toString();
        if (cardnumber.isEmpty()) {
            Dialogs.showAlert(HelperGateOutActivity.this, "Enter Card NUmber");
            helpercardnumberedittext.setError("");
            helpercardnumberedittext.setFocusable(true);
        } else {
            helperFlatListModels.clear();
            cAdapter.notifyDataSetChanged();
            getStaffDetail(cardnumber);
        }

    }

    /**
     * Hides the soft keyboard through the window token of whichever view holds focus; with no
     * focused view it does nothing.
     */
    public void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Converts the pixel width to dp by dividing by density, then divides by the column width,
     * e.g. 1080px at density 3.0 is 360dp, and 360 / 180 = 2.0 rounds to 2 columns.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) { // For example columnWidthdp=180
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (screenWidthDp / columnWidthDp + 0.5); // +0.5 for correct rounding to int.
    }

    /**
     * Looks up a helper by card number and fills the screen from the reply. The key is saved under
     * "searchkey" in shared preferences, and the body is sent as
     * {"mod":"HELPER_DETAIL","data_arr":{"society_id","card_number"}}. The reply is handled on the
     * main thread by Volley's listener, so views are updated directly.
     */
    private void getStaffDetail(String searchKey) {
        final JSONObject jsonObject = new JSONObject();
        final JSONObject jsonObject1 = new JSONObject();
        final CustomProgressDialog progress = new CustomProgressDialog(this);
        progress.show();
        GlobalMethods.saveValueInSharedPreferences(this, "searchkey", searchKey);
        // Clearing staff_id before the request means a failed or rejected lookup leaves gate-out
        // blocked instead of reusing the previous helper's id.
        staff_id = "";
        try {
            jsonObject.put("mod", "HELPER_DETAIL");
            jsonObject1.put("society_id", societyid);
            jsonObject1.put("card_number", searchKey);
            jsonObject.put("data_arr", jsonObject1);
            // The request queue is shared across calls and stopped when the screen is destroyed.
            RequestQueue requestQueue = getRequestQueue();
            CustomVolleyPostRequest jsonObjectReq = new CustomVolleyPostRequest(Request.Method.POST, "https://app-server.example/sapi/v3/society-helper", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progress.dismiss();
                    try {
                        progress.dismiss();
                        String status = response.optString("status");
                        // Status is compared as the string "200", so a numeric or string status
                        // field both work through optString.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            // If "data" or "success" is missing, optJSONObject returns null and
                            // the next access throws; the catch below swallows it, so nothing is
                            // shown and no status alert appears.
                            JSONObject jsonObject3 = response.optJSONObject("data").optJSONObject("success");
                            Log.e("", "helperdetails: " + jsonObject3);
                            String helpername = jsonObject3.optString("helper_name");
                            // This is the only place staff_id becomes non-empty after a lookup,
                            // which is what unlocks onGateOut.
                            staff_id = jsonObject3.optString("helper_id");
                            String helpercard = jsonObject3.optString("card_number");
                            String localeaddress = jsonObject3.optString("local_address");
                            String helpertype = jsonObject3.optString("helper_type_name");
                            String helpermobile = jsonObject3.optString("helper_mobile");
                            String helpervalidyty = jsonObject3.optString("valid_upto");
                            profileimages = jsonObject3.optString("profile_image");
                            String lastcheckout = jsonObject3.optString("last_check_in");
                            checkinstatus = jsonObject3.optString("check_in");
                            gateinstatus = jsonObject3.optString("gate_in");
                            closeKeyboard();
                            helpernametextview.setText(helpername);
                            helpercardnumbertextview.setText("CARD NO :" + helpercard);
                            helpertypetextview.setText(helpertype);
                            helpervalidytetview.setText(helpervalidyty);
                            helpermobiletextview.setText(helpermobile);
                            // SimpleDraweeView loads the image from the URL string directly; the
                            // same string is kept in profileimages for the zoom dialog.
                            staffimage.setImageURI(profileimages);
                            // Keeps the keyboard from reopening once the result is on screen.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                            // When "resident_flat" is absent the loop throws, but the header views
                            // and staff_id have already been set, so gate-out still works while
                            // the flat grid stays empty and the status alert is skipped.
                            JSONArray jsonArray = jsonObject3.optJSONArray("resident_flat");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject4 = jsonArray.optJSONObject(i);
                                Log.e("TAG", "onResponse: " + jsonObject4);
                                HelperFlatListModel helperFlatListModel = new HelperFlatListModel();
                                helperFlatListModel.setHelperflataddress(jsonObject4.optString("full_address"));
                                helperFlatListModel.setHelperdisplayflag(jsonObject4.optString("notify_status"));
                                helperFlatListModel.setHelperallowflag(jsonObject4.optString("allow_status"));
                                // contains relies on HelperFlatListModel's equals, so duplicate
                                // flats are skipped only as far as that method treats them as
                                // equal.
                                if (!helperFlatListModels.contains(helperFlatListModel)) {
                                    helperFlatListModels.add(helperFlatListModel);
                                    // The adapter is notified after each added flat, so the grid
                                    // grows as the array is read.
                                    cAdapter.notifyDataSetChanged();
                                }

                            }
                        } else if (status.equals("406")) {

                        }
                        // Runs for every status: any message other than exactly "Success",
                        // including a missing one that optString turns into "", is shown as an
                        // alert, even on a "200" reply.
                        String status_message = response.optString("status_message");
                        if (!status_message.equals("Success")) {
                            Dialogs.showAlert(HelperGateOutActivity.this, status_message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure, whether no network, timeout or an HTTP error code, ends
                    // in the same no-connection dialog after the progress dialog is closed.
                    error.printStackTrace();
                    progress.dismiss();
                    Dialogs.showNoConnectionDialog(HelperGateOutActivity.this);
                }
            });
            requestQueue.add(jsonObjectReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a failed gate-out message in a custom layout; OK only dismisses it, so the guard stays
     * on this screen and can search again.
     */
    public void dialoguefornotreg(String messages) {
        View dialogtView = View.inflate(HelperGateOutActivity.this, R.layout.dialoguefornotreglayout, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(HelperGateOutActivity.this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        dialog.setView(dialogtView);
        final AlertDialog alertDialog = dialog.create();
        // A transparent window background lets the inflated layout's own shape and corners show
        // instead of the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        ImageView profileimages = dialogtView.findViewById(R.id.profileimage);
        TextView message = dialogtView.findViewById(R.id.messagetextview);


        message.setText(messages);
        dialogtView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });
    }

    /**
     * Shows the success message; OK both dismisses the dialog and finishes the activity, returning
     * to the previous screen.
     */
    public void dialogueforDone(String messages) {
        View dialogtView = View.inflate(HelperGateOutActivity.this, R.layout.dialoguefordonelayout, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(HelperGateOutActivity.this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        dialog.setView(dialogtView);
        final AlertDialog alertDialog = dialog.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        ImageView profileimages = dialogtView.findViewById(R.id.profileimage);
        TextView message = dialogtView.findViewById(R.id.messagetextview);


        message.setText(messages);
        dialogtView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                finish();

            }
        });
    }

    /**
     * Entry point for the gate-out button: with no helper loaded it only warns, otherwise it asks
     * for confirmation before any request is sent.
     */
    public void onGateOut(View view) {
        if (staff_id.equalsIgnoreCase("")) {
            Dialogs.showAlert(this, "Helper Detail Not Filled");
        } else {
            callActionDialog();
        }
    }

    private void callActionDialog() {
        // showActionDialog returns the dialog's view with the AlertDialog stored as its tag, which
        // is how the buttons below get a handle to dismiss it.
        View actionDialog = Dialogs.showActionDialog(this, "Confirm", "Are You sure to Gate Out?");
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
                // The request is queued before the dialog closes; checkOutApi builds its body from
                // the staff_id field, which holds the same value passed here.
                checkOutApi(staff_id);
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts {"mod":"HELPER_GATE_OUT","data_arr":{"society_id","guard_id","helper_id"}} and turns
     * the reply into either the done dialog or the failure dialog. Only progress1 is shown;
     * progress is dismissed alongside it but never displayed.
     */
    private void checkOutApi(String staffid) {
        final CustomProgressDialog progress = new CustomProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        final CustomProgressDialog progress1 = new CustomProgressDialog(this);
        progress1.show();
        try {
            jsonObject.put("mod","HELPER_GATE_OUT");
            jsonObject1.put("society_id", societyid);
            jsonObject1.put("guard_id", guardid);
            jsonObject1.put("helper_id", staff_id);
            jsonObject.put("data_arr", jsonObject1);
            RequestQueue requestQueue = getRequestQueue();
            CustomVolleyPostRequest jsonObjectReq = new CustomVolleyPostRequest(Request.Method.POST, "https://app-server.example/sapi/v3/society-helper", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progress1.dismiss();
                    try {
                        progress.dismiss();
                        // On "200" the success object is only logged and the done dialog closes
                        // the screen; any other status shows the server's status_message in the
                        // failure dialog.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            // If "data" or "success" is missing on a "200" reply, this line throws
                            // and the empty catch means neither dialog appears, though the
                            // progress dialog is already gone.
                            JSONObject jsonObject3 = response.optJSONObject("data").optJSONObject("success");
                            Log.e("", "onResponse: " + jsonObject3 + " d" + response);
                            dialogueforDone("Done");
                        } else {
                            String status_message = response.optString("status_message");
                            Log.e("", "onResponse:  " + status_message + response);
                            dialoguefornotreg(status_message);
                        }


                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progress.dismiss();
                    progress1.dismiss();
                    // A network or HTTP error leaves the screen and staff_id unchanged, so the
                    // guard can confirm again.
                    Dialogs.showAlert(HelperGateOutActivity.this, "Network Error");
                }
            });
            requestQueue.add(jsonObjectReq);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Opens the guard's profile screen on top of this one.
     */
    public void openProfile(View view) {
        startActivity(new Intent(this, ProfileScreen.class));
    }

    /**
     * Shows the current helper's photo enlarged in a dialog that OK dismisses; it has no check
     * that a lookup has happened.
     */
    public void zoomphotoStaff(View view) {

        View dialogtView = View.inflate(HelperGateOutActivity.this, R.layout.zoomimagedialoge, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(HelperGateOutActivity.this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        dialog.setView(dialogtView);
        final AlertDialog alertDialog = dialog.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        ImageView photoImage = dialogtView.findViewById(R.id.profileimage);
        Uri imageUri = Uri.parse("https://app-server.example//image//data//temp//1574496118650vendor_1332015dd8e7799f6f8.jpg");
        photoImage.setImageURI(imageUri);
        // profileimages is the image URL from the last lookup. It is null before any lookup.
        // Glide's load replaces the URI set just above.
        Glide.with(this).load(profileimages).into(photoImage);
        dialogtView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match, so a cancelled scan or another
        // activity's result leaves the screen as it is.
        if (resultCode == RESULT_OK && requestCode == QR_SCAN_REQUEST_CODE) {
            // The scanner hands back its text through shared preferences under "ScannedQRData"
            // rather than through the result intent, so it is read from there.
            scannedCodeTxt = GlobalMethods.getFromSharedPreferences(this, "ScannedQRData");
            Log.e("", "onActivityResult: " + scannedCodeTxt);
            helperFlatListModels.clear();
            cAdapter.notifyDataSetChanged();
            // A scanned code is looked up exactly like a typed card number.
            getStaffDetail(scannedCodeTxt);
        }
    }

    /**
     * Starts the QR scanner; its outcome arrives in onActivityResult under QR_SCAN_REQUEST_CODE.
     */
    public void onScanCodeIn(View view) {
        startActivityForResult(new Intent(this, ScanQrScreen.class), QR_SCAN_REQUEST_CODE);
    }

}
