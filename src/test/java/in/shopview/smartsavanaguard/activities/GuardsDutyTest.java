/*
 * Exercises the guard management screens against the test backend: gate in and gate out by card,
 * relocation, forced entry, the on-duty guard view with its call buttons, vaccination dose entry,
 * the duty guard list with its search, and new guard registration. Every test signs in a guard
 * first, drives a screen through its click handlers, waits for the asynchronous replies, and then
 * checks the guard records the backend holds. Gate-in screens need a location picked through two
 * dependent spinners. chooseLocation handles this by waiting for each list to load and selecting
 * again until the wanted location stays selected.
 */
package in.shopview.smartsavanaguard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import in.shopview.smartsavanaguard.AppTestBase;
import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.server.AppLauncher;
import in.shopview.smartsavanaguard.utilities.CameraFaceScreen;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

/**
 * Duty assignment, gate out, the tower's guard, vaccination, duty guards, registration.
 */
public class GuardsDutyTest extends AppTestBase {

    /**
     * Card G1002 is guard 2. Assigning duty at Gate 2 puts that guard on duty with location_id 2,
     * and gate out with the same card takes them off duty again.
     */
    @Test
    public void assignDutyThenGateOut() throws Exception {
        signInGuard();
        GuardGateInActivity in = open(GuardGateInActivity.class);
        chooseLocation(in, "Main Gate", "Gate 2");
        in.onEnterCard(null);
        card("G1002");
        waitUntil(() -> text(in, R.id.guardname).equals("Sunil Yadav"));
        type(in, R.id.stafftemprature, "98.4");
        in.assignDuty(null);
        waitUntil(in::isFinishing);
        assertEquals("yes", guard("2").getString("on_duty"));
        assertEquals("2", guard("2").getString("location_id"));

        GuardGateOutActivity out = open(GuardGateOutActivity.class);
        out.onEnterCard(null);
        card("G1002");
        waitUntil(() -> text(out, R.id.guardname).equals("Sunil Yadav"));
        out.assignOutDuty(null);
        waitUntil(out::isFinishing);
        assertEquals("no", guard("2").getString("on_duty"));
    }

    /**
     * Pressing gate out before any card lookup is refused with an alert. After guard 4 is looked
     * up, the same button takes that guard off duty.
     */
    @Test
    public void gateOutWaitsForALookupAndTakesAGuardWithoutRedOutCount() throws Exception {
        signInGuard();
        GuardGateOutActivity out = open(GuardGateOutActivity.class);
        out.assignOutDuty(null);
        assertEquals("Guard Detail Not Filled", alert());
        out.onEnterCard(null);
        card("G1004");
        waitUntil(() -> text(out, R.id.guardname).equals("Kiran Patil"));
        out.assignOutDuty(null);
        waitUntil(out::isFinishing);
        assertEquals("no", guard("4").getString("on_duty"));
    }

    /**
     * Relocation moves guard 4, who is already on duty, to Gate 1. The only change checked is
     * location_id becoming 1.
     */
    @Test
    public void relocationMovesAGuardOnDuty() throws Exception {
        signInGuard();
        GuardGateInActivity in = open(GuardGateInActivity.class);
        chooseLocation(in, "Main Gate", "Gate 1");
        in.onEnterCard(null);
        card("G1004");
        waitUntil(() -> text(in, R.id.guardname).equals("Kiran Patil"));
        in.assignRelocationDuty(null);
        waitUntil(in::isFinishing);
        assertEquals("1", guard("4").getString("location_id"));
    }

