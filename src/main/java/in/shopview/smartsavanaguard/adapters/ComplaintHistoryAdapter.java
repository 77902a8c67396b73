/*
 * Lists a resident's complaints with number, type and status, and opens a detail dialog with the
 * description, address and time when the status text or the row is tapped. Each row's handlers use
 * the item captured at bind time. cancleComplaint is independent of binding: it reads the society
 * id from preferences, posts a COMPLAINT_CANCELLED request for one complaint id and shows a
 * progress dialog until the reply or an error arrives.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.ComplaintHistoryModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The complaint list is held by reference and only read here; neither binding nor cancleComplaint
 * adds or removes items.
 */
public class ComplaintHistoryAdapter extends RecyclerView.Adapter<ComplaintHistoryAdapter.ViewHolder> {

    private Context mContext;
    private List<ComplaintHistoryModel> complaintHistory;
    /**
     * societyName, societyid and Customer_Id are refreshed by each cancleComplaint call before the
     * request body is built.
     */
    private String societyName;
    private String societyid;
    private String Customer_Id;
    private String fulladdress;
    private String addressid;
    private String residentId;


    public ComplaintHistoryAdapter(Context context, List<ComplaintHistoryModel> complaintHistory) {
        this.mContext = context;
        this.complaintHistory = complaintHistory;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.complaintcardview, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        // complaintlist is final so the click handlers below see the item bound to this row; a
        // later bind of the same holder sets new handlers that replace these.
        final ComplaintHistoryModel complaintlist = complaintHistory.get(i);
        viewHolder.complaint_Number.setText(complaintlist.getComplaintNumber());

        viewHolder.complaint_Type.setText(complaintlist.getComplaintType());

        viewHolder.complaint_Status.setText(complaintlist.getComplaintStatus());

        // The status text and the whole row open the same dialog, but the two handlers build it
        // separately, so a change to the dialog has to be made in both.
        viewHolder.complaint_Status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String description = complaintlist.getComplaintDescription();

                String address = complaintlist.getComplaintAddress();

                String time = complaintlist.getComplaintTime();
                final View dialogView = View.inflate(v.getContext(), R.layout.complaintdescriptiondialog, null);
                final android.app.AlertDialog.Builder alertDialogBuilderUserInput = new android.app.AlertDialog.Builder(
                        v.getContext());
                final android.app.AlertDialog alertDialog;
                alertDialogBuilderUserInput.setView(dialogView);


                alertDialog = alertDialogBuilderUserInput.create();
                // The background is made transparent after create(), when the window exists, so
                // only the dialog layout's own drawing shows.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();

                final TextView descr = (TextView) dialogView.findViewById(R.id.descr);
                final TextView compaddress = (TextView) dialogView.findViewById(R.id.compaddress);
                final TextView datetime = (TextView )  dialogView.findViewById(R.id.datetime);

                // Values are copied into the dialog once, when it opens; a null description,
                // address or time shows as empty text.
                descr.setText(description);
                compaddress.setText(address);
                datetime.setText(time);

                // The ok view only dismisses the dialog; nothing about the complaint changes.
                View okButton = dialogView.findViewById(R.id.ok);
                okButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
            }
        });


        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String description = complaintlist.getComplaintDescription();

                String address = complaintlist.getComplaintAddress();

                String time = complaintlist.getComplaintTime();
                final View dialogView = View.inflate(v.getContext(), R.layout.complaintdescriptiondialog, null);
                final android.app.AlertDialog.Builder alertDialogBuilderUserInput = new android.app.AlertDialog.Builder(
                        v.getContext());
                final android.app.AlertDialog alertDialog;
                alertDialogBuilderUserInput.setView(dialogView);


                alertDialog = alertDialogBuilderUserInput.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();

                final TextView descr = (TextView) dialogView.findViewById(R.id.descr);
                final TextView compaddress = (TextView) dialogView.findViewById(R.id.compaddress);
                final TextView datetime = (TextView )  dialogView.findViewById(R.id.datetime);

                descr.setText(description);
                compaddress.setText(address);
                datetime.setText(time);

                View okButton = dialogView.findViewById(R.id.ok);
                okButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
            }

        });

    }

    @Override
    public int getItemCount() {
        return complaintHistory.size();
    }

    /**
     * Sends one cancel: the body is {mod: COMPLAINT_CANCELLED, data_arr: {society_id,
     * complaint_id}}, with the id passed in as complaint_id. It neither changes the list nor
     * rebinds rows, so the status shown on the card stays as it was.
     */
    public void cancleComplaint(String id) {

        societyName = GlobalMethods.getFromSharedPreferences(mContext, "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(mContext, "societyid");
        Customer_Id = GlobalMethods.getCustomerField(mContext, User.CUSTOMER_ID);

        JSONObject jsonBody = new JSONObject();
        JSONObject dataArray = new JSONObject();


        try {
            // The dialog is shown only after the body is built, so a failure while building it is
            // caught before any dialog appears.
            final CustomProgressDialog progressDialog = new CustomProgressDialog(mContext);

            jsonBody.put("mod", "COMPLAINT_CANCELLED");
            dataArray.put("society_id", societyid);
            dataArray.put("complaint_id", id);

            jsonBody.put("data_arr", dataArray);

            // One RequestQueue is created once and reused for every cancel.
            String url = "https://api.example/sapi/v3/complaint";
            progressDialog.show();
            GlobalMethods.getRequestQueue(mContext).add(new CustomVolleyPostRequest(Request.Method.POST, url, jsonBody,
                    new Response.Listener<JSONObject>() {
                        public void onResponse(JSONObject response) {
                            try {

                                // Success and failure replies are treated alike from the user's
                                // view: each branch only dismisses the progress dialog, and no
                                // message is shown.
                                if (response.optString("status").equalsIgnoreCase("200")) {

                                    JSONObject data = response.optJSONObject("data");

                                    JSONArray values = data.optJSONArray("success");

                                    progressDialog.dismiss();

                                } else {
                                    progressDialog.dismiss();
                                }

                            } catch (Exception e) {
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // Network and HTTP errors also just close the progress dialog, with no
                        // message.
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                        }
                    }));

        } catch (Exception e) {
        }
    }

    /**
     * Looks up the number, type and status texts and the row layout once per inflated card; the
     * bind code uses only these four.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView complaint_Number;
        public AppCompatTextView complaint_Type;
        public AppCompatTextView complaint_Description;
        public AppCompatTextView complaint_Address;
        public AppCompatTextView complaint_Time;
        public AppCompatTextView complaint_Status;
        public RelativeLayout mainLayout;
        public RelativeLayout viewForeground;
        public RelativeLayout viewBackground;
        public ImageView arrowExpand;
        public LinearLayout dataAll;
        public ImageView cancleComplaint;
        public ImageView collAps;


        public ViewHolder(View itemView) {
            super(itemView);

            complaint_Number = (AppCompatTextView) itemView.findViewById(R.id.complaintNumber);
            complaint_Type = (AppCompatTextView) itemView.findViewById(R.id.complaintType);
            complaint_Status = (AppCompatTextView) itemView.findViewById(R.id.complaintStatus);
            // The row's root is found by the id parent and receives the row-wide click handler.
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.parent);

        }
    }
}
