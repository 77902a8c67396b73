/*
 * Carries one society contact row as five independent text fields. Each field starts null and
 * stores whatever its setter is given, null included, with no check or conversion.
 */
package in.shopview.smartsavanaguard.models;

/**
 * One society contact row (name, detail, capacity and number to call).
 */
public class BookingDataModel {

    private String name;
    private String detail;
    private String number;
    private String rating;
    /**
     * Capacity is kept as text, so no numeric range is enforced here.
     */
    private String capacity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }
}
