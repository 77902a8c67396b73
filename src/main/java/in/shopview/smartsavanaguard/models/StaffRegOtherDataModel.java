package in.shopview.smartsavanaguard.models;

import java.util.Objects;

/**
 * One helper or staff type offered in the "Other" chooser: the type id the form sends and the
 * name the chip shows. Two entries are equal when their ids are.
 */
public class StaffRegOtherDataModel {
    private String id = "";
    private String titlename = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id == null ? "" : id;
    }

    public String getTitlename() {
        return titlename;
    }

    public void setTitlename(String titlename) {
        this.titlename = titlename == null ? "" : titlename;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StaffRegOtherDataModel && id.equals(((StaffRegOtherDataModel) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
