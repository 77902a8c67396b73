/*
 * Drives the guard's day report and tower-entry screens and checks that their counters and rows
 * move by exactly the entries a test adds. Each test signs in, opens a screen and records what it
 * shows. It then adds one guest who enters and leaves, one vendor who enters and one helper
 * gate-in through direct HTTP calls, and triggers a fresh search or chip tap. The shared helpers
 * build those entries in the request shape the backend expects and fail the test on any answer
 * whose status is not "200".
 */
package in.shopview.smartsavanaguard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import in.shopview.smartsavanaguard.AppTestBase;
import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.server.AppLauncher;

/**
 * The day report and the tower's entries, after a guest, a vendor and a helper came in.
 */
public class GuardsReportTest extends AppTestBase {

    @Test
    public void dayReportCountsTheShiftsEntries() throws Exception {
        signInGuard();
        DayReport screen = open(DayReport.class);
        // A search with no date chosen is refused with an alert; the shift is only checked once a
        // date is picked.
        screen.searchGo(null);
        assertEquals("Select Date", alert());

        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // Before 06:00 the running shift began the day before, so the date steps back one day; at
        // 03:00 on the 10th the report is asked for the 9th, with shift position 2.
        if (hour < 6) now.add(Calendar.DATE, -1);
        pickDate(screen.findViewById(R.id.dateseletedstart), now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        screen.searchGo(null);
        assertEquals("Select Shift", alert());

        // Position 1 covers hours 6 to 17 and position 2 the rest, matching the date rule above;
        // at 14:00 position 1 is chosen.
        select(screen.findViewById(R.id.sponnershift), hour >= 6 && hour < 18 ? 1 : 2);
        screen.searchGo(null);
        waitUntil(() -> screen.findViewById(R.id.iddata).getVisibility() == View.VISIBLE);
        // The baseline is read after the first result shows, so entries already stored don't break
        // the deltas checked below.
        int[] before = totals(screen);
        addEntries();
        screen.searchGo(null);
        // Waiting on guest-in alone shows the reload has landed. Guest out, vendor in and helper
        // in must each gain one, and vendor out stays the same because the vendor never left.
        waitUntil(() -> totals(screen)[0] == before[0] + 1);
        int[] after = totals(screen);
        assertEquals(before[1] + 1, after[1]);
        assertEquals(before[2] + 1, after[2]);
        assertEquals(before[3], after[3]);
        assertEquals(before[4] + 1, after[4]);
    }

    @Test
    public void towerEntriesOfTheLastWeekByType() throws Exception {
        signInGuard();
        AllEntryForTowerGuard screen = open(AllEntryForTowerGuard.class);
        RecyclerView list = screen.findViewById(R.id.recycleViewAll);
        // The total chip's "Total " prefix marks the first load as finished before the baseline
        // row count is taken.
        waitUntil(() -> text(screen, R.id.staffchip).startsWith("Total "));
        int before = count(list);
        addEntries();
        screen.findViewById(R.id.allchipp).performClick();
        // Four calls add three entries, because the guest's pass-out is not counted as another
        // entry; a baseline of 5 must read "Total 8".
        waitUntil(() -> text(screen, R.id.staffchip).equals("Total " + (before + 3)));

        screen.findViewById(R.id.helperchip).performClick();
        // The helper chip replaces the rows with helper entries, and the first of them is checked
        // by name.
        waitUntil(() -> count(list) > 0);
        assertEquals("Kamla Devi", text(row(list, 0), R.id.vName));
    }

    @Test
    public void aChipTappedWhileAnotherLoadRunsGetsItsOwnEntries() throws Exception {
        signInGuard();
        addEntries();
        AllEntryForTowerGuard screen = open(AllEntryForTowerGuard.class);
        RecyclerView list = screen.findViewById(R.id.recycleViewAll);
        // The vendor chip is tapped before the helper load answers. The list must end with vendor
        // rows, not the helper's, and no dialog may be left showing once every call has settled.
        screen.findViewById(R.id.helperchip).performClick();
        screen.findViewById(R.id.vendorchip).performClick();
        waitUntil(() -> count(list) > 0);
        AppLauncher.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals("Kamla Devi", text(row(list, 0), R.id.vName));
    }

    /** Guest in, guest out, vendor in, vendor out, helper in as the report shows them. */
    private static int[] totals(DayReport screen) {
        // The array order gives each slot of the result its meaning; parseInt throws on a blank or
        // non-numeric counter, which fails the test.
        int[] ids = {R.id.totalinguest, R.id.totaloutguest, R.id.totalinvendor, R.id.totaloutvendor, R.id.totalinhelper};
        int[] out = new int[ids.length];
        for (int i = 0; i < ids.length; i++) out[i] = Integer.parseInt(text(screen, ids[i]));
        return out;
    }

    /** A guest who came and left, a vendor still in and a helper at the gate, as the gate screens leave them. */
    private static void addEntries() throws Exception {
        JSONObject guest = post("society-visitor", "CREATE_VISITOR_PASS", new JSONObject().put("visitor_type", "Guest")
                .put("visitor_name", "Anil Gupta").put("visitor_mobile", "9700000001").put("flat_no", "A-101"));
        // The pass-out names the guest by the visitor_id the create call returned under
        // data.success.
        post("society-visitor", "VISITOR_PASS_OUT", new JSONObject().put("visitor_id",
                guest.getJSONObject("data").getJSONObject("success").getString("visitor_id")));
        post("society-visitor", "CREATE_VISITOR_PASS", new JSONObject().put("visitor_type", "Vendor")
                .put("visitor_name", "Fresh Milk").put("visitor_mobile", "9700000002").put("flat_no", "B-201"));
        post("society-helper", "HELPER_GATE_IN", new JSONObject().put("helper_id", "1").put("guard_id", "1"));
    }

    /**
     * Posts one backend call as the JSON body {"mod": mod, "data_arr": data} to the named endpoint
     * and returns the parsed answer. Any status other than "200" fails the test with the whole
     * answer as the message, so callers can read data without checking the status themselves.
     */
    static JSONObject post(String endpoint, String mod, JSONObject data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/sapi/v3/" + endpoint).openConnection();
        c.setRequestMethod("POST");
        // Output must be enabled before getOutputStream is called, or the body cannot be written.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("mod", mod).put("data_arr", data).toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws here on an HTTP error code, so such a failure ends the test
        // with an IOException rather than through the status assertion.
        try (InputStream in = c.getInputStream()) {
            JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(answer.toString(), "200", answer.getString("status"));
            return answer;
        }
    }
}
