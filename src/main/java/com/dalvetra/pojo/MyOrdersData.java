/*
 * Holds one order: a numeric status, an ETA, an order type, a total, a display id, an order id,
 * date-time text and a list of ODishs, each with its own add-ons. The accessors keep the lowercase
 * o prefix, as in getoOrderId.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class MyOrdersData {
    /**
     * oStatus is an int, so an unset status reads 0; every other field is a String or a list and
     * reads null until set.
     */
    private int oStatus;

    private String oOrderETA;

    private ArrayList<ODishs> oDishs;

    private String oOrderType;

    /**
     * The total is a String; summing totals needs a parse, e.g. of "12.50".
     */
    private String oOrderTotal;

    /**
     * oDisplayId and oOrderId are stored separately; neither is derived from the other here.
     */
    private String oDisplayId;

    private String oOrderId;

    private String oDateTime;



    public String getoOrderETA ()
    {
        return oOrderETA;
    }

    public void setoOrderETA (String oOrderETA)
    {
        this.oOrderETA = oOrderETA;
    }

    public String getoOrderTotal ()
    {
        return oOrderTotal;
    }

    public void setoOrderTotal (String oOrderTotal)
    {
        this.oOrderTotal = oOrderTotal;
    }

    public ArrayList<ODishs> getoDishs ()
    {
        return oDishs;
    }

    public void setoDishs (ArrayList<ODishs> oDishs)
    {
        this.oDishs = oDishs;
    }

    public String getoDisplayId ()
    {
        return oDisplayId;
    }

    public void setoDisplayId (String oDisplayId)
    {
        this.oDisplayId = oDisplayId;
    }

    public String getoOrderId ()
    {
        return oOrderId;
    }

    public void setoOrderId (String oOrderId)
    {
        this.oOrderId = oOrderId;
    }

    public int getoStatus() {
        return oStatus;
    }

    public void setoStatus(int oStatus) {
        this.oStatus = oStatus;
    }

    public String getoOrderType() {
        return oOrderType;
    }

    public void setoOrderType(String oOrderType) {
        this.oOrderType = oOrderType;
    }

    public String getoDateTime() {
        return oDateTime;
    }

    public void setoDateTime(String oDateTime) {
        this.oDateTime = oDateTime;
    }


}
