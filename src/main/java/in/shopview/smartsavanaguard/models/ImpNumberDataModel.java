/*
 * Holds one contact of the important-numbers list as three text fields. Each field starts null and
 * stores whatever its setter receives, null included, without checks.
 */
package in.shopview.smartsavanaguard.models;

/**
 * One important or emergency contact: designation, person and number.
 */
public class ImpNumberDataModel {

    private String designation;
    /**
     * Stored as given; nothing here checks that it is a valid number.
     */
    private String number;
    private String person;

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }
}
