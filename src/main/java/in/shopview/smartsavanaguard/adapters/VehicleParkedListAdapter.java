/*
 * Shows parked vehicles as cards in a RecyclerView and gives each card actions for phoning
 * someone, enlarging the visitor photo and, for visitors, correcting the vehicle number. Each
 * item's type field picks one of two layouts inside the same row view: a resident card with
 * parking number and address, or a visitor card with the host resident's details, purpose and
 * entry time. All filling of views and wiring of click listeners happens in the payload-aware
 * onBindViewHolder. The listeners build AlertDialogs from the stored context. The vehicle update
 * path runs in this order: edit dialog, format check, confirmation dialog, progress dialog, Volley
 * POST, then a Toast or an alert depending on the returned status.
 */
package in.shopview.smartsavanaguard.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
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

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.ParkingVehicleListModel;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.List;

import org.json.JSONObject;

/**
 * Every position reports its own view type, so RecyclerView only reuses a holder for the same
 * position. A holder keeps listeners and visibility from its last bind at that position, and each
 * bind below resets them explicitly.
 */
public class VehicleParkedListAdapter extends RecyclerView.Adapter<VehicleParkedListAdapter.ViewHolder> {



    /**
     * Held by reference and read live: getItemCount uses its size and binding reads items by
     * position. The caller must notify the adapter after changing it.
     */
    private List<ParkingVehicleListModel> guestList;
    /**
     * Used for colors, drawables, dialog inflation, Glide, shared preferences, the request queue
     * and starting call intents. AlertDialogs are built from it, so it needs to be a context that
     * can show windows, such as an Activity.
     */
    private Context mContext;

    public VehicleParkedListAdapter(Context mContext, List<ParkingVehicleListModel> guestList) {
        this.mContext = mContext;
        this.guestList = guestList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself. Passing
        // the parent still lets the row's layout params come from it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parkedvehicle_view, parent, false);
        return new ViewHolder(view);
    }

    // Binding happens in the payload overload below.
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {


    }


