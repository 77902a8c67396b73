/*
 * Holds one name and mobile pair to call. Equality is by value over both fields, so collections
 * can tell duplicate contacts from distinct ones.
 */
package in.shopview.smartsavanaguard.models;

import java.util.Objects;

/**
 * One name and mobile number of a member or family member to call.
 */
public class MemberContactModel {

    private String memberName;
    private String membermobile;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMembermobile() {
        return membermobile;
    }

    public void setMembermobile(String membermobile) {
        this.membermobile = membermobile;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MemberContactModel)) return false;
        MemberContactModel that = (MemberContactModel) o;
        // Both fields must match, with null matching null. The same name with two different
        // numbers gives two distinct contacts.
        return Objects.equals(memberName, that.memberName) &&
                Objects.equals(membermobile, that.membermobile);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields, which keeps it consistent with equals.
        return Objects.hash(memberName, membermobile);
    }
}