    /**
     * Guard 3 is let in with the duty record's forced flag set to yes. Guard 4, already on duty,
     * is then refused a normal gate in.
     */
    @Test
    public void guardWithRedOutsIsForcedInAndOnDutyGuardIsRefused() throws Exception {
        signInGuard();
        GuardGateInActivity in = open(GuardGateInActivity.class);
        chooseLocation(in, "Tower B Lobby", "Tower B Desk");
        in.onEnterCard(null);
        card("G1003");
        waitUntil(() -> text(in, R.id.guardname).equals("Mohan Das"));
        in.assignDuty(null);
        waitUntil(in::isFinishing);
        assertEquals("yes", guard("3").getString("on_duty"));
        // Only the first guard_duties entry is checked, the one this gate in is expected to have
        // written.
        assertEquals("yes", model().getJSONArray("guard_duties").getJSONObject(0).getString("forced"));

        GuardGateInActivity again = open(GuardGateInActivity.class);
        chooseLocation(again, "Main Gate", "Gate 1");
        again.onEnterCard(null);
        card("G1004");
        waitUntil(() -> text(again, R.id.guardname).equals("Kiran Patil"));
        again.assignDuty(null);
        waitUntil(() -> "Guard Already On Duty".equals(alert()));
        // The refusal must leave guard 4's earlier location, 3, untouched.
        assertEquals("3", guard("4").getString("location_id"));
    }

    /**
     * The screen shows the tower's guard with the location group and the location joined by a
     * space. Each call button starts an intent whose data is a tel: URI for the number behind it.
     */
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

    /**
     * Ticking the first dose without a type is refused by a toast. Spinner position 2 then picks
     * COVISHIELD, and the date picked as 2021, month index 2, day 5 is saved as 05-03-2021,
     * because the picker counts months from zero.
     */
    @Test
    public void vaccinationRecordsTheFirstDose() throws Exception {
        signInGuard();
        GuardDoseList screen = open(GuardDoseList.class);
        // The lookup goes through the screen's onclickManualCard handler with card G1002.
        lookUp(screen, "G1002", "onclickManualCard");
        waitUntil(() -> text(screen, R.id.helpernametextview).equals("Sunil Yadav"));
        screen.findViewById(R.id.dosefirstcheckbox).performClick();
        screen.onsubmit(null);
        assertEquals("Select Dose Type", ShadowToast.getTextOfLatestToast());

        select(screen.findViewById(R.id.spinnerdosetype), 2);
        pickDate(screen.findViewById(R.id.dosefirstdate), 2021, 2, 5);
        type(screen, R.id.firstdoseregnum, "REG-2001");
        screen.onsubmit(null);
        waitUntil(screen::isFinishing);
        JSONObject doses = guard("2").getJSONObject("vaccine_list");
        assertEquals("COVISHIELD", doses.getString("first_vaccine_type"));
        assertEquals("05-03-2021", doses.getString("first_vaccine_date"));
        assertEquals("REG-2001", doses.getString("first_reg_num"));
    }

    /**
     * Ticking only the second dose is refused with "Select Dose " (the trailing space is part of
     * the text). settle lets any pending work run, so the absence of vaccine_list afterwards shows
     * nothing was sent.
     */
    @Test
    public void vaccinationSendsNoSecondDoseWithoutTheFirst() throws Exception {
        signInGuard();
        GuardDoseList screen = open(GuardDoseList.class);
        lookUp(screen, "G1002", "onclickManualCard");
        waitUntil(() -> text(screen, R.id.helpernametextview).equals("Sunil Yadav"));
        screen.findViewById(R.id.dosesecondcheckbox).performClick();
        select(screen.findViewById(R.id.spinnerseconddosetype), 1);
        pickDate(screen.findViewById(R.id.dateseletedsecond), 2021, 5, 5);
        type(screen, R.id.dosesecondreg, "REG-2002");
        screen.onsubmit(null);
        assertEquals("Select Dose ", ShadowToast.getTextOfLatestToast());
        AppLauncher.settle();
        assertFalse(guard("2").has("vaccine_list"));
    }

