/*
 * Gson envelope for a send-payment response: an error flag, a message and a SendPaymentData
 * payload under "data".
 */
package com.dalvetra.pojo.caddie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendPaymentPojo {
    /**
     * Null when the key is missing, so check it before unboxing to int.
     */
    @SerializedName("errFlag")
    @Expose
    private Integer errFlag;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private SendPaymentData data;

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

    public SendPaymentData getData() {
        return data;
    }

    public void setData(SendPaymentData data) {
        this.data = data;
    }
}
