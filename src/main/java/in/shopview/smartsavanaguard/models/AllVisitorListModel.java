package in.shopview.smartsavanaguard.models;

import org.json.JSONObject;

/**
 * A visitor row of the society's visitor list: name, mobile, image, type and vehicle, with the
 * server's whole record in rawData.
 */
public class AllVisitorListModel {
    private String visitorName;
    private String visitorMobile;
    private String visitorimage;
    private String visitorType;
    private String visitorVehicle;
    private String visitorVehicletype;
    private JSONObject rawData;

    public String getvisitorName() {
        return visitorName;
    }

    public void setvisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getvisitorMobile() {
        return visitorMobile;
    }

    public void setvisitorMobile(String visitorMobile) {
        this.visitorMobile = visitorMobile;
    }

    public String getVisitorimage() {
        return visitorimage;
    }

    public void setVisitorimage(String visitorimage) {
        this.visitorimage = visitorimage;
    }

    public String getVisitorType() {
        return visitorType;
    }

    public void setVisitorType(String visitorType) {
        this.visitorType = visitorType;
    }

    public String getvisitorVehicle() {
        return visitorVehicle;
    }

    public void setvisitorVehicle(String visitorVehicle) {
        this.visitorVehicle = visitorVehicle;
    }

    public String getvisitorVehicletype() {
        return visitorVehicletype;
    }

    public void setvisitorVehicletype(String visitorVehicletype) {
        this.visitorVehicletype = visitorVehicletype;
    }

    public JSONObject getRawData() {
        return rawData;
    }

    public void setRawData(JSONObject rawData) {
        this.rawData = rawData;
    }
}