    /**
     * Two guards are on duty, and the first row shows the vaccination icon. An empty search is
     * refused, and searching a location name narrows the list to the single guard there.
     */
    @Test
    public void dutyGuardListAndSearch() throws Exception {
        signInGuard();
        AllDutyGuardList screen = open(AllDutyGuardList.class);
        RecyclerView list = screen.findViewById(R.id.recycleViewAll);
        waitUntil(() -> count(list) == 2);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.vaccingicon).getVisibility());

        screen.onclickSearch(null);
        assertEquals("Enter Search", alert());
        type(screen, R.id.edittextsearch, "Tower A Desk");
        screen.onclickSearch(null);
        waitUntil(() -> count(list) == 1);
        assertEquals("Kiran Patil", text(row(list, 0), R.id.guardname));
    }

    /**
     * After both on-duty guards are gated out, the list loads empty and shows the no-member view.
     * Gating guard 2 in again and searching must make the list itself visible again, not just fill
     * its adapter.
     */
    @Test
    public void dutyGuardListShowsGuardsAgainAfterAnEmptyLoad() throws Exception {
        signInGuard();
        // GuardsReportTest.post sends the gate out straight to the society-guard service, without
        // going through any screen.
        GuardsReportTest.post("society-guard", "GUARD_GATE_OUT", new JSONObject().put("guard_id", "4"));
        GuardsReportTest.post("society-guard", "GUARD_GATE_OUT", new JSONObject().put("guard_id", "5"));
        AllDutyGuardList screen = open(AllDutyGuardList.class);
        RecyclerView list = screen.findViewById(R.id.recycleViewAll);
        waitUntil(() -> screen.findViewById(R.id.nomemberf).getVisibility() == View.VISIBLE);
        GuardsReportTest.post("society-guard", "GUARD_GATE_IN", new JSONObject().put("guard_id", "2").put("location_id", "2"));
        type(screen, R.id.edittextsearch, "Sunil");
        screen.onclickSearch(null);
        waitUntil(() -> count(list) == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /**
     * An empty form is refused at the name first. The face photo and a camera document are then
     * added, a number that is already registered is refused, and a new number completes
     * registration as guard 6 with the next card number.
     */
    @Test
    public void registerAGuardWithPhotoAndDocument() throws Exception {
        signInGuard();
        GuardRegistrationActivity screen = open(GuardRegistrationActivity.class);
        screen.onRegSubmits(null);
        assertEquals("Please enter name", alert());

        type(screen, R.id.guardNames, "Lata Nair");
        type(screen, R.id.guardPhonetxts, "9000000002");
        type(screen, R.id.guardAddresstxts, "Sector 5");
        ((RadioGroup) screen.findViewById(R.id.genderGroup)).getChildAt(1).performClick();

        screen.profilePhotoMain(null);
        Intent face = started(screen);
        assertEquals(CameraFaceScreen.class.getName(), face.getComponent().getClassName());
        // The face screen's result intent carries no picture; registration reads it from the photo
        // preference, so the preference must be saved before the result is delivered.
        GlobalMethods.saveValueInSharedPreferences(screen, "photo", Base64.encodeToString(jpeg(), Base64.NO_WRAP));
        shadowOf(screen).receiveResult(face, Activity.RESULT_OK, new Intent());
        screen.onImageUploads(null);
        Intent camera = started(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, photo());
        // The document image is added asynchronously, so the test waits until imageList holds it
        // before submitting.
        waitUntil(() -> screen.imageList.size() == 1);

        screen.onRegSubmits(null);
        // 9000000002 already belongs to a guard, so the server refuses it and the screen stays
        // open.
        waitUntil(() -> "Mobile Already Registered".equals(alert()));
        type(screen, R.id.guardPhonetxts, "9000000009");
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
        // The group spinner is filled from the server, so selection waits until the wanted group
        // appears.
        waitUntil(() -> position(groups, group) >= 0);
        // The spinner tells its listener when it lays out the new selection, which loads the locations.
        groups.setSelection(position(groups, group));
        Spinner spots = screen.findViewById(R.id.spinnertowerlocation);
        // Each load of the group sets a new list of locations, which selects its first one.
        for (int i = 0; i < 3 && !location.equals(spots.getSelectedItem()); i++) {
            // Each round waits for the location to appear, lets pending reloads finish, selects it
            // and settles again. A reload that lands after the selection puts the first location
            // back, which the next round corrects.
            waitUntil(() -> position(spots, location) >= 0);
            AppLauncher.settle();
            select(spots, position(spots, location));
            AppLauncher.settle();
        }
        // Fails if three rounds were not enough for the choice to stay selected.
        assertEquals(location, spots.getSelectedItem());
    }

    /**
     * Returns the index of the first item equal to the text, or -1 while the spinner has no
     * adapter or no such item. waitUntil keeps polling this until it is no longer negative.
     */
    private static int position(Spinner spinner, String item) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) return i;
        }
        return -1;
    }
}
