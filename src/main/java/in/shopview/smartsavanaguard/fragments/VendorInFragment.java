/*
 * Records a vendor's entry at the gate. Text fields, chip shortcuts, voice input and a camera
 * photo collect the details, and the photo is uploaded first to get an image id. The form can be
 * prefilled from an earlier visit, looked up by a scanned or typed pass code or by mobile number.
 * Submitting posts a CREATE_VISITOR_PASS payload. Several fields are shared across the whole flow:
 * the image id, the entry start and end times, the selected tower and the vehicle type. Submission
 * only goes ahead once the photo upload has stored an image id.
 */
package in.shopview.smartsavanaguard.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.activities.BaseActivity;
import in.shopview.smartsavanaguard.activities.ScanQrScreen;
import in.shopview.smartsavanaguard.activities.VistorinOptionScreen;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CameraFaceScreen;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that holds every bound view plus the form state written by click handlers and network
 * callbacks. Those callbacks all run on the main thread, so the fields are read and written in one
 * place at a time.
 */
public class VendorInFragment extends Fragment {
    private Button goPassClick;
    private ArrayAdapter<String> dataAdapter;
    private TextView scannedCode,titileview;
    private String checkin_flag;
    /**
     * Location group read from shared preferences. The value "1" means the guard is tied to one
     * fixed location, whose stored name is sent as the tower name in place of a tower picked on
     * screen.
     */
    private String location_group_id;
    /**
     * Last pass code scanned, copied from shared preferences after the scanner screen returns.
     */
    private String scannedCodeTxt;
    private TextInputEditText venderName, venderContactNo, venderDetail, venderAddress,venderVehicleNo,flatNoinput,towerNo, purpose,guesttempEditText,remarkedit,guestwhereAddressEditText,guesttower,guestvehicleEditTextfirst;
    private TextInputEditText gatepass;
    private TextInputLayout venderFlattextlayout, textILutwhereshowtn,guesttowertop;
    private Spinner venderVehicleType;
    private Vibrator vibrator;
    private BottomSheetDialog uploadBottomSheetDialog;
    private ImageView venderImg,speak,speakname,speakremark;
    private MaterialButton vendorsubmitbtn;
    private Button fetch;
    /**
     * Starts as the stored location name. For guards outside group "1", onVenderDetailfinal
     * overwrites it with the chosen tower plus tower number just before building the payload.
     */
    private String location_group_id_name;
    /**
     * Block letter chosen in the searchable block spinner. It is put in front of the flat number
     * only when the Palms tower is selected.
     */
    private String sponnertowernamestringblock;
    /**
     * Empty string means "not yet stamped". Set from the contact field's first focus or, failing
     * that, at submit time, in the format dd-MM-yyyy HH:mm:ss.
     */
    private String entry_start = "";
    /**
     * Stamped with the current time on each submit attempt that passes validation, so it reflects
     * the last attempt.
     */
    private String entry_end = "";
    /**
     * Items for the block spinner. Index 0 is the placeholder label and the rest are block
     * letters.
     */
    private List<String> sponnertowernamelistblock;


    private CardView caricon,bikeicon,cycleicon,othericon;
    private LinearLayout onvendorPicUpload;
    /**
     * vehicleType stays null until a vehicle card is clicked, either by the guard or by
     * callOnClick during a lookup. Android's JSONObject.put drops a key whose value is null, so
     * vehicle_type is left out of the payload until then.
     */
    private String customer_Id,vehicleType,flatNo,temptype;
    /**
     * Society and guard ids from shared preferences. They are sent with every lookup and submit
     * request.
     */
    private String societyid, guardid;
    /**
     * Tower selection: "T", "B", "Market" or "Palms" from the tower cards, or the fixed location
     * name for group "1" guards. Empty means nothing picked yet.
     */
    private String towerselelee = "";
    /** The host screen's request queue, stopped when that screen is destroyed. */
    private RequestQueue getRequestQueue() {
        // The cast needs the host activity to be a BaseActivity. Calls made while the fragment is
        // detached have no activity to ask.
        return ((BaseActivity) getActivity()).getRequestQueue();
    }
    /**
     * Base64 (NO_WRAP) JPEG of the latest captured photo. It is the file_data sent by getImageId.
     */
    private String venderImge = "";
    /**
     * Request code for the plain system camera. Its result carries a small thumbnail in the "data"
     * extra.
     */
    private static final int CAMERA_PIC_REQUEST = 100;
    /**
     * Request code for a gallery pick, handled by reading the file path from MediaStore.
     */
    private static final int REQUEST_IMAGE = 1234;
    /**
     * Request code for the QR scanner screen. The scanned text itself comes back through shared
     * preferences, not through the result intent.
     */
    private final int QR_SCAN_REQUEST_CODE = 101;
    private final boolean passTagged = false;
    private LinearLayout wheretowersellinear;
    private Chip faridabad,othercity,delhi,noida,gurugram,ballabgarh;
    private Chip normaltemp,lowtemp,hightemp;
    private Chip amazon,myntra,flipkart,zomato,swiggy,medical,bank,otherswiggy;
    private Chip courier,food,service,pickup,drop,otherdrop;
    private CardView scanqr,towerT,towerB,palmicon,towermarket;
    private Chip chiphr,chipch,chipdl,chiprj,chipup;

    /**
     * Id returned by the image upload service. Emptied each time a new photo capture starts, and
     * onVenderDetail refuses to submit while it is empty.
     */
    private String image_id = "";

    /**
     * Speech request codes. onActivityResult writes the first recognised phrase into the address
     * field, the remark field or the name field respectively.
     */
    private final int REQ_CODE = 108;
    private final int REQ_CODEREMARK = 1080;
    private final int REQ_CODENAME = 109;
    /**
     * Block picker shown only for the Market and Palms towers, where it takes the place of the
     * tower number field.
     */
    private SearchableSpinner searchableblock;
    private ArrayAdapter<String> dataAdaptersponnertowernameblock;
    private Spinner towerspinner;


