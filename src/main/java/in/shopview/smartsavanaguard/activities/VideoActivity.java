/*
 * Builds the video screen and fills it from one POST to the society notification service, sent
 * from onCreate. The request body comes from NoticeBoard.notificationList. Only rows of intent
 * type 3 or 4 are kept, as LiveVideo entries in a list that the adapter shares by reference. The
 * adapter is notified once per response. changePlayVideo plays one chosen address in the
 * VideoView.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.LiveVideoAdapter;
import in.shopview.smartsavanaguard.models.LiveVideo;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The society's videos: the video notifications (NOTIFICATION_LIST rows of intent type 3 or 4)
 * listed by date, and a player for the one chosen.
 */
public class VideoActivity extends BaseActivity {

    private VideoView videoView;
    private TextView noVideos;
    /**
     * The adapter holds this same list, so rows appended here appear after notifyDataSetChanged.
     */
    private ArrayList<LiveVideo> liveVideos;
    private LiveVideoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        enableProfileIcon();
        ((TextView) findViewById(R.id.titleView)).setText("Videos");

        videoView = findViewById(R.id.videoView);
        noVideos = findViewById(R.id.noVideos);
        RecyclerView recyclerView = findViewById(R.id.videoList);
        liveVideos = new ArrayList<>();
        mAdapter = new LiveVideoAdapter(this, liveVideos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        // Runs once per creation, so the list starts empty each time before rows are appended.
        callVideos();
    }

    /**
     * Plays the video at the given address in the player.
     */
    public void changePlayVideo(String url) {
        // Each call replaces the current source and starts the new address from its beginning.
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    private void callVideos() {
        CustomProgressDialog dialog = new CustomProgressDialog(this);
        dialog.show();
        try {
            // Any exception thrown while building or queueing the request is caught below, and
            // then neither callback runs.
            getRequestQueue().add(new CustomVolleyPostRequest(Request.Method.POST,
                    "https://backend.example/sapi/v3/society-notification", NoticeBoard.notificationList(this), response -> {
                dialog.dismiss();
                // Rows are read only when status is "200" (in any letter case). Otherwise rows is
                // null and the loop below adds nothing.
                JSONArray rows = response.optString("status").equalsIgnoreCase("200")
                        ? response.optJSONObject("data").optJSONArray("success") : null;
                // The null test in the loop condition makes a missing list behave like an empty
                // one.
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    String type = row.optString("intent_type");
                    // Types are compared as strings. For example, rows typed "1", "3" and "4"
                    // yield two videos. A row typed 3 as a number also matches, because optString
                    // turns it into "3".
                    if (type.equals("3") || type.equals("4")) {
                        // Each video keeps its notification_time as the label and link_clickable
                        // as the address later passed to changePlayVideo.
                        liveVideos.add(new LiveVideo(row.optString("notification_time"), row.optString("link_clickable")));
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The empty message shows whenever no row qualified, including when the status was
                // not "200".
                noVideos.setVisibility(liveVideos.isEmpty() ? View.VISIBLE : View.GONE);
            }, error -> {
                dialog.dismiss();
                Dialogs.showNoConnectionDialog(VideoActivity.this);
                // On a network error the list stays empty, so the empty message is shown next to
                // the connection dialog.
                noVideos.setVisibility(View.VISIBLE);
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openProfile(View view) {
        startActivity(new Intent(this, ProfileScreen.class));
    }
}
