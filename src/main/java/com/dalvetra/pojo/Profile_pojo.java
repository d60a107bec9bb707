/*
 * Pairs a String errFlag with a DataInFortees payload, which is null when unset.
 */
package com.dalvetra.pojo;

public class Profile_pojo {

    private String errFlag;
    private DataInFortees data;

    public String getErrFlag() {
        return errFlag;
    }

    public DataInFortees getData() {
        return data;
    }
}
