/*
 * Mutable holder for one response: error and success texts, a step number, a device auth key, club
 * id and name, an action, a processing time, member and server ids, and a nested
 * UserDataInForteesMobileApiResponse. Only getters and setters are present, with no checks or
 * derived values.
 */
package com.dalvetra.pojo;

public class ForteesMobileApiResponse {

    /**
     * error and success are both Strings, so reading an outcome means testing text, and both can
     * be null at once when neither was set.
     */
    private String error;
    /**
     * The int fields step, clubId, memberId and serverId default to 0, so a missing value cannot
     * be told apart from a real 0.
     */
    private int step;
    private String deviceAuthKey;
    private int clubId;
    private String action;
    private String processingTime;
    private int memberId;
    private int serverId;
    private String clubName;
    private String success;
    /**
     * Null until setUserData is called; check it before reading nested fields.
     */
    private UserDataInForteesMobileApiResponse userData;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getDeviceAuthKey() {
        return deviceAuthKey;
    }

    public void setDeviceAuthKey(String deviceAuthKey) {
        this.deviceAuthKey = deviceAuthKey;
    }

    public int getClubId() {
        return clubId;
    }

    public void setClubId(int clubId) {
        this.clubId = clubId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getProcessingTime() {
        return processingTime;
    }

    public void setProcessingTime(String processingTime) {
        this.processingTime = processingTime;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public UserDataInForteesMobileApiResponse getUserData() {
        return userData;
    }

    public void setUserData(UserDataInForteesMobileApiResponse userData) {
        this.userData = userData;
    }
}
