package com.dalvetra.utility;

import com.google.gson.annotations.SerializedName;

/**
 * Body of GetNotifications, with the same keys as the JSON request the notifications screen also
 * sends (UserId, currDt, dt, timestamp, ftClubId, MemberId, ClubId), plus skip and limit.
 */
public class GetNotificationsRequest {

    @SerializedName("UserId")
    public String userId;
    public String currDt;
    public String dt;
    public String timestamp;
    public String ftClubId;
    @SerializedName("MemberId")
    public String memberId;
    @SerializedName("ClubId")
    public String clubId;
    public int skip;
    public int limit;
}
