package in.shopview.smartsavanaguard.utilities;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns a bitmap into the bytes that are stored or uploaded.
 */
public class DbBitmapUtility {

    /** The bitmap as JPEG bytes at full quality. */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }
}
