/*
 * Carries one society selection as seven id strings and a society name. It can be filled all at
 * once through the eight-argument constructor, or one field at a time through setters after the
 * empty constructor. The class does no validation or conversion, so ids stay as text and any of
 * them may be null.
 */
package in.shopview.smartsavanaguard.models;

public class SelectSocietyDataModel {
    private String society_id;
    private String society_name;
    private String resident_id;
    private String addres_sid;
    private String admit_id;
    private String family_id;
    private String staff_id;
    private String stafftype_id;

    /**
     * Arguments are taken by position and all are String, so passing two of them in swapped order
     * compiles and silently stores each in the other's field. The order is society id, society
     * name, resident, addres_sid, admit, family, staff, stafftype.
     */
    public SelectSocietyDataModel(String society_id, String society_name, String resident_id, String addres_sid,
                                  String admit_id, String family_id, String staff_id, String stafftype_id) {
        this.society_id = society_id;
        this.society_name = society_name;
        this.resident_id = resident_id;
        this.addres_sid = addres_sid;
        this.admit_id = admit_id;
        this.family_id = family_id;
        this.staff_id = staff_id;
        this.stafftype_id = stafftype_id;
    }

    /**
     * Leaves every field null; callers must set what they need before reading, because the getters
     * return null rather than any default.
     */
    public SelectSocietyDataModel() {
    }

    public String getSociety_id() {
        return society_id;
    }

    public void setSociety_id(String society_id) {
        this.society_id = society_id;
    }

    public String getSociety_name() {
        return society_name;
    }

    public void setSociety_name(String society_name) {
        this.society_name = society_name;
    }

    public String getResident_id() {
        return resident_id;
    }

    public void setResident_id(String resident_id) {
        this.resident_id = resident_id;
    }

    public String getAddres_sid() {
        return addres_sid;
    }

    public void setAddres_sid(String addres_sid) {
        this.addres_sid = addres_sid;
    }

    public String getAdmit_id() {
        return admit_id;
    }

    public void setAdmit_id(String admit_id) {
        this.admit_id = admit_id;
    }

    public String getFamily_id() {
        return family_id;
    }

    public void setFamily_id(String family_id) {
        this.family_id = family_id;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getStafftype_id() {
        return stafftype_id;
    }

    public void setStafftype_id(String stafftype_id) {
        this.stafftype_id = stafftype_id;
    }
}
