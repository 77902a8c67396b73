package in.shopview.smartsavanaguard.activities;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import in.shopview.smartsavanaguard.AppTestBase;
import in.shopview.smartsavanaguard.utilities.CameraFaceScreen;

/**
 * What the visitor screens' tests share: the camera's answer, list rows, and the backend's rows.
 */
abstract class VisitorTestBase extends AppTestBase {

    /** Lets the calls still on their way answer, so they end in this test and not the next. */
    @After
    public void answered() throws InterruptedException {
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** The camera app's answer: a small photo in the "data" extra. */
    static Intent photo() {
        return new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
    }

    /** Takes the face photo the host asked CameraFaceScreen for, and hands its result back. */
    static void takeFacePhoto(Activity host) {
        Intent face = started(host);
        CameraFaceScreen camera = Robolectric.buildActivity(CameraFaceScreen.class, face).setup().get();
        shadowOf(camera).receiveResult(started(camera), Activity.RESULT_OK, photo());
        shadowOf(host).receiveResult(face, Activity.RESULT_OK, null);
    }

    /** The list's i-th row view, laid out. */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(i);
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the main thread's clock run on by the given seconds while the backend answers. */
    static void pass(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(40);
        }
    }

    /** The backend's row of the table whose field has the value, or an empty object. */
    static JSONObject stored(String table, String key, String value) {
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
}
