/*
 * Holds one response: an error number, message and title, a view type, a list of CategoriesInData
 * and an ImHereDetail. Every value passes through its getter and setter unchanged. errNo is a
 * primitive that reads 0 until set, while view_type is an Integer that stays null.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class DataInFortees {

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

    String msg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    String title;
    /**
     * Integer rather than int, so a missing value is null, and unboxing it into an int throws
     * NullPointerException.
     */
    Integer view_type;

    public Integer getView_type() {
        return view_type;
    }

    public void setView_type(Integer view_type) {
        this.view_type = view_type;
    }

    /**
     * Held by reference; changes to the list passed to setCategories show through getCategories.
     */
    ArrayList<CategoriesInData> Categories;

    public ArrayList<CategoriesInData> getCategories() {
        return Categories;
    }

    public void setCategories(ArrayList<CategoriesInData> categories) {
        Categories = categories;
    }

    private ImHereDetail imHereDetail;

    public ImHereDetail getImHereDetail() {
        return imHereDetail;
    }

    public void setImHereDetail(ImHereDetail imHereDetail) {
        this.imHereDetail = imHereDetail;
    }
}
