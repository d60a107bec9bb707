/*
 * Read-only record for one dish in a menu category: its identity, catId link, price, position
 * dPos, meal types, favourite and add-on flags, and tax entries.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class CourseMenuDataCategoryDishes {

    private String id;
    private String name;
    private String description;
    private String catId;
    /**
     * Price is a double, so sums of several prices can carry binary rounding error.
     */
    private double price;
    private int dPos;
    private ArrayList<String> mealTypes;
    private boolean fav;
    private boolean addOn;
    private ArrayList<CourseMenuDishesTax> taxes;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCatId() {
        return catId;
    }

    public double getPrice() {
        return price;
    }

    public int getdPos() {
        return dPos;
    }

    public ArrayList<String> getMealTypes() {
        return mealTypes;
    }

    public boolean isFav() {
        return fav;
    }

    public boolean isAddOn() {
        return addOn;
    }

    /**
     * Returns the stored list directly; it is null when absent, so check it before looping.
     */
    public ArrayList<CourseMenuDishesTax> getTaxes() {
        return taxes;
    }
}
