/*
 * Lists recorded videos by date and switches the player to the one the user taps. Each row shows
 * only the entry's date. A tap passes that entry's URL to VideoActivity.changePlayVideo. The
 * adapter therefore only works inside that activity.
 */
package in.shopview.smartsavanaguard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.activities.VideoActivity;
import in.shopview.smartsavanaguard.models.LiveVideo;

import java.util.ArrayList;

public class LiveVideoAdapter extends RecyclerView.Adapter<LiveVideoAdapter.VideoViewHolder> {

    /**
     * Must be a VideoActivity: the click listener casts it, and any other context throws
     * ClassCastException on the first tap rather than at construction.
     */
    private Context context;
    private ArrayList<LiveVideo> liveVideos;

    public LiveVideoAdapter(Context context, ArrayList<LiveVideo> liveVideos) {
        this.context = context;
        this.liveVideos = liveVideos;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_vide_view, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveVideoAdapter.VideoViewHolder holder, int position) {
        // Declared final so the anonymous listener can capture it; rebinding installs a new
        // listener, so a recycled row always plays its current entry.
        final LiveVideo liveVideo = liveVideos.get(position);
        holder.dateView.setText(liveVideo.getDate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VideoActivity) context).changePlayVideo(liveVideo.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return liveVideos.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        private TextView dateView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.dateView);
        }
    }
}
