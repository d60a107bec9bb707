package com.dalvetra.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Fields have no access modifier. dataInToggleNotification is read from the answer's "data".
 */
public class OnAndOffResponse {

    String errFlag;

    public String getErrFlag() {
        return errFlag;
    }

    public void setErrFlag(String errFlag) {
        this.errFlag = errFlag;
    }

    public DataInToggleNotification getDataInToggleNotification() {
        return dataInToggleNotification;
    }

    public void setDataInToggleNotification(DataInToggleNotification dataInToggleNotification) {
        this.dataInToggleNotification = dataInToggleNotification;
    }

    @SerializedName("data")
    DataInToggleNotification dataInToggleNotification;
}
