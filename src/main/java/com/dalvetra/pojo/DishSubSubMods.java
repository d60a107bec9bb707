/*
 * Mutable holder for the third level of the dish option tree: one sub-sub-modifier with its own
 * id, name, limit, price and order value, plus the subModId and modId of the entries above it and
 * a selected flag. Every field except selected is a String with no default, so any field that was
 * never set reads as null.
 */
package com.dalvetra.pojo;

public class DishSubSubMods {

    /**
     * Carries the parent sub-modifier id; together with modId, the link upward goes by id values
     * rather than an object reference.
     */
    private String subModId;
    private String subSubModLimit;
    private String subSubModPrice;
    private String subSubModId;
    /**
     * The order is a String, so sorting on it compares text: "10" sorts before "9" unless it is
     * parsed first.
     */
    private String subModOrder;
    private String modId;
    private String subSubModName;
    /**
     * Starts false; only setSelected changes it.
     */
    private boolean selected = false;

    public String getSubModId() {
        return subModId;
    }

    public void setSubModId(String subModId) {
        this.subModId = subModId;
    }

    public String getSubSubModLimit() {
        return subSubModLimit;
    }

    public void setSubSubModLimit(String subSubModLimit) {
        this.subSubModLimit = subSubModLimit;
    }

    public String getSubSubModPrice() {
        return subSubModPrice;
    }

    public void setSubSubModPrice(String subSubModPrice) {
        this.subSubModPrice = subSubModPrice;
    }

    public String getSubSubModId() {
        return subSubModId;
    }

    public void setSubSubModId(String subSubModId) {
        this.subSubModId = subSubModId;
    }

    public String getSubModOrder() {
        return subModOrder;
    }

    public void setSubModOrder(String subModOrder) {
        this.subModOrder = subModOrder;
    }

    public String getModId() {
        return modId;
    }

    public void setModId(String modId) {
        this.modId = modId;
    }

    public String getSubSubModName() {
        return subSubModName;
    }

    public void setSubSubModName(String subSubModName) {
        this.subSubModName = subSubModName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "DishSubSubMods{" +
                "subModId='" + subModId + '\'' +
                ", subSubModLimit='" + subSubModLimit + '\'' +
                ", subSubModPrice='" + subSubModPrice + '\'' +
                ", subSubModId='" + subSubModId + '\'' +
                ", subModOrder='" + subModOrder + '\'' +
                ", modId='" + modId + '\'' +
                ", subSubModName='" + subSubModName + '\'' +
                ", selected=" + selected +
                '}';
    }
}
