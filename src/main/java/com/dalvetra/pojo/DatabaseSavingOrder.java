/*
 * Mutable record with a getter and a setter for each field, so a row can be built up one value at
 * a time. Identity and quantity fields (orderId, qty, reOrder) are ints, while price, tax and
 * serviceCharge are kept as Strings and need parsing before any sum. Each row also repeats its
 * location, club, user and category ids and names, and carries its own list of
 * DatabaseSavingAddons.
 */
package com.dalvetra.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One cart row as DBAdapter stores it; Gson writes these rows as the Dishes of SubmitOrder.
 */
public class DatabaseSavingOrder implements Serializable {

    /**
     * Int key separate from the String id below; it stays 0 until setOrderId is called.
     */
    private int orderId;
    private String id;
    private String name;
    private int qty;
    /**
     * Kept as text, so a line total needs parsing: "2.50" times qty 3 gives 7.5. A non-numeric
     * value fails only when it is parsed.
     */
    private String price;
    private String locationId;
    private String locationName;
    /**
     * description and desc are two independent fields; setting one leaves the other unchanged.
     */
    private String description;
    private String desc;
    private String clubId;
    private String userId;
    private String tax;
    private String catId;
    private String catName;
    private String serviceCharge;
    /**
     * No range check; the value is 0 until setReOrder is called.
     */
    private int reOrder;
    private ArrayList<DatabaseSavingAddons> addons;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public int getReOrder() {
        return reOrder;
    }

    public void setReOrder(int reOrder) {
        this.reOrder = reOrder;
    }

    public ArrayList<DatabaseSavingAddons> getAddons() {
        return addons;
    }

    /**
     * Keeps the given list reference itself, so later edits to that list show through getAddons;
     * null is accepted.
     */
    public void setAddons(ArrayList<DatabaseSavingAddons> addons) {
        this.addons = addons;
    }
}
