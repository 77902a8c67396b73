/*
 * Shows a staff list of complaints as cards, each with the complaint number, its type joined to
 * its address, and an image that Glide loads. Tapping a card opens a details dialog. Its start
 * button reveals close and hold buttons, close opens a second dialog, and cancel posts a
 * COMPLAINT_CANCELLED request through Volley. Tapping the image opens a dialog that shows it
 * enlarged. Every dialog and request uses mContext. cancleComplaint stores society and customer
 * values from shared preferences in instance fields each time it runs.
 */
package in.shopview.smartsavanaguard.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.ComplaintHistoryModelSupport;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.List;

import org.json.JSONObject;

public class ComplaintHistoryStaffAdapter extends RecyclerView.Adapter<ComplaintHistoryStaffAdapter.ViewHolder> {
    private Context mContext;
    private List<ComplaintHistoryModelSupport> complaintHistory;
    /**
     * Customer_Id, societyid and societyName are overwritten by every cancleComplaint call; only
     * societyid goes into the request body.
     */
    private String residentId, addressid, Customer_Id;
    private String societyid, societyName, fulladdress;


    /**
     * The list is kept by reference, so getItemCount and binding read it live, and the caller must
     * notify the adapter after changing it.
     */
    public ComplaintHistoryStaffAdapter(Context mContext, List<ComplaintHistoryModelSupport> complaintHistory) {
        this.mContext = mContext;
        this.complaintHistory = complaintHistory;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.complaintviewsupport, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {

        // The listeners below capture this model, so a recycled card's dialogs always show the
        // item it was bound to last.
        final ComplaintHistoryModelSupport complaintlist = complaintHistory.get(i);

        viewHolder.complaintitle.setText(complaintlist.getComplaintNumber());
        // For example, type "Plumbing" and address "A-101" display as "Plumbing,   From : A-101".
        viewHolder.complainttype.setText(complaintlist.getComplaintType() + ",   From : " + complaintlist.getComplaintAddress());
        // Glide loads in the background; a new load into the same view replaces the earlier
        // request, so a recycled row does not show a stale image later.
        Glide.with(mContext).load(complaintlist.getComplaintImage()).into(viewHolder.complaintimageview);

        viewHolder.maincard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View dialogView = View.inflate(mContext, R.layout.complaitdetails, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                // The window exists only after create(), and it must be cleared before show(), so
                // the layout's own background replaces the default dialog frame.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();

                // These are final so the click listeners below can change their visibility and
                // text.
                final MaterialButton statarwork = (MaterialButton) dialogView.findViewById(R.id.statarwork);
                final MaterialButton closework = (MaterialButton) dialogView.findViewById(R.id.closework);
                final MaterialButton startworkhold = (MaterialButton) dialogView.findViewById(R.id.startworkhold);

                TextView fromadddress = (TextView) dialogView.findViewById(R.id.fromadddress);
                TextView description = (TextView) dialogView.findViewById(R.id.description);

                fromadddress.setText(complaintlist.getComplaintAddress());
                description.setText(complaintlist.getComplaintDescription());

                // Start hides itself and shows close and hold, so within one dialog the start step
                // can be taken only once.
                dialogView.findViewById(R.id.statarwork).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closework.setVisibility(View.VISIBLE);
                        startworkhold.setVisibility(View.VISIBLE);
                        statarwork.setVisibility(View.GONE);
                    }
                });
                dialogView.findViewById(R.id.closework).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a separate dialog on top; the details dialog stays open beneath
                        // it.
                        closeDialoge();
                    }
                });
                dialogView.findViewById(R.id.startworkhold).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the label changes, so repeated taps leave the button as it is.
                        startworkhold.setText("Work On Hold");

                    }
                });
                // The ok and cancel buttons dismiss the details dialog; cancel first cancels the complaint.
                dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                dialogView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is only queued here. The dialog closes at once, and the
                        // reply is handled by cancleComplaint's own listeners.
                        cancleComplaint(complaintlist.getComplaintId());
                        alertDialog.dismiss();
                    }
                });
            }
        });

        viewHolder.complaintimageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is inflated on every tap, and the image is loaded into it again.
                View dialogView = View.inflate(mContext, R.layout.zoomimagedialoge, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();

                ImageView profileImagezoom = dialogView.findViewById(R.id.profileimage);
                Glide.with(mContext).load(complaintlist.getComplaintImage()).into(profileImagezoom);

                dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Builds a standalone dialog that only its ok button dismisses; it has no link to the details
     * dialog that opened it.
     */
    public void closeDialoge() {
        View dialogView = View.inflate(mContext, R.layout.complaitcloseotp, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        ImageView profileImagezoom = dialogView.findViewById(R.id.profileimage);

        dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return complaintHistory.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView complaintimageview;
        TextView complaintitle, complainttype;
        CardView maincard;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            complaintimageview = itemView.findViewById(R.id.complaintimageview);
            complaintitle = itemView.findViewById(R.id.complainttitle);
            complainttype = itemView.findViewById(R.id.complainttype);
            maincard = itemView.findViewById(R.id.maincard);

        }
    }


    /**
     * Sends one cancel request and shows a progress dialog until either listener dismisses it.
     */
    public void cancleComplaint(final String complaint_id) {

        societyName = GlobalMethods.getFromSharedPreferences(mContext, "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(mContext, "societyid");
        Customer_Id = GlobalMethods.getCustomerField(mContext, User.CUSTOMER_ID);
        JSONObject object = new JSONObject();
        JSONObject dataArary = new JSONObject();

        try {
            final CustomProgressDialog progressDialog = new CustomProgressDialog(mContext);

            // The body has the shape
            // {"mod":"COMPLAINT_CANCELLED","data_arr":{"society_id":…,"complaint_id":…}}; the
            // nested object is added after it is filled.
            object.put("mod", "COMPLAINT_CANCELLED");
            dataArary.put("society_id", societyid);
            dataArary.put("complaint_id", complaint_id);
            object.put("data_arr", dataArary);

            // Each call goes through the app's one request queue.
            final RequestQueue requestQueue = GlobalMethods.getRequestQueue(mContext);

            CustomVolleyPostRequest jsonObjReq = new CustomVolleyPostRequest(Request.Method.POST,
                    "https://backend.example/sapi/v3/complaint", object,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // The progress dialog is dismissed first, so it closes whatever the
                            // body contains.
                            progressDialog.dismiss();

                            try {
                                // optString turns a numeric 200 into "200" as well, so either form
                                // matches; a missing status gives an empty string and fails the
                                // check.
                                if (response.optString("status").equalsIgnoreCase("200")) {
                                    response.optJSONObject("data").optJSONArray("success");
                                }

                            } catch (Exception e) {
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error, only the progress dialog is closed.
                    progressDialog.dismiss();
                }
            });
            requestQueue.add(jsonObjReq);
            // Volley posts its callbacks to the main thread after this method returns, so show()
            // always runs before either dismiss().
            progressDialog.show();

        } catch (Exception error) {

        }
    }
}
