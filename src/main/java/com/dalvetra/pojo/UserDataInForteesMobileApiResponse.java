/*
 * Holds one member's profile: club id and name, member id and number, first and last name, and a
 * photo URL. It is not Serializable, so it cannot go where Java serialization is required.
 */
package com.dalvetra.pojo;

public class UserDataInForteesMobileApiResponse {

    /**
     * clubId and memberId are primitive ints, so a missing value reads as 0 rather than null, and
     * code cannot tell an absent id from a real zero.
     */
    private int clubId;
    /**
     * memberNumber is a String kept apart from the numeric memberId. It is never parsed here, so
     * leading zeros and non-digit characters survive as given.
     */
    private String memberNumber;
    private String clubName;
    private String nameLast;
    private int memberId;
    private String nameFirst;
    private String photo_url;

    public String getMemberNumber ()
    {
        return memberNumber;
    }

    public void setMemberNumber (String memberNumber)
    {
        this.memberNumber = memberNumber;
    }

    public String getPhoto_url ()
    {
        return photo_url;
    }

    public void setPhoto_url (String photo_url)
    {
        this.photo_url = photo_url;
    }

    public String getNameLast ()
    {
        return nameLast;
    }

    public void setNameLast (String nameLast)
    {
        this.nameLast = nameLast;
    }

    public int getClubId ()
    {
        return clubId;
    }

    public void setClubId (int clubId)
    {
        this.clubId = clubId;
    }

    public String getNameFirst ()
    {
        return nameFirst;
    }

    public void setNameFirst (String nameFirst)
    {
        this.nameFirst = nameFirst;
    }

    public int getMemberId ()
    {
        return memberId;
    }

    public void setMemberId (int memberId)
    {
        this.memberId = memberId;
    }

    public String getClubName ()
    {
        return clubName;
    }

    public void setClubName (String clubName)
    {
        this.clubName = clubName;
    }

}
