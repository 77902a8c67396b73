/*
 * Carries one complaint of the support screen as eight text fields set one by one. Equality covers
 * every field: two entries are equal only when id, number, type, status, time, description,
 * address and image all match, with null matching null.
 */
package in.shopview.smartsavanaguard.models;

import java.util.Objects;

/**
 * One complaint as the support screen lists it.
 */
public class ComplaintHistoryModelSupport {

    /**
     * Fields start null, and setters store null as given; Objects.equals and Objects.hash both
     * accept it.
     */
    private String complaintId;
    private String complaintNumber;
    private String complaintType;
    private String complaintStatus;
    private String complaintTime;
    private String complaintDescription;
    private String complaintAddress;
    private String complaintImage;

    public String getComplaintId() {
        return complaintId;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public String getComplaintNumber() {
        return complaintNumber;
    }

    public void setComplaintNumber(String complaintNumber) {
        this.complaintNumber = complaintNumber;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public void setComplaintStatus(String complaintStatus) {
        this.complaintStatus = complaintStatus;
    }

    public void setComplaintTime(String complaintTime) {
        this.complaintTime = complaintTime;
    }

    public String getComplaintDescription() {
        return complaintDescription;
    }

    public void setComplaintDescription(String complaintDescription) {
        this.complaintDescription = complaintDescription;
    }

    public String getComplaintAddress() {
        return complaintAddress;
    }

    public void setComplaintAddress(String complaintAddress) {
        this.complaintAddress = complaintAddress;
    }

    public String getComplaintImage() {
        return complaintImage;
    }

    public void setComplaintImage(String complaintImage) {
        this.complaintImage = complaintImage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, and accepts an instance of a subclass.
        if (!(o instanceof ComplaintHistoryModelSupport)) return false;
        ComplaintHistoryModelSupport that = (ComplaintHistoryModelSupport) o;
        // Example: two entries with id "7" whose statuses are "Open" and "Closed" are not equal. A
        // list lookup for a complaint whose status changed therefore finds no match.
        return Objects.equals(complaintId, that.complaintId) &&
                Objects.equals(complaintNumber, that.complaintNumber) &&
                Objects.equals(complaintType, that.complaintType) &&
                Objects.equals(complaintStatus, that.complaintStatus) &&
                Objects.equals(complaintTime, that.complaintTime) &&
                Objects.equals(complaintDescription, that.complaintDescription) &&
                Objects.equals(complaintAddress, that.complaintAddress) &&
                Objects.equals(complaintImage, that.complaintImage);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal entries give equal hashes.
        // Changing any field after the entry is placed in a hash set or map changes its hash.
        return Objects.hash(complaintId, complaintNumber, complaintType, complaintStatus, complaintTime, complaintDescription, complaintAddress, complaintImage);
    }
}
