/*
 * Wraps one Android Bitmap, given either through the one-argument constructor or later through
 * setImg; the empty constructor leaves it null.
 */
package in.shopview.smartsavanaguard.models;

import android.graphics.Bitmap;

public class RenewFromDataModel {

    private Bitmap img;
    // creating the constructor class.
    public RenewFromDataModel(Bitmap img) {
        this.img = img;
    }
    // creating empty constructor.
    public RenewFromDataModel(){

    }

    public Bitmap getImg() {
        return img;
    }

    public void setImg(Bitmap img) {
        this.img = img;
    }
}
