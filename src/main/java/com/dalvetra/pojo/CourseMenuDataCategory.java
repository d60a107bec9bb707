/*
 * A named menu category with its catPos and its dishes; getDishes returns the stored list itself,
 * not a copy.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class CourseMenuDataCategory {

    private String name;
    private int catPos;
    private ArrayList<CourseMenuDataCategoryDishes> dishes;

    public String getName() {
        return name;
    }

    public int getCatPos() {
        return catPos;
    }

    public ArrayList<CourseMenuDataCategoryDishes> getDishes() {
        return dishes;
    }
}
