/*
 * Pairs a String errFlag with a DataInToggleNotification payload; both are package-access fields,
 * null until set.
 */
package com.dalvetra.pojo;

public class OnAndOffResponse {

    String errFlag;

    public String getErrFlag() {
        return errFlag;
    }

    public void setErrFlag(String errFlag) {
        this.errFlag = errFlag;
    }

    public DataInToggleNotification getDataInToggleNotification() {
        return dataInToggleNotification;
    }

    public void setDataInToggleNotification(DataInToggleNotification dataInToggleNotification) {
        this.dataInToggleNotification = dataInToggleNotification;
    }

    /**
     * Declared below its accessors; the getter returns null until the setter runs.
     */
    DataInToggleNotification dataInToggleNotification;
}
