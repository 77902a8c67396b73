/*
 * Collects one guest's entry details on a single form and sends them as a CREATE_VISITOR_PASS
 * request. The details are phone, name, city, vehicle, temperature, destination, optional gate
 * pass and a photo. Chip and card click handlers write their choices into text fields or into
 * shared string fields such as towerselelee and vehicleType, and submission later reads all of
 * these. Typing a phone number and pressing fetch runs a VISITOR_FIND lookup that refills the form
 * from an earlier visit. Submission is a two-step chain: onSumit validates and stamps times,
 * getImageId uploads the photo when there is one, and onSumitfinal builds the payload and posts it
 * through submitVenderDetail, which closes the screen on success.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Context;
import android.content.DialogInterface;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state is held in fields shared by the click handlers and the submit chain. The selection
 * handlers set strings that onSumitfinal reads, and getImageId passes image_id on to onSumitfinal.
 */
public class GuestDetail extends BaseActivity {

    /**
     * Request codes that onActivityResult branches on. They must stay distinct from
     * QR_SCAN_REQUEST_CODE (101) and REQUEST_IMAGE, because a result with any other code makes
     * onActivityResult finish the activity.
     */
    private final static int CAMERA_PIC_REQUEST = 100;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Base64 text of the captured photo as JPEG. The empty string means no photo, and in that case
     * onSumit goes straight to onSumitfinal without an upload.
     */
    private String guestImg = "";
    private TextInputEditText guestName, guestAddress, guestPhoneNumber, guestVehicleNumber, flatNumber, guestTower, guestgatepass, guesttempEditText,guestvehicleEditTextfirst;
    private EditText guestPurpose;
    private ImageView guestImage;
    private Button fetch;
    private TextInputEditText remarkedit;
    private Chip gurugram,delhi,noida,ballabgarh,faridabad,othercity,chipdl,chiprj,chipup,chipch,chiphr;
    /**
     * towerselelee holds the tower card choice ("T", "B", "Market", "Palms") or the fixed location
     * name, and onSumitfinal puts it in front of the tower field. vehicleType stays null until a
     * vehicle card is clicked, and it is sent as vehicle_type.
     */
    private String towerselelee, temptype, vehicleType;
    private Chip lowtemp, normaltemp, hightemp;
    private static final String TAG = "GuestDetail";
    TextInputEditText guestwhereAddressEditText;
    LinearLayout wheretowersellinear;
    TextInputLayout guestFlatNoinout, textILutwhereshowtn;
    private String mainImageProfile;
    private static final int REQUEST_IMAGE = 1234;
    /**
     * Loaded from shared preferences in onCreate. A location_group_id of "1" fixes the destination
     * to location_group_id_name and hides the tower picker.
     */
    private String location_group_id_name;
    private String location_group_id;
    private String customer_Id;
    private String societyid;
    private String guardid;
    private String staffid;
    CardView towerB, towerT, towermarket, palmicon, caricon, bikeicon, cycleicon, othericon;
    private String residentId;
    private TextView titleView;
    /**
     * Set to the submit time in onSumit and sent as entry_end.
     */
    String entry_end;
    private String scannedCodeTxt;
    private EditText scannedCodes;
    private TextView scannedCode, passStatus;
    private int QR_SCAN_REQUEST_CODE = 101;
    private boolean passTagged = false;
    /**
     * The empty string marks that no start time has been stamped yet. Both the phone focus
     * listener and onSumit test for it before setting the time.
     */
    String entry_start = "";
    /**
     * image_id comes from the upload response in getImageId and is sent as visitor_image; it stays
     * null when no photo was taken. checkin_flag is "1" for a fixed location group and "0"
     * otherwise.
     */
    private String image_id, checkin_flag;
    private String towerselected;
    private String visitor_id;
    LinearLayout linearLayoutroot;
    MaterialButton addmorebtn;
    /**
     * Rows added by addmoreFlat. The list is kept in step with the children inserted into and
     * removed from linearLayoutroot.
     */
    ArrayList<View> requirement_table_list;
    MaterialButton guestsubmitbutton;
    TextView titileview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up after setContentView, because findViewById cannot find them
        // before the layout is set.
        setContentView(R.layout.activity_guest_detail);
        scannedCodes = findViewById(R.id.scannedCode);
        guestName = findViewById(R.id.guestNameEditText);
        guestFlatNoinout = findViewById(R.id.guestFlatNo);
        titileview = findViewById(R.id.titleView);
        titileview.setText("Guest In");
        guestAddress = findViewById(R.id.guestAddressEditText);
        guestPhoneNumber = findViewById(R.id.guestContactEditText);
        guestsubmitbutton = findViewById(R.id.guestsubmitbutton);
        guestVehicleNumber = findViewById(R.id.guestvehicleEditText);
        guestvehicleEditTextfirst = findViewById(R.id.guestvehicleEditTextfirst);
        guestImage = findViewById(R.id.guestImage);
        flatNumber = findViewById(R.id.guestFlatNoEditText);
        guestTower = findViewById(R.id.guestTower);
        guestgatepass = findViewById(R.id.guestgatepasno);
        faridabad = findViewById(R.id.faridabad);
        // Called this early so that one flat row is already present when the form first appears.
        addmoreFlat();
        chiphr = findViewById(R.id.chiphr);
        chipch = findViewById(R.id.chipch);
        chipdl = findViewById(R.id.chipdl);
        chiprj = findViewById(R.id.chiprj);
        chipup = findViewById(R.id.chipup);
        // Each state chip calls clearStateChips before highlighting itself, so only one chip
        // appears selected.
        chiphr.setOnClickListener(v -> {
            clearStateChips();
            chiphr.setChipBackgroundColorResource(R.color.colorPrimary);
            // The chip fills only the state prefix field. onSumitfinal joins it with the rest of
            // the number typed in guestVehicleNumber, so "HR" plus "26AB1234" is sent as
            // "HR26AB1234".
            guestvehicleEditTextfirst.setText("HR");
            guestVehicleNumber.setFocusable(true);
        });

