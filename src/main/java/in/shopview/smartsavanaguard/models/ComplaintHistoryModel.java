/*
 * Exposes one complaint's number, type, status, description, address and time as read-only text.
 * The class declares only getters, and a field never assigned reads as null.
 */
package in.shopview.smartsavanaguard.models;

/**
 * One complaint of the complaint history list.
 */
public class ComplaintHistoryModel {

    private String complaintNumber;
    private String complaintType;
    private String complaintStatus;
    private String complaintDescription;
    private String complaintAddress;
    /**
     * The time is plain text, and no format is parsed or checked.
     */
    private String complaintTime;

    public String getComplaintNumber() {
        return complaintNumber;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public String getComplaintStatus() {
        return complaintStatus;
    }

    public String getComplaintDescription() {
        return complaintDescription;
    }

    public String getComplaintAddress() {
        return complaintAddress;
    }

    public String getComplaintTime() {
        return complaintTime;
    }
}
