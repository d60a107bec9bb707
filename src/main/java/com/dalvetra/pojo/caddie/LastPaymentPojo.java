/*
 * Gson envelope for a last-payment response: an error flag, a message and the DataInLastPayment
 * payload under "data".
 */
package com.dalvetra.pojo.caddie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastPaymentPojo {

    /**
     * An Integer wrapper, so it is null when the key is absent, and unboxing it to int would then
     * throw NullPointerException.
     */
    @SerializedName("errFlag")
    @Expose
    private Integer errFlag;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private DataInLastPayment data;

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

    public DataInLastPayment getData() {
        return data;
    }

    public void setData(DataInLastPayment data) {
        this.data = data;
    }

    /**
     * Nests the payload's own toString, which in turn lists each caddie.
     */
    @Override
    public String toString() {
        return "LastPaymentPojo{" +
                "errFlag=" + errFlag +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
