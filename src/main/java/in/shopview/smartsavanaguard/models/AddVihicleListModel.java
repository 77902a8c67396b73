/*
 * Holds one resident vehicle as filled in through its setters: ids, type, number, status,
 * registration and resident details, address, tag status and the issued tags as a raw JSON array.
 * Every field starts null until set. equals and hashCode cover the same thirteen fields, so the
 * class can serve in hash-based collections as long as its fields stay unchanged while it is
 * stored there.
 */
package in.shopview.smartsavanaguard.models;

import java.util.Objects;
import org.json.JSONArray;

/**
 * One resident vehicle with its tag request status and the tags already issued to it.
 */
public class AddVihicleListModel {

    /**
     * Only setters fill these fields, so any field never set stays null.
     */
    private String vehicleid;
    private String vehicletype;
    private String vehiclenumber;
    private String vehiclestatus;
    private String vehicleregisrationname;
    private String vehicleregmoble;
    private String residentroltype;
    private String vehicleresidendname;
    private String vehicleAddress;
    /**
     * Stored by reference as received, so later edits to the array are seen through this model.
     */
    private JSONArray tag_vehicle_listJSON;
    /**
     * Written through its setter and read by equals and hashCode.
     */
    private String vehicleapprovalstatus;
    private String vehicletag_status;
    /**
     * Read here and compared in equals; no setter is shown, so it stays null in the code shown.
     */
    private String vehicleverify_flag_name;

    public String getVehicleid() {
        return vehicleid;
    }

    public void setVehicleid(String vehicleid) {
        this.vehicleid = vehicleid;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    public String getVehiclenumber() {
        return vehiclenumber;
    }

    public void setVehiclenumber(String vehiclenumber) {
        this.vehiclenumber = vehiclenumber;
    }

    public String getVehiclestatus() {
        return vehiclestatus;
    }

    public void setVehiclestatus(String vehiclestatus) {
        this.vehiclestatus = vehiclestatus;
    }

    public String getVehicleregisrationname() {
        return vehicleregisrationname;
    }

    public void setVehicleregisrationname(String vehicleregisrationname) {
        this.vehicleregisrationname = vehicleregisrationname;
    }

    public String getVehicleregmoble() {
        return vehicleregmoble;
    }

    public void setVehicleregmoble(String vehicleregmoble) {
        this.vehicleregmoble = vehicleregmoble;
    }

    public String getResidentroltype() {
        return residentroltype;
    }

    public void setResidentroltype(String residentroltype) {
        this.residentroltype = residentroltype;
    }

    public String getVehicleresidendname() {
        return vehicleresidendname;
    }

    public void setVehicleresidendname(String vehicleresidendname) {
        this.vehicleresidendname = vehicleresidendname;
    }

    public String getVehicleAddress() {
        return vehicleAddress;
    }

    public void setVehicleAddress(String vehicleAddress) {
        this.vehicleAddress = vehicleAddress;
    }

    public JSONArray getTag_vehicle_listJSON() {
        return tag_vehicle_listJSON;
    }

    public void setTag_vehicle_listJSON(JSONArray tag_vehicle_listJSON) {
        this.tag_vehicle_listJSON = tag_vehicle_listJSON;
    }

    public void setVehicleapprovalstatus(String vehicleapprovalstatus) {
        this.vehicleapprovalstatus = vehicleapprovalstatus;
    }

    public String getVehicletag_status() {
        return vehicletag_status;
    }

    public void setVehicletag_status(String vehicletag_status) {
        this.vehicletag_status = vehicletag_status;
    }

    public String getVehicleverify_flag_name() {
        return vehicleverify_flag_name;
    }

    /**
     * Compares field by field with Objects.equals, so two nulls count as equal and a null never
     * matches a value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AddVihicleListModel)) return false;
        AddVihicleListModel that = (AddVihicleListModel) o;
        return Objects.equals(vehicleid, that.vehicleid) &&
                Objects.equals(vehicletype, that.vehicletype) &&
                Objects.equals(vehiclenumber, that.vehiclenumber) &&
                Objects.equals(vehiclestatus, that.vehiclestatus) &&
                Objects.equals(vehicleregisrationname, that.vehicleregisrationname) &&
                Objects.equals(vehicleregmoble, that.vehicleregmoble) &&
                Objects.equals(residentroltype, that.residentroltype) &&
                Objects.equals(vehicleresidendname, that.vehicleresidendname) &&
                Objects.equals(vehicleAddress, that.vehicleAddress) &&
                Objects.equals(tag_vehicle_listJSON, that.tag_vehicle_listJSON) &&
                Objects.equals(vehicleapprovalstatus, that.vehicleapprovalstatus) &&
                Objects.equals(vehicletag_status, that.vehicletag_status) &&
                Objects.equals(vehicleverify_flag_name, that.vehicleverify_flag_name);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, so equal models hash alike. Calling a setter
        // changes the hash, so a model must not be changed while it is a key in a hash set or map.
        return Objects.hash(vehicleid, vehicletype, vehiclenumber, vehiclestatus, vehicleregisrationname, vehicleregmoble, residentroltype, vehicleresidendname, vehicleAddress, tag_vehicle_listJSON, vehicleapprovalstatus, vehicletag_status, vehicleverify_flag_name);
    }
}
