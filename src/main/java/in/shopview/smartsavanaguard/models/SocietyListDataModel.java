package in.shopview.smartsavanaguard.models;

/**
 * One society of the society list: its id and name.
 */
public class SocietyListDataModel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
