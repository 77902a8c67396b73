/*
 * Robolectric tests for the guard's staff screens: registering a staff member, checking staff in
 * and out at the gate by card, and the staff list with its in and out buttons and card search.
 * Each test signs in, fills forms or looks up cards through the base helpers, confirms the dialogs
 * and then waits on the screen's text, button states or alerts. Stored staff records read through
 * staff() show the effect on the backend. Two seeded staff, ids 1 and 2, are used throughout:
 * Mohan Lal starts outside and Geeta Rani starts inside.
 */
package in.shopview.smartsavanaguard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import in.shopview.smartsavanaguard.AppTestBase;
import in.shopview.smartsavanaguard.MainActivity;
import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

/**
 * Staff registration, staff in and out at the gate, the staff list.
 */
public class StaffTest extends AppTestBase {

    @Test
    public void registerStaffPendingApproval() throws Exception {
        signInGuard();
        StaffRegistrationActivity form = open(StaffRegistrationActivity.class);
        // Submitting an empty form must stop at the first check, the name.
        form.onRegSubmits(null);
        assertEquals("Please enter name", alert());
        type(form, R.id.userNames, "Pooja Sharma");
        // Choosing sweeper is stored as staff type "2".
        form.findViewById(R.id.sweeper).performClick();
        type(form, R.id.userPhonetxts, "9833000009");
        form.findViewById(R.id.femaleicon).performClick();
        type(form, R.id.userLocaAddresstxts, "Sector 2");
        // The "no" choice is stored as police_verify "no".
        form.findViewById(R.id.noicon).performClick();
        form.onRegSubmits(null);
        waitUntil(() -> "Successful \n Wait for Approval".equals(dialogText(R.id.message)));
        // The two seeded staff take ids 1 and 2, so the new record gets id 3.
        JSONObject added = staff("3");
        assertEquals("Pooja Sharma", added.getString("staff_name"));
        assertEquals("2", added.getString("staff_type"));
        assertEquals("Pending", added.getString("status"));
        assertEquals("no", added.getString("police_verify"));
    }

    @Test
    public void registerStaffSendsNothingLeftFromAnEarlierForm() throws Exception {
        signInGuard();
        // A staff-type id left in preferences stands for a value from an earlier form.
        GlobalMethods.saveValueInSharedPreferences(context, "staffotherid", "4");
        StaffRegistrationActivity form = open(StaffRegistrationActivity.class);
        form.onImageUploads(null);
        form.onOpenCamera(null);
        shadowOf(form).receiveResult(started(form), Activity.RESULT_OK, photo());
        // The returned photo is added to the form's image list asynchronously.
        waitUntil(() -> form.imageList.size() == 1);
        form.onImageUploads(null);
        form.onOpenCamera(null);
        // A cancelled second capture adds nothing, so the list keeps one image.
        shadowOf(form).receiveResult(started(form), Activity.RESULT_CANCELED, null);
        // The test waits until every progress dialog has closed before counting the images.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        assertEquals(1, form.imageList.size());

        type(form, R.id.userNames, "Pooja Sharma");
        type(form, R.id.userPhonetxts, "9833000009");
        form.findViewById(R.id.femaleicon).performClick();
        type(form, R.id.userLocaAddresstxts, "Sector 2");
        form.findViewById(R.id.noicon).performClick();
        form.onRegSubmits(null);
        // No staff type was picked on this form, so the stored id must not count and the type
        // check fails.
        assertEquals("Please Select Staff Type", alert());
    }

    @Test
    public void staffInThenStaffOut() throws Exception {
        signInGuard();
        Intent tile = new Intent(context, StaffIn.class).putExtra("typein", "Staff");
        StaffIn in = open(StaffIn.class, tile);
        // The card number is entered and looked up through the screen's onEnterCard handler.
        lookUp(in, "S3001", "onEnterCard");
        waitUntil(() -> text(in, R.id.helpernametextview).equals("Mohan Lal"));
        in.onCheckIn(null);
        // Check-in asks for confirmation, and the screen finishes once it succeeds.
        confirm();
        waitUntil(in::isFinishing);
        assertEquals("yes", staff("1").getString("inside"));

        StaffOut out = open(StaffOut.class, new Intent(context, StaffOut.class).putExtra("typein", "Staff"));
        // The card's QR form finds the same staff member as the plain card number.
        lookUp(out, "SQR3001", "onEnterCard");
        waitUntil(() -> text(out, R.id.helpernametextview).equals("Mohan Lal"));
        out.onCheckOut(null);
        confirm();
        waitUntil(out::isFinishing);
        // After check-out the screen returns to the main screen.
        assertEquals(MainActivity.class.getName(), nextClass(out));
        assertEquals("no", staff("1").getString("inside"));
    }

