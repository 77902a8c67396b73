/*
 * Holds one feed post with its author, text, image, counts and like state; only my_like and
 * is_feed are booleans, and the counts stay text. Identity comes from feed_id alone: equals
 * compares ids ignoring case, and hashCode folds each character's case before hashing. As a
 * result, two items that differ in any other field still match, and a HashSet keeps one of them
 * per id.
 */
package in.shopview.smartsavanaguard.models;

public class FeedItem {

    /**
     * my_like and is_feed default to false until set, while every String field defaults to null.
     */
    private boolean my_like;
    private String customer_id;
    private String customer_name;
    private String profile_image;
    private String feed_text;
    private String feed_image;
    private String feed_timestamp;
    /**
     * Like and comment counts are kept as text, so any arithmetic on them needs a parse, which
     * throws on a non-numeric value.
     */
    private String like_count;
    private String comment_count;
    private String feed_liked;
    private String feed_comment;
    private String feed_location;
    private String feed_id;
    private boolean is_feed;

    public boolean isMy_like() {
        return my_like;
    }

    public void setMy_like(boolean my_like) {
        this.my_like = my_like;
    }

    public boolean isIs_feed() {
        return is_feed;
    }

    public void setIs_feed(boolean is_feed) {
        this.is_feed = is_feed;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public String getFeed_text() {
        return feed_text;
    }

    public void setFeed_text(String feed_text) {
        this.feed_text = feed_text;
    }

    public String getFeed_image() {
        return feed_image;
    }

    public void setFeed_image(String feed_image) {
        this.feed_image = feed_image;
    }

    public String getFeed_timestamp() {
        return feed_timestamp;
    }

    public void setFeed_timestamp(String feed_timestamp) {
        this.feed_timestamp = feed_timestamp;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getFeed_liked() {
        return feed_liked;
    }

    public void setFeed_liked(String feed_liked) {
        this.feed_liked = feed_liked;
    }

    public String getFeed_comment() {
        return feed_comment;
    }

    public void setFeed_comment(String feed_comment) {
        this.feed_comment = feed_comment;
    }

    public String getFeed_location() {
        return feed_location;
    }

    public void setFeed_location(String feed_location) {
        this.feed_location = feed_location;
    }

    @Override
    public boolean equals(Object o) {
        // Any other type, or a null feed id on either side, is not equal unless it is the same object.
        if (this == o) return true;
        if (!(o instanceof FeedItem)) return false;
        FeedItem that = (FeedItem) o;
        if (that.getFeed_id() == null || this.getFeed_id() == null) return false;
        //items are equal when their feed ids match, ignoring case
        return that.getFeed_id().equalsIgnoreCase(this.getFeed_id());
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; equals never matches such an item to any other object, so the
        // equal-objects-equal-hashes rule still holds.
        if (feed_id == null) return 0;
        int h = 0;
        // This uses the same 31-multiplier scheme as String.hashCode, but on case-folded
        // characters, so ids that match under equalsIgnoreCase hash alike. For example, "Ab" and
        // "aB" both give 97*31+98 = 3105. Long ids overflow int and wrap around, which only
        // changes the hash value.
        for (int i = 0; i < feed_id.length(); i++) {
            // Folding through upper case and then lower case puts characters that equalsIgnoreCase
            // treats as equal on one value, where a lone toLowerCase might not do so for some
            // letters.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(feed_id.charAt(i)));
        }
        return h;
    }
}
