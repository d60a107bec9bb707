/*
 * Dish detail payload that combines the status values errNo, title and msg with the dish's id,
 * name, description, price, favourite flag, image list, modifiers and taxes.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class DishDetailsData {

    private int errNo;
    private String title;
    private String msg;
    private String id;
    private String name;
    private String description;
    private double price;
    private boolean fav;
    /**
     * A list of strings that may be null or empty, so index 0 needs a size check first.
     */
    private ArrayList<String> image;
    private ArrayList<DishModifiers> modifiers;
    private ArrayList<DishTaxes> taxes;

    public int getErrNo() {
        return errNo;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Boolean getter named getFav; it returns false when the field is unset.
     */
    public boolean getFav() {
        return fav;
    }

    public ArrayList<String> getImage() {
        return image;
    }

    public ArrayList<DishModifiers> getModifiers() {
        return modifiers;
    }

    public ArrayList<DishTaxes> getTaxes() {
        return taxes;
    }
}
