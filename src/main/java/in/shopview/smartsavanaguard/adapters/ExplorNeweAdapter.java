/*
 * Turns a list of ExploreNewModel tiles into clickable cards in a RecyclerView and opens the
 * matching screen when a card is tapped. On each bind, onBindViewHolder re-reads the guard,
 * society, resident, family and device ids from shared preferences into adapter fields, then
 * chooses the card's look. A tile whose option type is "1" gets its icon loaded from a URL and
 * opens WebViewActivity; any other tile gets an icon, colour and launch target from its id.
 * notificationbubllecount sends those same fields to the server and caches the returned count, so
 * it only has real ids after at least one card has been bound.
 */
package in.shopview.smartsavanaguard.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.material.chip.Chip;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.activities.AddedVehicleIssueSticker;
import in.shopview.smartsavanaguard.activities.AllDutyGuardList;
import in.shopview.smartsavanaguard.activities.AllEntryForTowerGuard;
import in.shopview.smartsavanaguard.activities.AllHelperList;
import in.shopview.smartsavanaguard.activities.AllStaffList;
import in.shopview.smartsavanaguard.activities.AppointHelperActivity;
import in.shopview.smartsavanaguard.activities.Booking;
import in.shopview.smartsavanaguard.activities.BroadCastActivity;
import in.shopview.smartsavanaguard.activities.CheckVehicleActivity;
import in.shopview.smartsavanaguard.activities.DayReport;
import in.shopview.smartsavanaguard.activities.GuardDoseList;
import in.shopview.smartsavanaguard.activities.GuardGateInActivity;
import in.shopview.smartsavanaguard.activities.GuardGateOutActivity;
import in.shopview.smartsavanaguard.activities.GuardOnDuty;
import in.shopview.smartsavanaguard.activities.GuardRegistrationActivity;
import in.shopview.smartsavanaguard.activities.HelperCovidTest;
import in.shopview.smartsavanaguard.activities.HelperDoseList;
import in.shopview.smartsavanaguard.activities.HelperGateInActivity;
import in.shopview.smartsavanaguard.activities.HelperGateOutActivity;
import in.shopview.smartsavanaguard.activities.ImpNumber;
import in.shopview.smartsavanaguard.activities.MainDutyOutActivity;
import in.shopview.smartsavanaguard.activities.MemberListScreeen;
import in.shopview.smartsavanaguard.activities.ParkingDetailsActivity;
import in.shopview.smartsavanaguard.activities.RegistrationFormActivity;
import in.shopview.smartsavanaguard.activities.RenewActivity;
import in.shopview.smartsavanaguard.activities.SocietyNotificationCreation;
import in.shopview.smartsavanaguard.activities.StaffIn;
import in.shopview.smartsavanaguard.activities.StaffOut;
import in.shopview.smartsavanaguard.activities.StaffRegistrationActivity;
import in.shopview.smartsavanaguard.activities.VehicleOutActivity;
import in.shopview.smartsavanaguard.activities.VideoActivity;
import in.shopview.smartsavanaguard.activities.VisitorInMainScreen;
import in.shopview.smartsavanaguard.activities.VisitorListForGuardActivity;
import in.shopview.smartsavanaguard.activities.VisitorListMainActivity;
import in.shopview.smartsavanaguard.activities.VisitorOutMain;
import in.shopview.smartsavanaguard.activities.WebViewActivity;
import in.shopview.smartsavanaguard.models.ExploreNewModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;

import org.json.JSONObject;

public class ExplorNeweAdapter extends RecyclerView.Adapter<ExplorNeweAdapter.ExploreViewHolder> {

    /**
     * Used for shared preferences, Glide, colour lookups and startActivity. None of the Intents
     * here add FLAG_ACTIVITY_NEW_TASK, so this needs to be a context that can start activities
     * directly, such as an Activity.
     */
    private Context context;
    /**
     * Only the reference is stored, not a copy. getItemCount and onBindViewHolder read this same
     * list, so a caller that changes it must notify the adapter itself.
     */
    private ArrayList<ExploreNewModel> exploreList;
    /**
     * notificationcount starts at 0 and changes only when a bubble-count response parses
     * successfully.
     */
    int notificationcount = 0, noticebordcount = 0;
    /**
     * These ids stay null until the first onBindViewHolder call fills them.
     * notificationbubllecount sends whatever values the latest bind left here.
     */
    String guardid, societyid, residentId, deviceid, family_id, customerid;
    private AdapterCallback adapterCallback;
    String location_group_id, location_group_id_name;

