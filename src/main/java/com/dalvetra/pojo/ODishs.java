/*
 * Holds one ordered dish: its name, a quantity kept as a String, and an array of DAddOns.
 */
package com.dalvetra.pojo;

public class ODishs {

    /**
     * A plain array, null until set; setDAddOns keeps the caller's array, not a copy.
     */
    private DAddOns[] dAddOns;

    private String dName;

    private String dQty;

    public DAddOns[] getDAddOns ()
    {
        return dAddOns;
    }

    public void setDAddOns (DAddOns[] dAddOns)
    {
        this.dAddOns = dAddOns;
    }

    public String getDName ()
    {
        return dName;
    }

    public void setDName (String dName)
    {
        this.dName = dName;
    }

    public String getDQty ()
    {
        return dQty;
    }

    public void setDQty (String dQty)
    {
        this.dQty = dQty;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [dAddOns = "+dAddOns+", dName = "+dName+", dQty = "+dQty+"]";
    }

}
