package in.shopview.smartsavanaguard.models;

/**
 * One profile row: a named value, or the row that holds the log-out buttons.
 */
public class ProfileDetailItem {

    private String name;
    private String value;
    private boolean logoutView;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isLogoutView() {
        return logoutView;
    }
}
