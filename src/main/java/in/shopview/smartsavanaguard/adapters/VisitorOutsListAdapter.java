/*
 * Shows the visitors currently inside as cards in a RecyclerView. From each card the guard can
 * read the visitor's notes, enlarge the photo, open a detail dialog with the flats visited, call
 * the visitor, or check them out. Binding fills each card from the model and its raw JSON. It also
 * copies the guard, society and location values from shared preferences into adapter fields, which
 * the check-out request reads later. A successful check-out removes that visitor's rows from the
 * list passed to the constructor and redraws. The detail dialog fills a nested
 * VisitorTowerHistoryAdapter with filtered history entries.
 */
package in.shopview.smartsavanaguard.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.GuestPassListModel;
import in.shopview.smartsavanaguard.models.SliderItemNotes;
import in.shopview.smartsavanaguard.models.TowrHistryModel;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The list passed in is kept by reference, so rows removed after a check-out also leave the
 * caller's list. The String fields are written only in onBindViewHolder and read when a check-out
 * request is built.
 */
public class VisitorOutsListAdapter extends RecyclerView.Adapter<VisitorOutsListAdapter.ViewHolder> {
    /**
     * Until some row has been bound, these fields are still unset, and a check-out would send them
     * that way.
     */
    String guardid;
    /**
     * location_group_id_name is the value later sent as tower_name in the check-out body.
     */
    String location_group_id, location_group_id_name;
    String societyid;
    private List<GuestPassListModel> guestList;
    private Context mContext;

