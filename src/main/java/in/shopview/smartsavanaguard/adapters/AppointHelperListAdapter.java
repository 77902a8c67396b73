/*
 * Shows a resident's family members as rows of name with relation, mobile number and photo, and
 * lets a row be deleted or its photo enlarged. A tap on a row's delete icon drops the item from
 * the shared list at once, then deleteMember posts an APPOINT_HELPER_DEL request; its reply or
 * error calls reloadHostList, which makes an AppointHelperActivity host clear and refetch its
 * list. The society, resident and address fields are shared state, read again from preferences on
 * every bind and every delete. showInputDialgeDetails posts a HELPER_DETAIL lookup by card number
 * and fills a dialog with the helper's details and a grid of flats; it reads the societyid field,
 * so a bind or a delete must have loaded it first.
 */
package in.shopview.smartsavanaguard.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.activities.AppointHelperActivity;
import in.shopview.smartsavanaguard.activities.HelperGateInActivity;
import in.shopview.smartsavanaguard.models.FamilyMemberDataModel;
import in.shopview.smartsavanaguard.models.HelperFlatListModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list passed to the constructor is kept by reference, not copied, so a row removed by the
 * delete handler also disappears from the caller's list object.
 */
public class AppointHelperListAdapter extends RecyclerView.Adapter<AppointHelperListAdapter.ViewHolder> {

    private Context mContext;
    public Boolean fmembercheck;
    private List<FamilyMemberDataModel> familymembers;
    /**
     * Session values kept between calls: onBindViewHolder and deleteMember refresh them from
     * preferences before use, and showInputDialgeDetails sends whatever societyid holds at that
     * moment, null if neither has run yet.
     */
    private String societyName;
    private String societyid;
    private String family_id;
    private String residentId;
    private String customer_Id;
    private String familyid;
    private String addressid;
    private String fulladdress;

