/*
 * Stores one vehicle's id, number, tag number, RFID value and type as unvalidated strings, all
 * null until their setters run.
 */
package in.shopview.smartsavanaguard.models;

public class TagIssuedEMModel {

    /**
     * Package-private fields, so classes in the same package can assign them without the setters.
     * Accessor names follow the field spellings exactly, for example getVehildeNumber.
     */
    String vehicleid;
    String vehildeNumber;
    String vehciletagnumber;
    String vehcilerfid;
    String vehcilertype;

    public String getVehicleid() {
        return vehicleid;
    }

    public void setVehicleid(String vehicleid) {
        this.vehicleid = vehicleid;
    }

    public String getVehildeNumber() {
        return vehildeNumber;
    }

    public void setVehildeNumber(String vehildeNumber) {
        this.vehildeNumber = vehildeNumber;
    }

    public String getVehciletagnumber() {
        return vehciletagnumber;
    }

    public void setVehciletagnumber(String vehciletagnumber) {
        this.vehciletagnumber = vehciletagnumber;
    }

    public String getVehcilerfid() {
        return vehcilerfid;
    }

    public void setVehcilerfid(String vehcilerfid) {
        this.vehcilerfid = vehcilerfid;
    }

    public String getVehcilertype() {
        return vehcilertype;
    }

    public void setVehcilertype(String vehcilertype) {
        this.vehcilertype = vehcilertype;
    }
}
