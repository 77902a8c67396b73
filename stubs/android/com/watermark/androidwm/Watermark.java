// Stand-in for com.watermark.androidwm.Watermark (library not served): the background photo with
// the watermark pictures drawn on a copy of it.
package com.watermark.androidwm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.watermark.androidwm.bean.WatermarkImage;

import java.util.List;

/**
 * A watermarked copy of a bitmap.
 */
public class Watermark {
    private final Bitmap outputImage;

    Watermark(Bitmap background, List<WatermarkImage> images) {
        outputImage = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(outputImage);
        for (WatermarkImage mark : images) {
            Bitmap image = mark.getImage();
            int width = Math.max(1, (int) (outputImage.getWidth() * mark.getSize()));
            int height = Math.max(1, width * image.getHeight() / image.getWidth());
            int left = (int) (outputImage.getWidth() * mark.getPositionX());
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setAlpha(mark.getImageAlpha());
            canvas.drawBitmap(image, null, new Rect(left, 0, left + width, height), paint);
        }
    }

    public Bitmap getOutputImage() {
        return outputImage;
    }
}
