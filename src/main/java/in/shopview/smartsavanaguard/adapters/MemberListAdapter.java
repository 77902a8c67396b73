/*
 * Binds member records to cards in a RecyclerView, colouring each card by its status flags and
 * wiring buttons for a full-size photo, in-app chat, a family contacts dialog and WhatsApp voice
 * or video calls. onBindViewHolder reads the row's MemberListModel and shared preferences to
 * decide which buttons are active. The call button's listener copies the row's ids into adapter
 * fields and then opens memberFamilyNumbers, which reads some of them back to build a FAMILY_LIST
 * POST request sent through Volley. The WhatsApp buttons appear only when the member's number maps
 * through the contacts provider to a contact with a WhatsApp raw contact, and a tap finds that
 * contact's call data row by display name.
 */
package in.shopview.smartsavanaguard.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.chat.ChatActivity;
import in.shopview.smartsavanaguard.models.MemberContactModel;
import in.shopview.smartsavanaguard.models.MemberListModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each bind and count reads the list passed to the constructor, so a caller that changes it must
 * notify the adapter for the cards to match.
 */
public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.ViewHolder> {


    private Context mContext;
    private List<MemberListModel> memberList;
    boolean t = false;
    int innnnn;
    /**
     * Refreshed on every bind from the signed-in customer record, and sent as customer_id by
     * memberFamilyNumbers.
     */
    private String customerid;


    /**
     * The call button listeners write these just before calling memberFamilyNumbers, which reads
     * residentid and addressid only from here. The fields are shared by all rows, so they always
     * hold the most recently tapped member, and that write-then-call order must be kept.
     */
    private String societyid, addressid, residentid, addressmain, membernameprim;
    /**
     * Re-read from shared preferences on every bind, so a preference change shows up as cards are
     * rebound.
     */
    private String location_group_id, location_group_id_name;

    public MemberListAdapter(Context mContext, List<MemberListModel> memberList) {
        this.mContext = mContext;
        this.memberList = memberList;
    }

    @Override
    public MemberListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the card itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.memberdetailscard, parent, false);
        return new MemberListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MemberListAdapter.ViewHolder viewHolder, final int i) {


        final MemberListModel memberlist = memberList.get(i);

        viewHolder.membername.setText(memberlist.getName());
        viewHolder.memberaddress.setText(memberlist.getAddress());
        viewHolder.memberwork.setText(memberlist.getWork());

        // Tap-to-retry lets the user tap a photo that failed to load to start the load again.
        viewHolder.memberphoto.setController(
                Fresco.newDraweeControllerBuilder()
                        .setTapToRetryEnabled(true)
                        .setUri(memberlist.getPhoto())
                        .build());
        // Only the exact value "0", in any case, gives a white card; any other value, including an
        // empty string, turns the card red.
        if (memberlist.getCovidstatus().equalsIgnoreCase("0")) {
            viewHolder.mainCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        } else {
            viewHolder.mainCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.md_red_200));
        }
        Log.e("TAG", "f: " + memberlist.getCovidvaccinestatus());
        Log.e("TAG", "s: " + memberlist.getCovidvaccinestatussecond());
        // Each icon shows only for "1". GONE is set explicitly in the other case because holders
        // are recycled and would otherwise keep the previous row's icon.
        if (memberlist.getCovidvaccinestatus().equalsIgnoreCase("1"))
            viewHolder.vaccinicon.setVisibility(View.VISIBLE);
        else
            viewHolder.vaccinicon.setVisibility(View.GONE);

        if (memberlist.getCovidvaccinestatussecond().equalsIgnoreCase("1"))
            viewHolder.vacciniconsecond.setVisibility(View.VISIBLE);
        else
            viewHolder.vacciniconsecond.setVisibility(View.GONE);

        location_group_id_name = GlobalMethods.getFromSharedPreferences(mContext, "location_group_id_name");
        location_group_id = GlobalMethods.getFromSharedPreferences(mContext, "location_group_id");
        // When the location group is "1", the call button is always active; otherwise the row's
        // call option flag decides, with "1" enabling it in a highlight colour and anything else
        // greying it out.
        if (!location_group_id.equalsIgnoreCase("1")) {
            if (memberlist.getCalloption().equalsIgnoreCase("1")) {
                viewHolder.call.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorSparePart));
                viewHolder.call.setClickable(true);
                viewHolder.call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The ids are read at tap time from the row captured at bind time, so they
                        // match the card the user tapped.
                        societyid = memberlist.getSocietyid();
                        addressid = memberlist.getAddresid();
                        residentid = memberlist.getResidentid();
                        String memid = memberlist.getCustomerid();

                        addressmain = memberlist.getAddress();
                        membernameprim = memberlist.getName();

                        String deviceid = memberlist.getDeviceid();
                        String mobile = memberlist.getMobile();

                        memberFamilyNumbers(v, societyid, memid, deviceid, mobile, addressmain, membernameprim);
                    }
                });
            } else {
                // Disabling only stops clicks; the grey colour marks the button as unavailable.
                viewHolder.call.setClickable(false);
                viewHolder.call.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorLightGrey));
            }

        } else {
            // Same tap behaviour as the enabled branch above, but without setting a card colour.
            viewHolder.call.setClickable(true);
            viewHolder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    societyid = memberlist.getSocietyid();
                    addressid = memberlist.getAddresid();
                    residentid = memberlist.getResidentid();
                    String memid = memberlist.getCustomerid();

                    addressmain = memberlist.getAddress();
                    membernameprim = memberlist.getName();

                    String deviceid = memberlist.getDeviceid();
                    String mobile = memberlist.getMobile();

                    memberFamilyNumbers(v, societyid, memid, deviceid, mobile, addressmain, membernameprim);
                }
            });
        }
        // An app status of "1" tints the installed icon and enables chat; any other value tints it
        // dark red and greys the chat button.
        if (memberlist.getAppstatus().equalsIgnoreCase("1")) {
            viewHolder.appinstalledicon.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
            viewHolder.chat.setClickable(true);
            viewHolder.chat.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorMusic));
            viewHolder.chat.setOnClickListener((v) -> {
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("memberId", memberlist.getCustomerid());
                intent.putExtra("memberName", memberlist.getName());
                intent.putExtra("memberImage", memberlist.getPhoto());
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an Activity,
                // as Android requires for non-activity contexts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            });
        } else {
            viewHolder.appinstalledicon.setColorFilter(mContext.getResources().getColor(R.color.md_red_900));
            viewHolder.chat.setClickable(false);
            viewHolder.chat.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorLightGrey));
            // Setting an empty listener replaces any chat listener a recycled holder kept from
            // another row, so tapping here does nothing.
            viewHolder.chat.setOnClickListener((v)->{

            });
        }


        customerid = GlobalMethods.getCustomerField(mContext, User.CUSTOMER_ID);
        Log.e("TAG", "onBindViewHolder: " + memberlist.getChatcount());

        // Opens the member's photo in a dialog using the large image layout, and any failure while
        // building it is only logged.
        viewHolder.memberphoto.setOnClickListener((v)->{
            try {
                View viewlayout = View.inflate(v.getContext(), R.layout.imageviewlarge, null);
                android.app.AlertDialog.Builder builderp = new android.app.AlertDialog.Builder(v.getContext());
                builderp.setView(viewlayout);
                android.app.AlertDialog imageDialog = builderp.create();
                // A transparent window background makes only the image layout visible, without the
                // default dialog frame.
                imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                SimpleDraweeView bitmapPro = (SimpleDraweeView) viewlayout.findViewById(R.id.largeimagess);
                bitmapPro.setImageURI(memberlist.getPhoto());
                imageDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The number is turned into a contact id, or a random int when the number is unknown, and
        // hasWhatsapp then checks that id for a WhatsApp raw contact. A random id rarely matches a
        // real contact, so unknown numbers normally hide both call buttons.
        if (hasWhatsapp(String.valueOf(getContactIDFromNumber(memberlist.getMobile(), mContext))) == null) {
            viewHolder.video.setVisibility(View.GONE);
            viewHolder.voice.setVisibility(View.GONE);
        } else {
            viewHolder.video.setVisibility(View.VISIBLE);
            viewHolder.voice.setVisibility(View.VISIBLE);
        }
        // The call is looked up by the member's display name, not by number, so it only connects
        // when the phone contact's name equals the member name exactly.
        viewHolder.video.setOnClickListener((v) -> {
            try {

                whatsappcallvideo(memberlist.getName());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "Member not using Whatsapp or try again", Toast.LENGTH_SHORT).show();
            }
        });
        viewHolder.voice.setOnClickListener((v) -> {
            try {

                whatsappcall(memberlist.getName());
            } catch (Exception e) {
                Toast.makeText(mContext, "Member not using Whatsapp or try again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });

    }


    @Override
    public int getItemCount() {

        return memberList.size();
    }


    /**
     * Looks up each card's child views once per inflated card, so rebinding a recycled card does
     * not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView membername;
        public TextView memberwork;
        public TextView memberaddress;
        public ImageView vaccinicon;
        public ImageView vacciniconsecond;
        public SimpleDraweeView memberphoto;
        public CardView mainCardView;
        public ImageView appinstalledicon;
        private CardView chat;
        private CardView call;
        private CardView video, voice;


        public ViewHolder(View v) {
            super(v);
            membername = (TextView) v.findViewById(R.id.member_name);
            memberwork = (TextView) v.findViewById(R.id.memberProfession);
            memberaddress = (TextView) v.findViewById(R.id.memberAddress);
            memberphoto = (SimpleDraweeView) v.findViewById(R.id.memeberphoto);
            mainCardView = (CardView) v.findViewById(R.id.mainCardView);
            appinstalledicon = (ImageView) v.findViewById(R.id.appinstalledicon);
            chat = v.findViewById(R.id.chat);
            call = v.findViewById(R.id.call);
            video = v.findViewById(R.id.video);
            voice = v.findViewById(R.id.voice);
            vaccinicon = v.findViewById(R.id.vaccinicon);
            vacciniconsecond = v.findViewById(R.id.vacciniconsecond);
        }
    }

    // Returns the id of the WhatsApp raw contact linked to the given contact id, or null if there is none
    public String hasWhatsapp(String contactNumber) {
        // The projection and selection match rows by contact id and by the WhatsApp account type.
        // Only the first matching row is read.
        String[] projection = {ContactsContract.Contacts._ID};
        String[] selectionArgs = {contactNumber, "com.whatsapp"};

        Cursor cursor = mContext.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, projection,
                ContactsContract.RawContacts.CONTACT_ID + " = ? AND " +
                        ContactsContract.RawContacts.ACCOUNT_TYPE + " IN (?)", selectionArgs, null);

        String contactId = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                contactId = cursor.getString(0);
            }

            cursor.close();
        }

        return contactId;
    }

    // Falls back to a random id when the number is not in the phone's contacts
    public static int getContactIDFromNumber(String contactNumber, Context c) {
        // The number becomes a path segment of the lookup URI, so characters such as spaces or a
        // leading plus are escaped first.
        contactNumber = Uri.encode(contactNumber);
        // This value is returned unchanged when the lookup finds no row.
        int phoneContactID = new Random().nextInt();
        Cursor contactLookupCursor = c.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, contactNumber), new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
        // When several contacts share the number, the loop leaves the id of the last row the
        // provider returned.
        while (contactLookupCursor.moveToNext()) {
            phoneContactID = contactLookupCursor.getInt(contactLookupCursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
        }
        contactLookupCursor.close();
        return phoneContactID;
    }

    public void whatsappcall(String nameget) {

        try {
            // A null projection returns every column of the whole Data table, sorted by display
            // name. Try-with-resources closes the cursor even when an exception ends the scan.
            try (Cursor cur = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, null, null, ContactsContract.Data.DISPLAY_NAME)) {

            int mimeTypeIdx = cur.getColumnIndex(ContactsContract.Data.MIMETYPE);

            while (cur.moveToNext()) {
                Long linkID = cur.getLong(cur.getColumnIndex(BaseColumns._ID));

                String contactName = cur.getString(cur.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                String linkDatetype = cur.getString(mimeTypeIdx);
                // A row matches only on a case-sensitive, exact display name and the WhatsApp
                // voice-call MIME type. Every matching row starts an activity, so two contacts
                // with the same name each launch one.
                if (contactName != null && contactName.equals(nameget) && linkDatetype.equals("vnd.android.cursor.item/vnd.com.whatsapp.voip.call")) {

                    // The data row's own content URI, with its call MIME type, is handed to the
                    // WhatsApp package, which handles that row.
                    String authorityURL = "content://com.android.contacts/data/" + linkID;
                    Intent WAIntent = new Intent();
                    WAIntent.setAction(Intent.ACTION_VIEW);
                    WAIntent.setDataAndType(Uri.parse(authorityURL), "vnd.android.cursor.item/vnd.com.whatsapp.voip.call");
                    WAIntent.setPackage("com.whatsapp");
                    WAIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(WAIntent);

                }
            }
            }
        } catch (Exception e) {
            // Any failure, such as a denied contacts read, is shown to the user as a toast
            // carrying the exception message.
            e.printStackTrace();
            Toast.makeText(mContext, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void whatsappcallvideo(String nameget) {

        try {
            try (Cursor cur = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, null, null, ContactsContract.Data.DISPLAY_NAME)) {

            int mimeTypeIdx = cur.getColumnIndex(ContactsContract.Data.MIMETYPE);

            while (cur.moveToNext()) {
                Long linkID = cur.getLong(cur.getColumnIndex(BaseColumns._ID));

                String contactName = cur.getString(cur.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                String linkDatetype = cur.getString(mimeTypeIdx);
                // Same scan as whatsappcall, but it matches the WhatsApp video-call MIME type
                // instead of the voice-call one.
                if (contactName != null && contactName.equals(nameget) && linkDatetype.equals("vnd.android.cursor.item/vnd.com.whatsapp.video.call")) {

                    String authorityURL = "content://com.android.contacts/data/" + linkID;
                    Intent WAIntent = new Intent();
                    WAIntent.setAction(Intent.ACTION_VIEW);
                    WAIntent.setDataAndType(Uri.parse(authorityURL), "vnd.android.cursor.item/vnd.com.whatsapp.video.call");
                    WAIntent.setPackage("com.whatsapp");
                    WAIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(WAIntent);

                }
            }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows a full-screen dialog that lists the tapped member first, then fills in visible family
     * contacts from the server. The list is shared between the dialog's adapter and the response
     * callback, which appends to it.
     */
    public void memberFamilyNumbers(final View v, final String societyid, final String customerid, final String deviceid, final String mobiles, String address, final String mmname) {

        try {

            View view = View.inflate(v.getContext(), R.layout.membermobilelistdialog, null);
            //creating new alert dialog and setting the view to alertdialog
            AppCompatDialog alertDialog = new AppCompatDialog(v.getContext(), R.style.Theme_AppCompat_NoActionBar);
            alertDialog.setContentView(view);
            List<MemberContactModel> membermobiless = new ArrayList<>();
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycleViewmn);
            TextView close = view.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            final ProgressBar runprogr = (ProgressBar) view.findViewById(R.id.mprogress);
            MemberContactAdapter conAdapter = new MemberContactAdapter(v.getContext(), membermobiless);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(v.getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(conAdapter);

            // The primary member's own name and mobile form the first entry.
            MemberContactModel memberContactModel = new MemberContactModel();
            memberContactModel.setMembermobile(mobiles);
            memberContactModel.setMemberName(mmname);
            // The list was created a few lines above and is still empty, so this entry is always
            // added.
            if (!membermobiless.contains(memberContactModel)) {
                membermobiless.add(memberContactModel);
                conAdapter.notifyDataSetChanged();
            }


            JSONObject jsonobg = new JSONObject();
            JSONObject paramdata = new JSONObject();

            try {

                // The body sent is {"mod":"FAMILY_LIST","data_arr":{society_id, customer_id,
                // resident_id, address_id}}.
                jsonobg.put("mod", "FAMILY_LIST");
                paramdata.put("society_id", societyid);
                // this.customerid is the adapter field filled on bind, not the method's customerid
                // parameter.
                paramdata.put("customer_id", this.customerid);
                paramdata.put("resident_id", residentid);
                paramdata.put("address_id", addressid);
                jsonobg.put("data_arr", paramdata);

                // One queue, kept on the application context, serves every dialog open.
                RequestQueue queue = GlobalMethods.getRequestQueue(mContext);

                // The spinner stays visible until one of the callbacks below hides it.
                runprogr.setVisibility(View.VISIBLE);

                CustomVolleyPostRequest jsonObjectRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://backend.example/sapi/v3/resident-family", jsonobg,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // optString turns a numeric status into text, so both 200 and
                                    // "200" give "200" and pass the check.
                                    String status = response.optString("status");

                                    if (status.equalsIgnoreCase("200")) {

                                        // If "data" or "success" is absent, the null dereference
                                        // is caught below, which also hides the spinner.
                                        JSONArray succarr = response.optJSONObject("data").optJSONArray("success");

                                        runprogr.setVisibility(View.GONE);
                                        for (int i = 0; i < succarr.length(); i++) {

                                            JSONObject jsono = succarr.optJSONObject(i);
                                            MemberContactModel memberContactModel = new MemberContactModel();
                                            memberContactModel.setMemberName(jsono.optString("family_name"));
                                            memberContactModel.setMembermobile(jsono.optString("family_mobile"));

                                            String contactuse = jsono.optString("family_visibility");
                                            Log.e("", "onResponse: " + contactuse);
                                            // Only entries with family_visibility "1" are listed.
                                            // Entries that MemberContactModel.equals treats as
                                            // already present are skipped.
                                            if (contactuse.equals("1")) {
                                                if (!membermobiless.contains(memberContactModel)) {
                                                    membermobiless.add(memberContactModel);
                                                    conAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }

                                    } else {
                                        runprogr.setVisibility(View.GONE);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    runprogr.setVisibility(View.GONE);
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        runprogr.setVisibility(View.GONE);
                        // Every Volley error, timeouts included, shows the same no-connection
                        // dialog.
                        Dialogs.showNoConnectionDialog(mContext);
                    }
                });

                // The request runs in the background, and Volley delivers both callbacks on the
                // main thread, where updating the views is allowed.
                queue.add(jsonObjectRequest);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The dialog opens before the response arrives, with the primary member and the
            // spinner showing, and the family rows appear in place as the callback adds them.
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
