/*
 * Drives the visitor entry and exit screens in Robolectric and then checks the records the backend
 * stored. Each test opens an activity, fills fields with type, and either clicks views or calls
 * handlers directly with a null view. It then polls with waitUntil, because the screens answer
 * asynchronously. Camera and scan results are handed back with receiveResult on the shadow of the
 * activity that started them, so the launching call must come first. VisitorTestBase signs the
 * guard in before each test and waits out open progress dialogs after it.
 */
package in.shopview.smartsavanaguard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

/** Visitors coming in at the gate and going out again. */
public class VisitorEntryTest extends VisitorTestBase {

    /**
     * Builds the entry screen with the visitor kind under the extra key "typee". The guest tests
     * and the vendor test fill different field ids afterwards, so this value has to match the
     * fields being typed.
     */
    private VisitorInMainScreen visitorIn(String type) {
        return open(VisitorInMainScreen.class, new Intent(context, VisitorInMainScreen.class).putExtra("typee", type));
    }

    @Test
    public void guestInWithPhotoAndPassIsFoundAndSentOut() throws Exception {
        VisitorInMainScreen in = visitorIn("Guest");
        // The test waits for the upload toast before typing the pass code, so the photo is in
        // place before the form goes on.
        takeFacePhoto(in);
        waitUntil(() -> "Image Uploaded Sucessfully".equals(ShadowToast.getTextOfLatestToast()));
        type(in, R.id.scannedCode, "GP5001");
        // The pass lookup fills the guest's name from the stored pass. Waiting on the name field
        // is how the test knows the lookup has answered.
        in.findViewById(R.id.goPassClick).performClick();
        waitUntil(() -> text(in, R.id.guestNameEditText).equals("Karan Singh"));
        in.findViewById(R.id.guestsubmitbutton).performClick();
        // Submitting finishes the entry screen and starts the option screen, which nextClass
        // reports.
        waitUntil(in::isFinishing);
        assertEquals(VistorinOptionScreen.class.getName(), nextClass(in));
        JSONObject visitor = stored("visitors", "gate_pass", "GP5001");
        assertEquals("Karan Singh", visitor.getString("visitor_name"));
        assertEquals("HR26KS1111", visitor.getString("vehicle_number"));
        // The face photo taken at the start ends up in the record as an https address.
        assertTrue(visitor.getString("visitor_image").startsWith("https://"));
        assertFalse(visitor.getString("entry_start").isEmpty());

        // The exit screen takes its mode from the extra "type". Searching the guest's mobile is
        // then expected to list exactly one visitor.
        VisitorOutMain out = open(VisitorOutMain.class, new Intent(context, VisitorOutMain.class).putExtra("type", "Guest Out"));
        type(out, R.id.guestContactEditText, "9833000004");
        out.searchMobile(null);
        waitUntil(() -> out.visiterlist.size() == 1);
        assertTrue(shown(out).contains("Karan Singh"));
        // Tapping the out control on the first row marks the same stored visitor as out; the wait
        // finds it again by its pass code.
        row(out.recyclerView, 0).findViewById(R.id.outVistor).performClick();
        waitUntil(() -> stored("visitors", "gate_pass", "GP5001").optString("status").equals("out"));
    }

    @Test
    public void guestOutRefusedByTheServerShowsItsMessage() throws Exception {
        VisitorOutMain out = open(VisitorOutMain.class, new Intent(context, VisitorOutMain.class).putExtra("type", "Guest Out"));
        // Submitting with nothing typed still reaches the backend, and the backend's refusal text
        // is what appears as the alert.
        out.onSumit(null);
        waitUntil(() -> "Visitor Not Found".equals(alert()));
    }

    @Test
    public void vendorInCreatesVendorPass() throws Exception {
        VisitorInMainScreen in = visitorIn("Vendor");
        takeFacePhoto(in);
        waitUntil(() -> "Image Uploaded Sucessfully".equals(ShadowToast.getTextOfLatestToast()));
        type(in, R.id.venderContactNo, "9844000001");
        type(in, R.id.venderNameEditText, "Ajay Kumar");
        // The three clicks pick a place, a firm and a purpose. The stored record holds the firm as
        // visitor_desc and the purpose as visitor_purpose.
        in.findViewById(R.id.delhi).performClick();
        in.findViewById(R.id.amazon).performClick();
        in.findViewById(R.id.drop).performClick();
        in.findViewById(R.id.vendorsubmitbtn).performClick();
        waitUntil(in::isFinishing);
        JSONObject vendor = stored("visitors", "visitor_mobile", "9844000001");
        assertEquals("Vendor", vendor.getString("visitor_type"));
        assertEquals("Amazon", vendor.getString("visitor_desc"));
        assertEquals("Drop", vendor.getString("visitor_purpose"));
        assertEquals("in", vendor.getString("status"));
    }

