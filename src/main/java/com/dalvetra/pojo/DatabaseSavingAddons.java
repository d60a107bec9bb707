/*
 * Records one add-on choice for a saved order: a modifier id and name, a sub-modifier id, name and
 * price, the id of its main order, and a list of DishSubSubMods under it. Values go in and out
 * through plain setters and getters, and toString prints them all on one line. The class is
 * Serializable, so the whole object, nested list included, can be written with Java serialization
 * as long as each list element is serializable.
 */
package com.dalvetra.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class DatabaseSavingAddons implements Serializable{

    public String getSubModId() {
        return subModId;
    }

    public void setSubModId(String subModId) {
        this.subModId = subModId;
    }

    private  String subModId;

    public String getSubModName() {
        return subModName;
    }

    public void setSubModName(String subModName) {
        this.subModName = subModName;
    }

    private String subModName;

    public String getSubModPrice() {
        return subModPrice;
    }

    public void setSubModPrice(String subModPrice) {
        this.subModPrice = subModPrice;
    }

    /**
     * The price stays a String exactly as set; any arithmetic needs the caller to parse it, and
     * null or non-numeric text fails at that point.
     */
    private String subModPrice;

    public String getModId() {
        return modId;
    }

    public void setModId(String modId) {
        this.modId = modId;
    }

    private String modId;

    public String getModName() {
        return modName;
    }

    public void setModName(String modName) {
        this.modName = modName;
    }

    private String modName;


    public int getMainOrderId() {
        return mainOrderId;
    }

    public void setMainOrderId(int mainOrderId) {
        this.mainOrderId = mainOrderId;
    }

    /**
     * Primitive int, so an add-on never linked to an order reads 0 rather than null.
     */
    private int mainOrderId;

    public ArrayList<DishSubSubMods> getSubSubMods() {
        return subSubMods;
    }

    public void setSubSubMods(ArrayList<DishSubSubMods> subSubMods) {
        this.subSubMods = subSubMods;
    }

    /**
     * Held by reference; setSubSubMods keeps the list it is given, so later edits to that list
     * show through getSubSubMods and in toString.
     */
    private ArrayList<DishSubSubMods> subSubMods;



    /**
     * String fields are wrapped in single quotes, while mainOrderId and the list are not. The list
     * prints through ArrayList's toString, which calls each element's toString, and any null field
     * prints as null.
     */
    @Override
    public String toString() {
        return "DatabaseSavingAddons{" +
                "subModId='" + subModId + '\'' +
                ", subModName='" + subModName + '\'' +
                ", subModPrice='" + subModPrice + '\'' +
                ", modId='" + modId + '\'' +
                ", modName='" + modName + '\'' +
                ", mainOrderId=" + mainOrderId +
                ", subSubMods=" + subSubMods +
                '}';
    }
}
