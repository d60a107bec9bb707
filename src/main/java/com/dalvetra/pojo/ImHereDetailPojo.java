/*
 * Pairs a String errFlag with an ImHereDetail payload held in data.
 */
package com.dalvetra.pojo;

public class ImHereDetailPojo {

    private String errFlag;
    private ImHereDetail data;

    public String getErrFlag() {
        return errFlag;
    }

    public ImHereDetail getData() {
        return data;
    }
}
