/*
 * Pairs an id string with a name string, set through the constructor or the setters.
 */
package in.shopview.smartsavanaguard.models;

public class SelectSocietyListDataModel {
    public SelectSocietyListDataModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public SelectSocietyListDataModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * Public fields, so code can bypass the getters and setters; both stay null after the empty
     * constructor.
     */
    public String id;
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
