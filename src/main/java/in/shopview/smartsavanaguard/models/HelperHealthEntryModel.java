/*
 * Holds one helper temperature entry as six String fields: the helper id, a date, the temperature,
 * and a separate date, time and time value for the reading. Each field has a pass-through getter
 * and setter.
 */
package in.shopview.smartsavanaguard.models;

public class HelperHealthEntryModel {
    /**
     * The temperature is kept as text, so comparing or averaging readings needs parsing. Nothing
     * here relates helperdate to helpertemperaturedate, or the two time fields to each other, so
     * they can disagree.
     */
    String helperid,helperdate,helpertemperature,helpertemperaturedate,helpertemperaturetime,helpertemperaturetimevalue;

    public String getHelperid() {
        return helperid;
    }

    public void setHelperid(String helperid) {
        this.helperid = helperid;
    }

    public String getHelperdate() {
        return helperdate;
    }

    public void setHelperdate(String helperdate) {
        this.helperdate = helperdate;
    }

    public String getHelpertemperature() {
        return helpertemperature;
    }

    public void setHelpertemperature(String helpertemperature) {
        this.helpertemperature = helpertemperature;
    }

    public String getHelpertemperaturedate() {
        return helpertemperaturedate;
    }

    public void setHelpertemperaturedate(String helpertemperaturedate) {
        this.helpertemperaturedate = helpertemperaturedate;
    }

    public String getHelpertemperaturetime() {
        return helpertemperaturetime;
    }

    public void setHelpertemperaturetime(String helpertemperaturetime) {
        this.helpertemperaturetime = helpertemperaturetime;
    }

    public String getHelpertemperaturetimevalue() {
        return helpertemperaturetimevalue;
    }

    public void setHelpertemperaturetimevalue(String helpertemperaturetimevalue) {
        this.helpertemperaturetimevalue = helpertemperaturetimevalue;
    }
}
