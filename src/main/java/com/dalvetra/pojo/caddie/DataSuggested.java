/*
 * Gson model of the data part of a suggested-fee response: a last-payment string, a list of caddie
 * types and a nested Commissions object. Each part maps to its snake-case JSON key.
 */
package com.dalvetra.pojo.caddie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataSuggested {


    /**
     * Both the field and its accessors keep the underscore name.
     */
    @SerializedName("last_payment")
    @Expose
    private String last_payment;
    /**
     * Null when the response has no "caddie_types" key.
     */
    @SerializedName("caddie_types")
    @Expose
    private List<CaddieType> caddieTypes = null;

    public String getLast_payment() {
        return last_payment;
    }

    public void setLast_payment(String last_payment) {
        this.last_payment = last_payment;
    }


    /**
     * Stays null when the key is missing, and callers then can't read club or foretees.
     */
    @SerializedName("commissions")
    @Expose
    private Commissions commissions;

    public Commissions getCommissions() {
        return commissions;
    }

    public void setCommissions(Commissions commissions) {
        this.commissions = commissions;
    }

    public List<CaddieType> getCaddieTypes() {
        return caddieTypes;
    }

    public void setCaddieTypes(List<CaddieType> caddieTypes) {
        this.caddieTypes = caddieTypes;
    }
}
