/*
 * Holds one society member as twenty-one private String fields with pass-through accessors. equals
 * and hashCode cover fifteen of them, read through the getters. They leave out profile_image,
 * family_count and all four covid fields, so two members that differ only in those compare equal
 * and hash alike.
 */
package in.shopview.smartsavanaguard.models;

import java.util.Objects;

public class MemberListModel {

    private String membaerid;
    /**
     * Name, Work, Address and Details start with a capital letter. Their setters take lower-case
     * parameters and assign without this, which works only because the two names differ in case.
     */
    private String Name;
    private String appstatus;
    private String Work;
    private String mobile;
    private String Address;
    private String Details;
    private String photo;
    private String societyid;
    private String customerid;
    private String residentid;
    private String addresid;
    private String deviceid;
    /**
     * The chat count is part of equals and hashCode, so the same member with a new count no longer
     * equals an earlier copy of itself.
     */
    private String chatcount;
    private String calloption;
    /**
     * Changing this field or any field below it leaves equality and the hash unchanged, so such
     * updates are possible while the member is in a HashSet.
     */
    private String profile_image;
    /**
     * The family count is text, not a number, so callers must parse it themselves.
     */
    private String family_count;
    private String covidstatus;
    private String covidstatuscountstatus;
    private String covidvaccinestatus;
    private String covidvaccinestatussecond;

    public String getCovidvaccinestatus() {
        return covidvaccinestatus;
    }

    public void setCovidvaccinestatus(String covidvaccinestatus) {
        this.covidvaccinestatus = covidvaccinestatus;
    }

    public String getCovidvaccinestatussecond() {
        return covidvaccinestatussecond;
    }

    public void setCovidvaccinestatussecond(String covidvaccinestatussecond) {
        this.covidvaccinestatussecond = covidvaccinestatussecond;
    }

    public String getCovidstatuscountstatus() {
        return covidstatuscountstatus;
    }

    public void setCovidstatuscountstatus(String covidstatuscountstatus) {
        this.covidstatuscountstatus = covidstatuscountstatus;
    }

    public String getCovidstatus() {
        return covidstatus;
    }

    public void setCovidstatus(String covidstatus) {
        this.covidstatus = covidstatus;
    }

    public String getFamily_count() {
        return family_count;
    }

    public void setFamily_count(String family_count) {
        this.family_count = family_count;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public String getAppstatus() {
        return appstatus;
    }

    public void setAppstatus(String appstatus) {
        this.appstatus = appstatus;
    }

    public String getMembaerid() {
        return membaerid;
    }

    public void setMembaerid(String membaerid) {
        this.membaerid = membaerid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getWork() {
        return Work;
    }

    public void setWork(String work) {
        Work = work;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSocietyid() {
        return societyid;
    }

    public void setSocietyid(String societyid) {
        this.societyid = societyid;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getResidentid() {
        return residentid;
    }

    public void setResidentid(String residentid) {
        this.residentid = residentid;
    }

    public String getAddresid() {
        return addresid;
    }

    public void setAddresid(String addresid) {
        this.addresid = addresid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getChatcount() {
        return chatcount;
    }

    public void setChatcount(String chatcount) {
        this.chatcount = chatcount;
    }

    public String getCalloption() {
        return calloption;
    }

    public void setCalloption(String calloption) {
        this.calloption = calloption;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof admits subclasses, so a subclass instance with the same fifteen values counts
        // as equal.
        if (!(o instanceof MemberListModel)) return false;
        MemberListModel that = (MemberListModel) o;
        // Getters are used rather than fields, so a subclass that overrides a getter changes what
        // is compared. Objects.equals makes two nulls match; for example, two members with a null
        // mobile and otherwise equal values are equal.
        return Objects.equals(getMembaerid(), that.getMembaerid()) &&
                Objects.equals(getName(), that.getName()) &&
                Objects.equals(getWork(), that.getWork()) &&
                Objects.equals(getMobile(), that.getMobile()) &&
                Objects.equals(getAddress(), that.getAddress()) &&
                Objects.equals(getDetails(), that.getDetails()) &&
                Objects.equals(getPhoto(), that.getPhoto()) &&
                Objects.equals(getSocietyid(), that.getSocietyid()) &&
                Objects.equals(getCustomerid(), that.getCustomerid()) &&
                Objects.equals(getResidentid(), that.getResidentid()) &&
                Objects.equals(getAddresid(), that.getAddresid()) &&
                Objects.equals(getDeviceid(), that.getDeviceid()) &&
                Objects.equals(getChatcount(), that.getChatcount()) &&
                Objects.equals(getCalloption(), that.getCalloption()) &&
                Objects.equals(getAppstatus(), that.getAppstatus());
    }

    @Override
    public int hashCode() {
        // This hashes the same fifteen values as equals, in the same getter form, so equal members
        // get equal hashes. Changing any of them while the member is a HashMap key, or in a
        // HashSet, loses it there.
        return Objects.hash(getMembaerid(), getName(), getWork(), getMobile(), getAddress(), getDetails(), getPhoto(), getSocietyid(), getCustomerid(), getResidentid(), getAddresid(), getDeviceid(), getChatcount(), getCalloption(), getAppstatus());
    }
}
