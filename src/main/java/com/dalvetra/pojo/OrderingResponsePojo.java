/*
 * Pairs a String errFlag with an OrderingData payload, which is null when unset.
 */
package com.dalvetra.pojo;

public class OrderingResponsePojo {

    private String errFlag;
    private OrderingData data;

    public String getErrFlag() {
        return errFlag;
    }

    public OrderingData getData() {
        return data;
    }
}
