/*
 * Tests the vehicle screens: sending a visitor's vehicle out, searching by parking number and
 * updating a visitor's vehicle number, repeating the refresh of an empty search, picking a vehicle
 * to see its visitor, and tagging a vehicle pass. Matches for a typed vehicle number appear in a
 * dialog with its own RecyclerView, found through shownDialogWith. A scan is simulated by saving
 * ScannedQRData and then delivering an empty result, so the save must come before receiveResult.
 * answered is called mid-test so the next step sees the loaded data.
 */
package in.shopview.smartsavanaguard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

/** Visitors' vehicles: sending one out, parking, number updates and pass tags. */
public class VisitorVehicleTest extends VisitorTestBase {

    @Test
    public void vehicleOutSendsTheTappedVehicleOut() throws Exception {
        VehicleOutActivity out = open(VehicleOutActivity.class);
        RecyclerView list = out.findViewById(R.id.recycleViewAll);
        waitUntil(() -> count(list) == 2);
        assertTrue(shown(out).contains("DL8CAB1234"));
        // Tapping the card selects the vehicle. onVehicleOut then sends out the selected vehicle,
        // visitor 1, and the list drops to one row.
        row(list, 0).findViewById(R.id.maincard).performClick();
        row(list, 0);
        out.onVehicleOut(null);
        waitUntil(() -> stored("visitors", "visitor_id", "1").optString("status").equals("out"));
        waitUntil(() -> count(list) == 1);
    }

    @Test
    public void checkVehicleListsResidentAndVisitorAndUpdatesTheVisitorsNumber() throws Exception {
        CheckVehicleActivity check = open(CheckVehicleActivity.class);
        // Searching P-1 lists a resident's vehicle and a visitor's vehicle. Row 1 is the
        // visitor's, and its number is the one updated.
        type(check, R.id.vechnosearch, "P-1");
        check.searchBtn(null);
        RecyclerView list = check.findViewById(R.id.recycleViewAll);
        waitUntil(() -> count(list) == 2);
        assertTrue(shown(check).contains("Vikram Rao"));
        assertTrue(shown(check).contains("DL8CAB1234"));

        // An emptied number is refused, so the stored one is not overwritten.
        row(list, 1).findViewById(R.id.updatenum).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        ((TextView) update.findViewById(R.id.vehiclenumbertoupdate)).setText("");
        update.findViewById(R.id.update).performClick();
        assertEquals("Enter in corrent format ZZ00ZZ0000 ", alert());

        row(list, 1).findViewById(R.id.updatenum).performClick();
        update = ShadowDialog.getLatestDialog();
        ((TextView) update.findViewById(R.id.vehiclenumbertoupdate)).setText("DL8CAB9999");
        ((TextView) update.findViewById(R.id.parkingnumber)).setText("P-20");
        update.findViewById(R.id.update).performClick();
        // The update asks for confirmation. After confirm, visitor 1 holds both the new number and
        // parking number P-20.
        confirm();
        waitUntil(() -> stored("visitors", "visitor_id", "1").optString("vehicle_number").equals("DL8CAB9999"));
        assertEquals("P-20", stored("visitors", "visitor_id", "1").getString("parking_number"));
    }

