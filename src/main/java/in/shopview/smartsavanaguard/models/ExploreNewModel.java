/*
 * Carries one explore entry as nine String fields, each reached through a plain getter and setter
 * pair that stores or returns the value as given, with no checks, defaults or conversion. Nothing
 * overrides equals or hashCode, so two entries holding the same values are still distinct in
 * lists, sets and maps.
 */
package in.shopview.smartsavanaguard.models;

public class ExploreNewModel {

    /**
     * Fields have package access, so other classes in this package can read or write them
     * directly, bypassing the setters; any field never set stays null.
     */
    String id;
    String title;
    String newiconstatus;
    String newiconname;
    String counticonstatus;
    String counticonname;
    String otherinfo;
    String option_type;
    String option_typeweblink;

    /**
     * The option type and its web link are stored side by side, but nothing here checks one
     * against the other, so a link can be set without a type and the reverse.
     */
    public String getOption_type() {
        return option_type;
    }

    public void setOption_type(String option_type) {
        this.option_type = option_type;
    }

    public String getOption_typeweblink() {
        return option_typeweblink;
    }

    public void setOption_typeweblink(String option_typeweblink) {
        this.option_typeweblink = option_typeweblink;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewiconstatus() {
        return newiconstatus;
    }

    public void setNewiconstatus(String newiconstatus) {
        this.newiconstatus = newiconstatus;
    }

    public String getNewiconname() {
        return newiconname;
    }

    public void setNewiconname(String newiconname) {
        this.newiconname = newiconname;
    }

    public String getCounticonstatus() {
        return counticonstatus;
    }

    public void setCounticonstatus(String counticonstatus) {
        this.counticonstatus = counticonstatus;
    }

    public String getCounticonname() {
        return counticonname;
    }

    public void setCounticonname(String counticonname) {
        this.counticonname = counticonname;
    }

    public String getOtherinfo() {
        return otherinfo;
    }

    public void setOtherinfo(String otherinfo) {
        this.otherinfo = otherinfo;
    }
}
