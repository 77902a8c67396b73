package in.shopview.smartsavanaguard.models;

/**
 * One profession tag of the member filter and whether it is ticked.
 */
public class MemberFilterModel {

    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
