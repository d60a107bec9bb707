/*
 * Pairs an int errFlag with a list of MyOrdersData, returned as stored and null when unset.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class MyOrdersPojo {

    private int errFlag;
    private ArrayList<MyOrdersData> data;

    public int getErrFlag() {
        return errFlag;
    }

    public ArrayList<MyOrdersData> getData() {
        return data;
    }
}
