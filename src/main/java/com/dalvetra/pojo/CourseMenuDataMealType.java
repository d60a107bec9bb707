/*
 * A meal type with an id, a name, an active flag and a CourseMenuDataTiming window; getTiming may
 * return null, and active defaults to false.
 */
package com.dalvetra.pojo;

public class CourseMenuDataMealType {

    private String id;
    private String name;
    private CourseMenuDataTiming timing;
    private boolean active;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CourseMenuDataTiming getTiming() {
        return timing;
    }

    public boolean isActive() {
        return active;
    }
}