    public AppointHelperListAdapter(Context context, List<FamilyMemberDataModel> familymembers) {
        this.mContext = context;
        this.familymembers = familymembers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; the parent
        // is still passed so the layout's own size parameters apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.appointhelperview, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        // The item is captured here, so both click handlers act on the item bound to this row.
        // Name and relation are joined with a newline, so a member "N" with relation "Brother"
        // shows as "N" above "Brother" on two lines.
        final FamilyMemberDataModel familymemberlist = familymembers.get(i);
        viewHolder.helpername.setText(familymemberlist.getFmemberName()+"\n"+familymemberlist.getFmemberrelation());

        viewHolder.helpernumber.setText(familymemberlist.getFmemberMobile());

        // Preferences are read again on every bind, so values saved after the adapter was built
        // are still picked up; the key "family_idin" fills family_id.
        societyName = GlobalMethods.getFromSharedPreferences(mContext, "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(mContext, "societyid");
        family_id = GlobalMethods.getFromSharedPreferences(mContext, "family_idin");
        residentId = GlobalMethods.getFromSharedPreferences(mContext, "residentId");
        addressid = GlobalMethods.getFromSharedPreferences(mContext, "address_id");
        customer_Id = GlobalMethods.getCustomerField(mContext, User.CUSTOMER_ID);
        // Glide loads the photo asynchronously into the row's image view; because the same view is
        // reused for other rows, each bind starts a new load for the item now bound.
        Glide.with(mContext).load(familymemberlist.getImageViewdata()).into(viewHolder.helperimage);

        viewHolder.fmemberdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read from the holder at click time, while the id sent to the
                // server comes from familymemberlist, captured when the row was bound. The row
                // leaves the local list before any server reply, and the host's list is reloaded
                // once the reply or error arrives.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // notifyDataSetChanged rebinds every row, so the rows after the removed one move
                // up by one; removing position 1 of three items leaves two rows, with the former
                // row 2 now at position 1.
                familymembers.remove(position);
                deleteMember(familymemberlist.getFmemberId());
                notifyDataSetChanged();
            }
        });

        // The photo tap opens an enlarged copy of the same image in a dialog that closes on its ok
        // button.
        viewHolder.helperimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final View dialogView = View.inflate(mContext, R.layout.zoomimagedialoge, null);

                final android.app.AlertDialog.Builder alertDialogBuilderUserInput = new android.app.AlertDialog.Builder(
                        mContext,R.style.ThemeOverlay_AppCompat_Dialog_Alert);
                alertDialogBuilderUserInput.setView(dialogView);


                final android.app.AlertDialog alertDialog = alertDialogBuilderUserInput.create();
                // The window exists once create() has run, so the transparent background is set
                // between create and show; it lets the dialog layout's own shape show instead of
                // the default frame.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                final ImageView imageView = (ImageView)dialogView.findViewById(R.id.profileimage);

                Glide.with(mContext).load(familymemberlist.getImageViewdata()).into(imageView);
                dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        alertDialog.dismiss();

                    }
                });

            }
        });
    }

    @Override
    public int getItemCount() {
        return familymembers.size();
    }

    /**
     * Sends the delete for one member: the id passed in goes to the server as helper_id, next to
     * the society and resident ids from preferences, in the body {mod: APPOINT_HELPER_DEL,
     * data_arr: {society_id, helper_id, resident_id}}. It does not touch the adapter's list; the
     * click handler has already removed the row.
     */
    public void deleteMember(String fid) {

        societyName = GlobalMethods.getFromSharedPreferences(mContext, "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(mContext, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(mContext, "residentId");
        addressid = GlobalMethods.getFromSharedPreferences(mContext, "address_id");
        customer_Id = GlobalMethods.getCustomerField(mContext, User.CUSTOMER_ID);

        JSONObject jsonBody = new JSONObject();
        JSONObject dataArray = new JSONObject();

        try {
            // The progress dialog is shown only after the body is built, so a failure while
            // building it is caught before any dialog appears; once shown, it is dismissed by the
            // response and error listeners.
            final CustomProgressDialog progressDialog = new CustomProgressDialog(mContext);

            jsonBody.put("mod", "APPOINT_HELPER_DEL");
            dataArray.put("society_id", societyid);
            dataArray.put("helper_id",fid);
            dataArray.put("resident_id", residentId);
            jsonBody.put("data_arr", dataArray);

            // Every delete goes through the app's one request queue.
            final RequestQueue requestQueue = GlobalMethods.getRequestQueue(mContext);
            String url = "https://api.example/sapi/v3/society-helper";
            progressDialog.show();
            requestQueue.add(new CustomVolleyPostRequest(Request.Method.POST, url, jsonBody,
                    new Response.Listener<JSONObject>() {
                        public void onResponse(JSONObject response) {
                            // The reload starts before the status is checked, so the host
                            // refetches its list whether the server accepted the delete or not.
                            reloadHostList();
                            try {

                                String msg = response.optString("status_message");
                                // Only status "200", compared as text and ignoring case, counts as
                                // success, and that branch closes the dialog without a message;
                                // any other status closes it and shows the server's status_message
                                // in an alert.
                                if (response.optString("status").equalsIgnoreCase("200")) {

                                    JSONObject data = response.optJSONObject("data");

                                    JSONArray success = data.optJSONArray("success");

                                    progressDialog.dismiss();

                                } else {

                                    progressDialog.dismiss();
                                    Dialogs.showAlert(mContext, msg);
                                }

                            } catch (Exception e) {
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // Network and HTTP errors close the progress dialog and reload the host's
                        // list. No message is shown.
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            reloadHostList();
                        }
                    }));

        } catch (Exception e) {
        }
    }

    // This applies only when the host is AppointHelperActivity: its fmemberlist is cleared and
    // reloaded through helperListData, once the delete's reply or error has arrived.
    private void reloadHostList() {
        // The instanceof check lets the adapter run under other hosts; under any other Context
        // nothing is reloaded and the list shows only the local removal.
        if (mContext instanceof AppointHelperActivity) {
            ((AppointHelperActivity) mContext).fmemberlist.clear();
            ((AppointHelperActivity) mContext).fAdapter.notifyDataSetChanged();

            ((AppointHelperActivity) mContext).helperListData();

        }
    }

    /**
     * Opens a dialog for one helper looked up by card number: it posts HELPER_DETAIL with
     * society_id and card_number, then on status 200 fills the name, type, mobile and validity
     * fields and lists the helper's flats in a grid.
     */
    private void showInputDialgeDetails(String searchkey) {

        try {

            final View dialogView = View.inflate(mContext, R.layout.dialog_appinthelperdetails, null);
            final AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(
                    mContext);
            final AlertDialog alertDialog;
            alertDialogBuilderUserInput.setView(dialogView);

            alertDialog = alertDialogBuilderUserInput.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            // Touches outside the dialog no longer dismiss it, so it closes through the ok button
            // or the back key.
            alertDialog.setCanceledOnTouchOutside(false);

            RecyclerView gridlayoutrecyclerview;
            LinearLayoutManager mLayoutManager;


            GridLayoutManager lLayout = new GridLayoutManager(mContext, HelperGateInActivity.calculateNoOfColumns(mContext,150));

            // commandata starts empty and is shared with cAdapter; the response listener appends
            // to it and notifies the adapter, so the grid fills in after the dialog is already on
            // screen.
            List<HelperFlatListModel> commandata = new ArrayList<>();


            gridlayoutrecyclerview = (RecyclerView) dialogView.findViewById(R.id.recyclerviewflat);
            final TextInputEditText helpername = (TextInputEditText) dialogView.findViewById(R.id.helpername);
            final TextInputEditText helpernameadress = (TextInputEditText) dialogView.findViewById(R.id.helperaddress);
            final TextInputEditText helpernumber = (TextInputEditText) dialogView.findViewById(R.id.helpernumber);
            final TextInputEditText helpervalidity = (TextInputEditText) dialogView.findViewById(R.id.helpervalidity);
            MaterialButton okButton = (MaterialButton) dialogView.findViewById(R.id.ok);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

           final HelperListFlatAdapter cAdapter = new HelperListFlatAdapter(mContext, commandata);


            mLayoutManager = new LinearLayoutManager(mContext);
            gridlayoutrecyclerview.setLayoutManager(lLayout);
            gridlayoutrecyclerview.setItemAnimator(new DefaultItemAnimator());
            gridlayoutrecyclerview.setAdapter(cAdapter);
            final CustomProgressDialog progress = new CustomProgressDialog(mContext);

            JSONObject jsonBody = new JSONObject();
            JSONObject dataArray = new JSONObject();

            CustomProgressDialog progressDialog = new CustomProgressDialog(mContext);

            progressDialog.show();

            try {
                jsonBody.put("mod", "HELPER_DETAIL");
                dataArray.put("society_id", societyid);
                dataArray.put("card_number", searchkey);

                jsonBody.put("data_arr", dataArray);

                RequestQueue requestQueue = GlobalMethods.getRequestQueue(mContext);

                String url = "https://api.example/sapi/v3/society-helper";


                requestQueue.add(new CustomVolleyPostRequest(Request.Method.POST, url, jsonBody,
                        new Response.Listener<JSONObject>() {
                            public void onResponse(JSONObject response) {
                                progressDialog.dismiss();
                                try {

                                    Log.e("TAG", "onResponse: " + response);

                                    progress.dismiss();


                                    String status = response.optString("status");
                                    if (response.optString("status").equalsIgnoreCase("200")) {

                                        JSONObject data = response.optJSONObject("data");

                                        JSONObject success = data.optJSONObject("success");

                                        Log.e("", "helperdetails: " + success);

                                        String helper_name = success.optString("helper_name");

                                        String helper_id = success.optString("helper_id");

                                        String address = success.optString("local_address");

                                        String helper_type_name = success.optString("helper_type_name");

                                        String helper_mobile = success.optString("helper_mobile");

                                        String valid_upto = success.optString("valid_upto");

                                        helpername.setText(helper_name);
                                        helpernameadress.setText(helper_type_name);
                                        helpernumber.setText(helper_mobile);
                                        helpervalidity.setText(valid_upto);

                                        // Each entry of resident_flat becomes one
                                        // HelperFlatListModel holding full_address, notify_status
                                        // and allow_status; an item is added only if the list does
                                        // not already contain an equal one, and the adapter is
                                        // notified after each addition.
                                        JSONArray commandetails = success.optJSONArray("resident_flat");

                                        for (int i = 0; i < commandetails.length(); i++) {

                                            JSONObject command = commandetails.optJSONObject(i);

                                            Log.e("TAG", "onResponse: " + command);

                                            HelperFlatListModel hr = new HelperFlatListModel();

                                            hr.setHelperflataddress(command.optString("full_address"));
                                            hr.setHelperdisplayflag(command.optString("notify_status"));
                                            hr.setHelperallowflag(command.optString("allow_status"));

                                            if (!commandata.contains(hr)) {
                                                commandata.add(hr);
                                                cAdapter.notifyDataSetChanged();
                                            }

                                        }
                                    } else if (status.equals("406")) {

                                    }
                                    // The message check runs for every status and is exact and
                                    // case-sensitive: any reply whose status_message is not
                                    // exactly "Success" shows an alert with that text, so a status
                                    // 200 reply with "success" still shows one.
                                    String msg = response.optString("status_message");
                                    if (!msg.equals("Success")) {
                                        Dialogs.showAlert(mContext, msg);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            // Network and HTTP errors dismiss both progress dialogs and leave the
                            // detail dialog open with empty fields.
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                                progressDialog.dismiss();
                                progress.dismiss();
                            }
                        }));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }
    /**
     * Returns the default type, 0 for every position, so all rows share one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Finds each row's views once per inflated layout so later binds reuse them; the delete icon
     * is looked up by R.id.helperdelete and kept as fmemberdelete.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout helpercardmain;
        TextView helpername, helpernumber ;
        ImageView fmemberdelete;
        AppCompatImageView helperimage;

        public ViewHolder(View itemView) {
            super(itemView);

            helpername = (TextView) itemView.findViewById(R.id.helpername);
            helpernumber = (TextView) itemView.findViewById(R.id.helpernumber);
            fmemberdelete = (ImageView) itemView.findViewById(R.id.helperdelete);
            helpercardmain = (LinearLayout) itemView.findViewById(R.id.helpercardmain);
            helperimage = (AppCompatImageView) itemView.findViewById(R.id.helperimage);

        }
    }
}
