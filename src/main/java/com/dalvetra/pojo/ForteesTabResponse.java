/*
 * Pairs a String errFlag with a DataInFortees payload; both are package-access fields that start
 * null.
 */
package com.dalvetra.pojo;

public class ForteesTabResponse {

    DataInFortees data;
    String errFlag;

    public String getErrFlag() {
        return errFlag;
    }

    public void setErrFlag(String errFlag) {
        this.errFlag = errFlag;
    }

    public DataInFortees getData() {
        return data;
    }

    public void setData(DataInFortees data) {
        this.data = data;
    }
}
