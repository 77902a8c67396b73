/*
 * Exercises the guard's society screens: broadcasts, vehicle sticker issue, important numbers,
 * utility contacts, the member directory with its contact import and chat, and complaints. Each
 * test signs in, opens a screen and acts on its views or dialogs. It then checks either what the
 * screen shows or the record the backend stored, read through model() and stored(). PhoneContacts
 * is registered under the contacts authority, so the member screen's lookups and inserts land in
 * its static numbers list, which the tests read back.
 */
package in.shopview.smartsavanaguard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import in.shopview.smartsavanaguard.AppTestBase;
import in.shopview.smartsavanaguard.MainActivitySupport;
import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.chat.ChatActivity;
import in.shopview.smartsavanaguard.server.AppLauncher;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

/**
 * Broadcast, vehicle stickers, contacts, member directory, complaints.
 */
public class GuardsSocietyTest extends AppTestBase {

    @Test
    public void broadcastBecomesANotificationOfTheTower() throws Exception {
        signInGuard();
        BroadCastActivity screen = open(BroadCastActivity.class);
        // An empty form is refused before any request, and the title is the first field checked.
        screen.submitBroadcast(null);
        assertEquals("Enter Title", alert());
        type(screen, R.id.broadtitle, "Lift service");
        type(screen, R.id.broaddesc, "Lift B stops at 3 PM.");
        screen.submitBroadcast(null);
        // The screen finishing marks a successful send; the newest notification is then the last
        // element of the stored array.
        waitUntil(screen::isFinishing);
        JSONArray notifications = model().getJSONArray("notifications");
        JSONObject sent = notifications.getJSONObject(notifications.length() - 1);
        assertEquals("Lift service", sent.getString("notification_title"));
        // The form has no tower field, so this name must come from the signed-in guard.
        assertEquals("Main Gate", sent.getString("tower_name"));
    }

