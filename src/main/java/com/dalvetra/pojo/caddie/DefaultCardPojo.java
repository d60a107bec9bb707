/*
 * Gson model with four string ids (club, FtClubId, member and card) that names a card as the
 * default. The JSON keys start with capitals, so each field needs its @SerializedName to match
 * them.
 */
package com.dalvetra.pojo.caddie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DefaultCardPojo {

    /**
     * The key "ClubId" differs from the field only in case, and Gson matches it only because of
     * this annotation.
     */
    @SerializedName("ClubId")
    @Expose
    private String clubId;
    /**
     * A separate id from ClubId, and both are kept and sent on their own.
     */
    @SerializedName("FtClubId")
    @Expose
    private String ftClubId;
    @SerializedName("MemberId")
    @Expose
    private String memberId;
    @SerializedName("CardId")
    @Expose
    private String cardId;

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getFtClubId() {
        return ftClubId;
    }

    public void setFtClubId(String ftClubId) {
        this.ftClubId = ftClubId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

}
