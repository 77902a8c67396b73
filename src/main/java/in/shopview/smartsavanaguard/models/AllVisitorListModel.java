package in.shopview.smartsavanaguard.models;

/**
 * A visitor row of the society's visitor list, as MyVisitorListAdapter binds it: the same record as
 * {@link VisitorListOutModel}.
 */
public class AllVisitorListModel extends VisitorListOutModel {
}
