/*
 * Fetches the notification list for this society, resident, family and device from the backend,
 * shows it in a RecyclerView, and opens a notification's image in a dialog when its row is tapped.
 * onCreate reads the ids from shared preferences, gives noticeListData to the adapter, wires row
 * taps to zoomphotoStaff, and then calls callNotification. The response handler appends only items
 * not already in noticeListData, then notifies the adapter. It switches between the list and the
 * noNotices text depending on whether any items exist. Both request methods hide both views right
 * after queuing when the list is still empty, so nothing shows until the response arrives.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.NotificationAdapter;
import in.shopview.smartsavanaguard.models.NotificationDataModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyGetRequest;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notification extends BaseActivity {

    public NotificationAdapter mAdapter;
    private RecyclerView recyclerView;
    private TextView noNotice;
    TextView titileview;
    String residentId, family_id, deviceid,societyid;


    /**
     * The list handed to the adapter. Each method here appends to this list and then calls
     * notifyDataSetChanged, so it must be changed on the main thread.
     */
    public List<NotificationDataModel> noticeListData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        enableProfileIcon();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        noNotice = findViewById(R.id.noNotices);
        titileview = findViewById(R.id.titleView);
        titileview.setText("Notifications");
        noticeListData = new ArrayList<>();

        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(this, "residentId");
        family_id = GlobalMethods.getFromSharedPreferences(this, "family_id");
        // The guard_aso_flag preference is sent as device_id in the NOTIFICATION_LIST request.
        deviceid = GlobalMethods.getFromSharedPreferences(this, "guard_aso_flag");
        mAdapter = new NotificationAdapter(getApplicationContext(), noticeListData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // A row tap enlarges that notification's image, and the edit callback does nothing.
        mAdapter.SetOnItemClick(new NotificationAdapter.SetOnItemClickListner() {
            @Override
            public void onItemClick(int position) {
                zoomphotoStaff(position);

            }

            @Override
            public void onEditClick(int position) {

            }
        });


        callNotification();


    }

    /**
     * pos indexes noticeListData, so it must be a position the adapter got from this same list.
     */
    public void zoomphotoStaff(int pos) {
        View mView = View.inflate(this, R.layout.zoomimagedialoge, null);
        AlertDialog.Builder alertadd = new AlertDialog.Builder(this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
        alertadd.setView(mView);
        final AlertDialog dialog = alertadd.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        ImageView profileImage = (ImageView) mView.findViewById(R.id.profileimage);

        Glide.with(this)
                .load(noticeListData.get(pos).getNoticePhoto())
                .into(profileImage);


        View okbtn = mView.findViewById(R.id.ok);
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * GETs the visitor endpoint but uses only the length of data.success. Each entry gets a fixed
     * title, the customer's profile image, the current time as "HH:mm a", and the about string as
     * its text. The item at index 4 gets a fixed greeting instead. For example, 6 entries yield 6
     * items, with the greeting on the fifth.
     */
    private void callNotificationold() {
        CustomProgressDialog progres = new CustomProgressDialog(this);
        progres.show();
        RequestQueue queue = getRequestQueue();
        String url = "https://backend.example/sapi/v3/society-visitor";
        // prepare the Request

        CustomVolleyGetRequest jsonObjectRequest = CustomVolleyGetRequest.createCustomVolleyGetRequest(this, "", Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONArray jsonArray = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsondata = jsonObject.optJSONObject("data");
                            jsonArray = jsondata.optJSONArray("success");
                            progres.dismiss();


                            recyclerView.setVisibility(View.VISIBLE);
                            noNotice.setVisibility(View.VISIBLE);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                NotificationDataModel itemData = new NotificationDataModel();
                                itemData.setNoticeTitle("Urban View Member");
                                itemData.setNoticePhoto(GlobalMethods.getCustomerField(Notification.this, User.PROFILE_IMAGE));
                                if (i == 4) {
                                    itemData.setNoticeDesc("Hello All Urban view user like and share it");
                                } else {
                                    itemData.setNoticeDesc(getString(R.string.about));

                                }

                                Date c = Calendar.getInstance().getTime();
                                Calendar cal = Calendar.getInstance();
                                SimpleDateFormat formattedDate = new SimpleDateFormat("HH:mm a");
                                String date = formattedDate.format(cal.getTime());
                                itemData.setNoticeTime(date);

                                // Whether an item counts as already present depends on
                                // NotificationDataModel.equals.
                                if (!noticeListData.contains(itemData)) {
                                    // No such data
                                    noticeListData.add(itemData);
                                    mAdapter.notifyDataSetChanged();

                                }

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {


            // On a network error it shows the no-connection dialog and shows the empty-state text
            // in place of the list.
            @Override
            public void onErrorResponse(VolleyError error) {
                progres.dismiss();
                Dialogs.showNoConnectionDialog(Notification.this);
                noNotice.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        });
        // add it to the RequestQueue
        queue.add(jsonObjectRequest);


        // This runs right after queuing, before any response, so it tests the list as it was
        // before this request.
        if (noticeListData.size() < 1) {
            recyclerView.setVisibility(View.GONE);
            noNotice.setVisibility(View.GONE);
        }
    }

    /**
     * Posts mod NOTIFICATION_LIST to the notification endpoint. Each entry in data.success becomes
     * a NotificationDataModel with id, title, text, time, image, intent type and link.
     */
    public void callNotification() {

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonData = new JSONObject();
        CustomProgressDialog dialog = new CustomProgressDialog(this);
        dialog.show();
        try {
            jsonObject.put("mod", "NOTIFICATION_LIST");
            jsonData.put("society_id", societyid);
            jsonData.put("resident_id", residentId);
            jsonData.put("family_id", family_id);
            jsonData.put("device_id", deviceid);
            jsonObject.put("data_arr", jsonData);

            RequestQueue requestQueue = getRequestQueue();
            CustomVolleyPostRequest customRequest = new CustomVolleyPostRequest(Request.Method.POST,
                    "https://backend.example/sapi/v3/society-notification", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    dialog.dismiss();
                    JSONArray jsonArray2;
                    // The list is shown before parsing, and the branches below switch to the empty
                    // text when nothing is to be shown.
                    recyclerView.setVisibility(View.VISIBLE);
                    noNotice.setVisibility(View.GONE);
                    try {

                        if (response.optString("status").equalsIgnoreCase("200")) {
                            jsonArray2 = response.optJSONObject("data").optJSONArray("success");
                            // The null check means a missing success array gives zero items, and
                            // the code then falls into the empty-list branch.
                            for (int i = 0; jsonArray2 != null && i < jsonArray2.length(); i++) {
                                JSONObject jsonObject1s = jsonArray2.optJSONObject(i);
                                NotificationDataModel itemData = new NotificationDataModel();
                                itemData.setNoticeId(jsonObject1s.optString("notification_id"));
                                itemData.setNoticeTitle(jsonObject1s.optString("notification_title"));
                                itemData.setNoticeDesc(jsonObject1s.optString("notification_text"));
                                itemData.setNoticeTime(jsonObject1s.optString("notification_time"));
                                itemData.setNoticePhoto(jsonObject1s.optString("notification_image"));
                                itemData.setNoticeIntentType(jsonObject1s.optString("intent_type"));
                                itemData.setNoticeIntentlink(jsonObject1s.optString("link_clickable"));

                                // The list is never cleared, so calling this again relies on
                                // NotificationDataModel.equals to avoid showing an entry twice.
                                if (!noticeListData.contains(itemData)) {
                                    // No such data
                                    noticeListData.add(itemData);
                                    mAdapter.notifyDataSetChanged();

                                }

                            }


                            // Checked after the loop, so earlier items kept from a previous load
                            // still count as content.
                            if (noticeListData.isEmpty()) {
                                recyclerView.setVisibility(View.GONE);
                                noNotice.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Any status other than 200 shows the empty text, even if items from
                            // an earlier load are still in the list.
                            recyclerView.setVisibility(View.GONE);
                            noNotice.setVisibility(View.VISIBLE);

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();

                    Dialogs.showNoConnectionDialog(Notification.this);
                    noNotice.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            });
            requestQueue.add(customRequest);


            // Runs synchronously after queuing, before the response. On a first load with an empty
            // list it hides both views until the response handler decides which to show.
            if (noticeListData.size() < 1) {
                recyclerView.setVisibility(View.GONE);
                noNotice.setVisibility(View.GONE);
            }

        } catch (Exception e) {

        }
    }


    public void openProfile(View view) {
        startActivity(new Intent(Notification.this,ProfileScreen.class));
    }
}
