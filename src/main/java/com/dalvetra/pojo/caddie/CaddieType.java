/*
 * Caddie type with a name and a fee held as a String, mapped by Gson from the name and fee keys.
 */
package com.dalvetra.pojo.caddie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CaddieType {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("fee")
    @Expose
    private String fee;

    public String getName() {
        return name;
    }

    public String getFee() {
        return fee;
    }
}
