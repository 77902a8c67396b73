package in.shopview.smartsavanaguard.activities;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import in.shopview.smartsavanaguard.AppTestBase;
import in.shopview.smartsavanaguard.utilities.CameraFaceScreen;

/**
 * What the visitor screens' tests share: the guard signed in, waiting out the calls, the face camera and the clock.
 */
abstract class VisitorTestBase extends AppTestBase {

    /** The visitor screens are used by the guard on duty. */
    @Before
    public void signIn() throws Exception {
        signInGuard();
    }

    /** Lets the calls still on their way answer, so they end in this test and not the next. */
    @After
    public void answered() throws InterruptedException {
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Takes the face photo the host asked CameraFaceScreen for, and hands its result back. */
    static void takeFacePhoto(Activity host) {
        Intent face = started(host);
        CameraFaceScreen camera = Robolectric.buildActivity(CameraFaceScreen.class, face).setup().get();
        shadowOf(camera).receiveResult(started(camera), Activity.RESULT_OK, photo());
        shadowOf(host).receiveResult(face, Activity.RESULT_OK, null);
    }

    /** Lets the main thread's clock run on by the given seconds while the backend answers. */
    static void pass(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(40);
        }
    }
}
