package in.shopview.smartsavanaguard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import in.shopview.smartsavanaguard.AppTestBase;
import in.shopview.smartsavanaguard.MainActivity;
import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.fragments.AllHelperListFragment;
import in.shopview.smartsavanaguard.fragments.HelperListForOutFragment;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

/**
 * Jobs 20 and 22 to 25, 28 and 30 to 34: helpers' registration, appointment, renewal, gate in and
 * out, lists, hub and health records.
 */
public class HelpersTest extends AppTestBase {

    @Test
    public void registerHelperWithOtherTypePhotoAndDocumentThenFindByCard() throws Exception {
        signInGuard();
        RegistrationFormActivity form = open(RegistrationFormActivity.class);
        form.onRegSubmit(null);
        assertEquals("Please Enter Name", alert());
        type(form, R.id.userName, "Lakshmi");
        type(form, R.id.cardnumber, "H9001");
        type(form, R.id.userPhonetxt, "9822000009");
        form.findViewById(R.id.helpertypeothericon).performClick();
        android.app.Dialog chooser = shownDialogWith(R.id.recyclerviewoptions);
        RecyclerView types = chooser.findViewById(R.id.recyclerviewoptions);
        waitUntil(() -> types.getAdapter().getItemCount() == 4);
        row(types, 2).findViewById(R.id.chiptitle).performClick();
        chooser.findViewById(R.id.okcontin).performClick();
        form.findViewById(R.id.femaleicon).performClick();
        type(form, R.id.userLocaAddresstxt, "Sector 8");
        ((CheckBox) form.findViewById(R.id.copyAddrescheckbox)).setChecked(true);
        form.findViewById(R.id.yesicon).performClick();

        form.profilePhotoMain(null);
        Intent pick = started(form);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(form.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg()));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitUntil(() -> form.profile_imageid != null);
        form.onImageUpload(null);
        form.onOpenCamera(null);
        Intent camera = started(form);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", bitmap()));
        waitUntil(() -> form.imageList.size() == 1);

        form.onRegSubmit(null);
        waitUntil(form::isFinishing);
        assertEquals("Successful \n Wait for Approval", ShadowToast.getTextOfLatestToast());
        JSONObject added = helper("4");
        assertEquals("3", added.getString("helper_type"));
        assertEquals("Pending", added.getString("status"));
        assertEquals("Sector 8", added.getString("permanent_address"));
        assertTrue(added.getString("profile_image").startsWith("https://"));
        assertEquals(1, added.getJSONArray("document_image").length());

        HelperGateInActivity gate = open(HelperGateInActivity.class);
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
        assertEquals(View.VISIBLE, in.findViewById(R.id.checkinButtonForce).getVisibility());
        in.onGateCheckInFoce(null);
        waitUntil(() -> "Done".equals(dialogText()));
        assertEquals("yes", helper("1").getString("inside"));

