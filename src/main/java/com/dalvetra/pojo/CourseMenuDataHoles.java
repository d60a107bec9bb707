/*
 * Holds a single hName string, which is null until filled.
 */
package com.dalvetra.pojo;

public class CourseMenuDataHoles {

    private String hName;

    public String getHName() {
        return hName;
    }
}
