/*
 * Drives the guard app's sign-in, duty and dashboard screens under Robolectric by calling each
 * screen's click handlers directly with a null view, then checks the next activity started, the
 * shared preferences and the records the backend stores. Flows that cross screens pass the intent
 * one activity started to the next activity's constructor through open, and feed results back with
 * shadowOf(...).receiveResult, so the caller resumes as if the user had returned. Backend replies
 * arrive asynchronously, so each step that depends on one polls with waitUntil before asserting.
 * Private helpers at the end put a guard off duty, finish a duty in, read preferences and customer
 * records, render QR bitmaps and find dashboard tiles by their title.
 */
package in.shopview.smartsavanaguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import in.shopview.smartsavanaguard.activities.MainDutyInActivity;
import in.shopview.smartsavanaguard.activities.MainDutyOutActivity;
import in.shopview.smartsavanaguard.activities.ProfileScreen;
import in.shopview.smartsavanaguard.activities.ScanQrScreen;
import in.shopview.smartsavanaguard.activities.SignUpScreen;
import in.shopview.smartsavanaguard.activities.VerifyNumberScreen;
import in.shopview.smartsavanaguard.activities.VisitorInMainScreen;
import in.shopview.smartsavanaguard.adapters.ExplorNeweAdapter;
import in.shopview.smartsavanaguard.models.ExploreNewModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.server.Backend;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

/** Sign-in, duty in/out, dashboard and profile. */
public class SignInTest extends AppTestBase {

    /**
     * A number matching a built-in entry still has to pass OTP verification: the sign-up click
     * must start VerifyNumberScreen rather than skip it.
     */
    @Test
    public void builtInNumbersAreVerifiedToo() {
        SignUpScreen signUp = open(SignUpScreen.class);
        type(signUp, R.id.mobile, "1234567804");
        signUp.onSignUpClick(null);
        assertEquals(VerifyNumberScreen.class.getName(), nextClass(signUp));
    }

    /**
     * Walks the whole chain SignUpScreen, VerifyNumberScreen, UserRegistration. Each activity is
     * opened with the intent its predecessor started, so the mobile number reaches the later
     * screens through the extras.
     */
    @Test
    public void knownGuardSignsInAndLandsOnDutyIn() throws Exception {
        SignUpScreen signUp = open(SignUpScreen.class);
        type(signUp, R.id.mobile, "9000000001");
        signUp.onSignUpClick(null);
        Intent verify = started(signUp);
        VerifyNumberScreen verifyScreen = open(VerifyNumberScreen.class, verify);
        type(verifyScreen, R.id.otp, "123456");
        verifyScreen.onVerifyClick(null);
        // Verification finishes its activity once the OTP is accepted. Returning RESULT_OK to the
        // sign-up screen is what makes it start UserRegistration, and the next line opens that
        // intent.
        waitUntil(verifyScreen::isFinishing);
        shadowOf(signUp).receiveResult(verify, Activity.RESULT_OK, null);
        UserRegistration registration = open(UserRegistration.class, started(signUp));
        // Registration finishes itself only after the login reply is handled, so the preferences
        // below are read after that point.
        waitUntil(registration::isFinishing);

        assertEquals(MainDutyInActivity.class.getName(), nextClass(registration));
        assertEquals("GATE-DEVICE-1", pref("guard_aso_flag"));
        assertEquals("1", pref("guard_id"));
        assertEquals("Savana Heights", pref("societyName"));
        assertEquals("9000000001", GlobalMethods.getCustomerField(context, User.USERNAME));
        assertTrue(pref("GateInoption").contains("Guest In"));
        // The local token has to equal the one on the customer record; the other-device test
        // further down shows the dashboard signing out when the two differ.
        assertEquals(customer("1").getString("login_token"), pref("login_token"));
    }

