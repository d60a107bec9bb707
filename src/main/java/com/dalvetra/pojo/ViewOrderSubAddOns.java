/*
 * Holds one nested modifier line: its own id, name and price string, plus the id of the modifier
 * it belongs to.
 */
package com.dalvetra.pojo;

public class ViewOrderSubAddOns {

    /**
     * The price is a String, so summing prices needs parsing first. The class has no toString
     * override, so printing it gives the Object default of class name and hash code.
     */
    private String subSubModPrice;
    private String subSubModId;
    private String subSubModName;
    private String subModId;

    public String getSubSubModPrice ()
    {
        return subSubModPrice;
    }

    public void setSubSubModPrice (String subSubModPrice)
    {
        this.subSubModPrice = subSubModPrice;
    }

    public String getSubModId ()
    {
        return subModId;
    }

    public void setSubModId (String subModId)
    {
        this.subModId = subModId;
    }

    public String getSubSubModId ()
    {
        return subSubModId;
    }

    public void setSubSubModId (String subSubModId)
    {
        this.subSubModId = subSubModId;
    }

    public String getSubSubModName ()
    {
        return subSubModName;
    }

    public void setSubSubModName (String subSubModName)
    {
        this.subSubModName = subSubModName;
    }

}
