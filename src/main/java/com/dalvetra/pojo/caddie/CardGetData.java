package com.dalvetra.pojo.caddie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Card list answer: errNo, title and msg status values plus the cards list, each mapped by Gson to
 * its same-named key.
 */
public class CardGetData {

    @SerializedName("errNo")
    @Expose
    private int errNo;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Starts as null explicitly and stays null if the key is absent, so callers need a null check
     * before iterating.
     */
    @SerializedName("cards")
    @Expose
    private List<Card> cards = null;

    public int getErrNo() {
        return errNo;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public List<Card> getCards() {
        return cards;
    }
}
