package in.shopview.smartsavanaguard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import in.shopview.smartsavanaguard.server.AppLauncher;
import in.shopview.smartsavanaguard.server.Backend;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

/**
 * What every app test needs: a fresh backend stand-in, the preferences sign-in leaves, and
 * waiting for the backend's answers on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Context context;

    @Before
    public void startBackend() throws Exception {
        Backend.startFresh();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Robolectric makes a new Application for each test, while Cloudinary's MediaManager and
     * android-job's JobManager keep theirs in statics: forget them, so the next test's
     * Application can start them again.
     */
    @After
    public void forgetLibrarySingletons() throws Exception {
        for (String[] f : new String[][]{{"com.cloudinary.android.MediaManager", "_instance"}, {"com.evernote.android.job.JobManager", "instance"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The preferences that sign-in and duty-in leave for the seed's guard at the main gate. */
    protected void signInGuard() throws Exception {
        JSONObject customer = new JSONObject().put("customer_id", "1").put("full_name", "Ravi Kumar")
                .put("mobile", "9000000001").put("email", "ravi@savana.example").put("profile_image_url", "")
                .put("username", "9000000001");
        GlobalMethods.saveValueInSharedPreferences(context, "User", customer.toString());
        GlobalMethods.saveValueInSharedPreferences(context, "login_token", "LT-1");
        GlobalMethods.saveValueInSharedPreferences(context, "societyid", "1");
        GlobalMethods.saveValueInSharedPreferences(context, "societyName", "Savana Heights");
        GlobalMethods.saveValueInSharedPreferences(context, "guard_id", "1");
        GlobalMethods.saveValueInSharedPreferences(context, "role_type", "Guard");
        GlobalMethods.saveValueInSharedPreferences(context, "guard_aso_flag", "GATE-DEVICE-1");
        GlobalMethods.saveValueInSharedPreferences(context, "guardloginstatus", "yes");
        GlobalMethods.saveValueInSharedPreferences(context, "location_group_id", "1");
        GlobalMethods.saveValueInSharedPreferences(context, "location_group_id_name", "Main Gate");
    }

    /** Builds the activity through its whole start, as the system would. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(context, type));
    }

    /** Runs the main thread until the condition holds (the backend answers in the meantime). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The activity the given one started last, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every text a person can see on the activity. */
    protected static String shown(Activity activity) {
        return AppLauncher.describe(activity);
    }

    /** The backend's current model. */
    protected static JSONObject model() throws Exception {
        return new JSONObject(Backend.model());
    }
}
