/*
 * Exercises the guard's visitor list screens: checking a visitor in to a flat with the resident's
 * approval, checking out of the tower, reloading after a failed load, filtering by type, and the
 * countdown for a resident's answer. Lists are read through count and row on their RecyclerViews
 * after waitUntil, because each screen loads from the backend asynchronously. Dialogs are reached
 * with ShadowDialog.getLatestDialog right after the click that opens them, so no other dialog may
 * open in between.
 */
package in.shopview.smartsavanaguard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.fragments.AllVisitorListFragment;
import in.shopview.smartsavanaguard.server.Backend;

/** The guard's visitor lists: checking visitors in to flats and out of the tower. */
public class VisitorHubTest extends VisitorTestBase {

    @Test
    public void checkInWaitsForTheResidentThenForcesIn() throws Exception {
        VisitorListMainActivity hub = open(VisitorListMainActivity.class);
        // The list sits in a fragment of the hub activity, so its view is found through the
        // fragment.
        AllVisitorListFragment all = fragment(hub, AllVisitorListFragment.class);
        RecyclerView list = all.getView().findViewById(R.id.recycleViewAll);
        waitUntil(() -> count(list) == 2);
        row(list, 0).findViewById(R.id.checkIn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView flat = dialog.findViewById(R.id.flat);

        // The backend answers an unknown flat with an alert, and no check-in is stored for it.
        flat.setText("C-999");
        dialog.findViewById(R.id.addmoreflat).performClick();
        waitUntil(() -> "Flat Vacant or does not Exist".equals(alert()));

        flat.setText("B-201");
        dialog.findViewById(R.id.addmoreflat).performClick();
        waitUntil(() -> stored("visitor_checkins", "flat_no", "B-201").optString("visitor_id").equals("1"));
        // Running the clock 32 seconds lets the wait for the resident time out. The notification
        // failure alert then appears and the force-in control is shown.
        pass(32);
        waitUntil(() -> "Notification Fail".equals(alert()));
        ViewGroup rows = dialog.findViewById(R.id.rootview);
        // The force-in control is taken from the second-to-last child of rootview, the row the
        // added flat is expected to occupy.
        View forceIn = rows.getChildAt(rows.getChildCount() - 2).findViewById(R.id.forcein);
        assertTrue(forceIn.isShown());
        forceIn.performClick();
        waitUntil(() -> stored("visitor_checkins", "flat_no", "B-201").optString("approval_status").equals("1"));
        // Forcing the visitor in records the guard as the approver.
        assertEquals("Guard", stored("visitor_checkins", "flat_no", "B-201").getString("approval_by"));
    }

    @Test
    public void towerCheckOutEmptiesTheList() throws Exception {
        VisitorListForCheckOut tower = open(VisitorListForCheckOut.class);
        RecyclerView list = tower.findViewById(R.id.recycleViewAll);
        waitUntil(() -> count(list) == 1);
        assertTrue(shown(tower).contains("Rohan Mehta"));
        row(list, 0).findViewById(R.id.checkOut).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.checkout).performClick();
        // Checking out sets check_out on check-in record 1. The list then empties, and a freshly
        // opened screen shows the no-members view.
        waitUntil(() -> !stored("visitor_checkins", "history_id", "1").optString("check_out").isEmpty());
        waitUntil(() -> count(list) == 0);

        VisitorListForCheckOut again = open(VisitorListForCheckOut.class);
        waitUntil(() -> again.findViewById(R.id.nomemberf).isShown());
    }

    @Test
    public void towerListShowsTheRowsOfARefreshAfterAFailedLoad() throws Exception {
        // With the backend down, the first load fails and the empty view shows. Backend.startFresh
        // brings the backend back before the refresh runs.
        backendDown();
        VisitorListForCheckOut tower = open(VisitorListForCheckOut.class);
        waitUntil(() -> tower.findViewById(R.id.nomemberf).isShown());
        Backend.startFresh();
        SwipeRefreshLayout refresh = tower.findViewById(R.id.swiptorefreshlayout);
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener. The test
        // reads it by reflection and calls it directly, as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        RecyclerView list = tower.findViewById(R.id.recycleViewAll);
        // Both the row count and the list's visibility are checked, because after the failed load
        // the list must be shown again, not just filled.
        waitUntil(() -> count(list) == 1 && list.isShown());
    }

    @Test
    public void guardListFiltersByType() throws Exception {
        VisitorListForGuardActivity guard = open(VisitorListForGuardActivity.class);
        RecyclerView list = guard.findViewById(R.id.recycleViewAll);
        waitUntil(() -> count(list) == 2);
        // The vendor chip narrows the two listed visitors to the single vendor.
        guard.findViewById(R.id.vendorchip).performClick();
        waitUntil(() -> count(list) == 1 && shown(guard).contains("Suresh Pal"));

        // A search keeps the chosen type: both visitors' numbers match, only the vendor is listed.
        type(guard, R.id.searchVehicle, "98330");
        guard.findViewById(R.id.buttonsearch).performClick();
        // Waiting for any row and then asserting exactly one catches a search that drops the
        // chosen type and lists both visitors.
        waitUntil(() -> count(list) > 0);
        assertEquals(1, count(list));
    }

    @Test
    public void checkInTimerShowsTheResidentsDenial() throws Exception {
        // The timer runs for check-in id 2 at flat B-201. Six seconds on the clock let the
        // resident's denial arrive and the countdown read "done!".
        VisitorCheckInTimer timer = open(VisitorCheckInTimer.class, new Intent(context, VisitorCheckInTimer.class)
                .putExtra("id", "2").putExtra("flatno", "B-201").putExtra("towername", "Main Gate"));
        pass(6);
        waitUntil(() -> "Not expecting any delivery".equals(dialogText(R.id.message)));
        assertEquals("done!", text(timer, R.id.timmer));
    }
}
