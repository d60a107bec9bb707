/*
 * Bundles an enabled flag with a list of cart locations. The class and the shown element type are
 * both Serializable, so the pair can go through Java serialization.
 */
package com.dalvetra.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderingBeverageCart implements Serializable {
    private boolean beverageCartEnabled;

    private ArrayList<OrderingBeverageCartLocations> beverageCartLocations;

    public boolean isBeverageCartEnabled() {
        return beverageCartEnabled;
    }

    public void setBeverageCartEnabled(boolean beverageCartEnabled) {
        this.beverageCartEnabled = beverageCartEnabled;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up here; it
     * is null until assigned.
     */
    public ArrayList<OrderingBeverageCartLocations> getBeverageCartLocations() {
        return beverageCartLocations;
    }

    public void setBeverageCartLocations(ArrayList<OrderingBeverageCartLocations> beverageCartLocations) {
        this.beverageCartLocations = beverageCartLocations;
    }
}
