/*
 * Holds one helper's link to a flat as five package-private Strings: an id, a card number, an
 * address and two flags. Each has a pass-through getter and setter, and with no equals override,
 * entries compare by identity.
 */
package in.shopview.smartsavanaguard.models;

public class HelperFlatListModel {
    /**
     * The display and allow flags are Strings, not booleans, so callers must agree on which text
     * means set; any flag never set stays null.
     */
    String helperid,helpercardnumber,helperflataddress,helperdisplayflag,helperallowflag;

    public String getHelperid() {
        return helperid;
    }

    public void setHelperid(String helperid) {
        this.helperid = helperid;
    }

    public String getHelpercardnumber() {
        return helpercardnumber;
    }

    public void setHelpercardnumber(String helpercardnumber) {
        this.helpercardnumber = helpercardnumber;
    }

    public String getHelperflataddress() {
        return helperflataddress;
    }

    public void setHelperflataddress(String helperflataddress) {
        this.helperflataddress = helperflataddress;
    }

    public String getHelperdisplayflag() {
        return helperdisplayflag;
    }

    public void setHelperdisplayflag(String helperdisplayflag) {
        this.helperdisplayflag = helperdisplayflag;
    }

    public String getHelperallowflag() {
        return helperallowflag;
    }

    public void setHelperallowflag(String helperallowflag) {
        this.helperallowflag = helperallowflag;
    }
}
