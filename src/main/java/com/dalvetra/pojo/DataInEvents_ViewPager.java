/*
 * Events payload: errNo, title and msg status values, a list of EventsInData_ViewPager items, and
 * an ImHereDetail.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class DataInEvents_ViewPager {

    private int errNo;
    private String title;
    private String msg;
    private ArrayList<EventsInData_ViewPager> events;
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
     * Returns the stored list itself; it is null when the field was never set.
     */
    public ArrayList<EventsInData_ViewPager> getEvents() {
        return events;
    }

    public ImHereDetail getImHereDetail() {
        return imHereDetail;
    }
}
