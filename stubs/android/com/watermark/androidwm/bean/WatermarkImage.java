// Stand-in for com.watermark.androidwm.bean.WatermarkImage (library not served): the picture to
// lay over a photo, read from a drawable, with its size, place and opacity.
package com.watermark.androidwm.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A watermark picture; size and position are fractions of the background's width and height.
 */
public class WatermarkImage {
    private final Bitmap image;
    private double size = 0.2;
    private double positionX;
    private int imageAlpha = 255;

    public WatermarkImage(Context context, int drawableId) {
        Drawable drawable = context.getResources().getDrawable(drawableId, context.getTheme());
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 200;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 50;
        image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(image));
    }

    public WatermarkImage setSize(double size) {
        this.size = size;
        return this;
    }

    public WatermarkImage setPositionX(double positionX) {
        this.positionX = positionX;
        return this;
    }

    public WatermarkImage setImageAlpha(int imageAlpha) {
        this.imageAlpha = imageAlpha;
        return this;
    }

    public Bitmap getImage() {
        return image;
    }

    public double getSize() {
        return size;
    }

    public double getPositionX() {
        return positionX;
    }

    public int getImageAlpha() {
        return imageAlpha;
    }
}
