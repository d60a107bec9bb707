/*
 * Pairs a String errFlag with a DataInOffers payload in package-access fields that start null.
 */
package com.dalvetra.pojo;

public class OffersResponse {

    String errFlag;
    DataInOffers data;

    public String getErrFlag() {
        return errFlag;
    }

    public DataInOffers getData() {
        return data;
    }

    public void setErrFlag(String errFlag) {
        this.errFlag = errFlag;
    }

    public void setData(DataInOffers data) {
        this.data = data;
    }
}