    /**
     * Covers two refusals. Tapping sign-up with an empty mobile field shows an alert, and an OTP
     * the backend rejects leaves the screen open with logintype not set to done.
     */
    @Test
    public void emptyPhoneAndWrongOtpAreRefused() throws Exception {
        SignUpScreen signUp = open(SignUpScreen.class);
        signUp.onSignUpClick(null);
        assertEquals("Enter Mobile No", alert());

        // Opened directly, with the mobileNumber extra that the sign-up screen would otherwise
        // supply.
        VerifyNumberScreen verify = open(VerifyNumberScreen.class,
                new Intent(context, VerifyNumberScreen.class).putExtra("mobileNumber", "9000000001"));
        type(verify, R.id.otp, "000000");
        verify.onVerifyClick(null);
        // The OTP check is answered asynchronously, so the alert is polled for instead of being
        // read at once.
        waitUntil(() -> "Invalid OTP".equals(alert()));
        assertFalse(verify.isFinishing());
        assertNotEquals("done", pref("logintype"));
    }

    /**
     * Letters mixed into the digits give the same message as an empty field, and no intent is
     * started at all.
     */
    @Test
    public void mistypedPhoneIsRefused() {
        SignUpScreen signUp = open(SignUpScreen.class);
        type(signUp, R.id.mobile, "90000abc01");
        signUp.onSignUpClick(null);
        assertEquals("Enter Mobile No", alert());
        assertNull(started(signUp));
    }

    /**
     * A number with no account is prompted to register with an alert. The test then adds an email
     * and a camera photo, submits, and checks the stored customer.
     */
    @Test
    public void newPhoneRegistersWithPhoto() throws Exception {
        UserRegistration registration = open(UserRegistration.class, new Intent(context, UserRegistration.class)
                .putExtra("username", "9000000009").putExtra("register_by", "mobile")
                .putExtra("register_key", "uid-9000000009").putExtra("full_name", "Anil").putExtra("profile_image_url", ""));
        waitUntil(() -> "Please register to continue".equals(alert()));
        type(registration, R.id.email, "anil@savana.example");
        registration.onUploadImage(null);
        registration.onOpenCamera(null);
        shadowOf(registration).receiveResult(started(registration), Activity.RESULT_OK, photo());
        registration.onUpdate(null);
        // The image upload completes after the customer record exists, so the wait is on
        // profile_image becoming non-empty and not just on the record appearing.
        waitUntil(() -> !stored("customers", "mobile", "9000000009").optString("profile_image").isEmpty());

        JSONObject customer = stored("customers", "mobile", "9000000009");
        assertEquals("Anil", customer.getString("name"));
        String image = customer.getString("profile_image");
        // Cuts the stored URL from /uploads/ onward and fetches that path from the backend. A
        // non-empty body shows the photo bytes were really saved, not only the URL.
        assertFalse(Backend.get(image.substring(image.indexOf("/uploads/"))).isEmpty());
    }

    /**
     * A Resident whose number belongs to two societies is shown a picker dialog. Choosing a row
     * stores that society's name and opens MainActivity.
     */
    @Test
    public void residentOfTwoSocietiesPicksOneAndStaysSignedIn() throws Exception {
        GlobalMethods.saveValueInSharedPreferences(context, "userType", "Resident");
        UserRegistration registration = open(UserRegistration.class, new Intent(context, UserRegistration.class)
                .putExtra("username", "9811000001").putExtra("register_by", "mobile")
                .putExtra("register_key", "uid-9811000001").putExtra("full_name", "Asha").putExtra("profile_image_url", ""));
        waitUntil(() -> shownDialogWith(R.id.recyclerView) != null);
        RecyclerView societies = shownDialogWith(R.id.recyclerView).findViewById(R.id.recyclerView);
        assertEquals(2, count(societies));
        // Row index 1 is the second society, which is expected to be Green Park.
        row(societies, 1).performClick();
        assertEquals(MainActivity.class.getName(), nextClass(registration));
        assertEquals("Green Park", pref("societyName"));

        MainActivity main = open(MainActivity.class);
        // Opening the dashboard writes app_version to customer record 11. Waiting for that makes
        // sure the dashboard's start-up calls have finished before its tiles are read.
        waitUntil(() -> !customer("11").optString("app_version").isEmpty());
        assertTrue(shown(main).contains("Guest In"));
        // A fresh splash screen now routes straight to MainActivity, which shows the sign-in was
        // kept.
        assertEquals(MainActivity.class.getName(), nextClass(open(SplashScreen.class)));
    }

