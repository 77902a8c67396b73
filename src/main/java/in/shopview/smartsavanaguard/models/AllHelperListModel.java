/*
 * Holds one helper row with text fields, notes and the full server object. Every setter passes its
 * value through a null guard, so fields start and stay non-null. Equality and hashing both combine
 * the raw row's helper_id with the name and mobile.
 */
package in.shopview.smartsavanaguard.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Objects;

/**
 * One helper in the helper lists, with the server's row kept as raw data. Text getters never
 * return null (the vaccine flags are "0" until set); two entries are equal when their rows name
 * the same helper_id, name and mobile.
 */
public class AllHelperListModel {
    private String helperName = "";
    private String helperMobile = "";
    private String helperAddress = "";
    private String helperFlat = "";
    private String helperStatus = "";
    private String helperimage = "";
    private String helpervaccindone = "0";
    private String helpervaccindonesecond = "0";
    /**
     * Starts empty rather than null so notes always exist; setNotesArry keeps that rule.
     */
    private JSONArray notesArry = new JSONArray();
    /**
     * Must stay non-null because equals and hashCode call optString on it without a check.
     */
    private JSONObject rawData = new JSONObject();

    /**
     * Maps null to ""; every text setter goes through it.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    public String gethelperName() {
        return helperName;
    }

    public void sethelperName(String helperName) {
        this.helperName = text(helperName);
    }

    public String gethelperMobile() {
        return helperMobile;
    }

    public void sethelperMobile(String helperMobile) {
        this.helperMobile = text(helperMobile);
    }

    public void sethelperAddress(String helperAddress) {
        this.helperAddress = text(helperAddress);
    }

    public void sethelperFlat(String helperFlat) {
        this.helperFlat = text(helperFlat);
    }

    public void sethelperStatus(String helperStatus) {
        this.helperStatus = text(helperStatus);
    }

    public String getHelperimage() {
        return helperimage;
    }

    public void setHelperimage(String helperimage) {
        this.helperimage = text(helperimage);
    }

    public String getHelpervaccindone() {
        return helpervaccindone;
    }

    public void setHelpervaccindone(String helpervaccindone) {
        this.helpervaccindone = text(helpervaccindone);
    }

    public String getHelpervaccindonesecond() {
        return helpervaccindonesecond;
    }

    public void setHelpervaccindonesecond(String helpervaccindonesecond) {
        this.helpervaccindonesecond = text(helpervaccindonesecond);
    }

    public void setNotesArry(JSONArray notesArry) {
        // A null argument is swapped for a new empty array instead of being stored.
        this.notesArry = notesArry == null ? new JSONArray() : notesArry;
    }

    /**
     * Returns the stored object itself, so changing its helper_id changes this entry's equality
     * and hash.
     */
    public JSONObject getRawData() {
        return rawData;
    }

    public void setRawData(JSONObject rawData) {
        this.rawData = rawData == null ? new JSONObject() : rawData;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof AllHelperListModel)) return false;
        AllHelperListModel other = (AllHelperListModel) o;
        // optString gives "" when helper_id is missing. For example, two rows with no helper_id,
        // both named "Ravi" with the same mobile, compare equal.
        return rawData.optString("helper_id").equals(other.rawData.optString("helper_id"))
                && helperName.equals(other.helperName) && helperMobile.equals(other.helperMobile);
    }

    @Override
    public int hashCode() {
        // Built from the same three values as equals, so equal entries always share a hash code.
        return Objects.hash(rawData.optString("helper_id"), helperName, helperMobile);
    }
}
