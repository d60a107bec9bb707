/*
 * Contacts payload: errNo, title and msg status values, a list of SectionsInDataContacts, and an
 * ImHereDetail.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class DataInContacts {

    private int errNo;
    private String title;
    private String msg;
    private ArrayList<SectionsInDataContacts> Sections;
    private ImHereDetail imHereDetail;

    public int getErrNo() {
        return errNo;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored list itself; it is null when absent, so check it before iterating.
     */
    public ArrayList<SectionsInDataContacts> getSections() {
        return Sections;
    }

    public ImHereDetail getImHereDetail() {
        return imHereDetail;
    }
}