    @Test
    public void guestAddedFromTheVisitorListIsFoundByPhone() throws Exception {
        AllVisitorList list = open(AllVisitorList.class);
        // Adding from the list asks for confirmation first, and GuestDetail is started only after
        // confirm().
        list.addNewVisitor(null);
        confirm();
        Intent next = started(list);
        assertEquals(GuestDetail.class.getName(), next.getComponent().getClassName());
        GuestDetail detail = open(GuestDetail.class, next);
        // GuestDetail's first started intent is answered with the photo, so the image is set
        // before fetch and submit.
        shadowOf(detail).receiveResult(started(detail), Activity.RESULT_OK, photo());
        type(detail, R.id.guestContactEditText, "9833000003");
        // Fetching by phone fills fields from the visitor stored under that mobile. This includes
        // the address asserted at the end, which the test never types.
        detail.findViewById(R.id.fetch).performClick();
        waitUntil(() -> text(detail, R.id.guestNameEditText).equals("Neha Kapoor"));
        detail.onSumit(null);
        waitUntil(detail::isFinishing);
        JSONObject visitor = stored("visitors", "visitor_mobile", "9833000003");
        assertEquals("in", visitor.getString("status"));
        assertEquals("Noida", visitor.getString("visitor_address"));
        assertTrue(visitor.getString("visitor_image").startsWith("https://"));
    }

    @Test
    public void guestForTheMarketIsSentWithTheMarketAsTower() throws Exception {
        // With location_group_id set to 2, choosing the market option after typing tower 5 stores
        // Market as tower_name. The typed number is not what gets stored.
        GlobalMethods.saveValueInSharedPreferences(context, "location_group_id", "2");
        GuestDetail detail = open(GuestDetail.class);
        type(detail, R.id.guestContactEditText, "9833000009");
        type(detail, R.id.guestNameEditText, "Asha Rao");
        type(detail, R.id.guestAddressEditText, "Noida");
        detail.findViewById(R.id.towert).performClick();
        type(detail, R.id.guestTower, "5");
        detail.findViewById(R.id.towermarket).performClick();
        detail.onSumit(null);
        waitUntil(detail::isFinishing);
        assertEquals("Market", stored("visitors", "visitor_mobile", "9833000009").getString("tower_name"));
    }

    @Test
    public void vendorPassOutFindsTheVendorAndSendsHimOut() throws Exception {
        VenderPassList pass = open(VenderPassList.class);
        type(pass, R.id.venderContactEditText, "9833000002");
        pass.searchMobile(null);
        waitUntil(() -> text(pass, R.id.venderNameEditText).equals("Suresh Pal"));
        assertEquals("Amazon", text(pass, R.id.venderDetailEditText));
        // VenderOut sends out the vendor the search loaded, and that is the record with visitor_id
        // 2.
        pass.VenderOut(null);
        waitUntil(pass::isFinishing);
        assertEquals("out", stored("visitors", "visitor_id", "2").getString("status"));
    }

    @Test
    public void vendorPassOutScanWithoutMatchKeepsNoEarlierVendor() throws Exception {
        VenderPassList pass = open(VenderPassList.class);
        type(pass, R.id.venderContactEditText, "9833000002");
        pass.searchMobile(null);
        waitUntil(() -> text(pass, R.id.venderNameEditText).equals("Suresh Pal"));
        // A scanned code that matches no vendor must leave the out button disabled, even though
        // the earlier search filled the form.
        pass.onScanCodeClick(null);
        GlobalMethods.saveValueInSharedPreferences(context, "ScannedQRData", "VQR0000");
        // The scan result carries no data; the code is read from the ScannedQRData preference, so
        // it is saved before the result is delivered.
        shadowOf(pass).receiveResult(started(pass), Activity.RESULT_OK, null);
        assertFalse(pass.findViewById(R.id.out).isEnabled());
    }

    @Test
    public void vendorFormSendsTheVehicleAndTowerShown() throws Exception {
        GlobalMethods.saveValueInSharedPreferences(context, "location_group_id", "2");
        VendorFormActivity form = open(VendorFormActivity.class);
        type(form, R.id.venderContactNo, "9844000002");
        type(form, R.id.venderNameEditText, "Vikas Rao");
        type(form, R.id.venderAddressEditText, "Delhi");
        type(form, R.id.venderDetailEditText, "Swiggy");
        type(form, R.id.venderPurposeEdittext, "Food");
        // The car icon and then the other icon are clicked, and the later pick is stored as
        // vehicle_type "other".
        form.findViewById(R.id.caricon).performClick();
        form.findViewById(R.id.othericon).performClick();
        form.onVenderDetail(null);
        waitUntil(form::isFinishing);
        JSONObject vendor = stored("visitors", "visitor_mobile", "9844000002");
        assertEquals("other", vendor.getString("vehicle_type"));
        // With location group 2 and no tower chosen, tower_name goes out as an empty string.
        assertEquals("", vendor.getString("tower_name"));
    }

    @Test
    public void guestWithoutMobileIsRefused() throws Exception {
        VisitorInMainScreen in = visitorIn("Guest");
        // An empty mobile is refused before any call is made. The alert is read at once with no
        // wait, and the visitors table still holds its 3 starting rows.
        in.findViewById(R.id.guestsubmitbutton).performClick();
        assertEquals("Enter Number ", alert());
        assertEquals(3, model().getJSONArray("visitors").length());
    }
}