    @Test
    public void checkVehicleRefreshOfAnEmptySearchCanBeRepeated() throws Exception {
        CheckVehicleActivity check = open(CheckVehicleActivity.class);
        // A search with no match leaves the list empty. Refreshing disables the swipe while it
        // loads and must enable it again when the load ends, so the refresh can be repeated.
        type(check, R.id.vechnosearch, "ZZ-0000");
        check.searchBtn(null);
        SwipeRefreshLayout swipe = check.findViewById(R.id.swiptorefreshlayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertFalse(swipe.isEnabled());
        waitUntil(swipe::isEnabled);
    }

    @Test
    public void parkingDetailsPicksTheTypedVehicleAndCallsItsVisitor() throws Exception {
        ParkingDetailsActivity parking = open(ParkingDetailsActivity.class);
        // The screen's opening load is waited out before typing, so the typed search does not race
        // it.
        answered();
        type(parking, R.id.vehicleNumber, "DL8C");
        // Typing the partial number DL8C opens a dialog of matches that holds one vehicle.
        waitUntil(() -> count(shownDialogWith(R.id.recyclerView).findViewById(R.id.recyclerView)) == 1);
        row(shownDialogWith(R.id.recyclerView).findViewById(R.id.recyclerView), 0).findViewById(R.id.selectSociety).performClick();
        assertEquals("Rohan Mehta", text(parking, R.id.visitorName));
        // The location is the flat and the tower joined with a slash.
        assertEquals("A-102/Main Gate", text(parking, R.id.visitLocation));
        parking.onScanCodeClick(null);
        Intent scan = started(parking);
        assertEquals(ScanQrScreen.class.getName(), scan.getComponent().getClassName());
        GlobalMethods.saveValueInSharedPreferences(context, "ScannedQRData", "GP5001");
        shadowOf(parking).receiveResult(scan, Activity.RESULT_OK, null);
        assertEquals("GP5001", text(parking, R.id.scannedCode));
        parking.onCall(null);
        // Calling dials the visitor's mobile through a tel: intent.
        assertEquals("tel:9833000001", started(parking).getData().toString());
    }

    @Test
    public void vehicleTagSavesThePassWithThePickedVehicleAndRemovesItWhenScannedAgain() throws Exception {
        VisitorVehicleCheckScreen tag = scanPass("TAG-9");
        // A pass with no tag yet offers ADD VISITOR.
        assertEquals("ADD VISITOR", text(tag, R.id.update));
        // Typing 9833, which is part of a mobile number, lists both vehicles. Choosing the first
        // ties the pass to DL8CAB1234.
        type(tag, R.id.vehicleNumber, "9833");
        waitUntil(() -> shownDialogWith(R.id.recyclerView) != null);
        RecyclerView vehicles = shownDialogWith(R.id.recyclerView).findViewById(R.id.recyclerView);
        assertEquals(2, count(vehicles));
        row(vehicles, 0).findViewById(R.id.selectSociety).performClick();
        assertEquals("Rohan Mehta", text(tag, R.id.visitorName));
        tag.onUpdate(null);
        // The stored tag gains a tag_id once it is saved and loses it when the second scan deletes
        // it.
        waitUntil(() -> stored("vehicle_tags", "pass_id", "TAG-9").has("tag_id"));
        JSONObject saved = stored("vehicle_tags", "pass_id", "TAG-9");
        assertEquals("DL8CAB1234", saved.getString("vehicle_number"));
        assertEquals("A-102/Main Gate", saved.getString("location"));

        VisitorVehicleCheckScreen again = scanPass("TAG-9");
        // Scanning a pass that is already tagged shows it as in use and turns the button into
        // DELETE VISITOR.
        assertEquals("Pass currently in use!", text(again, R.id.passStatus));
        assertEquals("DELETE VISITOR", text(again, R.id.update));
        again.onUpdate(null);
        waitUntil(() -> !stored("vehicle_tags", "pass_id", "TAG-9").has("tag_id"));
    }

    @Test
    public void freePassScannedAfterATaggedOneIsAdded() throws Exception {
        // Tags TAG-9 right after scanning it, with nothing chosen, so that it is in use for the
        // next scan.
        scanPass("TAG-9").onUpdate(null);
        waitUntil(() -> stored("vehicle_tags", "pass_id", "TAG-9").has("tag_id"));
        VisitorVehicleCheckScreen tag = scanPass("TAG-9");
        assertEquals("DELETE VISITOR", text(tag, R.id.update));
        // Scanning a free pass on the same screen must reset the button to ADD VISITOR and clear
        // the status text left by the tagged pass.
        tag.onScanCodeClick(null);
        GlobalMethods.saveValueInSharedPreferences(context, "ScannedQRData", "TAG-8");
        shadowOf(tag).receiveResult(started(tag), Activity.RESULT_OK, null);
        answered();
        assertEquals("ADD VISITOR", text(tag, R.id.update));
        assertEquals("", text(tag, R.id.passStatus));
        tag.onUpdate(null);
        waitUntil(() -> stored("vehicle_tags", "pass_id", "TAG-8").has("tag_id"));
        // Adding TAG-8 leaves TAG-9's tag in place.
        assertTrue(stored("vehicle_tags", "pass_id", "TAG-9").has("tag_id"));
    }

    /** Opens the tag screen and scans the pass, letting its lookups answer. */
    private VisitorVehicleCheckScreen scanPass(String pass) throws Exception {
        // Each call opens a new screen, so only the backend carries state over from an earlier
        // scan.
        VisitorVehicleCheckScreen tag = open(VisitorVehicleCheckScreen.class);
        tag.onScanCodeClick(null);
        GlobalMethods.saveValueInSharedPreferences(context, "ScannedQRData", pass);
        shadowOf(tag).receiveResult(started(tag), Activity.RESULT_OK, null);
        answered();
        return tag;
    }
}
