/*
 * Drives the guest check-in form that a gate guard fills in. On creation it reads society, guard
 * and location ids from shared preferences, wires chips and tiles that write fixed values into the
 * form or into shared fields such as towerselelee and vehicleType, and opens the face camera at
 * once. The returned photo is resized, rotated, watermarked, base64-encoded into guestImg and
 * uploaded, and submit goes no further until that upload has set image_id. A phone lookup or a
 * pass lookup (typed, or from the QR scanner) can prefill the form through VISITOR_FIND by
 * simulating taps on the same tiles. Submit validates, stamps entry times and posts
 * CREATE_VISITOR_PASS; on success it opens the option screen and finishes the host activity.
 */
package in.shopview.smartsavanaguard.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.watermark.androidwm.WatermarkBuilder;
import com.watermark.androidwm.bean.WatermarkImage;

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

import org.json.JSONException;
import org.json.JSONObject;

public class GuestInFragment extends Fragment {
    /**
     * Request code checked in onActivityResult, where the result intent's Uri is resolved to a
     * file path through MediaStore and decoded as the guest photo.
     */
    private static final int REQUEST_IMAGE = 1234;
    private static final String TAG = "GuestDetail";
    private EditText scannedCodes;
    // UI Element
    private TextInputEditText flatNumber, guestName, guestAddress, guestPhoneNumber, guestVehicleNumber , guestTower, guestgatepass,guestvehicleEditTextfirst;
    private LinearLayout linearLayoutroot , wheretowersellinear;
    private TextInputLayout guestFlatNoinout,guesttowertop,textILutwhereshowtn;
    private Button fetch;
    private BottomSheetDialog mBottomSheetDialog;
    private Vibrator vibrator;
    /**
     * Request code used by launchCameraIntent; its result carries a bitmap in the "data" extra.
     */
    private static final int CAMERA_PIC_REQUEST=100;
    private String  towerselected;
    // Data Model
    private String customer_Id,societyid,guestImg = "",towerselelee = "",staffid,entry_start = "",entry_end, scannedCodeTxt,vehicleType , guardid , location_group_id , temptype,image_id ="";
    // Chip UI
    private Chip chipup,chipdl,chipch,chiphr,chiprj;
    private Chip  gurugram,faridabad,delhi,noida,ballabgarh,othercity,lowtemp,normaltemp,hightemp;
    private TextInputEditText guesttempEditText,guestwhereAddressEditText,remarkedit;
    private MaterialButton guestsubmitbutton,addmorebtn;
    private ImageView guestImage;
    private LinearLayout onGuestPicUpload;
    private CardView scanqr;
    private TextView titleView,passStatus,titileview;
    private CardView towerB , towerT , cycleicon ,caricon ,bikeicon, othericon,towermarket,palmicon;
    /**
     * Request code for the QR scanner screen; the scanned text itself comes back through shared
     * preferences, not the result intent.
     */
    private final int QR_SCAN_REQUEST_CODE = 101;
    private String mainImageProfile;
    private String  residentId,visitor_id,checkin_flag ;
    private String location_group_id_name;
    private final boolean passTagged = false;
    private ImageView speak,speakname,speakremark;
    private SearchableSpinner searchableblock;
    ArrayAdapter<String> dataAdaptersponnertowernameblock;
    /**
     * Backing list for the block spinner. Position 0 is the "Block" header, which can still be
     * selected and then becomes the flat prefix.
     */
    private List<String> sponnertowernamelistblock;
    private Button goPassClick;
    /**
     * Text of the spinner's current selection. In onSumit and onSumitfinal it is prefixed to the
     * flat number when the destination is Palms.
     */
    private String sponnertowernamestringblock;
    /**
     * Speech request codes: REQ_CODE fills the address, REQ_CODENAME the name and REQ_CODEREMARK
     * the remark, as routed in onActivityResult.
     */
    private final int REQ_CODE = 108;
    private final int REQ_CODENAME = 109;
    private final int REQ_CODEREMARK = 1080;
    /**
     * Recomputed on every submit from the flat field and, for Palms, the block selection.
     */
    private String flatNo ="";
    /** The host screen's request queue, stopped when that screen is destroyed. */
    private RequestQueue getRequestQueue() {
        // The host must be a BaseActivity, or this cast throws ClassCastException before any
        // request is queued.
        return ((BaseActivity) getActivity()).getRequestQueue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view lookup below runs against this inflated layout, so the ids must exist in
        // activity_guest_detail or the later listener calls fail with a null view.
        View inflate = inflater.inflate(R.layout.activity_guest_detail, container, false);
        scannedCodes = inflate.findViewById(R.id.scannedCode);

        // UI Assign;
        speak = inflate.findViewById(R.id.speak);
        speakname = inflate.findViewById(R.id.speakname);
        speakremark = inflate.findViewById(R.id.speakremark);
        guestName = inflate.findViewById(R.id.guestNameEditText);
        guestFlatNoinout = inflate.findViewById(R.id.guestFlatNo);
        goPassClick= inflate.findViewById(R.id.goPassClick);
        scanqr = inflate.findViewById(R.id.scanqr);
        onGuestPicUpload=inflate.findViewById(R.id.onGuestPicUpload);
        guesttowertop = inflate.findViewById(R.id.guesttowertop);
        searchableblock = inflate.findViewById(R.id.selectblock);
        // With header "Block" and blocks A to D, picking "A" and typing flat "101" under Palms
        // gives flatNo "A101".
        sponnertowernamelistblock = new ArrayList<String>();
        sponnertowernamelistblock.add("Block");
        sponnertowernamelistblock.add("A");
        sponnertowernamelistblock.add("B");
        sponnertowernamelistblock.add("C");
        sponnertowernamelistblock.add("D");
        // The same row layout serves both the closed spinner and its dropdown.
        dataAdaptersponnertowernameblock = new ArrayAdapter<String>(getActivity(), R.layout.spinneritemnew, sponnertowernamelistblock);
        dataAdaptersponnertowernameblock.setDropDownViewResource(R.layout.spinneritemnew);
        searchableblock.setAdapter(dataAdaptersponnertowernameblock);
        searchableblock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Child 0 is the view showing the current selection; recolouring it marks that a
                // value has been chosen.
                TextView textView = (TextView) parent.getChildAt(0);
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                sponnertowernamestringblock = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Used by the submit button for a 500 ms buzz before validation runs.
        vibrator= (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        guestAddress = inflate.findViewById(R.id.guestAddressEditText);
        guestPhoneNumber = inflate.findViewById(R.id.guestContactEditText);
        guestsubmitbutton = inflate.findViewById(R.id.guestsubmitbutton);
        guestVehicleNumber = inflate.findViewById(R.id.guestvehicleEditText);
        guestvehicleEditTextfirst = inflate.findViewById(R.id.guestvehicleEditTextfirst);
        guestImage = inflate.findViewById(R.id.guestImage);
        flatNumber = inflate.findViewById(R.id.guestFlatNoEditText);
        guestTower = inflate.findViewById(R.id.guestTower);
        guestgatepass = inflate.findViewById(R.id.guestgatepasno);
        faridabad =inflate.findViewById(R.id.faridabad);

        // The three microphone buttons differ only in request code, so the recognised text lands
        // in a different field for each. If no activity on the device handles speech recognition,
        // startActivityForResult throws ActivityNotFoundException and a toast is shown instead.
        speakremark .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT,"Need to speak");
                try {
                    startActivityForResult(intent, REQ_CODEREMARK);
                } catch (ActivityNotFoundException a) {
                    Toast.makeText(getActivity(),
                            "Sorry your device not supported",Toast.LENGTH_SHORT).show();
                }            }
        });
        // This microphone fills the address field, not the name; see REQ_CODE in onActivityResult.
        speak .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT,"Need to speak");
                try {
                    startActivityForResult(intent, REQ_CODE);
                } catch (ActivityNotFoundException a) {
                    Toast.makeText(getActivity(),
                            "Sorry your device not supported",Toast.LENGTH_SHORT).show();
                }            }
        });
        speakname .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT,"Need to speak");
                try {
                    startActivityForResult(intent, REQ_CODENAME);
                } catch (ActivityNotFoundException a) {
                    Toast.makeText(getActivity(),
                            "Sorry your device not supported",Toast.LENGTH_SHORT).show();
                }            }
        });
        scanqr .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanCodeClick();
            }
        });
        // Only starts validation; the button is disabled inside onSumit once validation passes.
        guestsubmitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                vibrator.vibrate(500);
                onSumit();
            }
        });
        chiphr = inflate.findViewById(R.id.chiphr);
        chipch = inflate.findViewById(R.id.chipch);
        chipdl = inflate.findViewById(R.id.chipdl);
        chiprj = inflate.findViewById(R.id.chiprj);
        chipup = inflate.findViewById(R.id.chipup);
        // Each state chip greys the others and writes its two letters into the first vehicle box.
        // At submit they are joined with the rest of the number, e.g. "HR" + "26AB1234" becomes
        // "HR26AB1234". Focus then moves to the number box so the guard can type the remainder.
        chiphr.setOnClickListener(view -> {
            clearStateChips();
            chiphr.setChipBackgroundColorResource(R.color.colorPrimary);
            guestvehicleEditTextfirst.setText("HR");
            guestVehicleNumber.setFocusable(true);
            guestVehicleNumber.requestFocus();
        });
        chipch.setOnClickListener(view -> {
            clearStateChips();
            chipch.setChipBackgroundColorResource(R.color.colorPrimary);
            guestvehicleEditTextfirst.setText("CH");
            guestVehicleNumber.setFocusable(true);
            guestVehicleNumber.requestFocus();
        });
        chipdl.setOnClickListener(view -> {
            clearStateChips();
            chipdl.setChipBackgroundColorResource(R.color.colorPrimary);
            guestvehicleEditTextfirst.setText("DL");
            guestVehicleNumber.setFocusable(true);
            guestVehicleNumber.requestFocus();
        });
        chiprj.setOnClickListener(view -> {
            clearStateChips();
            chiprj.setChipBackgroundColorResource(R.color.colorPrimary);
            guestvehicleEditTextfirst.setText("RJ");
            guestVehicleNumber.setFocusable(true);
            guestVehicleNumber.requestFocus();
        });
        chipup.setOnClickListener(view -> {
            clearStateChips();
            chipup.setChipBackgroundColorResource(R.color.colorPrimary);
            guestvehicleEditTextfirst.setText("UP");
            guestVehicleNumber.setFocusable(true);
            guestVehicleNumber.requestFocus();
        });
        guesttempEditText = inflate.findViewById(R.id.guesttempEditText);
        delhi = inflate.findViewById(R.id.delhi);
        noida = inflate.findViewById(R.id.noida);
        ballabgarh = inflate.findViewById(R.id.ballabgarh);
        gurugram = inflate.findViewById(R.id.gurugram);
        othercity = inflate.findViewById(R.id.othercity);

        lowtemp =inflate.findViewById(R.id.lowtemp);
        normaltemp = inflate.findViewById(R.id.normaltemp);
        hightemp = inflate.findViewById(R.id.hightemp);
        fetch = inflate.findViewById(R.id.fetch);
        remarkedit = inflate.findViewById(R.id.guesremarkEditText);
        wheretowersellinear = inflate.findViewById(R.id.towernamelist);
        textILutwhereshowtn = inflate.findViewById(R.id.guestwhereAddress);
        guestwhereAddressEditText = inflate.findViewById(R.id.guestwhereAddressEditText);
        // Both location values come from shared preferences written elsewhere, and they decide
        // which destination controls this form shows.
        location_group_id_name = GlobalMethods.getFromSharedPreferences(getActivity(),"location_group_id_name");
        location_group_id = GlobalMethods.getFromSharedPreferences(getActivity(),"location_group_id");
        caricon = inflate.findViewById(R.id.caricon);
        bikeicon = inflate.findViewById(R.id.bikeicon);
        cycleicon = inflate.findViewById(R.id.cycleicon);
        othericon = inflate.findViewById(R.id.othericon);
        // Group "1" means a fixed destination: the stored name becomes tower_name, the tower tiles
        // are hidden, the name is shown read-only in their place and checkin_flag is "1". Any
        // other group shows the tower tiles and sends checkin_flag "0".
        if(location_group_id.equalsIgnoreCase("1")){

            towerselelee = location_group_id_name;
            wheretowersellinear.setVisibility(View.GONE);
            textILutwhereshowtn.setVisibility(View.VISIBLE);
            guestwhereAddressEditText.setText(location_group_id_name);
            checkin_flag = "1";
        }
        else {

            wheretowersellinear.setVisibility(View.VISIBLE);
            textILutwhereshowtn.setVisibility(View.GONE);
            checkin_flag = "0";



        }

        // "Normal" is preselected, so the temperature field is never empty unless the guard clears
        // the text by hand.
        normaltemp.setChipBackgroundColorResource(R.color.colorPrimary);
        guesttempEditText.setText("Normal");
        towerT = inflate.findViewById(R.id.towert);
        towerB = inflate.findViewById(R.id.towerB);
        towermarket = inflate.findViewById(R.id.towermarket);
        palmicon = inflate.findViewById(R.id.towerpalm);
        // Temperature chips write plain text ("Low", "Normal", "High") that onSumitfinal sends
        // unchanged as temperature.
        lowtemp.setOnClickListener(view -> {

            clearTemperatureChips();
            lowtemp.setChipBackgroundColorResource(R.color.colorPrimary);

            guesttempEditText.setText("Low");
        });
        normaltemp.setOnClickListener(view -> {
            clearTemperatureChips();
            normaltemp.setChipBackgroundColorResource(R.color.colorPrimary);
            guesttempEditText.setText("Normal");
        });
        hightemp.setOnClickListener(view -> {
            clearTemperatureChips();
            hightemp.setChipBackgroundColorResource(R.color.colorPrimary);
            guesttempEditText.setText("High");
        });

        // City chips overwrite the address field, which still accepts free typing or speech input
        // afterwards.
        faridabad.setOnClickListener(view -> {
            clearCityChips();
            faridabad.setChipBackgroundColorResource(R.color.colorPrimary);
            guestAddress.setText("Faridabad");
        });
        delhi.setOnClickListener(view -> {
            clearCityChips();
            delhi.setChipBackgroundColorResource(R.color.colorPrimary);
            guestAddress.setText("Delhi");
        });

        ballabgarh.setOnClickListener(view -> {
            clearCityChips();
            ballabgarh.setChipBackgroundColorResource(R.color.colorPrimary);
            guestAddress.setText("Ballabgarh");
        });
        noida.setOnClickListener(view -> {
            clearCityChips();
            noida.setChipBackgroundColorResource(R.color.colorPrimary);
            guestAddress.setText("Noida");
        });

        gurugram.setOnClickListener(view -> {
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

        // An empty phone field makes the lookup do nothing, so no request is sent without a search
        // key.
        fetch.setOnClickListener(view -> {

            if(!guestPhoneNumber.getText().toString().isEmpty())
            {
                fetchDetails(guestPhoneNumber.getText().toString());
            }


        });

        guestTower.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Tower T highlights its tile, shows the tower-number field and hides the block spinner.
        // With a non-fixed location, tower_name at submit is the prefix plus that number, e.g. "T"
        // + "5" gives "T5".
        towerT.setOnClickListener(view -> {

            towerT.setBackgroundResource(R.color.colorGreennew);
            towerB.setBackgroundResource(R.color.white);
            towermarket.setBackgroundResource(R.color.white);
            palmicon.setBackgroundResource(R.color.white);
            towerselelee = "T";
            guestFlatNoinout.setVisibility(View.VISIBLE);
            guestTower.setVisibility(View.VISIBLE);
            guesttowertop.setVisibility(View.VISIBLE);
            searchableblock.setVisibility(View.GONE);
            guestTower.requestFocus();
            guestTower.setEnabled(true);
            guestTower.requestFocus();

        });
        // An empty pass id shows an error on the field and an alert; otherwise the typed id is
        // looked up just like a scanned one.
        goPassClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String passId = scannedCodes.getText().toString();
                if(passId.isEmpty()) {
                    scannedCodes.requestFocus();
                    scannedCodes.setError("!");
                    Dialogs.showAlert(getActivity(), "Enter Pass Id");

                }
                else{

                     fetchDetailsPass(passId);

                }

            }
        });
        // Same as tower T but with prefix "B", e.g. "B" + "3" gives tower_name "B3".
        towerB.setOnClickListener(view -> {
            towerB.setBackgroundResource(R.color.colorGreennew);
            towerT.setBackgroundResource(R.color.white);
            towermarket.setBackgroundResource(R.color.white);
            palmicon.setBackgroundResource(R.color.white);
            guestTower.setEnabled(true);
            towerselelee = "B";
            guestFlatNoinout.setVisibility(View.VISIBLE);
            guestTower.setVisibility(View.VISIBLE);
            guesttowertop.setVisibility(View.VISIBLE);
            searchableblock.setVisibility(View.GONE);
            guestTower.requestFocus();

        });
        // Market clears and hides the tower number, so tower_name is sent as "Market" with nothing
        // after it.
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
                guesttowertop.setVisibility(View.GONE);
                searchableblock.setVisibility(View.GONE);

            }
        });
        // Palms clears the tower number and shows the block spinner, whose choice is prefixed to
        // the flat number at submit.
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
                guesttowertop.setVisibility(View.GONE);
                searchableblock.setVisibility(View.VISIBLE);

            }
        });
        // The vehicle tiles each set vehicleType to a fixed word. Until one is tapped it stays
        // null, and putting a null value into an org.json JSONObject removes the key, so
        // vehicle_type is then absent from the request.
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

        // Customer, society, staff and guard ids are read once per view creation and go into every
        // request this fragment builds.
        customer_Id = GlobalMethods.getCustomerField(getActivity(),User.CUSTOMER_ID);
        societyid = GlobalMethods.getFromSharedPreferences(getActivity(),"societyid");
        staffid = GlobalMethods.getFromSharedPreferences(getActivity(),"staff_id");
        guardid = GlobalMethods.getFromSharedPreferences(getActivity(),"guard_id");
        // Returning true for Done, Search or an unshifted Enter consumes the key so the default
        // editor action does not run. No lookup starts here; only the fetch button calls
        // fetchDetails.
        guestPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        keyEvent != null &&
                                keyEvent.getAction() ==
                                        KeyEvent.ACTION_DOWN &&
                                keyEvent.getKeyCode() ==
                                        KeyEvent.KEYCODE_ENTER) {
                    if (keyEvent == null || !keyEvent.isShiftPressed()) {
                        // the user is done typing.
                        return true; // consume.
                    }
                }
                return false; // pass on to other listeners.
            }
        });
        guestPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        guestPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    // entry_start is taken the first time the phone field gains focus, or on
                    // submit if it never did, and is kept for the life of this fragment. entry_end
                    // is taken on submit, so the pair spans the time spent filling the form. In
                    // this format "HH" is the hour on a 24-hour clock.
                    if(entry_start.equalsIgnoreCase("")){
                        entry_start = String.valueOf(DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date()));
                        Log.e("TAG", "getttt: " + entry_start);
                    }}
            }
        });
        // A new capture clears image_id first, so a submit pressed before the new upload finishes
        // takes the upload path again instead of sending the old image.
        onGuestPicUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image_id = "";
                Intent camera = new Intent(getActivity(),CameraFaceScreen.class);
                startActivityForResult(camera,1005);



            }
        });
        // The face camera opens as soon as the view is created, so each new form starts with a
        // photo capture; its result arrives under request code 1005.
        Intent camera = new Intent(getActivity(),CameraFaceScreen.class);
        startActivityForResult(camera,1005);

        return inflate;
    }

    // fetch fuction
    private void fetchDetailsPass (String passId) {

        // Posts VISITOR_FIND with search_type "guest_pass" and the pass id as searchKey. On status
        // "200" the form is filled from the first entry of data.success. Any other status clears
        // the vehicle, phone, address, name and flat fields and the pass field itself.
        try {

            final CustomProgressDialog progressDialog = new CustomProgressDialog(getActivity());
            progressDialog.show();
            JSONObject mainJSONOBJ = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            mainJSONOBJ.put("mod", "VISITOR_FIND");
            jsonObject.put("society_id", societyid);
            jsonObject.put("search_type", "guest_pass");

            jsonObject.put("searchKey", passId);

            mainJSONOBJ.put("data_arr", jsonObject);

            RequestQueue requestQueue = getRequestQueue();
            requestQueue.add(new CustomVolleyPostRequest(Request.Method.POST, "https://api.example/sapi/v3/society-visitor", mainJSONOBJ, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    Log.e("", "onResponse: " + response);
                    try {
                        progressDialog.dismiss();

                        // optString turns a numeric status into text, so both 200 and "200" from
                        // the server match.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONObject data =    response.optJSONObject("data").optJSONArray("success").optJSONObject(0);
                            guestVehicleNumber.setText(data.optString("vehicle_last_digit"));
                            guestvehicleEditTextfirst.setText(data.optString("vehicle_first_digit"));
                            guestPhoneNumber.setText(data.optString("visitor_mobile"));
                            guestAddress.setText(data.optString("visitor_address"));
                            guestName.setText(data.optString("visitor_name"));
                            flatNumber.setText(data.optString("flat_number"));
                            // The server's vehicle type picks a tile by simulating a tap, which
                            // also sets vehicleType. Only "bicycle" maps to the cycle tile, while
                            // the tile itself sends "cycle"; anything unmatched, including an
                            // empty value, selects "other".
                            switch (data.optString("vehicle_type").toLowerCase()){
                                case "car" : caricon.callOnClick();break;
                                case "bike" : bikeicon.callOnClick();break;
                                case "bicycle" : cycleicon.callOnClick();break;
                                default : othericon.callOnClick();

                            }
                            // The tower name is lowercased before the checks. "T5" becomes "t5":
                            // the T tile is tapped and every "t" is stripped, leaving "5". "b12"
                            // leaves "12". A name starting with "market" taps Market, and anything
                            // else, including an empty name, taps Palms.
                            String towername = data.optString("tower_name").toLowerCase();

                            if (towername.startsWith("t")) {
                                // The tap runs first so the tile's listener shows the tower field;
                                // the number is written afterwards because the T and B listeners
                                // do not clear that field.
                                towerT.callOnClick();
                                guestTower.setText(towername.replace("t","").trim());
                            } else if (towername.startsWith("b")) {
                                towerB.callOnClick();
                                guestTower.setText(towername.replace("b","").trim());
                            } else if (towername.startsWith("market")) {
                                towermarket.callOnClick();
                            } else {
                                palmicon.callOnClick();
                            }


                        } else {
                            guestVehicleNumber.setText("");
                            scannedCodes.setText("");
                            guestPhoneNumber.setText("");
                            guestAddress.setText("");
                            guestName.setText("");
                            flatNumber.setText("");


                        }

                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }));
        } catch (Exception e) {

        }
    }

    private void fetchDetails (String phone) {

        try {
            // Clearing the pass field first stops a pass id from an earlier lookup from being sent
            // as gate_pass with this phone-based entry.
            scannedCodes.setText("");

            final CustomProgressDialog progressDialog = new CustomProgressDialog(getActivity());
            progressDialog.show();
            JSONObject mainJSONOBJ = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            mainJSONOBJ.put("mod", "VISITOR_FIND");
            jsonObject.put("society_id", societyid);

            // Unlike the pass lookup, no search_type is sent, so the server gets just the society
            // and the phone as searchKey.
            jsonObject.put("searchKey", phone);

            mainJSONOBJ.put("data_arr", jsonObject);

            RequestQueue requestQueue = getRequestQueue();
            requestQueue.add(new CustomVolleyPostRequest(Request.Method.POST, "https://api.example/sapi/v3/society-visitor", mainJSONOBJ, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    Log.e("", "onResponse: " + response);
                    try {
                        progressDialog.dismiss();

                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONObject data =    response.optJSONObject("data").optJSONArray("success").optJSONObject(0);
                            guestVehicleNumber.setText(data.optString("vehicle_last_digit"));
                            guestvehicleEditTextfirst.setText(data.optString("vehicle_first_digit"));
                            guestPhoneNumber.setText(data.optString("visitor_mobile"));
                            guestAddress.setText(data.optString("visitor_address"));
                            guestName.setText(data.optString("visitor_name"));
                            flatNumber.setText(data.optString("flat_number"));
                            switch (data.optString("vehicle_type").toLowerCase()){
                                case "car" : caricon.callOnClick();break;
                                case "bike" : bikeicon.callOnClick();break;
                                case "bicycle" : cycleicon.callOnClick();break;
                                default : othericon.callOnClick();

                            }
                            String towername = data.optString("tower_name").toLowerCase();

                            if (towername.startsWith("t")) {
                                towerT.callOnClick();
                                guestTower.setText(towername.replace("t","").trim());
                            } else if (towername.startsWith("b")) {
                                towerB.callOnClick();
                                guestTower.setText(towername.replace("b","").trim());
                            } else if (towername.startsWith("market")) {
                                towermarket.callOnClick();
                            } else {
                                palmicon.callOnClick();
                            }


                        } else {
                            // On a failed lookup the form fields are emptied, including the phone
                            // just typed.
                            guestVehicleNumber.setText("");

                            guestPhoneNumber.setText("");
                            guestAddress.setText("");
                            guestName.setText("");
                            flatNumber.setText("");



                        }

                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }));
        } catch (Exception e) {

        }
    }

    //bottom Slide


    public void onGuestPicUpload(View view) {
        // Shows the camera bottom sheet and stores it in mBottomSheetDialog, which onOpenCamera,
        // onOpenGallery and onCancelSheet later dismiss. Those three need a sheet to have been
        // shown first, or the field is null.
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_camra, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
    }
    private void launchCameraIntent() {
        // Without an output Uri, the camera app returns only a small thumbnail bitmap in the
        // "data" extra, which onActivityResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_PIC_REQUEST);
    }
    //Image Camra
    public void onOpenCamera(View view) {
        launchCameraIntent();
        mBottomSheetDialog.dismiss();
    }

    public void onOpenGallery(View view) {


        mBottomSheetDialog.dismiss();
    }
    //Cancel bottom slide
    public void onCancelSheet(View view) {

        mBottomSheetDialog.dismiss();
    }


    //Final Sumbit
    public void onSumit() {
        // Fields are checked in order phone, name, address; the first empty one gets an alert and
        // an inline error, and nothing further runs.
        String guestphone = guestPhoneNumber.getText().toString();
        String guestnameEditText = guestName.getText().toString();
        String guestaddressEditText = guestAddress.getText().toString();
        String guestVehicleNumberEditText = guestVehicleNumber.getText().toString();
        // The comparison lowercases the text and also ignores case, so "Palms" in any casing
        // matches. The block text is then glued directly to the flat number.
        if(towerselelee.toLowerCase().equalsIgnoreCase("palms")){
            flatNo = sponnertowernamestringblock + flatNumber.getText().toString();
        }
        else {
            flatNo = flatNumber.getText().toString();
        }
        String guestTowerEditText = guestTower.getText().toString();
        String guestgatepass = scannedCodes.getText().toString();

        if(guestphone.isEmpty()) {

            Dialogs.showAlert(getActivity(), "Enter Number ");
            guestPhoneNumber.setFocusable(true);
            guestPhoneNumber.setError("Enter Number");

        }
        else if(guestnameEditText.isEmpty()) {

            Dialogs.showAlert(getActivity(), "Enter Name ");
            guestName.setFocusable(true);
            guestName.setError("Enter Name");

        }
        else if(guestaddressEditText.isEmpty()) {

            Dialogs.showAlert(getActivity(), "Enter  Address");
            guestAddress.setFocusable(true);
            guestAddress.setError("Enter Address");

        }

        else{
            // The button stays disabled while the pass request is in flight and is re-enabled by
            // each response or error path of submitVenderDetail.
            guestsubmitbutton.setClickable(false);
            // entry_end is taken on every submit attempt, so a retry after an upload wait moves it
            // forward. entry_start is filled here only if the phone field never had focus.
            String s = String.valueOf(DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date()));
             entry_end = s;
            if (entry_start.equalsIgnoreCase("")) entry_start = s;
            Log.e(TAG, "onSumit: "+ entry_end );
                // With no image id yet, the current guestImg is uploaded and the guard is told to
                // wait. Submit does not resume on its own: the button must be pressed again once
                // the upload has set image_id.
                if (image_id.equalsIgnoreCase("")){
                    getImageId(customer_Id, guestImg);
                    guestsubmitbutton.setClickable(true);
                    Toast.makeText(getActivity(), "Wait for Image Upload", Toast.LENGTH_SHORT).show();
                }else {
                    onSumitfinal();
                }

        }

    }

    /**
     * Reads the form again rather than reusing onSumit's values, then builds the
     * CREATE_VISITOR_PASS payload and passes it to submitVenderDetail.
     */
    public void onSumitfinal() {
        String guestnameEditText = guestName.getText().toString();
        String guestaddressEditText = guestAddress.getText().toString();
        String guestVehicleNumberEditText = guestVehicleNumber.getText().toString();
        String guestphone = guestPhoneNumber.getText().toString();
        if(towerselelee.toLowerCase().equalsIgnoreCase("palms")){
            flatNo = sponnertowernamestringblock + flatNumber.getText().toString();
        }
        else {
            flatNo = flatNumber.getText().toString();
        }
        String guestTowerEditText = guestTower.getText().toString();
        String guestgatepass = scannedCodes.getText().toString();
        String chipvehicleEditTextfirst = guestvehicleEditTextfirst.getText().toString();
        String guesttempEditText1 = guesttempEditText.getText().toString();
        String remarkedit1 = remarkedit.getText().toString();
        // With a fixed location the stored name is kept as it is. Otherwise the prefix and tower
        // number are joined, e.g. "B" + "3" gives "B3" and "Market" + "" gives "Market". This
        // value is sent as tower_name.
        if (location_group_id.equalsIgnoreCase("1")) {

            location_group_id_name = location_group_id_name;
        }
        else {

            location_group_id_name = towerselelee+ guestTowerEditText;
        }
        JSONObject jsonObjectVisitor = new JSONObject();
        JSONObject jsonObjectVisitordetail = new JSONObject();

        try {
            jsonObjectVisitor.put("mod", "CREATE_VISITOR_PASS");
            jsonObjectVisitordetail.put("customer_id", customer_Id);
            jsonObjectVisitordetail.put("society_id", societyid);
            jsonObjectVisitordetail.put("guard_id",guardid);
            // gate_pass is whatever the pass field holds at submit, possibly empty; fetchDetails
            // clears it.
            jsonObjectVisitordetail.put("gate_pass", guestgatepass);
            jsonObjectVisitordetail.put("visitor_type", "Guest");
            jsonObjectVisitordetail.put("visitor_name", guestnameEditText);
            jsonObjectVisitordetail.put("visitor_mobile", guestphone);
            jsonObjectVisitordetail.put("temperature", guesttempEditText1);
            jsonObjectVisitordetail.put("visitor_address", guestaddressEditText);
            jsonObjectVisitordetail.put("vehicle_type", vehicleType);
            // The two vehicle boxes are joined without a separator, e.g. "DL" + "8CAF1234" becomes
            // "DL8CAF1234".
            jsonObjectVisitordetail.put("vehicle_number", chipvehicleEditTextfirst + guestVehicleNumberEditText);
            jsonObjectVisitordetail.put("remark", remarkedit1);
            jsonObjectVisitordetail.put("entry_start", entry_start);
            jsonObjectVisitordetail.put("entry_end", entry_end);
            jsonObjectVisitordetail.put("checkin_flag", checkin_flag);
            jsonObjectVisitordetail.put("tower_name", location_group_id_name);
            // visitor_image is the server id returned by the image upload, not the image data
            // itself.
            jsonObjectVisitordetail.put("visitor_image", image_id);
            jsonObjectVisitordetail.put("flat_no", flatNo);
            jsonObjectVisitordetail.put("visitor_purpose", "");
            jsonObjectVisitor.put("data_arr", jsonObjectVisitordetail);
            Log.e(TAG,"onSumitfinal: " + jsonObjectVisitor);

            submitVenderDetail(jsonObjectVisitor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the prepared payload. Status "200" shows a toast and leaves for the option screen. Any
     * other status shows the server's status_message in a dialog, and a network error shows an
     * alert; every path re-enables the submit button.
     */
    public void submitVenderDetail(JSONObject jsonObjectVisitor) {

        try {
            final CustomProgressDialog progressDialog = new CustomProgressDialog(getActivity());

            //Starting the progress dialog first and call the api to submit visitor detail
            progressDialog.show();
            RequestQueue requestQueue = getRequestQueue();
            requestQueue.add(new CustomVolleyPostRequest(Request.Method.POST, "https://api.example/sapi/v3/society-visitor", jsonObjectVisitor, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    Log.e("", "onResponse: " + response);
                    try {
                        progressDialog.dismiss();
                        if (response.optString("status").equalsIgnoreCase("200")) {


                            JSONObject dataObject = response.optJSONObject("data").optJSONObject("success");
                            Log.e("", "onResponse: " + dataObject);
                            guestsubmitbutton.setClickable(true);

                            Toast.makeText(getActivity(),"Successfully Submitted", Toast.LENGTH_SHORT).show();
                            showOptionForAdd();

                        } else {
                            showDialoge(response.optString("status_message"));
                            guestsubmitbutton.setClickable(true);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Dialogs.showAlert(getActivity(), "Network Error");
                    guestsubmitbutton.setClickable(true);

                }
            }));
        } catch (Exception e) {

        }
    }

    /**
     * Uploads the photo as TEMP_IMAGE_UPLOAD of type "guest", named after the customer id, e.g.
     * "42" gives file_name "42.jpg". It runs right after each face capture and again from onSumit
     * when no id has arrived yet. If no photo has been taken, guestImg is still "" and that is
     * what is sent as file_data.
     */
    public void getImageId(final String customerId, final String imageData){

        JSONObject jsonObject = new JSONObject();
        try {

            final CustomProgressDialog progressDialog = new CustomProgressDialog(getActivity());

            jsonObject.put("mod", "TEMP_IMAGE_UPLOAD");
            jsonObject.put("image_type", "guest");
            jsonObject.put("file_name", customerId + ".jpg");
            jsonObject.put("file_data", imageData);

            RequestQueue requestQueue = getRequestQueue();
            requestQueue.add(new CustomVolleyPostRequest(Request.Method.POST, "https://api.example/sapi/v3/master-image-upload", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        progressDialog.dismiss();
                        // This endpoint reports success as "202", not the "200" the visitor calls
                        // use.
                        if (response.optString("status").equalsIgnoreCase("202")) {

                            JSONObject dataObject = response.optJSONObject("data").optJSONObject("success");
                            Log.e("", "onResponse: " + dataObject);
                            // Storing the id here is what lets the next submit pass the image
                            // check in onSumit and send it as visitor_image.
                            image_id = dataObject.optString("image_id");
                            String image_full_path = dataObject.optString("full_path");
                            Toast.makeText(getActivity(), "Image Uploaded Sucessfully", Toast.LENGTH_SHORT).show();

                            Log.e("", "onResponse: " + image_id);
                            guestsubmitbutton.setClickable(true);

                        } else {
                            showDialoge(response.optString("status_message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Dialogs.showAlert(getActivity(), "Network Error");
                    guestsubmitbutton.setClickable(true);
                }
            }));
        } catch (Exception e) {

        }

    }
    /**
     * Finishing the host activity removes this form from the back stack, so going back from the
     * option screen does not return to the submitted entry.
     */
    public void showOptionForAdd() {
        Intent intent = new Intent(getActivity(),VistorinOptionScreen.class);
        startActivity(intent);
        getActivity().finish();

    }
    // shows message dialog
    public void showDialoge(String message) {
        // Shows a server message in a custom alert layout whose OK button dismisses it.
        final View view = View.inflate(getActivity(),R.layout.dialog_alert_info, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // A transparent ColorDrawable means only the dialog layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        TextView messageTV = view.findViewById(R.id.message);
        messageTV.setText(message);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
    //QR CODE
    public void onScanCodeClick() {
        // ScanQrScreen does not return the code in the intent. onActivityResult reads it from the
        // "ScannedQRData" preference without checking resultCode, so a cancelled scan reuses
        // whatever value is stored there.
        Intent i = new Intent(getActivity(), ScanQrScreen.class);
        startActivityForResult(i,QR_SCAN_REQUEST_CODE);
    }

    public void profilePhotoMain(View view) {
        // Same sheet as onGuestPicUpload, but it also sets mainImageProfile to "MAINIMAGE".
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_camra, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
        mainImageProfile = "MAINIMAGE";
    }

    /**
     * clearCityChips, clearTemperatureChips and clearStateChips reset their chips to grey before
     * one of them is highlighted.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // The branches are independent ifs keyed on request code, and all run inside one try
            // block. A cancelled capture that returns null data throws inside its branch, and the
            // catch prints it with the form unchanged.
            if (requestCode == QR_SCAN_REQUEST_CODE) {
                // The scanned text goes into the pass field and straight into a pass lookup, the
                // same request goPassClick sends.
                scannedCodeTxt = GlobalMethods.getFromSharedPreferences(getActivity(), "ScannedQRData");

                scannedCodes.setText(scannedCodeTxt);
                fetchDetailsPass(scannedCodeTxt);
            }
            if (requestCode==CAMERA_PIC_REQUEST) {
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                if (photo != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Quality 100 keeps the thumbnail as sharp as JPEG allows. NO_WRAP keeps the
                    // base64 on one line so it can travel as a single JSON string.
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    guestImg = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                    guestImage.setVisibility(View.VISIBLE);
                    guestImage.setImageBitmap(photo);

                }
            }
            if (requestCode ==REQUEST_IMAGE) {
                Uri uri = data.getData();
                // The path is taken from the MediaStore DATA column of the first cursor row and
                // then decoded from disk.
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getActivity().getContentResolver().query(uri, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                c.close();
                Bitmap photo = (BitmapFactory.decodeFile(picturePath));
                guestImage.setVisibility(View.VISIBLE);
                guestImage.setImageBitmap(photo);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                guestImg = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            }
            if (requestCode== REQ_CODE){
                if (resultCode == Activity.RESULT_OK && null != data) {
                    // The first candidate from the recogniser's list is used, and the others are
                    // ignored.
                    ArrayList result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    guestAddress.setText("" + result.get(0));

                }             }
            if (requestCode== REQ_CODEREMARK){
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    remarkedit.setText("" + result.get(0));

                }             }
            if (requestCode== REQ_CODENAME){
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    guestName.setText("" + result.get(0));

                }             }
            // Handles the face camera. The base64 photo it left in the "photo" preference is
            // decoded, scaled so its longer side is 230 px, turned 90 degrees and watermarked. It
            // is then shown, re-encoded into guestImg and uploaded at once, so image_id is usually
            // ready before submit. Clearing the preference afterwards keeps a later return from
            // reprocessing the same photo.
            if (requestCode==1005){

                // CameraFaceScreen leaves the captured photo base64-encoded in preferences
                String encodedImage = GlobalMethods.getFromSharedPreferences(getActivity() , "photo");
                byte[] decodedImage = Base64.decode(encodedImage , Base64.DEFAULT); // decode that string into an array of bytes
                final Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.length), 230);
                Matrix matrix = new Matrix();

                matrix.setRotate(90);

                // Rotating by 90 swaps the sides, e.g. a 230x172 scaled landscape image becomes
                // 172x230.
                final Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // The watermark is a drawable resource at 0.30 of the image size, at horizontal
                // position 0.01 and alpha 230 of 255.
                WatermarkImage watermarkImage = new WatermarkImage(getActivity(), R.drawable.shopview_footer)
                        .setSize(0.30)
                        .setPositionX(0.01)
                        .setImageAlpha(230);
                Bitmap watermarkedBitmap = WatermarkBuilder
                        .create(getActivity(), rotatedBitmap)
                        .loadWatermarkImage(watermarkImage).getWatermark().getOutputImage();
                guestImage.setVisibility(View.VISIBLE);
                guestImage.setImageBitmap(watermarkedBitmap);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                guestImg = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                getImageId(customer_Id, guestImg);
                GlobalMethods.saveValueInSharedPreferences(getActivity() , "photo" ,"");

            }


        } catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Scales so the longer side equals maxSize while keeping the aspect ratio. For 640x480 the
     * ratio is 1.333, which is above 1, so width is 230 and height (int)(230/1.333) = 172. For
     * 480x640 the ratio is 0.75, so height is 230 and width (int)(172.5) = 172. A square image has
     * ratio exactly 1, takes the else branch and becomes 230x230.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        Matrix matrix = new Matrix();
        matrix.postScale(width, height);

        matrix.postRotate(90);

        // Filtering is on, so pixels are interpolated when scaling rather than picked
        // nearest-neighbour.
        return Bitmap.createScaledBitmap(image, width, height, true);
    }}
