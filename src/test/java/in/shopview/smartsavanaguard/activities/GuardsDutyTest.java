package in.shopview.smartsavanaguard.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import in.shopview.smartsavanaguard.AppTestBase;
import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.server.AppLauncher;
import in.shopview.smartsavanaguard.utilities.CameraFaceScreen;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

/**
 * Jobs 35 to 40: duty assignment, gate out, the tower's guard, vaccination, duty guards, registration.
 */
public class GuardsDutyTest extends AppTestBase {

    @Test
    public void assignDutyThenGateOut() throws Exception {
        signInGuard();
        GuardGateInActivity in = open(GuardGateInActivity.class);
        chooseLocation(in, "Main Gate", "Gate 2");
        enterCard(in, "G1002");
        waitUntil(() -> text(in, R.id.guardname).equals("Sunil Yadav"));
        ((EditText) in.findViewById(R.id.stafftemprature)).setText("98.4");
        in.assignDuty(null);
        waitUntil(in::isFinishing);
        assertEquals("yes", guard("2").getString("on_duty"));
        assertEquals("2", guard("2").getString("location_id"));

        GuardGateOutActivity out = open(GuardGateOutActivity.class);
        enterCard(out, "G1002");
        waitUntil(() -> text(out, R.id.guardname).equals("Sunil Yadav"));
        out.assignOutDuty(null);
        waitUntil(out::isFinishing);
        assertEquals("no", guard("2").getString("on_duty"));
    }

    @Test
    public void relocationMovesAGuardOnDuty() throws Exception {
        signInGuard();
        GuardGateInActivity in = open(GuardGateInActivity.class);
        chooseLocation(in, "Main Gate", "Gate 1");
        enterCard(in, "G1004");
        waitUntil(() -> text(in, R.id.guardname).equals("Kiran Patil"));
        in.assignRelocationDuty(null);
        waitUntil(in::isFinishing);
        assertEquals("1", guard("4").getString("location_id"));
    }

    @Test
    public void guardWithRedOutsIsForcedInAndOnDutyGuardIsRefused() throws Exception {
        signInGuard();
        GuardGateInActivity in = open(GuardGateInActivity.class);
        chooseLocation(in, "Tower B Lobby", "Tower B Desk");
        enterCard(in, "G1003");
        waitUntil(() -> text(in, R.id.guardname).equals("Mohan Das"));
        in.assignDuty(null);
        waitUntil(in::isFinishing);
        assertEquals("yes", guard("3").getString("on_duty"));
        assertEquals("yes", model().getJSONArray("guard_duties").getJSONObject(0).getString("forced"));

        GuardGateInActivity again = open(GuardGateInActivity.class);
        chooseLocation(again, "Main Gate", "Gate 1");
        enterCard(again, "G1004");
        waitUntil(() -> text(again, R.id.guardname).equals("Kiran Patil"));
        again.assignDuty(null);
        waitUntil(() -> "Guard Already On Duty".equals(alert()));
        assertEquals("3", guard("4").getString("location_id"));
    }

    @Test
    public void guardOnDutyShowsTheTowerGuardAndCalls() throws Exception {
        signInGuard();
        GuardOnDuty screen = open(GuardOnDuty.class);
        waitUntil(() -> shown(screen).contains("Kiran Patil"));
        assertTrue(shown(screen).contains("Tower A Lobby Tower A Desk"));
        screen.callguard(null);
        assertEquals("tel:9000000201", started(screen).getDataString());
        screen.contactGuardSecurity(null);
        assertEquals("tel:9800000002", started(screen).getDataString());
    }

