/*
 * Holds a member number, an ind number, a profile picture value, a phone value and a list of
 * fcmTopic Strings.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;
import java.util.List;

public class MemberInfo {

    /**
     * The Strings start as "" and fcmTopic as an empty ArrayList, so the getters return non-null
     * values until a setter is passed null.
     */
    private String memberNumber = "";
    private String indNumber = "";
    private String profilePic = "";
    private String phone = "";

    public String getIndNumber() {
        return indNumber;
    }

    public void setIndNumber(String indNumber) {
        this.indNumber = indNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<String> getFcmTopic() {
        return fcmTopic;
    }

    public void setFcmTopic(List<String> fcmTopic) {
        this.fcmTopic = fcmTopic;
    }

    /**
     * setFcmTopic stores the caller's list reference, so later changes to that list show here.
     */
    private List<String> fcmTopic = new ArrayList<>();

    public String getMemberNumber() {
        return memberNumber;
    }

    public void setMemberNumber(String memberNumber) {
        this.memberNumber = memberNumber;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

}
