package in.shopview.smartsavanaguard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.shopview.smartsavanaguard.R;

/** Visitors coming in at the gate and going out again. */
public class VisitorEntryTest extends VisitorTestBase {

    @Before
    public void signIn() throws Exception {
        signInGuard();
    }

    private VisitorInMainScreen visitorIn(String type) {
        return open(VisitorInMainScreen.class, new Intent(context, VisitorInMainScreen.class).putExtra("typee", type));
    }

    @Test
    public void guestInWithPhotoAndPassIsFoundAndSentOut() throws Exception {
        VisitorInMainScreen in = visitorIn("Guest");
        takeFacePhoto(in);
        waitUntil(() -> "Image Uploaded Sucessfully".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) in.findViewById(R.id.scannedCode)).setText("GP5001");
        in.findViewById(R.id.goPassClick).performClick();
        waitUntil(() -> text(in.getWindow().getDecorView(), R.id.guestNameEditText).equals("Karan Singh"));
        in.findViewById(R.id.guestsubmitbutton).performClick();
        waitUntil(in::isFinishing);
        assertEquals(VistorinOptionScreen.class.getName(), started(in).getComponent().getClassName());
        JSONObject visitor = stored("visitors", "gate_pass", "GP5001");
        assertEquals("Karan Singh", visitor.getString("visitor_name"));
        assertEquals("HR26KS1111", visitor.getString("vehicle_number"));
        assertTrue(visitor.getString("visitor_image").startsWith("https://"));

        VisitorOutMain out = open(VisitorOutMain.class, new Intent(context, VisitorOutMain.class).putExtra("type", "Guest Out"));
        ((TextView) out.findViewById(R.id.guestContactEditText)).setText("9833000004");
        out.searchMobile(null);
        waitUntil(() -> out.visiterlist.size() == 1);
        assertTrue(shown(out).contains("Karan Singh"));
        row(out.recyclerView, 0).findViewById(R.id.outVistor).performClick();
        waitUntil(() -> stored("visitors", "gate_pass", "GP5001").optString("status").equals("out"));
    }

    @Test
    public void vendorInCreatesVendorPass() throws Exception {
        VisitorInMainScreen in = visitorIn("Vendor");
        takeFacePhoto(in);
        waitUntil(() -> "Image Uploaded Sucessfully".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) in.findViewById(R.id.venderContactNo)).setText("9844000001");
        ((TextView) in.findViewById(R.id.venderNameEditText)).setText("Ajay Kumar");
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
        list.addNewVisitor(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent next = started(list);
        assertEquals(GuestDetail.class.getName(), next.getComponent().getClassName());
        GuestDetail detail = open(GuestDetail.class, next);
        shadowOf(detail).receiveResult(started(detail), Activity.RESULT_OK, photo());
        ((TextView) detail.findViewById(R.id.guestContactEditText)).setText("9833000003");
        detail.findViewById(R.id.fetch).performClick();
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.guestNameEditText).equals("Neha Kapoor"));
        detail.onSumit(null);
        waitUntil(detail::isFinishing);
        JSONObject visitor = stored("visitors", "visitor_mobile", "9833000003");
        assertEquals("in", visitor.getString("status"));
        assertEquals("Noida", visitor.getString("visitor_address"));
        assertTrue(visitor.getString("visitor_image").startsWith("https://"));
    }

    @Test
    public void vendorPassOutFindsTheVendorAndSendsHimOut() throws Exception {
        VenderPassList pass = open(VenderPassList.class);
        ((TextView) pass.findViewById(R.id.venderContactEditText)).setText("9833000002");
        pass.searchMobile(null);
        waitUntil(() -> text(pass.getWindow().getDecorView(), R.id.venderNameEditText).equals("Suresh Pal"));
        assertEquals("Amazon", text(pass.getWindow().getDecorView(), R.id.venderDetailEditText));
        pass.VenderOut(null);
        waitUntil(pass::isFinishing);
        assertEquals("out", stored("visitors", "visitor_id", "2").getString("status"));
    }

    @Test
    public void guestWithoutMobileIsRefused() throws Exception {
        VisitorInMainScreen in = visitorIn("Guest");
        in.findViewById(R.id.guestsubmitbutton).performClick();
        assertEquals("Enter Number ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(3, model().getJSONArray("visitors").length());
    }
}
