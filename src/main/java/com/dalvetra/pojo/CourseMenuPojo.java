/*
 * Wraps a CourseMenuData payload with an errFlag kept as a String, not a number.
 */
package com.dalvetra.pojo;

public class CourseMenuPojo {

    private String errFlag;
    private CourseMenuData data;

    public String getErrFlag() {
        return errFlag;
    }

    public CourseMenuData getData() {
        return data;
    }
}
