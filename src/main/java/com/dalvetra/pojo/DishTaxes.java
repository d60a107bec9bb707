/*
 * Holds one tax entry as two Strings, tId and tPer, both null until set; toString prints both in
 * bracketed form.
 */
package com.dalvetra.pojo;

public class DishTaxes {

    private String tId;

    private String tPer;

    public String getTId ()
    {
        return tId;
    }

    public void setTId (String tId)
    {
        this.tId = tId;
    }

    public String getTPer ()
    {
        return tPer;
    }

    public void setTPer (String tPer)
    {
        this.tPer = tPer;
    }

    @Override
    public String toString()
    {
        return "DishTaxes [tId = "+tId+", tPer = "+tPer+"]";
    }

}
