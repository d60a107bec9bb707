/*
 * Groups a message, title and error number with lists of courses and locations, a beverage cart
 * and one further detail object. Nothing here ties errNo to the other fields, so callers decide
 * how to read them together.
 */
package com.dalvetra.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderingData implements Serializable{

    /**
     * These two fields are package-private, unlike the rest, so code in the same package can read
     * them without the getters.
     */
    String msg,title;
    /**
     * A primitive int, so an unset value reads as 0 rather than null.
     */
    private int errNo;
    private ArrayList<OrderingCourses> courses;
    private ArrayList<OrderingLocations> locations;
    private OrderingBeverageCart beverageCart;
    private ImHereDetail imHereDetail;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getErrNo() {
        return errNo;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Hands back the live list, or null if it was never set; there is no empty-list default.
     */
    public ArrayList<OrderingCourses> getCourses() {
        return courses;
    }

    public void setCourses(ArrayList<OrderingCourses> courses) {
        this.courses = courses;
    }

    public ArrayList<OrderingLocations> getLocations() {
        return locations;
    }

    public void setLocations(ArrayList<OrderingLocations> locations) {
        this.locations = locations;
    }

    public OrderingBeverageCart getBeverageCart() {
        return beverageCart;
    }

    public void setBeverageCart(OrderingBeverageCart beverageCart) {
        this.beverageCart = beverageCart;
    }

    public ImHereDetail getImHereDetail() {
        return imHereDetail;
    }

    public void setImHereDetail(ImHereDetail imHereDetail) {
        this.imHereDetail = imHereDetail;
    }
}