    /**
     * Running login a second time must not add duplicate rows: the new picker still lists exactly
     * two societies.
     */
    @Test
    public void societyPickerListsEachSocietyOnceWhenLoginRunsAgain() throws Exception {
        GlobalMethods.saveValueInSharedPreferences(context, "userType", "Resident");
        UserRegistration registration = open(UserRegistration.class, new Intent(context, UserRegistration.class)
                .putExtra("username", "9811000001").putExtra("register_by", "mobile")
                .putExtra("register_key", "uid-9811000001").putExtra("full_name", "Asha").putExtra("profile_image_url", ""));
        waitUntil(() -> shownDialogWith(R.id.recyclerView) != null);
        shownDialogWith(R.id.recyclerView).dismiss();
        // Replaying a permission result with request code 1 and empty arrays makes the activity
        // run its login again while the first picker is dismissed.
        registration.onRequestPermissionsResult(1, new String[0], new int[0]);
        waitUntil(() -> shownDialogWith(R.id.recyclerView) != null && shownDialogWith(R.id.recyclerView).isShowing());
        assertEquals(2, count(shownDialogWith(R.id.recyclerView).findViewById(R.id.recyclerView)));
    }

    /**
     * Fills the five enquiry fields, presses OK, and waits for the dialog to close before reading
     * the first stored enquiry's society name.
     */
    @Test
    public void enquiryIsSent() throws Exception {
        SignUpScreen signUp = open(SignUpScreen.class);
        signUp.onQuery(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        int[] fields = {R.id.name, R.id.mobile, R.id.email, R.id.society, R.id.Query};
        String[] values = {"Kiran", "9811000099", "kiran@mail.example", "Green Park", "Do you serve our society?"};
        // The fields and values arrays pair up by index, so they must keep the same length and
        // order; index 3 puts Green Park into R.id.society.
        for (int i = 0; i < fields.length; i++) ((TextView) dialog.findViewById(fields[i])).setText(values[i]);
        dialog.findViewById(R.id.ok).performClick();
        waitUntil(() -> !dialog.isShowing());
        assertEquals("Green Park", model().getJSONArray("enquiries").getJSONObject(0).getString("society_name"));
    }

    /**
     * Card G1001 identifies guard 1. The shared tail below waits for that guard's name and
     * completes the duty in.
     */
    @Test
    public void dutyInByCardReachesDashboard() throws Exception {
        MainDutyInActivity dutyIn = offDuty();
        dutyIn.onEnterCard(null);
        card("G1001");
        dutyInAndReachDashboard(dutyIn);
    }

    /**
     * The QR route goes through ScanQrScreen, which asks the camera for a picture. The test
     * answers with a rendered QR bitmap under the "data" extra, the key camera thumbnails use, and
     * then returns RESULT_OK to the duty-in screen.
     */
    @Test
    public void dutyInByQrReachesDashboard() throws Exception {
        MainDutyInActivity dutyIn = offDuty();
        dutyIn.onScanCodeIn(null);
        Intent scan = started(dutyIn);
        ScanQrScreen scanner = open(ScanQrScreen.class, scan);
        Intent camera = started(scanner);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", qr("GQR1001")));
        // The scanner must decode the code and finish with RESULT_OK before the duty-in screen is
        // told that the scan succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        shadowOf(dutyIn).receiveResult(scan, Activity.RESULT_OK, null);
        dutyInAndReachDashboard(dutyIn);
    }

    /**
     * A successful lookup followed by a failed one must drop the earlier guard. Duty in is then
     * refused with "First Enter Details" instead of going ahead with the guard found first.
     */
    @Test
    public void dutyInAfterAFailedLookupIsRefused() throws Exception {
        MainDutyInActivity dutyIn = offDuty();
        dutyIn.onEnterCard(null);
        card("G1001");
        waitUntil(() -> shown(dutyIn).contains("Ravi Kumar"));
        dutyIn.onEnterCard(null);
        card("G0000");
        waitUntil(() -> "Guard Not Found".equals(alert()));
        dutyIn.onDutyIn(null);
        assertEquals("First Enter Details", alert());
    }

    /**
     * On MainDutyOutActivity the onDutyIn handler ends the shift. Afterwards the app returns to
     * the duty-in screen, and guard 1 reads as off duty both in the preferences and on the server.
     */
    @Test
    public void dutyOutReturnsToDutyIn() throws Exception {
        signInGuard();
        MainDutyOutActivity dutyOut = open(MainDutyOutActivity.class);
        dutyOut.onEnterCard(null);
        card("G1001");
        waitUntil(() -> shown(dutyOut).contains("Ravi Kumar"));
        dutyOut.onDutyIn(null);
        waitUntil(dutyOut::isFinishing);
        assertEquals(MainDutyInActivity.class.getName(), nextClass(dutyOut));
        assertEquals("no", pref("guardloginstatus"));
        assertEquals("no", guard("1").getString("on_duty"));
    }

    /**
     * MainActivity is opened twice. The first open stores the gate options in the GateInoption
     * preference, and the second is opened only after they are stored, so its tiles can be
     * checked.
     */
    @Test
    public void dashboardShowsTilesThatOpenTheirScreens() throws Exception {
        signInGuard();
        GlobalMethods.saveValueInSharedPreferences(context, "login_token", "LT-1");
        open(MainActivity.class);
        waitUntil(() -> pref("GateInoption").contains("Guest In"));
        MainActivity main = open(MainActivity.class);
        waitUntil(() -> shown(main).contains("Duty Out"));
        assertTrue(shown(main).contains("Members"));

        tile(main, "Notice Board").performClick();
        // The Notice Board tile only shows a "Coming Soon" toast and starts no screen.
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
        tile(main, "Guest In").performClick();
        Intent next = started(main);
        assertEquals(VisitorInMainScreen.class.getName(), next.getComponent().getClassName());
        // The Guest In tile opens the visitor screen with typee set to Guest.
        assertEquals("Guest", next.getStringExtra("typee"));

        // A card recycled from the Members tile for a tile without an icon keeps neither its icon nor its colour.
        ArrayList<ExploreNewModel> tiles = new ArrayList<>();
        // Two bare tiles with ids 1 and 2 and option type 0. Binding position 0 and then position
        // 1 into one holder reproduces a recycled card without needing a RecyclerView.
        for (String id : new String[]{"1", "2"}) {
            ExploreNewModel tile = new ExploreNewModel();
            tile.setId(id);
            tile.setOption_type("0");
            tiles.add(tile);
        }
        ExplorNeweAdapter adapter = new ExplorNeweAdapter(main, tiles);
        // The FrameLayout only serves as the parent needed to inflate the card layout.
        ExplorNeweAdapter.ExploreViewHolder card = adapter.onCreateViewHolder(new FrameLayout(main), 0);
        adapter.onBindViewHolder(card, 0);
        adapter.onBindViewHolder(card, 1);
        assertNull(((ImageView) card.itemView.findViewById(R.id.item_image)).getDrawable());
        assertEquals(Color.WHITE, ((CardView) card.itemView).getCardBackgroundColor().getDefaultColor());
    }

    /**
     * A local token that differs from the stored customer's makes the dashboard show the
     * other-device dialog. Confirming it clears the saved customer id and returns to sign-up.
     */
    @Test
    public void loginTokenFromAnotherDeviceSignsOut() throws Exception {
        signInGuard();
        GlobalMethods.saveValueInSharedPreferences(context, "login_token", "TOKEN-OF-AN-EARLIER-SIGN-IN");
        MainActivity main = open(MainActivity.class);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("You are loged in another device", dialogText(R.id.message));
        confirm();
        assertEquals(SignUpScreen.class.getName(), nextClass(main));
        assertEquals("", GlobalMethods.getCustomerField(context, User.CUSTOMER_ID));
    }

    /**
     * The profile shows the guard's name and number. A new camera photo is uploaded, and logging
     * out clears both the local customer and the server-side token.
     */
    @Test
    public void profileChangesPhotoAndLogsOut() throws Exception {
        signInGuard();
        ProfileScreen profile = open(ProfileScreen.class);
        assertTrue(shown(profile).contains("Ravi Kumar") && shown(profile).contains("9000000001"));
        profile.onOpenCamera(null);
        shadowOf(profile).receiveResult(started(profile), Activity.RESULT_OK, photo());
        // The upload runs asynchronously, and the saved customer field fills only after the server
        // answers; it must then match the server's record.
        waitUntil(() -> !GlobalMethods.getCustomerField(context, User.PROFILE_IMAGE).isEmpty());
        assertEquals(customer("1").getString("profile_image"), GlobalMethods.getCustomerField(context, User.PROFILE_IMAGE));

        // Logout asks for confirmation first. Only after confirm() does the screen finish and open
        // sign-up.
        profile.onLogOutClick(null);
        confirm();
        waitUntil(profile::isFinishing);
        assertEquals(SignUpScreen.class.getName(), nextClass(profile));
        assertEquals("", GlobalMethods.getCustomerField(context, User.CUSTOMER_ID));
        assertEquals("", customer("1").getString("login_token"));
    }

    /**
     * Starts from a signed-in guard but with guardloginstatus set to "no", the state in which the
     * splash screen sends a guard to duty in.
     */
    private MainDutyInActivity offDuty() throws Exception {
        signInGuard();
        GlobalMethods.saveValueInSharedPreferences(context, "guardloginstatus", "no");
        return open(MainDutyInActivity.class);
    }

    /**
     * Shared tail of both duty-in tests. It waits for the lookup to show the guard, taps duty in,
     * then checks that the local status and guard 1's server record both read yes.
     */
    private void dutyInAndReachDashboard(MainDutyInActivity dutyIn) throws Exception {
        waitUntil(() -> shown(dutyIn).contains("Ravi Kumar"));
        dutyIn.onDutyIn(null);
        waitUntil(dutyIn::isFinishing);
        assertEquals(MainActivity.class.getName(), nextClass(dutyIn));
        assertEquals("yes", pref("guardloginstatus"));
        assertEquals("yes", guard("1").getString("on_duty"));
    }

    private String pref(String key) {
        return GlobalMethods.getFromSharedPreferences(context, key);
    }

    /**
     * Looks up a customer record on the backend by its customer_id, for example "1" for the
     * signed-in guard.
     */
    private static JSONObject customer(String id) {
        return stored("customers", "customer_id", id);
    }

    /** A camera picture of a QR code holding the text. */
    private static Bitmap qr(String text) throws Exception {
        // Renders the 200 by 200 bit matrix as opaque black-and-white ARGB pixels in row-major
        // order, so module (x, y) sits at index y*200+x; for example x=3, y=1 lands at index 203.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) pixels[y * 200 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        }
        return Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
    }

    /** The dashboard's tile whose title is the text. */
    private static View tile(Activity activity, String title) {
        // Finds the TextView whose text equals the title, then climbs through the parents until it
        // reaches the view with id itemCardView. If the title is not in the window, find returns
        // null and the loop throws NullPointerException.
        View view = find(activity.getWindow().getDecorView(), title);
        while (view.getId() != R.id.itemCardView) view = (View) view.getParent();
        return view;
    }

    /**
     * Depth-first search, in child order, that returns the first TextView whose whole text equals
     * the argument, or null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
