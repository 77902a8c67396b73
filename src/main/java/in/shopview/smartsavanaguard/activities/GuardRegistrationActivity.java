/*
 * Collects a new guard's details and photos and registers them with the society. Each photo is
 * sent to the image upload service as soon as it comes back from the camera. The returned id is
 * kept in profile_imageid or appended to imageList, and onRegSubmits later sends those ids with
 * the text fields. A failed document upload takes its thumbnail back out of the adapter's list, so
 * the strip shows only pictures that were uploaded or are still uploading.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.GuardDecImageAdapter;
import in.shopview.smartsavanaguard.models.RenewFromDataModel;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CameraFaceScreen;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

/**
 * Registration form a guard uses to add a new guard of the society: name, mobile, gender, address,
 * a face photo and document images. Photos are uploaded one at a time as they are taken, and the
 * form submits only the image ids the server returns, as GUARD_REG.
 */
public class GuardRegistrationActivity extends BaseActivity {
    private static final int CAMERA_PIC_REQUEST = 100;
    private static final int FACE_PHOTO_REQUEST = 1005;
    private TextInputEditText userName, phoneNo, address;
    private RadioGroup genderGroup;
    private ImageView profileImageMain;
    private ArrayList<RenewFromDataModel> renewFromDataModels;
    private GuardDecImageAdapter imageAdapter;
    /**
     * profile_imageid starts empty, so a form submitted without a face photo, or after a failed
     * face upload, sends an empty profile_image.
     */
    private String societyid, guardId, profile_imageid = "";
    /**
     * The uploaded document image ids, index-aligned with the thumbnails GuardDecImageAdapter shows.
     */
    public ArrayList<String> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_registration);
        enableProfileIcon();
        ((TextView) findViewById(R.id.titleView)).setText("Guard Registration");
        // The society and the signed-in guard come from preferences, and guardId is sent as
        // added_by.
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        guardId = GlobalMethods.getFromSharedPreferences(this, "guard_id");
        userName = findViewById(R.id.guardNames);
        phoneNo = findViewById(R.id.guardPhonetxts);
        address = findViewById(R.id.guardAddresstxts);
        genderGroup = findViewById(R.id.genderGroup);
        profileImageMain = findViewById(R.id.profileImageMains);
        imageList = new ArrayList<>();
        renewFromDataModels = new ArrayList<>();
        imageAdapter = new GuardDecImageAdapter(this, renewFromDataModels);
        RecyclerView recyclerView = findViewById(R.id.regRecycles);
        // Document thumbnails scroll in one horizontal row, in the order they were taken.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * Checks the fields in order and reports only the first missing one; the photo and the
     * documents are optional.
     */
    public void onRegSubmits(View view) {
        String name = userName.getText().toString();
        String mobile = phoneNo.getText().toString();
        String addressText = address.getText().toString();
        // getCheckedRadioButtonId gives -1 when no button is checked, and no view has that id, so
        // gender is null and the gender alert is shown.
        RadioButton gender = findViewById(genderGroup.getCheckedRadioButtonId());
        if (name.isEmpty()) {
            Dialogs.showAlert(this, "Please enter name");
        } else if (mobile.isEmpty()) {
            Dialogs.showAlert(this, "Please Enter Contact");
        } else if (gender == null) {
            Dialogs.showAlert(this, "Please Select Gender");
        } else if (addressText.isEmpty()) {
            Dialogs.showAlert(this, "Please enter Address");
        } else {
            try {
                JSONObject body = new JSONObject();
                JSONObject data = new JSONObject();
                body.put("mod", "GUARD_REG");
                data.put("society_id", societyid);
                data.put("guard_name", name);
                data.put("guard_mobile", mobile);
                data.put("guard_gender", gender.getText().toString());
                data.put("guard_address", addressText);
                // When this body is built, profile_imageid and imageList hold only the ids whose
                // uploads have already answered; with no documents, document_image is an empty
                // array.
                data.put("profile_image", profile_imageid);
                data.put("document_image", new JSONArray(imageList));
                data.put("added_by", guardId);
                body.put("data_arr", data);
                CustomVolleyPostRequest request = CustomVolleyPostRequest.createCustomVolleyPostRequest(this, "Please wait",
                        "https://guard-portal.example/sapi/v3/society-guard", body, response -> {
                            // On success a toast is shown and the screen finishes; any other
                            // status shows the server's status_message and keeps the form filled
                            // for another try.
                            if (response.optString("status").equalsIgnoreCase("200")) {
                                Toast.makeText(this, "Guard Registered", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Dialogs.showAlert(this, response.optString("status_message"));
                            }
                        }, error -> Dialogs.showNoConnectionDialog(this));
                getRequestQueue().add(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The face photo comes back as Base64 JPEG in the "photo" preference.
     */
    public void profilePhotoMain(View view) {
        startActivityForResult(new Intent(this, CameraFaceScreen.class), FACE_PHOTO_REQUEST);
    }

    /**
     * A document picture is taken with the camera; its thumbnail is shown and uploaded.
     */
    public void onImageUploads(View view) {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_PIC_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == FACE_PHOTO_REQUEST) {
            // CameraFaceScreen answers through the "photo" preference rather than the result
            // intent, so the Base64 text is read here, decoded for the preview and then uploaded
            // unchanged.
            String photo = GlobalMethods.getFromSharedPreferences(this, "photo");
            byte[] bytes = Base64.decode(photo, Base64.DEFAULT);
            profileImageMain.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            // Clearing the preference right after reading it keeps a later face capture from
            // showing or uploading this picture again.
            GlobalMethods.saveValueInSharedPreferences(this, "photo", "");
            getImageId(true, photo);
        } else if (requestCode == CAMERA_PIC_REQUEST && data != null) {
            // Without EXTRA_OUTPUT the camera app returns only a small thumbnail bitmap in the
            // "data" extra, and that thumbnail is what is shown and uploaded.
            Bitmap image = (Bitmap) data.getExtras().get("data");
            // The thumbnail is added before its upload starts, so getImageId can take it as the
            // last element of the list.
            renewFromDataModels.add(new RenewFromDataModel(image));
            imageAdapter.notifyDataSetChanged();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            // NO_WRAP keeps the Base64 text on a single line for the JSON field.
            getImageId(false, Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP));
        }
    }

    /**
     * Uploads one Base64 JPEG; status "202" carries the image_id, kept as the profile image or
     * appended to imageList.
     */
    private void getImageId(boolean profile, String imagedata) {
        try {
            JSONObject body = new JSONObject();
            body.put("mod", "TEMP_IMAGE_UPLOAD");
            body.put("image_type", "guardimage");
            // The file name is the current time in milliseconds followed by "guard.jpg", e.g.
            // 12345guard.jpg, so uploads made in different milliseconds get different names.
            body.put("file_name", new Date().getTime() + "guard.jpg");
            body.put("file_data", imagedata);
            // The document model is captured now, while it is still the last element, so a failure
            // removes this exact thumbnail even if more pictures were added while the upload was
            // running.
            RenewFromDataModel model = profile ? null : renewFromDataModels.get(renewFromDataModels.size() - 1);
            CustomVolleyPostRequest request = CustomVolleyPostRequest.createCustomVolleyPostRequest(this, "Uploading",
                    "https://guard-portal.example/sapi/v3/master-image-upload", body, response -> {
                        // Uploads report success as "202", unlike the registration call, which
                        // expects "200"; the id sits under data.success.image_id.
                        if (response.optString("status").equalsIgnoreCase("202")) {
                            String imageId = response.optJSONObject("data").optJSONObject("success").optString("image_id");
                            if (profile) {
                                profile_imageid = imageId;
                            } else {
                                imageList.add(imageId);
                            }
                        } else {
                            onUploadFailed(profile, model);
                        }
                    }, error -> onUploadFailed(profile, model));
            getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed face upload only shows the alert and leaves the preview and any earlier
     * profile_imageid as they were; a failed document upload also removes its thumbnail.
     */
    private void onUploadFailed(boolean profile, RenewFromDataModel model) {
        if (!profile) {
            renewFromDataModels.remove(model);
            imageAdapter.notifyDataSetChanged();
        }
        Dialogs.showAlert(this, "Image upload failed, please try again");
    }

    public void openProfile(View view) {
        startActivity(new Intent(this, ProfileScreen.class));
    }
}
