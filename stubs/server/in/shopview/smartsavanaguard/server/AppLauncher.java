package in.shopview.smartsavanaguard.server;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.shopview.smartsavanaguard.SplashScreen;

/**
 * The host's part of starting the app: starts the backend stand-in, builds the launcher activity
 * SplashScreen under Robolectric, follows each activity the app starts and prints what each screen
 * shows. Run as {@code mvn test -Dtest=AppLauncher} (surefire runs only *Test classes otherwise).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Backend.startFresh();
        Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        for (int step = 0; step < 10; step++) {
            settle();
            System.out.println(describe(activity));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
    }

    /** Lets the main thread and the backend calls run for a while. */
    public static void settle() throws InterruptedException {
        settle(1000);
    }

    /** Lets the main thread and the backend calls run for the given time. */
    public static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The screen's name, title and every text a person can see on it. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("=== " + activity.getClass().getSimpleName() + ": " + activity.getTitle() + "\n");
        appendTexts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void appendTexts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) out.append("  ").append(text).append('\n');
            else if (hint != null && hint.length() > 0) out.append("  [").append(hint).append("]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) appendTexts(group.getChildAt(i), out);
        }
    }
}
