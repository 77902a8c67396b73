/*
 * Holds one notice as eight private String fields with pass-through accessors. Equality covers all
 * eight: two notices match only when every field matches, with null equal to null. hashCode hashes
 * the same eight fields, so equal notices share a hash.
 */
package in.shopview.smartsavanaguard.models;

import java.util.Objects;

public class NotificationDataModel {

    private String noticeId;
    private String noticeTitle;
    private String noticePhoto;
    private String noticeDesc;
    private String noticeTime;
    private String noticeType;
    private String noticeIntentType;
    private String noticeIntentlink;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means only exact NotificationDataModel instances can be equal; a
        // subclass instance never equals the base type.
        if (o == null || getClass() != o.getClass()) return false;
        NotificationDataModel that = (NotificationDataModel) o;
        // Because every field counts, the same noticeId with, say, an edited title or a new time
        // is a different notice to equals, to HashSet and to list contains.
        return Objects.equals(noticeId, that.noticeId) &&
                Objects.equals(noticeTitle, that.noticeTitle) &&
                Objects.equals(noticePhoto, that.noticePhoto) &&
                Objects.equals(noticeDesc, that.noticeDesc) &&
                Objects.equals(noticeTime, that.noticeTime) &&
                Objects.equals(noticeType, that.noticeType) &&
                Objects.equals(noticeIntentType, that.noticeIntentType) &&
                Objects.equals(noticeIntentlink, that.noticeIntentlink);
    }

    @Override
    public int hashCode() {
        // Keep this field list in step with equals, since a field added to one and not the other
        // breaks the rule that equal objects have equal hashes. Setting any field while the notice
        // is a HashMap key, or in a HashSet, leaves it in the wrong bucket.
        return Objects.hash(noticeId, noticeTitle, noticePhoto, noticeDesc, noticeTime, noticeType,noticeIntentType,noticeIntentlink);
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticePhoto() {
        return noticePhoto;
    }

    public void setNoticePhoto(String noticePhoto) {
        this.noticePhoto = noticePhoto;
    }

    public String getNoticeDesc() {
        return noticeDesc;
    }

    public void setNoticeDesc(String noticeDesc) {
        this.noticeDesc = noticeDesc;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getNoticeIntentType() {
        return noticeIntentType;
    }

    public void setNoticeIntentType(String noticeIntentType) {
        this.noticeIntentType = noticeIntentType;
    }

    public String getNoticeIntentlink() {
        return noticeIntentlink;
    }

    public void setNoticeIntentlink(String noticeIntentlink) {
        this.noticeIntentlink = noticeIntentlink;
    }
}
