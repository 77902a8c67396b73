package in.shopview.smartsavanaguard.models;

public class SelectSocietyListDataModel {
    public SelectSocietyListDataModel(String id, String name) {
        this.itemId = id;
        this.itemName = name;
        SelectSocietyListDataModel.id = id;
        SelectSocietyListDataModel.name = name;
    }

    public SelectSocietyListDataModel() {
    }

    public String getId() {
        return itemId;
    }

    public void setId(String id) {
        this.itemId = id;
        SelectSocietyListDataModel.id = id;
    }


    public static String id;
    public static String name;

    private String itemId;
    private String itemName;

    public String getName() {
        return itemName;
    }

    public void setName(String name) {
        this.itemName = name;
        SelectSocietyListDataModel.name = name;
    }


}