    public VisitorOutsListAdapter(Context context, List<GuestPassListModel> list) {
        mContext = context;
        guestList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false gives the row the parent's layout
        // params and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.visitor_view, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // The position indexes straight into guestList, so any change to that list must be
        // followed by a notify call, as the check-out response does.
        final GuestPassListModel visitor = guestList.get(position);
        viewHolder.vName.setText(visitor.getGuestName());
        viewHolder.vVehicle.setText(visitor.getGuestVehicle());
        viewHolder.vMobile.setText(visitor.getGuestMobile());
        // Both note buttons get the same label. Whether the visitor has notes decides which one is
        // visible, and only checkIn opens the notes.
        viewHolder.checkIn.setText("View Note");
        viewHolder.viewnote.setText("View Note");

        try {
            // An empty notes array shows viewnote and hides checkIn. A non-empty array shows
            // checkIn, whose tap opens a slider of the notes. An exception thrown here skips the
            // rest of the try block, including the preference reads that fill the request fields.
            if (visitor.getGuestnotesarry().length() == 0) {
                viewHolder.viewnote.setVisibility(View.VISIBLE);
                viewHolder.checkIn.setVisibility(View.GONE);
                viewHolder.checkIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

            } else {
                viewHolder.viewnote.setVisibility(View.GONE);
                viewHolder.checkIn.setVisibility(View.VISIBLE);

                viewHolder.checkIn.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(View view) {
                        // The root is null because setView gives the layout its parent inside the
                        // dialog.
                        @SuppressLint("InflateParams") View view1 = View.inflate(mContext, R.layout.dialogvisitornotes, null);
                        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                        alert.setView(view1);
                        final android.app.AlertDialog alertDialog = alert.create();
                        // A transparent window background lets the layout's own background show in
                        // place of the default dialog frame.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();
                        MaterialButton ok = view1.findViewById(R.id.ok);
                        TextView textnote = view1.findViewById(R.id.messagesss);
                        SliderView noteslider = view1.findViewById(R.id.notesslider);
                        SliderAdapterNotes sliderAdapter = new SliderAdapterNotes(mContext);
                        noteslider.setSliderAdapter(sliderAdapter);
                        noteslider.setIndicatorAnimation(IndicatorAnimationType.WORM);
                        noteslider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                        noteslider.setAutoCycleDirection(2);
                        noteslider.setIndicatorSelectedColor(mContext.getResources().getColor(R.color.colorPrimary));
                        noteslider.setIndicatorUnselectedColor(Color.GRAY);
                        // Each JSON object in the notes array becomes one slide, so a two-note
                        // array gives two slides. optString turns missing keys into "", so a
                        // partial note still shows.
                        List<SliderItemNotes> listss = new ArrayList<>();
                        try {
                            for (int i = 0; i < visitor.getGuestnotesarry().length(); i++) {
                                SliderItemNotes notet = new SliderItemNotes();
                                JSONObject jsonObject = visitor.getGuestnotesarry().getJSONObject(i);
                                notet.setTowernumber(jsonObject.optString("tower_name"));
                                notet.setFlatnumber(jsonObject.optString("flat_number"));
                                notet.setNoteresident(jsonObject.optString("resident_name"));
                                notet.setResidentmobile(jsonObject.optString("reg_mobile"));
                                notet.setNotetext(jsonObject.optString("remark_note"));
                                listss.add(notet);

                            }
                            sliderAdapter.renewItems(listss);

                            sliderAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });
                    }
                });
            }
            // Fresco's string overload loads the visitor_image URL. A missing key passes "".
            viewHolder.visitor_image.setImageURI(visitor.getRawData().optString("visitor_image"));
            viewHolder.hostName.setVisibility(View.VISIBLE);
            // hostName and typeOfVisitor both get the temperature text. typeOfVisitor is hidden a
            // few lines down, so the temperature shows through hostName and the type shows through
            // the chip.
            viewHolder.hostName.setText("Temperature : "+visitor.getRawData().optString("temperature"));
            viewHolder.addressVisiting.setText(visitor.getRawData().optString("visiting_address"));
            viewHolder.typeOfVisitor.setText("Temperature : "+visitor.getRawData().optString("temperature"));
            viewHolder.typeOfVisitornew.setVisibility(View.VISIBLE);
            viewHolder.typeOfVisitor.setVisibility(View.GONE);
            viewHolder.typeOfVisitornew.setText(visitor.getRawData().optString("visitor_type"));

            // The type check ignores case, so "guest" also matches. Any other type sets no colour,
            // so the chip and strip keep whatever colours the reused row view already had.
            if (visitor.getRawData().optString("visitor_type").equalsIgnoreCase("Guest")) {
                viewHolder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorJewelers)));
                viewHolder.topstrip.setBackgroundColor(mContext.getResources().getColor(R.color.colorJewelers));


            } else if (visitor.getRawData().optString("visitor_type").equalsIgnoreCase("Vendor")) {
                viewHolder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorFlorist)));
                viewHolder.topstrip.setBackgroundColor(mContext.getResources().getColor(R.color.colorFlorist));


            }


            // These reads run on every bind, so the request fields hold the values from the most
            // recent bind. checkOut and checkInOut use them without reading preferences again.
            guardid = GlobalMethods.getFromSharedPreferences(mContext, "guard_id");
            location_group_id_name = GlobalMethods.getFromSharedPreferences(mContext, "location_group_id_name");
            location_group_id = GlobalMethods.getFromSharedPreferences(mContext, "location_group_id");
            societyid = GlobalMethods.getFromSharedPreferences(mContext, "societyid");
            // With the key absent, the card shows only the fixed prefix, e.g. "From: ".
            viewHolder.visitingFrom.setText("From: " + visitor.getRawData().optString("visitor_address"));
            viewHolder.time.setText("In at: " + visitor.getRawData().optString("check_in"));
        } catch (Exception e) {
            e.printStackTrace();

        }


        // The vehicle icon is chosen by type, ignoring case. "bike" and "Two Wheeler" give the
        // bike icon, "car" and "Four Wheeler" give the car icon, "cycle" gives the cycle icon, and
        // anything else, including "", gives the comment icon. This runs outside the try, so it
        // still runs when the block above threw.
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
        // A visitor with no notes is checked out at once. With notes, the guard first sees them in
        // the dialog: its checkout button sends the request, and ok only closes the dialog.
        viewHolder.checkOut.setOnClickListener(view -> {

            if (visitor.getGuestnotesarry().length() == 0) {
                checkOut(visitor);

            } else {
                @SuppressLint("InflateParams") View view1 = View.inflate(mContext, R.layout.dialogvisitornotes, null);
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                alert.setView(view1);
                final android.app.AlertDialog alertDialog = alert.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                MaterialButton ok = view1.findViewById(R.id.ok);
                // This path is the only one that explicitly shows the checkout button. The View
                // Note dialog leaves the button as the layout has it.
                MaterialButton checkout = view1.findViewById(R.id.checkout);
                checkout.setVisibility(View.VISIBLE);
                checkout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request is queued before the dialog closes. The progress dialog and
                        // the result toast come from checkInOut.
                        checkOut(visitor);
                        alertDialog.dismiss();
                    }
                });
                TextView textnote = view1.findViewById(R.id.messagesss);
                SliderView noteslider = view1.findViewById(R.id.notesslider);
                SliderAdapterNotes sliderAdapter = new SliderAdapterNotes(mContext);
                noteslider.setSliderAdapter(sliderAdapter);
                noteslider.setIndicatorAnimation(IndicatorAnimationType.WORM);
                noteslider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                noteslider.setIndicatorSelectedColor(mContext.getResources().getColor(R.color.colorPrimary));
                noteslider.setIndicatorUnselectedColor(Color.GRAY);
                noteslider.setScrollTimeInSec(5); //set scroll delay in seconds
                List<SliderItemNotes> listss = new ArrayList<>();
                try {
                    for (int i = 0; i < visitor.getGuestnotesarry().length(); i++) {
                        SliderItemNotes notet = new SliderItemNotes();
                        JSONObject jsonObject = visitor.getGuestnotesarry().getJSONObject(i);
                        notet.setTowernumber(jsonObject.optString("tower_name"));
                        notet.setFlatnumber(jsonObject.optString("flat_number"));
                        notet.setNoteresident(jsonObject.optString("resident_name"));
                        notet.setResidentmobile(jsonObject.optString("reg_mobile"));
                        notet.setNotetext(jsonObject.optString("remark_note"));
                        listss.add(notet);

                    }
                    sliderAdapter.renewItems(listss);

                    sliderAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
            }


        });


        viewHolder.zoomphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Glide loads the same visitor_image URL that the card shows into the dialog's
                // image, and ok closes the dialog.
                View view1 = View.inflate(mContext, R.layout.zoomimagedialoge, null);
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
                alert.setView(view1);
                final android.app.AlertDialog alertDialog = alert.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                ImageView dialogimage = view1.findViewById(R.id.profileimage);


                Glide
                        .with(mContext)
                        .load(visitor.getRawData().optString("visitor_image"))
                        .into(dialogimage);
                view1.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();

                    }
                });
            }

        });
        viewHolder.mainviewn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap logs the vehicle type at error level under "TAG".
                Log.e("TAG", "onClick: " + visitor.getGuestVehicletype());

                // The fallback texts are used when a value is null: "Address" for the visitor's
                // own address and "Flat" for the visiting address.
                String visitorAddress = visitor.getGuestAddress();
                String visitingAddress = visitor.getRawData().optString("visiting_address");

                if (visitorAddress == null) {
                    visitorAddress = "Address";
                }
                if (visitingAddress == null) {
                    visitingAddress = "Flat";
                }

                @SuppressLint("InflateParams") View view1 = View.inflate(mContext, R.layout.dialog_visitordetail, null);
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                alert.setView(view1);
                final android.app.AlertDialog alertDialog = alert.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                // Touching outside the dialog does not close it, so the layout's ok button is the
                // way out from inside.
                alertDialog.setCanceledOnTouchOutside(false);
                TextView fromAddressView = view1.findViewById(R.id.fromadddress);
                TextView toAddressView = view1.findViewById(R.id.toaddress);
                TextView purposevisit = view1.findViewById(R.id.purpose);
                fromAddressView.setText(visitorAddress);
                toAddressView.setText(visitingAddress);
                purposevisit.setText(visitor.getRawData().optString("visitor_purpose"));

                MaterialButton ok = view1.findViewById(R.id.ok);
                RecyclerView recyclerView = view1.findViewById(R.id.recyclerView);
                recyclerView.setVisibility(View.VISIBLE);
                // The nested adapter keeps this list by reference. Entries added below, followed
                // by a notify, appear in the dialog's list.
                List<TowrHistryModel> towrHistryModels = new ArrayList<>();

                VisitorTowerHistoryAdapter towerHistoryAdapter = new VisitorTowerHistoryAdapter(mContext, towrHistryModels);
                recyclerView.setAdapter(towerHistoryAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

                // Each history entry gives a flat address and a resident mobile. For example, an
                // entry with del_status "1" and deny_status "0" is kept. One with del_status "0",
                // or one with deny_status "1", is dropped.
                for (int i = 0; i < visitor.getGuesthistory().length(); i++) {
                    JSONObject jsonObject = visitor.getGuesthistory().optJSONObject(i);
                    TowrHistryModel towrHistryModel = new TowrHistryModel();
                    towrHistryModel.setVisitorvisitoingaddress(jsonObject.optString("visiting_address"));
                    towrHistryModel.setVisitoryresidentmobile(jsonObject.optString("reg_mobile"));
                    // An entry is kept only when its del_status is not "0" and its deny_status is
                    // not "1". A missing key reads as "" and passes both checks.
                    String denyStatus = jsonObject.optString("deny_status");
                    if (!jsonObject.optString("del_status").equalsIgnoreCase("0")) {
                        if (!denyStatus.equalsIgnoreCase("1")) {
                            // contains relies on TowrHistryModel's equals. An entry that equals
                            // one already added is skipped.
                            if (!towrHistryModels.contains(towrHistryModel)) {
                                towrHistryModels.add(towrHistryModel);
                                // The adapter is notified after each kept entry, so N kept entries
                                // cause N refreshes.
                                towerHistoryAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                }


                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();

                    }
                });
            }
        });
        viewHolder.vMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dials at once when the call permission is granted; otherwise the dialer opens.
                Intent in = new Intent(GlobalMethods.callAction(mContext));
                // The raw mobile string is used as given after "tel:". An empty mobile gives
                // "tel:".
                in.setData(Uri.parse("tel:" + visitor.getGuestMobile()));
                mContext.startActivity(in);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The count follows guestList directly, so rows removed after a check-out drop out on the
        // next notify.
        return guestList.size();
    }

    /**
     * Passes arguments in the order checkInOut expects: progress text, mod "VISITOR_CHECK_OUT",
     * the visitor_id from the raw JSON, location_group_id_name as tower_name, then the success
     * text.
     */
    public void checkOut(GuestPassListModel visitor) {
        checkInOut("Checking Out...", "VISITOR_CHECK_OUT",
                visitor.getRawData().optString("visitor_id"), location_group_id_name, "Checked Out Successfully!", "");

    }

    /**
     * Shows the write-note dialog over a transparent window; okdisclimer closes it.
     */
    private void shownotesDialog() {
        @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.writenoteshowdialog, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        alert.setView(view);
        final android.app.AlertDialog alertDialog = alert.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        ((Button) view.findViewById(R.id.okcancl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        view.findViewById(R.id.okdisclimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });

    }

    /**
     * Arguments by index: 0 progress text, 1 mod, 2 visitor_id, 3 tower_name, 4 success toast
     * text. For visitor "42", the body is
     * {"mod":"VISITOR_CHECK_OUT","data_arr":{"society_id":…,"guard_id":…,"visitor_id":"42","tower_name":…}}.
     * An exception while building the request is printed and nothing is queued.
     */
    private void checkInOut(String... args) {

        try {


            final ProgressDialog progress = new ProgressDialog(mContext);
            progress.setMessage(args[0]);
            // The progress dialog is shown before the request is queued and dismissed first in
            // both the success and the error listener.
            progress.show();
            JSONObject jsonObject = new JSONObject();
            JSONObject dataObject = new JSONObject();
            jsonObject.put("mod", args[1]);
            dataObject.put("society_id", societyid);
            dataObject.put("guard_id", guardid);
            dataObject.put("visitor_id", args[2]);
            dataObject.put("tower_name", args[3]);


            jsonObject.put("data_arr", dataObject);


            // The queue comes from GlobalMethods, and the request is sent once it is added below.
            // Volley calls the listeners back on the main thread, so they can touch views and the
            // adapter.
            RequestQueue queue = GlobalMethods.getRequestQueue(mContext);
            CustomVolleyPostRequest jsonObjectRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://api.example/sapi/v3/society-visitor", jsonObject, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    progress.dismiss();
                    try {
                        // The status is compared as a string, so a numeric 200 also matches
                        // through optString. A missing status reads as "" and falls to the error
                        // toast, which shows status_message, or "" when that is absent.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            Toast.makeText(mContext, "" + args[4], Toast.LENGTH_SHORT).show();
                            // The visitor who left is no longer inside, so the row goes.
                            for (int i = guestList.size() - 1; i >= 0; i--) {
                                // Walking backward keeps the indexes not yet visited from shifting
                                // when a row is removed. With a size of 3 and matches at 2 and 0,
                                // index 2 goes, then 1 is checked, then 0 goes.
                                if (args[2].equals(guestList.get(i).getRawData().optString("visitor_id"))) guestList.remove(i);
                            }
                            // Removed positions are not tracked, so the whole list is redrawn.
                            notifyDataSetChanged();

                        } else {
                            try {

                                Toast.makeText(mContext, "error " + response.optString("status_message"), Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {

                    }


                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request closes the progress dialog and shows a short failure message.
                    progress.dismiss();
                    Toast.makeText(mContext, "Request failed, please try again", Toast.LENGTH_SHORT).show();
                }
            });
            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up each row's views once when the row is inflated, so every later bind reuses them
     * without searching again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView vName, addressVisiting;
        public TextView vVehicle;
        public TextView vMobile;
        public AppCompatImageView callNumber;
        public TextView visitingFrom, typeOfVisitor, hostName, frequency, time;
        public LinearLayout maincardvisiter;
        public CardView mainviewn;
        LinearLayout zoomphoto;
        Chip typeOfVisitornew;
        private SimpleDraweeView visitor_image;
        private Button checkIn, checkOut, viewnote;
        private ImageView imageViewvich;
        private View topstrip;

        public ViewHolder(View view) {
            super(view);

            vName = view.findViewById(R.id.vName);
            addressVisiting = view.findViewById(R.id.addressVisiting);
            vVehicle = view.findViewById(R.id.vVehicle);
            // The view id is lowercase "vmobile", unlike the field name.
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
            viewnote = view.findViewById(R.id.viewnote);
            topstrip = view.findViewById(R.id.topstrip);


        }
    }
}
