/*
 * Collects a domestic helper's registration from a guard and posts it to the society-helper
 * endpoint. Taps on cards for helper type, gender and police verification set plain string fields.
 * Photos from the camera, the gallery or ImagePicker are Base64-encoded and uploaded one at a time
 * through getImageId, which files each returned id either as the profile image or in the document
 * list. The helper-type chooser loads its options from the master-list endpoint and gets the pick
 * back through the "staffotherid" shared preference. onRegSubmit checks the fields in a fixed
 * order and, once all pass, sends them with the collected image ids; on success the screen closes.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.developers.imagezipper.ImageZipper;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.HelperDocImageAdapter;
import in.shopview.smartsavanaguard.adapters.StaffRegOtherTypeAdapter;
import in.shopview.smartsavanaguard.models.RenewFromDataModel;
import in.shopview.smartsavanaguard.models.StaffRegOtherDataModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.DbBitmapUtility;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Its onClick acts only on the validity-date view; the cards have their own listeners, and the
 * other public methods taking a View handle the remaining buttons.
 */
public class RegistrationFormActivity extends BaseActivity implements View.OnClickListener {
    private  ImageView profileImageMain;
    /**
     * Holds the most recent camera or gallery bitmap; each result overwrites it before it is
     * encoded.
     */
    private Bitmap image;
    /**
     * venderImge is the Base64 JPEG of the latest picked image and is the payload passed to
     * getImageId; userImg holds the intermediate Base64 only in the profile-photo branch.
     */
    private String venderImge, userImg;
    byte[] imageBytes;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Used as the gallery request code, but onActivityResult never compares requestCode with it;
     * the gallery branch is chosen because CAMERA_PIC_REQUEST is 107.
     */
    public static final int REQUEST_IMAGE = 1234;
    private TextInputEditText userName, cardnumber;
    /**
     * "MAINIMAGE" after profilePhotoMain, "" after onImageUpload, and null before either runs; it
     * decides whether a picked image and its returned id belong to the profile or to the document
     * list.
     */
    private String mainImageProfile;
    private TextView date;
    private TextView screentitle;
    private TextInputLayout formValidDate;
    private RadioGroup polishRadioGroup, genderRadioGroup;
    private RadioButton polishRedioBtn, genderRedioBtn;
    private int mYear, mMonth, mDay, mHour, mMinute;
    CheckBox copyAddrescheckbox;
    CardView maidiconn,vegetableiocn,maileicon,femaleicon,othergender,otherhelper;
    CardView yesicon,noiconn;
    private TextInputEditText localAddress, phoneNo, permanentAddress,refByFlat,refByTower,refToFlat,refToTower;
    private String societyid;
    private String guardId;
    private Button submit;
    /**
     * Uploaded document image ids in the order their upload responses arrive; it is sent as
     * document_image and never cleared, so each successful document upload adds exactly one id.
     */
    public ArrayList<String> imageList;
    private String customer_Id;
    private String image_id;
    /**
     * Starts at 100 and is set to 107 by the camera and gallery launches and to 105 by
     * profilePhotoMain; it keeps the last value set, and onActivityResult reads it to choose a
     * branch.
     */
    private int CAMERA_PIC_REQUEST = 100;
    /**
     * "1" or "2" from the two fixed cards, or an id chosen in the other-type dialog; empty means
     * no type is chosen, which onRegSubmit rejects.
     */
    String helpertypestring="";
    String genderstring="";
    String policeverstring="";
    /**
     * Stays null until a profile-photo upload returns status "202".
     */
    String profile_imageid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_form);
        // These preference values are read once at creation; societyid goes into every request
        // this screen sends.
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        guardId = GlobalMethods.getFromSharedPreferences(this, "guard_id");
        customer_Id = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);
        // Must run before the checkbox listener below, because it assigns copyAddrescheckbox and
        // the recycler fields that onActivityResult relies on.
        initAllViiewId();
        enableProfileIcon();
        // Created here so that getImageId responses have a list to append to.
        imageList=new ArrayList<String>();

        screentitle.setText("Domestic Helper Reg");
        Log.e("", "onCreate: " + societyid);
        copyAddrescheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Copies the local address only at the moment of checking; later edits to the
                    // local address are not mirrored.
                    permanentAddress.setText(localAddress.getText().toString());
                } else {
                    // Unchecking clears the permanent address even if it was typed by hand after
                    // the copy.
                    permanentAddress.setText("");
                }
            }
        });
    }

    /**
     * Binds the form views and installs the card listeners. Within each group, a tap turns one
     * card green, turns the others white and sets the matching string field, so only the last tap
     * in a group counts.
     */
    private void initAllViiewId() {
        userName = findViewById(R.id.userName);
        screentitle = findViewById(R.id.titleView);
        copyAddrescheckbox = findViewById(R.id.copyAddrescheckbox);
        localAddress = findViewById(R.id.userLocaAddresstxt);
        phoneNo = findViewById(R.id.userPhonetxt);
        permanentAddress = findViewById(R.id.userPermanentAddresstxt);
        refByFlat = findViewById(R.id.refByFlatNo);
        refByTower = findViewById(R.id.refByTowerNo);
        refToFlat = findViewById(R.id.refToFlatNo);
        refToTower = findViewById(R.id.RefToTowerNo);
        cardnumber = findViewById(R.id.cardnumber);
        date = findViewById(R.id.formValidDatetext);
        polishRadioGroup = findViewById(R.id.polishRadioGroup);
        profileImageMain = findViewById(R.id.profileImageMain);
        maidiconn=findViewById(R.id.maidicon);
        vegetableiocn=findViewById(R.id.vegetableicon);
        maileicon=findViewById(R.id.maleicon);
        femaleicon=findViewById(R.id.femaleicon);
        othergender=findViewById(R.id.genderothericon);
        otherhelper=findViewById(R.id.helpertypeothericon);
        yesicon=findViewById(R.id.yesicon);
        noiconn=findViewById(R.id.noicon);


        // Police-verification pair: sets policeverstring to "Yes" or "No", which is sent as
        // police_verify.
        yesicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesicon.setBackgroundResource(R.color.colorGreennew);
                noiconn.setBackgroundResource(R.color.white);

                policeverstring="Yes";

            }
        });
        noiconn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesicon.setBackgroundResource(R.color.white);
                noiconn.setBackgroundResource(R.color.colorGreennew);
                policeverstring="No";

            }
        });
        // The first two helper-type cards map to the fixed ids "1" and "2"; the third card goes
        // through the chooser dialog.
        maidiconn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maidiconn.setBackgroundResource(R.color.colorGreennew);
                vegetableiocn.setBackgroundResource(R.color.white);
                otherhelper.setBackgroundResource(R.color.white);

                helpertypestring="1";
            }
        });
        vegetableiocn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vegetableiocn.setBackgroundResource(R.color.colorGreennew);
                maidiconn.setBackgroundResource(R.color.white);
                otherhelper.setBackgroundResource(R.color.white);
                helpertypestring="2";

            }
        });
        // This handler highlights the card and opens the chooser. The type picked there is saved
        // in the "staffotherid" preference and becomes helpertypestring when OK is tapped.
        otherhelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vegetableiocn.setBackgroundResource(R.color.white);
                maidiconn.setBackgroundResource(R.color.white);
                otherhelper.setBackgroundResource(R.color.colorGreennew);
                // Clearing the preference first means that tapping OK without a new pick leaves
                // helpertypestring at its previous value, for example "1", even though this card
                // is now highlighted.
                GlobalMethods.saveValueInSharedPreferences(RegistrationFormActivity.this, "staffotherid", "");
                showotherselectDialog();

            }
        });
        // Gender cards send "Female", "Male" or the lowercase "other" as helper_gender.
        femaleicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femaleicon.setBackgroundResource(R.color.colorGreennew);
                maileicon.setBackgroundResource(R.color.white);
                othergender.setBackgroundResource(R.color.white);
                genderstring="Female";
            }
        });
        maileicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                othergender.setBackgroundResource(R.color.white);
                femaleicon.setBackgroundResource(R.color.white);
                maileicon.setBackgroundResource(R.color.colorGreennew);
                genderstring="Male";

            }
        });
        othergender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femaleicon.setBackgroundResource(R.color.white);
                maileicon.setBackgroundResource(R.color.white);
                othergender.setBackgroundResource(R.color.colorGreennew);
                genderstring="other";

            }
        });

        // Document thumbnails shown in a horizontal list; onActivityResult appends a model per
        // document image and notifies this adapter.
        renewFromDataModels = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.regRecycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        renewImageAdapter = new HelperDocImageAdapter(this, renewFromDataModels);
        recyclerView.setAdapter(renewImageAdapter);
    }

    private RecyclerView recyclerView;
    HelperDocImageAdapter renewImageAdapter;
    private ArrayList<RenewFromDataModel> renewFromDataModels;

    /**
     * Builds the other-type chooser with a fresh list and adapter, shows it, then fetches the
     * options into that list asynchronously. OK copies the stored pick into helpertypestring. Any
     * exception is only printed, possibly after the dialog is already shown.
     */
    private void showotherselectDialog() {
        try {
            View dialogView = View.inflate(RegistrationFormActivity.this, R.layout.dialogforothertypeselect, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationFormActivity.this);
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            RecyclerView itemsrecycle=(RecyclerView)dialogView.findViewById(R.id.recyclerviewoptions);
             MaterialButton okcontinuebutton=(MaterialButton)dialogView.findViewById(R.id.okcontin);
            // A new list on every opening means options from an earlier opening do not carry over.
            staffRegOtherDataModels=new ArrayList<>();
            staffRegOtherTypeAdapter = new StaffRegOtherTypeAdapter(RegistrationFormActivity.this, staffRegOtherDataModels);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            // Options are laid out three per row.
            itemsrecycle.setLayoutManager( new GridLayoutManager(RegistrationFormActivity.this, 3));
            itemsrecycle.setItemAnimator(new DefaultItemAnimator());
            itemsrecycle.setAdapter(staffRegOtherTypeAdapter);
            // Runs after the dialog is shown, so the grid starts empty and fills when the response
            // arrives.
            getOhterListingSetData();
            okcontinuebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View v) {
                        // Reads the pick stored in "staffotherid"; an empty value, as left by the
                        // otherhelper handler, keeps the current helpertypestring.
                        String otherid = GlobalMethods.getFromSharedPreferences(RegistrationFormActivity.this, "staffotherid");
                        if (!otherid.equalsIgnoreCase("")) {
                            helpertypestring = otherid;
                        }
                        // The dialog closes whether or not a type was picked.
                        alertDialog.dismiss();
                    }
              });
         }
        catch (Exception e){
            e.printStackTrace();
        }

        }

    private ArrayList<StaffRegOtherDataModel> staffRegOtherDataModels;
    private StaffRegOtherTypeAdapter staffRegOtherTypeAdapter;

    /**
     * Posts mod SOCIETY_HELPER_TYPE for the current society and turns each returned entry into a
     * StaffRegOtherDataModel for the chooser grid.
     */
    private void getOhterListingSetData() {
        JSONObject requestBody = new JSONObject();
        JSONObject params = new JSONObject();


        final CustomProgressDialog progressBar = new CustomProgressDialog(RegistrationFormActivity.this);
        progressBar.show();


        try {
            requestBody.put("mod", "SOCIETY_HELPER_TYPE");
            params.put("society_id", societyid);
            requestBody.put("data_arr", params);
            String url = "https://backend.example/sapi/v3/master-list";

            RequestQueue rq = getRequestQueue();
            CustomVolleyPostRequest jobj = new CustomVolleyPostRequest(Request.Method.POST, url,
                    requestBody,new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressBar.dismiss();
                    try {
                        Log.e("TAG", "onResponse: " + response);
                        // optString turns a numeric status into text, so both 200 and "200" count
                        // as success.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONObject result = response.optJSONObject("data");
                            JSONArray successArr = result.optJSONArray("success");
                            // If "data" or "success" is missing, the resulting exception lands in
                            // the empty catch and the grid stays empty.
                            for (int i = 0; i < successArr.length(); i++) {
                                JSONObject successObj = successArr.optJSONObject(i);
                                StaffRegOtherDataModel staffRegOtherDataModel = new StaffRegOtherDataModel();
                                // helper_type becomes the model id, which is the value that ends
                                // up in helpertypestring once picked.
                                staffRegOtherDataModel.setId(successObj.optString("helper_type"));
                                staffRegOtherDataModel.setTitlename(successObj.optString("helper_type_name"));


                                // Skips entries that the list already contains according to the
                                // model's equals; each new entry triggers a full adapter refresh.
                                if (!staffRegOtherDataModels.contains(staffRegOtherDataModel)) {
                                    staffRegOtherDataModels.add(staffRegOtherDataModel);
                                    staffRegOtherTypeAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // Non-200 responses show the server's status_message.
                            String errorString = response.optString("status_message");
                            Dialogs.showAlert(RegistrationFormActivity.this, errorString);
                        }
                    } catch (Exception e) {

                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.dismiss();
                }
            });
            rq.add(jobj);
        } catch (Exception e) {

        }
    }


    /**
     * Reads every field as text and checks the required ones in a fixed order, reporting only the
     * first failure. For example, with both name and phone blank, only "Please Enter Name"
     * appears. Once all pass, it posts a HELPER_REG request.
     */
    public void onRegSubmit( View view) {
        String name = userName.getText().toString();
        String phone = phoneNo.getText().toString();
        String localAddres= localAddress.getText().toString();

        String permanentAddres=permanentAddress.getText().toString();
        String refByFlatno=refByFlat.getText().toString();
        String refByTowerno=refByTower.getText().toString();
        String refToFlatno=refToFlat.getText().toString();
        String refToTowerno=refToTower.getText().toString();
        String cardnumbervalidQ=cardnumber.getText().toString();
        Log.e("", "onClickComplaint: " + helpertypestring.equalsIgnoreCase("") + userName.getText().toString().isEmpty());



            // Comparing with "" is an emptiness test, so a name of only spaces passes.
            if (name.equalsIgnoreCase("")) {
                Dialogs.showAlert(this, "Please Enter Name");
                userName.setFocusable(true);
                userName.setError("");

            } else if (cardnumbervalidQ.equalsIgnoreCase("")) {
                cardnumber.setFocusable(true);
                cardnumber.setError("");
                Dialogs.showAlert(this, "Please Enter card Number");

            }  else if (helpertypestring.equalsIgnoreCase("")) {
                Dialogs.showAlert(this, "Please select Helper Type");

            }else if (phone.equalsIgnoreCase("")) {
                Dialogs.showAlert(this, "Please Enter Contact");
                phoneNo.setError("");
                phoneNo.setFocusable(true);


            } else if (genderstring.equalsIgnoreCase("")) {
                Dialogs.showAlert(this, "Please select Gender");

            } else if (localAddres.equalsIgnoreCase("")) {
                Dialogs.showAlert(this, "Please Enter Local Address");
                localAddress.setFocusable(true);
                localAddress.setError("");

            } else if (permanentAddres.equalsIgnoreCase("")) {
                Dialogs.showAlert(this, "Please Enter Permanent Address");

            }  else if (policeverstring.equalsIgnoreCase("")) {
                Dialogs.showAlert(this, "Please Select Police Verification");

            } else {

                // The progress dialog is closed in both response listeners and in the catch below.
                final CustomProgressDialog progressBar = new CustomProgressDialog(RegistrationFormActivity.this);
                progressBar.show();
                try {
                    JSONObject requestBody = new JSONObject();
                    JSONObject params = new JSONObject();
                    JSONArray imgarr = new JSONArray();
                    JSONArray refarr = new JSONArray();
                    JSONObject refObj = new JSONObject();
                    JSONObject refObj2 = new JSONObject();
                    JSONObject dataArr = new JSONObject();
                    requestBody.put("mod", "HELPER_REG");
                    dataArr.put("society_id", societyid);
                    dataArr.put("helper_type", helpertypestring);
                    dataArr.put("helper_name", name);
                    dataArr.put("helper_mobile", phone);
                    dataArr.put("helper_gender", genderstring);
                    dataArr.put("local_address", localAddres);
                    dataArr.put("card_number", cardnumbervalidQ);
                    dataArr.put("permanent_address", permanentAddres);
                    dataArr.put("police_verify", policeverstring);
                    // added_by is the guard id from preferences, and added_type is always "Guard".
                    dataArr.put("added_by", guardId);
                    // With org.json, putting a null value removes the key, so profile_image is
                    // left out when no profile upload has succeeded.
                    dataArr.put("profile_image",profile_imageid);
                    dataArr.put("added_type", "Guard");
                    // Ids are sent in the order their uploads succeeded; a document whose upload
                    // failed shows as a thumbnail but has no id here.
                    for (String s : imageList) {
                        Log.e("", " "+s);
                        imgarr.put(s);
                    }

                    dataArr.put("document_image", imgarr);
                    // reference_detail holds two entries in fixed order: first the referred-by
                    // flat and tower, then the referred-to pair. No key marks their role, so their
                    // position is what tells them apart.
                    refObj.put("flat_no",refByFlatno);
                    refObj.put("tower_name",refByTowerno);
                    refarr.put(refObj);
                    refObj2.put("flat_no",refToFlatno);
                    refObj2.put("tower_name",refToTowerno);
                    refarr.put(refObj2);

                    dataArr.put("reference_detail",refarr);

                    requestBody.put("data_arr", dataArr);
                    Log.e("", "onRegSubmit: " + dataArr);
                    String url = "https://backend.example/sapi/v3/society-helper";
                    RequestQueue rq = getRequestQueue();
                    CustomVolleyPostRequest jobj = new CustomVolleyPostRequest(Request.Method.POST, url,
                            requestBody, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                progressBar.dismiss();
                                // On "200", a toast confirms the submission and the activity
                                // finishes.
                                if (response.optString("status").equalsIgnoreCase("200")) {
                                    JSONObject result = response.optJSONObject("data");


                                    JSONObject success = result.optJSONObject("success");

                                    progressBar.hide();
                                    Toast.makeText(RegistrationFormActivity.this, "Successful \n Wait for Approval", Toast.LENGTH_SHORT).show();
                                    // Hides the soft keyboard before the screen closes.
                                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                    finish();
                                } else {
                                    progressBar.hide();
                                    // A "500" status shows "Some Error" and then also the
                                    // status_message alert; other failures show only
                                    // status_message.
                                    if (response.optString("status").equalsIgnoreCase("500")) {
                                        Dialogs.showAlert(RegistrationFormActivity.this, "Some Error");


                                    }
                                    Dialogs.showAlert(RegistrationFormActivity.this, response.optString("status_message"));

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any Volley error, including timeouts, ends in a generic "Network
                            // Error" alert with the form left intact.
                            error.printStackTrace();
                            progressBar.hide();
                            Dialogs.showAlert(RegistrationFormActivity.this, "Network Error");


                        }
                    });
                    rq.add(jobj);
                } catch (Exception e) {

                    // Reached if building the JSON throws; the request is then never queued.
                    progressBar.hide();
                    e.printStackTrace();
                }
            }
        }


    /**
     * Shows a message in the dialog_alert_info layout; tapping its OK button finishes the
     * activity.
     */
    public void showDialoge(String message){
        View dialogView = View.inflate(RegistrationFormActivity.this, R.layout.dialog_alert_info, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationFormActivity.this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        TextView text=(TextView)dialogView.findViewById(R.id.message);
        text.setText(message);
        dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {


        // Acts only when the view is both the formValidDatetext id and the bound date view.
        if (v.getId() == R.id.formValidDatetext && v==date) {
            // Get Current Date
            final Calendar c = Calendar.getInstance();
           mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);


            // The picker opens on today's date, taken from the Calendar above.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,R.style.DialogTheme,new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {

                    // monthOfYear is zero-based, so day 5 with monthOfYear 2 shows as "5-3-"
                    // followed by the year, with no zero padding.
                    date.setText(dayOfMonth + "-"
                            + (monthOfYear + 1) + "-" + year);

                }
            }, mYear, mMonth, mDay);
            datePickerDialog.show();

      }

}
    /**
     * Item 0 launches the camera and item 1 the gallery; both launchers dismiss
     * mBottomSheetDialog, so onImageUpload must have created it first.
     */
    private void showImagePickerOptions() {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Upload Image");
        builder.setItems(new CharSequence[]
                        {getString(R.string.lbl_take_camera_picture), getString(R.string.lbl_choose_from_gallery)},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                launchCameraIntent();
                                break;
                            case 1:
                                launchGalleryIntent();
                                break;
                        }

                    }
                });
        builder.create().show();

    }

    /**
     * Sets the field to 107 but starts with REQUEST_IMAGE, so in onActivityResult the requestCode
     * check fails and the else branch keyed on the field handles the result.
     */
    private void launchGalleryIntent() {
        CAMERA_PIC_REQUEST=107;
       Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

      startActivityForResult(intent, REQUEST_IMAGE);
        mBottomSheetDialog.dismiss();
    }

    /**
     * The field and the request code are both 107, so the result matches the first branch in
     * onActivityResult.
     */
    private void launchCameraIntent() {

        CAMERA_PIC_REQUEST=107;
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);


        mBottomSheetDialog.dismiss();

    }


    /**
     * Routes a picker result by CAMERA_PIC_REQUEST and mainImageProfile rather than by resultCode.
     * A cancelled pick with null data throws inside a branch, and the empty catch drops it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
                try {


                    if (requestCode == CAMERA_PIC_REQUEST) {

                        // Without an output URI, ACTION_IMAGE_CAPTURE returns a small thumbnail
                        // bitmap in the "data" extra.
                        image = (Bitmap) data.getExtras().get("data");
                        RenewFromDataModel renewFromDataModel=new RenewFromDataModel();

                        // Profile mode only shows the bitmap; otherwise it is added as a document
                        // thumbnail.
                        if(mainImageProfile=="MAINIMAGE"){
                            profileImageMain.setImageBitmap(image);

                        }else {
                            renewFromDataModel.setImg(image);
                            renewFromDataModels.add(renewFromDataModel);
                            renewImageAdapter.notifyDataSetChanged();
                        }
                        // Encodes as JPEG at quality 100, then as Base64 with NO_WRAP so the
                        // payload is one line.
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                        imageBytes = byteArrayOutputStream.toByteArray();
                        venderImge = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                        // The file name is the current epoch milliseconds followed by "vendor";
                        // getImageId appends ".jpg".
                        long date = new Date().getTime();
                        String imgName = "vendor";
                        imgName = date + imgName;

                        // The returned id is stored later, when the response arrives, according to
                        // mainImageProfile at that time.
                        getImageId(imgName,venderImge);
                    }else  if (CAMERA_PIC_REQUEST == 107) {
                        // gallery pick: launched with REQUEST_IMAGE while CAMERA_PIC_REQUEST is 107
                        Uri selectImage = data.getData();
                        // Resolves the picked URI to a file path through the MediaStore DATA
                        // column, then decodes that file.
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        Cursor c = RegistrationFormActivity.this.getContentResolver().query(selectImage, filePath, null, null, null);
                        String picturePath;
                        try {
                            c.moveToFirst();
                            int columnIndex = c.getColumnIndex(filePath[0]);
                            picturePath = c.getString(columnIndex);
                        } finally {
                            c.close();
                        }
                        image = BitmapFactory.decodeFile(picturePath);
                        if(mainImageProfile=="MAINIMAGE"){
                            profileImageMain.setImageBitmap(image);
                        }else {
                            RenewFromDataModel renewFromDataModel=new RenewFromDataModel();
                            renewFromDataModel.setImg(image);
                            renewFromDataModels.add(renewFromDataModel);
                            renewImageAdapter.notifyDataSetChanged();
                        }
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                        imageBytes = byteArrayOutputStream.toByteArray();
                        venderImge = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                        long date = new Date().getTime();
                        String imgName = "vendor";
                        imgName = date + imgName;
                        getImageId(imgName,venderImge);
                    }


                    // Checked separately from the branches above and keyed only on the field, so
                    // after profilePhotoMain it handles the next result whatever its requestCode.
                    if (CAMERA_PIC_REQUEST == 105) {
                        // Reads the picked image URI from the result data and loads it as a bitmap
                        // through MediaStore.
                        Uri uri = data.getData();
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                        imageBytes = stream.toByteArray();
                        userImg = Base64.encodeToString(imageBytes, Base64.NO_WRAP);

                        profileImageMain.setImageBitmap(bitmap);

                        // Passes the Base64 through ImageZipper.decodeBase64 and
                        // DbBitmapUtility.getBytes and re-encodes it; this local imageBytes
                        // shadows the field.
                        byte[] imageBytes = DbBitmapUtility.getBytes(ImageZipper.decodeBase64(userImg));
                        userImg = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                        venderImge =userImg;
                        // An empty name makes the uploaded file_name just ".jpg".
                        getImageId("",venderImge);
                    }

                } catch (Exception e) {

                }

    }

    /**
     * Opens the camera or gallery bottom sheet and switches to document mode, so the next picked
     * image goes to the document list.
     */
    public void onImageUpload(View view) {

        mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_camra, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
        mainImageProfile="";

    }

    public void onOpenCamera(View view) {
        launchCameraIntent();

    }

    public void onOpenGallery(View view) {
        launchGalleryIntent();
    }

    public void onCancelSheet(View view) {
        mBottomSheetDialog.dismiss();
    }

    public void openProfile(View view) {
        startActivity(new Intent(this, ProfileScreen.class));
    }
    /**
     * Sends the same SOCIETY_HELPER_TYPE request as getOhterListingSetData, without a progress
     * dialog; the response loop reads each entry without storing it, and errors are ignored.
     */
    public void vendorTypeList() {
        JSONObject requestBody = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            requestBody.put("mod", "SOCIETY_HELPER_TYPE");
            params.put("society_id", societyid);
            requestBody.put("data_arr", params);
            String url = "https://backend.example/sapi/v3/master-list";

            RequestQueue rq = getRequestQueue();
            CustomVolleyPostRequest jobj = new CustomVolleyPostRequest(Request.Method.POST, url,
                    requestBody,new Response.Listener<JSONObject>() {


                @Override
                public void onResponse(JSONObject response) {
                    try {

                        JSONObject result = response.optJSONObject("data");
                        JSONArray successArr = result.optJSONArray("success");
                        for (int i = 0; i < successArr.length(); i++) {
                            JSONObject successObj = successArr.optJSONObject(i);


                        }
                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            rq.add(jobj);
        } catch (Exception e) {

        }
    }



    /**
     * Uploads one Base64 image and keeps the returned image_id. Network errors and unreadable
     * responses close the progress dialog and show an alert.
     */
    public  void  getImageId(String imgName,String Imgdata){
        JSONObject requestBody = new JSONObject();

        try {

            // One progress dialog per upload, dismissed in either listener.
            final CustomProgressDialog progressBar = new CustomProgressDialog(RegistrationFormActivity.this);
            progressBar.show();
            requestBody.put("mod", "TEMP_IMAGE_UPLOAD");
            // Profile photos and documents are both uploaded with image_type "vendorreg".
            requestBody.put("image_type", "vendorreg");
            requestBody.put("file_name", imgName+".jpg");
            requestBody.put("file_data", Imgdata);
            String url = "https://backend.example/sapi/v3/master-image-upload";

            RequestQueue rq = getRequestQueue();
            CustomVolleyPostRequest jobj = new CustomVolleyPostRequest(Request.Method.POST, url,
                    requestBody,new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressBar.dismiss();
                    try {
                        progressBar.dismiss();
                        // Upload success is "202", unlike the "200" used by the other endpoints;
                        // any other status is ignored without an alert or a stored id.
                        if (response.optString("status").equalsIgnoreCase("202")) {
                            JSONObject result = response.optJSONObject("data");
                            JSONObject success = result.optJSONObject("success");
                            Log.e("", "onResponse: " + success);
                            // image_id is overwritten on every upload and only shows the latest
                            // one.
                            image_id = success.optString("image_id");
                            String full_pathnew = success.optString("full_path");
                            Log.e("", "onResponse: " + image_id);
                            // The target is chosen by mainImageProfile when the response arrives,
                            // not when the upload began.
                            if(mainImageProfile=="MAINIMAGE"){
                                profile_imageid=image_id;
                            }else {

                                // Each document id is appended, and onRegSubmit sends the whole
                                // list.
                                imageList.add(image_id);
                            }
                        }
                    } catch (Exception e) {
                        // Reached when the "202" response lacks data or success.
                        Dialogs.showAlert(RegistrationFormActivity.this, "Image upload failed, please try again");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.dismiss();
                    Dialogs.showAlert(RegistrationFormActivity.this, "Image upload failed, please try again");
                }
            });
            rq.add(jobj);
        } catch (Exception e) {
        }

    }

    /**
     * Switches to profile mode, sets the field to 105 so onActivityResult takes the URI branch,
     * and launches ImagePicker with cropping, compress(1024) and a 620 by 620 maximum size.
     */
    public void profilePhotoMain(View v) {
        mainImageProfile="MAINIMAGE";
        CAMERA_PIC_REQUEST = 105;

        ImagePicker.Companion.with(this)
                .crop()
                .compress(1024)
                .maxResultSize(620, 620)
                .start();

    }
}
