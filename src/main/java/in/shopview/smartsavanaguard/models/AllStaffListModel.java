/*
 * Holds one staff member of the staff list as text fields plus the server's JSON row. Setters keep
 * every field non-null. Identity rests on the staff id alone: equals and hashCode both use it, so
 * collections treat entries with one id as one entry.
 */
package in.shopview.smartsavanaguard.models;

import org.json.JSONObject;

import java.util.Objects;

/**
 * One staff member in the staff list, with the server's row kept as raw data. Text getters never
 * return null; two entries are equal when their staff ids are.
 */
public class AllStaffListModel {
    private String staffName = "";
    private String staffid = "";
    private String staffMobile = "";
    private String staffAddress = "";
    private String staffVehicletype = "";
    private String staffStatus = "";
    private String staffimage = "";
    private JSONObject rawData = new JSONObject();

    /**
     * Only null is replaced; any other value, blank included, is stored as given.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    public String getstaffName() {
        return staffName;
    }

    public void setstaffName(String staffName) {
        this.staffName = text(staffName);
    }

    public String getstaffid() {
        return staffid;
    }

    public void setstaffid(String staffid) {
        this.staffid = text(staffid);
    }

    public String getstaffMobile() {
        return staffMobile;
    }

    public void setstaffMobile(String staffMobile) {
        this.staffMobile = text(staffMobile);
    }

    public void setstaffAddress(String staffAddress) {
        this.staffAddress = text(staffAddress);
    }

    public void setstaffVehicletype(String staffVehicletype) {
        this.staffVehicletype = text(staffVehicletype);
    }

    public String getstaffStatus() {
        return staffStatus;
    }

    public void setstaffStatus(String staffStatus) {
        this.staffStatus = text(staffStatus);
    }

    public String getStaffimage() {
        return staffimage;
    }

    public void setStaffimage(String staffimage) {
        this.staffimage = text(staffimage);
    }

    /**
     * Returns the held object itself, so changes made through it change this entry.
     */
    public JSONObject getRawData() {
        return rawData;
    }

    public void setRawData(JSONObject rawData) {
        this.rawData = rawData == null ? new JSONObject() : rawData;
    }

    @Override
    public boolean equals(Object o) {
        // Only staffid is compared. Two entries with the same id but other names or statuses are
        // equal. Entries whose id was never set, or was set to null, all hold "" and so are equal
        // too.
        return o instanceof AllStaffListModel && staffid.equals(((AllStaffListModel) o).staffid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(staffid);
    }
}
