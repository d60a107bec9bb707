/*
 * Pairs a String errFlag with a DataInView_Order payload, which is null when unset.
 */
package com.dalvetra.pojo;

public class View_Order_pojo {

    private String errFlag;
    private DataInView_Order data;

    public String getErrFlag() {
        return errFlag;
    }

    public DataInView_Order getData() {
        return data;
    }
}
