/*
 * Collects a new staff member's details on a guard's screen and posts them as one STAFF_REG
 * request, along with server ids of photos uploaded beforehand. Card taps fill string fields for
 * staff type, gender and police verification. An "other" staff type is read back at submit time
 * from the shared preference staffotherid. Each captured or picked image is turned into Base64
 * JPEG in onActivityResult and uploaded at once by getImageId. The returned id goes to
 * profile_imageid or imageList depending on mainImageProfile, so that flag must be set before the
 * image result and its upload response arrive.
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
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import in.shopview.smartsavanaguard.MainActivity;
import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.StaffDocImageAdapter;
import in.shopview.smartsavanaguard.adapters.StaffRegOtherTypeAdapter;
import in.shopview.smartsavanaguard.models.RenewFromDataModel;
import in.shopview.smartsavanaguard.models.StaffRegOtherDataModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CameraFaceScreen;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StaffRegistrationActivity extends BaseActivity implements View.OnClickListener {
    private TextInputEditText userName, localAddress, phoneNo, permanentAddress;
    /**
     * Request code for the gallery pick. onActivityResult treats every code other than the camera
     * code and 1005 as a gallery result, so this value matters only when the pick is started.
     */
    public static final int REQUEST_IMAGE = 1234;
    private TextView date;
    private BottomSheetDialog mBottomSheetDialog;
    private Bitmap image;
    CheckBox copyAddrescheckbox;
    byte[] imageBytes;
    /**
     * societyid and guardId are read from shared preferences in onCreate and go into request
     * bodies. image_id keeps the id from the most recent successful image upload.
     */
    private String societyid, stafftype, guardId, staffidmain, image_id, customer_Id;
    private ArrayList<RenewFromDataModel> renewFromDataModels;
    private RecyclerView recyclerView;
    StaffDocImageAdapter renewImageAdapter;
    /**
     * Request code for the camera thumbnail capture; the face-screen capture uses the literal 1005
     * instead.
     */
    private static final int CAMERA_PIC_REQUEST = 100;
    /**
     * Each selection starts as an empty string. onRegSubmits refuses to submit while stafftypeese,
     * genderstring or policeverstring is empty. profile_imageid is sent as it stands, so it stays
     * empty when no profile photo was uploaded.
     */
    String stafftypeese = "", genderstring = "", policeverstring = "", profile_imageid = "";
    /**
     * Server ids of uploaded document photos, in the order their upload responses arrived;
     * submitted as the document_image array.
     */
    public ArrayList<String> imageList;
    TextView titileview;
    CardView electriciancard, sweeper, plumber, maileicon, femaleicon, othergender, otherstafftype, yesicon, noiconn;
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * staffImge holds the Base64 JPEG from the latest activity result and is reset to null for
     * each result. mainImageProfile is compared by identity with the literal "MAINIMAGE", so it
     * must only ever be assigned string literals for those checks to hold.
     */
    private String staffImge, mainImageProfile;
    private ImageView profileImageMain;
    /**
     * Staff type name to type id, filled asynchronously by staffTypeList.
     */
    private Map<String, String> staffTypNumber;
    private ArrayList<StaffRegOtherDataModel> staffRegOtherDataModels;
    private StaffRegOtherTypeAdapter staffRegOtherTypeAdapter;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_registration);
        // Both ids were saved to shared preferences earlier and are copied into the request bodies
        // built below.
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        guardId = GlobalMethods.getFromSharedPreferences(this, "guard_id");
        customer_Id = GlobalMethods.getCustomerField(this,User.CUSTOMER_ID );
        // Clears an "other" staff type left over from an earlier visit, because onRegSubmits lets
        // any non-empty staffotherid replace the card selection.
        GlobalMethods.saveValueInSharedPreferences(this, "staffotherid", "");
        initAllViiewId();
        enableProfileIcon();
        // Only queues a request; staffTypNumber stays empty until the response arrives.
        staffTypeList();
        imageList = new ArrayList<>();
        titileview.setText("Staff Registration");
        // Copies the local address once, when the box is ticked, and later edits to the local
        // address are not mirrored. Unticking empties the permanent address even if it was typed
        // by hand afterwards.
        copyAddrescheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    permanentAddress.setText(localAddress.getText().toString());
                } else {
                    permanentAddress.setText("");
                }
            }
        });

    }

    /**
     * Binds the form views and wires the selector cards. Each group acts like a radio group: the
     * tapped card is painted green and its siblings white, and one string field records the
     * choice.
     */
    private void initAllViiewId() {
        userName = (TextInputEditText) findViewById(R.id.userNames);
        localAddress = (TextInputEditText) findViewById(R.id.userLocaAddresstxts);
        phoneNo = (TextInputEditText) findViewById(R.id.userPhonetxts);
        permanentAddress = (TextInputEditText) findViewById(R.id.userPermanentAddresstxts);
        titileview = (TextView) findViewById(R.id.titleView);
        date = findViewById(R.id.formValidDatetext);
        copyAddrescheckbox = findViewById(R.id.copyAddrescheckbox);
        electriciancard = findViewById(R.id.electrician);
        sweeper = findViewById(R.id.sweeper);
        plumber = findViewById(R.id.plumber);
        maileicon = findViewById(R.id.malecardview);
        femaleicon = findViewById(R.id.femaleicon);
        othergender = findViewById(R.id.genderothericon);
        otherstafftype = findViewById(R.id.otherstafftype);
        yesicon = findViewById(R.id.yesicon);
        noiconn = findViewById(R.id.noicon);
        profileImageMain = findViewById(R.id.profileImageMains);
        staffTypNumber = new HashMap<>();
        electriciancard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                electriciancard.setBackgroundResource(R.color.colorGreennew);
                sweeper.setBackgroundResource(R.color.white);
                plumber.setBackgroundResource(R.color.white);
                otherstafftype.setBackgroundResource(R.color.white);
                // The three built-in cards store the fixed ids "1", "2" and "3". Clearing
                // staffotherid stops an earlier "other" pick from replacing this id at submit.
                stafftypeese = "1";
                GlobalMethods.saveValueInSharedPreferences(StaffRegistrationActivity.this, "staffotherid", "");
            }
        });
        sweeper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sweeper.setBackgroundResource(R.color.colorGreennew);
                electriciancard.setBackgroundResource(R.color.white);
                plumber.setBackgroundResource(R.color.white);
                otherstafftype.setBackgroundResource(R.color.white);
                stafftypeese = "2";
                GlobalMethods.saveValueInSharedPreferences(StaffRegistrationActivity.this, "staffotherid", "");
            }
        });
        plumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                electriciancard.setBackgroundResource(R.color.white);
                sweeper.setBackgroundResource(R.color.white);
                plumber.setBackgroundResource(R.color.colorGreennew);
                otherstafftype.setBackgroundResource(R.color.white);
                stafftypeese = "3";
                GlobalMethods.saveValueInSharedPreferences(StaffRegistrationActivity.this, "staffotherid", "");
            }
        });
        otherstafftype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                electriciancard.setBackgroundResource(R.color.white);
                sweeper.setBackgroundResource(R.color.white);
                otherstafftype.setBackgroundResource(R.color.colorGreennew);
                plumber.setBackgroundResource(R.color.white);
                // Unlike the built-in cards, this leaves stafftypeese unchanged. Any earlier
                // built-in id therefore survives, and only a non-empty staffotherid replaces it at
                // submit.
                showotherselectDialog();
            }
        });
        femaleicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femaleicon.setBackgroundResource(R.color.colorGreennew);
                maileicon.setBackgroundResource(R.color.white);
                othergender.setBackgroundResource(R.color.white);
                // Gender is sent verbatim as staff_gender: "Female", "Male" or lowercase "other".
                genderstring = "Female";
            }
        });
        maileicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                othergender.setBackgroundResource(R.color.white);
                femaleicon.setBackgroundResource(R.color.white);
                maileicon.setBackgroundResource(R.color.colorGreennew);
                genderstring = "Male";
            }
        });
        othergender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femaleicon.setBackgroundResource(R.color.white);
                maileicon.setBackgroundResource(R.color.white);
                othergender.setBackgroundResource(R.color.colorGreennew);
                genderstring = "other";
            }
        });
        yesicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesicon.setBackgroundResource(R.color.colorGreennew);
                noiconn.setBackgroundResource(R.color.white);
                // Stored as "yes" or "no" and sent as police_verify.
                policeverstring = "yes";
            }
        });
        noiconn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesicon.setBackgroundResource(R.color.white);
                noiconn.setBackgroundResource(R.color.colorGreennew);
                policeverstring = "no";
            }
        });
        // Document thumbnails in a horizontal strip. onActivityResult appends to this list, and
        // onImageUploadFailed drops its last entry.
        renewFromDataModels = new ArrayList<>();
        recyclerView = findViewById(R.id.regRecycles);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        renewImageAdapter = new StaffDocImageAdapter(this, renewFromDataModels);
        recyclerView.setAdapter(renewImageAdapter);
        // Taps on the date field are routed to this activity's onClick.
        date.setOnClickListener(this);
        date.setOnClickListener(this);
    }

    /**
     * Opens a dialog listing the society's staff types in a three-column grid. Every opening
     * creates a new list and adapter, so entries from earlier openings are discarded. Any
     * exception is printed and the method returns.
     */
    private void showotherselectDialog() {
        try {
            View dialogLayout = View.inflate(this, R.layout.dialogforothertypeselect, null);
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mBuilder.setView(dialogLayout);
            final AlertDialog alertDialog = mBuilder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            RecyclerView recyclerView = dialogLayout.findViewById(R.id.recyclerviewoptions);
            MaterialButton svaebtn = dialogLayout.findViewById(R.id.okcontin);
            staffRegOtherDataModels = new ArrayList<>();
            staffRegOtherTypeAdapter = new StaffRegOtherTypeAdapter(this, staffRegOtherDataModels);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(staffRegOtherTypeAdapter);
            // Fills the grid asynchronously after the dialog is already showing.
            getOhterListingSetData();
            svaebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    // The button only closes the dialog; nothing here reads back which item was
                    // chosen.
                    alertDialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests the society's staff types and appends them to the dialog's list. Duplicates are
     * skipped through contains, which relies on the model's equals.
     */
    private void getOhterListingSetData() {
        JSONObject dataobject = new JSONObject();
        JSONObject data_arr = new JSONObject();
        CustomProgressDialog progressDialogs = new CustomProgressDialog(this);
        // The progress dialog is dismissed in both the success and error listeners, so it stays up
        // until the request finishes either way.
        progressDialogs.show();
        try {
            dataobject.put("mod", "SOCIETY_STAFF_TYPE");
            data_arr.put("society_id", societyid);
            dataobject.put("data_arr", data_arr);
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialogs.dismiss();
                    try {
                        Log.e("TAG", "onResponse: " + response);
                        // Only status "200" adds items. A missing data object or success array
                        // throws inside the try and is swallowed, leaving the list as it was.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONObject datiobj = response.optJSONObject("data");
                            JSONArray array = datiobj.optJSONArray("success");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.optJSONObject(i);
                                StaffRegOtherDataModel staffType = new StaffRegOtherDataModel();
                                staffType.setId(jsonObject.optString("staff_type"));
                                staffType.setTitlename(jsonObject.optString("staff_type_name"));
                                // The adapter is notified once per added item; items already
                                // present are neither added nor notified.
                                if(!staffRegOtherDataModels.contains(staffType)){
                                    staffRegOtherDataModels.add(staffType);
                                    staffRegOtherTypeAdapter.notifyDataSetChanged();
                                }

                            }

                        }
                    } catch (Exception e) {

                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialogs.dismiss();
                }
            };
            // The same master-list call as staffTypeList, but this one fills the dialog's model
            // list instead of the name map.
            CustomVolleyPostRequest postRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://api.example/sapi/v3/master-list", dataobject, listener, errorListener);
            RequestQueue requestQueue = getRequestQueue();
            requestQueue.add(postRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Checks fields in a fixed order and alerts only on the first gap: name, staff type, contact,
     * gender, local address, police verification. The permanent address and the picked date are
     * not checked, and the date is never sent.
     */
    public void onRegSubmits(View view) {
        String username = userName.getText().toString();
        String phoneNoss = phoneNo.getText().toString();
        String localAddress_s = localAddress.getText().toString();
        String permanentAddresss = permanentAddress.getText().toString();
        // For example, if staffotherid was set to "7" after the plumber card stored "3", the
        // request carries staff_type "7".
        String otherstaffidselected=GlobalMethods.getFromSharedPreferences(StaffRegistrationActivity.this, "staffotherid");
        if(!otherstaffidselected.equalsIgnoreCase("")){
            stafftypeese = otherstaffidselected;
        }
        if (username.equalsIgnoreCase("")) {
            Dialogs.showAlert(this, "Please enter name");
        } else if (stafftypeese.equalsIgnoreCase("")) {
            Dialogs.showAlert(this, "Please Select Staff Type");
        } else if (phoneNoss.equalsIgnoreCase("")) {
            Dialogs.showAlert(this, "Please Enter Contact");
        } else if (genderstring.equalsIgnoreCase("")) {
            Dialogs.showAlert(this, "Please Select Gender");
        } else if (localAddress_s.equalsIgnoreCase("")) {
            Dialogs.showAlert(this, "Please enter Local Addres");
        } else if (policeverstring.equalsIgnoreCase("")) {
            Dialogs.showAlert(this, "Please Select Police Verification");
        } else {
            try {
                JSONObject jsonObjectMain = new JSONObject();
                JSONArray docImageArray = new JSONArray();
                JSONArray stapImageArray = new JSONArray();
                JSONObject jsonsObject = new JSONObject();
                // The body is mod plus data_arr, which holds society, staff fields, profile image
                // id, the guard as adder and the document image ids. Only ids are sent, so the
                // images must already have been uploaded by getImageId.
                jsonObjectMain.put("mod", "STAFF_REG");
                jsonsObject.put("society_id", societyid);
                jsonsObject.put("staff_type", stafftypeese);
                jsonsObject.put("staff_name", username);
                jsonsObject.put("staff_mobile", phoneNoss);
                jsonsObject.put("staff_gender", genderstring);
                jsonsObject.put("local_address", localAddress_s);
                jsonsObject.put("permanent_address", permanentAddresss);
                jsonsObject.put("police_verify", policeverstring);
                jsonsObject.put("profile_image", profile_imageid);
                jsonsObject.put("added_by", guardId);
                jsonsObject.put("added_type", "Guard");
                // An upload still in flight at submit time is left out, because its id reaches
                // imageList only when its response arrives.
                for (String image : imageList) {
                    Log.e("", " " + image);
                    docImageArray.put(image);
                }
                jsonsObject.put("document_image", docImageArray);
                jsonObjectMain.put("data_arr", jsonsObject);
                Log.e("", "onRegSubmit: "+jsonsObject );
                Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Status "200" opens the success dialog. Any other status shows
                            // status_message, and for "500" a generic alert is shown before it.
                            if (response.optString("status").equalsIgnoreCase("200")) {
                                JSONObject datiobj = response.optJSONObject("data");
                                JSONObject jsonObject = datiobj.optJSONObject("success");
                                showDialoge("Successful \n Wait for Approval");
                            } else {
                                if (response.optString("status").equalsIgnoreCase("500")) {
                                    Dialogs.showAlert(StaffRegistrationActivity.this, "Some Error");
                                }
                                Dialogs.showAlert(StaffRegistrationActivity.this, response.optString("status_message"));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // Reached when Volley reports a network or HTTP-level failure rather than
                        // a JSON status.
                        Dialogs.showAlert(StaffRegistrationActivity.this, "Registration failed, please try again");
                    }
                };
                CustomVolleyPostRequest postRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://api.example/sapi/v3/society-staff", jsonObjectMain, listener, errorListener);
                RequestQueue requestQueue = getRequestQueue();
                requestQueue.add(postRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the result message in a custom dialog. OK opens MainActivity and finishes this
     * activity, so back navigation does not return to the filled form.
     */
    public void showDialoge(String Message) {
        View dialogLayout = View.inflate(this, R.layout.dialog_alert_info, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView textView1 = dialogLayout.findViewById(R.id.message);
        textView1.setText(Message);
        View btnok = dialogLayout.findViewById(R.id.ok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StaffRegistrationActivity.this, MainActivity.class);
                startActivity(intent);
                StaffRegistrationActivity.this.finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Handles only the date field. The picker starts on today's date, read from Calendar.
        if (R.id.formValidDatetext == v.getId() && v == date) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog =
                    new DatePickerDialog(this,
                            R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // monthOfYear is zero-based, so day 5 with monthOfYear 2 is shown as
                            // "5-3-" followed by the year, with no leading zeros.
                            date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }

    }

    /**
     * Offers camera or gallery; item 0 launches the camera and item 1 the gallery.
     */
    private void showImagePickerOptions() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Upload Image");
        String[] options = {getString(R.string.lbl_take_camera_picture), getString(R.string.lbl_choose_from_gallery)};
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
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

    private void launchGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_IMAGE);
        // Dismisses mBottomSheetDialog, which exists only after onImageUploads has run; if it has
        // not, this line throws a NullPointerException.
        mBottomSheetDialog.dismiss();
    }

    private void launchCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_PIC_REQUEST);
        // Same bottom-sheet precondition as the gallery launch.
        mBottomSheetDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        staffImge = null;
        try {
            if (requestCode == CAMERA_PIC_REQUEST) {
                // The camera returns only the small thumbnail bitmap in the "data" extra, not a
                // full-size file.
                image = (Bitmap) data.getExtras().get("data");
                RenewFromDataModel renewFromDataModel = new RenewFromDataModel();
                // With the profile flag set the bitmap only goes to the profile view. Otherwise it
                // is appended to the document strip before its upload is confirmed.
                if (mainImageProfile == "MAINIMAGE") {
                    profileImageMain.setImageBitmap(image);
                } else {
                    renewFromDataModel.setImg(image);
                    renewFromDataModels.add(renewFromDataModel);
                    renewImageAdapter.notifyDataSetChanged();


                }
                ByteArrayOutputStream stream;
                stream = new ByteArrayOutputStream();
                // Quality 100 JPEG, then Base64 with NO_WRAP so the string has no line breaks
                // inside the JSON field.
                image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                imageBytes = stream.toByteArray();
                staffImge = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
            } else if (requestCode == 1005) {
                // The face screen passes its photo through the shared preference "photo" as
                // Base64. It is decoded, scaled to 900 on its longer side, rotated 90 degrees,
                // shown, re-encoded, and the preference is cleared so the same photo is not reused
                // later.
                String photo = GlobalMethods.getFromSharedPreferences(this, "photo");
                byte[] decodedBytes = Base64.decode(photo, 0);
                Bitmap decodeByteArray = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                Bitmap bitmap = getResizedBitmap(decodeByteArray, 900);
                // creates Matrix for transforming image
                Matrix matrix = new Matrix();
                matrix.setRotate(90);
                // rotates the image
                Bitmap rotatedImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                profileImageMain.setVisibility(View.VISIBLE);
                profileImageMain.setImageBitmap(rotatedImage);
                ByteArrayOutputStream stream;
                stream = new ByteArrayOutputStream();
                rotatedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                staffImge = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
                GlobalMethods.saveValueInSharedPreferences(this, "photo", "");
            } else {
                // Gallery path: the content URI is resolved to a file path through the MediaStore
                // DATA column. The file is decoded at full size and goes through the same
                // profile-or-document split as the camera.
                uri = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, filePath, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePath[0]);
                String pathString = cursor.getString(columnIndex);
                cursor.close();
                image = BitmapFactory.decodeFile(pathString);
                if (mainImageProfile == "MAINIMAGE") {
                    profileImageMain.setImageBitmap(image);

                } else {
                    RenewFromDataModel renewFromDataModel = new RenewFromDataModel();
                    renewFromDataModel.setImg(image);
                    renewFromDataModels.add(renewFromDataModel);
                    renewImageAdapter.notifyDataSetChanged();
                }
                ByteArrayOutputStream stream;
                stream = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                imageBytes = stream.toByteArray();
                staffImge = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
            }
        } catch (Exception e) {

        }
        // Sits outside the try, but uploads only when this result produced a new image in
        // staffImge.
        if (staffImge != null) {
            // The file name is the current time in milliseconds plus "vendor"; getImageId appends
            // ".jpg".
            getImageId(new Date().getTime() + "vendor", staffImge);
        }
    }

    /**
     * Opens the camera/gallery bottom sheet for document photos. Resetting mainImageProfile sends
     * the next results and upload ids to the document list.
     */
    public void onImageUploads(View view) {
        mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_camra, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
        mainImageProfile = "";
    }

    /**
     * Click handlers for the bottom sheet's buttons. They delegate to the launch methods, which
     * also close the sheet.
     */
    public void onOpenCamera(View view) {
        launchCameraIntent();
    }

    public void onOpenGallery(View view) {
        launchGalleryIntent();
    }

    public void onCancelSheet(View view) {
        mBottomSheetDialog.dismiss();
    }

    /**
     * Opens ProfileScreen on top of this activity without finishing it.
     */
    public void openProfile(View view) {
        startActivity(new Intent(this, ProfileScreen.class));

    }

    /**
     * Fills staffTypNumber with name to id pairs. The status is not checked and failures are
     * ignored. A later entry with the same name overwrites the earlier id.
     */
    public void staffTypeList() {
        JSONObject dataobject = new JSONObject();
        JSONObject data_arr = new JSONObject();
        try {
            dataobject.put("mod", "SOCIETY_STAFF_TYPE");
            data_arr.put("society_id", societyid);
            dataobject.put("data_arr", data_arr);
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject datiobj = response.optJSONObject("data");
                        JSONArray array = datiobj.optJSONArray("success");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.optJSONObject(i);
                            staffTypNumber.put(jsonObject.optString("staff_type_name"), jsonObject.optString("staff_type"));
                        }
                        Log.e("", "onResponse: " + staffTypNumber);

                    } catch (Exception e) {

                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            };
            CustomVolleyPostRequest postRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://api.example/sapi/v3/master-list", dataobject, listener, errorListener);
            RequestQueue requestQueue = getRequestQueue();
            requestQueue.add(postRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Uploads one Base64 image and records the returned image_id. Whether the id counts as the
     * profile photo or a document is decided by mainImageProfile when the response arrives, not
     * when the request was made.
     */
    public void getImageId(String filename, final String imagedata) {
        JSONObject dataobject = new JSONObject();
        try {
            final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
            progressDialog.show();
            dataobject.put("mod", "TEMP_IMAGE_UPLOAD");
            dataobject.put("image_type", "staffimage");
            dataobject.put("file_name", filename + ".jpg");
            dataobject.put("file_data", imagedata);
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        progressDialog.dismiss();
                        // Image uploads signal success with "202", unlike the "200" checked by the
                        // other calls.
                        if (response.optString("status").equalsIgnoreCase("202")) {
                            JSONObject datiobj = response.optJSONObject("data");
                            JSONObject jsonObject = datiobj.optJSONObject("success");
                            image_id = jsonObject.optString("image_id");
                            String imageid = jsonObject.optString("full_path");
                            if (mainImageProfile == "MAINIMAGE") {
                                // A new profile upload replaces the previous profile id; document
                                // ids only accumulate.
                                profile_imageid = image_id;
                            } else {
                                imageList.add(image_id);
                            }
                            Log.e("", "onResponse: arry image " + imageList);


                        } else {
                            // A non-"202" status, a parse failure or a network error all end in
                            // onImageUploadFailed.
                            onImageUploadFailed();
                        }
                    } catch (Exception e) {
                        onImageUploadFailed();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    onImageUploadFailed();
                }
            };
            CustomVolleyPostRequest postRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://api.example/sapi/v3/master-image-upload", dataobject, listener, errorListener);
            RequestQueue requestQueue = getRequestQueue();
            requestQueue.add(postRequest);
        } catch (Exception e) {
        }

    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio. For 1200x800, the ratio
     * is 1.5, giving 900x600. For 800x1200, the ratio is about 0.667, giving 600x900. A square
     * image takes the else branch and becomes 900x900.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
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
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Starts the face-capture screen with request code 1005 and marks the next result as the
     * profile photo. The flag is set right after the start call but before the result can arrive.
     */
    public void profilePhotoMain(View view) {

        startActivityForResult(new Intent(this, CameraFaceScreen.class), 1005);
        mainImageProfile = "MAINIMAGE";
    }

    /**
     * For a document upload, removes the last thumbnail, assuming it belongs to the upload that
     * just failed. If another image was added meanwhile, that newer one is removed instead. For
     * the profile photo only the alert is shown, and the shown bitmap stays.
     */
    private void onImageUploadFailed() {
        if (mainImageProfile != "MAINIMAGE" && !renewFromDataModels.isEmpty()) {
            renewFromDataModels.remove(renewFromDataModels.size() - 1);
            renewImageAdapter.notifyDataSetChanged();
        }
        Dialogs.showAlert(this, "Image upload failed, please try again");
    }

}
