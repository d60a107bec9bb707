/*
 * Offers payload: errNo, title and msg status values, plus one DataDetailsInData_offers object
 * held in the capitalised DataDetails field.
 */
package com.dalvetra.pojo;

public class DataInOffers {

    private int errNo;
    private String title;
    private String msg;
    private DataDetailsInData_offers DataDetails;

    public int getErrNo() {
        return errNo;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public DataDetailsInData_offers getDataDetails() {
        return DataDetails;
    }
}
