package in.shopview.smartsavanaguard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.fragments.AllVisitorListFragment;

/** The guard's visitor lists: checking visitors in to flats and out of the tower. */
public class VisitorHubTest extends VisitorTestBase {

    @Before
    public void signIn() throws Exception {
        signInGuard();
    }

    private static String alert() {
        android.app.AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest == null ? "" : String.valueOf(shadowOf(latest).getMessage());
    }

    @Test
    public void checkInWaitsForTheResidentThenForcesIn() throws Exception {
        VisitorListMainActivity hub = open(VisitorListMainActivity.class);
        Fragment all = hub.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AllVisitorListFragment).findFirst().get();
        RecyclerView list = all.getView().findViewById(R.id.recycleViewAll);
        waitUntil(() -> count(list) == 2);
        row(list, 0).findViewById(R.id.checkIn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView flat = dialog.findViewById(R.id.flat);

        flat.setText("C-999");
        dialog.findViewById(R.id.addmoreflat).performClick();
        waitUntil(() -> "Flat Vacant or does not Exist".equals(alert()));

        flat.setText("B-201");
        dialog.findViewById(R.id.addmoreflat).performClick();
        waitUntil(() -> stored("visitor_checkins", "flat_no", "B-201").optString("visitor_id").equals("1"));
        pass(32);
        waitUntil(() -> "Notification Fail".equals(alert()));
        ViewGroup rows = dialog.findViewById(R.id.rootview);
        View forceIn = rows.getChildAt(rows.getChildCount() - 2).findViewById(R.id.forcein);
        assertTrue(forceIn.isShown());
        forceIn.performClick();
        waitUntil(() -> stored("visitor_checkins", "flat_no", "B-201").optString("approval_status").equals("1"));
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
        waitUntil(() -> !stored("visitor_checkins", "history_id", "1").optString("check_out").isEmpty());

        VisitorListForCheckOut again = open(VisitorListForCheckOut.class);
        waitUntil(() -> again.findViewById(R.id.nomemberf).isShown());
    }

    @Test
    public void guardListFiltersByType() throws Exception {
        VisitorListForGuardActivity guard = open(VisitorListForGuardActivity.class);
        RecyclerView list = guard.findViewById(R.id.recycleViewAll);
        waitUntil(() -> count(list) == 2);
        guard.findViewById(R.id.vendorchip).performClick();
        waitUntil(() -> count(list) == 1 && shown(guard).contains("Suresh Pal"));
    }

    @Test
    public void checkInTimerShowsTheResidentsDenial() throws Exception {
        VisitorCheckInTimer timer = open(VisitorCheckInTimer.class, new Intent(context, VisitorCheckInTimer.class)
                .putExtra("id", "2").putExtra("flatno", "B-201").putExtra("towername", "Main Gate"));
        pass(6);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message).equals("Not expecting any delivery"));
        assertEquals("done!", text(timer.getWindow().getDecorView(), R.id.timmer));
    }
}
