/*
 * Gson-mapped model of one caddie entry in a payment response: tee time and its id, caddie and
 * player names, caddie type, payment ids, hole count and a payment-disabled flag. Each field
 * carries @SerializedName, so the JSON key is fixed no matter how the field is named. @Expose
 * matters only when Gson is built with excludeFieldsWithoutExposeAnnotation, and then these fields
 * are still included.
 */
package com.dalvetra.pojo.caddie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Caddy {


    /**
     * Getter and setter keep bean naming (isPaymentDisabled / setPaymentDisabled) while the field
     * itself is also named isPaymentDisabled.
     */
    public boolean isPaymentDisabled() {
        return isPaymentDisabled;
    }

    public void setPaymentDisabled(boolean paymentDisabled) {
        isPaymentDisabled = paymentDisabled;
    }

    /**
     * The explicit key keeps the JSON name "isPaymentDisabled", and a missing key leaves the
     * primitive false.
     */
    @SerializedName("isPaymentDisabled")
    @Expose
    private boolean isPaymentDisabled;


    /**
     * Tee-time id is a String here, so it can't be swapped for Integer ids without conversion.
     */
    @SerializedName("teetime_id")
    @Expose
    private String teetimeId;
    @SerializedName("teetime")
    @Expose
    private String teetime;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("stripe_id")
    @Expose
    private String stripeId;
    @SerializedName("caddie_type")
    @Expose
    private String caddieType;
    @SerializedName("player_name")
    @Expose
    private String playerName;


    /**
     * The field keeps the underscore form of its key, and its accessors follow that spelling.
     */
    @SerializedName("venmo_id")
    @Expose
    private String venmo_id;
    /**
     * Hole count is kept as a string and is never parsed here.
     */
    @SerializedName("numberOfHoles")
    @Expose
    private String numberOfHoles;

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

    public String getStripeId() {
        return stripeId;
    }

    public void setStripeId(String stripeId) {
        this.stripeId = stripeId;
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

    public String getVenmo_id() {
        return venmo_id;
    }

    public void setVenmo_id(String venmo_id) {
        this.venmo_id = venmo_id;
    }


    public String getNumberOfHoles() {
        return numberOfHoles;
    }

    public void setNumberOfHoles(String numberOfHoles) {
        this.numberOfHoles = numberOfHoles;
    }

    /**
     * Prints the tee time, names, ids and payment flag, but leaves venmo_id and numberOfHoles out
     * of the text.
     */
    @Override
    public String toString() {
        return "Caddy{" +
                "teetimeId='" + teetimeId + '\'' +
                ", teetime='" + teetime + '\'' +
                ", fullName='" + fullName + '\'' +
                ", stripeId='" + stripeId + '\'' +
                ", caddieType='" + caddieType + '\'' +
                ", playerName='" + playerName + '\'' +
                ", isPaymentDisabled=" + isPaymentDisabled +
                '}';
    }
}
