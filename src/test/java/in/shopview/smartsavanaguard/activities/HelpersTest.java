/*
 * Runs the helper screens end to end: registration with photo and document, gate in and out by
 * card or scanned code, and check-in lists. It also covers the helpers hub with its two list
 * fragments, appointment to a resident, validity renewal, and dose and test records. Each test
 * signs in and drives screens through their click handlers, activity results and dialogs. It then
 * checks the screen and the helper record read back with helper(). Several tests look up one
 * helper and then another helper or an unknown card, to check that a screen drops what it held for
 * the earlier one before acting.
 */
package in.shopview.smartsavanaguard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import in.shopview.smartsavanaguard.AppTestBase;
import in.shopview.smartsavanaguard.MainActivity;
import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.fragments.AllHelperListFragment;
import in.shopview.smartsavanaguard.fragments.HelperListForOutFragment;
import in.shopview.smartsavanaguard.server.AppLauncher;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

/**
 * Helpers' registration, appointment, renewal, gate in and out, lists, hub and health records.
 */
public class HelpersTest extends AppTestBase {

    @Test
    public void registerHelperWithOtherTypePhotoAndDocumentThenFindByCard() throws Exception {
        signInGuard();
        RegistrationFormActivity form = open(RegistrationFormActivity.class);
        // An empty submit is refused, and the name is the first field checked.
        form.onRegSubmit(null);
        assertEquals("Please Enter Name", alert());
        type(form, R.id.userName, "Lakshmi");
        type(form, R.id.cardnumber, "H9001");
        type(form, R.id.userPhonetxt, "9822000009");
        form.findViewById(R.id.helpertypeothericon).performClick();
        // The other-type chooser loads four options into a dialog; the third (index 2) is chosen.
        android.app.Dialog chooser = shownDialogWith(R.id.recyclerviewoptions);
        RecyclerView types = chooser.findViewById(R.id.recyclerviewoptions);
        waitUntil(() -> count(types) == 4);
        row(types, 2).findViewById(R.id.chiptitle).performClick();
        chooser.findViewById(R.id.okcontin).performClick();
        form.findViewById(R.id.femaleicon).performClick();
        type(form, R.id.userLocaAddresstxt, "Sector 8");
        ((CheckBox) form.findViewById(R.id.copyAddrescheckbox)).setChecked(true);
        form.findViewById(R.id.yesicon).performClick();

        form.profilePhotoMain(null);
        Intent pick = started(form);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked content URI must serve image bytes before the result arrives, or the screen
        // has nothing to read.
        shadowOf(form.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg()));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // profile_imageid being set marks the picked photo as handled.
        waitUntil(() -> form.profile_imageid != null);
        form.onImageUpload(null);
        form.onOpenCamera(null);
        Intent camera = started(form);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result adds exactly one document image.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, photo());
        waitUntil(() -> form.imageList.size() == 1);

        form.onRegSubmit(null);
        waitUntil(form::isFinishing);
        assertEquals("Successful \n Wait for Approval", ShadowToast.getTextOfLatestToast());
        JSONObject added = helper("4");
        // Chooser index 2 is stored as helper_type "3". A new helper starts as Pending, the photo
        // is stored as an https URL and one document image is kept.
        assertEquals("3", added.getString("helper_type"));
        assertEquals("Pending", added.getString("status"));
        assertEquals("Sector 8", added.getString("permanent_address"));
        assertTrue(added.getString("profile_image").startsWith("https://"));
        assertEquals(1, added.getJSONArray("document_image").length());

        HelperGateInActivity gate = open(HelperGateInActivity.class);
        // Looking the new card up at the gate shows the chosen type's label and offers force
        // check-in.
        lookUp(gate, "H9001", "onclickManualCard");
        waitUntil(() -> text(gate, R.id.helpernametextview).equals("Lakshmi"));
        assertEquals("Cook", text(gate, R.id.helpertypetextview));
        assertEquals(View.VISIBLE, gate.findViewById(R.id.checkinButtonForce).getVisibility());
    }

    @Test
    public void helperGateInThenGateOut() throws Exception {
        signInGuard();
        HelperGateInActivity in = open(HelperGateInActivity.class);
        lookUp(in, "H2001", "onclickManualCard");
        waitUntil(() -> text(in, R.id.helpernametextview).equals("Kamla Devi"));
        // For H2001 the force check-in button is offered.
        assertEquals(View.VISIBLE, in.findViewById(R.id.checkinButtonForce).getVisibility());
        in.onGateCheckInFoce(null);
        waitUntil(() -> "Done".equals(dialogText(R.id.messagetextview)));
        // A successful gate-in sets the record's inside flag to "yes".
        assertEquals("yes", helper("1").getString("inside"));

        HelperGateOutActivity out = open(HelperGateOutActivity.class);
        lookUp(out, "H2002", "onclickManualCard");
        waitUntil(() -> text(out, R.id.helpernametextview).equals("Ramesh Kumar"));
        out.onScanCodeIn(null);
        // The scanned code is put in shared preferences and the scanner result carries no data, so
        // the helper shown next can come only from that stored value; it replaces the helper found
        // by card.
        GlobalMethods.saveValueInSharedPreferences(context, "ScannedQRData", "HQR2001");
        shadowOf(out).receiveResult(started(out), Activity.RESULT_OK, null);
        waitUntil(() -> text(out, R.id.helpernametextview).equals("Kamla Devi"));
        // Only the scanned helper's single flat is listed.
        assertOnlyFlat(out, "Tower A, A-101");
        out.onGateOut(null);
        // Gate-out asks for confirmation before any request.
        confirm();
        waitUntil(() -> "Done".equals(dialogText(R.id.messagetextview)));
        assertEquals("no", helper("1").getString("inside"));
    }

    @Test
    public void expiredCardIsForcedInAndHelperAlreadyInIsRefused() throws Exception {
        signInGuard();
        HelperGateInActivity gate = open(HelperGateInActivity.class);
        gate.onclickManualCard(null);
        // An empty card field is refused without a lookup.
        assertEquals("Enter Card Number", alert());
        lookUp(gate, "H0000", "onclickManualCard");
        waitUntil(() -> "Helper Not Found".equals(alert()));

        lookUp(gate, "H2003", "onclickManualCard");
        waitUntil(() -> text(gate, R.id.helpernametextview).equals("Sunita Bai"));
        // For H2003 the normal check-in button is hidden, leaving only force check-in.
        assertEquals(View.GONE, gate.findViewById(R.id.checkinButton).getVisibility());
        gate.onGateCheckInFoce(null);
        waitUntil(() -> "Done".equals(dialogText(R.id.messagetextview)));
        assertEquals("yes", helper("3").getString("inside"));

        HelperGateInActivity again = open(HelperGateInActivity.class);
        lookUp(again, "H2002", "onclickManualCard");
        waitUntil(() -> text(again, R.id.helpernametextview).equals("Ramesh Kumar"));
        // For H2002 the first-dose icon is shown.
        assertEquals(View.VISIBLE, again.findViewById(R.id.dosefirsticon).getVisibility());
        again.onGateCheckIn(null);
        confirm();
        // Checking in a helper whose record is already inside is refused.
        waitUntil(() -> "Helper Already In".equals(dialogText(R.id.messagetextview)));
    }

    @Test
    public void helperListChecksInByCardAndChecksOut() throws Exception {
        signInGuard();
        AllHelperList list = open(AllHelperList.class);
        RecyclerView rows = list.findViewById(R.id.recycleViewAll);
        waitUntil(() -> count(rows) == 1);
        assertEquals("Ramesh Kumar", text(row(rows, 0), R.id.vName));
        // Picking the first suggestion searches for it and keeps one row.
        pickSuggestion(list.findViewById(R.id.searchVehicle), 0);
        waitUntil(() -> count(rows) == 1);

        list.onclickManual(null);
        // Manual entry with no card number is refused.
        assertEquals("Enter Card Number", alert());
        type(list, R.id.edittextcardnumber, "H2002");
        list.onclickManual(null);
        Intent manual = started(list);
        // With a card number, the screen starts the check-in screen and passes the card under
        // strincardid.
        assertEquals("H2002", manual.getStringExtra("strincardid"));
        // That intent is handed to the check-in screen as its launch intent.
        HelperCheckInActivity checkIn = open(HelperCheckInActivity.class, manual);
        waitUntil(() -> text(checkIn, R.id.helpernametextview).equals("Ramesh Kumar"));
        checkIn.onCheckIn(null);
        waitUntil(() -> "Done".equals(dialogText(R.id.messagetextview)));
        // Check-in sets checked_in, a separate flag from inside.
        assertEquals("yes", helper("2").getString("checked_in"));

        row(rows, 0).findViewById(R.id.checkOut).performClick();
        // Checking out the only row empties the list and shows the no-member view.
        waitUntil(() -> list.findViewById(R.id.nomemberf).getVisibility() == View.VISIBLE);
        assertEquals("no", helper("2").getString("inside"));
    }

    @Test
    public void helpersHubShowsListAgainAfterUnknownCardAndListsAScannedHelper() throws Exception {
        signInGuard();
        HelperListMainActivity hub = open(HelperListMainActivity.class);
        AllHelperListFragment all = fragment(hub, AllHelperListFragment.class);
        RecyclerView helpers = all.getView().findViewById(R.id.recycleViewAll);
        waitUntil(() -> count(helpers) == 3);
        all.getView().findViewById(R.id.btnsearchbyentercard).performClick();
        // An unknown card hides the list rather than leaving the earlier rows on view.
        card("NO-SUCH-CARD");
        waitUntil(() -> helpers.getVisibility() == View.GONE);
        // Reloading must show the list again with all three helpers.
        all.guestListingSetData();
        waitUntil(() -> count(helpers) == 3);
        assertEquals(View.VISIBLE, helpers.getVisibility());

        all.getView().findViewById(R.id.searchbyscancode).performClick();
        GlobalMethods.saveValueInSharedPreferences(context, "ScannedQRData", "HQR2002");
        // The scanned code comes from shared preferences; exactly one helper is then listed.
        shadowOf(hub).receiveResult(started(hub), Activity.RESULT_OK, null);
        waitUntil(() -> count(helpers) == 1);
        assertTrue(shown(hub).contains("Ramesh Kumar"));
    }

    @Test
    public void helpersHubGatesInChecksInAndOut() throws Exception {
        signInGuard();
        HelperListMainActivity hub = open(HelperListMainActivity.class);
        AllHelperListFragment all = fragment(hub, AllHelperListFragment.class);
        RecyclerView helpers = all.getView().findViewById(R.id.recycleViewAll);
        waitUntil(() -> count(helpers) == 3);
        all.getView().findViewById(R.id.btnsearchbyentercard).performClick();
        // A scanned code typed into the card box also finds its helper.
        card("HQR2001");
        waitUntil(() -> count(helpers) == 1);
        all.getView().findViewById(R.id.addhelpernew).performClick();
        // Adding a helper starts HelperInActivity.
        assertEquals(HelperInActivity.class.getName(), nextClass(hub));

        HelperInActivity in = open(HelperInActivity.class);
        in.onEnterCard(null);
        card("H2002");
        waitUntil(() -> text(in, R.id.staffname).equals("Ramesh Kumar"));
        // A scan after a card lookup replaces the helper shown.
        in.onScanCodeIn(null);
        GlobalMethods.saveValueInSharedPreferences(context, "ScannedQRData", "HQR2001");
        shadowOf(in).receiveResult(started(in), Activity.RESULT_OK, null);
        waitUntil(() -> text(in, R.id.staffname).equals("Kamla Devi"));
        // The in-time field stays hidden for this helper.
        assertEquals(View.GONE, in.findViewById(R.id.intimedate).getVisibility());
        assertOnlyFlat(in, "Tower A, A-101");
        in.onCheckIn(null);
        confirm();
        // After confirming, the screen moves on to MainActivity.
        waitUntil(() -> MainActivity.class.getName().equals(nextClass(in)));
        assertEquals("yes", helper("1").getString("inside"));

        row(helpers, 0).findViewById(R.id.checkIn).performClick();
        // Check-in from a row needs a temperature choice before OK.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.normaltemp).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
        waitUntil(() -> "Checked In Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("yes", helper("1").getString("checked_in"));

        HelperListForOutFragment outs = fragment(hub, HelperListForOutFragment.class);
        RecyclerView inside = outs.getView().findViewById(R.id.recycleViewAll);
        // Clearing helperlist first means the count awaited next comes only from this reload.
        outs.helperlist.clear();
        outs.guestListingSetDataa();
        // Two helpers are inside at this point, so the out list has two rows.
        waitUntil(() -> count(inside) == 2);
        row(inside, 0).findViewById(R.id.checkOut).performClick();
        waitUntil(() -> "Checked Out Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("no", helper("1").getString("inside"));
        // Checking out the first row leaves only the other helper.
        waitUntil(() -> count(inside) == 1);
        assertEquals("Ramesh Kumar", text(row(inside, 0), R.id.vName));
        // The search box suggests the listed helper's number, and picking it searches for him.
        pickSuggestion(outs.getView().findViewById(R.id.searchVehicle), 0);
        waitUntil(() -> count(inside) == 1);
        assertEquals("Ramesh Kumar", text(row(inside, 0), R.id.vName));

        HelperOutActivity out = open(HelperOutActivity.class);
        out.onEnterCard(null);
        card("H2002");
        waitUntil(() -> text(out, R.id.staffname).equals("Ramesh Kumar"));
        out.onCheckOut(null);
        confirm();
        // optString gives "" for a missing field, so the wait keeps polling instead of failing
        // with an exception.
        waitUntil(() -> "no".equals(helper("2").optString("inside")));
    }

    @Test
    public void appointThenDeleteHelper() throws Exception {
        signInGuard();
        // residentId "2" selects a resident whose appointed list is expected to start empty.
        GlobalMethods.saveValueInSharedPreferences(context, "residentId", "2");
        AppointHelperActivity screen = open(AppointHelperActivity.class);
        waitUntil(() -> screen.findViewById(R.id.nomemberf).getVisibility() == View.VISIBLE);
        screen.addhelper(null);
        // Cancel in the add dialog leads, in this flow, to entering a card.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel).performClick();
        card("H2001");
        // dialogText stays null until the confirmation dialog with the helper's name appears.
        waitUntil(() -> dialogText(R.id.fmname) != null);
        assertEquals("Kamla Devi", dialogText(R.id.fmname));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
        waitUntil(() -> screen.fmemberlist.size() == 1);
        RecyclerView list = screen.findViewById(R.id.recyclerViewFamily);
        // The row shows the name and the type on two lines.
        assertEquals("Kamla Devi\nMaid", text(row(list, 0), R.id.helpername));
        // Two appointments are stored: one that already existed and the new one.
        assertEquals(2, model().getJSONArray("appointments").length());

        row(list, 0).findViewById(R.id.helperdelete).performClick();
        waitUntil(() -> model().getJSONArray("appointments").length() == 1);
        // Deleting removes the appointment and leaves helper 1 with a single flat.
        assertEquals(1, helper("1").getJSONArray("resident_flat").length());
    }

    @Test
    public void refreshOfAnEmptyAppointedListCanBeRepeated() throws Exception {
        signInGuard();
        GlobalMethods.saveValueInSharedPreferences(context, "residentId", "2");
        AppointHelperActivity screen = open(AppointHelperActivity.class);
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swiptorefreshlayout);
        // SwipeRefreshLayout has no public getter for its listener, so the private mListener field
        // is read by reflection to fire a refresh as a swipe would; if the library renames that
        // field, this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The layout is disabled while the reload runs. It must be enabled again even though the
        // list is empty, so that a second refresh can start.
        assertFalse(swipe.isEnabled());
        waitUntil(swipe::isEnabled);
    }

    @Test
    public void renewHelperValidity() throws Exception {
        signInGuard();
        RenewActivity screen = open(RenewActivity.class);
        screen.onClickRenew(null);
        // Renewing before any lookup is refused.
        assertEquals("Helper Detail Not Filled", alert());
        lookUp(screen, "H2003", "onclickManualCard");
        waitUntil(() -> text(screen, R.id.helpernametextview).equals("Sunita Bai"));
        // "5-3-2031" is stored zero-padded and day first, as "05-03-2031".
        type(screen, R.id.renewformValidDatetext, "5-3-2031");
        screen.onClickRenew(null);
        confirm();
        waitUntil(() -> "Done".equals(dialogText(R.id.messagetextview)));
        assertEquals("05-03-2031", helper("3").getString("valid_upto"));
    }

    @Test
    public void recordDoseAndCovidTest() throws Exception {
        signInGuard();
        HelperDoseList doses = open(HelperDoseList.class);
        lookUp(doses, "H2001", "onclickManualCard");
        waitUntil(() -> text(doses, R.id.helpernametextview).equals("Kamla Devi"));
        doses.findViewById(R.id.dosefirstcheckbox).performClick();
        // Spinner position 1 is the dose type asserted below.
        select(doses.findViewById(R.id.spinnerdosetype), 1);
        // Months are zero-based as in Calendar, so (2021, 4, 9) is stored as "09-05-2021".
        pickDate(doses.findViewById(R.id.dosefirstdate), 2021, 4, 9);
        type(doses, R.id.firstdoseregnum, "REG-11");
        doses.onsubmit(null);
        waitUntil(doses::isFinishing);
        JSONObject given = helper("1").getJSONObject("vaccine_list");
        assertEquals("COVAXIN", given.getString("first_vaccine_type"));
        assertEquals("09-05-2021", given.getString("first_vaccine_date"));

        HelperCovidTest test = open(HelperCovidTest.class);
        test.onsubmit(null);
        // Submitting before any helper is looked up is refused with a toast.
        assertEquals("Search Helper First ", ShadowToast.getTextOfLatestToast());
        lookUp(test, "H2001", "onclickManualCard");
        waitUntil(() -> text(test, R.id.helpernametextview).equals("Kamla Devi"));
        test.findViewById(R.id.codidtestcheckbox).performClick();
        // (2021, 5, 1) is stored as "01-06-2021".
        pickDate(test.findViewById(R.id.codidtestdate), 2021, 5, 1);
        test.onsubmit(null);
        waitUntil(test::isFinishing);
        assertEquals("01-06-2021", helper("1").getString("test_date"));
    }

    @Test
    public void helperSecondDoseIsNotSentWithoutTheFirst() throws Exception {
        signInGuard();
        HelperDoseList doses = open(HelperDoseList.class);
        lookUp(doses, "H2001", "onclickManualCard");
        waitUntil(() -> text(doses, R.id.helpernametextview).equals("Kamla Devi"));
        doses.findViewById(R.id.dosesecondcheckbox).performClick();
        select(doses.findViewById(R.id.spinnerseconddosetype), 1);
        pickDate(doses.findViewById(R.id.dateseletedsecond), 2021, 5, 5);
        type(doses, R.id.dosesecondreg, "REG-12");
        doses.onsubmit(null);
        // A second dose without the first is refused. settle then lets any stray request finish,
        // and the record must still hold no vaccine fields.
        assertEquals("Select Dose ", ShadowToast.getTextOfLatestToast());
        AppLauncher.settle();
        assertEquals(0, helper("1").getJSONObject("vaccine_list").length());
    }

    @Test
    public void doseTypeOfTheHelperBeforeIsNotTakenOver() throws Exception {
        signInGuard();
        HelperDoseList doses = open(HelperDoseList.class);
        lookUp(doses, "H2002", "onclickManualCard");
        waitUntil(() -> text(doses, R.id.helpernametextview).equals("Ramesh Kumar"));
        // The type chosen state from the first helper must not carry over to the second.
        lookUp(doses, "H2001", "onclickManualCard");
        waitUntil(() -> text(doses, R.id.helpernametextview).equals("Kamla Devi"));
        doses.findViewById(R.id.dosefirstcheckbox).performClick();
        pickDate(doses.findViewById(R.id.dosefirstdate), 2021, 4, 9);
        type(doses, R.id.firstdoseregnum, "REG-11");
        doses.onsubmit(null);
        // With no dose type picked for this helper, the submit is refused.
        assertEquals("Select Dose Type", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gateOutAfterAFailedLookupIsRefused() throws Exception {
        signInGuard();
        HelperGateOutActivity out = open(HelperGateOutActivity.class);
        lookUp(out, "H2002", "onclickManualCard");
        waitUntil(() -> text(out, R.id.helpernametextview).equals("Ramesh Kumar"));
        // A failed lookup must drop the helper found before it.
        lookUp(out, "H0000", "onclickManualCard");
        waitUntil(() -> "Helper Not Found".equals(alert()));
        out.onGateOut(null);
        // Gate-out then has no helper and is refused.
        assertEquals("Helper Detail Not Filled", alert());
    }

    @Test
    public void gateInShowsTheNormalButtonAgainAfterAForcedHelper() throws Exception {
        signInGuard();
        HelperGateInActivity gate = open(HelperGateInActivity.class);
        lookUp(gate, "H2003", "onclickManualCard");
        waitUntil(() -> text(gate, R.id.helpernametextview).equals("Sunita Bai"));
        lookUp(gate, "H2002", "onclickManualCard");
        waitUntil(() -> text(gate, R.id.helpernametextview).equals("Ramesh Kumar"));
        // After a forced helper, a normal helper shows the normal check-in button again.
        assertEquals(View.VISIBLE, gate.findViewById(R.id.checkinButton).getVisibility());
    }

    @Test
    public void helperCheckInWithoutAConnectionSaysSo() throws Exception {
        signInGuard();
        HelperInActivity in = open(HelperInActivity.class);
        in.onEnterCard(null);
        card("H2001");
        waitUntil(() -> text(in, R.id.staffname).equals("Kamla Devi"));
        // With the backend unreachable, the confirmed check-in must end in the "sorry" alert.
        backendDown();
        in.onCheckIn(null);
        confirm();
        waitUntil(() -> "sorry".equals(alert()));
    }

    @Test
    public void checkOutAfterAFailedLookupIsRefused() throws Exception {
        signInGuard();
        HelperOutActivity out = open(HelperOutActivity.class);
        out.onEnterCard(null);
        card("H2002");
        waitUntil(() -> text(out, R.id.staffname).equals("Ramesh Kumar"));
        out.onEnterCard(null);
        card("H0000");
        waitUntil(() -> "Helper Not Found".equals(alert()));
        out.onCheckOut(null);
        confirm();
        // The failed lookup cleared the earlier helper, so check-out is refused after confirming.
        assertEquals("Please Scan or Enter Card Number", alert());
    }

    @Test
    public void covidTestAfterAFailedLookupIsRefused() throws Exception {
        signInGuard();
        HelperCovidTest test = open(HelperCovidTest.class);
        lookUp(test, "H2001", "onclickManualCard");
        waitUntil(() -> text(test, R.id.helpernametextview).equals("Kamla Devi"));
        lookUp(test, "H0000", "onclickManualCard");
        waitUntil(() -> "Helper Not Found".equals(alert()));
        test.findViewById(R.id.codidtestcheckbox).performClick();
        pickDate(test.findViewById(R.id.codidtestdate), 2021, 5, 1);
        test.onsubmit(null);
        // A test date cannot be recorded once the lookup has failed.
        assertEquals("Search Helper First ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helperListShowsASearchedHelperAfterAnEmptyList() throws Exception {
        signInGuard();
        AllHelperList list = open(AllHelperList.class);
        RecyclerView rows = list.findViewById(R.id.recycleViewAll);
        waitUntil(() -> count(rows) == 1);
        // The list is emptied first, to check a later search after the empty state.
        row(rows, 0).findViewById(R.id.checkOut).performClick();
        waitUntil(() -> list.findViewById(R.id.nomemberf).getVisibility() == View.VISIBLE);
        HelperGateInActivity gate = open(HelperGateInActivity.class);
        lookUp(gate, "H2002", "onclickManualCard");
        waitUntil(() -> text(gate, R.id.helpernametextview).equals("Ramesh Kumar"));
        // The gate-in elsewhere gives the list a helper to find again.
        gate.onGateCheckIn(null);
        confirm();
        waitUntil(() -> "Done".equals(dialogText(R.id.messagetextview)));
        pickSuggestion(list.findViewById(R.id.searchVehicle), 0);
        waitUntil(() -> count(rows) == 1);
        // The list must become visible again, not only hold a row.
        assertEquals(View.VISIBLE, rows.getVisibility());
    }

    /** Picks a suggestion of the search box, as a tap in its drop-down would. */
    static void pickSuggestion(AppCompatAutoCompleteTextView search, int position) {
        // The ListView serves only as the parent passed to the listener. It carries the search
        // box's adapter, so a listener that reads parent.getItemAtPosition(position) gets the
        // suggestion; the position doubles as the id and the clicked view is null.
        ListView dropDown = new ListView(search.getContext());
        dropDown.setAdapter(search.getAdapter());
        search.getOnItemClickListener().onItemClick(dropDown, null, position, position);
    }

    /** The screen's flat list shows just the one flat. */
    private static void assertOnlyFlat(Activity screen, String flat) {
        RecyclerView flats = screen.findViewById(R.id.recyclerviewflat);
        assertEquals(1, count(flats));
        assertEquals(flat, text(row(flats, 0), R.id.flatname));
    }

    /**
     * Reads the stored helper record by helper_id, as it stands after the screens' calls.
     */
    private static JSONObject helper(String id) {
        return stored("helpers", "helper_id", id);
    }
}
