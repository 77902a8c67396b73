package in.shopview.smartsavanaguard.activities;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/** TEMPORARY (visitors helper): the app's Application fails in MediaManager.init under Robolectric. */
public class TmpVisitorApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
