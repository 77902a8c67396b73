package in.shopview.smartsavanaguard.models;

/**
 * One society of the society list, as SocietyListAdapter shows it: the same id and name as
 * {@link SelectSocietyListDataModel}.
 */
public class SocietyListDataModel extends SelectSocietyListDataModel {
}
