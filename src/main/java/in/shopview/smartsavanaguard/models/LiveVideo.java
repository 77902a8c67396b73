package in.shopview.smartsavanaguard.models;

/**
 * One society video: the date it is listed by and the address it plays from.
 */
public class LiveVideo {

    private String date;
    private String url;

    public LiveVideo(String date, String url) {
        this.date = date;
        this.url = url;
    }

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }
}
