/*
 * Holds one visitor vehicle to choose from: the vehicle number and its visitor's name, mobile and
 * location. Fields start null, and the setters store values as given without checks. equals is not
 * overridden, so two entries are equal only when they are the same object.
 */
package in.shopview.smartsavanaguard.models;

/**
 * A visitor vehicle to pick from: the vehicle number with its visitor's name, mobile and location.
 */
public class SelectVehicleListDataModel {
    private String visitorName;
    private String visitorMobile;
    private String visitorLocation;
    private String visitorVehicle;

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getVisitorMobile() {
        return visitorMobile;
    }

    public void setVisitorMobile(String visitorMobile) {
        this.visitorMobile = visitorMobile;
    }

    public String getVisitorLocation() {
        return visitorLocation;
    }

    public void setVisitorLocation(String visitorLocation) {
        this.visitorLocation = visitorLocation;
    }

    public String getVisitorVehicle() {
        return visitorVehicle;
    }

    public void setVisitorVehicle(String visitorVehicle) {
        this.visitorVehicle = visitorVehicle;
    }
}
