/*
 * Groups a course menu reply: a date-time string, tax details, holes, pre-order and food-order
 * type names, a closing time, categories, meal types, a location, an ImHereDetail and per-location
 * timings.
 */
package com.dalvetra.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseMenuData implements Serializable {
    /**
     * Field names are kept as written, mixing capitalized names with closingTime and imHereDetail.
     * A reflection-based mapper such as Gson reads keys by exact field name, so renaming any field
     * loses its value.
     */
    private String DateTime;
    private CourseMenuDataTax Tax;
    /**
     * Every list getter returns the stored list itself, not a copy, and returns null when the list
     * is not set; callers that modify the list change this object.
     */
    private ArrayList<CourseMenuDataHoles> Holes;
    /**
     * Order types are plain strings; nothing here checks them against a fixed set.
     */
    private ArrayList<String> PreOrderTypes;
    private ArrayList<String> FoodOrderTypes;
    /**
     * Typed as CourseMenuDataTiming, while per-location timings use LocationTimings, so the two
     * cannot be swapped.
     */
    private CourseMenuDataTiming closingTime;
    private ArrayList<CourseMenuDataCategory> Categories;
    private ArrayList<CourseMenuDataMealType> MealTypes;
    private CourseMenuLocation Location;
    private ImHereDetail imHereDetail;
    /**
     * Setters keep the passed list reference itself, so later changes to that list show here.
     */
    private ArrayList<LocationTimings> LocTimings;

    public CourseMenuLocation getLocation() {
        return Location;
    }

    public void setLocation(CourseMenuLocation location) {
        this.Location = location;
    }

    public ArrayList<LocationTimings> getLocTimings() {
        return LocTimings;
    }

    public void setLocTimings(ArrayList<LocationTimings> locTimings) {
        this.LocTimings = locTimings;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        this.DateTime = dateTime;
    }

    public CourseMenuDataTax getTax() {
        return Tax;
    }

    public void setTax(CourseMenuDataTax tax) {
        this.Tax = tax;
    }

    public ArrayList<CourseMenuDataHoles> getHoles() {
        return Holes;
    }

    public void setHoles(ArrayList<CourseMenuDataHoles> holes) {
        this.Holes = holes;
    }

    public ArrayList<String> getPreOrderTypes() {
        return PreOrderTypes;
    }

    public void setPreOrderTypes(ArrayList<String> preOrderTypes) {
        this.PreOrderTypes = preOrderTypes;
    }

    public ArrayList<String> getFoodOrderTypes() {
        return FoodOrderTypes;
    }

    public void setFoodOrderTypes(ArrayList<String> foodOrderTypes) {
        this.FoodOrderTypes = foodOrderTypes;
    }

    public CourseMenuDataTiming getClosingTime() {
        return closingTime;
    }

    public void setClosingTime(CourseMenuDataTiming closingTime) {
        this.closingTime = closingTime;
    }

    public ArrayList<CourseMenuDataCategory> getCategories() {
        return Categories;
    }

    public void setCategories(ArrayList<CourseMenuDataCategory> categories) {
        this.Categories = categories;
    }

    public ArrayList<CourseMenuDataMealType> getMealTypes() {
        return MealTypes;
    }

    public void setMealTypes(ArrayList<CourseMenuDataMealType> mealTypes) {
        this.MealTypes = mealTypes;
    }

    public ImHereDetail getImHereDetail() {
        return imHereDetail;
    }

    public void setImHereDetail(ImHereDetail imHereDetail) {
        this.imHereDetail = imHereDetail;
    }
}