        HelperGateOutActivity out = open(HelperGateOutActivity.class);
        lookUp(out, "HQR2001", "onclickManualCard");
        waitUntil(() -> text(out, R.id.helpernametextview).equals("Kamla Devi"));
        out.onGateOut(null);
        confirm();
        waitUntil(() -> "Done".equals(dialogText()));
        assertEquals("no", helper("1").getString("inside"));
    }

    @Test
    public void expiredCardIsForcedInAndHelperAlreadyInIsRefused() throws Exception {
        signInGuard();
        HelperGateInActivity gate = open(HelperGateInActivity.class);
        gate.onclickManualCard(null);
        assertEquals("Enter Card Number", alert());
        lookUp(gate, "H0000", "onclickManualCard");
        waitUntil(() -> "Helper Not Found".equals(alert()));

        lookUp(gate, "H2003", "onclickManualCard");
        waitUntil(() -> text(gate, R.id.helpernametextview).equals("Sunita Bai"));
        assertEquals(View.GONE, gate.findViewById(R.id.checkinButton).getVisibility());
        gate.onGateCheckInFoce(null);
        waitUntil(() -> "Done".equals(dialogText()));
        assertEquals("yes", helper("3").getString("inside"));

        HelperGateInActivity again = open(HelperGateInActivity.class);
        lookUp(again, "H2002", "onclickManualCard");
        waitUntil(() -> text(again, R.id.helpernametextview).equals("Ramesh Kumar"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.dosefirsticon).getVisibility());
        again.onGateCheckIn(null);
        confirm();
        waitUntil(() -> "Helper Already In".equals(dialogText()));
    }

    @Test
    public void helperListChecksInByCardAndChecksOut() throws Exception {
        signInGuard();
        AllHelperList list = open(AllHelperList.class);
        RecyclerView rows = list.findViewById(R.id.recycleViewAll);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Ramesh Kumar", ((TextView) row(rows, 0).findViewById(R.id.vName)).getText().toString());
        pickSuggestion(list.findViewById(R.id.searchVehicle), 0);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);

        list.onclickManual(null);
        assertEquals("Enter Card Number", alert());
        type(list, R.id.edittextcardnumber, "H2002");
        list.onclickManual(null);
        Intent manual = started(list);
        assertEquals("H2002", manual.getStringExtra("strincardid"));
        HelperCheckInActivity checkIn = open(HelperCheckInActivity.class, manual);
        waitUntil(() -> text(checkIn, R.id.helpernametextview).equals("Ramesh Kumar"));
        checkIn.onCheckIn(null);
        waitUntil(() -> "Done".equals(dialogText()));
        assertEquals("yes", helper("2").getString("checked_in"));

        row(rows, 0).findViewById(R.id.checkOut).performClick();
        waitUntil(() -> list.findViewById(R.id.nomemberf).getVisibility() == View.VISIBLE);
        assertEquals("no", helper("2").getString("inside"));
    }

    @Test
    public void helpersHubGatesInChecksInAndOut() throws Exception {
        signInGuard();
        HelperListMainActivity hub = open(HelperListMainActivity.class);
        AllHelperListFragment all = fragment(hub, AllHelperListFragment.class);
        RecyclerView helpers = all.getView().findViewById(R.id.recycleViewAll);
        waitUntil(() -> helpers.getAdapter().getItemCount() == 3);
        all.getView().findViewById(R.id.btnsearchbyentercard).performClick();
        AlertDialog card = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) card.findViewById(R.id.cardnumberstaff)).setText("HQR2001");
        card.findViewById(R.id.okButton).performClick();
        waitUntil(() -> helpers.getAdapter().getItemCount() == 1);
        all.getView().findViewById(R.id.addhelpernew).performClick();
        assertEquals(HelperInActivity.class.getName(), started(hub).getComponent().getClassName());

        HelperInActivity in = open(HelperInActivity.class);
        in.onEnterCard(null);
        AlertDialog enter = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) enter.findViewById(R.id.cardnumberstaff)).setText("H2001");
        enter.findViewById(R.id.okButton).performClick();
        waitUntil(() -> text(in, R.id.staffname).equals("Kamla Devi"));
        in.onCheckIn(null);
        confirm();
        waitUntil(() -> MainActivity.class.getName().equals(nextClass(in)));
        assertEquals("yes", helper("1").getString("inside"));

        row(helpers, 0).findViewById(R.id.checkIn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.normaltemp).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
        waitUntil(() -> "Checked In Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("yes", helper("1").getString("checked_in"));

        HelperListForOutFragment outs = fragment(hub, HelperListForOutFragment.class);
        RecyclerView inside = outs.getView().findViewById(R.id.recycleViewAll);
        outs.helperlist.clear();
        outs.guestListingSetDataa();
        waitUntil(() -> inside.getAdapter().getItemCount() == 2);
        row(inside, 0).findViewById(R.id.checkOut).performClick();
        waitUntil(() -> "Checked Out Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("no", helper("1").getString("inside"));

        HelperOutActivity out = open(HelperOutActivity.class);
        out.onEnterCard(null);
        AlertDialog outCard = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) outCard.findViewById(R.id.cardnumberstaff)).setText("H2002");
        outCard.findViewById(R.id.okButton).performClick();
        waitUntil(() -> text(out, R.id.staffname).equals("Ramesh Kumar"));
        out.onCheckOut(null);
        confirm();
        waitUntil(backend(() -> "no".equals(helper("2").optString("inside"))));
    }

    @Test
    public void appointThenDeleteHelper() throws Exception {
        signInGuard();
        GlobalMethods.saveValueInSharedPreferences(context, "residentId", "2");
        AppointHelperActivity screen = open(AppointHelperActivity.class);
        waitUntil(() -> screen.findViewById(R.id.nomemberf).getVisibility() == View.VISIBLE);
        screen.addhelper(null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel).performClick();
        AlertDialog card = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) card.findViewById(R.id.cardnumberstaff)).setText("H2001");
        card.findViewById(R.id.okButton).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.fmname) != null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Kamla Devi", ((TextView) confirm.findViewById(R.id.fmname)).getText().toString());
        confirm.findViewById(R.id.ok).performClick();
        waitUntil(() -> screen.fmemberlist.size() == 1);
        RecyclerView list = screen.findViewById(R.id.recyclerViewFamily);
        assertEquals("Kamla Devi\nMaid", ((TextView) row(list, 0).findViewById(R.id.helpername)).getText().toString());
        assertEquals(2, model().getJSONArray("appointments").length());

        row(list, 0).findViewById(R.id.helperdelete).performClick();
        waitUntil(backend(() -> model().getJSONArray("appointments").length() == 1));
        assertEquals(1, helper("1").getJSONArray("resident_flat").length());
    }

    @Test
    public void renewHelperValidity() throws Exception {
        signInGuard();
        RenewActivity screen = open(RenewActivity.class);
        screen.onClickRenew(null);
        assertEquals("Helper Detail Not Filled", alert());
        lookUp(screen, "H2003", "onclickManualCard");
        waitUntil(() -> text(screen, R.id.helpernametextview).equals("Sunita Bai"));
        ((EditText) screen.findViewById(R.id.renewformValidDatetext)).setText("5-3-2031");
        screen.onClickRenew(null);
        confirm();
        waitUntil(() -> "Done".equals(dialogText()));
        assertEquals("05-03-2031", helper("3").getString("valid_upto"));
    }

    @Test
    public void recordDoseAndCovidTest() throws Exception {
        signInGuard();
        HelperDoseList doses = open(HelperDoseList.class);
        lookUp(doses, "H2001", "onclickManualCard");
        waitUntil(() -> text(doses, R.id.helpernametextview).equals("Kamla Devi"));
        doses.findViewById(R.id.dosefirstcheckbox).performClick();
        Spinner type = doses.findViewById(R.id.spinnerdosetype);
        type.setSelection(1);
        type.getOnItemSelectedListener().onItemSelected(type, null, 1, 1);
        pickDate(doses.findViewById(R.id.dosefirstdate), 2021, 4, 9);
        type(doses, R.id.firstdoseregnum, "REG-11");
        doses.onsubmit(null);
        waitUntil(doses::isFinishing);
        JSONObject given = helper("1").getJSONObject("vaccine_list");
        assertEquals("COVAXIN", given.getString("first_vaccine_type"));
        assertEquals("09-05-2021", given.getString("first_vaccine_date"));

        HelperCovidTest test = open(HelperCovidTest.class);
        test.onsubmit(null);
        assertEquals("Search Helper First ", ShadowToast.getTextOfLatestToast());
        lookUp(test, "H2001", "onclickManualCard");
        waitUntil(() -> text(test, R.id.helpernametextview).equals("Kamla Devi"));
        test.findViewById(R.id.codidtestcheckbox).performClick();
        pickDate(test.findViewById(R.id.codidtestdate), 2021, 5, 1);
        test.onsubmit(null);
        waitUntil(test::isFinishing);
        assertEquals("01-06-2021", helper("1").getString("test_date"));
    }

    /** A check on the backend's model, for waitUntil. */
    interface Check {
        boolean holds() throws Exception;
    }

    static BooleanSupplier backend(Check check) {
        return () -> {
            try {
                return check.holds();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
    }

    static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types the card number into the screen's card field and runs its search handler. */
    static void lookUp(Activity screen, String card, String handler) throws Exception {
        type(screen, R.id.edittextcardnumber, card);
        screen.getClass().getMethod(handler, View.class).invoke(screen, (View) null);
    }

    /** The message of the last plain alert shown, or null. */
    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The text of the last done / not-registered dialog shown, or null. */
    static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.messagetextview);
        return message == null ? null : message.getText().toString();
    }

    /** Taps "yes" in the last confirmation dialog. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yes).performClick();
    }

    /** The last dialog shown that holds the view (a wait dialog may have come after it). */
    static android.app.Dialog shownDialogWith(int id) {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        throw new AssertionError("no dialog shows " + id);
    }

    static String nextClass(Activity screen) {
        Intent next = started(screen);
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    /** Picks a suggestion of the search box, as a tap in its drop-down would. */
    static void pickSuggestion(AppCompatAutoCompleteTextView search, int position) {
        ListView dropDown = new ListView(search.getContext());
        dropDown.setAdapter(search.getAdapter());
        search.getOnItemClickListener().onItemClick(dropDown, null, position, position);
    }

    static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static Bitmap bitmap() {
        return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    }

    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static <T extends Fragment> T fragment(HelperListMainActivity hub, Class<T> type) {
        for (Fragment fragment : hub.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static JSONObject helper(String id) throws Exception {
        return row(model().getJSONArray("helpers"), "helper_id", id);
    }

    static JSONObject row(JSONArray rows, String key, String id) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(id)) return rows.getJSONObject(i);
        }
        throw new AssertionError("no " + key + " " + id);
    }
}
