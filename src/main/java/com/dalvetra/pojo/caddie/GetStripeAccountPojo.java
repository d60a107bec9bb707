/*
 * Gson envelope for a Stripe account lookup: a message string plus the StripeData found under
 * "data".
 */
package com.dalvetra.pojo.caddie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetStripeAccountPojo {
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The JSON key "data" is read into the field stripeData, and getData and setData expose it.
     */
    @SerializedName("data")
    @Expose
    private StripeData stripeData;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public StripeData getData() {
        return stripeData;
    }

    public void setData(StripeData stripeData) {
        this.stripeData = stripeData;
    }
}
