/*
 * Loads the society's notifications once, when the screen opens, and shows the image of each one
 * in a vertical list, or a no-notices text when none of them has an image. notificationList builds
 * the request body from stored preferences and is static, so it needs only a Context.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.NoticeBoardAdapter;
import in.shopview.smartsavanaguard.models.OfferDataModel;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The society's notice board: the images of the society's notifications (NOTIFICATION_LIST),
 * one per row.
 */
public class NoticeBoard extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView noNotice;
    private ArrayList<OfferDataModel> noticeImages;
    private NoticeBoardAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_board);
        enableProfileIcon();
        ((TextView) findViewById(R.id.titleView)).setText("Notice Board");

        recyclerView = findViewById(R.id.recyclerView);
        noNotice = findViewById(R.id.noNotices);
        noticeImages = new ArrayList<>();
        mAdapter = new NoticeBoardAdapter(this, noticeImages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        // The list starts empty and is loaded only here, so the response handler can append to it
        // without clearing it first.
        callNoticeBoard();
    }

    /**
     * Asks for the society's notifications and keeps those that carry an image.
     */
    private void callNoticeBoard() {
        CustomProgressDialog dialog = new CustomProgressDialog(this);
        // Both the response handler and the error handler dismiss the progress dialog, so it
        // closes however the request ends.
        dialog.show();
        try {
            getRequestQueue().add(new CustomVolleyPostRequest(Request.Method.POST,
                    "https://backend.example/sapi/v3/society-notification", notificationList(this), response -> {
                dialog.dismiss();
                // Any status other than "200" leaves rows null, so the loop adds nothing and the
                // empty-list text is shown.
                JSONArray rows = response.optString("status").equalsIgnoreCase("200")
                        ? response.optJSONObject("data").optJSONArray("success") : null;
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    String image = rows.optJSONObject(i).optString("notification_image");
                    // Rows whose notification_image is empty or "no_image" are skipped; e.g. three
                    // rows of which one says "no_image" give two list items.
                    if (!image.isEmpty() && !image.equalsIgnoreCase("no_image")) {
                        noticeImages.add(new OfferDataModel(image));
                    }
                }
                mAdapter.notifyDataSetChanged();
                noNotice.setVisibility(noticeImages.isEmpty() ? View.VISIBLE : View.GONE);
            }, error -> {
                dialog.dismiss();
                Dialogs.showNoConnectionDialog(NoticeBoard.this);
                // After a failed request the list stays empty, so the empty-list text is shown
                // along with the connection dialog.
                noNotice.setVisibility(View.VISIBLE);
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The NOTIFICATION_LIST request of this device's society, resident and family.
     */
    static JSONObject notificationList(Context context) throws JSONException {
        JSONObject jsonData = new JSONObject();
        jsonData.put("society_id", GlobalMethods.getFromSharedPreferences(context, "societyid"));
        jsonData.put("resident_id", GlobalMethods.getFromSharedPreferences(context, "residentId"));
        jsonData.put("family_id", GlobalMethods.getFromSharedPreferences(context, "family_id"));
        // device_id is filled from the "guard_aso_flag" preference.
        jsonData.put("device_id", GlobalMethods.getFromSharedPreferences(context, "guard_aso_flag"));
        // The fields are nested under "data_arr" beside "mod", the same body shape as the app's
        // other requests.
        return new JSONObject().put("mod", "NOTIFICATION_LIST").put("data_arr", jsonData);
    }

    public void openProfile(View view) {
        startActivity(new Intent(this, ProfileScreen.class));
    }
}
