package in.shopview.smartsavanaguard.models;

public class SelectSocietyListDataModel {
    public SelectSocietyListDataModel(String id, String name) {
        SelectSocietyListDataModel.id = id;
        SelectSocietyListDataModel.name = name;
    }

    public SelectSocietyListDataModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        SelectSocietyListDataModel.id = id;
    }


    public static String id;
    public static String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        SelectSocietyListDataModel.name = name;
    }


}