    /**
     * Fragments need a public no-argument constructor so the framework can re-create them after
     * configuration changes or process death.
     */
    public VendorInFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_vender_detail, container, false);
        getAllViewId(view);
        // These preference reads come after getAllViewId, but the listeners bound there only read
        // the ids later, when they fire.
        societyid = GlobalMethods.getFromSharedPreferences(getActivity(), "societyid");
        guardid = GlobalMethods.getFromSharedPreferences(getActivity(), "guard_id");
        location_group_id_name   = GlobalMethods.getFromSharedPreferences(getActivity(), "location_group_id_name");
        location_group_id   = GlobalMethods.getFromSharedPreferences(getActivity(), "location_group_id");
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (location_group_id.equalsIgnoreCase("1")) {
            // For a fixed location the tower selection is the location name itself, so the tower
            // cards are never needed.
            towerselelee=location_group_id_name;
            wheretowersellinear.setVisibility(View.GONE);
            textILutwhereshowtn.setVisibility(View.VISIBLE);
            guestwhereAddressEditText.setText(location_group_id_name);
            checkin_flag = "1";
        } else {
            wheretowersellinear.setVisibility(View.VISIBLE);
            textILutwhereshowtn.setVisibility(View.GONE);
            checkin_flag = "0";
        }
        return view;
    }

    /**
     * Binds every view, attaches the chip, card, voice and lookup handlers, fills the block
     * spinner, and defaults the temperature to Normal. Its last step launches the face camera
     * screen straight away, so each new view starts by taking the vendor's photo.
     */
    private void getAllViewId(View view) {
        venderName = (TextInputEditText) view.findViewById(R.id.venderNameEditText);
        venderAddress = (TextInputEditText) view.findViewById(R.id.venderAddressEditText);
        venderContactNo = (TextInputEditText) view.findViewById(R.id.venderContactNo);
        // Focus on the contact field is treated as the moment the guard starts entering this
        // vendor.
        venderContactNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    // entry_start is set only once, on the first time the contact field gains
                    // focus, or on submit if it never did. It is not reset after that, so
                    // refocusing keeps the original start time. The empty-string initial value is
                    // what marks it as not set.
                    if(entry_start.equalsIgnoreCase("")){
                        // Formatted with the device's current local time. The server receives this
                        // text as entry_start.
                        entry_start=String.valueOf(DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date()));
                        Log.e("TAG", "getAllViewId: "+entry_start );
                    }
                }
            }
        });
        remarkedit = (TextInputEditText) view.findViewById(R.id.guesremarkEditText);
        venderVehicleType = (Spinner) view.findViewById(R.id.venderVehcleType);

        venderVehicleNo = (TextInputEditText) view.findViewById(R.id.venderVehicleEditText);
        flatNoinput = (TextInputEditText) view.findViewById(R.id.venderFlatEditText);
        towerNo = (TextInputEditText) view.findViewById(R.id.venderTowerEditText);
        venderFlattextlayout = (TextInputLayout) view.findViewById(R.id.venderFlat);
        venderDetail = (TextInputEditText) view.findViewById(R.id.venderDetailEditText);

        purpose = (TextInputEditText) view.findViewById(R.id.venderPurposeEdittext);
        venderImg = (ImageView) view.findViewById(R.id.venderImg);

        venderImg = (ImageView) view.findViewById(R.id.venderImg);

        vendorsubmitbtn = (MaterialButton) view.findViewById(R.id.vendorsubmitbtn);
        guesttower = (TextInputEditText) view.findViewById(R.id.guestTower);
        scannedCode = (TextView) view.findViewById(R.id.scannedCode);
        guesttempEditText = (TextInputEditText) view.findViewById(R.id.guesttempEditText);
        titileview = (TextView) view.findViewById(R.id.titleView);
        titileview.setText("Vendor In");

        goPassClick = (Button) view.findViewById(R.id.goPassClick);
        caricon = (CardView) view.findViewById(R.id.caricon);
        bikeicon = (CardView) view.findViewById(R.id.bikeicon);
        cycleicon = (CardView) view.findViewById(R.id.cycleicon);
        othericon = (CardView) view.findViewById(R.id.othericon);
        onvendorPicUpload = (LinearLayout) view.findViewById(R.id.onvendorPicUpload);
        speakremark = (ImageView) view.findViewById(R.id.speakremark);
        faridabad = (Chip) view.findViewById(R.id.faridabad);
        othercity = (Chip) view.findViewById(R.id.othercity);
        delhi = (Chip) view.findViewById(R.id.delhi);
        noida = (Chip) view.findViewById(R.id.noida);
        gurugram = (Chip) view.findViewById(R.id.gurugram);
        ballabgarh = (Chip) view.findViewById(R.id.ballabgarh);
        fetch = (Button) view.findViewById(R.id.fetch);


        lowtemp = (Chip) view.findViewById(R.id.lowtemp);
        normaltemp = (Chip) view.findViewById(R.id.normaltemp);
        hightemp = (Chip) view.findViewById(R.id.hightemp);

        amazon = (Chip) view.findViewById(R.id.amazon);
        myntra = (Chip) view.findViewById(R.id.myntra);
        flipkart = (Chip) view.findViewById(R.id.flipkart);
        zomato = (Chip) view.findViewById(R.id.zomato);
        swiggy = (Chip) view.findViewById(R.id.swiggy);
        medical = (Chip) view.findViewById(R.id.medical);
        bank = (Chip) view.findViewById(R.id.bank);
        scanqr = (CardView) view.findViewById(R.id.scanqr);
        otherswiggy = (Chip) view.findViewById(R.id.otherswiggy);

        courier = (Chip) view.findViewById(R.id.courier);
        food = (Chip) view.findViewById(R.id.food);
        service = (Chip) view.findViewById(R.id.service);

        pickup = (Chip) view.findViewById(R.id.pickup);
        drop = (Chip) view.findViewById(R.id.drop);
        otherdrop = (Chip) view.findViewById(R.id.otherdrop);

        wheretowersellinear = (LinearLayout) view.findViewById(R.id.towernamelist);
        textILutwhereshowtn = (TextInputLayout) view.findViewById(R.id.guestwhereAddress);
        guestwhereAddressEditText = (TextInputEditText) view.findViewById(R.id.guestwhereAddressEditText);
        guestvehicleEditTextfirst = (TextInputEditText) view.findViewById(R.id.guestvehicleEditTextfirst);

        chiphr = (Chip) view.findViewById(R.id.chiphr);
        chipch = (Chip) view.findViewById(R.id.chipch);
        chipdl = (Chip) view.findViewById(R.id.chipdl);
        chiprj = (Chip) view.findViewById(R.id.chiprj);
        chipup = (Chip) view.findViewById(R.id.chipup);
        speak = (ImageView) view.findViewById(R.id.speak);
        speakname = (ImageView) view.findViewById(R.id.speakname);
        guesttowertop = (TextInputLayout) view.findViewById(R.id.guesttowertop);
        searchableblock = (SearchableSpinner) view.findViewById(R.id.selectblock);
        sponnertowernamelistblock = new ArrayList<>();
        // "Block" sits at index 0 as the visible prompt, so an untouched spinner still reports
        // that label as its selection.
        sponnertowernamelistblock.add("Block");
        sponnertowernamelistblock.add("A");
        sponnertowernamelistblock.add("B");
        sponnertowernamelistblock.add("C");
        sponnertowernamelistblock.add("D");
        dataAdaptersponnertowernameblock = new ArrayAdapter<String>(getActivity(), R.layout.spinneritemnew, sponnertowernamelistblock);
        dataAdaptersponnertowernameblock.setDropDownViewResource(R.layout.spinneritemnew);
        searchableblock.setAdapter(dataAdaptersponnertowernameblock);
        searchableblock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorPrimary));
                // The selected label is kept as text. It is read only when the Palms tower is
                // chosen, at submit time.
                sponnertowernamestringblock = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Opens the system speech recogniser in free-form mode using the device locale. The
        // matching branch in onActivityResult puts the first result into the vendor address field.
        speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent
                        = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Need to speak");

                // Devices without a speech recogniser throw ActivityNotFoundException here. The
                // guard then sees a short toast and nothing else changes.
                try {
                    startActivityForResult(intent, REQ_CODE);
                } catch (ActivityNotFoundException a) {
                    Toast
                            .makeText(getActivity(), "Sorry your device not supported",
                                    Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        // Same speech flow as the address microphone, but the first match goes into the remark
        // field.
        speakremark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent
                        = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Need to speak");

                try {
                    startActivityForResult(intent, REQ_CODEREMARK);
                } catch (ActivityNotFoundException a) {
                    Toast
                            .makeText(getActivity(), "Sorry your device not supported",
                                    Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        // The pass code is read from the scanned-code view, which the QR scanner also fills. An
        // empty code marks the view with an error and shows an alert. A non-empty code triggers
        // the pass lookup that prefills the form.
        goPassClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passId=scannedCode.getText().toString();
                if (passId.isEmpty()) {
                    scannedCode.requestFocus();
                    scannedCode.setError("!");
                    Dialogs.showAlert(getActivity(), "Enter Pass Id");
                }else {
                    fetchDetailsPass(passId);
                }
            }
        });
        // Same speech flow again; the first match fills the vendor name field.
        speakname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent
                        = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Need to speak");

                try {
                    startActivityForResult(intent, REQ_CODENAME);
                } catch (ActivityNotFoundException a) {
                    Toast
                            .makeText(getActivity(), "Sorry your device not supported",
                                    Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });


        // Every chip group follows one pattern: grey out the whole group, highlight the tapped
        // chip, then write its value into the linked text field. Temperature starts on Normal, so
        // a submit without a tap still sends "Normal".
        clearTemperatureChips();
        normaltemp.setChipBackgroundColorResource(R.color.colorPrimary);
        guesttempEditText.setText("Normal");

        // The scan result is handled in onActivityResult under QR_SCAN_REQUEST_CODE.
        scanqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onScanCodeClick();
            }
        });
        vendorsubmitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 500 ms buzz confirms the tap before validation runs.
                vibrator.vibrate(500);
                onVenderDetail();
            }
        });
        // State chips fill the vehicle prefix field, which is sent in front of the typed number.
        // For example, "HR" plus "26AB1234" gives vehicle_number "HR26AB1234". Focus then moves to
        // the number field so typing can continue.
        chiphr.setOnClickListener((view1) -> {
            clearStateChips();
            chiphr.setChipBackgroundColorResource(R.color.colorPrimary);
            guestvehicleEditTextfirst.setText("HR");
            venderVehicleNo.setFocusable(true);
            venderVehicleNo.requestFocus();
        });
        chipch.setOnClickListener((view1) -> {
            clearStateChips();
            chipch.setChipBackgroundColorResource(R.color.colorPrimary);
            guestvehicleEditTextfirst.setText("CH");
            venderVehicleNo.setFocusable(true);
            venderVehicleNo.requestFocus();
        });

        chipdl.setOnClickListener((view1) -> {
            clearStateChips();
            chipdl.setChipBackgroundColorResource(R.color.colorPrimary);
            guestvehicleEditTextfirst.setText("DL");
            venderVehicleNo.setFocusable(true);
            venderVehicleNo.requestFocus();
        });

        chiprj.setOnClickListener((view1) -> {
            clearStateChips();
            chiprj.setChipBackgroundColorResource(R.color.colorPrimary);
            guestvehicleEditTextfirst.setText("RJ");
            venderVehicleNo.setFocusable(true);
            venderVehicleNo.requestFocus();
        });
        chipup.setOnClickListener((view1) -> {
            clearStateChips();
            chipup.setChipBackgroundColorResource(R.color.colorPrimary);
            guestvehicleEditTextfirst.setText("UP");
            venderVehicleNo.setFocusable(true);
        });

        // Temperature chips write "Low", "Normal" or "High", which is sent as the temperature
        // value.
        lowtemp.setOnClickListener((view1) -> {
            clearTemperatureChips();
            lowtemp.setChipBackgroundColorResource(R.color.colorPrimary);
            guesttempEditText.setText("Low");
        });
        normaltemp.setOnClickListener((view1) -> {
            clearTemperatureChips();
            normaltemp.setChipBackgroundColorResource(R.color.colorPrimary);
            guesttempEditText.setText("Normal");
        });
        hightemp.setOnClickListener((view1) -> {
            clearTemperatureChips();
            hightemp.setChipBackgroundColorResource(R.color.colorPrimary);
            guesttempEditText.setText("High");
        });

        /*chip city*/
        faridabad.setOnClickListener((view1) -> {
            clearCityChips();
            faridabad.setChipBackgroundColorResource(R.color.colorPrimary);
            venderAddress.setText("Faridabad");
        });
        delhi.setOnClickListener((view1) -> {
            clearCityChips();
            delhi.setChipBackgroundColorResource(R.color.colorPrimary);
            venderAddress.setText("Delhi");
        });
        noida.setOnClickListener((view1) -> {
            clearCityChips();
            noida.setChipBackgroundColorResource(R.color.colorPrimary);
            venderAddress.setText("Noida");
        });
        gurugram.setOnClickListener((view1) -> {
            clearCityChips();
            gurugram.setChipBackgroundColorResource(R.color.colorPrimary);
            venderAddress.setText("Gurugram");
        });
        ballabgarh.setOnClickListener((view1) -> {
            clearCityChips();
            ballabgarh.setChipBackgroundColorResource(R.color.colorPrimary);
            venderAddress.setText("Ballabgarh");
        });
        othercity.setOnClickListener((view1) -> {
            clearCityChips();
            othercity.setChipBackgroundColorResource(R.color.colorPrimary);
            venderAddress.setText("other");
            venderAddress.setFocusable(true);
        });

        /*chip section delivery into*/
        amazon.setOnClickListener((view1) -> {
            clearVendorChips();
            amazon.setChipBackgroundColorResource(R.color.colorPrimary);
            venderDetail.setText("Amazon");
        });
        myntra.setOnClickListener((view1) -> {
            clearVendorChips();
            myntra.setChipBackgroundColorResource(R.color.colorPrimary);
            venderDetail.setText("Myntra");
        });
        flipkart.setOnClickListener((view1) -> {
            clearVendorChips();
            flipkart.setChipBackgroundColorResource(R.color.colorPrimary);
            venderDetail.setText("Flipkart");
        });
        zomato.setOnClickListener((view1) -> {
            clearVendorChips();
            zomato.setChipBackgroundColorResource(R.color.colorPrimary);
            venderDetail.setText("Zomato");
        });
        medical.setOnClickListener((view1) -> {
            clearVendorChips();
            medical.setChipBackgroundColorResource(R.color.colorPrimary);
            venderDetail.setText("Medical");
        });
        bank.setOnClickListener((view1) -> {
            clearVendorChips();
            bank.setChipBackgroundColorResource(R.color.colorPrimary);
            venderDetail.setText("bank");
        });
        swiggy.setOnClickListener((view1) -> {
            clearVendorChips();
            swiggy.setChipBackgroundColorResource(R.color.colorPrimary);
            venderDetail.setText("Swiggy");
        });

        otherswiggy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearVendorChips();
                otherswiggy.setChipBackgroundColorResource(R.color.colorPrimary);
                venderDetail.setText("other");
            }
        });
        // Purpose chips fill the purpose field, sent as visitor_purpose. Both this field and the
        // vendor detail field must be non-empty to submit.
        courier.setOnClickListener((view1) -> {
            clearPurposeChips();
            courier.setChipBackgroundColorResource(R.color.colorPrimary);
            purpose.setText("Courier");
        });
        food.setOnClickListener((view1) -> {
            clearPurposeChips();
            food.setChipBackgroundColorResource(R.color.colorPrimary);
            purpose.setText("Food Delivery");
        });
        service.setOnClickListener((view1) -> {
            clearPurposeChips();
            service.setChipBackgroundColorResource(R.color.colorPrimary);
            purpose.setText("Service");
        });
        pickup.setOnClickListener((view1) -> {
            clearPurposeChips();
            pickup.setChipBackgroundColorResource(R.color.colorPrimary);
            purpose.setText("Pickup");
        });
        drop.setOnClickListener((view1) -> {
            clearPurposeChips();
            drop.setChipBackgroundColorResource(R.color.colorPrimary);
            purpose.setText("Drop");
        });
        otherdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearPurposeChips();
                otherdrop.setChipBackgroundColorResource(R.color.colorPrimary);
                purpose.setText("other");
            }
        });
        // The lookup by mobile runs only when the contact field has text. An empty field makes the
        // button do nothing, with no message.
        fetch.setOnClickListener((view1) -> {
            if (!venderContactNo.getText().toString().isEmpty()) {
                fetchDetails(venderContactNo.getText().toString());
            }

        });
        guesttower.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
        palmicon = (CardView) view.findViewById(R.id.towerpalm);
        towermarket = (CardView) view.findViewById(R.id.towermarket);

        // The customer id is sent as customer_id on submit, and it is also used as the upload's
        // file name.
        customer_Id = GlobalMethods.getCustomerField(getActivity(), User.CUSTOMER_ID);
        Log.e("TAG", "getAllViewId: " + guardid);
        towerT = (CardView) view.findViewById(R.id.towert);
        towerB = (CardView) view.findViewById(R.id.towerB);
        // Tower T highlights its own card and greys the other three, records "T", and shows the
        // tower number field. The number typed there is appended on submit, so "T" and "7" are
        // sent as "T7". The block spinner is hidden because it applies only to Market and Palms.
        towerT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                towerT.setBackgroundResource(R.color.colorGreennew);
                towerB.setBackgroundResource(R.color.white);
                towermarket.setBackgroundResource(R.color.white);
                palmicon.setBackgroundResource(R.color.white);

                guesttower.setVisibility(View.VISIBLE);
                towerselelee="T";
                venderFlattextlayout.setVisibility(View.VISIBLE);
                guesttower.requestFocus();
                guesttower.setVisibility(View.VISIBLE);

                guesttowertop.setVisibility(View.VISIBLE);
                searchableblock.setVisibility(View.GONE);
            }
        });

        // Same as Tower T but records "B", so "B" and "3" are sent as "B3".
        towerB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                towerB.setBackgroundResource(R.color.colorGreennew);
                towerT.setBackgroundResource(R.color.white);
                palmicon.setBackgroundResource(R.color.white);
                towermarket.setBackgroundResource(R.color.white);
                guesttower.setVisibility(View.VISIBLE);
                towerselelee="B";
                guesttower.setVisibility(View.VISIBLE);

                guesttowertop.setVisibility(View.VISIBLE);
                searchableblock.setVisibility(View.GONE);
                guesttower.requestFocus();
            }
        });
        // Market clears and hides the tower number field, so the tower name sent is just "Market".
        // It shows the block spinner in its place.
        towermarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                towerT.setBackgroundResource(R.color.white);
                towerB.setBackgroundResource(R.color.white);
                towermarket.setBackgroundResource(R.color.colorGreennew);
                palmicon.setBackgroundResource(R.color.white);
                towerselelee="Market";
                guesttower.setText("");

                guesttower.setVisibility(View.GONE);
                guesttowertop.setVisibility(View.GONE);
                searchableblock.setVisibility(View.VISIBLE);
            }
        });
        // Palms also clears the tower number and shows the block spinner. On submit the chosen
        // block is prefixed to the flat number, so block "A" with flat "101" is sent as flat_no
        // "A101".
        palmicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                towerT.setBackgroundResource(R.color.white);
                towerB.setBackgroundResource(R.color.white);
                towermarket.setBackgroundResource(R.color.white);
                palmicon.setBackgroundResource(R.color.colorGreennew);
                towerselelee="Palms";
                guesttower.setText("");
                guesttower.setVisibility(View.GONE);

                guesttowertop.setVisibility(View.GONE);
                searchableblock.setVisibility(View.VISIBLE);
            }
        });
        // The four vehicle cards act as one single-choice group. Each click turns one card green
        // and the rest white. Lookups click these cards through callOnClick, which sets
        // vehicleType as well.
        caricon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caricon.setBackgroundResource(R.color.colorGreennew);
                bikeicon.setBackgroundResource(R.color.white);
                cycleicon.setBackgroundResource(R.color.white);
                othericon.setBackgroundResource(R.color.white);
                // Each card sets vehicleType; the other card sets "other".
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

        // Emptying image_id before a retake stops a submit from reusing the previous photo's id
        // until the new upload answers.
        onvendorPicUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_id = "";
                Intent intent = new Intent(getActivity(), CameraFaceScreen.class);
                startActivityForResult(intent, 1005);
                Toast.makeText(getActivity(), "Wait for Image Upload", Toast.LENGTH_SHORT).show();
            }
        });
        // Opening the face camera on every view creation makes the photo the first step for each
        // vendor. Its result comes back under request code 1005.
        Intent intent = new Intent(getActivity(), CameraFaceScreen.class);
        startActivityForResult(intent, 1005);


    }

    /*after filling all details*/
    public void onVenderDetail() {
        String venderCustomerName = venderName.getText().toString();
        String venderCustomerAddress = venderAddress.getText().toString();
        String venderCustomerMobile = venderContactNo.getText().toString();
        String displayofDetail = venderDetail.getText().toString();
        String getPurpose = purpose.getText().toString();
        if (venderCustomerMobile.isEmpty()) {
            Dialogs.showAlert(getActivity(), "Enter Number ");
            venderContactNo.setFocusable(true);
            venderContactNo.setError("Enter Number");
        } else if (venderCustomerName.isEmpty()) {
            Dialogs.showAlert(getActivity(), "Enter Name ");
            venderName.setFocusable(true);
            venderName.setError("Enter Name");
        } else if (venderCustomerAddress.isEmpty()) {
            Dialogs.showAlert(getActivity(), "Enter  Address");
            venderAddress.setFocusable(true);
            venderAddress.setError("Enter Address");
        } else if (displayofDetail.isEmpty()) {
            Dialogs.showAlert(getActivity(), "Enter  Vendor Details");
            venderDetail.setFocusable(true);
            venderDetail.setError("Enter Vendor Details");
        } else if (getPurpose.isEmpty()) {
            Dialogs.showAlert(getActivity(), "Enter  Vendor Purpose");
            purpose.setFocusable(true);
            purpose.setError("Enter Purpose");
        } else {
            // Disabling the button blocks double submission while a request is pending. Every
            // response, error and exception path later turns it back on.
            vendorsubmitbtn.setClickable(false);
            String stringDate = String.valueOf(DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date()));
            entry_end=stringDate;
            // A vendor whose contact field never got focus ends up with the same start and end
            // time.
            if (entry_start.equalsIgnoreCase("")) entry_start = stringDate;
            Log.e("TAG", "onSumit: "+entry_end );

            // Without an uploaded photo id, the current encoded photo is uploaded again and
            // nothing is submitted this time. The button is re-enabled so the guard can retry once
            // the upload succeeds.
            if (image_id.equalsIgnoreCase("")) {
                vendorsubmitbtn.setClickable(true);
                getImageId(customer_Id, venderImge);
                Toast.makeText(getActivity(), "Wait for image Upload", Toast.LENGTH_SHORT).show();
            } else {
                onVenderDetailfinal();
            }
        }
    }

    /*after filling all details*/
    public void onVenderDetailfinal() {


        String venderCustomerName = venderName.getText().toString();
        String venderCustomerAddress = venderAddress.getText().toString();
        String venderCustomerMobile = venderContactNo.getText().toString();
        String venderCustomerVehicleNo = venderVehicleNo.getText().toString();

        // The Palms check is case-insensitive. Any other tower sends the flat number exactly as
        // typed.
        if (towerselelee.toLowerCase().equalsIgnoreCase("palms")){
            flatNo = sponnertowernamestringblock+ flatNoinput.getText().toString();
        }else{
            flatNo = flatNoinput.getText().toString();
        }
        String FinalTowerNo = towerNo.getText().toString();
        String TowerNo = guesttower.getText().toString();
        String displayofDetail = venderDetail.getText().toString();
        String getPurpose = purpose.getText().toString();
        // The pass code shown on screen, from a scan, a typed entry or a lookup, is sent as
        // gate_pass. It can be empty.
        String gatePass = scannedCode.getText().toString();
        String vehicleTotalNo=guestvehicleEditTextfirst.getText().toString();
        String temp = guesttempEditText.getText().toString();
        String remark=remarkedit.getText().toString();

        // The request shape is an outer object with "mod" naming the operation and "data_arr"
        // carrying the fields. The lookup calls use the same shape.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        // A guard bound to location group "1" always sends the stored location name. Otherwise the
        // tower name is built from the selected tower and the tower number, e.g. "T" and "5" give
        // "T5". For Market and Palms the tower field is hidden and emptied.
        if (location_group_id.equalsIgnoreCase("1")){
            location_group_id_name=location_group_id_name;
        }else{
            location_group_id_name = towerselelee+TowerNo;
        }
        try {
            jsonObject.put("mod", "CREATE_VISITOR_PASS");
            jsonObject1.put("society_id", societyid);
            jsonObject1.put("customer_id", customer_Id);
            jsonObject1.put("guard_id", guardid);
            jsonObject1.put("visitor_name", venderCustomerName);
            jsonObject1.put("visitor_mobile", venderCustomerMobile);
            jsonObject1.put("visitor_address", venderCustomerAddress);
            jsonObject1.put("vehicle_type", vehicleType);
            // The state prefix and the typed number are joined with no separator. If no state chip
            // was tapped, only the typed number is sent.
            jsonObject1.put("vehicle_number", vehicleTotalNo + venderCustomerVehicleNo);
            jsonObject1.put("temperature", temp);
            jsonObject1.put("visitor_purpose", getPurpose);
            jsonObject1.put("visitor_desc", displayofDetail);
            jsonObject1.put("tower_name", location_group_id_name);
            jsonObject1.put("flat_no", flatNo);
            jsonObject1.put("remark", remark);

            jsonObject1.put("entry_start", entry_start);
            jsonObject1.put("entry_end", entry_end);
            jsonObject1.put("remark", remark);

            // The image id from the upload service is sent here, not the image bytes.
            jsonObject1.put("visitor_image", image_id);
            jsonObject1.put("gate_pass", gatePass);
            jsonObject1.put("visitor_type", "Vendor");
            jsonObject.put("data_arr", jsonObject1);
            Log.e("TAG", "onVenderDetailfinal: " + jsonObject);
            submitVenderDetail(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            vendorsubmitbtn.setClickable(true);
        }

    }

    /*submit vender details in webservice*/
    public void submitVenderDetail(JSONObject jsonObject) {
        try {
            final CustomProgressDialog cd = new CustomProgressDialog(getActivity());
            cd.show();
            // Each call uses the fragment's request queue.
            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest jsObjRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://portal.gatekeep.example/sapi/v3/society-visitor", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("", "onResponse: " + response);
                    JSONObject data = null;
                    try {
                        cd.dismiss();
                        // optString turns a numeric status into its text form and returns "" when
                        // the key is missing, so a missing status falls through to the failure
                        // alert.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            data = response.optJSONObject("data").optJSONObject("success");
                            Toast.makeText(getActivity(), "Successfully Submitted", Toast.LENGTH_SHORT).show();
                            vendorsubmitbtn.setClickable(true);
                            // On success the host activity is finished, so the form is not shown
                            // again for the same vendor.
                            showOptionForAdd();
                        } else {
                            vendorsubmitbtn.setClickable(true);
                            Dialogs.showAlert(getActivity(), "Network Error");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
                    cd.dismiss();
                    vendorsubmitbtn.setClickable(true);
                }
            });
            queue.add(jsObjRequest);
        } catch (Exception e) {
            vendorsubmitbtn.setClickable(true);
            e.printStackTrace();
        }
    }

    /**
     * Opens the camera/gallery bottom sheet. The sheet's buttons lead to the handlers defined
     * below.
     */
    public void onOpenCemra(View view) {
        showImagePickerOptions();
    }

    private void showImagePickerOptions() {
        onOpenSheetView();
    }

    /**
     * The system camera returns a thumbnail in the result's "data" extra. onActivityResult encodes
     * it under CAMERA_PIC_REQUEST.
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_PIC_REQUEST);
    }

    private void launchGalleryIntent() {

    }

    /**
     * Opens the visitor option screen and finishes the host activity, so Back from there does not
     * return to this form.
     */
    public void showOptionForAdd() {
        Intent intent = new Intent(getActivity(), VistorinOptionScreen.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == QR_SCAN_REQUEST_CODE) {
                // The scanner screen saves its result under "ScannedQRData". This branch runs
                // whatever the result code is, so a cancelled scan reloads the last stored value.
                scannedCodeTxt = GlobalMethods.getFromSharedPreferences(getActivity(), "ScannedQRData");
                scannedCode.setText(scannedCodeTxt);
                if (gatepass != null) {
                    gatepass.setText(scannedCodeTxt);
                }
                fetchDetailsPass(scannedCodeTxt);
            } else if (requestCode == CAMERA_PIC_REQUEST) {
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Quality 100 keeps the JPEG as close to the bitmap as possible. NO_WRAP gives a
                // single-line Base64 string for the JSON body.
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                venderImge = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
                venderImg.setVisibility(View.VISIBLE);
                venderImg.setImageBitmap(thumbnail);
            } else if (requestCode == REQUEST_IMAGE) {   //Open Gallery
                // The gallery file path is read through the MediaStore DATA column on the first
                // cursor row, then decoded from disk.
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                c.close();
                Bitmap thumbnail = BitmapFactory.decodeFile(picturePath);
                venderImg.setVisibility(View.VISIBLE);
                venderImg.setImageBitmap(thumbnail);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                venderImge = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            }
                // Only a successful recogniser result is read. The first entry in EXTRA_RESULTS is
                // the recogniser's best match.
                if (requestCode == REQ_CODEREMARK && resultCode == Activity.RESULT_OK && data != null)
                {
                    ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    remarkedit.setText("" + matches.get(0));

            }
            if (requestCode == REQ_CODE && resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                venderAddress.setText("" + matches.get(0));

            }
            if (requestCode == REQ_CODENAME && resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                venderName.setText("" + matches.get(0));

            }
            // The face camera screen stores its photo as Base64 under "photo". The longer side is
            // scaled to 230 px, so 640x480 becomes 230x172, and the 90-degree rotation then turns
            // it into 172x230.
            if (requestCode == 1005) {
                String photo = GlobalMethods.getFromSharedPreferences(getActivity(), "photo");
                byte[] imageAsBytes = Base64.decode(photo, Base64.DEFAULT);
                Bitmap thumbnail = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                thumbnail = getResizedBitmap(thumbnail, 230);
                Matrix matrix = new Matrix();
                matrix.setRotate(90);
                // createBitmap with the rotation matrix produces a new bitmap of swapped size.
                // Filtering is on, so the rotated pixels are smoothed.
                thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, true);
                venderImg.setVisibility(View.VISIBLE);
                venderImg.setImageBitmap(thumbnail);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                venderImge = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
                // The stored photo is cleared once consumed, so a later result under this code
                // cannot reuse the previous vendor's image.
                GlobalMethods.saveValueInSharedPreferences(getActivity(), "photo", "");
                // The upload runs now, before submit. Its response fills image_id, and a submit
                // attempt blocks until that id exists.
                getImageId(customer_Id, venderImge);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a fresh bottom sheet on every call and keeps it in a field, so onCancelSheet can
     * close it. The transparent window background lets the sheet layout's own shape show.
     */
    public void onOpenSheetView() {
        uploadBottomSheetDialog = new BottomSheetDialog(getActivity());
        final View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_camra, null);
        uploadBottomSheetDialog.setContentView(sheetView);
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
     * Closes the sheet created by the latest onOpenSheetView call. It depends on that sheet having
     * been opened first.
     */
    public void onCancelSheet(View view) {
        uploadBottomSheetDialog.dismiss();
    }

    /**
     * Uploads the Base64 photo as a vendor-type temporary image named after the given id plus
     * ".jpg". A "202" status (text compare) stores the returned image_id and confirms with a
     * toast. Any other status, a parse exception or a network error only re-enables the submit
     * button, with an alert shown on network errors. In those cases image_id stays empty and the
     * next submit uploads again.
     */
    public void getImageId(String image_name, final String imageData) {
        JSONObject jsonObject = new JSONObject();
        try {
            final CustomProgressDialog cd = new CustomProgressDialog(getActivity());
            jsonObject.put("mod", "TEMP_IMAGE_UPLOAD");
            jsonObject.put("image_type", "vendor");
            jsonObject.put("file_name", image_name + ".jpg");
            jsonObject.put("file_data", imageData);
            Log.e("TAG", "getImageId: " + jsonObject);
            RequestQueue queue = getRequestQueue();

            CustomVolleyPostRequest jsObjRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://portal.gatekeep.example/sapi/v3/master-image-upload", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("TAG", "getImageId: " + response);
                    JSONObject data = null;
                    try {
                        cd.dismiss();
                        // This service reports success as "202", unlike the "200" the visitor
                        // endpoint uses.
                        if ((response.optString("status").equalsIgnoreCase("202"))) {
                            data = response.optJSONObject("data").optJSONObject("success");
                            // Writing image_id here is what lets the next onVenderDetail call go
                            // on to onVenderDetailfinal.
                            image_id = data.optString("image_id");
                            String full_path = data.optString("full_path");
                            Log.e("TAG", "onResponse: " + image_id);
                            vendorsubmitbtn.setClickable(true);
                            Toast.makeText(getActivity(), "Image Uploaded Sucessfully", Toast.LENGTH_SHORT).show();
                        } else {
                            vendorsubmitbtn.setClickable(true);
                        }
                    } catch (Exception e) {
                        vendorsubmitbtn.setClickable(true);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    cd.dismiss();
                    vendorsubmitbtn.setClickable(true);
                    Dialogs.showAlert(getActivity(), "Network Error");
                }
            });
            queue.add(jsObjRequest);
        } catch (Exception e) {

        }
    }
    /**
     * Opens the scanner. The QR branch of onActivityResult then fills the pass code and runs the
     * pass lookup.
     */
    public void onScanCodeClick() {
        Intent intent = new Intent(getActivity(), ScanQrScreen.class);
        startActivityForResult(intent, QR_SCAN_REQUEST_CODE);
    }
    /**
     * Resets every city chip to grey. Each city handler calls this before highlighting its own
     * chip, so at most one chip looks selected.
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
     * Same reset for the delivery-source chips, run before one of them is highlighted.
     */
    private void clearVendorChips() {
        amazon.setChipBackgroundColorResource(R.color.colorLightGrey);
        myntra.setChipBackgroundColorResource(R.color.colorLightGrey);
        flipkart.setChipBackgroundColorResource(R.color.colorLightGrey);
        zomato.setChipBackgroundColorResource(R.color.colorLightGrey);
        swiggy.setChipBackgroundColorResource(R.color.colorLightGrey);
        otherswiggy.setChipBackgroundColorResource(R.color.colorLightGrey);
        medical.setChipBackgroundColorResource(R.color.colorLightGrey);
        bank.setChipBackgroundColorResource(R.color.colorLightGrey);
    }

    /**
     * Same reset for the purpose chips.
     */
    private void clearPurposeChips() {
        courier.setChipBackgroundColorResource(R.color.colorLightGrey);
        food.setChipBackgroundColorResource(R.color.colorLightGrey);
        service.setChipBackgroundColorResource(R.color.colorLightGrey);
        pickup.setChipBackgroundColorResource(R.color.colorLightGrey);
        drop.setChipBackgroundColorResource(R.color.colorLightGrey);
        otherdrop.setChipBackgroundColorResource(R.color.colorLightGrey);
    }

    /*fetch details from frequent*/
    private void fetchDetailsPass(String passCode) {
        try {
            final CustomProgressDialog cd = new CustomProgressDialog(getActivity());
            cd.show();
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject.put("mod", "VISITOR_FIND");
            jsonObject1.put("society_id", societyid);
            jsonObject1.put("search_type", "vendor_pass");
            jsonObject1.put("searchKey", passCode);
            jsonObject.put("data_arr", jsonObject1);
            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest jsObjRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://portal.gatekeep.example/sapi/v3/society-visitor", jsonObject, response -> {
                cd.dismiss();
                Log.e("", "onResponse: " + response);
                try {
                    cd.dismiss();
                    if (response.optString("status").equalsIgnoreCase("200")) {
                        JSONArray data = null;
                        data = response.optJSONObject("data").optJSONArray("success");
                        // Only the first record is used. With an empty array this is null, and the
                        // next line throws into the catch below.
                        JSONObject jsonObject2 = data.optJSONObject(0);
                        venderVehicleNo.setText(jsonObject2.optString("vehicle_last_digit"));
                        guestvehicleEditTextfirst.setText(jsonObject2.optString("vehicle_first_digit"));
                        venderContactNo.setText(jsonObject2.optString("visitor_mobile"));
                        venderAddress.setText(jsonObject2.optString("visitor_address"));
                        venderName.setText(jsonObject2.optString("visitor_name"));
                        flatNoinput.setText(jsonObject2.optString("flat_number"));
                        String vehicle=jsonObject2.optString("vehicle_type").toLowerCase();
                        // Server vehicle types are matched in lower case. "bicycle" selects the
                        // cycle card, whose click stores "cycle". Any other value, empty included,
                        // selects the other card, whose click stores "other".
                        switch (vehicle) {
                            case "bike":
                                bikeicon.callOnClick();
                                break;
                            case "car":
                                caricon.callOnClick();
                                break;
                            case "bicycle":
                                cycleicon.callOnClick();
                                break;
                            default :
                                othericon.callOnClick();
                                break;
                        }
                        // The tower name is lower-cased and matched by prefix. "T5" becomes "t5",
                        // clicks Tower T and leaves "5" in the tower field; "B12" gives Tower B
                        // and "12". A name starting with "market" picks Market, and anything else,
                        // empty included, picks Palms. The replace call strips every matching
                        // letter from the text, not just the first one.
                        String towercheck=jsonObject2.optString("tower_name").toLowerCase();
                        if(towercheck.startsWith("t")){
                            towerT.callOnClick();
                            guesttower.setText(towercheck.replace("t","").trim());
                        }
                        else if(towercheck.startsWith("b")){
                            towerB.callOnClick();
                            guesttower.setText(towercheck.replace("b","").trim());
                        }
                        else if(towercheck.startsWith("market")){
                            towermarket.callOnClick();
                        }else{
                            palmicon.callOnClick();
                        }
                    }else{
                        venderVehicleNo.setText("");
                        venderContactNo.setText("");
                        venderAddress.setText("");
                        venderName.setText("");
                        flatNoinput.setText("");
                        scannedCode.setText("");
                    }
                }catch (Exception e){
                    scannedCode.setText("");

                }
            }, error -> {
                cd.dismiss();
                scannedCode.setText("");

            });
            queue.add(jsObjRequest);
        } catch (Exception e) {
            scannedCode.setText("");

        }
    }
    /*fetch details from frequent*/
    private void fetchDetails(String mobile) {
        try {
            scannedCode.setText("");
            final CustomProgressDialog cd = new CustomProgressDialog(getActivity());
            cd.show();
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject.put("mod", "VISITOR_FIND");
            jsonObject1.put("society_id", societyid);
            jsonObject1.put("searchKey", mobile);
            jsonObject.put("data_arr", jsonObject1);
            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest jsObjRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://portal.gatekeep.example/sapi/v3/society-visitor", jsonObject, response -> {
                cd.dismiss();
                Log.e("", "onResponse: " + response);
                try {
                    cd.dismiss();
                    if (response.optString("status").equalsIgnoreCase("200")) {
                        JSONArray data = null;
                        data = response.optJSONObject("data").optJSONArray("success");
                        JSONObject jsonObject2 = data.optJSONObject(0);
                        venderVehicleNo.setText(jsonObject2.optString("vehicle_last_digit"));
                        guestvehicleEditTextfirst.setText(jsonObject2.optString("vehicle_first_digit"));
                        venderContactNo.setText(jsonObject2.optString("visitor_mobile"));

                        venderAddress.setText(jsonObject2.optString("visitor_address"));
                        venderName.setText(jsonObject2.optString("visitor_name"));
                        flatNoinput.setText(jsonObject2.optString("flat_number"));

                        String vehicle=jsonObject2.optString("vehicle_type").toLowerCase();
                        switch (vehicle) {
                            case "bike":
                                bikeicon.callOnClick();
                                break;
                            case "car":
                                caricon.callOnClick();
                                break;
                            case "bicycle":
                                cycleicon.callOnClick();
                                break;
                            default :
                                othericon.callOnClick();
                                break;
                        }
                        String towercheck=jsonObject2.optString("tower_name").toLowerCase();

                        if(towercheck.startsWith("t")){
                            towerT.callOnClick();
                            guesttower.setText(towercheck.replace("t","").trim());
                        }
                        else if(towercheck.startsWith("b")){
                            towerB.callOnClick();
                            guesttower.setText(towercheck.replace("b","").trim());
                        }
                        else if(towercheck.startsWith("market")){
                            towermarket.callOnClick();
                        }else{
                            palmicon.callOnClick();
                        }
                    }else{
                        venderVehicleNo.setText("");
                        venderContactNo.setText("");
                        venderAddress.setText("");
                        venderName.setText("");
                        flatNoinput.setText("");
                    }
                }catch (Exception e){

                }

            }, error -> {
                cd.dismiss();
            });
            queue.add(jsObjRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Resets the three temperature chips to grey before one is highlighted.
     */
    private void clearTemperatureChips() {
        lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
        normaltemp.setChipBackgroundColorResource(R.color.colorLightGrey);
        hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);

    }

    /**
     * Resets the vehicle-state chips to grey before one is highlighted.
     */
    private void clearStateChips() {
        chiphr.setChipBackgroundColorResource(R.color.colorLightGrey);
        chiprj.setChipBackgroundColorResource(R.color.colorLightGrey);
        chipup.setChipBackgroundColorResource(R.color.colorLightGrey);
        chipdl.setChipBackgroundColorResource(R.color.colorLightGrey);
        chipch.setChipBackgroundColorResource(R.color.colorLightGrey);


    }

    /**
     * Scales the image so its longer side equals maxSize and keeps the aspect ratio. A 640x480
     * image (ratio 1.33) becomes 230x172, and a 480x640 one (ratio 0.75) becomes 172x230. A square
     * goes through the else branch and becomes maxSize on both sides. Smaller images are scaled up
     * the same way.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            // The int cast truncates, so 230 / 1.333 = 172.5 becomes 172.
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

}