    @Test
    public void staffCardErrorsAndStaffAlreadyIn() throws Exception {
        signInGuard();
        StaffIn in = open(StaffIn.class, new Intent(context, StaffIn.class).putExtra("typein", "Staff"));
        // With an empty card field the lookup is refused before any request.
        in.onEnterCard(null);
        assertEquals("Enter Card Number", alert());
        lookUp(in, "S0000", "onEnterCard");
        waitUntil(() -> "Staff Not Found".equals(alert()));
        lookUp(in, "S3002", "onEnterCard");
        waitUntil(() -> text(in, R.id.helpernametextview).equals("Geeta Rani"));
        // Geeta is already inside, so the force check-in button is shown.
        assertEquals(View.VISIBLE, in.findViewById(R.id.checkinButtonForce).getVisibility());
        in.onCheckIn(null);
        confirm();
        // A normal check-in of staff already inside is refused.
        waitUntil(() -> "Staff Already In".equals(alert()));

        StaffOut out = open(StaffOut.class, new Intent(context, StaffOut.class).putExtra("typein", "Staff"));
        lookUp(out, "S3001", "onEnterCard");
        waitUntil(() -> text(out, R.id.helpernametextview).equals("Mohan Lal"));
        out.onCheckOut(null);
        confirm();
        // Mohan is outside, so check-out is refused.
        waitUntil(() -> "Staff Not In".equals(alert()));
    }

    @Test
    public void staffInLookupShowsOnlyTheButtonsOfTheStaffFound() throws Exception {
        signInGuard();
        StaffIn in = open(StaffIn.class, new Intent(context, StaffIn.class).putExtra("typein", "Staff"));
        lookUp(in, "S3002", "onEnterCard");
        waitUntil(() -> text(in, R.id.helpernametextview).equals("Geeta Rani"));
        lookUp(in, "S0000", "onEnterCard");
        waitUntil(() -> "Staff Not Found".equals(alert()));
        // An unknown card after a found one must hide the force button that was left from Geeta.
        assertEquals(View.GONE, in.findViewById(R.id.checkinButtonForce).getVisibility());
        in.onCheckIn(null);
        // With no staff found, check-in asks for details instead of checking anyone in.
        assertEquals("Enter Details", alert());
        lookUp(in, "S3001", "onEnterCard");
        waitUntil(() -> text(in, R.id.helpernametextview).equals("Mohan Lal"));
        assertEquals(View.VISIBLE, in.findViewById(R.id.checkinButton).getVisibility());
        // Mohan is outside, so only the normal check-in button shows.
        assertEquals(View.GONE, in.findViewById(R.id.checkinButtonForce).getVisibility());
    }

    @Test
    public void staffListChecksInAndSearchesByCard() throws Exception {
        signInGuard();
        AllStaffList list = open(AllStaffList.class);
        RecyclerView rows = list.findViewById(R.id.recycleViewAll);
        waitUntil(() -> count(rows) == 2);
        View mohan = row(rows, 0);
        // Mohan starts outside, so his check-out button is disabled.
        assertFalse(mohan.findViewById(R.id.checkOut).isEnabled());
        mohan.findViewById(R.id.checkIn).performClick();
        // The temperature dialog needs a reading picked before OK.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.hightemp).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
        // The list reloads after check-in, so the test waits for rows again before reading the
        // button.
        waitUntil(() -> count(rows) > 0 && row(rows, 0).findViewById(R.id.checkOut).isEnabled());
        assertEquals("High", staff("1").getString("temperature"));

        list.entercardmanuak(null);
        card("S3002");
        waitUntil(() -> count(rows) == 1);
        View geeta = row(rows, 0);
        // The row shows the name, two spaces and then the id.
        assertEquals("Geeta Rani  ID =2", text(geeta, R.id.vName));
        geeta.findViewById(R.id.checkOut).performClick();
        waitUntil(() -> staff("2").getString("inside").equals("no"));
        // Checking out from the search result brings back the full list of two.
        waitUntil(() -> count(rows) == 2);
    }

    @Test
    public void staffListShowsACardFoundAfterAnUnknownCard() throws Exception {
        signInGuard();
        AllStaffList list = open(AllStaffList.class);
        RecyclerView rows = list.findViewById(R.id.recycleViewAll);
        waitUntil(() -> count(rows) == 2);
        list.entercardmanuak(null);
        card("S9999");
        // An unknown card shows the no-member notice.
        waitUntil(() -> list.findViewById(R.id.nomemberf).getVisibility() == View.VISIBLE);
        list.entercardmanuak(null);
        card("S3002");
        waitUntil(() -> count(rows) == 1);
        // A later card that is found must show the list again, not leave it hidden by the earlier
        // miss.
        assertEquals(View.VISIBLE, rows.getVisibility());
    }

    /**
     * Reads the stored staff record with the given id.
     */
    private static JSONObject staff(String id) {
        return stored("staff", "staff_id", id);
    }
}
