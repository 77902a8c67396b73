/*
 * Wraps a single offer image URL string, set through either constructor or the setter; the
 * no-argument form leaves it null.
 */
package in.shopview.smartsavanaguard.models;

public class OfferDataModel {
    private String offerImgUrl;


    public OfferDataModel() {
    }

    public String getOfferImgUrl() {
        return offerImgUrl;
    }

    public void setOfferImgUrl(String offerImgUrl) {
        this.offerImgUrl = offerImgUrl;
    }

    public OfferDataModel(String offerImgUrl) {
        this.offerImgUrl = offerImgUrl;
    }
}
