/*
 * Robolectric tests for the notice screens: the notification list, the notice board, offers, web
 * pages, the image viewer, video notices and sending a society notification with a photo. Each
 * test signs in where it needs to, opens a screen, waits for its asynchronous work, and then
 * checks the views, the intents it starts or the records read back through model() and stored().
 * Private helpers stand in for the system's outside parts: an image upload to the host, the job
 * scheduler that runs background jobs, the camera app that writes the shared photo, and
 * multi-finger touch events for the zoom check.
 */
package in.shopview.smartsavanaguard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cloudinary.android.MediaManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import in.shopview.smartsavanaguard.AppTestBase;
import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.OfferDataModel;
import in.shopview.smartsavanaguard.utilities.ZoomableImageView;

public class NoticesTest extends AppTestBase {

    /** FileProvider keeps its roots per process; the next test's app has other folders. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // The cache is a private static field, so it is reached by reflection; clearing it after
        // each test makes FileProvider rebuild its roots from the next test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void notificationsListOpensEachByTypeAndClears() throws Exception {
        signInGuard();
        Notification screen = open(Notification.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The list loads asynchronously, so the test waits for all six seeded notifications before
        // touching any row.
        waitUntil(() -> count(list) == 6);
        // Row 5 is the oldest, plain notification; its title must then appear in the screen's
        // text.
        row(list, 5);
        assertTrue(shown(screen).contains("Water supply"));

        // Newest first: 6 video, 5 web page, 4 offers, 3 notice board, 2 video, 1 plain.
        Class<?>[] targets = {VideoActivity.class, WebViewActivity.class, OfferActivity.class, NoticeBoard.class,
                VideoActivity.class, Notification.class};
        for (int i = 0; i < targets.length; i++) {
            // Each click starts one activity, which started() returns; row 5, the plain one,
            // reopens this same screen.
            row(list, i).findViewById(R.id.maincardnoti).performClick();
            Intent next = started(screen);
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            // Only the web-page notification (index 1) carries an address, and it is passed on in
            // the "url" extra.
            if (i == 1) assertEquals("https://api.example/web/rules.html", next.getStringExtra("url"));
        }

        // Clearing the oldest row (notification 1) takes it off the list at once, but the viewed
        // flag is stored asynchronously, so the next line polls for it.
        row(list, 5).findViewById(R.id.deleticon).performClick();
        assertEquals(5, count(list));
        waitUntil(() -> stored("notifications", "notification_id", "1").optString("viewed").equals("yes"));
    }

    @Test
    public void withEveryNotificationClearedTheListSaysSo() throws Exception {
        signInGuard();
        Notification screen = open(Notification.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> count(list) == 6);
        while (count(list) > 0) row(list, 0).findViewById(R.id.deleticon).performClick();
        // The test waits until no stored notification is still unviewed, because a screen opened
        // earlier could load the old rows.
        waitUntil(() -> !model().getJSONArray("notifications").toString().contains("\"viewed\":\"no\""));
        Notification again = open(Notification.class);
        // The fresh screen finds nothing unviewed and shows its empty notice.
        waitUntil(() -> again.findViewById(R.id.noNotices).getVisibility() == View.VISIBLE);
    }

    @Test
    public void noticeBoardShowsTheNoticeImages() throws Exception {
        signInGuard();
        NoticeBoard screen = open(NoticeBoard.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // One seeded notice-board entry gives one row, and the empty notice stays hidden.
        waitUntil(() -> count(list) == 1);
        assertEquals(View.GONE, screen.findViewById(R.id.noNotices).getVisibility());
    }

    @Test
    public void offersAddTheServedOnesToTheThreeShown() throws Exception {
        // No sign-in comes first: offers open without a guard session.
        OfferActivity screen = open(OfferActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView_offer);
        // Five rows are the three fixed offers plus the two served ones.
        waitUntil(() -> count(list) == 5);
        // The list is private, so it is read by reflection; index 3 is the first served offer,
        // after the three fixed ones.
        Field offers = OfferActivity.class.getDeclaredField("offerItamList");
        offers.setAccessible(true);
        assertEquals("https://res.cloudinary.com/smartsavana/image/upload/offer-grocery.jpg",
                ((List<OfferDataModel>) offers.get(screen)).get(3).getOfferImgUrl());
    }

    @Test
    public void webPagesLoadTheirAddress() {
        WebViewActivity screen = open(WebViewActivity.class,
                new Intent(context, WebViewActivity.class).putExtra("url", "https://api.example/web/rules.html"));
        WebView web = screen.findViewById(R.id.webView);
        assertEquals("https://api.example/web/rules.html", shadowOf(web).getLastLoadedUrl());

        // A redirect starts a second page before the first finished: no wait dialog stays.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "https://api.example/web/rules.html", null);
        client.onPageStarted(web, "https://api.example/web/rules2.html", null);
        client.onPageFinished(web, "https://api.example/web/rules2.html");
        // Every dialog shown while the two pages started must be closed once the second finishes.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    @Test
    public void imageViewerTellsWhenTheImageIsMissing() throws Exception {
        ImageViewActivity screen = open(ImageViewActivity.class,
                new Intent(context, ImageViewActivity.class).putExtra("url", "https://api.example/uploads/missing.jpg"));
        // The progress bar is hidden once loading ends, whether or not it worked; the toast then
        // reports the missing image.
        waitUntil(() -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Unable to load image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageViewerShowsTheImageAndZooms() throws Exception {
        // A 400 by 300 picture is uploaded first, so the viewer has a real image to load.
        String url = upload(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        ImageViewActivity screen = open(ImageViewActivity.class, new Intent(context, ImageViewActivity.class).putExtra("url", url));
        waitUntil(() -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        ZoomableImageView image = screen.findViewById(R.id.image);
        // The view is given an 800 by 800 size so that its matrix has a starting scale to compare
        // against.
        image.layout(0, 0, 800, 800);
        float before = scaleOf(image);

        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 300, 400));
        // The action code carries pointer index 1 in its high bits, so this event puts a second
        // finger down at x 500 next to the first at x 300.
        image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 400, 500, 400));
        for (int i = 1; i <= 5; i++) {
            // Each move spreads the fingers 80 pixels further apart: from 200 apart to 600 apart
            // after five moves, a threefold pinch, so the check asks only for more than 1.5 times
            // the scale.
            image.dispatchTouchEvent(touch(t + i * 20, MotionEvent.ACTION_MOVE, 300 - i * 40, 400, 500 + i * 40, 400));
        }
        assertTrue(scaleOf(image) > before * 1.5f);

        // Share (a view small enough for its drawing cache): the picture goes into the media store and the chooser offers it.
        image.layout(0, 0, 400, 400);
        // The share target for another app is found by its view tag and clicked.
        screen.getWindow().getDecorView().findViewWithTag("com.other").performClick();
        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent share = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));
    }

    @Test
    public void videosListTheVideoNoticesAndPlayTheChosenOne() throws Exception {
        signInGuard();
        VideoActivity screen = open(VideoActivity.class);
        RecyclerView list = screen.findViewById(R.id.videoList);
        // Only the two video notices are listed, not the other notification types.
        waitUntil(() -> count(list) == 2);
        assertEquals("15-12-2026 10:00 AM", text(row(list, 1), R.id.dateView));

        // Clicking a row plays that row's video in the screen's own VideoView.
        row(list, 1).performClick();
        assertEquals("https://backend.example/videos/fire-drill.mp4",
                shadowOf((VideoView) screen.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void sendsASocietyNotificationWithAPhoto() throws Exception {
        signInGuard();
        SocietyNotificationCreation screen = open(SocietyNotificationCreation.class);
        // The image picker is opened first and the camera is then chosen from it; started() then
        // returns CameraActivity.
        screen.onAddImage(null);
        screen.onOpenCamera(null);
        Intent camera = started(screen);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // CameraActivity is run with the path and name it was given, so the photo lands where this
        // screen expects it.
        takePhoto(camera.getStringExtra("imagePath"), camera.getStringExtra("imageName"));
        // The test answers OK to the screen's camera request.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        // The photo's upload is scheduled as a background job and only runs here; without this
        // call the photo never appears.
        runScheduledJobs();
        View photo = screen.findViewById(R.id.notificationImage);
        waitUntil(() -> photo.getVisibility() == View.VISIBLE);
        // The upload is unsigned: the app holds no secret of the image host's account.
        assertNull(MediaManager.get().getCloudinary().config.apiSecret);

        type(screen, R.id.notification_title_et, "Lift closed");
        type(screen, R.id.notification_body_et, "Tower A lift is under repair.");
        screen.onSendNow(null);
        // Sending hides the photo, which is how the test knows the send has finished.
        waitUntil(() -> photo.getVisibility() == View.GONE);

        JSONObject sent = model().getJSONArray("push_messages").getJSONObject(0);
        // The push goes to the topic that every device subscribes to.
        assertEquals("/topics/allDevices", sent.getString("to"));
        assertEquals("Lift closed", sent.getJSONObject("data").getString("notification_title"));
        // Intent type "0" marks a plain notification, the type that opens the list itself.
        assertEquals("0", sent.getJSONObject("data").getString("intent_type"));
        assertTrue(sent.getJSONObject("data").getString("notification_image").startsWith("https://res.cloudinary.com/uploads/"));
        // The title field is emptied after a send.
        assertEquals("", text(screen, R.id.notification_title_et));

        // The next notification, with no photo on screen, carries none.
        type(screen, R.id.notification_title_et, "Lift open");
        screen.onSendNow(null);
        waitUntil(() -> model().getJSONArray("push_messages").length() == 2);
        // With no photo on screen, the second message has no notification_image key at all, not
        // even an empty one.
        assertFalse(model().getJSONArray("push_messages").getJSONObject(1).getJSONObject("data").has("notification_image"));
    }

    @Test
    public void screensWithOnlyALayoutOpen() {
        // These screens are only checked to open: none of them finishes in onCreate.
        assertFalse(open(QuickGateEntry.class).isFinishing());
        assertFalse(open(ResidantInfoScreen.class).isFinishing());
        assertFalse(open(CarInfoQR.class).isFinishing());
        assertFalse(open(DynamicFormScreen.class).isFinishing());
    }

    @Test
    public void withoutAConnectionTheListSaysSo() throws Exception {
        signInGuard();
        // The backend is taken down before the screen opens, so its first fetch fails.
        backendDown();
        Notification screen = open(Notification.class);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(context.getString(R.string.no_connection), alert());
        // The failed list still shows its empty-state text under the alert.
        assertTrue(shown(screen).contains("No notifications yet"));
    }

    /** Puts a picture on the image host as Cloudinary's upload would, and returns its address. */
    private static String upload(Bitmap bitmap) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The request goes to the host's unsigned upload endpoint for the account, the same one
        // the app posts to.
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.cloudinary.com/v1_1/smartsavana/image/upload").openConnection();
        c.setDoOutput(true);
        // The boundary "XX" must match the markers written below.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XX");
        try (OutputStream out = c.getOutputStream()) {
            // Opening boundary and part headers; the blank line ends the headers before the PNG
            // bytes.
            out.write("--XX\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            out.write(png.toByteArray());
            // The closing boundary ends with "--" to close the form.
            out.write("\r\n--XX--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The host's JSON reply gives the address that the viewer then loads.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("url");
    }

    /** Does the system job scheduler's part: runs the background jobs the app scheduled (Cloudinary's upload). */
    private void runScheduledJobs() {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Every job pending with the system scheduler is checked, whichever part of the app
        // scheduled it.
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            JobProxy.Common common = new JobProxy.Common(context, new JobCat("host"), job.getId());
            // A null request means the Evernote job library has no request for this id, and the
            // job is skipped.
            JobRequest request = common.getPendingRequest(true, true);
            if (request != null) {
                // The request is marked as started before it is executed.
                common.markStarting(request);
                common.executeJobRequest(request, null);
            }
        }
    }

    /** Plays the camera app for CameraActivity: writes a picture to the file it shares, answers OK. */
    private File takePhoto(String imagePath, String imageName) throws Exception {
        // The megapixel limit of 4.0 is what the size check at the end tests.
        Intent intent = new Intent(context, CameraActivity.class).putExtra("imagePath", imagePath)
                .putExtra("imageName", imageName).putExtra("megapixels", "4.0");
        CameraActivity camera = open(CameraActivity.class, intent);
        Intent capture = started(camera);
        // CameraActivity must ask the system camera for a picture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output address comes from the app's FileProvider, so the camera app can write into
        // the app's private folder.
        assertEquals("in.shopview.smartsavanaguard.fileprovider", output.getAuthority());
        // The shared file is named after imageName with a .jpg ending.
        try (Cursor shared = context.getContentResolver().query(output, null, null, null, null)) {
            shared.moveToFirst();
            assertEquals(imageName + ".jpg", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            // A 3000 by 2000 picture is 6,000,000 pixels, above the 4,000,000 that 4.0 megapixels
            // allows.
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera app's OK answer reaches CameraActivity, which must pass OK on to its caller.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        File photo = new File(imagePath, imageName + ".jpg");
        Bitmap written = BitmapFactory.decodeFile(photo.getPath());
        // The stored photo must be at most 4,000,000 pixels, so the 6,000,000-pixel capture has to
        // be scaled down.
        assertTrue(written.getWidth() * written.getHeight() <= 4000000);
        return photo;
    }

    private static float scaleOf(ZoomableImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // Entry 0 of the 3x3 matrix is the x scale; the test pinches evenly, so it stands for the
        // zoom.
        return values[0];
    }

    private static MotionEvent touch(long time, int action, float... xy) {
        // The coordinates come in x, y pairs, one pair per finger, so 4 values give 2 pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Each pointer's id is its index, so the same finger keeps one id across the down and
            // move events.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // After the pointers come meta state 0, button state 0, precision 1 by 1, device 0, edge
        // flags 0, source 0 and flags 0.
        return MotionEvent.obtain(time, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
