// Stand-in for com.github.dhaval2404.imagepicker.ImagePicker (library not served): the builder
// the app calls (with, crop, compress, maxResultSize, start) hands the pick to the platform's
// image picker; the picked image's Uri comes back to the caller's onActivityResult in the
// result Intent's data, as the library returns it.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Picks one image for an activity through the platform's picker.
 */
public class ImagePicker {

    /** The request code the pick comes back with. */
    private static final int REQUEST_CODE = 2404;

    /** Entry point, as the library names it. */
    public static final Companion Companion = new Companion();

    /** Makes builders. */
    public static final class Companion {

        private Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }
    }

    /**
     * The pick's options. Crop and the largest size go to the picker as the platform's crop
     * extras; the size limit in KB travels along as an extra.
     */
    public static final class Builder {
        private final Activity activity;
        private boolean crop;
        private int maxSizeKb;
        private int maxWidth;
        private int maxHeight;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder crop() {
            crop = true;
            return this;
        }

        public Builder compress(int maxSize) {
            maxSizeKb = maxSize;
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            maxWidth = width;
            maxHeight = height;
            return this;
        }

        /** Opens the picker; the result arrives in the activity's onActivityResult. */
        public void start() {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.setType("image/*");
            if (crop) pick.putExtra("crop", "true");
            if (maxWidth > 0) {
                pick.putExtra("outputX", maxWidth);
                pick.putExtra("outputY", maxHeight);
            }
            if (maxSizeKb > 0) pick.putExtra("extra.max_size_kb", maxSizeKb);
            activity.startActivityForResult(pick, REQUEST_CODE);
        }
    }
}
