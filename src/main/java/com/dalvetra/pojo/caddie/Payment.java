/*
 * Gson model of one caddie payment: tee time and its id, names, caddie type, datetime, amount and
 * Stripe id, each bound to its snake-case JSON key.
 */
package com.dalvetra.pojo.caddie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payment {
    @SerializedName("teetime_id")
    @Expose
    private String teetimeId;
    @SerializedName("teetime")
    @Expose
    private String teetime;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("caddie_type")
    @Expose
    private String caddieType;
    @SerializedName("player_name")
    @Expose
    private String playerName;
    @SerializedName("datetime")
    @Expose
    private String datetime;
    /**
     * Amount is an Integer here but a Double in PastPayment, so a JSON value with a fractional
     * part can't be held in this field.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;
    /**
     * The Stripe id is a string, as in Caddy, and is null when absent.
     */
    @SerializedName("stripe_id")
    @Expose
    private String stripeId;

    public String getTeetimeId() {
        return teetimeId;
    }

    public void setTeetimeId(String teetimeId) {
        this.teetimeId = teetimeId;
    }

    public String getTeetime() {
        return teetime;
    }

    public void setTeetime(String teetime) {
        this.teetime = teetime;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCaddieType() {
        return caddieType;
    }

    public void setCaddieType(String caddieType) {
        this.caddieType = caddieType;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getStripeId() {
        return stripeId;
    }

    public void setStripeId(String stripeId) {
        this.stripeId = stripeId;
    }
}
