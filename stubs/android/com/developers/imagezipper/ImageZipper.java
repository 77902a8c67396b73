// Stand-in for com.developers.imagezipper.ImageZipper (library not served): decodes a Base64
// image back into a bitmap with the platform's Base64 and BitmapFactory, the one member the app
// calls.
package com.developers.imagezipper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Image helpers: Base64 text back to a bitmap.
 */
public class ImageZipper {

    /** The bitmap encoded in the Base64 text, or null when the bytes are no image. */
    public static Bitmap decodeBase64(String input) {
        byte[] bytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