    /**
     * The constructor only stores the context and list. The ids are loaded later, on bind.
     */
    public ExplorNeweAdapter(Context context, ArrayList<ExploreNewModel> exploreList) {
        this.context = context;
        this.exploreList = exploreList;
    }

    @NonNull
    @Override
    public ExploreViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the holder's view itself. Passing
        // the parent still lets the layout's params be worked out against it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.explore_view_new_2, viewGroup, false);
        return new ExploreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ExplorNeweAdapter.ExploreViewHolder holder, int i) {
        // The adapter position indexes the list directly, so the list must not shrink between
        // notify calls and binds.
        final ExploreNewModel exploreNewModel = exploreList.get(i);
        holder.explore_item_name.setText(exploreNewModel.getTitle());
        // Both chips are hidden on every bind because holders are recycled. Only the switch cases
        // below turn them back on.
        holder.newicon.setVisibility(View.GONE);
        holder.liveIcon.setVisibility(View.GONE);

        // The ids are re-read on every bind, not once, so a change saved in preferences shows up
        // on the next bind.
        guardid = GlobalMethods.getFromSharedPreferences(context, "guard_id");
        societyid = GlobalMethods.getFromSharedPreferences(context, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(context, "residentId");
        family_id = GlobalMethods.getFromSharedPreferences(context, "family_id");
        family_id = GlobalMethods.getFromSharedPreferences(context, "family_id");
        // The value sent as device_id comes from the "guard_aso_flag" key, not from a key named
        // after the device.
        deviceid = GlobalMethods.getFromSharedPreferences(context, "guard_aso_flag");

        // The customer id comes from the stored user record under User.CUSTOMER_ID, not from a
        // plain preference key.
        customerid = GlobalMethods.getCustomerField(context,User.CUSTOMER_ID);

        // The alpha fades from 1 to 0 over 1000 ms, then reverses back to 1, forever. One full
        // blink therefore takes 2 seconds. It starts on every bind, but the icon is only visible
        // for tile "40".
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        holder.liveIcon.startAnimation(anim);


        // A recycled card shows no icon and the plain card colour unless its tile sets them.
        holder.item_image.setImageDrawable(null);
        holder.cardback.setCardBackgroundColor(Color.WHITE);

        // getOption_type must not be null, because equalsIgnoreCase is called on it. Option type
        // "1" marks a link tile, whose icon comes from a URL rather than from its id.
        if (exploreNewModel.getOption_type().equalsIgnoreCase("1")) {

            // Glide loads the image asynchronously into item_image and ties the load to the
            // context's lifecycle. Until it arrives, the blank drawable set above stays in place.
            Glide.with(context).load(exploreNewModel.getCounticonname()).into(holder.item_image);

        } else {

            // A Java switch on a null String throws, so every non-link item needs a non-null id.
            // An id with no case here keeps the blank icon and plain colour set above.
            switch (exploreNewModel.getId()) {

                // Tile "1" is the only tile with both the "new" chip and its own green card
                // colour.
                case "1":

                    holder.item_image.setImageResource(R.drawable.members);
                    holder.newicon.setVisibility(View.VISIBLE);
                    holder.cardback.setCardBackgroundColor(context.getResources().getColor(R.color.md_green_A400));

                    break;

                case "3":

                    holder.item_image.setImageResource(R.drawable.chatting);

                    break;


                case "5":

                    holder.item_image.setImageResource(R.drawable.important_contacts);

                    break;

                case "6":

                    holder.item_image.setImageResource(R.drawable.notification_list);

                    break;

                case "7":

                    holder.item_image.setImageResource(R.drawable.guard);
                    holder.newicon.setVisibility(View.VISIBLE);

                    break;

                case "8":


                    holder.item_image.setImageResource(R.drawable.complaints);
                    holder.newicon.setVisibility(View.VISIBLE);

                    break;
                case "9":

                    holder.item_image.setImageResource(R.drawable.send_notification);
                    holder.newicon.setVisibility(View.VISIBLE);

                    break;

                case "10":

                    holder.item_image.setImageResource(R.drawable.domestic_helper);

                    break;

                case "11":

                    holder.item_image.setImageResource(R.drawable.staff_registration);

                    break;

                case "12":

                    holder.item_image.setImageResource(R.drawable.appointhelper);

                    break;

                case "13":

                    holder.item_image.setImageResource(R.drawable.forms_png);
                    // Tiles "13" and "14" share the same icon and "new" chip. Only "14" has a tap
                    // action below.
                    holder.newicon.setVisibility(View.VISIBLE);

                    break;

                case "14":

                    holder.item_image.setImageResource(R.drawable.forms_png);
                    holder.newicon.setVisibility(View.VISIBLE);

                    break;

                case "15":

                    holder.item_image.setImageResource(R.drawable.reservation);

                    break;

                case "16":

                    holder.item_image.setImageResource(R.drawable.noticeboardnew);

                    break;

                case "17":

                    holder.item_image.setImageResource(R.drawable.deals_tag);
                    holder.newicon.setVisibility(View.VISIBLE);

                    break;

                case "18":

                    holder.item_image.setImageResource(R.drawable.utilities_tag);

                    break;

                case "19":

                    holder.item_image.setImageResource(R.drawable.guard);

                    break;

                // Tiles "22", "23", "31" and "32" set their own card colour. All other ids keep
                // the white set before the switch.
                case "22":

                    holder.item_image.setImageResource(R.drawable.guestin);
                    holder.cardback.setCardBackgroundColor(context.getResources().getColor(R.color.helpercolor));


                    break;

                case "23":

                    holder.item_image.setImageResource(R.drawable.vendorin);
                    holder.cardback.setCardBackgroundColor(context.getResources().getColor(R.color.vendorcolor));


                    break;

                // Tile "24" sets only a colour, so its card keeps the blank icon from the reset
                // above.
                case "24":

                    holder.cardback.setCardBackgroundColor(context.getResources().getColor(R.color.guestcolor));


                    break;

                case "25":

                    holder.item_image.setImageResource(R.drawable.staffin);

                    break;

                case "26":

                    holder.item_image.setImageResource(R.drawable.guestout);

                    break;

                case "27":

                    holder.item_image.setImageResource(R.drawable.vendorout);

                    break;

                case "28":

                    holder.item_image.setImageResource(R.drawable.vehicleout);

                    break;

                case "29":

                    holder.item_image.setImageResource(R.drawable.helperout);

                    break;

                case "30":

                    holder.item_image.setImageResource(R.drawable.staffout);

                    break;

                case "31":

                    holder.item_image.setImageResource(R.drawable.visitorlist);
                    holder.cardback.setCardBackgroundColor(context.getResources().getColor(R.color.colorJewelers));



                    break;
                case "32":

                    holder.item_image.setImageResource(R.drawable.domestic_helper);
                    holder.cardback.setCardBackgroundColor(context.getResources().getColor(R.color.incolor));


                    break;
                case "33":

                    holder.item_image.setImageResource(R.drawable.staff_registration);

                    break;
                case "34":

                    holder.item_image.setImageResource(R.drawable.parking);

                    break;
                // Tiles "34" and "35" share the parking icon but open different screens.
                case "35":

                    holder.item_image.setImageResource(R.drawable.parking);

                    break;

                case "36":

                    holder.item_image.setImageResource(R.drawable.lostandfound);

                    break;

                case "37":

                    holder.item_image.setImageResource(R.drawable.guestpass);

                    break;

                case "39":

                    holder.item_image.setImageResource(R.drawable.towerchat);

                    break;
                // Only tile "40" shows liveIcon, which makes the blinking animation started above
                // visible.
                case "40":

                    holder.item_image.setImageResource(R.drawable.campuslive);

                    holder.liveIcon.setVisibility(View.VISIBLE);

                    break;


                case "43":

                    holder.item_image.setImageResource(R.drawable.newsletter);

                    break;

                case "44":

                    holder.item_image.setImageResource(R.drawable.nearbyshops);

                    break;

                case "46":

                    holder.item_image.setImageResource(R.drawable.iconsradio);

                    break;

                case "47":

                    holder.item_image.setImageResource(R.drawable.dayreport);

                    break;
                case "49":

                    holder.item_image.setImageResource(R.drawable.boardcasticon);

                    break;
                case "50":

                    holder.item_image.setImageResource(R.drawable.parkingsticker);

                    break;

                // Tiles "55" and "56" share one icon but open separate dose-list screens.
                case "55":

                    holder.item_image.setImageResource(R.drawable.ic_virus);

                    break;

                case "56":

                    holder.item_image.setImageResource(R.drawable.ic_virus);

                    break;

                case "57":

                    holder.item_image.setImageResource(R.drawable.covid);

                    break;


            }

        }


        // A new listener replaces the old one on every bind. It captures this bind's model, so a
        // recycled card opens the target of the item it now shows.
        holder.cardback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is the same option-type test as in binding, so a link tile opens its
                // getOption_typeweblink URL under the "url" extra.
                if (exploreNewModel.getOption_type().equalsIgnoreCase("1")) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", exploreNewModel.getOption_typeweblink());
                    context.startActivity(intent);
                }
                else
                {
                    // The ids here are not the same set as in binding. Ids "20", "21", "41", "42",
                    // "45", "52" and "555" have tap targets but no icon case. Ids "3", "6", "8",
                    // "13", "43" and "46" have icons but no case here, so tapping them does
                    // nothing.
                    switch (exploreNewModel.getId()) {

                        case "1":

                            context.startActivity(new Intent(context, MemberListScreeen.class));

                            break;

                        case "5":

                            context.startActivity(new Intent(context, ImpNumber.class));

                            break;

                        case "7":

                                context.startActivity(new Intent(context, GuardOnDuty.class));


                            break;

                        case "9":

                           context.startActivity(new Intent(context, SocietyNotificationCreation.class));

                            break;

                        case "10":

                            context.startActivity(new Intent(context, RegistrationFormActivity.class));
                            break;

                        case "11":

                            context.startActivity(new Intent(context, StaffRegistrationActivity.class));

                            break;

                        case "12":

                           context.startActivity(new Intent(context, AppointHelperActivity.class));

                            break;

                        case "14":

                            context.startActivity(new Intent(context, RenewActivity.class));
                            break;

                        case "15":

                            context.startActivity(new Intent(context, Booking.class));

                            break;

                        case "16":

                            // Ids "16", "17", "18", "36", "37", "39", "42" and "44" show a "Coming
                            // Soon" toast instead of opening a screen.
                            try {
                                Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }


                            break;

                        case "17":

                            try {
                                Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            break;

                        case "18":
                            try {
                                Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            break;

                        case "19":

                           context.startActivity(new Intent(context, GuardRegistrationActivity.class));

                            break;

                        case "20":

                            context.startActivity(new Intent(context, GuardGateInActivity.class));

                            break;

                        case "21":

                            context.startActivity(new Intent(context, GuardGateOutActivity.class));

                            break;



                        case "22":


                            // Tiles "22" and "23" open the same screen. Only the "typee" extra
                            // ("Guest" or "Vendor") tells them apart.
                            context.startActivity(new Intent(context, VisitorInMainScreen.class).putExtra("typee","Guest"));

                            break;

                        case "23":

                            context.startActivity(new Intent(context, VisitorInMainScreen.class).putExtra("typee","Vendor"));

                            break;

                        case "24":

                            context.startActivity(new Intent(context, HelperGateInActivity.class));

                            break;

                        case "25":

                            // The in and out staff screens both receive "typein" set to "Staff".
                            context.startActivity(new Intent(context, StaffIn.class).putExtra("typein","Staff"));

                            break;

                        case "26":

                            // Tiles "26" and "27" share VisitorOutMain and differ only in the
                            // "type" extra.
                            context.startActivity(new Intent(context, VisitorOutMain.class).putExtra("type","Guest Out"));

                            break;

                        case "27":

                            context.startActivity(new Intent(context, VisitorOutMain.class).putExtra("type","Vendor Out"));

                            break;

                        case "28":

                            context.startActivity(new Intent(context, VehicleOutActivity.class));

                            break;

                        case "29":

                            context.startActivity(new Intent(context, HelperGateOutActivity.class));

                            break;

                        case "30":

                            context.startActivity(new Intent(context, StaffOut.class).putExtra("typein","Staff"));

                            break;

                        case "31":

                            context.startActivity(new Intent(context, VisitorListMainActivity.class));



                            break;
                        case "32":

                            context.startActivity(new Intent(context, AllHelperList.class));

                            break;
                        case "33":

                           context.startActivity(new Intent(context, AllStaffList.class));

                            break;
                        case "34":

                            context.startActivity(new Intent(context, CheckVehicleActivity.class));

                            break;
                        case "35":

                             context.startActivity(new Intent(context, ParkingDetailsActivity.class));

                            break;

                        case "36":
                            try {
                                Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            break;

                        case "37":
                            try {
                                Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            break;

                        case "39":
                            try {
                                Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            break;
                        case "40":

                                context.startActivity(new Intent(context, VideoActivity.class));


                            break;

                        case "41":

                            context.startActivity(new Intent(context,AllDutyGuardList.class));

                            break;


                        case "42":

                            try {
                                Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            break;

                        case "44":
                            try {
                                Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            break;

                        case "45":

                            context.startActivity(new Intent(context, VisitorListForGuardActivity.class));

                            break;

                        case "47":

                            context.startActivity(new Intent(context, DayReport.class));

                            break;
                        case "49":

                            context.startActivity(new Intent(context, BroadCastActivity.class));

                            break;
                        case "50":

                           context.startActivity(new Intent(context, AddedVehicleIssueSticker.class));

                            break;

                        case "52":

                            context.startActivity(new Intent(context, AllEntryForTowerGuard.class));

                            break;
                        case "55":

                            context.startActivity(new Intent(context, HelperDoseList.class));

                            break;
                        case "56":

                            context.startActivity(new Intent(context, GuardDoseList.class));

                            break;
                        case "57":

                            context.startActivity(new Intent(context, HelperCovidTest.class));

                            break;

                        case "555":

                            context.startActivity(new Intent(context, MainDutyOutActivity.class));

                            break;

                    }
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count is simply the list size. The list must be non-null, because it is
        // dereferenced here.
        return exploreList.size();
    }


    /**
     * The holder looks up its views once, so binding doesn't repeat findViewById. Being an inner
     * class, it keeps a reference to the adapter.
     */
    public class ExploreViewHolder extends RecyclerView.ViewHolder {
        private TextView explore_item_name;
        private ImageView item_image, liveIcon;
        CardView cardback;
        Chip newicon,counticon;


        public ExploreViewHolder(View itemView) {
            super(itemView);
            // Every id must exist in explore_view_new_2. A missing one leaves a null field, and
            // onBindViewHolder would throw when it touches it.
            explore_item_name = (TextView) itemView.findViewById(R.id.item_name);
            item_image = (ImageView) itemView.findViewById(R.id.item_image);
            cardback = itemView.findViewById(R.id.itemCardView);
            liveIcon = itemView.findViewById(R.id.liveicon);
            newicon = itemView.findViewById(R.id.newIndicator);
            counticon = itemView.findViewById(R.id.counticon);

        }
    }

    // Returns the last known count; the request updates it asynchronously.
    public int notificationbubllecount() {

        // The request body is an outer object with "mod" set to BUBBLE_NOTIFICATION. The ids go in
        // a nested "data_arr" object.
        JSONObject jsonObject2 = new JSONObject();

        JSONObject jsonObject3 = new JSONObject();

        try {

            jsonObject2.put("mod", "BUBBLE_NOTIFICATION");
            // If no card has been bound yet, these fields are still null.
            jsonObject3.put("society_id", societyid);
            jsonObject3.put("resident_id", residentId);
            jsonObject3.put("customer_id", customerid);
            jsonObject3.put("family_id", family_id);
            jsonObject3.put("device_id", deviceid);
            jsonObject2.put("data_arr", jsonObject3);





            // Each call uses the one request queue kept on the application context.
            RequestQueue requestQueue22 = GlobalMethods.getRequestQueue(context);

            // The request is only queued here. Its listeners run later, after this method has
            // already returned.
            CustomVolleyPostRequest jsonObjectRequest22 = new CustomVolleyPostRequest(Request.Method.POST, "https://backend.example/sapi/v3/society-notification", jsonObject2, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {

                        // optString turns a numeric 200 into "200" and returns an empty string
                        // when "status" is missing. This test therefore never throws on its own.
                        if (response.optString("status").equalsIgnoreCase("200")) {


                             // The count is read from data.success.notification_count. If "data"
                             // or "success" is absent, optJSONObject returns null, the chain
                             // throws, and the catch below skips the rest.
                             GlobalMethods.saveValueInSharedPreferences(context,"notificationcount",String.valueOf(response.optJSONObject("data").optJSONObject("success").optString("notification_count")));


                          response.optJSONObject("data").optJSONObject("success").optString("notification_count");

                            Log.e("TAG", "onResponse: "+response.optJSONObject("data").optJSONObject("success").optString("notification_count") );

                                // The preference is written before parsing. A value such as "5"
                                // gives both a stored "5" and notificationcount 5. A non-numeric
                                // value is stored, but parseInt throws, so the field keeps its old
                                // number.
                                notificationcount = Integer.parseInt(response.optJSONObject("data").optJSONObject("success").optString("notification_count"));


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                 // A network or server error changes nothing, so the previous count stays in
                 // place.
                 @Override
                 public void onErrorResponse(VolleyError error) {

                 }
             });

            requestQueue22.add(jsonObjectRequest22);

        } catch (Exception e) {

        }

        // This returns what the field held before the new response arrives. On the first call it
        // returns 0 even if the server reports 5; that 5 is returned by a later call.
        return notificationcount;

    }

    public interface AdapterCallback {
        void onMethodCallback();
    }



}
