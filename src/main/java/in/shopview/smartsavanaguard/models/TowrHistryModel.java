/*
 * Holds one visitor history record as seven strings: two ids, two status values, a reason, a
 * resident mobile and a visiting address. Status values are kept as text exactly as set, so
 * nothing here turns them into booleans or checks them against a fixed set.
 */
package in.shopview.smartsavanaguard.models;

public class TowrHistryModel {

    private String visitoryid;
    private String visitoryhistoryid;
    /**
     * Plain string with no conversion. Code that compares it must match the exact text that was
     * set; for example, "1" and "true" are different values here.
     */
    private String visitordelstatus;
    private String visitorydenystatus;
    private String visitoryreason;
    private String visitoryresidentmobile;

    /**
     * The getter and setter appear before the field they use. Java resolves fields whatever their
     * declaration order, so this behaves like any other accessor.
     */
    public String getVisitorvisitoingaddress() {
        return visitorvisitoingaddress;
    }

    public void setVisitorvisitoingaddress(String visitorvisitoingaddress) {
        this.visitorvisitoingaddress = visitorvisitoingaddress;
    }

    private String visitorvisitoingaddress;

    public String getVisitoryid() {
        return visitoryid;
    }

    public void setVisitoryid(String visitoryid) {
        this.visitoryid = visitoryid;
    }

    public String getVisitoryhistoryid() {
        return visitoryhistoryid;
    }

    public void setVisitoryhistoryid(String visitoryhistoryid) {
        this.visitoryhistoryid = visitoryhistoryid;
    }

    public String getVisitordelstatus() {
        return visitordelstatus;
    }

    public void setVisitordelstatus(String visitordelstatus) {
        this.visitordelstatus = visitordelstatus;
    }

    public String getVisitorydenystatus() {
        return visitorydenystatus;
    }

    public void setVisitorydenystatus(String visitorydenystatus) {
        this.visitorydenystatus = visitorydenystatus;
    }

    public String getVisitoryreason() {
        return visitoryreason;
    }

    public void setVisitoryreason(String visitoryreason) {
        this.visitoryreason = visitoryreason;
    }

    public String getVisitoryresidentmobile() {
        return visitoryresidentmobile;
    }

    public void setVisitoryresidentmobile(String visitoryresidentmobile) {
        this.visitoryresidentmobile = visitoryresidentmobile;
    }
}