    @Test
    public void issueAVehicleSticker() throws Exception {
        signInGuard();
        AddedVehicleIssueSticker screen = open(AddedVehicleIssueSticker.class);
        RecyclerView list = screen.findViewById(R.id.recyclerViewvehicle);
        waitUntil(() -> count(list) == 1);
        row(list, 0).findViewById(R.id.issuelayout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // OK with an empty number field shows an alert and sends nothing.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("Enter Number", alert());
        ((EditText) dialog.findViewById(R.id.textedit)).setText("P-100");
        dialog.findViewById(R.id.ok).performClick();
        AppLauncher.settle();
        // After P-100, which the next test shows is refused, the vehicle's tag_status reads "1"
        // and its row stays listed, so the same row can be issued again.
        assertEquals("1", vehicle("1").getString("tag_status"));

        row(list, 0).findViewById(R.id.issuelayout).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) again.findViewById(R.id.textedit)).setText("P-200");
        again.findViewById(R.id.ok).performClick();
        // An accepted number takes the vehicle off the pending list and is stored as the first
        // entry of its tag list.
        waitUntil(() -> count(list) == 0);
        assertEquals("P-200", vehicle("1").getJSONArray("tag_vehicle_list").getJSONObject(0).getString("parking_sticker"));
        // The approved view is expected to list two vehicles.
        screen.onclickApproved(null);
        waitUntil(() -> count(list) == 2);
    }

    @Test
    public void stickerAlreadyIssuedClosesTheWaitAndSaysSo() throws Exception {
        signInGuard();
        AddedVehicleIssueSticker screen = open(AddedVehicleIssueSticker.class);
        RecyclerView list = screen.findViewById(R.id.recyclerViewvehicle);
        waitUntil(() -> count(list) == 1);
        row(list, 0).findViewById(R.id.issuelayout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.textedit)).setText("P-100");
        dialog.findViewById(R.id.ok).performClick();
        // Besides the toast, no progress dialog may still be showing, so the refused call must
        // close its wait.
        waitUntil(() -> "Failed to issue tag".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void importantNumbersListEmergencyAndNamedContacts() throws Exception {
        signInGuard();
        ImpNumber screen = open(ImpNumber.class);
        RecyclerView emergency = screen.findViewById(R.id.recyclerView);
        RecyclerView important = screen.findViewById(R.id.recyclerView2);
        // Both lists load together; once the emergency list has its three rows, the important list
        // must already have two.
        waitUntil(() -> count(emergency) == 3);
        assertEquals(2, count(important));
        row(emergency, 0).findViewById(R.id.call).performClick();
        // peekNextStartedActivity leaves the intent queued, so started() below reads the same dial
        // intent.
        assertEquals(Intent.ACTION_DIAL, shadowOf(screen).peekNextStartedActivity().getAction());
        assertEquals("tel:100", started(screen).getDataString());
    }

    @Test
    public void societyContactsListTheUtilities() throws Exception {
        signInGuard();
        Booking screen = open(Booking.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> count(list) == 2);
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        waitUntil(() -> count(list) == 2);
        assertEquals("Bharat Gas Service", text(row(list, 1), R.id.nameTv));
        // Tapping a contact's number dials that number.
        row(list, 1).findViewById(R.id.contactno).performClick();
        assertEquals("tel:9800000011", started(screen).getDataString());
    }

    @Test
    public void bookingTabsSwitchedBeforeAnAnswerShowOnlyTheLastTabsRows() throws Exception {
        signInGuard();
        Booking screen = open(Booking.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(0).select();
        waitUntil(() -> count(list) == 2);
        AppLauncher.settle();
        assertEquals(2, count(list));
    }

    @Test
    public void memberDirectoryFiltersCallsFamilyAndAddsContacts() throws Exception {
        signInGuard();
        // Registers PhoneContacts for the contacts authority, so the screen's contact lookups and
        // inserts reach it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // numbers is static and lives on between tests, so it is emptied before the count of
        // imported numbers is checked.
        PhoneContacts.numbers.clear();
        MemberListScreeen screen = open(MemberListScreeen.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> count(list) == 3);
        // Lets any remaining calls finish before the filter dialog is used.
        AppLauncher.settle();

        screen.findViewById(R.id.filterIcon).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        View content = filter.getWindow().getDecorView();
        // Measuring and laying out the dialog at 1080x1920 gives its RecyclerView a size, which it
        // needs before it creates any rows for row() to return.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        select(filter.findViewById(R.id.spineerSelectTower), 0);
        RecyclerView professions = filter.findViewById(R.id.recyclerView);
        row(professions, 0).performClick();
        // The first tower and first profession narrow the directory to a single member.
        filter.findViewById(R.id.apply).performClick();
        waitUntil(() -> count(list) == 1);
        assertEquals("Asha Verma", text(row(list, 0), R.id.member_name));

        // Calling a member opens a dialog that lists that member's numbers; its second row is
        // checked by name.
        row(list, 0).findViewById(R.id.call).performClick();
        RecyclerView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.recycleViewmn);
        waitUntil(() -> count(numbers) == 2);
        assertEquals("Rohan Verma", text(row(numbers, 1), R.id.membernamemobile));

        // The import must insert three numbers, including the one checked next.
        screen.addContacts(null);
        waitUntil(() -> PhoneContacts.numbers.size() == 3);
        assertTrue(PhoneContacts.numbers.contains("9811000002"));
    }

    @Test
    public void memberSearchMadeWhileAReloadIsPendingShowsItsResult() throws Exception {
        signInGuard();
        // location_group_id is stored before the screen opens, so every load of this screen runs
        // with that value.
        GlobalMethods.saveValueInSharedPreferences(context, "location_group_id", "2");
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        MemberListScreeen screen = open(MemberListScreeen.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> count(list) == 3);
        // Clearing starts a reload, and the search is issued while that reload may still be
        // pending.
        screen.findViewById(R.id.buttonsearchclear).performClick();
        type(screen, R.id.searchmemberAuto, "Asha");
        screen.findViewById(R.id.buttonsearch).performClick();
        waitUntil(() -> count(list) == 1);
        // After every call settles, the search result must remain: one row and the no-member view
        // hidden, so the reload's later answer must not replace it.
        AppLauncher.settle();
        assertEquals(1, count(list));
        assertEquals("Asha Verma", text(row(list, 0), R.id.member_name));
        assertEquals(View.GONE, screen.findViewById(R.id.nomemberf).getVisibility());
    }

    @Test
    public void chatWithAMemberKeepsTheMessages() throws Exception {
        signInGuard();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        MemberListScreeen members = open(MemberListScreeen.class);
        RecyclerView list = members.findViewById(R.id.recyclerView);
        waitUntil(() -> count(list) == 3);
        row(list, 0).findViewById(R.id.chat).performClick();
        Intent chatIntent = shadowOf(members.getApplication()).getNextStartedActivity();
        // The chat intent names the member by the id "11".
        assertEquals("11", chatIntent.getStringExtra("memberId"));

        ChatActivity chat = open(ChatActivity.class, chatIntent);
        assertTrue(shown(chat).contains("Asha Verma"));
        type(chat, R.id.chatText, "Parcel at the gate");
        chat.onSend(null);
        RecyclerView messages = chat.findViewById(R.id.chatMessages);
        waitUntil(() -> count(messages) == 1);
        // A second ChatActivity opened with the same intent must load the sent message, so
        // messages are kept beyond the first activity.
        ChatActivity again = open(ChatActivity.class, chatIntent);
        RecyclerView kept = again.findViewById(R.id.chatMessages);
        waitUntil(() -> count(kept) == 1);
        assertEquals("Parcel at the gate", text(row(kept, 0), R.id.messageText));
        // The sender shown is the signed-in guard.
        assertEquals("Ravi Kumar", text(row(kept, 0), R.id.messageSender));
    }

    @Test
    public void supportListsTheComplaintsAndCancelsOne() throws Exception {
        signInGuard();
        MainActivitySupport screen = open(MainActivitySupport.class);
        RecyclerView list = screen.findViewById(R.id.recyclerViewComplaint);
        waitUntil(() -> count(list) == 4);
        assertEquals("C-1001", text(row(list, 2), R.id.complainttitle));
        row(list, 2).findViewById(R.id.maincard).performClick();
        // Picks the shown dialog that contains the cancel button.
        Dialog details = shownDialogWith(R.id.cancle);
        details.findViewById(R.id.cancle).performClick();
        // Cancel closes the details dialog at once; the status change is then awaited in the
        // stored data.
        assertFalse(details.isShowing());
        waitUntil(() -> complaint("1").optString("complaint_status").equals("4"));
    }

    /**
     * Reads one stored vehicle record by its vehicle_id.
     */
    private static JSONObject vehicle(String id) {
        return stored("resident_vehicles", "vehicle_id", id);
    }

    /**
     * Reads one stored complaint record by its complaint_id.
     */
    private static JSONObject complaint(String id) {
        return stored("complaints", "complaint_id", id);
    }

    /** The phone's contacts app, as far as the member screens use it: numbers added and looked up. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Shared by every provider instance and every test in the run. Insert appends to it and a
         * lookup reports a number's position in it, so order matters, and a duplicate always
         * reports its first index.
         */
        static final List<String> numbers = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true lets the provider be used once it is set up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, or a single _id column when none is given,
            // so the cursor always has at least one column.
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{"_id"});
            String path = uri.getPath();
            // Only a phone lookup of a number already inserted yields a row; every other query
            // returns an empty cursor.
            if (path.startsWith("/phone_lookup/") && numbers.contains(uri.getLastPathSegment())) {
                Object[] row = new Object[cursor.getColumnCount()];
                // Every column holds the number's 1-based position; with numbers [a, b], a lookup
                // of b gives 2 in each column.
                for (int i = 0; i < row.length; i++) row[i] = numbers.indexOf(uri.getLastPathSegment()) + 1;
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String number = values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER);
            // Only Phone data rows with a non-empty number are recorded; other inserts, such as
            // raw contact or name rows, add nothing.
            if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE))
                    && number != null && !number.isEmpty()) {
                numbers.add(number);
            }
            // The id is size + 1 even when nothing was added; after two stored numbers it is 3.
            return ContentUris.withAppendedId(uri, numbers.size() + 1);
        }

        @Override
        public String getType(Uri uri) {
            // No MIME types are reported, and delete and update change nothing and report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
