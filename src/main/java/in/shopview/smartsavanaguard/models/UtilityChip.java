/*
 * Describes one selectable chip as a name, two int values for color and icon, and a selected flag,
 * all mutable through setters.
 */
package in.shopview.smartsavanaguard.models;

public class UtilityChip {
    private String utility_name;
    private int utility_color;
    private int utility_icon;
    private boolean selected;

    /**
     * Leaves the name null, both ints 0 and selected false; a chip built this way cannot be told
     * apart from one whose color or icon was explicitly set to 0.
     */
    public UtilityChip() {
    }

    public UtilityChip(String utility_name, int utility_color, int utility_icon, boolean selected) {
        this.utility_name = utility_name;
        this.utility_color = utility_color;
        this.utility_icon = utility_icon;
        this.selected = selected;
    }

    public String getUtility_name() {
        return utility_name;
    }

    public void setUtility_name(String utility_name) {
        this.utility_name = utility_name;
    }

    public int getUtility_color() {
        return utility_color;
    }

    public void setUtility_color(int utility_color) {
        this.utility_color = utility_color;
    }

    public int getUtility_icon() {
        return utility_icon;
    }

    public void setUtility_icon(int utility_icon) {
        this.utility_icon = utility_icon;
    }

    /**
     * Only a stored flag: setting it on one chip does not clear it on any other, so single-choice
     * behaviour has to come from the caller.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
