/*
 * Gson model of the data part of a last-payment response: a last-payment string under
 * "last_payment" and a list of Caddy entries under "caddies".
 */
package com.dalvetra.pojo.caddie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataInLastPayment {


    @SerializedName("last_payment")
    @Expose
    private String lastPayment;
    /**
     * Stays null when the key is absent, so callers must check before iterating.
     */
    @SerializedName("caddies")
    @Expose
    private List<Caddy> caddies = null;

    public String getLastPayment() {
        return lastPayment;
    }

    public void setLastPayment(String lastPayment) {
        this.lastPayment = lastPayment;
    }

    public List<Caddy> getCaddies() {
        return caddies;
    }

    public void setCaddies(List<Caddy> caddies) {
        this.caddies = caddies;
    }

    /**
     * Nests each Caddy's own toString inside the list text.
     */
    @Override
    public String toString() {
        return "DataInLastPayment{" +
                "lastPayment='" + lastPayment + '\'' +
                ", caddies=" + caddies +
                '}';
    }
}
