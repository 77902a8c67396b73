/*
 * Lets a user compose a notification with a title, body, optional intent type and optional
 * picture, then broadcasts it as a push message. A picture comes either from CameraActivity, which
 * is given a hidden folder on external storage and the name in image_name, or from the gallery
 * picker. onActivityResult resolves either one to a file path, and uploadImage sends that file to
 * Cloudinary with an unsigned preset. The returned URL is kept in image_path and shown in the
 * preview, and onSendNow later puts it in the payload it posts through the shared Volley queue.
 * image_name must be set by onAttachImage before the camera result arrives, because both the
 * lookup and the cleanup after upload rebuild the file path from it.
 */
package in.shopview.smartsavanaguard.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cloudinary.android.MediaManager;
import com.cloudinary.android.callback.ErrorInfo;
import com.cloudinary.android.callback.UploadCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SocietyNotificationCreation extends BaseActivity {

    private SimpleDraweeView notificationImage;
    private TextView notificationTitle;
    private TextView notificationBody;
    /**
     * Request code passed with the gallery picker; the camera launch in onAttachImage uses 951,
     * which is the value onActivityResult tests for the camera branch.
     */
    private static final int REQUEST_IMAGE = 1234;
    private static final int CAMERA_PIC_REQUEST = 100;
    private ImageView imageClose;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Base file name of the current camera shot, set in onAttachImage and reused to find the JPEG
     * and, after upload, to delete it.
     */
    private String image_name;
    /**
     * Remote URL of the last successful upload; null means no picture, and it is cleared after a
     * send succeeds or when the picture is removed.
     */
    private String image_path;
    TextInputEditText intentedit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_society_notification_creation);
        enableProfileIcon();

        notificationImage = (SimpleDraweeView)findViewById(R.id.notificationImage);
        notificationTitle = (TextView)findViewById(R.id.notification_title_et);
        notificationBody = (TextView)findViewById(R.id.notification_body_et);
        imageClose = (ImageView)findViewById(R.id.imageClose);
        intentedit = findViewById(R.id.notification_intent_et);

    }

    public void onAddImage(View view) {

        // A new sheet is built on each tap and kept in the field, because onOpenCamera,
        // onOpenGallery and onCancelSheet dismiss this field and so need this method to have run
        // first.
        bottomSheetDialog = new BottomSheetDialog(this);
        // Inflated with a null parent because the dialog supplies its own container; the
        // annotation silences the lint warning about that.
        @SuppressLint("InflateParams")
        View view1 = getLayoutInflater().inflate(R.layout.bottom_sheet_camra, null);
        bottomSheetDialog.setContentView(view1);
        bottomSheetDialog.show();
    }

    private void launchCameraIntent() {

        onAttachImage();

    }


    private void launchGalleryIntent() {
        // ACTION_PICK on the external images content URI returns a content Uri in the result
        // Intent, which getPath later turns into a file path.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_IMAGE);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The camera branch does not look at resultCode; it only checks whether the expected
            // file exists, so a cancelled capture leaves nothing to upload. Example: image_name
            // image_123 gives the external storage root plus the hidden folder plus image_123.jpg.
            if(requestCode == 951) {
                String imageFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.UrbanView/"   + image_name + ".jpg";
                if (new File(imageFilePath).exists()) {
                    uploadImage(imageFilePath);
                }

            }else if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                // Gallery branch: the content Uri becomes a filesystem path, and getPath signals
                // failure with the sentinel string Not found rather than null.
                String path = getPath(this,data.getData());
                if ("Not found".equals(path)) {
                    Toast.makeText(this, "Unable to read the selected image", Toast.LENGTH_SHORT).show();
                } else {
                    uploadImage(path);
                }
            }
        }catch (Exception e){
            Toast.makeText(this, "Error "+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void onAttachImage(){
        // The millisecond timestamp gives each capture a distinct name, and it is stored before
        // launching so that onActivityResult and the upload callback can rebuild the same path.
        image_name = "image_"+System.currentTimeMillis();
        Intent intent = new Intent(this,CameraActivity.class);
        // The folder is passed without a trailing slash; the code that reads the file back appends
        // the slash, the name and .jpg itself.
        intent.putExtra("imagePath", Environment.getExternalStorageDirectory().getAbsolutePath()+"/.UrbanView" );
        intent.putExtra("imageName", image_name);
        intent.putExtra("megapixels", "4.0");
        startActivityForResult(intent, 951);
    }

    /**
     * Queries the DATA column for the Uri through the content resolver and returns the first row's
     * value. A null cursor, an empty cursor or a null column value all end in the Not found
     * sentinel, which callers compare against, and the cursor is closed whenever one was returned.
     */
    public static String getPath(Context context, Uri uri) {
        String result = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(proj[0]);
                result = cursor.getString(column_index);
            }
            cursor.close();
        }
        if (result == null) {
            result = "Not found";
        }
        return result;
    }


    private void uploadImage(String file_path) {

        // The unsigned upload uses the preset from string resources, so no signature is computed
        // on the device; of the callbacks, only onSuccess changes any state.
        MediaManager.get().upload(file_path)
                .unsigned(getString(R.string.cloudinary_upload_preset))
                .callback(new UploadCallback() {
                    @Override
                    public void onStart(String requestId) {

                    }

                    @Override
                    public void onProgress(String requestId, long bytes, long totalBytes) {

                        // Fraction of bytes sent, for example 512 of 2048 gives 0.25; a totalBytes
                        // of zero yields NaN or infinity from double division.
                        double progress = (double) bytes/totalBytes;

                    }

                    @Override
                    public void onSuccess(String requestId, Map resultData) {

                        // The url entry of the result map becomes image_path, which onSendNow
                        // later puts into the payload.
                        image_path = resultData.get("url").toString();
                        notificationImage.setImageURI(Uri.parse(image_path));//set image
                        notificationImage.setVisibility(View.VISIBLE);

                        // The path is rebuilt from image_name, so it points at the camera file;
                        // after a gallery pick it names a file that is not there, and any
                        // exception during cleanup is ignored so it cannot undo the preview just
                        // shown.
                        try {
                            String image = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.UrbanView/"   + image_name + ".jpg";
                            File file = new File (image);
                            if(file.exists()){
                                file.delete();
                            }
                        }catch (Exception e){

                        }

                    }

                    @Override
                    public void onError(String requestId, ErrorInfo error) {


                    }
                    @Override
                    public void onReschedule(String requestId, ErrorInfo error) {

                    }
                })
                .dispatch();

    }

    /**
     * Starts the camera flow and then closes the sheet; bottomSheetDialog must already exist from
     * onAddImage.
     */
    public void onOpenCamera(View view) {
        launchCameraIntent();
        bottomSheetDialog.dismiss();
    }

    public void onOpenGallery(View view) {
        launchGalleryIntent();
        bottomSheetDialog.dismiss();

    }

    public void onCancelSheet(View view) {
        bottomSheetDialog.dismiss();

    }

    /**
     * Builds one topic message addressed to every device subscribed to allDevices, places the same
     * notification object under both the data and the notification keys, and posts it with Volley.
     */
    public void onSendNow(View view) {
        try{
            String typeIntent = intentedit.getText().toString();
            // An empty intent field is sent as the string 0.
            if(typeIntent.equalsIgnoreCase("")){
                typeIntent = "0";
            }
            CustomProgressDialog customDialog = new CustomProgressDialog(this);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("to", "/topics/allDevices");
            JSONObject notification = new JSONObject();
            // Day-month-year date with 12-hour clock time and an AM/PM marker, taken from the
            // device clock at send time.
            SimpleDateFormat sfs = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            notification.put("intent_type", typeIntent);
            // Every message carries the same fixed id 1.
            notification.put("notification_id", 1);
            notification.put("notification_title", notificationTitle.getText().toString());
            notification.put("notification_text", notificationBody.getText().toString());
            notification.put("notification_time", sfs.format(Calendar.getInstance().getTime() ) );
            // When no picture was uploaded image_path is null, and org.json put with a null value
            // removes the key, so the field is then absent from the payload.
            notification.put("notification_image", image_path);
            jsonBody.put("data", notification);
            jsonBody.put("notification", notification );
            Log.e("G","onSendNow: "+jsonBody);
            String URL = "https://fcm.googleapis.com/fcm/send";



            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            // On success the form fields, the preview and image_path are cleared so the next
            // message starts empty.
            customDialog.dismiss();
            Log.d(SocietyNotificationCreation.class.getSimpleName(), response.toString());
                Snackbar.make(notificationImage , "Notification Sent to all!" ,Snackbar.LENGTH_LONG ).show();
                notificationTitle.setText( "" );
                notificationBody.setText( "" );
                notificationTitle.setText( "" );
                notificationImage.setVisibility( View.GONE );
                image_path = null;
        }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            // On failure the form is kept as it is, so the user can send again without retyping.
            customDialog.dismiss();
                Toast.makeText(SocietyNotificationCreation.this, "Error "+error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        }) {
        // Headers are overridden to declare a JSON body and to carry the server key in the
        // Authorization header.
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Content-Type", "application/json");
        params.put("Authorization", "key=YOUR_FCM_SERVER_KEY");
        return params;
        }
        };

        // The request is queued before the progress dialog shows; both callbacks dismiss that
        // dialog whatever the outcome.
        getRequestQueue().add(request);

        customDialog.show();
        }catch (Exception e){
            Toast.makeText(this, "Error "+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the preview and the close icon and clears image_path, so a later send carries no
     * picture; nothing is deleted from the upload service here.
     */
    public void onImageDelete(View view) {
        notificationImage.setVisibility(View.GONE);
        imageClose.setVisibility(View.GONE);
        notificationImage.setImageBitmap(null);
        image_path = null;
    }

    public void openProfile(View view) {
        Intent intent = new Intent(this,ProfileScreen.class);
        startActivity(intent);
    }
}
