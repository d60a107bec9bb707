/*
 * Holds a publishable key and two commission values, with no checks on any of them.
 */
package com.dalvetra.pojo;

import java.io.Serializable;

public class Stripe implements Serializable {

    private String PublishableKey;
    /**
     * Both commissions are boxed Doubles and may be null, and unboxing a null into double
     * arithmetic throws NullPointerException. The class stores them without range checks or any
     * formula linking the two.
     */
    private Double CommissionFixed;
    private Double CommissionVariable;

    public String getPublishableKey ()
    {
        return PublishableKey;
    }

    public void setPublishableKey (String PublishableKey)
    {
        this.PublishableKey = PublishableKey;
    }

    public Double getCommissionFixed ()
    {
        return CommissionFixed;
    }

    public void setCommissionFixed (Double CommissionFixed)
    {
        this.CommissionFixed = CommissionFixed;
    }

    public Double getCommissionVariable ()
    {
        return CommissionVariable;
    }

    public void setCommissionVariable (Double CommissionVariable)
    {
        this.CommissionVariable = CommissionVariable;
    }
}
