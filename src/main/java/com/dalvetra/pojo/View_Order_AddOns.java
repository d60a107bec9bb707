/*
 * Holds one add-on line of an order: original and new prices, two d-prefixed price fields, a
 * modifier id and name, and a list of nested ViewOrderSubAddOns. Every price is a String, and
 * nothing is computed from them; toString is the class's only logic.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class View_Order_AddOns {

    /**
     * aNewPrice, aPrice, daNewPrice and daPrice are four separate strings; no field is derived
     * from another, so each must be set on its own.
     */
    private String aNewPrice;
    private String aPrice;
    private String aName;
    private String daNewPrice;
    private String aId;
    private String daPrice;
    private String modId;
    private String modName;
    /**
     * Stored and returned by reference; null until assigned, and null prints as "null" in
     * toString.
     */
    private ArrayList<ViewOrderSubAddOns> dSubAddOns;

    public String getANewPrice ()
    {
        return aNewPrice;
    }

    public void setANewPrice (String aNewPrice)
    {
        this.aNewPrice = aNewPrice;
    }

    public String getAPrice ()
    {
        return aPrice;
    }

    public void setAPrice (String aPrice)
    {
        this.aPrice = aPrice;
    }

    public String getAName ()
    {
        return aName;
    }

    public void setAName (String aName)
    {
        this.aName = aName;
    }

    public String getDaNewPrice ()
    {
        return daNewPrice;
    }

    public void setDaNewPrice (String daNewPrice)
    {
        this.daNewPrice = daNewPrice;
    }

    public String getAId ()
    {
        return aId;
    }

    public void setAId (String aId)
    {
        this.aId = aId;
    }

    public String getDaPrice ()
    {
        return daPrice;
    }

    public void setDaPrice (String daPrice)
    {
        this.daPrice = daPrice;
    }

    public String getModId ()
    {
        return modId;
    }

    public void setModId (String modId)
    {
        this.modId = modId;
    }

    public String getModName ()
    {
        return modName;
    }

    public void setModName (String modName)
    {
        this.modName = modName;
    }

    public ArrayList<ViewOrderSubAddOns> getdSubAddOns() {
        return dSubAddOns;
    }

    public void setdSubAddOns(ArrayList<ViewOrderSubAddOns> dSubAddOns) {
        this.dSubAddOns = dSubAddOns;
    }

    /**
     * Joins every field into one string, and any null field prints as "null". The list prints
     * through ArrayList.toString, which shows an empty list as [], a null list as null, and each
     * element as ViewOrderSubAddOns@ followed by a hex hash, since that class has no toString of
     * its own.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [aNewPrice = "+aNewPrice+", aPrice = "+aPrice+", aName = "+aName+", daNewPrice = "+daNewPrice+", aId = "+aId+", daPrice = "+daPrice+", modId = "+modId+", modName = "+modName+", dSubAddOns = "+dSubAddOns+"]";
    }

}
