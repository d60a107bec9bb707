/*
 * Pairs a String error flag with a DataInToggleNotification payload. The payload is read with
 * getData and stored with setDataInToggleNotification; both are null until set.
 */
package com.dalvetra.pojo;

public class DeleteClubResponse {
    /**
     * Kept as a String rather than a boolean; nothing here reads its value.
     */
    String errFlag;
    DataInToggleNotification data;

    public String getErrFlag() {
        return errFlag;
    }

    public void setErrFlag(String errFlag) {
        this.errFlag = errFlag;
    }

    public DataInToggleNotification getData() {
        return data;
    }

    public void setDataInToggleNotification(DataInToggleNotification data) {
        this.data = data;
    }
}
