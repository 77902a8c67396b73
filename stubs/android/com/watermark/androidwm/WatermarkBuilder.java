// Stand-in for com.watermark.androidwm.WatermarkBuilder (library not served): takes a background
// photo and the watermark pictures to lay over it.
package com.watermark.androidwm;

import android.content.Context;
import android.graphics.Bitmap;

import com.watermark.androidwm.bean.WatermarkImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a background bitmap and its watermarks, and draws them into a {@link Watermark}.
 */
public final class WatermarkBuilder {
    private final Bitmap background;
    private final List<WatermarkImage> images = new ArrayList<>();

    private WatermarkBuilder(Bitmap background) {
        this.background = background;
    }

    public static WatermarkBuilder create(Context context, Bitmap background) {
        return new WatermarkBuilder(background);
    }

    public WatermarkBuilder loadWatermarkImage(WatermarkImage watermarkImage) {
        images.add(watermarkImage);
        return this;
    }

    public Watermark getWatermark() {
        return new Watermark(background, images);
    }
}
