/*
 * Pairs an int errFlag with a DishDetailsData payload that may be null.
 */
package com.dalvetra.pojo;

public class DishDetailsPojo {

    private int errFlag;
    private DishDetailsData data;

    public int getErrFlag() {
        return errFlag;
    }

    public DishDetailsData getData() {
        return data;
    }
}
