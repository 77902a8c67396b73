/*
 * Shows a guard's list of visitor passes and runs check-in from each card. onBindViewHolder fills
 * a card from a GuestPassListModel and its raw JSON, copies guard, society and tower ids from
 * shared preferences into adapter fields, and sets the card's click listeners. showInputDialog and
 * checkDenyStatus build their server requests from those fields, so they rely on a card having
 * been bound first. In the check-in form each added flat posts VISITOR_CHECK_IN, a 30-second
 * countdown polls VISITOR_DENY_STATUS every fifth second, and a final status request decides which
 * fallback buttons appear; the contact lookups at the end feed the call chooser those buttons
 * open.
 */
package in.shopview.smartsavanaguard.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.GuestPassListModel;
import in.shopview.smartsavanaguard.models.TowrHistryModel;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Binds one card per list entry and builds every dialog and request inline inside listeners. The
 * card, the check-in form and each flat row share state only through captured final locals and the
 * adapter's fields. Every request is a POST whose body is {"mod": action, "data_arr": {...}}, and
 * each reply is judged by its "status" text.
 */
public class GuestPassListAdapter extends RecyclerView.Adapter<GuestPassListAdapter.ViewHolder> {

    /**
     * Used to inflate layouts, build AlertDialogs, show toasts, query the contacts provider and
     * start activities. AlertDialog.show needs a window token, so the context passed in should be
     * an Activity; with an application context, binding would still work but opening any dialog
     * would fail.
     */
    private final Context mContext;

    /**
     * The caller's list itself, not a copy. getItemCount and onBindViewHolder read it live, so a
     * change the caller makes appears only after the caller notifies the adapter, as RecyclerView
     * requires.
     */
    private final List<GuestPassListModel> guestList;
    private final String clicked = "";
    /**
     * Filled from shared preferences in onBindViewHolder, not in the constructor, and read by
     * every request builder below. Until the first bind they are null. In Android's org.json a put
     * with a null value removes the key, so such a field would be left out of the body instead of
     * being sent as null. showInputDialog calls equalsIgnoreCase on location_group_id, so the form
     * relies on a bind having run.
     */
    private String guardid, location_group_id, societyid;
    /**
     * Sent as tower_name in every request, whatever the visitor's own tower is. It is also
     * compared, ignoring case, with the visitor's tower_name to decide whether the flat field is
     * prefilled.
     */
    private String location_group_id_name;
    /**
     * flatnumber receives the prefilled flat, or "" when the towers differ. flatexist becomes
     * "yes" or "no" after each first check-in reply. Both are adapter fields shared by all rows
     * and dialogs, so they hold whatever the latest form or reply wrote.
     */
    private String flatnumber, flatexist = "";

