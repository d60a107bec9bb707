/*
 * Family member record with name, memberNum, image and memberId strings, all read-only and null
 * until filled.
 */
package com.dalvetra.pojo.preference;

public class FamilyMembers {

    private String name;
    private String memberNum;
    private String image;
    private String memberId;

    public String getName() {
        return name;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public String getImage() {
        return image;
    }

    public String getMemberId() {
        return memberId;
    }
}
