/*
 * Captures one photo through the camera app into a cache file, then decodes it, shrinks it when it
 * has more pixels than the "megapixels" extra allows, and writes it as JPEG into the "imagePath"
 * folder. The cache file is deleted as soon as it has been decoded, however the capture ended.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a photo with the camera app and writes it, at most "megapixels" million pixels, to
 * {@code <imagePath>/<imageName>.jpg}; answers RESULT_OK when the file is written.
 */
public class CameraActivity extends AppCompatActivity {

    private static final int CAMERA_REQUEST = 951;
    private File shot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cache file name is derived again on each creation, so onActivityResult finds the
        // picture even if this activity was recreated while the camera app was open.
        shot = new File(getCacheDir(), getIntent().getStringExtra("imageName") + ".jpg");
        // Only the first creation launches the camera; a recreated activity waits for the result
        // of the capture already started.
        if (savedInstanceState == null) {
            // The camera app writes the full picture to a file this app shares through its provider.
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", shot);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, CAMERA_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = BitmapFactory.decodeFile(shot.getAbsolutePath());
        shot.delete();
        if (resultCode != RESULT_OK || bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            double most = Double.parseDouble(getIntent().getStringExtra("megapixels")) * 1000000;
            double pixels = (double) bitmap.getWidth() * bitmap.getHeight();
            if (pixels > most) {
                // Both sides are scaled by the square root of the pixel ratio, so the area meets
                // the limit; e.g. "2" with a 4000x3000 shot gives a scale of about 0.408 and
                // 1632x1224, which is 1,997,568 pixels, because the int casts round down.
                double scale = Math.sqrt(most / pixels);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
            }
            File folder = new File(getIntent().getStringExtra("imagePath"));
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(folder, getIntent().getStringExtra("imageName") + ".jpg"))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
