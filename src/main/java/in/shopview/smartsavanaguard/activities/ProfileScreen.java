/*
 * Shows the signed-in user's profile and lets them view or replace their photo, open the terms and
 * privacy pages, call two fixed numbers and log out. onCreate fills the views from stored customer
 * fields and preferences and sets the avatar from profileImageUrl. A picked camera or gallery
 * photo goes through onActivityResult, which re-encodes it into Base64 in userImg and calls
 * uploadProfileImage. A 200 reply stores the new URL in User.PROFILE_IMAGE, where profileImageUrl
 * reads it later. Logout sends logoutApi and clears the stored session values straight away; only
 * that request's reply decides whether SignUpScreen opens.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.developers.imagezipper.ImageZipper;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.DbBitmapUtility;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileScreen extends BaseActivity {

    private static final String TAG = "Profile Screen";
    TextView username, userttype, usermobile, useremailid,useraddress,feedcounttextview,notificationtext;
    TextView ternmcondotion,privacyp;
    /**
     * Fresco view; uploadProfileImage clears Fresco caches so this view does not keep showing an
     * old image.
     */
    private SimpleDraweeView imageViewAvatar;
    /**
     * Created in onCreate; the camera and gallery launchers dismiss it after starting their
     * picker.
     */
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * onActivityResult checks only this code; any other OK result, including REQUEST_IMAGE, is
     * handled as a gallery pick.
     */
    private static final int CAMERA_PIC_REQUEST = 100;
    /**
     * userImg carries the Base64 image from onActivityResult to uploadProfileImage, which reads it
     * from this field rather than from a parameter.
     */
    private String customerId,residentId,customer_Id,userImg,customerid,deviceid,family_id,feedcount,addressid,societyName,
            locationname,societyid,noticeboard,notificationcount;
    public static final int REQUEST_IMAGE = 1234;
    int mYear;
    int mMonth;
    int mDay;
    int mHour;
    int mMinute;
    MaterialButton buttonSetting;
    /**
     * JPEG bytes of the most recently picked image.
     */
    byte[] imageBytes;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_mainctivity);
        mBottomSheetDialog = new BottomSheetDialog(this);
        String usertype=GlobalMethods.getFromSharedPreferences(ProfileScreen.this,"userType");
        String usertypeshowview=GlobalMethods.getFromSharedPreferences(ProfileScreen.this,"role_type");

        usermobile = (TextView) findViewById(R.id.usermobile);
        useremailid = (TextView) findViewById(R.id.useremail);
        username = (TextView) findViewById(R.id.username);
        useraddress = (TextView) findViewById(R.id.useraddress);
        // customerId and customerid below hold the same stored field. customerId is passed to the
        // upload, customerid is sent by logoutApi.
        customerId = GlobalMethods.getCustomerField(ProfileScreen.this, User.CUSTOMER_ID);
        imageViewAvatar = (SimpleDraweeView) findViewById(R.id.userimageprofile);
        ternmcondotion=(TextView)findViewById(R.id.remncondition);
        privacyp=(TextView)findViewById(R.id.privacypolicy);
        family_id= GlobalMethods.getFromSharedPreferences(ProfileScreen.this,"family_id");
        customerid= GlobalMethods.getCustomerField(ProfileScreen.this,User.CUSTOMER_ID);
        deviceid= GlobalMethods.getFromSharedPreferences(ProfileScreen.this,"guard_aso_flag");
        addressid= GlobalMethods.getFromSharedPreferences(ProfileScreen.this,"address_id");
        locationname= GlobalMethods.getFromSharedPreferences(ProfileScreen.this,"location_group_id_name");
        societyName= GlobalMethods.getFromSharedPreferences(ProfileScreen.this,"societyName");
        societyid= GlobalMethods.getFromSharedPreferences(ProfileScreen.this,"societyid");
        residentId= GlobalMethods.getFromSharedPreferences(ProfileScreen.this,"residentId");
        // The address line shows the "location_group_id_name" preference.
        useraddress.setText(locationname);
        // The avatar is loaded from the stored URL, not from a local file.
        imageViewAvatar.setImageURI(profileImageUrl());

        username.setText(GlobalMethods.getCustomerField(ProfileScreen.this, User.NAME));
        usermobile.setText(GlobalMethods.getCustomerField(ProfileScreen.this, User.MOBILE));
        useremailid.setText(GlobalMethods.getCustomerField(ProfileScreen.this, User.EMAIL));

        ternmcondotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both links open WebViewActivity, passing the page address in the "url" extra.
                Intent toWebViewFragment = new Intent(ProfileScreen.this, WebViewActivity.class)
                        .putExtra("url", "https://api.example/web/term_condition.html");
                startActivity(toWebViewFragment);
            }
        });

        privacyp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toWebViewFragment = new Intent(ProfileScreen.this, WebViewActivity.class)
                        .putExtra("url", "https://api.example/web/privacy_policy.html");
                startActivity(toWebViewFragment);
            }
        });


    }

    public void onLogOutClick(View view) {
        // The code relies on the helper storing the AlertDialog as the returned view's tag, which
        // the cast below reads back.
        final View dialogView = Dialogs.showActionDialog(ProfileScreen.this, "Log Out", "Are you sure to logout");

        AlertDialog dialog = (AlertDialog) dialogView.getTag();

        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject customerJson = new JSONObject();
                try {
                    // The logout request runs asynchronously. The preferences below are cleared
                    // before it answers, and the request still carries the customerid captured in
                    // onCreate.
                    logoutApi();
                    customerJson.put(User.CUSTOMER_ID, "");
                    GlobalMethods.saveValueInSharedPreferences(ProfileScreen.this, "societyid", "");
                    GlobalMethods.saveValueInSharedPreferences(ProfileScreen.this, "admin_user_id", "");
                    GlobalMethods.saveValueInSharedPreferences(ProfileScreen.this, "family_id", "");
                    GlobalMethods.saveValueInSharedPreferences(ProfileScreen.this, "staff_id", "");
                    GlobalMethods.saveValueInSharedPreferences(ProfileScreen.this, "staff_type", "");
                    GlobalMethods.setCustomerField(ProfileScreen.this, "profile_image", "");
                    GlobalMethods.setCustomerField(ProfileScreen.this, "profile_image_url", "");
                    GlobalMethods.saveValueInSharedPreferences(ProfileScreen.this, "ASOoption", "");
                    GlobalMethods.saveValueInSharedPreferences(ProfileScreen.this, "GateInoption", "");
                    GlobalMethods.saveValueInSharedPreferences(ProfileScreen.this, "gateouttoption", "");
                    GlobalMethods.saveValueInSharedPreferences(ProfileScreen.this, "memberlist", "");
                    GlobalMethods.saveValueInSharedPreferences(ProfileScreen.this, "myadminnoption", "");
                    GlobalMethods.saveValueInSharedPreferences(ProfileScreen.this, "mycampussoption", "");
                    GlobalMethods.saveValueInSharedPreferences(ProfileScreen.this, "myflatoption", "");
                    GlobalMethods.saveValueInSharedPreferences(ProfileScreen.this, "mytoweroption", "");
                    GlobalMethods.saveValueInSharedPreferences(ProfileScreen.this, "Parkingoption", "");
                    GlobalMethods.saveValueInSharedPreferences(ProfileScreen.this, "guard_aso_flag", "");
                    GlobalMethods.saveValueInSharedPreferences(ProfileScreen.this, "resident_tower", "");
                    GlobalMethods.setCustomerField(ProfileScreen.this, User.PROFILE_IMAGE, "");
                    // Replaces the whole stored customer JSON, kept under the key "User"
                    // (User.class.getSimpleName()), with an object holding only an empty customer
                    // id.
                    GlobalMethods.saveValueInSharedPreferences(ProfileScreen.this, User.class.getSimpleName(), customerJson.toString());
                    // The dialog closes once the values are cleared; leaving this screen happens
                    // only in logoutApi on status 200.
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * The avatar URL is read from User.PROFILE_IMAGE, where a successful upload stores its new
     * URL, falling back to the "profile_image_url" preference when that field is empty.
     */
    private String profileImageUrl() {
        String profileImage = GlobalMethods.getCustomerField(ProfileScreen.this, User.PROFILE_IMAGE);
        if (profileImage == null || profileImage.isEmpty()) {
            profileImage = GlobalMethods.getFromSharedPreferences(ProfileScreen.this, "profile_image_url");
        }
        return profileImage;
    }

    /**
     * Posts CUSTOMER_LOGOUT for customerid. On status 200 it opens SignUpScreen and finishes this
     * screen. Any other status shows status_message in an alert, and network errors show a toast.
     */
    private void logoutApi() {
        JSONObject req_object = new JSONObject();
        JSONObject data_object = new JSONObject();
        try {
            req_object.put("mod", "CUSTOMER_LOGOUT");
            data_object.put("customer_id",customerid);
            data_object.put("whiteLabel", "Regular");
            // The body sent is
            // {"mod":"CUSTOMER_LOGOUT","data_arr":{"customer_id":<id>,"whiteLabel":"Regular"}}.
            req_object.put("data_arr", data_object);
            RequestQueue requestQueue = getRequestQueue();
            CustomVolleyPostRequest jsonObjectRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://api.example/sapi/v3/customer-reg",
                    req_object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            Toast.makeText(ProfileScreen.this, "Logout Successfully", Toast.LENGTH_SHORT).show();
                            Intent toSignUp = new Intent(ProfileScreen.this, SignUpScreen.class);
                            // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back
                            // from SignUpScreen cannot return to a logged-in screen.
                            toSignUp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(toSignUp);

                            finish();
                        } else if (!response.optString("status").equalsIgnoreCase("200")) {

                            String statusmessage = response.optString("status_message");
                            Dialogs.showAlert(ProfileScreen.this, statusmessage);
                        }
                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(ProfileScreen.this, "Logout failed, please check your connection", Toast.LENGTH_SHORT).show();
                }
            });
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
        }
    }
    public void onChangeProfileImg(View v) {
        // Opens an enlarged view of the current avatar in a dialog.
        View dialogView = View.inflate(ProfileScreen.this, R.layout.zoomimagedialoge, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ProfileScreen.this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // A transparent window background means only the inflated layout is visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        ImageView img = (ImageView) dialogView.findViewById(R.id.profileimage);
        // Glide loads the same photo as the avatar.
        Glide.with(this).load(profileImageUrl()).into(img);
        View okBtn = dialogView.findViewById(R.id.ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    public void onOpenCamera(View v) {
        launchCameraIntent();
    }

    public void onOpenGallery(View v) {
        launchGalleryIntent();
    }

    public void onCancelSheet(View v) {
        mBottomSheetDialog.dismiss();
    }

    private void launchGalleryIntent() {
        // ACTION_PICK on external MediaStore images returns the chosen item's content Uri in
        // data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_IMAGE);
        mBottomSheetDialog.dismiss();
    }

    private void launchCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no output Uri given, ACTION_IMAGE_CAPTURE returns a small thumbnail Bitmap in the
        // "data" extra, which onActivityResult reads.
        startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
        mBottomSheetDialog.dismiss();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera or gallery picks return here and leave the avatar and stored URL
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            Bitmap bitmap;
            if (requestCode == CAMERA_PIC_REQUEST) {
                bitmap = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Encodes as JPEG at quality 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                imageBytes = stream.toByteArray();
                userImg = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                // The image takes this path: Bitmap, then JPEG bytes, then Base64, then back to a
                // Bitmap through ImageZipper, then DbBitmapUtility bytes, then Base64 again. Only
                // the last Base64 is uploaded.
                Bitmap bitmap1 = ImageZipper.decodeBase64(userImg);
                imageViewAvatar.setImageBitmap(bitmap1);
                byte[] imageArray = DbBitmapUtility.getBytes(bitmap1);
                userImg = Base64.encodeToString(imageArray, Base64.NO_WRAP);
                // Upload uses the customerId read in onCreate.
                uploadProfileImage(customerId);
            } else {
                Uri uri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Looks up the file path of the picked image through the MediaStore DATA column
                // and reads the first row.
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String mediaPath = cursor.getString(columnIndex);
                cursor.close();

                // Decodes the file at that path into a bitmap.
                bitmap = BitmapFactory.decodeFile(mediaPath);
                Log.e("", "onActivityResult: " + mediaPath);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                imageBytes = stream.toByteArray();
                userImg = Base64.encodeToString(imageBytes, Base64.NO_WRAP);

                Bitmap bitmap1 = ImageZipper.decodeBase64(userImg);
                byte[] imageArray = DbBitmapUtility.getBytes(bitmap1);
                userImg = Base64.encodeToString(imageArray, Base64.NO_WRAP);

                // The chosen image shows at once; after a successful upload, Glide replaces it
                // with the image at the returned URL.
                imageViewAvatar.setImageBitmap(bitmap1);
                uploadProfileImage(customerId);
            }
        } catch (Exception e) {
            // Any failure in either branch, such as a null cursor or an undecodable file, lands
            // here before uploadProfileImage is called, so nothing is sent.
            e.printStackTrace();
            // The toast has its own try so a failure while showing it is only logged.
            try {
                Toast.makeText(ProfileScreen.this, "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }


    }

    public void uploadProfileImage(String customerId) {

        // Fresco's image caches are cleared so the avatar is fetched again instead of shown from
        // cache.
        Fresco.getImagePipeline().clearCaches();

        JSONObject reqObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        JSONObject imageObject = new JSONObject();
        try {

            final CustomProgressDialog progressDialogue = new CustomProgressDialog(this);
            progressDialogue.show();

            reqObject.put("mod", "PROFILE_IMAGE");
            dataObject.put("customer_id", customerId);

            // The file is named after the customer id, e.g. id 42 gives "42.jpg". The body is
            // {"mod":"PROFILE_IMAGE","data_arr":{"customer_id":..,"profileImage":{"file_name":..,"file_data":userImg}}}.
            imageObject.put("file_name", customerId + ".jpg");
            // userImg must be set before this call; onActivityResult does that just before
            // calling.
            imageObject.put("file_data", userImg);
            dataObject.put("profileImage", imageObject);

            reqObject.put("data_arr", dataObject);
            RequestQueue requestQueue = getRequestQueue();
            CustomVolleyPostRequest jsonObjectRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://api.example/sapi/v3/customer-update-detail", reqObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialogue.dismiss();
                    Log.e("", "onResponse: " + response + "url" + "https://api.example/sapi/v3/customer-update-detail");
                    try {
                        progressDialogue.dismiss();
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONObject res = response.optJSONObject("data");
                            JSONObject obj_res = res.optJSONObject("success");
                            Log.e("", "onResponse:image " + obj_res + obj_res.optString("profile_image"));
                            // Cache entries are removed under the old stored URL, so this must run
                            // before the next statement overwrites that URL.
                            Fresco.getImagePipelineFactory().getMainFileCache().remove(new SimpleCacheKey(GlobalMethods.getCustomerField(ProfileScreen.this, User.PROFILE_IMAGE)));
                            Fresco.getImagePipelineFactory().getSmallImageFileCache().remove(new SimpleCacheKey(GlobalMethods.getCustomerField(ProfileScreen.this, User.PROFILE_IMAGE)));
                            // Saving the returned URL makes profileImageUrl, and so the next
                            // onCreate, show the new photo.
                            GlobalMethods.setCustomerField(ProfileScreen.this, User.PROFILE_IMAGE, obj_res.optString("profile_image"));
                            Glide.with(ProfileScreen.this).load(obj_res.optString("profile_image")).into(imageViewAvatar);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error only the dialog closes. The local bitmap stays shown and
                    // the stored URL is not changed.
                    progressDialogue.dismiss();
                }
            });
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
        }
    }
    public void callsecurity(View v){
        // Dials a fixed number at once when the call permission is granted, else opens the dialer.
        Intent intent = new Intent(GlobalMethods.callAction(this));
        intent.setData(Uri.parse("tel:"+"+910000000001"));
        startActivity(intent);
    }

    public void calljll(View v){
        // Same as callsecurity, with the second fixed number.
        Intent intent = new Intent(GlobalMethods.callAction(this));
        intent.setData(Uri.parse("tel:"+"+910000000002"));
        startActivity(intent);
    }

    public void onClivkOpenShopview(View view) {


    }
}
