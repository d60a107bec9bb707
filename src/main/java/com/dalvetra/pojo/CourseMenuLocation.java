/*
 * A location's phone and its per-day TimingPojoData list, returned as stored and null when unset.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class CourseMenuLocation {

    private String phone;
    private ArrayList<TimingPojoData> timings;

    public String getPhone() {
        return phone;
    }

    public ArrayList<TimingPojoData> getTimings() {
        return timings;
    }
}
