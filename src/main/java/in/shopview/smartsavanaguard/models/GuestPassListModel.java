/*
 * Holds one guest pass entry: twelve String fields, the JSONObject it may have been read from, and
 * two JSONArrays for history and notes. Setters store references as given, so a JSONObject or
 * JSONArray passed in stays shared with the caller, and later changes to it show through here.
 * Equality and hashing use ten of the String fields plus rawData, and leave out guestnotes,
 * guesttype and both arrays.
 */
package in.shopview.smartsavanaguard.models;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuestPassListModel {
    private String guestid;
    private String guestName;
    private String guestTower;
    private String guestFlat;
    private String guestAddress;
    private String guestStatus;
    private String guestMobile;
    private String guestimage;
    private String guestVehicle;
    private String guestVehicletype;
    private String guestnotes;
    private String guesttype;
    /**
     * Unlike the other fields, this one has package access, so same-package code can replace it
     * without calling the setter.
     */
    JSONObject rawData;
    /**
     * The history and notes arrays are stored but play no part in equals or hashCode, so two
     * passes that differ only here still compare equal.
     */
    private JSONArray guesthistory;
    private JSONArray guestnotesarry;

    public JSONArray getGuesthistory() {
        return guesthistory;
    }

    public void setGuesthistory(JSONArray guesthistory) {
        this.guesthistory = guesthistory;
    }

    public JSONArray getGuestnotesarry() {
        return guestnotesarry;
    }

    public void setGuestnotesarry(JSONArray guestnotesarry) {
        this.guestnotesarry = guestnotesarry;
    }

    public String getGuestnotes() {
        return guestnotes;
    }

    public void setGuestnotes(String guestnotes) {
        this.guestnotes = guestnotes;
    }

    public String getGuesttype() {
        return guesttype;
    }

    public void setGuesttype(String guesttype) {
        this.guesttype = guesttype;
    }

    public String getGuestimage() {
        return guestimage;
    }

    public void setGuestimage(String guestimage) {
        this.guestimage = guestimage;
    }

    public String getGuestid() {
        return guestid;
    }

    public void setGuestid(String guestid) {
        this.guestid = guestid;
    }

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public String getGuestTower() {
        return guestTower;
    }

    public void setGuestTower(String guestTower) {
        this.guestTower = guestTower;
    }

    public String getGuestFlat() {
        return guestFlat;
    }

    public void setGuestFlat(String guestFlat) {
        this.guestFlat = guestFlat;
    }

    public String getGuestAddress() {
        return guestAddress;
    }

    public void setGuestAddress(String guestAddress) {
        this.guestAddress = guestAddress;
    }

    public String getGuestStatus() {
        return guestStatus;
    }

    public void setGuestStatus(String guestStatus) {
        this.guestStatus = guestStatus;
    }

    public String getGuestMobile() {
        return guestMobile;
    }

    public void setGuestMobile(String guestMobile) {
        this.guestMobile = guestMobile;
    }

    public String getGuestVehicle() {
        return guestVehicle;
    }

    public void setGuestVehicle(String guestVehicle) {
        this.guestVehicle = guestVehicle;
    }

    public String getGuestVehicletype() {
        return guestVehicletype;
    }

    public void setGuestVehicletype(String guestVehicletype) {
        this.guestVehicletype = guestVehicletype;
    }

    public JSONObject getRawData() {
        return rawData;
    }

    public void setRawData(JSONObject rawData) {
        this.rawData = rawData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain GuestPassListModel.
        if (o == null || getClass() != o.getClass()) return false;
        GuestPassListModel that = (GuestPassListModel) o;
        // Objects.equals treats two nulls as equal, so passes with the same unset fields still
        // match; a difference in any listed field, including rawData, makes them unequal.
        return Objects.equals(guestid, that.guestid) &&
                Objects.equals(guestName, that.guestName) &&
                Objects.equals(guestTower, that.guestTower) &&
                Objects.equals(guestFlat, that.guestFlat) &&
                Objects.equals(guestAddress, that.guestAddress) &&
                Objects.equals(guestStatus, that.guestStatus) &&
                Objects.equals(guestMobile, that.guestMobile) &&
                Objects.equals(guestVehicle, that.guestVehicle) &&
                Objects.equals(guestVehicletype, that.guestVehicletype) &&
                Objects.equals(guestimage, that.guestimage) &&
                Objects.equals(rawData, that.rawData);
    }

    @Override
    public int hashCode() {
        // This hashes exactly the fields that equals compares, so equal passes share a hash.
        // Changing any of these fields while the pass sits in a HashSet, or serves as a HashMap
        // key, leaves it in the wrong bucket.
        return Objects.hash(guestid, guestName, guestTower, guestFlat, guestAddress, guestStatus, guestMobile, guestVehicle, guestVehicletype, guestimage, rawData);
    }
}
