/*
 * Holds one entry of the tower history as plain strings set through setters: who came, from where,
 * to which address, type, purpose, resident, temperature and in-time. No equals or hashCode is
 * defined, so two entries count as equal only when they are the same object.
 */
package in.shopview.smartsavanaguard.models;

/**
 * One guest, vendor or helper entry of the tower history.
 */
public class AllEnteryListModel {

    /**
     * Can be set but not read back through this class.
     */
    private String visitorid;
    private String visitorfrom;
    private String visiting_address;
    private String visitormobile;
    private String visitorimage;
    private String visitortype;
    private String visitorname;
    private String visitorpurpose;
    private String residentname;
    /**
     * Kept as text as given, with no unit or number parsing.
     */
    private String visitortemperatue;
    /**
     * Kept as the received text; nothing here parses or orders it as a time.
     */
    private String visitorintime;

    public void setVisitorid(String visitorid) {
        this.visitorid = visitorid;
    }

    public String getVisitorfrom() {
        return visitorfrom;
    }

    public void setVisitorfrom(String visitorfrom) {
        this.visitorfrom = visitorfrom;
    }

    public String getVisiting_address() {
        return visiting_address;
    }

    public void setVisiting_address(String visiting_address) {
        this.visiting_address = visiting_address;
    }

    public String getVisitormobile() {
        return visitormobile;
    }

    public void setVisitormobile(String visitormobile) {
        this.visitormobile = visitormobile;
    }

    public String getVisitorimage() {
        return visitorimage;
    }

    public void setVisitorimage(String visitorimage) {
        this.visitorimage = visitorimage;
    }

    public String getVisitortype() {
        return visitortype;
    }

    public void setVisitortype(String visitortype) {
        this.visitortype = visitortype;
    }

    public String getVisitorname() {
        return visitorname;
    }

    public void setVisitorname(String visitorname) {
        this.visitorname = visitorname;
    }

    public String getVisitorpurpose() {
        return visitorpurpose;
    }

    public void setVisitorpurpose(String visitorpurpose) {
        this.visitorpurpose = visitorpurpose;
    }

    public String getResidentname() {
        return residentname;
    }

    public void setResidentname(String residentname) {
        this.residentname = residentname;
    }

    public String getVisitortemperatue() {
        return visitortemperatue;
    }

    public void setVisitortemperatue(String visitortemperatue) {
        this.visitortemperatue = visitortemperatue;
    }

    public String getVisitorintime() {
        return visitorintime;
    }

    public void setVisitorintime(String visitorintime) {
        this.visitorintime = visitorintime;
    }
}
