/*
 * Pairs a String errFlag with a DataInEvents_ViewPager payload in package-access fields, both null
 * until set through the setters or by direct access.
 */
package com.dalvetra.pojo;

public class GetEventsResponse_ViewPager {

    String errFlag;
    DataInEvents_ViewPager data;

    public String getErrFlag() {
        return errFlag;
    }

    public DataInEvents_ViewPager getData() {
        return data;
    }

    public void setErrFlag(String errFlag) {
        this.errFlag = errFlag;
    }

    public void setData(DataInEvents_ViewPager data) {
        this.data = data;
    }
}
