/*
 * Describes one section of contacts: four image variants, a details string, a numeric id, a title
 * and a list of contacts. It is not Serializable, and every field is package-private, so
 * same-package code can bypass the accessors.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class SectionsInDataContacts {


    String imgHDPI;
    String imgMDPI;
    String imgXHDPI;
    String imgXXHDPI;
    String secDetails;
    /**
     * A boxed Integer, so getSecId() can return null; unboxing that into an int throws
     * NullPointerException.
     */
    Integer secId;
    String secTitle;
    /**
     * A capitalised field name; the setter's parameter has the same name and shadows it, so the
     * this. prefix is what makes the assignment reach the field.
     */
    ArrayList<ContactsInSections> Contacts;

    public String getImgHDPI ()
    {
        return imgHDPI;
    }

    public void setImgHDPI (String imgHDPI)
    {
        this.imgHDPI = imgHDPI;
    }

    public String getImgMDPI ()
    {
        return imgMDPI;
    }

    public void setImgMDPI (String imgMDPI)
    {
        this.imgMDPI = imgMDPI;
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

    public String getSecDetails ()
    {
        return secDetails;
    }

    public void setSecDetails (String secDetails)
    {
        this.secDetails = secDetails;
    }

    public Integer getSecId ()
    {
        return secId;
    }

    public void setSecId (Integer secId)
    {
        this.secId = secId;
    }

    public String getSecTitle ()
    {
        return secTitle;
    }

    public void setSecTitle (String secTitle)
    {
        this.secTitle = secTitle;
    }

    public  ArrayList<ContactsInSections>  getContacts ()
    {
        return Contacts;
    }

    public void setContacts ( ArrayList<ContactsInSections> Contacts)
    {
        this.Contacts = Contacts;
    }

}
