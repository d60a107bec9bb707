/*
 * Describes one order as returned for viewing: error and status fields, money amounts, timing,
 * delivery details, its dishes, its custom checkout questions and a location. Every field but
 * location has a plain getter and setter, while location has two getters that return the same
 * field. Amounts such as total, tax, subTotal and gratuity are kept as Strings, so nothing here
 * adds or formats them. toString prints every field in one line.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class DataInView_Order {
    private CourseMenuLocation location;
    /**
     * Primitive int, so it reads 0 until set and cannot show that a value is missing; the same
     * holds for status and orderType.
     */
    private int errNo;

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

    private String msg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    String title;

    public CourseMenuLocation getLocation() {
        return location;
    }

    /**
     * Returns the same field as getLocation, so both names give the same reference.
     */
    public CourseMenuLocation getLocations() {
        return location;
    }

    /**
     * Kept as a String exactly as received; comparing or summing it needs parsing by the caller,
     * and that parsing fails on null or non-numeric text.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getDueDateTime() {
        return dueDateTime;
    }

    public void setDueDateTime(String dueDateTime) {
        this.dueDateTime = dueDateTime;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getGratuity() {
        return gratuity;
    }

    public void setGratuity(String gratuity) {
        this.gratuity = gratuity;
    }

    public ArrayList<View_Order_Dish_Detail> getDishes() {
        return dishes;
    }

    public void setDishes(ArrayList<View_Order_Dish_Detail> dishes) {
        this.dishes = dishes;
    }

    public void setLocations(CourseMenuLocation locations) {
    }

    public void setLocation(CourseMenuLocation location) {
    }

    private String total;
    private String reason;
    private int status;
    private String dateTime;
    private int orderType;
    private String dueDateTime;
    private String tax;
    private String now;
    private String subTotal;
    private String gratuity;
    /**
     * Held by reference, so the list passed to setDishes is the very list getDishes returns.
     */
    private ArrayList<View_Order_Dish_Detail> dishes;

    public String getDeliverTo() {
        return deliverTo;
    }

    public void setDeliverTo(String deliverTo) {
        this.deliverTo = deliverTo;
    }

    private String deliverTo;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    private String service;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    private String comment;

    public String getMAddress() {
        return mAddress;
    }

    public void setMAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    private String mAddress;


    public ArrayList<CheckoutQuestions> getCustomCheckoutQuestions() {
        return customCheckoutQuestions;
    }

    public void setCustomCheckoutQuestions(ArrayList<CheckoutQuestions> customCheckoutQuestions) {
        this.customCheckoutQuestions = customCheckoutQuestions;
    }

    /**
     * Null until set; toString then prints the text null for it.
     */
    private ArrayList<CheckoutQuestions> customCheckoutQuestions;


    /**
     * Builds the text by concatenation. String fields appear in single quotes and numbers and
     * objects without them. location, dishes and customCheckoutQuestions print through their own
     * toString, and any null field shows as null.
     */
    @Override
    public String toString() {
        return "DataInView_Order{" +
                "location=" + location +
                ", errNo=" + errNo +
                ", msg='" + msg + '\'' +
                ", title='" + title + '\'' +
                ", total='" + total + '\'' +
                ", reason='" + reason + '\'' +
                ", status=" + status +
                ", dateTime='" + dateTime + '\'' +
                ", orderType=" + orderType +
                ", dueDateTime='" + dueDateTime + '\'' +
                ", tax='" + tax + '\'' +
                ", now='" + now + '\'' +
                ", subTotal='" + subTotal + '\'' +
                ", gratuity='" + gratuity + '\'' +
                ", dishes=" + dishes +
                ", deliverTo='" + deliverTo + '\'' +
                ", service='" + service + '\'' +
                ", comment='" + comment + '\'' +
                ", mAddress='" + mAddress + '\'' +
                ", customCheckoutQuestions=" + customCheckoutQuestions +
                '}';
    }


}
