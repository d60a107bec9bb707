/*
 * Top-level card answer holding a message string and a CardGetData payload, read from the message
 * and data keys.
 */
package com.dalvetra.pojo.caddie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardGetResponsePojo {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private CardGetData data;

    public String getMessage() {
        return message;
    }

    public CardGetData getData() {
        return data;
    }
}
