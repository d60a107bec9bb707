/*
 * Serializable course record with a courseId and a courseName, both read-only and null until
 * filled.
 */
package com.dalvetra.pojo;

import java.io.Serializable;

public class OrderingCourses implements Serializable {

    private String courseId;
    private String courseName;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }
}
