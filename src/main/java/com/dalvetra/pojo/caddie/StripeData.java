/*
 * Gson model of Stripe account data: a setup flag and a customer id.
 */
package com.dalvetra.pojo.caddie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StripeData {

    /**
     * A Boolean wrapper, so a missing key gives null, which differs from false.
     */
    @SerializedName("setup")
    @Expose
    private Boolean setup;

    public Boolean getSetup() {
        return setup;
    }

    public void setSetup(Boolean setup) {
        this.setup = setup;
    }

    /**
     * Null when the response carries no "customerId" key.
     */
    @SerializedName("customerId")
    @Expose
    private String customerId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
