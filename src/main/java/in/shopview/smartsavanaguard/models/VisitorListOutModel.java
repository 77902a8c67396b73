/*
 * Holds one visitor row of a visitor-out list as package-private strings, the source JSONObject, a
 * JSONArray of remarks and a selection flag, and defines value equality over part of that state.
 * equals and hashCode compare the same twelve fields and leave out remarks, notes, resident mobile
 * and selection. So two rows built from the same visitor data stay equal even after one gains
 * notes or is selected. Every field stays mutable, so changing a compared field alters the hash of
 * an object already stored in a hash-based collection.
 */
package in.shopview.smartsavanaguard.models;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitorListOutModel {
    JSONObject rawData;
    /**
     * Held by reference and left out of equals and hashCode, so adding remarks to the array
     * changes neither the row's equality nor its hash.
     */
    JSONArray remarkarray;

    public JSONArray getRemarkarray() {
        return remarkarray;
    }

    public void setRemarkarray(JSONArray remarkarray) {
        this.remarkarray = remarkarray;
    }

    ////visitor
    String visitorid;
    String visitorName;
    String visitorTower;
    String visitorFlat;
    String visitorAddress;
    String visitorStatus;
    String visitorMobile;
    String visitorVehicle;
    String visitorVehicletype;
    String visitorType;
    String visitorimage;
    String residentmobile;
    /**
     * Free-text notes, also outside equality: two rows that differ only in their notes compare
     * equal.
     */
    String visitornotes;


    public String getVisitornotes() {
        return visitornotes;
    }

    public void setVisitornotes(String visitornotes) {
        this.visitornotes = visitornotes;
    }

    /**
     * Defaults to false and is excluded from equality, so toggling it leaves the row's hash stable
     * inside sets and maps.
     */
    boolean selected ;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getResidentmobile() {
        return residentmobile;
    }

    public void setResidentmobile(String residentmobile) {
        this.residentmobile = residentmobile;
    }

    public String getVisitorimage() {
        return visitorimage;
    }

    public void setVisitorimage(String visitorimage) {
        this.visitorimage = visitorimage;
    }

    public String getVisitorType() {
        return visitorType;
    }

    public void setVisitorType(String visitorType) {
        this.visitorType = visitorType;
    }

    public String getvisitorid() {
        return visitorid;
    }

    public void setvisitorid(String visitorid) {
        this.visitorid = visitorid;
    }

    public String getvisitorName() {
        return visitorName;
    }

    public void setvisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getvisitorTower() {
        return visitorTower;
    }

    public void setvisitorTower(String visitorTower) {
        this.visitorTower = visitorTower;
    }

    public String getvisitorFlat() {
        return visitorFlat;
    }

    public void setvisitorFlat(String visitorFlat) {
        this.visitorFlat = visitorFlat;
    }


    public String getvisitorAddress() {
        return visitorAddress;
    }

    public void setvisitorAddress(String visitorAddress) {
        this.visitorAddress = visitorAddress;
    }

    public String getvisitorStatus() {
        return visitorStatus;
    }

    public void setvisitorStatus(String visitorStatus) {
        this.visitorStatus = visitorStatus;
    }


    public String getvisitorMobile() {
        return visitorMobile;
    }

    public void setvisitorMobile(String visitorMobile) {
        this.visitorMobile = visitorMobile;
    }

    public String getvisitorVehicle() {
        return visitorVehicle;
    }

    public void setvisitorVehicle(String visitorVehicle) {
        this.visitorVehicle = visitorVehicle;
    }

    public String getvisitorVehicletype() {
        return visitorVehicletype;
    }

    public void setvisitorVehicletype(String visitorVehicletype) {
        this.visitorVehicletype = visitorVehicletype;
    }

    public JSONObject getRawData() {
        return rawData;
    }

    public void setRawData(JSONObject rawData) {
        this.rawData = rawData;
    }

    @Override
    public boolean equals(Object o){
        // Identical references return true at once, before any field is compared.
        if (this == o) return true;
        // Compares exact runtime classes, so a null, another type or a subclass instance all give
        // false.
        if (o == null || getClass() != o.getClass()) return false;
        VisitorListOutModel that = (VisitorListOutModel) o;
        // Equivalent to a chain of twelve Objects.equals checks joined by AND; the first mismatch
        // ends evaluation. For example, two rows with the same id but visitorStatus "in" and "out"
        // are unequal, while two rows with all twelve fields null are equal.
        return  !(!Objects.equals(visitorid, that.visitorid) || !Objects.equals(visitorName, that.visitorName) ||
                !Objects.equals(visitorTower, that.visitorTower) || !Objects.equals(visitorFlat, that.visitorFlat) ||
                !Objects.equals(visitorAddress, that.visitorAddress) || !Objects.equals(visitorStatus, that.visitorStatus) ||
                !Objects.equals(visitorMobile, that.visitorMobile) || !Objects.equals(visitorVehicle, that.visitorVehicle) ||
                !Objects.equals(visitorVehicletype, that.visitorVehicletype) || !Objects.equals(visitorType, that.visitorType) ||
                !Objects.equals(visitorimage, that.visitorimage) || !Objects.equals(rawData, that.rawData));
    }

    @Override
    public int hashCode() {
        // Built over the same twelve fields as equals, so any two rows that equals accepts get the
        // same hash; null fields count as 0 inside Objects.hash.
        return Objects.hash( visitorid, visitorName, visitorTower, visitorFlat, visitorAddress, visitorStatus,visitorMobile, visitorVehicle,visitorVehicletype, visitorType, visitorimage, rawData );
    }

}
