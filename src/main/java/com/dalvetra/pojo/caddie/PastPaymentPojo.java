/*
 * Holds one PastPaymentData read from the data key; getData returns null when that key is absent.
 */
package com.dalvetra.pojo.caddie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PastPaymentPojo {

    @SerializedName("data")
    @Expose
    private PastPaymentData data;

    public PastPaymentData getData() {
        return data;
    }
}
