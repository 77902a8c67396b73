package in.shopview.smartsavanaguard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;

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
        // First let answers still on their way arrive while this test's screens live, so that
        // none is delivered into the next test's main looper.
        AppLauncher.settle(200);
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

    /** A condition to wait for; it may read the backend's model. */
    protected interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main thread until the condition holds (the backend answers in the meantime). */
    protected static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!holds(condition)) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static boolean holds(Condition condition) {
        try {
            return condition.holds();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The activity the given one started last, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The class name of the activity the given one started last, or null. */
    protected static String nextClass(Activity activity) {
        Intent next = started(activity);
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** Every text a person can see on the activity. */
    protected static String shown(Activity activity) {
        return AppLauncher.describe(activity);
    }

    /** Stops the backend stand-in; the next test's start brings up a fresh one. */
    protected static void backendDown() {
        ((com.sun.net.httpserver.HttpServer) System.getProperties().remove("standin.server")).stop(0);
    }

    /** The backend's current model. */
    protected static JSONObject model() throws Exception {
        return new JSONObject(Backend.model());
    }

    /** The backend's latest row of the table whose field has the value, or an empty object. */
    protected static JSONObject stored(String table, String key, String value) {
        try {
            JSONArray rows = model().optJSONArray(table);
            for (int i = rows == null ? -1 : rows.length() - 1; i >= 0; i--) {
                if (rows.getJSONObject(i).optString(key).equals(value)) return rows.getJSONObject(i);
            }
            return new JSONObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The backend's guard with the id. */
    protected static JSONObject guard(String id) {
        return stored("guards", "guard_id", id);
    }

    /** The text of the view with the id under the root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the activity's view with the id. */
    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Types the value into the activity's text field with the id. */
    protected static void type(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    /** Types the card number into the screen's card field and runs its search handler. */
    protected static void lookUp(Activity screen, String card, String handler) throws Exception {
        type(screen, R.id.edittextcardnumber, card);
        screen.getClass().getMethod(handler, View.class).invoke(screen, (View) null);
    }

    /** Types the card number into the card dialog shown last and confirms it. */
    protected static void card(String number) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.cardnumberstaff)).setText(number);
        dialog.findViewById(R.id.okButton).performClick();
    }

    /** The message of the last plain alert shown, or null when none is showing. */
    protected static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The text of the view with the id in the last dialog shown, or null when it is not showing or has none. */
    protected static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return message == null ? null : message.getText().toString();
    }

    /** Taps "yes" in the last confirmation dialog. */
    protected static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    /** The last dialog shown that holds the view (a wait dialog may have come after it), or null. */
    protected static Dialog shownDialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        return null;
    }

    /** Picks the date in the date field's picker and confirms it. */
    protected static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Selects an item and tells the listener, as a tap on the list would. */
    protected static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    /** The number of the list's rows. */
    protected static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** The list's row view at the position, laid out on a tall screen, or null when there is none. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The host's fragment of the type. */
    protected static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static Bitmap bitmap() {
        return Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    }

    /** The camera app's answer: a small photo in the "data" extra. */
    protected static Intent photo() {
        return new Intent().putExtra("data", bitmap());
    }

    /** A small picture as JPEG bytes. */
    protected static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