    /**
     * RecyclerView calls this form. Its default form forwards to the two-argument one, which is
     * empty here. The payload list is never inspected, so every call rebinds the whole row,
     * including all listeners.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // The anonymous listeners below capture this item. They read its getters when tapped, not
        // at bind time, so phone numbers and the visitor id come from the item object as it is at
        // the moment of the tap.
        ParkingVehicleListModel parkedlist = guestList.get(position);
        // Only an itstype equal to "resident", in any letter case, selects the resident card.
        // Every other value, such as "Guest" or "Vendor", falls to the visitor card. getItstype
        // must not return null, because equalsIgnoreCase is called on it.
        if(parkedlist.getItstype().equalsIgnoreCase("resident")){
            holder.typeOfVisitornew.setText("Resident");
            if (parkedlist.getItstype().equalsIgnoreCase("Guest")) {
                holder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorJewelers)));
                holder.topppt.setBackgroundColor(mContext.getResources().getColor(R.color.colorJewelers));
            } else if (parkedlist.getItstype().equalsIgnoreCase("Vendor")) {
                holder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorFlorist)));
                holder.topppt.setBackgroundColor(mContext.getResources().getColor(R.color.colorFlorist));
            }
            else {
                holder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorFurniture)));
                holder.topppt.setBackgroundColor(mContext.getResources().getColor(R.color.colorJewelers));
            }
            // Resident cards put the resident's own vehicle number, name, parking id and address
            // in the top area. They hide the residentvisitor block that visitor cards use for host
            // details.
            holder.vVehiclenumber.setText(parkedlist.getResidentvehiclenumber());
            holder.topnametextview.setText(parkedlist.getResidentname());
            holder.topparkingnumbertextview.setVisibility(View.VISIBLE);
            holder.topaddresstextview.setVisibility(View.VISIBLE);
            // The card color tells the two kinds apart: colorFurniture for residents, white for
            // visitors.
            holder.mainviewn.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorFurniture));
            holder.topparkingnumbertextview.setText(parkedlist.getResidentparkingid());
            holder.topaddresstextview.setText(parkedlist.getResidentaddress());
            holder.residentvisitor.setVisibility(View.GONE);
            {
                // Matching ignores case, and several labels share one icon. "bike" and "Two
                // Wheeler" show bikee, "car" and "Four Wheeler" show car, and "cycle" shows cycle.
                // Any other text falls through to ic_comment. For example, "TWO WHEELER" matches,
                // but "TwoWheeler" gets ic_comment.
                if (parkedlist.getResidentvehicletype().equalsIgnoreCase("bike")) {
                    holder.imageViewvich.setImageResource(R.drawable.bikee);
                } else if (parkedlist.getResidentvehicletype().equalsIgnoreCase("car")) {
                    holder.imageViewvich.setImageResource(R.drawable.car);
                } else if (parkedlist.getResidentvehicletype().equalsIgnoreCase("cycle")) {
                    holder.imageViewvich.setImageResource(R.drawable.cycle);
                }
                else if (parkedlist.getResidentvehicletype().equalsIgnoreCase("Two Wheeler")) {
                    holder.imageViewvich.setImageResource(R.drawable.bikee);
                }
                else if (parkedlist.getResidentvehicletype().equalsIgnoreCase("Four Wheeler")) {
                    holder.imageViewvich.setImageResource(R.drawable.car);
                }
                else {
                    holder.imageViewvich.setImageResource(R.drawable.ic_comment);
                }
            }


            // Resident rows get no update listener. Clickable is cleared here, and the visitor
            // branch sets it back to true.
            holder.updatevehicle.setClickable(false);
            holder.mainlinr.setVisibility(View.VISIBLE);
            holder.calluserlinr.setVisibility(View.VISIBLE);
            holder.updatenumlinr.setVisibility(View.VISIBLE);
            holder.updatenumlinr.setClickable(false);
            // The call dialog layout has a visitor entry and a resident entry. For residents only
            // the resident entry is wired, and the visitor icon is greyed out.
            holder.calluserlinr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final View dailogeCall = View.inflate(mContext, R.layout.vistoroutcalldianew, null);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setView(dailogeCall);
                    final AlertDialog alertDialog = builder.create();
                    // A transparent window background lets the inflated layout's own shape and
                    // corners show instead of the default dialog frame.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    alertDialog.show();
                    LinearLayout vistorlinr = (LinearLayout) dailogeCall.findViewById(R.id.vistorlinr);
                    LinearLayout residentlinr = (LinearLayout) dailogeCall.findViewById(R.id.residentlinr);
                    ImageView okclose = (ImageView) dailogeCall.findViewById(R.id.okclose);
                    ImageView visitorcallicon = (ImageView) dailogeCall.findViewById(R.id.visitorcallicon);
                    ImageView residentcallicon = (ImageView) dailogeCall.findViewById(R.id.residentcallicon);
                    okclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();

                        }
                    });
                    visitorcallicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_call_gray));
                    // An empty resident number leaves both the resident row and its icon without
                    // listeners, so tapping them does nothing. getResidentmobile must not return
                    // null.
                    if (!parkedlist.getResidentmobile().equalsIgnoreCase("")) {
                        residentcallicon.setVisibility(View.VISIBLE);
                        residentlinr.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Dials at once when the call permission is granted; otherwise
                                // the dialer opens.
                                Intent in = new Intent(GlobalMethods.callAction(mContext));
                                // The number is appended as is. For example, "9876543210" becomes
                                // "tel:9876543210". Spaces or symbols in the stored number pass
                                // through to Uri.parse unchanged.
                                String uri = "tel:" + parkedlist.getResidentmobile();
                                in.setData(Uri.parse(uri));
                                mContext.startActivity(in);
                                alertDialog.dismiss();

                            }
                        });

                        // The icon repeats the row's action, so a tap on either one dials and
                        // closes the dialog.
                        residentcallicon.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent in = new Intent(GlobalMethods.callAction(mContext));
                                String uri = "tel:" + parkedlist.getResidentmobile();
                                in.setData(Uri.parse(uri));
                                mContext.startActivity(in);
                                alertDialog.dismiss();

                            }
                        });
                    }
                }
            });


        }
        else {
            // Guest visitors get colorJewelers on the chip and top strip, and Vendor visitors get
            // colorFlorist. Any other type only sets the strip, so the chip keeps whatever color
            // it already has.
            if (parkedlist.getVisitortype().equalsIgnoreCase("Guest")) {
                holder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorJewelers)));
                holder.topppt.setBackgroundColor(mContext.getResources().getColor(R.color.colorJewelers));
            } else if (parkedlist.getVisitortype().equalsIgnoreCase("Vendor")) {
                holder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorFlorist)));
                holder.topppt.setBackgroundColor(mContext.getResources().getColor(R.color.colorFlorist));
            }
            else {
                holder.topppt.setBackgroundColor(mContext.getResources().getColor(R.color.colorJewelers));
            }
            // The chip shows the visitor type text exactly as stored, while resident cards use the
            // fixed label "Resident".
            holder.typeOfVisitornew.setText(parkedlist.getVisitortype());
            holder.vVehiclenumber.setText(parkedlist.getVisitorvehiclenumber());
            holder.topnametextview.setText(parkedlist.getVisitorname());
            holder.residentvisitor.setVisibility(View.VISIBLE);
            holder.topparkingnumbertextview.setVisibility(View.GONE);
            holder.topaddresstextview.setVisibility(View.GONE);
            // On visitor cards the lower block describes the host: the "Resident" heading, then
            // the resident's name and address.
            holder.residentdetails.setText("Resident");
            holder.residentname.setText(parkedlist.getVisitorredidentname());
            holder.intime.setText(parkedlist.getVisitorintime());
            holder.mainviewn.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
            // Uses the same label-to-icon mapping as the resident branch, but reads the visitor's
            // vehicle type.
            if (parkedlist.getVisitorvehicletype().equalsIgnoreCase("bike")) {
                holder.imageViewvich.setImageResource(R.drawable.bikee);
            }else if(parkedlist.getVisitorvehicletype().equalsIgnoreCase("car")){
                holder.imageViewvich.setImageResource(R.drawable.car);
            }else if(parkedlist.getVisitorvehicletype().equalsIgnoreCase("cycle")){
                holder.imageViewvich.setImageResource(R.drawable.cycle);
            }
            else if(parkedlist.getVisitorvehicletype().equalsIgnoreCase("Two Wheeler")){
                holder.imageViewvich.setImageResource(R.drawable.bikee);
            }
            else if(parkedlist.getVisitorvehicletype().equalsIgnoreCase("Four Wheeler")){
                holder.imageViewvich.setImageResource(R.drawable.car);
            }
            else {
                holder.imageViewvich.setImageResource(R.drawable.ic_comment);
            }
            holder.residentaddress.setText(parkedlist.getVisitorredidentaddress());
            Glide.with(mContext).load(parkedlist.getVisitorimage()).into(holder.visitor_image);
            holder.visiotorpurpose.setText(parkedlist.getVisitorpurpose());


            // Visitor rows make the update area tappable again, which undoes the resident branch's
            // setClickable(false).
            holder.updatevehicle.setClickable(true);
            holder.mainlinr.setVisibility(View.VISIBLE);
            holder.updatenumlinr.setClickable(true);
            holder.calluserlinr.setVisibility(View.VISIBLE);
            holder.updatenumlinr.setVisibility(View.VISIBLE);
            {
                // Tapping opens an edit dialog. Update validates the number and then asks for
                // confirmation before anything is sent.
                holder.updatenumlinr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final View dailogeUpdateVehicle = View.inflate(mContext, R.layout.dialogueupdatevehicle, null);
                        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setView(dailogeUpdateVehicle);
                        final AlertDialog alertDialogtop = builder.create();
                        alertDialogtop.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        alertDialogtop.show();
                        final MaterialButton update = (MaterialButton) dailogeUpdateVehicle.findViewById(R.id.update);
                        final MaterialButton okClose = (MaterialButton) dailogeUpdateVehicle.findViewById(R.id.okclose);
                        final TextInputEditText vehiclenumbertoupdate = (TextInputEditText) dailogeUpdateVehicle.findViewById(R.id.vehiclenumbertoupdate);
                        final TextInputEditText parkingnumber = (TextInputEditText) dailogeUpdateVehicle.findViewById(R.id.parkingnumber);
                        // Only the vehicle number is prefilled. The parking number field is not
                        // set here, so it starts with whatever the layout gives it.
                        vehiclenumbertoupdate.setText(parkedlist.getVisitorvehiclenumber());
                        update.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The edit dialog closes before validation. On a format error only
                                // the alert remains, and the user has to reopen the edit dialog to
                                // try again.
                                alertDialogtop.dismiss();
                                // Accepts only uppercase letters and digits, with no length limit.
                                // "MH12AB1234" passes, while "mh12ab1234" or "MH 12 AB" fail.
                                // An empty field does not pass.
                                String regex = "^[A-Z0-9]+$";
                                // The text is matched without trimming, so a trailing space, as in
                                // "MH12AB1234 ", fails the check.
                                if (vehiclenumbertoupdate.getText().toString().matches(regex)) {
                                    final View dailoguealert = View.inflate(mContext, R.layout.dialog_alert, null);
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setView(dailoguealert);
                                    final AlertDialog alertDialog = builder.create();
                                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    alertDialog.show();
                                    ((TextView) dailoguealert.findViewById(R.id.title)).setText("Confirmation");
                                    ((TextView) dailoguealert.findViewById(R.id.message)).setText("Do you want to update !");
                                    dailoguealert.setTag(alertDialog);
                                    MaterialButton yes = (MaterialButton) dailoguealert.findViewById(R.id.yes);
                                    MaterialButton cancel = (MaterialButton) dailoguealert.findViewById(R.id.cancel);
                                    // Cancel closes the confirmation. Dismissing the edit dialog
                                    // again has no further effect, because it was already
                                    // dismissed when Update was tapped.
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                            alertDialogtop.dismiss();

                                        }
                                    });
                                    yes.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The society id comes from shared preferences under
                                            // the key "societyid" and is sent exactly as stored.
                                            String society_id = GlobalMethods.getFromSharedPreferences(mContext, "societyid");
                                            // The body nests the fields under data_arr, for
                                            // example
                                            // {"mod":"VISITOR_VEHICLE_UPDATE","data_arr":{"society_id":"12","visitor_id":"345","vehicle_number":"MH12AB1234","parking_number":"B7"}}.
                                            JSONObject master = new JSONObject();
                                            JSONObject data_arr = new JSONObject();
                                            // The spinner is shown before the request is built.
                                            // Both the response listener and the error listener
                                            // dismiss it.
                                            final CustomProgressDialog progressDialog = new CustomProgressDialog(mContext);
                                            progressDialog.show();
                                            try {
                                                master.put("mod", "VISITOR_VEHICLE_UPDATE");
                                                data_arr.put("society_id", society_id);
                                                data_arr.put("visitor_id", parkedlist.getVisitorid());
                                                data_arr.put("vehicle_number", vehiclenumbertoupdate.getText().toString());
                                                // An empty parking number field is sent as an empty
                                                // string, not left out of the body.
                                                data_arr.put("parking_number", parkingnumber.getText().toString());
                                                master.put("data_arr", data_arr);
                                                Log.e("TAG", "dialogeupdate: " + master);

                                                RequestQueue requestQueue = GlobalMethods.getRequestQueue(mContext);
                                                // Posts the JSON body through the shared queue.
                                                // Volley runs the response and error listeners on
                                                // the main thread, so they can touch dialogs and
                                                // Toasts directly.
                                                CustomVolleyPostRequest jsonObjectRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://backend.example/sapi/v3/society-visitor",
                                                        master, new Response.Listener<JSONObject>() {

                                                    @Override
                                                    public void onResponse(JSONObject response) {
                                                        progressDialog.dismiss();
                                                        String message = "";
                                                        try {
                                                            // The status is compared as text. optString turns a
                                                            // numeric 200 into "200", so either form counts as
                                                            // success. A missing status becomes "" and goes to
                                                            // the else branch.
                                                            String status = response.optString("status");
                                                            if (status.equalsIgnoreCase("200")) {
                                                                JSONObject data = response.optJSONObject("data");
                                                                JSONObject success = data.optJSONObject("success");
                                                                String successMsg = "Update Successfully";
                                                                try {
                                                                    Toast.makeText(mContext, successMsg, Toast.LENGTH_SHORT).show();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                // Only the confirmation dialog closes on success.
                                                                // The row is not rebound, so the card shows the old
                                                                // number until the list data is reloaded.
                                                                alertDialog.dismiss();
                                                            } else {
                                                                // For any status other than 200, the server's
                                                                // status_message is shown and the confirmation stays
                                                                // open, so Yes can be tapped again.
                                                                message = response.optString("status_message");
                                                                Dialogs.showAlert(mContext, message);
                                                            }


                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }, new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        // On a network or HTTP error the spinner closes and
                                                        // an alert is shown. The confirmation dialog stays open, so Yes
                                                        // can be tapped again.
                                                        progressDialog.dismiss();
                                                        Dialogs.showAlert(mContext, "Update failed, please try again");

                                                    }
                                                });
                                                // Enqueuing returns at once. The spinner stays up
                                                // until one of the two listeners fires.
                                                requestQueue.add(jsonObjectRequest);
                                            } catch (Exception ignored) {

                                            }


                                        }
                                    });


                                } else {
                                    // Shown when the typed number contains anything other than
                                    // uppercase letters and digits, or when it is empty.
                                    Dialogs.showAlert(mContext, "Enter in corrent format ZZ00ZZ0000 ");
                                }


                            }
                        });
                        okClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialogtop.dismiss();
                            }
                        });


                    }
                });

            }
            // Visitor rows wire both entries of the call dialog: one dials the visitor, the other
            // dials the host resident.
            holder.calluserlinr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final View dailogeCall = View.inflate(mContext, R.layout.vistoroutcalldianew, null);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setView(dailogeCall);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    alertDialog.show();
                    LinearLayout vistorlinr = (LinearLayout) dailogeCall.findViewById(R.id.vistorlinr);
                    LinearLayout residentlinr = (LinearLayout) dailogeCall.findViewById(R.id.residentlinr);
                    ImageView okclose = (ImageView) dailogeCall.findViewById(R.id.okclose);
                    ImageView visitorcallicon = (ImageView) dailogeCall.findViewById(R.id.visitorcallicon);
                    ImageView residentcallicon = (ImageView) dailogeCall.findViewById(R.id.residentcallicon);
                    String guest = "guest";
                    if (parkedlist.getVisitormobile().equalsIgnoreCase(guest)) {

                    }
                    okclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();

                        }
                    });
                    // An empty visitor number leaves the visitor row and icon without listeners.
                    // getVisitormobile must not return null.
                    if (!parkedlist.getVisitormobile().equalsIgnoreCase("")) {
                        visitorcallicon.setVisibility(View.VISIBLE);
                        vistorlinr.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent in = new Intent(GlobalMethods.callAction(mContext));
                                String uri = "tel:" + parkedlist.getVisitormobile();
                                in.setData(Uri.parse(uri));
                                mContext.startActivity(in);
                                alertDialog.dismiss();
                            }
                        });

                        visitorcallicon.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent in = new Intent(GlobalMethods.callAction(mContext));
                                String uri = "tel:" + parkedlist.getVisitormobile();
                                in.setData(Uri.parse(uri));
                                mContext.startActivity(in);
                                alertDialog.dismiss();
                            }
                        });
                    }

                    // When the host resident has a number, tapping the resident row dials it and
                    // closes the dialog. Without a number, the resident icon is greyed out
                    // instead.
                    if (!parkedlist.getVisitorredidentmobile().equalsIgnoreCase("")) {
                        residentcallicon.setVisibility(View.VISIBLE);
                        residentlinr.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent in = new Intent(GlobalMethods.callAction(mContext));
                                String uri = "tel:" + parkedlist.getVisitorredidentmobile();
                                in.setData(Uri.parse(uri));
                                mContext.startActivity(in);
                                alertDialog.dismiss();

                            }
                        });

                        residentlinr.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent in = new Intent(GlobalMethods.callAction(mContext));
                                String uri = "tel:" + parkedlist.getVisitorredidentmobile();
                                in.setData(Uri.parse(uri));
                                mContext.startActivity(in);
                                alertDialog.dismiss();
                            }
                        });
                    } else {
                        residentcallicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_call_gray));
                    }
                }
            });
        }

        // This is set on every row, in both branches. It opens a dialog with the visitor image
        // loaded into a larger view, and the dialog's ok button closes it.
        holder.visitor_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View dailogeImage = View.inflate(mContext, R.layout.zoomimagedialoge, null);
                // Unlike the other dialogs, this builder passes an AppCompat alert theme overlay
                // to style the zoom dialog.
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
                builder.setView(dailogeImage);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                alertDialog.show();
                ImageView profileimage = (ImageView) dailogeImage.findViewById(R.id.profileimage);
                Glide.with(mContext).load(parkedlist.getVisitorimage()).into(profileimage);
                dailogeImage.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

            }
        });


    }

    @Override
    public int getItemCount() {

        // The count comes straight from the shared list, so it tracks any change to that list once
        // the adapter is notified.
        return guestList.size();
    }

    /**
     * Returning the position makes every row its own view type. A row's holder is then only reused
     * for that same position, never for another item with the opposite layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the row's child views once when the row is inflated, so binding does not repeat
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout maincardvisiter;
        public TextView vMobile, residentdetails, residentname, residentaddress;
        public TextView vVehiclenumber, topnametextview, topparkingnumbertextview, topaddresstextview, visiotorpurpose, intime;
        public LinearLayout updatenumlinr, calluserlinr, mainlinr;
        Chip typeOfVisitornew;
        private ImageView imageViewvich;
        View topppt;
        private SimpleDraweeView visitor_image;
        public CardView mainviewn;
        RelativeLayout residentvisitor;
        LinearLayout updatevehicle,calltop,callbottom,zoomphoto;

        public ViewHolder(View itemView) {
            super(itemView);
            typeOfVisitornew = (Chip) itemView.findViewById(R.id.typeOfVisitornew);
            imageViewvich = (ImageView) itemView.findViewById(R.id.visvVehicle);
            vVehiclenumber = (TextView) itemView.findViewById(R.id.vVehiclenumber);
            topnametextview = (TextView) itemView.findViewById(R.id.topnametextview);
            topparkingnumbertextview = (TextView) itemView.findViewById(R.id.topparkingnumbertextview);
            topaddresstextview = (TextView) itemView.findViewById(R.id.topaddresstextview);
            residentvisitor = (RelativeLayout) itemView.findViewById(R.id.residentvisitor);
            residentdetails = (TextView) itemView.findViewById(R.id.residentdetails);
            residentname = (TextView) itemView.findViewById(R.id.residentname);
            residentaddress = (TextView) itemView.findViewById(R.id.residentaddress);
            visitor_image = (SimpleDraweeView) itemView.findViewById(R.id.visitor_image);
            topppt = itemView.findViewById(R.id.topppt);
            visiotorpurpose = (TextView) itemView.findViewById(R.id.visiotorpurpose);
            intime = (TextView) itemView.findViewById(R.id.intime);
            // The field names differ from the layout ids: updatevehicle uses updatevichh,
            // calluserlinr uses calluser and updatenumlinr uses updatenum.
            updatevehicle = (LinearLayout) itemView.findViewById(R.id.updatevichh);
            mainviewn = (CardView) itemView.findViewById(R.id.mainviewn);
            calluserlinr = (LinearLayout) itemView.findViewById(R.id.calluser);
            updatenumlinr = (LinearLayout) itemView.findViewById(R.id.updatenum);
            mainlinr = (LinearLayout) itemView.findViewById(R.id.mainlinr);


        }
    }
}
