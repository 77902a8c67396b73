/*
 * Binds notification records to cards and reacts to taps on them. Each bind fills the title, time
 * and description, sets up a Fresco-loaded photo, and then attaches listeners. A card tap starts a
 * screen chosen by the record's intent type. A tap on the photo strip hands the row index to a
 * listener registered through SetOnItemClick. The delete icon posts a view request to the server
 * and removes the row at once. The forward button shares the description as plain text. Every
 * screen is started from mContext with FLAG_ACTIVITY_NEW_TASK, which Android requires when the
 * starting context is not an Activity.
 */
package in.shopview.smartsavanaguard.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.activities.NoticeBoard;
import in.shopview.smartsavanaguard.activities.Notification;
import in.shopview.smartsavanaguard.activities.OfferActivity;
import in.shopview.smartsavanaguard.activities.VideoActivity;
import in.shopview.smartsavanaguard.activities.WebViewActivity;
import in.shopview.smartsavanaguard.models.NotificationDataModel;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.List;

import org.json.JSONObject;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    /**
     * Set through SetOnItemClick. While it is null, taps on the photo strip do nothing.
     */
    SetOnItemClickListner setOnItemClickListner;
    private Context mContext;
    /**
     * This is the caller's list itself; the delete handler removes entries from it directly.
     */
    private List<NotificationDataModel> noticeList;

    public NotificationAdapter(Context context, List<NotificationDataModel> noticeListData) {
        mContext = context;
        noticeList = noticeListData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_card, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        final NotificationDataModel noticeLists = noticeList.get(i);

        viewHolder.noticeTitle.setText(noticeLists.getNoticeTitle());

        // Time Set in Notice List.....
        viewHolder.noticeTime.setText(noticeLists.getNoticeTime());

        viewHolder.noticeDesc.setText(noticeLists.getNoticeDesc());

        // Set Notice Photo in Notice Detail......
        viewHolder.notifyImage.setController(
                Fresco.newDraweeControllerBuilder()
                        .setTapToRetryEnabled(true)
                        .setUri(noticeLists.getNoticePhoto())
                        .build());
        // Maps the record's intent type to a destination. Types 3 and 4 open VideoActivity, 6
        // opens OfferActivity, 5 opens NoticeBoard and 0 opens the Notification screen. Type 9
        // opens WebViewActivity with the record's link in the url extra, and type 10 asks any app
        // that can view the link. Any other type leaves the tap without effect.
        viewHolder.maincardnoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (noticeLists.getNoticeIntentType()) {
                    case "3":
                    case "4":
                        Intent intent = new Intent(mContext, VideoActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        break;
                    case "6":
                        Intent Offers = new Intent(mContext, OfferActivity.class);
                        Offers.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(Offers);
                        break;
                    case "9":
                        Intent intent2 = new Intent(mContext, WebViewActivity.class);
                        intent2.putExtra("url", noticeLists.getNoticeIntentlink());
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent2);
                        break;
                    case "5":
                        Intent Openurli = new Intent(mContext, NoticeBoard.class);
                        Openurli.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(Openurli);
                        break;
                    case "10":
                        Intent intent2n = new Intent(Intent.ACTION_VIEW);
                        // Uri.parse does not validate the link. If no installed app handles it,
                        // the tap does nothing.
                        intent2n.setData(Uri.parse(noticeLists.getNoticeIntentlink()));
                        intent2n.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            mContext.startActivity(intent2n);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "0":
                        Intent Openurlint = new Intent(mContext, Notification.class);
                        Openurlint.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(Openurlint);
                        break;
                }
            }
        });
        // isEmpty is called on the photo value here, so getNoticePhoto must return a non-null
        // string for this row to bind.
        Log.e("TAG", "onBindViewHolder: " + noticeLists.getNoticePhoto().isEmpty() + noticeLists.getNoticePhoto());
        // The string no_image marks a record without a photo and hides the zoom strip. Any other
        // value, even an empty one, shows the strip. Both branches set visibility because a
        // recycled card may have been hidden for an earlier record.
        if (noticeLists.getNoticePhoto().equalsIgnoreCase("no_image")) {
            viewHolder.linearLayoutzoompho.setVisibility(View.GONE);
        } else {
            viewHolder.linearLayoutzoompho.setVisibility(View.VISIBLE);
            viewHolder.linearLayoutzoompho.setClickable(true);
        }
        // Passes i, the position this row was bound at, not the holder's position at tap time.
        viewHolder.linearLayoutzoompho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (setOnItemClickListner != null) {
                    setOnItemClickListner.onItemClick(i);
                }
            }
        });
        // Delete Button....
        viewHolder.deleticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's position is read at tap time because it can differ from i after
                // earlier removals. NO_POSITION is returned while the row has no valid position,
                // for example after notifyDataSetChanged and before the next layout; in that case
                // the tap is ignored.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                // The body nests the id under data_arr and sets mod to NOTIFICATION_VIEW. For
                // example, an id of 42 gives {mod: NOTIFICATION_VIEW, data_arr: {notification_id:
                // 42}}.
                JSONObject notificationData = new JSONObject();
                JSONObject parameter = new JSONObject();
                try {
                    notificationData.put("mod", "NOTIFICATION_VIEW");
                    parameter.put("notification_id", noticeLists.getNoticeId());
                    notificationData.put("data_arr", parameter);
                    RequestQueue requestQueue = GlobalMethods.getRequestQueue(mContext);
                    // The request runs asynchronously on the queue from GlobalMethods. Its
                    // listeners only log or show dialogs; neither one puts the row back.
                    CustomVolleyPostRequest jsonObjectRequest = new CustomVolleyPostRequest(Request.Method.POST,
                            "https://backend.example/sapi/v3/society-notification",
                            notificationData, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Success means a status field equal to the text 200. Any other
                                // status, including a missing one, shows the server's
                                // status_message in an alert.
                                if (response.optString("status").equalsIgnoreCase("200")) {
                                    Log.e("TAG", "onResponse: " + response);
                                } else {
                                    String msg = response.optString("status_message");
                                    Dialogs.showAlert(mContext, msg);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any network or HTTP failure shows the no-connection dialog, whatever
                            // the actual cause.
                            Dialogs.showNoConnectionDialog(mContext);
                        }
                    });
                    requestQueue.add(jsonObjectRequest);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The row is removed as soon as the request is queued, before any response
                // arrives. It is also removed when building the request threw, so the list drops
                // it regardless of the server's answer.
                noticeList.remove(position);
                // notifyDataSetChanged rebinds every row, which also refreshes the i captured by
                // each row's photo-strip listener.
                notifyDataSetChanged();
                // The Notification screen is refreshed and asked to call callNotification only
                // when mContext is that activity; in any other context nothing more happens.
                if (mContext instanceof Notification) {
                    ((Notification) NotificationAdapter.this.mContext).mAdapter.notifyDataSetChanged();
                    ((Notification) NotificationAdapter.this.mContext).callNotification();
                }
            }
        });
        viewHolder.forwordNoticeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The tag is joined to the description with no separator. For example, a
                    // description of Water cut is shared as #Smart Savana AppWater cut.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "#Smart Savana App" + noticeLists.getNoticeDesc());
                    sendIntent.setType("text/plain");
                    // setFlags replaces all flags on the intent; it holds none at this point.
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(sendIntent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "App not Installed!mo", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces any listener set earlier. Passing null stops photo-strip taps from being forwarded.
     */
    public void SetOnItemClick(SetOnItemClickListner setOnItemClickListner) {
        this.setOnItemClickListner = setOnItemClickListner;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base class value, so every row uses the single layout inflated in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return noticeList.size();
    }

    /**
     * Callback for row actions. onItemClick receives the bound position of the row whose photo
     * strip was tapped.
     */
    public interface SetOnItemClickListner {
        void onItemClick(int position);

        void onEditClick(int position);

    }

    /**
     * Caches the card's views once for each inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView noticeTitle;
        public TextView noticeDesc;
        public TextView noticeType;
        public TextView noticeTime;
        public SimpleDraweeView notifyImage;
        public MaterialButton forwordNoticeButton;
        public MaterialButton materialButtondelete;
        ImageView deleticon;
        RelativeLayout maincardnoti;
        LinearLayout linearLayoutzoompho;

        public ViewHolder(View itemView) {
            super(itemView);
            noticeDesc = itemView.findViewById(R.id.noticedesc);
            noticeTitle = itemView.findViewById(R.id.noticeTitle);
            noticeTime = itemView.findViewById(R.id.timeDate);
            notifyImage = itemView.findViewById(R.id.notifyPhoto);
            forwordNoticeButton = itemView.findViewById(R.id.forwordNotice);
            deleticon = itemView.findViewById(R.id.deleticon);
            maincardnoti = itemView.findViewById(R.id.maincardnoti);
            linearLayoutzoompho = itemView.findViewById(R.id.zoompho);
        }
    }
}