    /**
     * Stores both arguments as given; the context is used later for every dialog, and the list is
     * read on each bind.
     */
    public GuestPassListAdapter(Context mContext, List<GuestPassListModel> list) {
        this.mContext = mContext;
        this.guestList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so the card picks up the RecyclerView's layout params, while
        // attachToRoot is false because RecyclerView adds the view itself and rejects holder views
        // that are already attached.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.visitor_view, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Sends one visitor request whose mod the caller chooses, with a progress message shown
     * meanwhile. The varargs are positional: index 0 is the progress text, 1 the mod, 2 the
     * visitor id, 5 the flat and 7 the temperature, so a caller passes at least eight values or
     * the array access throws and the catch below only logs it. Society, guard and tower come from
     * the bound fields.
     */
    private void checkInOut(String... args) {

        try {

            // Stays on screen until the response or error listener dismisses it.
            ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(args[0]);
            progressDialog.show();

            // Every request in this adapter uses this envelope: an outer object whose "mod" names
            // the server action and whose "data_arr" holds its fields, e.g.
            // {"mod":"VISITOR_CHECK_IN","data_arr":{"society_id":..,"guard_id":..,"visitor_id":..,"tower_name":..,"temperature":"Normal","flat_no":"A-101"}}.
            JSONObject jsonObject = new JSONObject();

            JSONObject dataObject = new JSONObject();

            jsonObject.put("mod", args[1]);

            dataObject.put("society_id", societyid);

            dataObject.put("guard_id", guardid);

            // The visitor id is passed in by the caller rather than read from a model, so the
            // caller decides which visitor this acts on.
            dataObject.put("visitor_id", args[2]);

            dataObject.put("tower_name", location_group_id_name);

            dataObject.put("temperature", args[7]);

            dataObject.put("flat_no", args[5]);
            jsonObject.put("data_arr", dataObject);

            Log.e("TAG", "checkInOut: "+jsonObject );

            RequestQueue requestQueue = GlobalMethods.getRequestQueue(mContext);
            // Volley delivers both listeners on the main thread, which is why they can dismiss
            // dialogs and show toasts directly. All requests in this adapter go to the same
            // address; only the mod field selects the action.
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://visitors.example/sapi/v3/society-visitor", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();
                            Log.e("TAG", "onResponse: "+response );
                            try {

                                // Status is compared as text: optString turns a numeric 200 into
                                // "200", so {"status":200} and {"status":"200"} both count as
                                // success. On success nothing happens beyond dismissing the
                                // progress dialog; the list is not refreshed here.
                                if (response.optString("status").equalsIgnoreCase("200")) {


                                } else {
                                    try {
                                        // The toast reads "error " followed by status_message; a
                                        // missing message leaves just "error ".
                                        Toast.makeText(mContext, "error "+response.optString("status_message"), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error the progress dialog is closed and a short
                    // failure message is shown to the guard.
                    progressDialog.dismiss();
                    Toast.makeText(mContext, "Request failed, please try again", Toast.LENGTH_SHORT).show();
                }
            });

            // Queuing returns at once; the reply arrives later on the main thread, after
            // checkInOut has returned.
            requestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs for each position as cards scroll into view and is where every per-card listener is
     * set. Holders are reused, and each setOnClickListener replaces the listener a previous
     * visitor left, so a recycled card acts on the visitor captured here rather than an earlier
     * one.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        // visitor is final so the click listeners created below can capture it.
        final GuestPassListModel visitor = guestList.get(i);

        viewHolder.vName.setText(visitor.getGuestName());
        viewHolder.vVehicle.setText(visitor.getGuestVehicle());
        viewHolder.vMobile.setText(visitor.getGuestMobile());
        // Hidden on every bind, so cards in this list offer check-in only.
        viewHolder.checkOut.setVisibility(View.GONE);

        // Re-read on each bind into fields shared by all rows. Every bind reads the same keys, so
        // the values in use are those of the most recent bind, which is what the dialogs and
        // requests below send.
        guardid = GlobalMethods.getFromSharedPreferences(mContext, "guard_id");
        location_group_id_name = GlobalMethods.getFromSharedPreferences(mContext, "location_group_id_name");
        location_group_id = GlobalMethods.getFromSharedPreferences(mContext, "location_group_id");
        societyid = GlobalMethods.getFromSharedPreferences(mContext, "societyid");

        // An exception anywhere in this raw-data block is logged and ends the block early, leaving
        // the later text views as the recycled holder last had them; the vehicle icon and the
        // listeners below are still set.
        try {
            // optString yields "" for a missing visitor_image, so the drawee receives an empty URI
            // string instead of a null.
            viewHolder.visitor_image.setImageURI(visitor.getRawData().optString("visitor_image"));
            viewHolder.hostName.setVisibility(View.VISIBLE);
            // hostName is reused to show the gate-in temperature, e.g. "Temperature : Normal". The
            // same text goes into typeOfVisitor, which is then hidden, and the visitor type
            // appears on the chip instead.
            viewHolder.hostName.setText("Temperature : " +visitor.getRawData().optString("gate_in_temperature"));
            viewHolder.addressVisiting.setText(visitor.getRawData().optString("visiting_address"));
            viewHolder.typeOfVisitor.setText("Temperature : " +visitor.getRawData().optString("gate_in_temperature"));
            viewHolder.typeOfVisitornew.setVisibility(View.VISIBLE);
            viewHolder.typeOfVisitor.setVisibility(View.GONE);
            viewHolder.typeOfVisitornew.setText(visitor.getRawData().optString("visitor_type"));


            // Only Guest and Vendor, matched ignoring case so "guest" or "VENDOR" also count, set
            // the chip and top strip colour. Any other type sets no colour here, so those views
            // keep the layout's colour or the colour left by the visitor the holder showed before.
            if (visitor.getRawData().optString("visitor_type").equalsIgnoreCase("Guest")){
                viewHolder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorJewelers)));
                viewHolder.topstrip.setBackgroundColor(mContext.getResources().getColor(R.color.colorJewelers));
            }else if (visitor.getRawData().optString("visitor_type").equalsIgnoreCase("Vendor")){
                viewHolder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorFlorist)));
                viewHolder.topstrip.setBackgroundColor(mContext.getResources().getColor(R.color.colorFlorist));
            }
            // Labels are prefixed to the server's text unchanged: an address such as "Sector 5"
            // shows as "From: Sector 5", and in_time follows "In at: " exactly as sent.
            viewHolder.visitingFrom.setText("From: " + visitor.getRawData().optString("visitor_address"));
            viewHolder.time.setText("In at: " + visitor.getRawData().optString("in_time"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The vehicle type picks the icon ignoring case: "bike" and "Two Wheeler" share the bike
        // image, "car" and "Four Wheeler" share the car image, "cycle" has its own, and any other
        // value, such as "Truck", falls through to ic_comment.
        if (visitor.getGuestVehicletype().equalsIgnoreCase("bike")) {
            viewHolder.imageViewvich.setImageResource(R.drawable.bikee);
        } else if (visitor.getGuestVehicletype().equalsIgnoreCase("car")) {
            viewHolder.imageViewvich.setImageResource(R.drawable.car);
        } else if (visitor.getGuestVehicletype().equalsIgnoreCase("cycle")) {
            viewHolder.imageViewvich.setImageResource(R.drawable.cycle);
        } else if (visitor.getGuestVehicletype().equalsIgnoreCase("Two Wheeler")) {
            viewHolder.imageViewvich.setImageResource(R.drawable.bikee);
        } else if (visitor.getGuestVehicletype().equalsIgnoreCase("Four Wheeler")) {
            viewHolder.imageViewvich.setImageResource(R.drawable.car);
        } else {
            viewHolder.imageViewvich.setImageResource(R.drawable.ic_comment);
        }

        // Opens the check-in form straight away, without the deny-status request that
        // checkDenyStatus makes before opening the same form.
        viewHolder.checkIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewHolder.checkIn.setEnabled(false);
                viewHolder.checkIn.setClickable(false);
                showInputDialog(visitor);

                viewHolder.checkIn.setEnabled(true);
                viewHolder.checkIn.setClickable(true);

            }
        });

        // Shows the visitor's photo enlarged in a dialog of its own; Glide loads the image URL
        // again instead of reusing the card's drawee.
        viewHolder.zoomphoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View prompsView = View.inflate(mContext, R.layout.zoomimagedialoge, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
                alertDialogBuilder.setView(prompsView);
                AlertDialog alertDialog = alertDialogBuilder.create();
                // The transparent window background lets the inflated layout draw its own shape
                // instead of the default dialog frame; it is set on the created dialog, which is
                // why create comes before show.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                alertDialog.show();

                ImageView profileimage = prompsView.findViewById(R.id.profileimage);
                // Glide.with(mContext) ties the load to the context's lifecycle, so the request is
                // dropped if the activity goes away before the image arrives.
                Glide.with(mContext).load(visitor.getRawData().optString("visitor_image")).into(profileimage);
                View ok = prompsView.findViewById(R.id.ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The dialog is captured from the enclosing listener, so this button
                        // closes only the zoom dialog it belongs to.
                        alertDialog.dismiss();
                    }
                });
            }
        });

        // Tapping the card opens a detail dialog with the from and to addresses, the purpose and a
        // list of this visitor's earlier flat visits.
        viewHolder.mainviewn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String from = visitor.getGuestAddress();
                String to = visitor.getRawData().optString("visiting_address");
                // A null address from the model is replaced by placeholder text before display.
                if (from == null) from = "Address";
                if (to == null) to = "Flat";

                View prompsView = View.inflate(mContext, R.layout.dialog_visitordetail, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setView(prompsView);
                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                alertDialog.show();

                final TextView fromaddress = prompsView.findViewById(R.id.fromadddress);
                final RecyclerView historyRecycler = prompsView.findViewById(R.id.recyclerView);
                historyRecycler.setVisibility(View.VISIBLE);
                // The history adapter is attached while its list is still empty and notified after
                // each add, so the list on screen grows as entries pass the filter below.
                final List<TowrHistryModel> listhistry = new ArrayList<>();
                final VisitorTowerHistoryAdapter visitorTowerHistoryAdapter = new VisitorTowerHistoryAdapter(mContext,
                        listhistry);
                historyRecycler.setAdapter(visitorTowerHistoryAdapter);
                historyRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                // Walks the visitor's history array in order. An entry is listed when del_status
                // is not "0" and deny_status is not "1": del_status "1" with deny_status "0" is
                // listed, del_status "0" is skipped, deny_status "1" is skipped, and a missing
                // del_status reads as "" and so is listed.
                for (int i = 0; i < visitor.getGuesthistory().length(); i++) {

                     TowrHistryModel towrHistryModel = new TowrHistryModel();

                    JSONObject jsonObject = visitor.getGuesthistory().optJSONObject(i);

                    // Each listed entry carries only the visited address and the registered
                    // mobile; the other history fields are used for filtering alone.
                    towrHistryModel.setVisitorvisitoingaddress(jsonObject.optString("visiting_address"));
                    towrHistryModel.setVisitoryresidentmobile(jsonObject.optString("reg_mobile"));
                    String denyStatus=jsonObject.optString("deny_status");

                    if (!jsonObject.optString("del_status").equalsIgnoreCase("0") && !denyStatus.equalsIgnoreCase("1")){
                        // Repeats are dropped only as far as TowrHistryModel.equals treats two
                        // entries as the same.
                        if (!listhistry.contains(towrHistryModel)) {
                            listhistry.add(towrHistryModel);
                            visitorTowerHistoryAdapter.notifyDataSetChanged();
                        }

                    }


                }

                final TextView toaddress = prompsView.findViewById(R.id.toaddress);
                final TextView purpose = prompsView.findViewById(R.id.purpose);

                fromaddress.setText(from);
                toaddress.setText(to);
                // Purpose comes from visitor_purpose in the raw data; a missing key shows as blank
                // text.
                purpose.setText(visitor.getRawData().optString("visitor_purpose"));

                MaterialButton ok = prompsView.findViewById(R.id.ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.dismiss();
                    }
                });
            }
        });

        // Dials at once when the call permission is granted; otherwise the dialer opens.
        viewHolder.vMobile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view1) {
                Intent intent = new Intent(GlobalMethods.callAction(mContext));
                // The stored number goes into a tel: URI as it is, e.g. 9876543210 becomes
                // tel:9876543210.
                intent.setData(Uri.parse("tel:" + visitor.getGuestMobile()));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the count follows whatever the caller's list holds when
        // RecyclerView asks.
        return guestList.size();
    }

    /**
     * Opens the check-in form for one visitor: the guard picks a temperature, types a flat and
     * taps add, which creates a status row and starts that flat's server round-trips. Several
     * flats can be added one after another, each row with its own requests, timers and resident
     * data, while the close button is held disabled until a row's outcome is known. Every view
     * lookup uses this inflated layout, so all listeners act on this form only.
     */
    private void showInputDialog(GuestPassListModel visitor) {
        try {
            final View floating_view = View.inflate(mContext, R.layout.dialog_alert_input, null);
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
            alertDialogBuilder.setView(floating_view);
            final AlertDialog alertDialog = alertDialogBuilder.create();

            // Outside taps do not close the form. The dialog is still cancelable, so the back key
            // closes it as well as the close button.
            alertDialog.setCanceledOnTouchOutside(false);

            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            alertDialog.show();

            // Collects every flat row added in this form, in the order the rows were added.
            List<View> requirement_table_list = new ArrayList<>();
            final TextInputEditText towerEditText = floating_view.findViewById(R.id.tower);
            // The tower field is hidden but still filled below. The tower sent with each request
            // is the guard's own location_group_id_name, never this field's text.
            towerEditText.setVisibility(View.GONE);
            final EditText flatedit = floating_view.findViewById(R.id.flat);
            final MaterialButton addmoreflat = floating_view.findViewById(R.id.addmoreflat);
            final MaterialButton okclose = floating_view.findViewById(R.id.ok);
            final LinearLayout rootview = floating_view.findViewById(R.id.rootview);
            final TextInputEditText tempratureedit = floating_view.findViewById(R.id.tempratureedit);

            final TextInputLayout towerInput = floating_view.findViewById(R.id.towerInput);
            final TextInputLayout flatInput = floating_view.findViewById(R.id.flatInput);

            towerEditText.setText(visitor.getRawData().optString("tower_name"));
            flatedit.setText(visitor.getRawData().optString("flat_number"));

            // The visitor's saved flat is kept only when their tower matches the guard's tower,
            // ignoring case: tower "B" against the guard's "b" keeps flat_number in the field,
            // while tower "A" against "B" clears the field and sets flatnumber to "".
            if (visitor.getRawData().optString("tower_name").equalsIgnoreCase(location_group_id_name)) {
                flatnumber = flatedit.getText().toString();
            } else {
                flatedit.setText("");
                flatnumber = "";
            }

            // When the location group id is "1" the tower field is disabled as well as hidden.
            if (location_group_id.equalsIgnoreCase("1")) {
                towerEditText.setEnabled(false);
            }

            final Chip lowtemp = floating_view.findViewById(R.id.lowtemp);
            final Chip normaltemp = floating_view.findViewById(R.id.normaltemp);
            final Chip hightemp = floating_view.findViewById(R.id.hightemp);

            // Normal is preselected both on the chip and in tempratureedit, whose text is what
            // each check-in sends as temperature.
            normaltemp.setChipBackgroundColorResource(R.color.colorPrimary);
            tempratureedit.setText("Normal");

            // The three chips act as one choice: the tapped chip gets colorPrimary, the other two
            // colorLightGrey, and the text field takes "Low", "Normal" or "High". A later change
            // of chip affects only requests built afterwards, because each request reads the field
            // when it is made.
            lowtemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lowtemp.setChipBackgroundColorResource(R.color.colorPrimary);
                    normaltemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                    hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                    tempratureedit.setText("Low");
                }
            });

            normaltemp.setOnClickListener(v -> {

                normaltemp.setChipBackgroundColorResource(R.color.colorPrimary);
                lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                hightemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                tempratureedit.setText("Normal");
            });

            hightemp.setOnClickListener(v -> {

                hightemp.setChipBackgroundColorResource(R.color.colorPrimary);
                lowtemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                normaltemp.setChipBackgroundColorResource(R.color.colorLightGrey);
                tempratureedit.setText("High");
            });

            // Closes the form. Adding a flat disables this button and a row's outcome re-enables
            // it, so while a row is still waiting the guard cannot leave through this button.
            okclose.setOnClickListener(v -> {

                alertDialog.dismiss();


            });



            // Each tap adds one row for the typed flat and sends its check-in. Rows are
            // independent: each has its own views, its own rowResident array and its own timers,
            // all captured by the listeners created inside this click.
            addmoreflat.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View view) {

                    // Only an empty field is rejected; a flat typed as a single space passes and
                    // is sent as typed.
                    if (flatedit.getText().toString().isEmpty()) {

                        Dialogs.showAlert(mContext, "Enter flat number");
                        flatedit.requestFocus();
                        // Setting an error on the flat field marks it for the guard alongside the
                        // alert.
                        flatedit.setError("");
                    } else {

                        // Close is disabled before the request goes out. It is re-enabled by the
                        // reply paths that end this row's wait, or by a failed first request.
                        okclose.setClickable(false);
                        okclose.setEnabled(false);
                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated without a parent, so the row takes default layout params from
                        // rootview when it is added at the end of this click.
                        @SuppressLint("InflateParams") final View rowView = inflater.inflate(R.layout.addedmoreflat, null);

                        final TextView flatno = rowView.findViewById(R.id.flatno);
                        final TextView clocktime = rowView.findViewById(R.id.clocktime);
                        final ImageView checktick = rowView.findViewById(R.id.checktick);
                        // forcein, forceinnew and forcecall start hidden or as the layout sets
                        // them; the status replies below decide which become visible and what
                        // forcein says.
                        final Button forcein = rowView.findViewById(R.id.forcein);
                        final Button forceinnew = rowView.findViewById(R.id.forceinnew);

                        final Button forcecall = rowView.findViewById(R.id.forcecall);
                        // Resident mobile and name from this row's latest status response.
                        final String[] rowResident = {"", ""};


                        // flatno keeps this row's flat. Every later request for the row reads
                        // flatno, so clearing flatedit next leaves the row untouched and frees the
                        // input for another flat.
                        flatno.setText(flatedit.getText().toString());

                        checktick.setVisibility(View.GONE);

                        clocktime.setVisibility(View.VISIBLE);
                        flatedit.setText("");
                        // Blank until the first countdown tick replaces it with the seconds left.
                        clocktime.setText(" ");


                        try {

                            // A plain ProgressDialog covers only this first check-in and is
                            // dismissed when it answers or fails.
                            ProgressDialog progressDialog = new ProgressDialog(mContext);
                            progressDialog.setMessage("Checking In...");
                            progressDialog.show();

                            JSONObject jsonObject = new JSONObject();

                            JSONObject dataObject = new JSONObject();

                            jsonObject.put("mod", "VISITOR_CHECK_IN");
                            dataObject.put("society_id", societyid);
                            dataObject.put("guard_id", guardid);
                            dataObject.put("visitor_id", visitor.getRawData().optString("visitor_id"));
                            dataObject.put("tower_name", location_group_id_name);
                            // Temperature is read at the moment of the tap, from the chip choice
                            // then in effect.
                            dataObject.put("temperature", tempratureedit.getText().toString());
                            dataObject.put("flat_no", flatno.getText().toString());

                            jsonObject.put("data_arr", dataObject);


                            RequestQueue requestQueue = GlobalMethods.getRequestQueue(mContext);
                            final CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://visitors.example/sapi/v3/society-visitor", jsonObject,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            // Dismissed first so every branch below runs with the
                                            // progress dialog gone.
                                            progressDialog.dismiss();
                                            try {
                                                if (response.optString("status").equalsIgnoreCase("200")) {

                                                    // flatexist is set to "yes" just before the test, so
                                                    // the countdown starts on every 200 reply.
                                                    flatexist = "yes";

                                                    if (flatexist.equalsIgnoreCase("yes")) {

                                                        // wait 30 seconds for the resident, polling the approval status every 5 seconds
                                                        new CountDownTimer(30000, 1000) {
                                                            // Called about once a second with l, the
                                                            // milliseconds left. l / 1000 is whole seconds: l =
                                                            // 20412 shows "Wait 20" and, since 20 % 5 == 0,
                                                            // sends a status poll; l = 19408 shows "Wait 19" and
                                                            // sends nothing. Polls are queued without waiting
                                                            // for earlier ones, so their replies can arrive out
                                                            // of order.
                                                            @Override
                                                            public void onTick(long l) {


                                                                clocktime.setText("Wait " + l / 1000);

                                                                if ((l / 1000) % 5 == 0) {
                                                                    // Each poll builds a fresh body with the check-in's
                                                                    // keys minus temperature, naming this row's flat
                                                                    // from flatno.
                                                                    JSONObject jsonObject1 = new JSONObject();

                                                                    JSONObject dataObject1 = new JSONObject();
                                                                    try {
                                                                        jsonObject1.put("mod", "VISITOR_DENY_STATUS");
                                                                        dataObject1.put("society_id", societyid);
                                                                        dataObject1.put("guard_id", guardid);
                                                                        dataObject1.put("visitor_id", visitor.getRawData().optString("visitor_id"));
                                                                        dataObject1.put("tower_name", location_group_id_name);
                                                                        dataObject1.put("flat_no", flatno.getText().toString());
                                                                        jsonObject1.put("data_arr", dataObject1);

                                                                        RequestQueue requestQueue = GlobalMethods.getRequestQueue(mContext);
                                                                        final CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://visitors.example/sapi/v3/society-visitor", jsonObject1,
                                                                                new Response.Listener<JSONObject>() {
                                                                                    @Override
                                                                                    public void onResponse(JSONObject response) {
                                                                                        Log.e("TAG", "onResponse: "+response );
                                                                                        try {
                                                                                            if (response.optString("status").equalsIgnoreCase("200")) {

                                                                                                // The status sits under data.success. Its resident
                                                                                                // mobile and name replace this row's rowResident
                                                                                                // values, so the call chooser always dials or
                                                                                                // matches the resident from the latest reply.
                                                                                                JSONObject object1 = response.optJSONObject("data").optJSONObject("success");
                                                                                                rowResident[0] = object1.optString("resident_mobile");
                                                                                                rowResident[1] = object1.optString("resident_name");

                                                                                                // notify_status "2" raises a "Notification Fail"
                                                                                                // alert and turns forcein into a Call button; each
                                                                                                // poll that still reports "2" raises the alert
                                                                                                // again.
                                                                                                if (object1.optString("notify_status").equalsIgnoreCase("2")) {
                                                                                                    Dialogs.showAlert(mContext, "Notification Fail");
                                                                                                    forcein.setVisibility(View.VISIBLE);
                                                                                                    forcein.setText("Call");
                                                                                                }


                                                                                                // approval_status "2" ends the wait only when
                                                                                                // deny_reason is non-empty; a "2" with no reason
                                                                                                // changes nothing and polling carries on.
                                                                                                if (object1.optString("approval_status").equalsIgnoreCase("2")) {

                                                                                                    if (!object1.optString("deny_reason").equalsIgnoreCase("")) {
                                                                                                        checktick.setVisibility(View.VISIBLE);
                                                                                                        checktick.setImageDrawable(mContext.getResources().getDrawable(R.drawable.closeclose));
                                                                                                        clocktime.setVisibility(View.GONE);
                                                                                                        Dialogs.showAlert(mContext, object1.optString("deny_reason"));
                                                                                                        // cancel() resolves to the enclosing CountDownTimer,
                                                                                                        // since the listener has no such method; it stops
                                                                                                        // this row's later ticks and its onFinish.
                                                                                                        cancel();
                                                                                                        okclose.setClickable(true);
                                                                                                        okclose.setEnabled(true);
                                                                                                        // forcein keeps its current text here: the layout's
                                                                                                        // text, or "Call" if a notify_status "2" arrived
                                                                                                        // earlier.
                                                                                                        forcein.setVisibility(View.VISIBLE);
                                                                                                    }

                                                                                                } else if (object1.optString("approval_status").equalsIgnoreCase("1")) {
                                                                                                    // Approval shows the tick, hides the countdown,
                                                                                                    // stops this row's own timer and lets the guard close
                                                                                                    // the dialog.
                                                                                                    checktick.setVisibility(View.VISIBLE);
                                                                                                    // The tick drawable replaces whatever icon the row
                                                                                                    // showed, including a cross from an earlier denial.
                                                                                                    checktick.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_tick));
                                                                                                    clocktime.setVisibility(View.GONE);
                                                                                                    cancel();
                                                                                                    okclose.setClickable(true);
                                                                                                    okclose.setEnabled(true);

                                                                                                }


                                                                                            } else {
                                                                                                try {
                                                                                                    // A non-200 poll shows status_message in an alert;
                                                                                                    // with a poll every five seconds, a server that
                                                                                                    // keeps answering that way gives one alert per poll.
                                                                                                    Dialogs.showAlert(mContext, response.optString("status_message"));
                                                                                                } catch (Exception e) {
                                                                                                    e.printStackTrace();
                                                                                                }
                                                                                            }

                                                                                        } catch (Exception e) {
                                                                                            e.printStackTrace();
                                                                                        }

                                                                                    }
                                                                                }, new Response.ErrorListener() {
                                                                            @Override
                                                                            public void onErrorResponse(VolleyError error) {
                                                                                // A failed poll is only logged; the next tick whose
                                                                                // whole seconds are a multiple of five tries again.
                                                                                error.printStackTrace();
                                                                            }
                                                                        });

                                                                        requestQueue.add(request);


                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onFinish() {


                                                                // Close stays disabled until the final status
                                                                // response arrives and one of its branches
                                                                // re-enables it, or until it fails. If that response is
                                                                // a status 2 with no reason, the close button stays
                                                                // disabled.
                                                                okclose.setClickable(false);
                                                                okclose.setEnabled(false);

                                                                // The clock is hidden, and forcein is shown before
                                                                // the final reply arrives, with whatever text it has
                                                                // at that moment.
                                                                clocktime.setText("wait!");
                                                                clocktime.setVisibility(View.GONE);

                                                                forcein.setVisibility(View.VISIBLE);



                                                                // One last status request after the countdown, with
                                                                // the same body as the polls; unlike them, its reply
                                                                // also handles the still-pending case.
                                                                JSONObject jsonObject2 = new JSONObject();

                                                                JSONObject dataObject2 = new JSONObject();
                                                                try {
                                                                    jsonObject2.put("mod", "VISITOR_DENY_STATUS");
                                                                    dataObject2.put("society_id", societyid);
                                                                    dataObject2.put("guard_id", guardid);
                                                                    dataObject2.put("visitor_id", visitor.getRawData().optString("visitor_id"));
                                                                    dataObject2.put("tower_name", location_group_id_name);
                                                                    dataObject2.put("flat_no", flatno.getText().toString());
                                                                    jsonObject2.put("data_arr", dataObject2);

                                                                    RequestQueue requestQueue = GlobalMethods.getRequestQueue(mContext);
                                                                    final CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://visitors.example/sapi/v3/society-visitor", jsonObject2,
                                                                            new Response.Listener<JSONObject>() {
                                                                                @Override
                                                                                public void onResponse(JSONObject response) {
                                                                                    Log.e("TAG", "VISITOR_DENY_STATUS: "+response );
                                                                                    try {
                                                                                        if (response.optString("status").equalsIgnoreCase("200")) {

                                                                                            // An absent data or success object makes the next
                                                                                            // call throw, which the catch below logs, leaving
                                                                                            // close disabled.
                                                                                            JSONObject object1 = response.optJSONObject("data").optJSONObject("success");



                                                                                            // The last reply refreshes the resident details the
                                                                                            // call chooser uses.
                                                                                            rowResident[0] = object1.optString("resident_mobile");
                                                                                            rowResident[1] = object1.optString("resident_name");
                                                                                            if (object1.optString("approval_status").equalsIgnoreCase("2")) {

                                                                                                if (!object1.optString("deny_reason").equalsIgnoreCase("")) {
                                                                                                    checktick.setVisibility(View.VISIBLE);
                                                                                                    checktick.setImageDrawable(mContext.getResources().getDrawable(R.drawable.closeclose));
                                                                                                    clocktime.setVisibility(View.GONE);
                                                                                                    Dialogs.showAlert(mContext,  object1.optString("deny_reason"));
                                                                                                    // This timer has already finished, so cancel() here
                                                                                                    // has nothing left to stop.
                                                                                                    cancel();
                                                                                                    okclose.setClickable(true);
                                                                                                    okclose.setEnabled(true);
                                                                                                }

                                                                                            }else if (object1.optString("approval_status").equalsIgnoreCase("1")){
                                                                                                checktick.setVisibility(View.VISIBLE);
                                                                                                checktick.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_tick));
                                                                                                clocktime.setVisibility(View.GONE);
                                                                                                cancel();
                                                                                                okclose.setClickable(true);
                                                                                                okclose.setEnabled(true);
                                                                                            }

                                                                                            else {

                                                                                                // Any approval status other than "1" or "2" counts
                                                                                                // as still pending: close is re-enabled and
                                                                                                // notify_status picks the fallback. "2" offers Call;
                                                                                                // "0" alerts and offers Force in plus the call
                                                                                                // chooser; "3" offers Force in, the force-in-again
                                                                                                // button and the call chooser without an alert; any
                                                                                                // other value adds nothing beyond the forcein
                                                                                                // already shown.
                                                                                                okclose.setClickable(true);
                                                                                                okclose.setEnabled(true);

                                                                                                if (object1.optString("notify_status").equalsIgnoreCase("2")) {
                                                                                                    Dialogs.showAlert(mContext, "Notification Fail");
                                                                                                    forcein.setVisibility(View.VISIBLE);
                                                                                                    forcein.setText("Call");
                                                                                                } else if ( object1.optString("notify_status").equalsIgnoreCase("0")){
                                                                                                    Dialogs.showAlert(mContext, "Notification Fail");
                                                                                                    forcein.setVisibility(View.VISIBLE);
                                                                                                    forcein.setText("Force in");
                                                                                                    forcecall.setVisibility(View.VISIBLE);
                                                                                                }  else if (object1.optString("notify_status").equalsIgnoreCase("3")){

                                                                                                    forcein.setVisibility(View.VISIBLE);
                                                                                                    forcein.setText("Force in");
                                                                                                    forceinnew.setVisibility(View.VISIBLE);
                                                                                                    forcecall.setVisibility(View.VISIBLE);
                                                                                                }
                                                                                            }



                                                                                        } else {
                                                                                            try {
                                                                                                Dialogs.showAlert(mContext, response.optString("status_message"));
                                                                                            } catch (Exception e) {
                                                                                                e.printStackTrace();
                                                                                            }
                                                                                        }

                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }

                                                                                }
                                                                            }, new Response.ErrorListener() {
                                                                        @Override
                                                                        public void onErrorResponse(VolleyError error) {
                                                                            error.printStackTrace();
                                                                            // A failed final request re-enables close so the
                                                                            // form can be left; forcein stays visible with its
                                                                            // current text.
                                                                            okclose.setClickable(true);
                                                                            okclose.setEnabled(true);
                                                                        }
                                                                    });

                                                                    requestQueue.add(request);

                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }


                                                            }
                                                        }.start();
                                                    }


                                                } else {
                                                    // A non-200 first check-in sets flatexist to "no"
                                                    // and starts no countdown. The message is matched
                                                    // ignoring case: "No Resident at this Flat" becomes
                                                    // "Flat Vacant or does not Exist" in both the alert
                                                    // and the row, "Visitor Already Checked In" is
                                                    // echoed, and any other text goes to a toast. Each
                                                    // case re-enables close.
                                                    flatexist = "no";
                                                    try {
                                                        String msg = response.optString("status_message");
                                                        if (response.optString("status_message").equalsIgnoreCase("No Resident at this Flat")){
                                                            Dialogs.showAlert(mContext,  "Flat Vacant or does not Exist");
                                                            clocktime.setText("Flat Vacant or does not Exist");
                                                            okclose.setClickable(true);
                                                            okclose.setEnabled(true);
                                                        }else if (response.optString("status_message").equalsIgnoreCase("Visitor Already Checked In")){
                                                            Dialogs.showAlert(mContext, "Visitor Already checked In");
                                                            clocktime.setText("Already checked In");
                                                            okclose.setClickable(true);
                                                            okclose.setEnabled(true);
                                                        }else {
                                                            okclose.setClickable(true);
                                                            okclose.setEnabled(true);
                                                            Toast.makeText(mContext, "error " + msg, Toast.LENGTH_SHORT).show();
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                // These three listeners are attached once the first
                                                // check-in answers, whatever its status, and read
                                                // rowResident when clicked, so they act on the
                                                // latest resident data for this row.
                                                forcecall.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {


                                                        // Builds a call chooser for this row's resident with
                                                        // video, voice and phone options.
                                                        View prompsView = View.inflate(mContext, R.layout.dialogforcall, null);
                                                        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(mContext);
                                                        alertDialogBuilder.setView(prompsView);
                                                        final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                                                        alertDialog.setCanceledOnTouchOutside(false);
                                                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                                        alertDialog.show();

                                                        final CardView video = prompsView.findViewById(R.id.video);
                                                        final CardView voice = prompsView.findViewById(R.id.voice);
                                                        // This okclose is the chooser's own close button and
                                                        // shadows the form's okclose inside this listener,
                                                        // so changes to it never touch the form's close
                                                        // button.
                                                        final Button okclose = prompsView.findViewById(R.id.okclose);
                                                        final CardView call = prompsView.findViewById(R.id.call);



                                                        // The contact id for this row's resident mobile is looked up
                                                        // first. The video and voice options are shown only
                                                        // when that contact has a raw contact under the
                                                        // "com.whatsapp" account type. An unknown number
                                                        // yields a random id, which is unlikely to match, so
                                                        // the options are hidden.
                                                        if (hasWhatsapp(String.valueOf(getContactIDFromNumber(rowResident[0], mContext))) == null) {
                                                            video.setVisibility(View.GONE);
                                                            voice.setVisibility(View.GONE);
                                                        } else {
                                                            video.setVisibility(View.VISIBLE);
                                                            voice.setVisibility(View.VISIBLE);
                                                        }

                                                        okclose.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Closes only the chooser; the check-in form stays
                                                                // open.
                                                                alertDialog.dismiss();
                                                            }
                                                        });


                                                        video.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {

                                                                // Matches by the resident name from this row's
                                                                // latest status response against contact
                                                                // display names.
                                                                whatsappcallvideo(rowResident[1]);



                                                            }
                                                        });

                                                        voice.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {

                                                                // Matches by the resident name, as video does, but
                                                                // starts a voice call.
                                                                whatsappcall(rowResident[1]);


                                                            }
                                                        });

                                                        call.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {

                                                                Intent intent = new Intent(GlobalMethods.callAction(mContext));
                                                                // Phones the resident mobile from the latest status
                                                                // reply; until a reply has filled it, the number is
                                                                // the array's initial value.
                                                                intent.setData(Uri.parse("tel:" + rowResident[0]));
                                                                mContext.startActivity(intent);
                                                            }
                                                        });


                                                    }
                                                });

                                                // Sends the check-in again with force_in "1" and
                                                // restarts the 30-second wait for this row; the
                                                // button is offered when a final reply reports
                                                // notify_status "3".
                                                forceinnew.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {


                                                        // The row is reset to a waiting look: the tick and
                                                        // all three fallback buttons are hidden until the
                                                        // new countdown's replies decide again.
                                                        checktick.setVisibility(View.GONE);
                                                        forcein.setVisibility(View.GONE);
                                                        forceinnew.setVisibility(View.GONE);
                                                        forcecall.setVisibility(View.GONE);

                                                        JSONObject jsonObject3 = new JSONObject();

                                                        JSONObject dataObject3 = new JSONObject();

                                                        try {
                                                            jsonObject3.put("mod", "VISITOR_CHECK_IN");
                                                            dataObject3.put("society_id", societyid);
                                                            // force_in "1" is the only field that differs from
                                                            // the row's first check-in; temperature and flat are
                                                            // read again now.
                                                            dataObject3.put("force_in", "1");
                                                            dataObject3.put("guard_id", guardid);
                                                            dataObject3.put("visitor_id", visitor.getRawData().optString("visitor_id"));
                                                            dataObject3.put("tower_name", location_group_id_name);
                                                            dataObject3.put("temperature", tempratureedit.getText().toString());
                                                            dataObject3.put("flat_no", flatno.getText().toString());

                                                            jsonObject3.put("data_arr", dataObject3);


                                                            // Queued on the requestQueue captured from the row's
                                                            // first check-in. No progress dialog is shown; a 200
                                                            // reply does nothing visible, another status shows
                                                            // status_message, and a network failure opens the
                                                            // no-connection dialog.
                                                            final CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://visitors.example/sapi/v3/society-visitor", jsonObject3,
                                                                    new Response.Listener<JSONObject>() {
                                                                        @Override
                                                                        public void onResponse(JSONObject response) {
                                                                            try {
                                                                                if (response.optString("status").equalsIgnoreCase("200")) {


                                                                                } else {
                                                                                    try {
                                                                                        Dialogs.showAlert(mContext, response.optString("status_message"));
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }

                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }

                                                                        }
                                                                    }, new Response.ErrorListener() {
                                                                @Override
                                                                public void onErrorResponse(VolleyError error) {
                                                                    Dialogs.showNoConnectionDialog(mContext);
                                                                }
                                                            });

                                                            requestQueue.add(request);

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }



                                                        // A new timer, separate from the row's first one;
                                                        // each tap starts another, and cancel() in its
                                                        // replies stops only this one.
                                                        new CountDownTimer(30000, 1000) {
                                                            @Override
                                                            public void onTick(long l) {


                                                                clocktime.setText("Wait " + l / 1000);
                                                                // The clock is shown again because the earlier
                                                                // timer's onFinish hid it.
                                                                clocktime.setVisibility(View.VISIBLE);

                                                                // Same five-second rule as the first countdown: l =
                                                                // 15300 gives 15 and a poll, l = 14300 gives 14 and
                                                                // none.
                                                                if ((l / 1000) % 5 == 0) {
                                                                    JSONObject jsonObject1 = new JSONObject();

                                                                    JSONObject dataObject1 = new JSONObject();
                                                                    try {
                                                                        jsonObject1.put("mod", "VISITOR_DENY_STATUS");
                                                                        dataObject1.put("society_id", societyid);
                                                                        dataObject1.put("guard_id", guardid);
                                                                        dataObject1.put("visitor_id", visitor.getRawData().optString("visitor_id"));
                                                                        dataObject1.put("tower_name", location_group_id_name);
                                                                        dataObject1.put("flat_no", flatno.getText().toString());
                                                                        jsonObject1.put("data_arr", dataObject1);

                                                                        RequestQueue requestQueue = GlobalMethods.getRequestQueue(mContext);
                                                                        final CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://visitors.example/sapi/v3/society-visitor", jsonObject1,
                                                                                new Response.Listener<JSONObject>() {
                                                                                    @Override
                                                                                    public void onResponse(JSONObject response) {
                                                                                        Log.e("TAG", "onResponse: "+response );
                                                                                        try {
                                                                                            if (response.optString("status").equalsIgnoreCase("200")) {

                                                                                                // Reply handling matches the first countdown's
                                                                                                // polls: resident data is refreshed, notify_status
                                                                                                // "2" turns forcein into Call, and approval "1", or
                                                                                                // "2" with a reason, ends the wait.
                                                                                                JSONObject object1 = response.optJSONObject("data").optJSONObject("success");
                                                                                                rowResident[0] = object1.optString("resident_mobile");
                                                                                                rowResident[1] = object1.optString("resident_name");

                                                                                                if (object1.optString("notify_status").equalsIgnoreCase("2")) {
                                                                                                    Dialogs.showAlert(mContext, "Notification Fail");
                                                                                                    forcein.setVisibility(View.VISIBLE);
                                                                                                    forcein.setText("Call");
                                                                                                }


                                                                                                if (object1.optString("approval_status").equalsIgnoreCase("2")) {

                                                                                                    if (!object1.optString("deny_reason").equalsIgnoreCase("")) {
                                                                                                        checktick.setVisibility(View.VISIBLE);
                                                                                                        checktick.setImageDrawable(mContext.getResources().getDrawable(R.drawable.closeclose));
                                                                                                        clocktime.setVisibility(View.GONE);
                                                                                                        Dialogs.showAlert(mContext, object1.optString("deny_reason"));
                                                                                                        // Stops this force-in timer so no further polls or
                                                                                                        // onFinish run for it.
                                                                                                        cancel();
                                                                                                        okclose.setClickable(true);
                                                                                                        okclose.setEnabled(true);
                                                                                                        forcein.setVisibility(View.VISIBLE);
                                                                                                    }

                                                                                                } else if (object1.optString("approval_status").equalsIgnoreCase("1")) {
                                                                                                    checktick.setVisibility(View.VISIBLE);
                                                                                                    checktick.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_tick));
                                                                                                    clocktime.setVisibility(View.GONE);
                                                                                                    cancel();
                                                                                                    okclose.setClickable(true);
                                                                                                    okclose.setEnabled(true);

                                                                                                }


                                                                                            } else {
                                                                                                try {
                                                                                                    Dialogs.showAlert(mContext, response.optString("status_message"));
                                                                                                } catch (Exception e) {
                                                                                                    e.printStackTrace();
                                                                                                }
                                                                                            }

                                                                                        } catch (Exception e) {
                                                                                            e.printStackTrace();
                                                                                        }

                                                                                    }
                                                                                }, new Response.ErrorListener() {
                                                                            @Override
                                                                            public void onErrorResponse(VolleyError error) {
                                                                                error.printStackTrace();
                                                                            }
                                                                        });

                                                                        requestQueue.add(request);


                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onFinish() {


                                                                // Close is held disabled until one of the final
                                                                // reply's branches re-enables it.
                                                                okclose.setClickable(false);
                                                                okclose.setEnabled(false);

                                                                clocktime.setText("wait!");
                                                                clocktime.setVisibility(View.GONE);

                                                                forcein.setVisibility(View.VISIBLE);



                                                                // Final status request after the forced wait; its
                                                                // reply follows the same approval and notify_status
                                                                // rules as the first countdown's final request.
                                                                JSONObject jsonObject2 = new JSONObject();

                                                                JSONObject dataObject2 = new JSONObject();
                                                                try {
                                                                    jsonObject2.put("mod", "VISITOR_DENY_STATUS");
                                                                    dataObject2.put("society_id", societyid);
                                                                    dataObject2.put("guard_id", guardid);
                                                                    dataObject2.put("visitor_id", visitor.getRawData().optString("visitor_id"));
                                                                    dataObject2.put("tower_name", location_group_id_name);
                                                                    dataObject2.put("flat_no", flatno.getText().toString());
                                                                    jsonObject2.put("data_arr", dataObject2);

                                                                    RequestQueue requestQueue = GlobalMethods.getRequestQueue(mContext);
                                                                    final CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://visitors.example/sapi/v3/society-visitor", jsonObject2,
                                                                            new Response.Listener<JSONObject>() {
                                                                                @Override
                                                                                public void onResponse(JSONObject response) {
                                                                                    Log.e("TAG", "VISITOR_DENY_STATUS: "+response );
                                                                                    try {
                                                                                        if (response.optString("status").equalsIgnoreCase("200")) {

                                                                                            JSONObject object1 = response.optJSONObject("data").optJSONObject("success");
                                                                                            rowResident[0] = object1.optString("resident_mobile");
                                                                                            rowResident[1] = object1.optString("resident_name");


                                                                                            if (object1.optString("approval_status").equalsIgnoreCase("2")) {

                                                                                                if (!object1.optString("deny_reason").equalsIgnoreCase("")) {
                                                                                                    checktick.setVisibility(View.VISIBLE);
                                                                                                    checktick.setImageDrawable(mContext.getResources().getDrawable(R.drawable.closeclose));
                                                                                                    clocktime.setVisibility(View.GONE);
                                                                                                    Dialogs.showAlert(mContext,  object1.optString("deny_reason"));
                                                                                                    cancel();
                                                                                                    okclose.setClickable(true);
                                                                                                    okclose.setEnabled(true);
                                                                                                }

                                                                                            }else if (object1.optString("approval_status").equalsIgnoreCase("1")){
                                                                                                checktick.setVisibility(View.VISIBLE);
                                                                                                checktick.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_tick));
                                                                                                clocktime.setVisibility(View.GONE);
                                                                                                cancel();
                                                                                                okclose.setClickable(true);
                                                                                                okclose.setEnabled(true);
                                                                                            }

                                                                                            else {

                                                                                                // Still pending after the forced wait: close is
                                                                                                // re-enabled and notify_status picks the fallback
                                                                                                // buttons again, so "3" can offer yet another forced
                                                                                                // check-in.
                                                                                                okclose.setClickable(true);
                                                                                                okclose.setEnabled(true);
                                                                                                if (object1.optString("notify_status").equalsIgnoreCase("2")) {
                                                                                                    Dialogs.showAlert(mContext, "Notification Fail");
                                                                                                    forcein.setVisibility(View.VISIBLE);
                                                                                                    forcein.setText("Call");
                                                                                                } else if ( object1.optString("notify_status").equalsIgnoreCase("0")){
                                                                                                    Dialogs.showAlert(mContext, "Notification Fail");
                                                                                                    forcein.setVisibility(View.VISIBLE);
                                                                                                    forcein.setText("Force in");
                                                                                                    forcecall.setVisibility(View.VISIBLE);
                                                                                                }  else if (object1.optString("notify_status").equalsIgnoreCase("3")){

                                                                                                    forcein.setVisibility(View.VISIBLE);
                                                                                                    forcein.setText("Force in");
                                                                                                    forceinnew.setVisibility(View.VISIBLE);
                                                                                                    forcecall.setVisibility(View.VISIBLE);
                                                                                                }
                                                                                            }



                                                                                        } else {
                                                                                            try {
                                                                                                Dialogs.showAlert(mContext, response.optString("status_message"));
                                                                                            } catch (Exception e) {
                                                                                                e.printStackTrace();
                                                                                            }
                                                                                        }

                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }

                                                                                }
                                                                            }, new Response.ErrorListener() {
                                                                        @Override
                                                                        public void onErrorResponse(VolleyError error) {
                                                                            // A failed final request after the forced wait is
                                                                            // only logged.
                                                                            error.printStackTrace();
                                                                        }
                                                                    });

                                                                    requestQueue.add(request);

                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }


                                                            }
                                                        }.start();
                                                    }
                                                });
                                                // One button with three roles chosen by its current
                                                // text, compared ignoring case: "Call" opens the
                                                // call chooser, "resend" forces a check-in and
                                                // restarts the wait, and any other text, such as
                                                // "Force in", asks the server to approve the visitor
                                                // on the guard's behalf.
                                                forcein.setOnClickListener(new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {

                                                        // The text "Call" is set whenever a reply reports
                                                        // notify_status "2".
                                                        if (forcein.getText().toString().toLowerCase().equalsIgnoreCase("call")) {

                                                            View prompsView = View.inflate(mContext, R.layout.dialogforcall, null);
                                                            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(mContext);
                                                            alertDialogBuilder.setView(prompsView);
                                                            final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                                                            alertDialog.setCanceledOnTouchOutside(false);
                                                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                                            alertDialog.show();

                                                            final CardView video = prompsView.findViewById(R.id.video);
                                                            final CardView voice = prompsView.findViewById(R.id.voice);
                                                            // The chooser's own close button, shadowing the
                                                            // form's okclose within this branch.
                                                            final Button okclose = prompsView.findViewById(R.id.okclose);
                                                            final CardView call = prompsView.findViewById(R.id.call);



                                                            // Same visibility rule as the call chooser opened
                                                            // from forcecall: video and voice appear only if
                                                            // this row's resident mobile maps to a contact with a
                                                            // "com.whatsapp" raw contact.
                                                            if (hasWhatsapp(String.valueOf(getContactIDFromNumber(rowResident[0], mContext))) == null) {
                                                                video.setVisibility(View.GONE);
                                                                voice.setVisibility(View.GONE);
                                                            } else {
                                                                video.setVisibility(View.VISIBLE);
                                                                voice.setVisibility(View.VISIBLE);
                                                            }

                                                            okclose.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    alertDialog.dismiss();
                                                                }
                                                            });


                                                            video.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {

                                                                    // Uses the resident name as held when the option is
                                                                    // tapped, not when the chooser opened.
                                                                    whatsappcallvideo(rowResident[1]);



                                                                }
                                                            });

                                                            voice.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {

                                                                    whatsappcall(rowResident[1]);


                                                                }
                                                            });

                                                            call.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {

                                                                    Intent intent = new Intent(GlobalMethods.callAction(mContext));
                                                                    intent.setData(Uri.parse("tel:" + rowResident[0]));
                                                                    mContext.startActivity(intent);
                                                                }
                                                            });

                                                        } else if (forcein.getText().toString().toLowerCase().equalsIgnoreCase("resend")) {

                                                            checktick.setVisibility(View.GONE);
                                                            forcein.setVisibility(View.GONE);

                                                            JSONObject jsonObject3 = new JSONObject();

                                                            JSONObject dataObject3 = new JSONObject();

                                                            try {
                                                                jsonObject3.put("mod", "VISITOR_CHECK_IN");
                                                                dataObject3.put("society_id", societyid);
                                                                // Marked as forced in the same way as the
                                                                // force-in-again path.
                                                                dataObject3.put("force_in", "1");
                                                                dataObject3.put("guard_id", guardid);
                                                                dataObject3.put("visitor_id", visitor.getRawData().optString("visitor_id"));
                                                                dataObject3.put("tower_name", location_group_id_name);
                                                                dataObject3.put("temperature", tempratureedit.getText().toString());
                                                                dataObject3.put("flat_no", flatno.getText().toString());

                                                                jsonObject3.put("data_arr", dataObject3);


                                                                final CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://visitors.example/sapi/v3/society-visitor", jsonObject3,
                                                                        new Response.Listener<JSONObject>() {
                                                                            @Override
                                                                            public void onResponse(JSONObject response) {
                                                                                try {
                                                                                    if (response.optString("status").equalsIgnoreCase("200")) {



                                                                                    } else {
                                                                                        try {
                                                                                            Dialogs.showAlert(mContext, response.optString("status_message"));
                                                                                        } catch (Exception e) {
                                                                                            e.printStackTrace();
                                                                                        }
                                                                                    }

                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }

                                                                            }
                                                                        }, new Response.ErrorListener() {
                                                                    @Override
                                                                    public void onErrorResponse(VolleyError error) {
                                                                        Dialogs.showNoConnectionDialog(mContext);
                                                                    }
                                                                });

                                                                // Sent on the row's captured queue without a
                                                                // progress dialog; a failure opens the no-connection
                                                                // dialog.
                                                                requestQueue.add(request);

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }


                                                            // Starts a fresh 30-second wait for the resent
                                                            // check-in, polling exactly as the other countdowns
                                                            // do.
                                                            new CountDownTimer(30000, 1000) {
                                                                @Override
                                                                public void onTick(long l) {


                                                                    clocktime.setText("Wait " + l / 1000);
                                                                    clocktime.setVisibility(View.VISIBLE);

                                                                    // Polls when the whole seconds left are a multiple
                                                                    // of five, e.g. l = 10200 gives 10 and a poll.
                                                                    if ((l / 1000) % 5 == 0) {
                                                                        JSONObject jsonObject4 = new JSONObject();

                                                                        JSONObject dataObject4 = new JSONObject();
                                                                        try {
                                                                            jsonObject4.put("mod", "VISITOR_DENY_STATUS");
                                                                            dataObject4.put("society_id", societyid);
                                                                            dataObject4.put("guard_id", guardid);
                                                                            dataObject4.put("visitor_id", visitor.getRawData().optString("visitor_id"));
                                                                            dataObject4.put("tower_name", location_group_id_name);
                                                                            dataObject4.put("flat_no", flatno.getText().toString());
                                                                            jsonObject4.put("data_arr", dataObject4);

                                                                            RequestQueue requestQueue = GlobalMethods.getRequestQueue(mContext);
                                                                            final CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://visitors.example/sapi/v3/society-visitor", jsonObject4,
                                                                                    new Response.Listener<JSONObject>() {
                                                                                        @Override
                                                                                        public void onResponse(JSONObject response) {
                                                                                            Log.e("TAG", "onResponse: " + response);
                                                                                            try {
                                                                                                if (response.optString("status").equalsIgnoreCase("200")) {

                                                                                                    JSONObject object1 = response.optJSONObject("data").optJSONObject("success");
                                                                                                    rowResident[0] = object1.optString("resident_mobile");
                                                                                                    rowResident[1] = object1.optString("resident_name");

                                                                                                    if (object1.optString("notify_status").equalsIgnoreCase("2")) {
                                                                                                        Dialogs.showAlert(mContext, "Notification Fail");
                                                                                                        forcein.setVisibility(View.VISIBLE);
                                                                                                        forcein.setText("Call");
                                                                                                    }


                                                                                                    if (object1.optString("approval_status").equalsIgnoreCase("2")) {

                                                                                                        if (!object1.optString("deny_reason").equalsIgnoreCase("")) {
                                                                                                            checktick.setVisibility(View.VISIBLE);
                                                                                                            checktick.setImageDrawable(mContext.getResources().getDrawable(R.drawable.closeclose));
                                                                                                            clocktime.setVisibility(View.GONE);
                                                                                                            Dialogs.showAlert(mContext, object1.optString("deny_reason"));
                                                                                                            // Stops the resend timer once a denial with a reason
                                                                                                            // arrives.
                                                                                                            cancel();
                                                                                                            okclose.setClickable(true);
                                                                                                            okclose.setEnabled(true);
                                                                                                            forcein.setVisibility(View.VISIBLE);
                                                                                                        }

                                                                                                    } else if (object1.optString("approval_status").equalsIgnoreCase("1")) {
                                                                                                        checktick.setVisibility(View.VISIBLE);
                                                                                                        checktick.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_tick));
                                                                                                        clocktime.setVisibility(View.GONE);
                                                                                                        cancel();
                                                                                                        okclose.setClickable(true);
                                                                                                        okclose.setEnabled(true);

                                                                                                    }


                                                                                                } else {
                                                                                                    try {
                                                                                                        Dialogs.showAlert(mContext, response.optString("status_message"));
                                                                                                    } catch (Exception e) {
                                                                                                        e.printStackTrace();
                                                                                                    }
                                                                                                }

                                                                                            } catch (Exception e) {
                                                                                                e.printStackTrace();
                                                                                            }

                                                                                        }
                                                                                    }, new Response.ErrorListener() {
                                                                                @Override
                                                                                public void onErrorResponse(VolleyError error) {
                                                                                    error.printStackTrace();
                                                                                }
                                                                            });

                                                                            requestQueue.add(request);


                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFinish() {


                                                                    // Close stays disabled until the final reply
                                                                    // resolves the row.
                                                                    okclose.setClickable(false);
                                                                    okclose.setEnabled(false);

                                                                    clocktime.setText("wait!");
                                                                    clocktime.setVisibility(View.GONE);

                                                                    forcein.setVisibility(View.VISIBLE);


                                                                    // Last status request for the resent check-in, with
                                                                    // the same body as its polls.
                                                                    JSONObject jsonObject5 = new JSONObject();

                                                                    JSONObject dataObject5 = new JSONObject();
                                                                    try {
                                                                        jsonObject5.put("mod", "VISITOR_DENY_STATUS");
                                                                        dataObject5.put("society_id", societyid);
                                                                        dataObject5.put("guard_id", guardid);
                                                                        dataObject5.put("visitor_id", visitor.getRawData().optString("visitor_id"));
                                                                        dataObject5.put("tower_name", location_group_id_name);
                                                                        dataObject5.put("flat_no", flatno.getText().toString());
                                                                        jsonObject5.put("data_arr", dataObject5);

                                                                        RequestQueue requestQueue = GlobalMethods.getRequestQueue(mContext);
                                                                        final CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://visitors.example/sapi/v3/society-visitor", jsonObject5,
                                                                                new Response.Listener<JSONObject>() {
                                                                                    @Override
                                                                                    public void onResponse(JSONObject response) {
                                                                                        Log.e("TAG", "VISITOR_DENY_STATUS: " + response);
                                                                                        try {
                                                                                            if (response.optString("status").equalsIgnoreCase("200")) {

                                                                                                JSONObject object1 = response.optJSONObject("data").optJSONObject("success");
                                                                                                rowResident[0] = object1.optString("resident_mobile");
                                                                                                rowResident[1] = object1.optString("resident_name");


                                                                                                if (object1.optString("approval_status").equalsIgnoreCase("2")) {

                                                                                                    if (!object1.optString("deny_reason").equalsIgnoreCase("")) {
                                                                                                        checktick.setVisibility(View.VISIBLE);
                                                                                                        checktick.setImageDrawable(mContext.getResources().getDrawable(R.drawable.closeclose));
                                                                                                        clocktime.setVisibility(View.GONE);
                                                                                                        Dialogs.showAlert(mContext, object1.optString("deny_reason"));
                                                                                                        cancel();
                                                                                                        okclose.setClickable(true);
                                                                                                        okclose.setEnabled(true);
                                                                                                    }

                                                                                                } else if (object1.optString("approval_status").equalsIgnoreCase("1")) {
                                                                                                    checktick.setVisibility(View.VISIBLE);
                                                                                                    checktick.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_tick));
                                                                                                    clocktime.setVisibility(View.GONE);
                                                                                                    cancel();
                                                                                                    okclose.setClickable(true);
                                                                                                    okclose.setEnabled(true);
                                                                                                } else {

                                                                                                    // Pending again: close is re-enabled, and
                                                                                                    // notify_status "2", "0" or "3" sets the same
                                                                                                    // fallback buttons as in the other final replies.
                                                                                                    okclose.setClickable(true);
                                                                                                    okclose.setEnabled(true);
                                                                                                    if (object1.optString("notify_status").equalsIgnoreCase("2")) {
                                                                                                        Dialogs.showAlert(mContext, "Notification Fail");
                                                                                                        forcein.setVisibility(View.VISIBLE);
                                                                                                        forcein.setText("Call");
                                                                                                    } else if (object1.optString("notify_status").equalsIgnoreCase("0")) {
                                                                                                        Dialogs.showAlert(mContext, "Notification Fail");
                                                                                                        forcein.setVisibility(View.VISIBLE);
                                                                                                        forcein.setText("Force in");
                                                                                                        forcecall.setVisibility(View.VISIBLE);
                                                                                                    } else if (object1.optString("notify_status").equalsIgnoreCase("3")) {

                                                                                                        forcein.setVisibility(View.VISIBLE);
                                                                                                        forcein.setText("Force in");
                                                                                                        forceinnew.setVisibility(View.VISIBLE);
                                                                                                        forcecall.setVisibility(View.VISIBLE);
                                                                                                    }
                                                                                                }


                                                                                            } else {
                                                                                                try {
                                                                                                    Dialogs.showAlert(mContext, response.optString("status_message"));
                                                                                                } catch (Exception e) {
                                                                                                    e.printStackTrace();
                                                                                                }
                                                                                            }

                                                                                        } catch (Exception e) {
                                                                                            e.printStackTrace();
                                                                                        }

                                                                                    }
                                                                                }, new Response.ErrorListener() {
                                                                            @Override
                                                                            public void onErrorResponse(VolleyError error) {
                                                                                error.printStackTrace();
                                                                            }
                                                                        });

                                                                        requestQueue.add(request);

                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }


                                                                }
                                                            }.start();
                                                        }



                                                        else {

                                                            // Approval on the guard's behalf, shown with
                                                            // CustomProgressDialog, which is dismissed on
                                                            // success, on failure and on an exception while
                                                            // building the body.
                                                            final CustomProgressDialog progressDialog = new CustomProgressDialog(mContext);
                                                            progressDialog.show();

                                                            JSONObject jsonObject = new JSONObject();

                                                            JSONObject dataObject = new JSONObject();
                                                            try {
                                                                jsonObject.put("mod", "APPROVED_VISITOR");

                                                                // society_id is read straight from preferences here
                                                                // instead of from the field, though both come from
                                                                // the "societyid" key.
                                                                dataObject.put("society_id", GlobalMethods.getFromSharedPreferences(mContext, "societyid"));

                                                                dataObject.put("visitor_id", visitor.getRawData().optString("visitor_id"));

                                                                // approval_by "Guard" records who approved; this
                                                                // body carries no guard_id or flat.
                                                                dataObject.put("approval_by", "Guard");
                                                                // The resident id comes from the "residentId"
                                                                // preference, not from the status responses that
                                                                // give this row's resident.
                                                                dataObject.put("resident_id", GlobalMethods.getFromSharedPreferences(mContext, "residentId"));

                                                                jsonObject.put("data_arr", dataObject);

                                                                RequestQueue requestQueue = GlobalMethods.getRequestQueue(mContext);
                                                                CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://visitors.example/sapi/v3/society-visitor", jsonObject,
                                                                        new Response.Listener<JSONObject>() {
                                                                            @Override
                                                                            public void onResponse(JSONObject response) {
                                                                                progressDialog.dismiss();
                                                                                try {
                                                                                    // A 200 shows a success toast; this reply does not
                                                                                    // change the row's tick or buttons.
                                                                                    if (response.optString("status").equalsIgnoreCase("200")) {

                                                                                        Toast.makeText(mContext, " Successfully Approved", Toast.LENGTH_SHORT).show();
                                                                                    } else {

                                                                                        Dialogs.showAlert(mContext, response.optString("status_message"));
                                                                                    }

                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        }, new Response.ErrorListener() {
                                                                    @Override
                                                                    public void onErrorResponse(VolleyError error) {
                                                                        // On network failure the no-connection dialog is
                                                                        // shown and the progress dialog dismissed.
                                                                        Dialogs.showNoConnectionDialog(mContext);
                                                                        progressDialog.dismiss();
                                                                    }
                                                                });


                                                                requestQueue.add(request);

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                progressDialog.dismiss();
                                                            }

                                                        }

                                                    }
                                                });

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                    }, new Response.ErrorListener() {
                                // On a failed first check-in the progress dialog is closed, the guard
                                // is told and the close button is enabled again. The row keeps its
                                // blank clock text and no follow-up listeners are attached.
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Dialogs.showNoConnectionDialog(mContext);
                                    okclose.setClickable(true);
                                    okclose.setEnabled(true);



                                    progressDialog.dismiss();


                                }
                            });

                            requestQueue.add(request);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Inserts the row just before rootview's last child, so rows stack above
                        // whatever the layout keeps last: with 3 children the row goes in at index
                        // 2 and the former last child moves to index 3. With no children the index
                        // is -1, which ViewGroup treats as append.
                        rootview.addView(rowView, rootview.getChildCount() - 1);
                        // Recorded after insertion, so the list order matches the order of rows on
                        // screen.
                        requirement_table_list.add(rowView);
                    }


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server whether this visitor is denied for their saved flat and, if not, opens the
     * check-in form. The body uses the visitor's raw visitor_id and flat_number with the adapter
     * fields, so, like showInputDialog, it relies on a card having been bound. A denial shows the
     * reason in an action dialog whose only button is cancel.
     */
    public void checkDenyStatus(GuestPassListModel visitor, String visitorid,
                       String towerid, String flatno) {

        JSONObject jsonObject = new JSONObject();

        JSONObject dataObject = new JSONObject();

        // Shown before the body is built and dismissed by either listener.
        final CustomProgressDialog progressDialog = new CustomProgressDialog(mContext);
        progressDialog.show();

        try {
            jsonObject.put("mod", "VISITOR_DENY_STATUS");
            dataObject.put("society_id", societyid);
            dataObject.put("guard_id", guardid);
            dataObject.put("visitor_id", visitor.getRawData().optString("visitor_id"));
            dataObject.put("tower_name", location_group_id_name);
            // The flat sent is the visitor's stored flat_number, not anything typed in the form.
            dataObject.put("flat_no", visitor.getRawData().optString("flat_number"));
            jsonObject.put("data_arr", dataObject);

            RequestQueue requestQueue = GlobalMethods.getRequestQueue(mContext);
            final CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST, "https://visitors.example/sapi/v3/society-visitor", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();
                            try {
                                if (response.optString("status").equalsIgnoreCase("200")) {

                                    JSONObject object1 = response.optJSONObject("data").optJSONObject("success");

                                    // deny_status "1" blocks check-in; any other value, including
                                    // a missing key, opens the form.
                                    if (object1.optString("deny_status").equalsIgnoreCase("1")) {


                                        // The action dialog is titled "Alert" and shows the
                                        // deny_reason from the reply.
                                        View denyView = Dialogs.showActionDialog(mContext, "Alert", object1.optString("deny_reason"));


                                        // the dialog is carried in the view's tag
                                        AlertDialog denyDialog = (AlertDialog) denyView.getTag();
                                        // Outside taps do not close the denial; the guard uses
                                        // cancel.
                                        denyDialog.setCanceledOnTouchOutside(false);

                                        denyView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                denyDialog.dismiss();
                                            }
                                        });

                                        // Hiding yes leaves cancel as the only action, so from
                                        // here a denied visitor cannot be taken on to check-in.
                                        denyView.findViewById(R.id.yes).setVisibility(View.GONE);

                                    } else {
                                        showInputDialog(visitor);
                                    }

                                } else {

                                    // A non-200 reply shows status_message and does not open the
                                    // form.
                                    Dialogs.showAlert(mContext, response.optString("status_message"));

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();

                    // A failed request is logged and the progress dialog dismissed; the form is
                    // not opened.
                    progressDialog.dismiss();
                }
            });

            requestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks for a raw contact with the given contact id whose account type is "com.whatsapp" and
     * returns its _ID as text, or null when none matches or the query gives no cursor. The id
     * arrives as text, e.g. "1234" from String.valueOf on getContactIDFromNumber's result, and is
     * bound as a selection argument.
     */
    public String hasWhatsapp(String someContact) {
        String[] projection = new String[]{ContactsContract.RawContacts._ID};
        // Both values fill ? placeholders; IN (?) with a single argument acts as an equality test
        // on the account type.
        String[] arguments = new String[]{someContact, "com.whatsapp"};
        Cursor whatsAppContactQuery = mContext.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, projection, ContactsContract.RawContacts.CONTACT_ID + " = ? AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + " IN (?)", arguments, null);

        if (whatsAppContactQuery != null) {
            String id = null;

            // Only the first matching row is read; further raw contacts for the same contact are
            // ignored.
            if (whatsAppContactQuery.moveToNext()) {

                id = whatsAppContactQuery.getString(0);

            }
            // The cursor is closed before returning in both the found and the not-found case.
            whatsAppContactQuery.close();
            return id;

        }

        return null;
    }

    /**
     * Maps a phone number to a contact _ID through the PhoneLookup filter URI and returns it as an
     * int. When no row matches, the random starting value is returned, so a caller cannot tell a
     * miss from a hit by the value alone.
     */
    public static int getContactIDFromNumber(String contactNumber, Context context) {
        // Uri.encode makes the number a single path segment: "+91 98765" becomes "%2B91%2098765",
        // so a plus sign or space cannot break the lookup URI.
        contactNumber = Uri.encode(contactNumber);
        // falls back to a random id when the number is not in the contacts
        int phoneContactID = new Random().nextInt();
        Cursor contactLookupCursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, contactNumber), new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
        // With several matches the loop keeps overwriting, so the id from the last row wins.
        while (contactLookupCursor.moveToNext()) {
            phoneContactID = contactLookupCursor.getInt(contactLookupCursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));

        }
        contactLookupCursor.close();

        return phoneContactID;
    }

    /**
     * Starts a voice call through the contact's "com.whatsapp" voice data row, matched by display
     * name. It scans the whole Data table sorted by display name, and for each row whose name
     * equals nameget and whose MIME type is the voice-call type it starts an ACTION_VIEW intent on
     * that row; a contact with several such rows starts one intent per row.
     */
    public void whatsappcall(String nameget) {

        try {
            // A null projection returns every column; the MIME type index is found once, while id
            // and name indexes are looked up on each row.
            Cursor cursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, null, null, ContactsContract.Data.DISPLAY_NAME);
            int mimeTypeIdx = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE);
            //loop through cursor
            while (cursor.moveToNext()) {
                Long idx = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data._ID));
                String userName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                String mimeType = cursor.getString(mimeTypeIdx);

                // Names must match exactly, case included, so a contact saved with capitalisation
                // different from the server's resident_name is not found and nothing starts.
                if (userName != null && userName.equals(nameget) && mimeType.equals("vnd.android.cursor.item/vnd.com.whatsapp.voip.call")) {

                    // Builds the contacts data-row URI from that row's _ID, which the intent then
                    // views with the matching MIME type.
                    String uri = "content://com.android.contacts/data/" + idx;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(uri), "vnd.android.cursor.item/vnd.com.whatsapp.voip.call");
                    // Restricting the intent to the "com.whatsapp" package keeps another app from
                    // handling it; if that package is absent, starting throws and the catch shows
                    // the message.
                    intent.setPackage("com.whatsapp");
                    // FLAG_ACTIVITY_NEW_TASK lets the start work when mContext is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }

            }
            cursor.close();
        } catch (Exception e) {
            // Any failure, such as no app handling the intent or missing contacts permission, is
            // logged and shown as a toast with the exception message.
            e.printStackTrace();
            Toast.makeText(mContext, ""+e.getMessage() , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same contact scan as whatsappcall, but matching the video-call MIME type, so it starts a
     * video call instead of a voice call.
     */
    public void whatsappcallvideo(String nameget) {
        try {
            Cursor cursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, null, null, ContactsContract.Data.DISPLAY_NAME);
            int mimeTypeIdx = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE);
            while (cursor.moveToNext()) {
                Long idx = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data._ID));
                String userName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                String mimeType = cursor.getString(mimeTypeIdx);

                // The same exact, case-sensitive name rule applies, so video and voice find the
                // same contacts for a given resident name.
                if (userName != null && userName.equals(nameget) && mimeType.equals("vnd.android.cursor.item/vnd.com.whatsapp.video.call")) {

                    String uri = "content://com.android.contacts/data/" + idx;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(uri), "vnd.android.cursor.item/vnd.com.whatsapp.video.call");
                    intent.setPackage("com.whatsapp");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, ""+e.getMessage()  , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Caches the card's views once per inflated visitor_view, so each bind sets values and
     * listeners without repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView vName, vVehicle, vMobile, frequency, typeOfVisitor, hostName, visitingFrom, time, addressVisiting;
        public LinearLayout maincardvisiter;
        LinearLayout zoomphoto;
        public CardView mainviewn;
        Chip typeOfVisitornew;
        private final ImageView imageViewvich;
        private final Button checkIn;
        private final Button checkOut;
        public AppCompatImageView callNumber;
        private final View topstrip;

        private final SimpleDraweeView visitor_image;

        /**
         * Looks up views by ids from visitor_view; the mobile view's id is vmobile and
         * maincardvisiter is found under parent, so renaming those layout ids means changing these
         * lookups.
         */
        public ViewHolder(View view) {
            super(view);

            vName = view.findViewById(R.id.vName);
            addressVisiting = view.findViewById(R.id.addressVisiting);
            vVehicle = view.findViewById(R.id.vVehicle);
            vMobile = view.findViewById(R.id.vmobile);
            maincardvisiter = view.findViewById(R.id.parent);
            mainviewn = view.findViewById(R.id.mainviewn);
            imageViewvich = view.findViewById(R.id.visvVehicle);
            visitor_image = view.findViewById(R.id.visitor_image);
            visitingFrom = view.findViewById(R.id.visitingFrom);
            typeOfVisitor = view.findViewById(R.id.typeOfVisitor);
            hostName = view.findViewById(R.id.hostName);
            frequency = view.findViewById(R.id.frequency);
            time = view.findViewById(R.id.time);
            checkIn = view.findViewById(R.id.checkIn);
            checkOut = view.findViewById(R.id.checkOut);
            zoomphoto = view.findViewById(R.id.zoomphoto);
            typeOfVisitornew = view.findViewById(R.id.typeOfVisitornew);
            topstrip=view.findViewById(R.id.topstrip);

        }
    }
}
