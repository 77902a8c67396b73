/*
 * Opens the camera app at once, turns the returned thumbnail into a luminance image and decodes
 * one QR code from it with ZXing. Each camera result finishes the activity with either RESULT_OK
 * or RESULT_CANCELED.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

/**
 * Scans a QR code: asks the camera app for a picture, reads the code in it and leaves its text in
 * preference "ScannedQRData" before returning RESULT_OK (callers read the preference).
 */
public class ScanQrScreen extends BaseActivity {
    private static final int CAMERA_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr_screen);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAMERA_REQUEST) return;
        try {
            // A cancelled capture returns no data, so this line throws; like a picture with no
            // readable code, it ends in the catch with the toast and RESULT_CANCELED.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            int[] pixels = new int[photo.getWidth() * photo.getHeight()];
            // getPixels fills the array row by row with ARGB ints, using a stride equal to the
            // width, which is the layout RGBLuminanceSource reads.
            photo.getPixels(pixels, 0, photo.getWidth(), 0, 0, photo.getWidth(), photo.getHeight());
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(photo.getWidth(), photo.getHeight(), pixels)));
            // The preference is written before setResult and finish, so it already holds the new
            // text when the caller handles RESULT_OK.
            GlobalMethods.saveValueInSharedPreferences(this, "ScannedQRData", new QRCodeReader().decode(image).getText());
            setResult(RESULT_OK);
        } catch (Exception e) {
            Toast.makeText(this, "No QR code found", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
