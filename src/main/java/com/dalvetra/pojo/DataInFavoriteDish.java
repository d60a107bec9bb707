/*
 * A favourite dish with id, name, desc, category id and name, price, add-on flag and taxes; count
 * is the only field that can be changed.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class DataInFavoriteDish {

    private String id;
    private String name;
    private String desc;
    private String catId;
    private String catName;
    private double price;
    private int count;
    private boolean addOn;
    private ArrayList<DishTaxes> taxes;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public double getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    /**
     * Overwrites count without a bounds check, so zero or negative values are kept as given.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Boolean getter named getAddOn; it returns false when the field is unset.
     */
    public boolean getAddOn() {
        return addOn;
    }

    public ArrayList<DishTaxes> getTaxes() {
        return taxes;
    }
}
