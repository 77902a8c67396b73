/*
 * Holds one duty guard filled in through setters: id, name, photo, location, tower, mobile and two
 * dose flags, all as strings. Unset fields are null. equals and hashCode cover all eight fields
 * alike, so two entries match only when every field matches.
 */
package in.shopview.smartsavanaguard.models;

import java.util.Objects;

/**
 * One guard on duty as the duty guard list shows it: name, photo, location, mobile and dose flags.
 */
public class AllDutyGuardListModel {

    /**
     * Has a setter but no getter here; its only use in the class is in equals and hashCode.
     */
    private String guardid;
    private String guardName;
    private String guardImage;
    private String guardlocation;
    private String guardTower;
    private String guardMobile;
    /**
     * Both dose flags are kept as raw strings; nothing here parses or checks their values.
     */
    private String vaccinstatus;
    private String vaccinstatussecond;

    public void setGuardid(String guardid) {
        this.guardid = guardid;
    }

    public String getGuardName() {
        return guardName;
    }

    public void setGuardName(String guardName) {
        this.guardName = guardName;
    }

    public String getGuardImage() {
        return guardImage;
    }

    public void setGuardImage(String guardImage) {
        this.guardImage = guardImage;
    }

    public String getGuardlocation() {
        return guardlocation;
    }

    public void setGuardlocation(String guardlocation) {
        this.guardlocation = guardlocation;
    }

    public String getGuardTower() {
        return guardTower;
    }

    public void setGuardTower(String guardTower) {
        this.guardTower = guardTower;
    }

    public String getGuardMobile() {
        return guardMobile;
    }

    public void setGuardMobile(String guardMobile) {
        this.guardMobile = guardMobile;
    }

    public String getVaccinstatus() {
        return vaccinstatus;
    }

    public void setVaccinstatus(String vaccinstatus) {
        this.vaccinstatus = vaccinstatus;
    }

    public String getVaccinstatussecond() {
        return vaccinstatussecond;
    }

    public void setVaccinstatussecond(String vaccinstatussecond) {
        this.vaccinstatussecond = vaccinstatussecond;
    }

    /**
     * Objects.equals is null-safe, so entries with the same fields unset still compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AllDutyGuardListModel)) return false;
        AllDutyGuardListModel that = (AllDutyGuardListModel) o;
        return Objects.equals(guardid, that.guardid) &&
                Objects.equals(guardName, that.guardName) &&
                Objects.equals(guardImage, that.guardImage) &&
                Objects.equals(guardlocation, that.guardlocation) &&
                Objects.equals(guardTower, that.guardTower) &&
                Objects.equals(guardMobile, that.guardMobile) &&
                Objects.equals(vaccinstatus, that.vaccinstatus) &&
                Objects.equals(vaccinstatussecond, that.vaccinstatussecond);
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so equal guards land in the same hash bucket;
        // changing a field afterwards changes the hash.
        return Objects.hash(guardid, guardName, guardImage, guardlocation, guardTower, guardMobile, vaccinstatus, vaccinstatussecond);
    }
}
