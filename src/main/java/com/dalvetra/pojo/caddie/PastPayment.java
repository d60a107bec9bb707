/*
 * Serializable Gson model of one past caddie payment: tee time and its id, caddie and player
 * names, caddie type, a datetime string, the fee, processing fee and amount, and the hole count.
 * Each field maps to its JSON key through @SerializedName. The money values are Double wrappers
 * and the ids mix Integer and String, so callers must handle null and convert types themselves.
 */
package com.dalvetra.pojo.caddie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PastPayment implements Serializable {
    /**
     * Tee-time id is an Integer here but a String in Caddy and Payment, so those values can't be
     * compared or assigned without conversion.
     */
    @SerializedName("teetime_id")
    @Expose
    private Integer teetimeId;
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
     * Double wrappers hold null when the key is missing, and unboxing a null then throws
     * NullPointerException.
     */
    @SerializedName("fee")
    @Expose
    private Double fee;

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public Double getProcessingFee() {
        return processingFee;
    }

    public void setProcessingFee(Double processingFee) {
        this.processingFee = processingFee;
    }

    /**
     * Declared after its accessors, which is legal because fields are visible across the whole
     * class body.
     */
    @SerializedName("processingFee")
    @Expose
    private Double processingFee;

    /**
     * Kept as its own field, with no computation tying it to fee or processingFee.
     */
    @SerializedName("amount")
    @Expose
    private Double amount;
    /**
     * Hole count stays a string, as in Caddy.
     */
    @SerializedName("numberOfHoles")
    @Expose
    private String numberOfHoles;

    public Integer getTeetimeId() {
        return teetimeId;
    }

    public void setTeetimeId(Integer teetimeId) {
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

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getNumberOfHoles() {
        return numberOfHoles;
    }

    public void setNumberOfHoles(String numberOfHoles) {
        this.numberOfHoles = numberOfHoles;
    }

    /**
     * Prints all ten fields, and a null wrapper shows as "null".
     */
    @Override
    public String toString() {
        return "PastPayment{" +
                "teetimeId=" + teetimeId +
                ", teetime='" + teetime + '\'' +
                ", fullName='" + fullName + '\'' +
                ", caddieType='" + caddieType + '\'' +
                ", playerName='" + playerName + '\'' +
                ", datetime='" + datetime + '\'' +
                ", fee=" + fee +
                ", processingFee=" + processingFee +
                ", amount=" + amount +
                ", numberOfHoles='" + numberOfHoles + '\'' +
                '}';
    }
}