    @Test
    public void vaccinationRecordsTheFirstDose() throws Exception {
        signInGuard();
        GuardDoseList screen = open(GuardDoseList.class);
        ((EditText) screen.findViewById(R.id.edittextcardnumber)).setText("G1002");
        screen.onclickManualCard(null);
        waitUntil(() -> text(screen, R.id.helpernametextview).equals("Sunil Yadav"));
        screen.findViewById(R.id.dosefirstcheckbox).performClick();
        screen.onsubmit(null);
        assertEquals("Select Dose Type", ShadowToast.getTextOfLatestToast());

        select(screen.findViewById(R.id.spinnerdosetype), 2);
        screen.findViewById(R.id.dosefirstdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2021, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.firstdoseregnum)).setText("REG-2001");
        screen.onsubmit(null);
        waitUntil(screen::isFinishing);
        JSONObject doses = guard("2").getJSONObject("vaccine_list");
        assertEquals("COVISHIELD", doses.getString("first_vaccine_type"));
        assertEquals("05-03-2021", doses.getString("first_vaccine_date"));
        assertEquals("REG-2001", doses.getString("first_reg_num"));
    }

    @Test
    public void dutyGuardListAndSearch() throws Exception {
        signInGuard();
        AllDutyGuardList screen = open(AllDutyGuardList.class);
        RecyclerView list = screen.findViewById(R.id.recycleViewAll);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.vaccingicon).getVisibility());

        screen.onclickSearch(null);
        assertEquals("Enter Search", alert());
        ((EditText) screen.findViewById(R.id.edittextsearch)).setText("Tower A Desk");
        screen.onclickSearch(null);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Kiran Patil", ((TextView) row(list, 0).findViewById(R.id.guardname)).getText().toString());
    }

    @Test
    public void registerAGuardWithPhotoAndDocument() throws Exception {
        signInGuard();
        GuardRegistrationActivity screen = open(GuardRegistrationActivity.class);
        screen.onRegSubmits(null);
        assertEquals("Please enter name", alert());

        ((EditText) screen.findViewById(R.id.guardNames)).setText("Lata Nair");
        ((EditText) screen.findViewById(R.id.guardPhonetxts)).setText("9000000002");
        ((EditText) screen.findViewById(R.id.guardAddresstxts)).setText("Sector 5");
        ((RadioGroup) screen.findViewById(R.id.genderGroup)).getChildAt(1).performClick();

        screen.profilePhotoMain(null);
        Intent face = started(screen);
        assertEquals(CameraFaceScreen.class.getName(), face.getComponent().getClassName());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        GlobalMethods.saveValueInSharedPreferences(screen, "photo",
                Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        shadowOf(screen).receiveResult(face, Activity.RESULT_OK, new Intent());
        screen.onImageUploads(null);
        Intent camera = started(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        waitUntil(() -> screen.imageList.size() == 1);

        screen.onRegSubmits(null);
        waitUntil(() -> "Mobile Already Registered".equals(alert()));
        ((EditText) screen.findViewById(R.id.guardPhonetxts)).setText("9000000009");
        screen.onRegSubmits(null);
        waitUntil(screen::isFinishing);
        JSONObject added = guard("6");
        assertEquals("Lata Nair", added.getString("guard_name"));
        assertEquals("Female", added.getString("guard_gender"));
        assertEquals("G1006", added.getString("card_number"));
        assertTrue(added.getString("profile_image").startsWith("https://"));
        assertEquals(1, added.getJSONArray("document_image").length());
    }

    /** Picks the location group and then the location, as the two spinners are filled in turn. */
    private static void chooseLocation(GuardGateInActivity screen, String group, String location) throws Exception {
        Spinner groups = screen.findViewById(R.id.spinnergrouplocation);
        waitUntil(() -> position(groups, group) >= 0);
        // The spinner tells its listener when it lays out the new selection, which loads the locations.
        groups.setSelection(position(groups, group));
        Spinner spots = screen.findViewById(R.id.spinnertowerlocation);
        // Each load of the group sets a new list of locations, which selects its first one.
        for (int i = 0; i < 3 && !location.equals(spots.getSelectedItem()); i++) {
            waitUntil(() -> position(spots, location) >= 0);
            AppLauncher.settle();
            select(spots, position(spots, location));
            AppLauncher.settle();
        }
        assertEquals(location, spots.getSelectedItem());
    }

    private static int position(Spinner spinner, String item) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) return i;
        }
        return -1;
    }

    /** Selects an item and tells the listener, as a tap on the list would. */
    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    /** Types a card number into the card dialog and confirms it. */
    private static void enterCard(Activity screen, String card) throws Exception {
        screen.getClass().getMethod("onEnterCard", View.class).invoke(screen, (View) null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.cardnumberstaff)).setText(card);
        dialog.findViewById(R.id.okButton).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The message of the last alert shown, or null. */
    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    private static JSONObject guard(String id) throws Exception {
        JSONArray guards = model().getJSONArray("guards");
        for (int i = 0; i < guards.length(); i++) {
            if (guards.getJSONObject(i).getString("guard_id").equals(id)) return guards.getJSONObject(i);
        }
        throw new AssertionError("no guard " + id);
    }
}
