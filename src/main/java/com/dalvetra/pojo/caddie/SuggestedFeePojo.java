/*
 * Gson envelope for a suggested-fee response: an error flag, a message and the DataSuggested
 * payload.
 */
package com.dalvetra.pojo.caddie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuggestedFeePojo {
    @SerializedName("errFlag")
    @Expose
    private Integer errFlag;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Carries last payment, caddie types and commissions, and is null when "data" is absent.
     */
    @SerializedName("data")
    @Expose
    private DataSuggested data;

    public Integer getErrFlag() {
        return errFlag;
    }

    public void setErrFlag(Integer errFlag) {
        this.errFlag = errFlag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataSuggested getData() {
        return data;
    }

    public void setData(DataSuggested data) {
        this.data = data;
    }

}
