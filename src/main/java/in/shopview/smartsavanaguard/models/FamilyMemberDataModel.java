/*
 * Holds one family member record as String fields, built either empty or from six values through
 * the full constructor, then filled or changed through setters. The image data and helper card
 * number are not constructor arguments, so they stay null until their setters run. Nothing
 * overrides equals, so two records compare by identity.
 */
package in.shopview.smartsavanaguard.models;

public class FamilyMemberDataModel {
    /**
     * All seven are package-private Strings declared on one line, so classes in the same package
     * can change them without going through the accessors.
     */
    String fmemberId,fmemberName, fmemberMobile,fmemberrelation,fmemberVisibility,fmemberDelete,helpercardnumber;
    String imageViewdata;

    public String getImageViewdata() {
        return imageViewdata;
    }

    public void setImageViewdata(String imageViewdata) {
        this.imageViewdata = imageViewdata;
    }

    public String getHelpercardnumber() {
        return helpercardnumber;
    }

    public void setHelpercardnumber(String helpercardnumber) {
        this.helpercardnumber = helpercardnumber;
    }

    /**
     * Leaves every field null, for code that fills the record one setter at a time.
     */
    public FamilyMemberDataModel() {
    }

    /**
     * All six arguments are Strings, so passing two in the wrong order, such as mobile before
     * name, compiles and goes unnoticed.
     */
    public FamilyMemberDataModel(String fmemberId, String fmemberName, String fmemberMobile, String fmemberrelation, String fmemberVisibility, String fmemberDelete) {
        this.fmemberId = fmemberId;
        this.fmemberName = fmemberName;
        this.fmemberMobile = fmemberMobile;
        this.fmemberrelation = fmemberrelation;
        this.fmemberVisibility = fmemberVisibility;
        this.fmemberDelete = fmemberDelete;
    }

    public String getFmemberId() {
        return fmemberId;
    }

    public void setFmemberId(String fmemberId) {
        this.fmemberId = fmemberId;
    }

    public String getFmemberName() {
        return fmemberName;
    }

    public void setFmemberName(String fmemberName) {
        this.fmemberName = fmemberName;
    }

    public String getFmemberMobile() {
        return fmemberMobile;
    }

    public void setFmemberMobile(String fmemberMobile) {
        this.fmemberMobile = fmemberMobile;
    }

    public String getFmemberrelation() {
        return fmemberrelation;
    }

    public void setFmemberrelation(String fmemberrelation) {
        this.fmemberrelation = fmemberrelation;
    }

    public String getFmemberVisibility() {
        return fmemberVisibility;
    }

    public void setFmemberVisibility(String fmemberVisibility) {
        this.fmemberVisibility = fmemberVisibility;
    }

    public String getFmemberDelete() {
        return fmemberDelete;
    }

    public void setFmemberDelete(String fmemberDelete) {
        this.fmemberDelete = fmemberDelete;
    }
}
