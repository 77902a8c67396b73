/*
 * Holds one row of a parking vehicle list as plain mutable fields: a group of visitor strings, a
 * group of resident strings, a free type string and the JSON object the row came from. There is no
 * constructor, so every field starts as null and gets a value only through its setter or, because
 * the fields are package-private, by direct assignment from code in the same package. No method
 * here reads itstype or checks which group is filled, so nothing stops both groups being set on
 * one object.
 */
package in.shopview.smartsavanaguard.models;

import org.json.JSONObject;

public class ParkingVehicleListModel {
    /**
     * Free-form string that this class never inspects; any meaning it carries is agreed only
     * between the code that sets it and the code that reads it.
     */
    String itstype;
    /**
     * Kept by reference: getRawData returns the same JSONObject that was passed to setRawData, so
     * a change made to it through either side is seen by the other, and a null passed in comes
     * back as null.
     */
    JSONObject rawData;
    ////visitor
    String visitorid;
    String visitorname;
    String visitortype;
    String visitormobile;
    String visitorvehiclenumber;
    String visitorvehicletype;
    /**
     * Kept as the raw text it was set with; no parsing or format check happens here.
     */
    String visitorintime;
    String visitorimage;
    /**
     * The visitorredident fields are separate from the resident group below; nothing copies
     * residentname into visitorredidentname or the other way, so the two can hold different values
     * on one object.
     */
    String visitorredidentname;
    String visitorredidentmobile;
    String visitorredidentaddress;
    String visitoraddress;
    String visitorpurpose;

    public String getVisitoraddress() {
        return visitoraddress;
    }

    public void setVisitoraddress(String visitoraddress) {
        this.visitoraddress = visitoraddress;
    }

    public String getItstype() {
        return itstype;
    }

    public void setItstype(String itstype) {
        this.itstype = itstype;
    }

    ///resident

    String residentid;
    /**
     * Resident fields start at residentid just above; like the visitor group they are null until
     * set.
     */
    String residentname;
    String residentaddress;
    String residentvehicletype;
    String residentvehiclenumber;
    /**
     * Stored as a String, so an id with leading zeros or letters passes through unchanged rather
     * than being converted to a number.
     */
    String residentparkingid;
    String residentmobile;

    public String getVisitorid() {
        return visitorid;
    }

    public void setVisitorid(String visitorid) {
        this.visitorid = visitorid;
    }

    public String getVisitorname() {
        return visitorname;
    }

    public void setVisitorname(String visitorname) {
        this.visitorname = visitorname;
    }

    public String getVisitortype() {
        return visitortype;
    }

    public void setVisitortype(String visitortype) {
        this.visitortype = visitortype;
    }

    public String getVisitormobile() {
        return visitormobile;
    }

    public void setVisitormobile(String visitormobile) {
        this.visitormobile = visitormobile;
    }

    public String getVisitorvehiclenumber() {
        return visitorvehiclenumber;
    }

    public void setVisitorvehiclenumber(String visitorvehiclenumber) {
        this.visitorvehiclenumber = visitorvehiclenumber;
    }

    public String getVisitorvehicletype() {
        return visitorvehicletype;
    }

    public void setVisitorvehicletype(String visitorvehicletype) {
        this.visitorvehicletype = visitorvehicletype;
    }

    public String getVisitorintime() {
        return visitorintime;
    }

    public void setVisitorintime(String visitorintime) {
        this.visitorintime = visitorintime;
    }

    public String getVisitorimage() {
        return visitorimage;
    }

    public void setVisitorimage(String visitorimage) {
        this.visitorimage = visitorimage;
    }

    public String getVisitorredidentname() {
        return visitorredidentname;
    }

    public void setVisitorredidentname(String visitorredidentname) {
        this.visitorredidentname = visitorredidentname;
    }

    public String getVisitorredidentmobile() {
        return visitorredidentmobile;
    }

    public void setVisitorredidentmobile(String visitorredidentmobile) {
        this.visitorredidentmobile = visitorredidentmobile;
    }

    public String getVisitorredidentaddress() {
        return visitorredidentaddress;
    }

    public void setVisitorredidentaddress(String visitorredidentaddress) {
        this.visitorredidentaddress = visitorredidentaddress;
    }

    public String getVisitorpurpose() {
        return visitorpurpose;
    }

    public void setVisitorpurpose(String visitorpurpose) {
        this.visitorpurpose = visitorpurpose;
    }

    public String getResidentid() {
        return residentid;
    }

    public void setResidentid(String residentid) {
        this.residentid = residentid;
    }

    public String getResidentname() {
        return residentname;
    }

    public void setResidentname(String residentname) {
        this.residentname = residentname;
    }

    public String getResidentaddress() {
        return residentaddress;
    }

    public void setResidentaddress(String residentaddress) {
        this.residentaddress = residentaddress;
    }

    public String getResidentvehicletype() {
        return residentvehicletype;
    }

    public void setResidentvehicletype(String residentvehicletype) {
        this.residentvehicletype = residentvehicletype;
    }

    public String getResidentvehiclenumber() {
        return residentvehiclenumber;
    }

    public void setResidentvehiclenumber(String residentvehiclenumber) {
        this.residentvehiclenumber = residentvehiclenumber;
    }

    public String getResidentparkingid() {
        return residentparkingid;
    }

    public void setResidentparkingid(String residentparkingid) {
        this.residentparkingid = residentparkingid;
    }

    public String getResidentmobile() {
        return residentmobile;
    }

    public void setResidentmobile(String residentmobile) {
        this.residentmobile = residentmobile;
    }

    public JSONObject getRawData() {
        return rawData;
    }

    /**
     * Stores the reference as given with no copy, so later edits to the caller's JSONObject also
     * change what getRawData returns.
     */
    public void setRawData(JSONObject rawData) {
        this.rawData = rawData;
    }
}
