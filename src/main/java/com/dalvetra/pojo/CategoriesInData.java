/*
 * Describes one category with an id, a title, a booking URL, a URL type, four image URLs for
 * different screen densities, a cache flag and its subcategories.
 */
package com.dalvetra.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoriesInData implements Serializable{

    /**
     * Fields have package access, so classes in com.dalvetra.pojo can read them directly; the
     * setters take lower-case parameter names but write these capitalized fields.
     */
    Integer CatId;
    String BookingUrl;
    String Title;
    String imgHDPI;
    String imgMDPI;
    String imgXHDPI;
    String imgXXHDPI;
    /**
     * A primitive, so it is false when not set, unlike the Integer fields.
     */
    boolean clearCache;
    ArrayList<SubCategoriesInData> SubCategories;
    /**
     * Boxed and may be null; unboxing it to int without a check throws NullPointerException.
     */
    Integer urlType;

    public boolean isClearCache() {
        return clearCache;
    }

    public void setClearCache(boolean clearCache) {
        this.clearCache = clearCache;
    }

    public Integer getUrlType() {
        return urlType;
    }

    public void setUrlType(Integer urlType) {
        this.urlType = urlType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public Integer getCatId() {
        return CatId;
    }

    public void setCatId(Integer catId) {
        this.CatId = catId;
    }

    public String getImgMDPI() {
        return imgMDPI;
    }

    public void setImgMDPI(String imgMDPI) {
        this.imgMDPI = imgMDPI;
    }

    public String getImgHDPI() {
        return imgHDPI;
    }

    public void setImgHDPI(String imgHDPI) {
        this.imgHDPI = imgHDPI;
    }

    public String getImgXHDPI() {
        return imgXHDPI;
    }

    public void setImgXHDPI(String imgXHDPI) {
        this.imgXHDPI = imgXHDPI;
    }

    public String getImgXXHDPI() {
        return imgXXHDPI;
    }

    public void setImgXXHDPI(String imgXXHDPI) {
        this.imgXXHDPI = imgXXHDPI;
    }

    public String getBookingUrl() {
        return BookingUrl;
    }

    public void setBookingUrl(String bookingUrl) {
        this.BookingUrl = bookingUrl;
    }

    /**
     * Returns the stored list itself, which can be null; callers that add or remove items change
     * this object.
     */
    public ArrayList<SubCategoriesInData> getSubCategories() {
        return SubCategories;
    }

    public void setSubCategories(ArrayList<SubCategoriesInData> subCategories) {
        this.SubCategories = subCategories;
    }

}
