/*
 * A from/to pair of strings; no parsing or ordering check is done here.
 */
package com.dalvetra.pojo;

public class CourseMenuDataTiming {

    private String from;
    private String to;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
