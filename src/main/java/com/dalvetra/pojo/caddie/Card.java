/*
 * Stored card with id, brand, last4 and name strings, all read-only, and a default flag that
 * callers may change.
 */
package com.dalvetra.pojo.caddie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Card {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("last4")
    @Expose
    private String last4;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Mapped from the JSON key default; the field carries an underscore because default is a Java
     * keyword.
     */
    @SerializedName("default")
    @Expose
    private boolean _default;

    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }

    public String getLast4() {
        return last4;
    }

    public String getName() {
        return name;
    }

    public boolean getDefault() {
        return _default;
    }

    /**
     * Changes only this object; nothing here clears the flag on other cards.
     */
    public void setDefault(boolean _default) {
        this._default = _default;
    }
}