        chipch.setOnClickListener(v -> {
            clearStateChips();
            chipch.setChipBackgroundColorResource(R.color.colorPrimary);
            guestvehicleEditTextfirst.setText("CH");
            guestVehicleNumber.setFocusable(true);
        });
        chipdl.setOnClickListener(v -> {
            clearStateChips();
            chipdl.setChipBackgroundColorResource(R.color.colorPrimary);
            guestvehicleEditTextfirst.setText("DL");
            guestVehicleNumber.setFocusable(true);
        });
        chiprj.setOnClickListener(v -> {
            clearStateChips();
            chiprj.setChipBackgroundColorResource(R.color.colorPrimary);
            guestvehicleEditTextfirst.setText("RJ");
            guestVehicleNumber.setFocusable(true);
        });
        chipup.setOnClickListener(v -> {
            clearStateChips();
            chipup.setChipBackgroundColorResource(R.color.colorPrimary);
            guestvehicleEditTextfirst.setText("UP");
            guestVehicleNumber.setFocusable(true);
        });
        guesttempEditText = findViewById(R.id.guesttempEditText);
        delhi = findViewById(R.id.delhi);
        noida = findViewById(R.id.noida);
        ballabgarh = findViewById(R.id.ballabgarh);
        gurugram = findViewById(R.id.gurugram);
        othercity = findViewById(R.id.othercity);
        lowtemp = findViewById(R.id.lowtemp);
        normaltemp = findViewById(R.id.normaltemp);
        hightemp = findViewById(R.id.hightemp);
        fetch = findViewById(R.id.fetch);
        remarkedit = findViewById(R.id.guesremarkEditText);
        wheretowersellinear = findViewById(R.id.towernamelist);
        textILutwhereshowtn = findViewById(R.id.guestwhereAddress);
        guestwhereAddressEditText = findViewById(R.id.guestwhereAddressEditText);
        // Stored by other screens under these keys. Both values are read once here and used both
        // for the layout choice below and when the payload is built.
        location_group_id_name = GlobalMethods.getFromSharedPreferences(this, "location_group_id_name");
        location_group_id = GlobalMethods.getFromSharedPreferences(this, "location_group_id");
        Log.e(TAG, "onCreate: "+location_group_id+" "+location_group_id_name );
        caricon = findViewById(R.id.caricon);
        bikeicon = findViewById(R.id.bikeicon);
        cycleicon = findViewById(R.id.cycleicon);
        othericon = findViewById(R.id.othericon);


