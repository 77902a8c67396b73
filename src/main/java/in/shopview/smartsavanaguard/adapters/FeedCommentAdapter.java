/*
 * Binds feed comments to rows showing the commenter's name, the text, a relative time and a
 * profile picture shown through Fresco. Before it sets each picture, it removes that URL's entries
 * from both Fresco disk caches, so the image is fetched again when the row binds.
 */
package in.shopview.smartsavanaguard.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.FeedComment;

import java.util.ArrayList;

public class FeedCommentAdapter extends RecyclerView.Adapter<FeedCommentAdapter.FeedCommentViewHolder> {

    private Activity activity;
    private Context context;
    private ArrayList<FeedComment> feedComments;

    /**
     * All three references are stored as given; the list is read live by getItemCount and binding.
     */
    public FeedCommentAdapter(Activity activity, Context context, ArrayList<FeedComment> feedComments) {
        this.activity = activity;
        this.context = context;
        this.feedComments = feedComments;
    }

    public class FeedCommentViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView profilePic;
        private TextView full_name, time, comment_text;

        public FeedCommentViewHolder(@NonNull View itemView) {
            super(itemView);
            profilePic = itemView.findViewById(R.id.profilePic);
            full_name = itemView.findViewById(R.id.full_name);
            time = itemView.findViewById(R.id.time);
            comment_text = itemView.findViewById(R.id.comment_text);
        }
    }

    @NonNull
    @Override
    public FeedCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_comment_view, parent, false);
        return new FeedCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedCommentViewHolder holder, int position) {
        final FeedComment feedComment = feedComments.get(position);
        holder.comment_text.setText(feedComment.getComment_text());
        holder.full_name.setText(feedComment.getComment_by_name());

        try {
            // The timestamp is read as epoch milliseconds. A value 90,000 ms before now renders as
            // "1 minute ago", since the coarsest unit that fits is used and the minimum unit is
            // seconds.
            holder.time.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(feedComment.getComment_timestamp()), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS));

            // The cache key is the raw image URL string. Only the main and small-image disk caches
            // are cleared here, not the memory cache.
            Fresco.getImagePipelineFactory().getMainFileCache().remove(new SimpleCacheKey(feedComment.getProfile_image()));
            Fresco.getImagePipelineFactory().getSmallImageFileCache().remove(new SimpleCacheKey(feedComment.getProfile_image()));
            // The image steps share this try block with the timestamp, so a non-numeric timestamp
            // skips the picture as well.
            holder.profilePic.setImageURI(Uri.parse(feedComment.getProfile_image()));
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return feedComments.size();
    }
}
