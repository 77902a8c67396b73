package in.shopview.smartsavanaguard.models;

/**
 * One comment on a feed item: its text, who wrote it, when (epoch milliseconds as text) and the
 * writer's profile picture.
 */
public class FeedComment {

    private String comment_text;
    private String comment_by_name;
    private String comment_timestamp;
    private String profile_image;

    public String getComment_text() {
        return comment_text;
    }

    public String getComment_by_name() {
        return comment_by_name;
    }

    public String getComment_timestamp() {
        return comment_timestamp;
    }

    public String getProfile_image() {
        return profile_image;
    }
}