        // With group "1" the destination is fixed, so the tower cards are hidden and the fixed
        // name is shown read-only style in guestwhereAddressEditText. Any other group shows the
        // tower cards and leaves towerselelee unset until one is tapped.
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
        towerT = findViewById(R.id.towert);
        towerB = findViewById(R.id.towerB);
        towermarket = findViewById(R.id.towermarket);
        palmicon = findViewById(R.id.towerpalm);
        // The temperature chips work like the state chips. Each one greys all three, highlights
        // itself and writes "Low", "Normal" or "High" into guesttempEditText, which is sent as
        // temperature.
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
        // Each city chip writes its name into guestAddress, the field onSumit requires and sends
        // as visitor_address. clearCityChips first resets all six city chips to grey.
        faridabad.setOnClickListener(v -> {
            clearCityChips();
            faridabad.setChipBackgroundColorResource(R.color.colorPrimary);
            guestAddress.setText("Faridabad");
        });
        delhi.setOnClickListener(v -> {
            clearCityChips();
            delhi.setChipBackgroundColorResource(R.color.colorPrimary);
            guestAddress.setText("Delhi");
        });
        ballabgarh.setOnClickListener(v -> {
            clearCityChips();
            ballabgarh.setChipBackgroundColorResource(R.color.colorPrimary);
            guestAddress.setText("Ballabgarh");
        });
        noida.setOnClickListener(v -> {
            clearCityChips();
            noida.setChipBackgroundColorResource(R.color.colorPrimary);
            guestAddress.setText("Noida");
        });
        gurugram.setOnClickListener(v -> {
            clearCityChips();
            gurugram.setChipBackgroundColorResource(R.color.colorPrimary);
            guestAddress.setText("Gurugram");
        });
        othercity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCityChips();
                othercity.setChipBackgroundColorResource(R.color.colorPrimary);
                guestAddress.setText("Other");
            }
        });
        // The lookup runs only when the phone field has text. An empty field makes the button do
        // nothing.
        fetch.setOnClickListener(v -> {
            if (!guestPhoneNumber.getText().toString().isEmpty()) {
                fetchDetails(guestPhoneNumber.getText().toString());
            }
        });
        guestTower.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // SHOW_FORCED opens the soft keyboard as soon as the tower field gains focus,
                    // including focus given by requestFocus in the tower card handlers.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                }
            }
        });

        // Tower T and tower B both need a tower number. Each one highlights itself, greys the
        // other cards, shows and enables the flat and tower fields, and moves focus to the tower
        // field so the number can be typed at once.
        towerT.setOnClickListener(v -> {
            towerT.setBackgroundResource(R.color.colorGreennew);
            towerB.setBackgroundResource(R.color.white);
            towermarket.setBackgroundResource(R.color.white);
            palmicon.setBackgroundResource(R.color.white);
            towerselelee = "T";
            guestFlatNoinout.setVisibility(View.VISIBLE);
            guestTower.setVisibility(View.VISIBLE);
            guestTower.requestFocus();
            guestTower.setEnabled(true);
            guestTower.requestFocus();
        });

        towerB.setOnClickListener(v -> {
            towerB.setBackgroundResource(R.color.colorGreennew);
            towerT.setBackgroundResource(R.color.white);
            towermarket.setBackgroundResource(R.color.white);
            palmicon.setBackgroundResource(R.color.white);
            guestTower.setEnabled(true);
            towerselelee = "B";
            guestFlatNoinout.setVisibility(View.VISIBLE);
            guestTower.setVisibility(View.VISIBLE);
            guestTower.requestFocus();

        });

        towermarket.setOnClickListener(v -> {
            towerT.setBackgroundResource(R.color.white);
            towerB.setBackgroundResource(R.color.white);
            towermarket.setBackgroundResource(R.color.colorGreennew);
            palmicon.setBackgroundResource(R.color.white);
            guestTower.setEnabled(false);
            towerselelee = "Market";
            guestFlatNoinout.setVisibility(View.GONE);
            guestTower.setFocusable(true);
        });

        // Market needs no tower number, so the tower field is cleared and hidden. onSumitfinal
        // then sends just "Market" as tower_name.
        towermarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                towerT.setBackgroundResource(R.color.white);
                towerB.setBackgroundResource(R.color.white);
                towermarket.setBackgroundResource(R.color.colorGreennew);
                palmicon.setBackgroundResource(R.color.white);
                towerselelee = "Market";
                guestTower.setText("");
                guestTower.setVisibility(View.GONE);

            }

        });

        // Palms is handled like Market. The tower field is emptied and hidden, so tower_name
        // becomes "Palms".
        palmicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                towerT.setBackgroundResource(R.color.white);
                towerB.setBackgroundResource(R.color.white);
                towermarket.setBackgroundResource(R.color.white);
                palmicon.setBackgroundResource(R.color.colorGreennew);
                towerselelee = "Palms";
                guestTower.setText("");
                guestTower.setVisibility(View.GONE);

            }

        });


        // Exactly one vehicle card is highlighted at a time. fetchDetails also drives these
        // listeners through callOnClick, so a fetched visit sets both the highlight and
        // vehicleType.
        caricon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caricon.setBackgroundResource(R.color.colorGreennew);
                bikeicon.setBackgroundResource(R.color.white);
                cycleicon.setBackgroundResource(R.color.white);
                othericon.setBackgroundResource(R.color.white);
                vehicleType = "car";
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


        enableProfileIcon();
        // These ids are read once here and copied into every request payload this screen sends.
        customer_Id = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        staffid = GlobalMethods.getFromSharedPreferences(this, "staff_id");
        guardid = GlobalMethods.getFromSharedPreferences(this, "guard_id");
        guestPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event can be null for soft-keyboard actions, so the null check must run
                // before getAction is called. Returning true marks a search, done or plain enter
                // action as handled, so the editor's default action is not performed; enter with
                // shift is left to the default.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null &&
                                event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (event == null || !event.isShiftPressed()) {
                        // the user is done typing.
                        return true; // consume.

                    }
                }
                return false;
            }
        });

        guestPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        // Stamps entry_start on the first focus only, or on submit if the field never had focus.
        // Later focus changes keep the first time. In this pattern "HH" is the 24-hour clock, so
        // 14:05 is written as "14:05".
        guestPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (entry_start.equalsIgnoreCase("")) {
                        entry_start = String.valueOf(DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date()));
                        Log.e("TAG", "getttt: " + entry_start);
                    }
                }
            }
        });

        // Opens the camera as soon as the form is created. The photo comes back in
        // onActivityResult under CAMERA_PIC_REQUEST.
        launchCameraIntent();

    }

    /**
     * Sets up the button that adds flat rows and then adds the first row. Each row is inflated
     * fresh and gets its own delete button, which removes that exact row from both the layout and
     * requirement_table_list.
     */
    private void addmoreFlat() {

        requirement_table_list = new ArrayList<View>();
        addmorebtn = (MaterialButton)findViewById(R.id.addmorebtn);
        linearLayoutroot = (LinearLayout)findViewById(R.id.rootview);

        addmorebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final View rootRequirementView = getLayoutInflater().inflate(R.layout.addmoreflat, null);

                ImageButton deleteRequirement = rootRequirementView.findViewById(R.id.delete_requirement);
                deleteRequirement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        linearLayoutroot.removeView(rootRequirementView);
                        requirement_table_list.remove(rootRequirementView);
                        return;
                    }
                });

                // Inserting at getChildCount() - 1 places the new row just before the last child
                // of the root layout, so that last view stays at the bottom. For example, with
                // three children the row goes in at index 2 and the old last child moves to index
                // 3.
                linearLayoutroot.addView(rootRequirementView, linearLayoutroot.getChildCount() - 1);
                requirement_table_list.add(rootRequirementView);

            }
        });
        // Clicking the button here in code adds the initial row through the same listener path as
        // a user tap.
        addmorebtn.callOnClick();
    }

    /**
     * First step of submission. It checks the required fields, records the times, and then either
     * uploads the photo or submits directly.
     */
    public void onSumit(View view) {
        String visitorMob = guestPhoneNumber.getText().toString();
        String visitorName = guestName.getText().toString();
        String visitorAddress = guestAddress.getText().toString();
        String visitorVehno = guestVehicleNumber.getText().toString();
        String flat_no = flatNumber.getText().toString();
        String towername = guestTower.getText().toString();
        String gatepass = scannedCodes.getText().toString();

        // Only the first empty field among phone, name and address is reported, in that order. An
        // alert is shown and an error is set on that field, and nothing is sent.
        if (visitorMob.isEmpty()) {
            Dialogs.showAlert(this, "Enter Number ");
            guestPhoneNumber.setFocusable(true);
            guestPhoneNumber.setError("Enter Number");
        } else if (visitorName.isEmpty()) {
            Dialogs.showAlert(this, "Enter Name ");
            guestName.setFocusable(true);
            guestName.setError("Enter Name");

        } else if (visitorAddress.isEmpty()) {
            Dialogs.showAlert(this, "Enter  Address");
            guestAddress.setFocusable(true);
            guestAddress.setError("Enter Address");

        } else {
            // The button stays unclickable while requests are in flight. The error and
            // failed-status paths in getImageId and submitVenderDetail make it clickable again.
            guestsubmitbutton.setClickable(false);
            String time = String.valueOf(DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date()));
            entry_end = time;
            // If the phone field never had focus, the start time equals the end time, so both are
            // sent with the same stamp.
            if (entry_start.equalsIgnoreCase("")) entry_start = time;
            Log.e(TAG, "onSumit: "+entry_end );
            // With a photo, onSumitfinal runs only after getImageId returns an image id. Without a
            // photo it runs at once, and image_id stays null.
            if (!guestImg.equalsIgnoreCase("")) {
                getImageId(customer_Id, guestImg);
            } else
                onSumitfinal();

        }
    }

    /**
     * Reads every form field again instead of taking the values checked by onSumit. Any edits made
     * while the upload was running are therefore included in the payload.
     */
    public void onSumitfinal() {
        String visitorName = guestName.getText().toString();
        String visitorAddress = guestAddress.getText().toString();
        String guestVehno = guestVehicleNumber.getText().toString();
        String mobileno = guestPhoneNumber.getText().toString();
        String flatno = flatNumber.getText().toString();
        String tower = guestTower.getText().toString();

        String gatepass = scannedCodes.getText().toString();
        String guestvehicleEditTextstring = guestvehicleEditTextfirst.getText().toString();
        String temperature = guesttempEditText.getText().toString();
        String remark = remarkedit.getText().toString();
        // For grouped locations the fixed name is sent unchanged. Otherwise the tower choice and
        // the typed tower field are joined: "T" with "5" gives "T5", and "Market" with the emptied
        // field gives "Market". If no tower card was tapped, only the typed text is sent.
        if (location_group_id.equalsIgnoreCase("1")) {
            location_group_id_name = location_group_id_name;
        } else {
            location_group_id_name = (towerselelee == null ? "" : towerselelee) + tower;

        }

        JSONObject inputObject = new JSONObject();
        JSONObject dataObject = new JSONObject();

        try {
            inputObject.put("mod", "CREATE_VISITOR_PASS");
            dataObject.put("customer_id", customer_Id);
            dataObject.put("society_id", societyid);
            dataObject.put("guard_id", guardid);
            dataObject.put("gate_pass", gatepass);
            dataObject.put("visitor_type", "Guest");
            dataObject.put("visitor_name", visitorName);
            dataObject.put("visitor_mobile", mobileno);
            dataObject.put("temperature", temperature);
            dataObject.put("visitor_address", visitorAddress);
            dataObject.put("vehicle_type", vehicleType);
            // The state prefix and the typed remainder are joined with no separator. If both are
            // empty, an empty string is sent.
            dataObject.put("vehicle_number", guestvehicleEditTextstring + guestVehno);
            dataObject.put("remark", remark);
            dataObject.put("entry_start", entry_start);
            dataObject.put("entry_end", entry_end);
            dataObject.put("checkin_flag", checkin_flag);
            dataObject.put("tower_name", location_group_id_name);
            // org.json's put removes the key when the value is null. With no photo, visitor_image
            // is left out, and the same happens to vehicle_type when no vehicle card was clicked.
            dataObject.put("visitor_image", image_id);
            dataObject.put("flat_no", flatno);
            dataObject.put("visitor_purpose", "");

            inputObject.put("data_arr", dataObject);
            Log.e(TAG, "onSumitfinal: "+inputObject );
            // The payload has two levels: mod sits at the top, and the visitor fields sit under
            // data_arr.
            submitVenderDetail(inputObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Builds a two-item chooser dialog for the photo source.
     */
    private void showImagePickerOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Upload Image");
        String[] pictureDialogItems = {
                getString(R.string.lbl_take_camera_picture),
                getString(R.string.lbl_choose_from_gallery)};
        Log.e(TAG, "showImagePickerOptions: "+pictureDialogItems );
        builder.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e(TAG, "onClick: "+which );
                        // which is the index of the tapped item in pictureDialogItems. Case 0
                        // therefore matches the camera label and case 1 the gallery label, and the
                        // two must stay in this order.
                        switch (which) {
                            case 0:
                                Log.e(TAG, "onGuestPicUpload: ");
                                launchCameraIntent();
                                break;
                            case 1:
                                launchGalleryIntent();
                                break;
                        }
                    }
                });
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void launchCameraIntent() {
        // With no EXTRA_OUTPUT, the camera app returns only a small thumbnail Bitmap in the "data"
        // extra. onActivityResult reads that thumbnail.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_PIC_REQUEST);
    }

    private void launchGalleryIntent() {

    }

    /**
     * Sends each returned result to its request code. The whole body runs inside one try, so a
     * missing intent or bitmap is only printed and the form keeps its previous photo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
        // The scanned text is read from shared preferences under ScannedQRData, not from the
        // returned intent. The read happens whatever the resultCode is.
        if (requestCode == QR_SCAN_REQUEST_CODE) {
            scannedCodeTxt = GlobalMethods.getFromSharedPreferences(this, "ScannedQRData");
            scannedCodes.setText(scannedCodeTxt);
        } else if (requestCode == CAMERA_PIC_REQUEST) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            if (photo != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // JPEG at quality 100 keeps the thumbnail's full detail. NO_WRAP produces Base64
                // with no line breaks, as one string for the file_data field.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                guestImg = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
                guestImage.setVisibility(View.VISIBLE);
                guestImage.setImageBitmap(photo);
            }
        } else if (requestCode == REQUEST_IMAGE) {
            Uri uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String filePath = cursor.getString(columnIndex);
            cursor.close();

            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            guestImage.setVisibility(View.VISIBLE);
            guestImage.setImageBitmap(bitmap);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] imageBytes = stream.toByteArray();
            guestImg = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
        } else
            finish();
    }
    catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * mBottomSheetDialog is assigned only in profilePhotoMain. This handler, onOpenGallery and
     * onCancelSheet therefore depend on that sheet having been shown first.
     */
    public void onOpenCamera(View view) {
        launchCameraIntent();
        mBottomSheetDialog.dismiss();
    }

    public void onOpenGallery(View view) {
        launchGalleryIntent();
        mBottomSheetDialog.dismiss();
    }

    public void onCancelSheet(View view) {
        mBottomSheetDialog.dismiss();
    }

    /**
     * Posts the finished visitor payload while a progress dialog is shown. Success shows a toast
     * and closes the screen; a failed status or network error re-enables the submit button so the
     * guard can try again.
     */
    public void submitVenderDetail(JSONObject inputObject) {
        try {
            CustomProgressDialog pd = new CustomProgressDialog(this);
            pd.show();

            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://api.gatehouse.example/sapi/v3/society-visitor", inputObject,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        public void onResponse(JSONObject response) {
                            pd.dismiss();
                            Log.e("", "onResponse: " + response);
                            try {
                                pd.dismiss();

                                // The status is compared as a string. optString returns "" when
                                // the key is missing, so a response with no status takes the
                                // failure branch.
                                if (response.optString("status").equalsIgnoreCase("200")) {
                                    JSONObject jsonObject = response.optJSONObject("data").optJSONObject("success");
                                    Log.e("", "onResponse: " + jsonObject);
                                    guestsubmitbutton.setClickable(true);
                                    Toast.makeText(GuestDetail.this, "Successfully Submitted", Toast.LENGTH_SHORT).show();
                                    finish();

                                } else {
                                    guestsubmitbutton.setClickable(true);
                                    // The server's status_message is shown in the custom dialog,
                                    // and the form stays filled for another attempt.
                                    showDialoge(response.optString("status_message"));
                                }
                            } catch (Exception ex) {

                                ex.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {

                // On a network or HTTP error the progress dialog closes and submit becomes
                // clickable again. No message is shown.
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    guestsubmitbutton.setClickable(true);

                }
            });

            queue.add(request);
        } catch (Exception ex) {

        }
    }


    /**
     * Uploads the Base64 photo as a temporary guest image. The submit chain continues only after
     * the server returns an image id.
     */
    public void getImageId(String customerId, final String imagedata) {
        JSONObject inputObject = new JSONObject();
        try {
            CustomProgressDialog pd = new CustomProgressDialog(this);
            pd.show();
            inputObject.put("mod", "TEMP_IMAGE_UPLOAD");
            inputObject.put("image_type", "guest");
            // The file name comes from the customer id, so customer 42 uploads as "42.jpg".
            inputObject.put("file_name", customerId + ".jpg");
            inputObject.put("file_data", imagedata);
            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://api.gatehouse.example/sapi/v3/master-image-upload", inputObject,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        public void onResponse(JSONObject response) {
                            pd.dismiss();
                            try {
                                pd.dismiss();

                                // This upload treats status "202" as success, unlike the "200"
                                // that the visitor endpoints expect.
                                if (response.optString("status").equalsIgnoreCase("202")) {
                                    JSONObject jsonObject = response.optJSONObject("data").optJSONObject("success");
                                    Log.e("", "onResponse: " + jsonObject);
                                    image_id = jsonObject.optString("image_id");
                                    String fullPath = jsonObject.optString("full_path");
                                    Log.e("", "onResponse: " + image_id);
                                    // onSumitfinal is called only when the response carries a
                                    // non-empty image_id, so the visitor record is always sent
                                    // with a photo reference on this path.
                                    if (!image_id.equalsIgnoreCase("")) {
                                        onSumitfinal();
                                    }
                                } else {
                                    guestsubmitbutton.setClickable(true);
                                    showDialoge(response.optString("status_message"));
                                }
                            } catch (Exception ex) {

                                ex.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {

                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    guestsubmitbutton.setClickable(true);

                }
            });
            queue.add(request);
        } catch (Exception ex) {

        }
    }

    /**
     * Shows msg in the inflated dialog_alert_info layout, whose ok button closes the dialog.
     */
    public void showDialoge(String msg) {

        View dialogView = View.inflate(this, R.layout.dialog_alert_info, null);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setView(dialogView);
        final android.app.AlertDialog alertDialog = builder.create();
        // A transparent window background leaves only the inflated layout's own background visible
        // around the message.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        TextView message = dialogView.findViewById(R.id.message);
        message.setText(msg);

        dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }

    @Override
    public void onBackPressed() {


        super.onBackPressed();
        finish();
    }

    // Scanning QR Code
    public void onScanCodeClick(View view) {
        // The result is handled in onActivityResult under QR_SCAN_REQUEST_CODE, which copies the
        // scanned text into the gate pass field.
        Intent mIntent = new Intent(this, ScanQrScreen.class);
        startActivityForResult(mIntent, QR_SCAN_REQUEST_CODE);
    }

    public void openProfile(View view) {
        Intent mIntent = new Intent(GuestDetail.this, ProfileScreen.class);
        startActivity(mIntent);
    }

    /**
     * Creates the camera bottom sheet that onOpenCamera, onOpenGallery and onCancelSheet later
     * dismiss. It also sets mainImageProfile to "MAINIMAGE".
     */
    public void profilePhotoMain(View view) {
        mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_camra, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
        mainImageProfile = "MAINIMAGE";
    }

    /**
     * Greys every city chip so the caller can highlight just the chip that was picked.
     */
    private void clearCityChips() {
        faridabad.setChipBackgroundColorResource(R.color.colorLightGrey);
        noida.setChipBackgroundColorResource(R.color.colorLightGrey);
        delhi.setChipBackgroundColorResource(R.color.colorLightGrey);
        gurugram.setChipBackgroundColorResource(R.color.colorLightGrey);
        ballabgarh.setChipBackgroundColorResource(R.color.colorLightGrey);
        othercity.setChipBackgroundColorResource(R.color.colorLightGrey);

    }

    private void clearTemperatureChips() {
        lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
        normaltemp.setChipBackgroundColorResource(R.color.colorLightGrey);
        hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
    }

    private void clearStateChips() {
        chiphr.setChipBackgroundColorResource(R.color.colorLightGrey);
        chiprj.setChipBackgroundColorResource(R.color.colorLightGrey);
        chipup.setChipBackgroundColorResource(R.color.colorLightGrey);
        chipdl.setChipBackgroundColorResource(R.color.colorLightGrey);
        chipch.setChipBackgroundColorResource(R.color.colorLightGrey);
    }

    /**
     * Looks up an earlier visit by phone number within this society and refills the form from it.
     */
    private void fetchDetails(String mobile) {

        try {
            CustomProgressDialog pd = new CustomProgressDialog(this);
            pd.show();

            JSONObject jsonObject = new JSONObject();
            JSONObject dataarr = new JSONObject();
            jsonObject.put("mod", "VISITOR_FIND");
            dataarr.put("society_id", societyid);
            dataarr.put("searchKey", mobile);
            jsonObject.put("data_arr", dataarr);

            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://api.gatehouse.example/sapi/v3/society-visitor", jsonObject,
                    response -> {
                        pd.dismiss();
                        Log.e("", "onResponse: " + response);
                        try {
                            pd.dismiss();

                            if (response.optString("status").equalsIgnoreCase("200")) {
                                // Only the first entry of the success array is used, even when
                                // several visits match.
                                JSONObject object = response.optJSONObject("data").optJSONArray("success").optJSONObject(0);

                                guestVehicleNumber.setText(object.optString("vehicle_last_digit"));
                                guestvehicleEditTextfirst.setText(object.optString("vehicle_first_digit"));
                                guestPhoneNumber.setText(object.optString("visitor_mobile"));
                                guestAddress.setText(object.optString("visitor_address"));
                                guestName.setText(object.optString("visitor_name"));
                                flatNumber.setText(object.optString("flat_number"));

                                // The server's "bicycle" maps to the cycle card, which sets
                                // vehicleType to "cycle". Any value not listed, including an empty
                                // one, selects the other card.
                                switch (object.optString("vehicle_type").toLowerCase()) {
                                    case "bicycle":
                                        cycleicon.callOnClick();
                                        break;
                                    case "car":
                                        caricon.callOnClick();
                                        break;
                                    case "bike":
                                        bikeicon.callOnClick();
                                        break;
                                    default:
                                        othericon.callOnClick();
                                        break;
                                }

                            } else {
                                // A status other than "200" clears name, address, flat and vehicle
                                // number. It also clears the phone number that was just searched.
                                guestVehicleNumber.setText("");
                                guestPhoneNumber.setText("");
                                guestAddress.setText("");
                                guestName.setText("");
                                flatNumber.setText("");

                            }
                        } catch (Exception ex) {
                        }
                    }, error -> {
                        // A network error only closes the progress dialog. The form fields are
                        // left as they were.
                        pd.dismiss();

                    });
            queue.add(request);
        } catch (Exception ex) {
        }
    }

}
