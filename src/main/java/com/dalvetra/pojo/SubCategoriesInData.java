/*
 * Describes one subcategory: its own id, a parent category id, a title, a URL with a type string,
 * four image variants and a clearCache flag. Every field is package-private and nothing is
 * validated.
 */
package com.dalvetra.pojo;

import java.io.Serializable;

public class SubCategoriesInData implements Serializable {
    String SubCatId;
    /**
     * CatId is a String, and nothing here checks it against any category.
     */
    String CatId;
    String Title;
    /**
     * BookingUrl and urlType are independent strings; the class neither interprets urlType nor
     * checks the URL's form.
     */
    String BookingUrl;
    String urlType;
    String imgXXHDPI;
    String imgXHDPI;
    String imgHDPI;
    String imgMDPI;
    /**
     * A primitive boolean, so it is false unless set; unlike the Strings it can never be null.
     */
    boolean clearCache;


    public String getSubCatId() {
        return SubCatId;
    }

    public boolean isClearCache() {
        return clearCache;
    }

    public void setClearCache(boolean clearCache) {
        this.clearCache = clearCache;
    }

    public void setSubCatId(String SubCatId) {
        this.SubCatId = SubCatId;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getImgMDPI ()
    {
        return imgMDPI;
    }

    public void setImgMDPI (String imgMDPI)
    {
        this.imgMDPI = imgMDPI;
    }

    public String getImgHDPI ()
    {
        return imgHDPI;
    }

    public void setImgHDPI (String imgHDPI)
    {
        this.imgHDPI = imgHDPI;
    }

    public String getImgXHDPI ()
    {
        return imgXHDPI;
    }

    public void setImgXHDPI (String imgXHDPI)
    {
        this.imgXHDPI = imgXHDPI;
    }

    public String getImgXXHDPI ()
    {
        return imgXXHDPI;
    }

    public void setImgXXHDPI (String imgXXHDPI)
    {
        this.imgXXHDPI = imgXXHDPI;
    }

    public String getBookingUrl ()
    {
        return BookingUrl;
    }

    public void setBookingUrl (String BookingUrl)
    {
        this.BookingUrl = BookingUrl;
    }

    public String getCatId ()
    {
        return CatId;
    }

    public void setCatId (String CatId)
    {
        this.CatId = CatId;
    }

    public String getTitle ()
    {
        return Title;
    }

    public void setTitle (String Title)
    {
        this.Title = Title;
    }

}
