package in.shopview.smartsavanaguard;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.cloudinary.android.MediaManager;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts what the screens need before any of them opens: Fresco, which SimpleDraweeView needs to
 * inflate, Cloudinary's MediaManager for the photo uploads, and the channels push messages are posted on.
 */
public class SmartSavanaGuardApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        Map<String, String> config = new HashMap<>();
        // Uploads are unsigned (through an upload preset), so the app holds no account key or secret.
        config.put("cloud_name", getString(R.string.cloudinary_cloud_name));
        MediaManager.init(this, config);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel("in.shopview.urbanview.ANDROID", "Notifications", NotificationManager.IMPORTANCE_HIGH));
            manager.createNotificationChannel(new NotificationChannel("in.shopview.urbanview.Chat", "Chat", NotificationManager.IMPORTANCE_HIGH));
        }
    }
}
