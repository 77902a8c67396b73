/*
 * Records a vendor's arrival at the gate and posts it to the backend as a visitor pass. onCreate
 * reads the society, guard and location-group IDs from shared preferences, and for location group
 * "1" it fixes the tower to the group's name. getAllViewId binds the views, wires the chip and
 * card groups that fill text fields or set selection fields, and opens the camera right away.
 * Submitting runs onVenderDetail to validate and stamp times; if a photo was taken, getImageId
 * uploads it first and its success callback calls onVenderDetailfinal, which builds the
 * CREATE_VISITOR_PASS body for submitVenderDetail. fetchDetails prefills the form from a lookup by
 * mobile number.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorFormActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    private TextInputEditText venderName;
    private TextInputEditText venderAddress;
    private TextInputEditText venderContactNo;
    private TextInputEditText venderVehicleNo;
    private TextInputEditText flatNo;
    private TextInputEditText towerNo;
    private TextInputEditText venderDetail;
    private TextInputEditText remarkedit;
    private TextInputEditText purpose;
    private TextInputEditText gatepass;
    /**
     * Starts as the empty string, which marks "not yet set". The focus listener and onVenderDetail
     * both test for that value, so the first time wins and later focus changes keep it.
     */
    String entry_start = "";
    /**
     * Set only after validation passes, in the same dd-MM-yyyy HH:mm:ss format as entry_start.
     */
    String entry_end;
    private Spinner venderVehicleType;
    private Spinner towerspinner;
    private ArrayAdapter<String> dataAdapter;
    private ImageView venderImg;
    /**
     * Base64 JPEG of the latest captured or picked photo. It stays empty while there is no photo,
     * and onVenderDetail then skips the upload step.
     */
    private String venderImge = "";
    private BottomSheetDialog uploadBottomSheetDialog;
    private static final int CAMERA_PIC_REQUEST = 100;
    private static final int REQUEST_IMAGE = 1234;
    /**
     * Filled from the upload response in getImageId. If no photo was taken it stays null, and
     * Android's JSONObject.put drops a key whose value is null, so visitor_image is left out of
     * the pass.
     */
    private String image_id;
    private String societyid, guardid, location_group_id;
    private String customer_Id;
    MaterialButton vendorsubmitbtn;
    private TextInputEditText guestTower;
    CardView caricon, bikeicon, cycleicon, othericon, palmicon, towermarket, towerT, towerB;
    /**
     * Set to lowercase "car", "bike", "cycle" or "other" by the four vehicle cards, or to the
     * spinner's text in onItemSelected. It remains null until one of them runs.
     */
    private String vehicleType;
    private TextView scannedCode;
    TextInputLayout venderFlattextlayout;
    private String location_group_id_name;
    private Chip faridabad, othercity, amazon,myntra,flipkart,zomato,swiggy,otherswiggy, noida, delhi, gurugram, ballabgarh;
    private Button fetch;
    private Chip lowtemp, normaltemp, hightemp, chipdl,chiphr,chiprj,chipch,chipup;
    private Chip courier,food,service,pickup,drop,otherdrop;
    private TextInputEditText guesttempEditText,guestvehicleEditTextfirst;
    TextInputEditText guestwhereAddressEditText;
    LinearLayout wheretowersellinear;
    TextInputLayout textILutwhereshowtn;

    /**
     * Kept distinct from CAMERA_PIC_REQUEST (100) and REQUEST_IMAGE (1234) so onActivityResult can
     * tell which screen returned.
     */
    private int QR_SCAN_REQUEST_CODE = 101;
    private String scannedCodeTxt;
    private boolean passTagged = false;
    /**
     * "1" when the location group is "1" and "0" otherwise, decided once in onCreate.
     */
    private String checkin_flag;
    private String temptype;
    private TextView passStatus;
    TextView titileview;
    private TextView titleView;
    /**
     * Tower prefix from the chosen card ("T", "B", "Market" or "Palms"), or the group name for
     * group "1". onVenderDetailfinal joins it with the typed tower text.
     */
    private String towerselelee;
    String[] country = {"India", "USA", "China", "Japan", "Other"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vender_detail);

        enableProfileIcon();
        // Must run before the branch below, because it binds wheretowersellinear,
        // textILutwhereshowtn and guestwhereAddressEditText, which the branch uses. It also starts
        // the camera, so capture opens as the form appears.
        getAllViewId();


        // These IDs are read once here and reused in every request body. location_group_id is
        // dereferenced with no null check, so the preference has to be present.
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        guardid = GlobalMethods.getFromSharedPreferences(this, "guard_id");
        location_group_id_name = GlobalMethods.getFromSharedPreferences(this, "location_group_id_name");
        location_group_id = GlobalMethods.getFromSharedPreferences(this, "location_group_id");
        // For group "1" the tower card row is hidden and the group name is shown in a text field;
        // tower_name is sent as the group name without change.
        if (location_group_id.equalsIgnoreCase("1")) {
            towerselelee = location_group_id_name;
            wheretowersellinear.setVisibility(View.GONE);
            textILutwhereshowtn.setVisibility(View.VISIBLE);
            guestwhereAddressEditText.setText(location_group_id_name);

            checkin_flag = "1";
        } else {
            wheretowersellinear.setVisibility(View.VISIBLE);
            textILutwhereshowtn.setVisibility(View.GONE);
            checkin_flag = "0";
        }

    }

    /**
     * Binds every input and registers all click and focus handlers. Each chip group follows one
     * pattern: a clear method greys the whole group, then the tapped chip turns colorPrimary and
     * writes its label into the matching text field. The field keeps that text, and the guard can
     * still edit it before submit.
     */
    private void getAllViewId() {
        venderName = findViewById(R.id.venderNameEditText);
        venderAddress = findViewById(R.id.venderAddressEditText);
        venderContactNo = findViewById(R.id.venderContactNo);
        // entry_start is the time the guard began entering this visitor, taken when the contact
        // field first gains focus, or on submit if it never did. The pattern uses HH, the 24-hour
        // clock, so 2:05 pm is written "14:05:00".
        venderContactNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (entry_start.equalsIgnoreCase("")) {
                        entry_start = String.valueOf(DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date()));
                        Log.e("TAG", "getAllViewId: " + entry_start);
                    }

                }
            }
        });
        remarkedit = findViewById(R.id.guesremarkEditText);
        venderVehicleType = findViewById(R.id.venderVehcleType);
        venderVehicleNo = findViewById(R.id.venderVehicleEditText);
        flatNo = findViewById(R.id.venderFlatEditText);
        towerNo = findViewById(R.id.venderTowerEditText);
        venderFlattextlayout = findViewById(R.id.venderFlat);
        venderDetail = findViewById(R.id.venderDetailEditText);
        purpose = findViewById(R.id.venderPurposeEdittext);
        venderImg = findViewById(R.id.venderImg);
        venderImg = findViewById(R.id.venderImg);
        vendorsubmitbtn = findViewById(R.id.vendorsubmitbtn);
        guestTower = findViewById(R.id.guestTower);
        scannedCode = findViewById(R.id.scannedCode);
        guesttempEditText = findViewById(R.id.guesttempEditText);
        // The activity sets its own header text instead of taking it from the layout.
        titileview = findViewById(R.id.titleView);
        titileview.setText("Vendor In");


        caricon = findViewById(R.id.caricon);
        bikeicon = findViewById(R.id.bikeicon);
        cycleicon = findViewById(R.id.cycleicon);
        othericon = findViewById(R.id.othericon);
        othercity = findViewById(R.id.othercity);
        faridabad = findViewById(R.id.faridabad);
        delhi = findViewById(R.id.delhi);
        noida = findViewById(R.id.noida);
        gurugram = findViewById(R.id.gurugram);
        ballabgarh = findViewById(R.id.ballabgarh);
        fetch = findViewById(R.id.fetch);

        lowtemp = findViewById(R.id.lowtemp);
        normaltemp = findViewById(R.id.normaltemp);
        hightemp = findViewById(R.id.hightemp);

        amazon=findViewById(R.id.amazon);
        myntra=findViewById(R.id.myntra);
        flipkart=findViewById(R.id.flipkart);
        zomato=findViewById(R.id.zomato);
        swiggy=findViewById(R.id.swiggy);
        otherswiggy = findViewById(R.id.otherswiggy);

        courier=findViewById(R.id.courier);
        food=findViewById(R.id.food);
        service=findViewById(R.id.service);
        pickup=findViewById(R.id.pickup);
        drop=findViewById(R.id.drop);
        otherdrop = findViewById(R.id.otherdrop);

        wheretowersellinear = findViewById(R.id.towernamelist);
        textILutwhereshowtn = findViewById(R.id.guestwhereAddress);
        guestwhereAddressEditText = findViewById(R.id.guestwhereAddressEditText);
        guestvehicleEditTextfirst = findViewById(R.id.guestvehicleEditTextfirst);

        chiphr = findViewById(R.id.chiphr);
        chipch = findViewById(R.id.chipch);
        chipdl = findViewById(R.id.chipdl);
        chiprj = findViewById(R.id.chiprj);
        chipup = findViewById(R.id.chipup);

        // Vehicle state chips. clearStateChips greys all five before the tapped one is
        // highlighted, so only one shows as chosen. The prefix sits in its own field and is joined
        // with the rest at submit, e.g. "HR" + "26AB1234" gives "HR26AB1234".
        chiphr.setOnClickListener(v -> {
            clearStateChips();
            chiphr.setChipBackgroundColorResource(R.color.colorPrimary);
            guestvehicleEditTextfirst.setText("HR");
            venderVehicleNo.setFocusable(true);
        });
        chipch.setOnClickListener(v -> {
            clearStateChips();
            chipch.setChipBackgroundColorResource(R.color.colorPrimary);
            guestvehicleEditTextfirst.setText("CH");
            venderVehicleNo.setFocusable(true);
        });
        chipdl.setOnClickListener(v -> {
            clearStateChips();
            chipdl.setChipBackgroundColorResource(R.color.colorPrimary);
            guestvehicleEditTextfirst.setText("DL");
            venderVehicleNo.setFocusable(true);
        });
        chiprj.setOnClickListener(v -> {
            clearStateChips();
            chiprj.setChipBackgroundColorResource(R.color.colorPrimary);
            guestvehicleEditTextfirst.setText("RJ");
            venderVehicleNo.setFocusable(true);
        });
        chipup.setOnClickListener(v -> {
            clearStateChips();
            chipup.setChipBackgroundColorResource(R.color.colorPrimary);
            guestvehicleEditTextfirst.setText("UP");
            venderVehicleNo.setFocusable(true);
        });

        // Temperature chips write a label into guesttempEditText, which is sent as "temperature".
        // clearTemperatureChips keeps only one chip highlighted.
        lowtemp.setOnClickListener(v -> {
            clearTemperatureChips();
            lowtemp.setChipBackgroundColorResource(R.color.colorPrimary);
            guesttempEditText.setText("Low");
        });
        normaltemp.setOnClickListener(v -> {
            clearTemperatureChips();
            normaltemp.setChipBackgroundColorResource(R.color.colorPrimary);
            guesttempEditText.setText("Normal");

        });
        hightemp.setOnClickListener(v -> {
            clearTemperatureChips();
            hightemp.setChipBackgroundColorResource(R.color.colorPrimary);
            guesttempEditText.setText("High");

        });


        // City chips fill the address field, using the same single-highlight pattern through
        // clearCityChips(). The "other" chip writes the literal text "other", and that text is sent
        // unless the guard types over it.
        faridabad.setOnClickListener(v -> {
            clearCityChips();
            faridabad.setChipBackgroundColorResource(R.color.colorPrimary);
            venderAddress.setText("Faridabad");
        });

        delhi.setOnClickListener(v -> {
            clearCityChips();
            delhi.setChipBackgroundColorResource(R.color.colorPrimary);
            venderAddress.setText("Delhi");

        });
        noida.setOnClickListener(v -> {
            clearCityChips();
            noida.setChipBackgroundColorResource(R.color.colorPrimary);
            venderAddress.setText("Noida");

        });

        gurugram.setOnClickListener(v -> {
            clearCityChips();
            gurugram.setChipBackgroundColorResource(R.color.colorPrimary);
            venderAddress.setText("Gurugram");

        });
        ballabgarh.setOnClickListener(v -> {
            clearCityChips();
            ballabgarh.setChipBackgroundColorResource(R.color.colorPrimary);
            venderAddress.setText("Ballabgarh");

        });
        othercity.setOnClickListener(v -> {
            clearCityChips();
            othercity.setChipBackgroundColorResource(R.color.colorPrimary);
            venderAddress.setText("other");
            venderAddress.setFocusable(true);


        });

        // Vendor chips fill the detail field, sent as visitor_desc. clearVendorChips resets the
        // group first.
        amazon.setOnClickListener(v -> {
            clearVendorChips();
            amazon.setChipBackgroundColorResource(R.color.colorPrimary);
            venderDetail.setText("Amazon");

        });
        myntra.setOnClickListener(v -> {
            clearVendorChips();
            myntra.setChipBackgroundColorResource(R.color.colorPrimary);
            venderDetail.setText("Myntra");

        });
        flipkart.setOnClickListener(v -> {
            clearVendorChips();
            flipkart.setChipBackgroundColorResource(R.color.colorPrimary);
            venderDetail.setText("Flipkart");

        });
        zomato.setOnClickListener(v -> {
            clearVendorChips();
            zomato.setChipBackgroundColorResource(R.color.colorPrimary);
            venderDetail.setText("Zomato");

        });

        swiggy.setOnClickListener(v -> {
            clearVendorChips();
            swiggy.setChipBackgroundColorResource(R.color.colorPrimary);
            venderDetail.setText("Swiggy");

        });

        otherswiggy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearVendorChips();
                otherswiggy.setChipBackgroundColorResource(R.color.colorPrimary);
                venderDetail.setText("other");
            }
        });
        // Purpose chips fill the purpose field, sent as visitor_purpose. clearPurposeChips resets
        // the group first.
        courier.setOnClickListener(v -> {
            clearPurposeChips();
            courier.setChipBackgroundColorResource(R.color.colorPrimary);
            purpose.setText("Courier");
        });

        food.setOnClickListener(v -> {
            clearPurposeChips();
            food.setChipBackgroundColorResource(R.color.colorPrimary);
            purpose.setText("Food Delivery");
        });
        service.setOnClickListener(v -> {
            clearPurposeChips();
            service.setChipBackgroundColorResource(R.color.colorPrimary);
            purpose.setText("Service");
        });
        pickup.setOnClickListener(v -> {
            clearPurposeChips();
            pickup.setChipBackgroundColorResource(R.color.colorPrimary);
            purpose.setText("Pickup");
        });
        drop.setOnClickListener(v -> {
            clearPurposeChips();
            drop.setChipBackgroundColorResource(R.color.colorPrimary);
            purpose.setText("Drop");
        });
        otherdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPurposeChips();
                otherdrop.setChipBackgroundColorResource(R.color.colorPrimary);
                purpose.setText("other");
            }
        });

        // The lookup runs only when a contact number has been typed. Its response then overwrites
        // the name, address, flat and vehicle fields.
        fetch.setOnClickListener(v -> {
            if (!venderContactNo.getText().toString().isEmpty()){
                fetchDetails(venderContactNo.getText().toString());
            }
        });
        // Forces the soft keyboard open whenever the tower field gains focus. The T and B tower
        // cards call requestFocus on this field, so tapping them brings up the keyboard at once
        // for the tower number.
        guestTower.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                }
            }
        });

        palmicon = findViewById(R.id.towerpalm);

        towermarket = findViewById(R.id.towermarket);

        // Read from the stored customer record. It is sent as customer_id and also names the
        // uploaded photo, so a customer ID of 42 gives the file_name "42.jpg".
        customer_Id = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);

        Log.e("TAG", "getAllViewId: " + guardid);

        towerT = findViewById(R.id.towert);
        towerB = findViewById(R.id.towerB);

        // Tower cards act as a single choice by hand: each one paints itself colorGreennew and the
        // other three white, then sets towerselelee. T and B show guestTower for a tower number,
        // and only T also makes the flat layout visible.
        towerT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                towerT.setBackgroundResource(R.color.colorGreennew);
                towerB.setBackgroundResource(R.color.white);
                towermarket.setBackgroundResource(R.color.white);
                palmicon.setBackgroundResource(R.color.white);
                guestTower.setVisibility(View.VISIBLE);
                towerselelee = "T";
                venderFlattextlayout.setVisibility(View.VISIBLE);
                guestTower.requestFocus();
            }
        });
        towerB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                towerB.setBackgroundResource(R.color.colorGreennew);
                towerT.setBackgroundResource(R.color.white);
                palmicon.setBackgroundResource(R.color.white);
                towermarket.setBackgroundResource(R.color.white);
                guestTower.setVisibility(View.VISIBLE);
                towerselelee = "B";
                guestTower.requestFocus();

            }
        });
        // Market and Palms hide guestTower but do not clear its text. onVenderDetailfinal still
        // appends that text, so "5" typed earlier under T would be sent as "Market5".
        towermarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                towerT.setBackgroundResource(R.color.white);
                towerB.setBackgroundResource(R.color.white);
                towermarket.setBackgroundResource(R.color.colorGreennew);
                palmicon.setBackgroundResource(R.color.white);
                towerselelee = "Market";
                guestTower.setVisibility(View.GONE);
            }
        });
        palmicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                towerT.setBackgroundResource(R.color.white);
                towerB.setBackgroundResource(R.color.white);
                towermarket.setBackgroundResource(R.color.white);
                palmicon.setBackgroundResource(R.color.colorGreennew);
                towerselelee = "Palms";
                guestTower.setVisibility(View.GONE);

            }
        });

        // Vehicle cards use the same highlight pattern as the tower cards. The string each one
        // stores is what goes out as vehicle_type, and fetchDetails triggers these listeners
        // through callOnClick.
        caricon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caricon.setBackgroundResource(R.color.colorGreennew);
                bikeicon.setBackgroundResource(R.color.white);
                cycleicon.setBackgroundResource(R.color.white);
                othericon.setBackgroundResource(R.color.white);
                vehicleType = "car";
                venderVehicleNo.setFocusable(true);

            }
        });

        bikeicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caricon.setBackgroundResource(R.color.white);
                bikeicon.setBackgroundResource(R.color.colorGreennew);
                cycleicon.setBackgroundResource(R.color.white);
                othericon.setBackgroundResource(R.color.white);
                vehicleType = "bike";

            }
        });
        cycleicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caricon.setBackgroundResource(R.color.white);
                bikeicon.setBackgroundResource(R.color.white);
                cycleicon.setBackgroundResource(R.color.colorGreennew);
                othericon.setBackgroundResource(R.color.white);
                vehicleType = "cycle";


            }
        });
        othericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caricon.setBackgroundResource(R.color.white);
                bikeicon.setBackgroundResource(R.color.white);
                cycleicon.setBackgroundResource(R.color.white);
                othericon.setBackgroundResource(R.color.colorGreennew);
                vehicleType = "other";

            }
        });

        // The capture result arrives in onActivityResult under CAMERA_PIC_REQUEST and fills
        // venderImge.
        launchCameraIntent();

    }

    @Override
    public void onBackPressed() {
        // Finishes the activity after the default back handling, so this form is dropped and does
        // not stay on the back stack.
        super.onBackPressed();
        finish();
    }

    /**
     * Recolours the spinner's shown item (its first child view) and replaces vehicleType with the
     * selected text. This overrides any value set earlier by the vehicle cards.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        TextView textView = (TextView) adapterView.getChildAt(0);
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        vehicleType = adapterView.getSelectedItem().toString();
    }


    /**
     * Checks the fields in a fixed order: mobile, name, address, details, purpose. Only the first
     * empty one gets an alert and a field error, and the method then stops. When all five pass, it
     * disables the button, stamps the times and either uploads the photo or submits directly.
     */
    public void onVenderDetail(View view) {
        String visitor = venderName.getText().toString();
        String address = venderAddress.getText().toString();
        String mobile = venderContactNo.getText().toString();
        String venderDetails = venderDetail.getText().toString();
        String venderPurpose = purpose.getText().toString();
        if (mobile.isEmpty()) {
            Dialogs.showAlert(VendorFormActivity.this, "Enter Number ");
            venderContactNo.setFocusable(true);
            venderContactNo.setError("Enter Number");

        } else if (visitor.isEmpty()) {
            Dialogs.showAlert(VendorFormActivity.this, "Enter Name ");
            venderName.setFocusable(true);
            venderName.setError("Enter Name");
        } else if (address.isEmpty()) {
            Dialogs.showAlert(VendorFormActivity.this, "Enter  Address");
            venderAddress.setFocusable(true);
            venderAddress.setError("Enter Address");
        } else if (venderDetails.isEmpty()) {
            Dialogs.showAlert(VendorFormActivity.this, "Enter  Vendor Details");
            venderDetail.setFocusable(true);
            venderDetail.setError("Enter Vendor Details");
        } else if (venderPurpose.isEmpty()) {
            Dialogs.showAlert(VendorFormActivity.this, "Enter  Vendor Purpose");
            purpose.setFocusable(true);
            purpose.setError("Enter Purpose");
        } else {
            // Disabling the button before any request starts stops a second tap from sending a
            // duplicate pass. The network callbacks turn it back on when a request fails or the
            // server answers with a failure status.
            vendorsubmitbtn.setClickable(false);

            entry_end = String.valueOf(DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date()));
            // If the contact field never gained focus, entry_start takes the submit time, so both
            // timestamps then hold the same value.
            if (entry_start.equalsIgnoreCase("")) entry_start = entry_end;
            Log.e("TAG", "onSumit: " + entry_end);
            // With a photo, the pass is posted only from getImageId's success callback, after an
            // image_id comes back.
            if (!venderImge.equalsIgnoreCase("")) {
                getImageId(customer_Id, venderImge);
            } else {
                onVenderDetailfinal();
            }

        }
    }

    /**
     * Reads every field again, not just the ones validated. It is reached either straight from
     * onVenderDetail or from the upload callback, and it must run on the UI thread because it
     * reads the views.
     */
    public void onVenderDetailfinal() {
        String visitor = venderName.getText().toString();
        String address = venderAddress.getText().toString();
        String mobile = venderContactNo.getText().toString();
        String registration = venderVehicleNo.getText().toString();
        String flat = flatNo.getText().toString();
        String tower = towerNo.getText().toString();
        String towername = guestTower.getText().toString();
        String venderDetails = venderDetail.getText().toString();
        String venderPurpose = purpose.getText().toString();
        String gate_pass = scannedCode.getText().toString();
        String vehiclePrefix=guestvehicleEditTextfirst.getText().toString();
        String temptype=guesttempEditText.getText().toString();
        String remark=remarkedit.getText().toString();

        JSONObject jsonObject = new JSONObject();
        JSONObject subObject = new JSONObject();
        // For group "1" the name stays as loaded. Otherwise a null prefix counts as "", so card
        // "B" with tower "12" gives "B12", while no card and "12" gives "12". This overwrites the
        // field, but every call rebuilds it from towerselelee and the view, so repeated calls give
        // the same result.
        if (location_group_id.equalsIgnoreCase("1")) {
            location_group_id_name = location_group_id_name;
        } else {
            location_group_id_name = (towerselelee == null ? "" : towerselelee) + towername;
        }

        try {
            jsonObject.put("mod", "CREATE_VISITOR_PASS");
            subObject.put("society_id", societyid);
            subObject.put("customer_id", customer_Id);
            subObject.put("guard_id", guardid);
            subObject.put("visitor_name", visitor);
            subObject.put("visitor_mobile", mobile);
            subObject.put("visitor_address", address);
            subObject.put("vehicle_type", vehicleType);
            // The state prefix comes from the state chips or from fetchDetails. "HR" with
            // "26AB1234" is sent as "HR26AB1234", and with no chip only the typed part is sent.
            subObject.put("vehicle_number", vehiclePrefix+registration);
            subObject.put("temperature", temptype);
            subObject.put("visitor_purpose", venderPurpose);
            subObject.put("visitor_desc", venderDetails);
            subObject.put("tower_name", location_group_id_name);
            subObject.put("flat_no", flat);
            subObject.put("remark", remark);
            // Both times use the dd-MM-yyyy HH:mm:ss pattern. entry_end is always filled by this
            // point, because onVenderDetail sets it before calling here.
            subObject.put("entry_start", entry_start);
            subObject.put("entry_end", entry_end);
            subObject.put("remark", remark);
            subObject.put("visitor_image", image_id);
            subObject.put("gate_pass", gate_pass);
            subObject.put("visitor_type", "Vendor");


            jsonObject.put("data_arr", subObject);
            Log.e("TAG", "onVenderDetailfinal: " + jsonObject);
            submitVenderDetail(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
            vendorsubmitbtn.setClickable(true);
        }
    }

    /**
     * Shows a progress dialog, queues the POST on the shared request queue and handles the answer
     * on the main thread. optString turns a numeric or string status into text, so both 200 and
     * "200" count as success.
     */
    public void submitVenderDetail(JSONObject jsonObject) {

        try {
            final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
            progressDialog.show();
            RequestQueue queue = getRequestQueue();
            queue.add(new CustomVolleyPostRequest(Request.Method.POST,
                    "https://backend.example/sapi/v3/society-visitor",
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("", "onResponse: " + response);

                    try {
                        // The dialog is dismissed before the status check, so it closes on both
                        // success and failure replies.
                        progressDialog.dismiss();
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONObject jsondata = response.optJSONObject("data").optJSONObject("success");
                            // On success the activity finishes, and the guard returns to the
                            // previous screen.
                            Toast.makeText(VendorFormActivity.this, "Successfully Submitted", Toast.LENGTH_SHORT).show();
                            vendorsubmitbtn.setClickable(true);
                            finish();
                        } else {
                            vendorsubmitbtn.setClickable(true);

                            // The server's status_message is shown as it arrives; if that field is
                            // missing, optString gives an empty string.
                            Dialogs.showAlert(VendorFormActivity.this, response.optString("status_message"));
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }

            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On network or HTTP errors the error's own text is shown, and both
                            // the dialog and the button are reset.
                            Toast.makeText(VendorFormActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            vendorsubmitbtn.setClickable(true);

                        }
                    }));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the bottom sheet. Its camera, gallery and cancel actions lead to onOpenCamera,
     * onOpenGallery and onCancelSheet.
     */
    public void onOpenCemra(View view) {
        showImagePickerOptions();
    }

    private void showImagePickerOptions() {
        onOpenSheetView();
    }

    /**
     * ACTION_IMAGE_CAPTURE is started without an output URI, so the camera app returns only a
     * small thumbnail Bitmap under the "data" extra. onActivityResult reads that thumbnail.
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_PIC_REQUEST);
    }

    private void launchGalleryIntent() {
    }


    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Sends each result to a branch by request code. resultCode is never checked; a cancelled
     * capture has null data, the exception goes to the catch block, and venderImge and the preview
     * stay as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // The scan screen passes its result through shared preferences under "ScannedQRData",
            // not through the result Intent. scannedCode is the view read as gate_pass at submit.
            if (requestCode == QR_SCAN_REQUEST_CODE) {
                scannedCodeTxt = GlobalMethods.getFromSharedPreferences(this, "ScannedQRData");
                scannedCode.setText(scannedCodeTxt);
                gatepass.setText(scannedCodeTxt);
            } else if (requestCode == CAMERA_PIC_REQUEST) {
                // The thumbnail is compressed to JPEG at quality 100, then Base64 encoded with
                // NO_WRAP so the string has no line breaks when placed in the JSON body.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] byteArray = baos.toByteArray();
                venderImge = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                venderImg.setVisibility(View.VISIBLE);
                venderImg.setImageBitmap(photo);
            } else if (requestCode == REQUEST_IMAGE) {
                // Looks up the file path in the MediaStore DATA column, decodes the file and
                // encodes it the same way as a camera photo. The cursor is closed once the path is
                // read.
                Uri selectedImageUri = data.getData();

                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(selectedImageUri,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();
                Log.e("TAG", "onActivityResult: " + selectedImageUri.getPath());

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();

                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                venderImg.setVisibility(View.VISIBLE);
                venderImg.setImageBitmap(bitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] byteArray = baos.toByteArray();
                venderImge = Base64.encodeToString(byteArray, Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Creates a new sheet each time and keeps it in a field so onCancelSheet can dismiss it. The
     * transparent window background lets the inflated layout's own shape show through.
     */
    public void onOpenSheetView() {
        uploadBottomSheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_camra, null);
        uploadBottomSheetDialog.setContentView(view);
        uploadBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        uploadBottomSheetDialog.show();
    }


    public void onOpenCamera(View view) {
        launchCameraIntent();
    }

    public void onOpenGallery(View view) {
        launchGalleryIntent();

    }

    /**
     * Relies on onOpenSheetView having run first, since uploadBottomSheetDialog is null until
     * then.
     */
    public void onCancelSheet(View view) {
        uploadBottomSheetDialog.dismiss();
    }


    /**
     * Posts the Base64 photo as a TEMP_IMAGE_UPLOAD. Upload success is status "202", not the "200"
     * used by the visitor calls. A non-empty image_id goes on to onVenderDetailfinal, and every
     * other reply turns the button back on so the guard can retry.
     */
    public void getImageId(String customerid, String imageData) {
        JSONObject jsonObj = new JSONObject();
        try {
            final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
            jsonObj.put("mod", "TEMP_IMAGE_UPLOAD");
            jsonObj.put("image_type", "vendor");
            jsonObj.put("file_name", customerid + ".jpg");
            jsonObj.put("file_data", imageData);
            RequestQueue queue = getRequestQueue();
            queue.add(new CustomVolleyPostRequest(Request.Method.POST,
                    "https://backend.example/sapi/v3/master-image-upload",
                    jsonObj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();

                    try {
                        progressDialog.dismiss();
                        if (response.optString("status").equalsIgnoreCase("202")) {
                            JSONObject jsondata = response.optJSONObject("data").optJSONObject("success");
                            // image_id is stored in the field because onVenderDetailfinal reads it
                            // from there and does not take it as a parameter.
                            image_id = jsondata.optString("image_id");
                            String photo_url = jsondata.optString("full_path");
                            Log.e("TAG", "onResponse: " + image_id);
                            if (!image_id.equalsIgnoreCase("")) {
                                onVenderDetailfinal();
                            } else {
                                vendorsubmitbtn.setClickable(true);
                            }

                        } else {
                            vendorsubmitbtn.setClickable(true);

                            Dialogs.showAlert(VendorFormActivity.this, response.optString("status_message"));
                        }

                    } catch (Exception ex) {
                    }


                }

            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            Toast.makeText(VendorFormActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                            vendorsubmitbtn.setClickable(true);
                        }
                    }));
        } catch (Exception ex) {
        }

    }


    public void onScanCodeClick(View view) {

        // The scan screen's result comes back to onActivityResult with code 101.
        startActivityForResult(new Intent(this, ScanQrScreen.class), QR_SCAN_REQUEST_CODE);
    }

    /**
     * Greys every city chip. Each city listener calls this first and then highlights its own chip.
     */
    private void clearCityChips() {
        faridabad.setChipBackgroundColorResource(R.color.colorLightGrey);
        noida.setChipBackgroundColorResource(R.color.colorLightGrey);
        delhi.setChipBackgroundColorResource(R.color.colorLightGrey);
        ballabgarh.setChipBackgroundColorResource(R.color.colorLightGrey);
        gurugram.setChipBackgroundColorResource(R.color.colorLightGrey);
        othercity.setChipBackgroundColorResource(R.color.colorLightGrey);
    }
    /**
     * Resets the vendor chip group before one chip is highlighted; the chosen label is sent as
     * visitor_desc.
     */
    private void clearVendorChips() {
        amazon.setChipBackgroundColorResource(R.color.colorLightGrey);
        myntra.setChipBackgroundColorResource(R.color.colorLightGrey);
        flipkart.setChipBackgroundColorResource(R.color.colorLightGrey);
        zomato.setChipBackgroundColorResource(R.color.colorLightGrey);
        swiggy.setChipBackgroundColorResource(R.color.colorLightGrey);
        otherswiggy.setChipBackgroundColorResource(R.color.colorLightGrey);

    }

    /**
     * Resets the purpose chip group; the chosen label is sent as visitor_purpose.
     */
    private void clearPurposeChips() {
        courier.setChipBackgroundColorResource(R.color.colorLightGrey);
        food.setChipBackgroundColorResource(R.color.colorLightGrey);
        service.setChipBackgroundColorResource(R.color.colorLightGrey);
        pickup.setChipBackgroundColorResource(R.color.colorLightGrey);
        drop.setChipBackgroundColorResource(R.color.colorLightGrey);
        otherdrop.setChipBackgroundColorResource(R.color.colorLightGrey);

    }

    /**
     * Sends a VISITOR_FIND for the typed number within this society. On status "200" only the
     * first entry of the success array is used; an empty array makes jsonObject1 null, the
     * exception is swallowed and the form is left as it was.
     */
    private void fetchDetails(String mobilenumber) {
        try {
            final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            JSONObject subObject = new JSONObject();

            jsonObject.put("mod", "VISITOR_FIND");
            subObject.put("society_id", societyid);
            subObject.put("searchKey", mobilenumber);

            jsonObject.put("data_arr", subObject);

            RequestQueue queue = getRequestQueue();
            queue.add(new CustomVolleyPostRequest(Request.Method.POST,
                    "https://backend.example/sapi/v3/society-visitor",
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    Log.e("", "onResponse: " + response);

                    try {
                        progressDialog.dismiss();
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONArray jsondata = response.optJSONObject("data").optJSONArray("success");
                            JSONObject jsonObject1 = jsondata.optJSONObject(0);

                            // The stored vehicle number comes back in two parts that match the
                            // form's two fields: the state prefix and the rest.
                            venderVehicleNo.setText(jsonObject1.optString("vehicle_last_digit"));
                            guestvehicleEditTextfirst.setText(jsonObject1.optString("vehicle_first_digit"));
                            venderContactNo.setText(jsonObject1.optString("visitor_mobile"));
                            venderAddress.setText(jsonObject1.optString("visitor_address"));
                            venderName.setText(jsonObject1.optString("visitor_name"));
                            flatNo.setText(jsonObject1.optString("flat_number"));
                            // The type is lowercased before the switch, so "Bicycle" becomes
                            // "bicycle" and selects the cycle card, which stores "cycle". An empty
                            // or unknown type selects the other card. callOnClick runs the
                            // listeners from getAllViewId, so the highlight and vehicleType change
                            // together.
                            String vehicle_type=jsonObject1.optString("vehicle_type").toLowerCase();
                            switch (vehicle_type) {
                                case "car":
                                    caricon.callOnClick();
                                    break;
                                case "bike":
                                    bikeicon.callOnClick();
                                    break;

                                case "bicycle":
                                    cycleicon.callOnClick();
                                    break;
                                default:
                                    othericon.callOnClick();
                                    break;
                            }

                        } else {
                            // A non-200 reply clears the lookup fields, including the contact
                            // number the guard typed.
                            venderVehicleNo.setText("");
                            venderContactNo.setText("");
                            venderAddress.setText("");
                            venderName.setText("");
                            flatNo.setText("");
                        }
                    } catch (Exception ex) {
                    }
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On errors the dialog closes and the fields are left unchanged.
                            progressDialog.dismiss();

                        }
                    }));
        } catch (Exception ex) {

        }
    }

    /**
     * Greys all three temperature chips so only the one tapped next is highlighted.
     */
    private void clearTemperatureChips() {
        lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
        normaltemp.setChipBackgroundColorResource(R.color.colorLightGrey);
        hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
    }

    /**
     * Greys all five state chips before the listener highlights one and writes its prefix.
     */
    private void clearStateChips() {
        chiphr.setChipBackgroundColorResource(R.color.colorLightGrey);
        chiprj.setChipBackgroundColorResource(R.color.colorLightGrey);
        chipup.setChipBackgroundColorResource(R.color.colorLightGrey);
        chipdl.setChipBackgroundColorResource(R.color.colorLightGrey);
        chipch.setChipBackgroundColorResource(R.color.colorLightGrey);


    }
    /**
     * Opens the profile screen on top of this form; the form stays on the back stack underneath.
     */
    public void openProfile(View view) {

        startActivity(new Intent(VendorFormActivity.this, ProfileScreen.class));
    }

}
