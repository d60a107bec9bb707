/*
 * Holds a menu's service-charge settings: a charge kept as text plus two flags that are set and
 * read on their own, each through a plain getter and setter with no checks.
 */
package com.dalvetra.pojo;

public class CourseMenuDataTax {
    /**
     * Stored as a String exactly as set and null until set; nothing here parses it, so any numeric
     * meaning is left to the caller.
     */
    private String serviceCharge;
    /**
     * Primitive booleans default to false, so a flag that was never set reads the same as an
     * explicit false.
     */
    private boolean serviceIncluded;
    private boolean gratuityEnabled;

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public boolean isServiceIncluded() {
        return serviceIncluded;
    }

    public void setServiceIncluded(boolean serviceIncluded) {
        this.serviceIncluded = serviceIncluded;
    }

    public boolean isGratuityEnabled() {
        return gratuityEnabled;
    }

    public void setGratuityEnabled(boolean gratuityEnabled) {
        this.gratuityEnabled = gratuityEnabled;
    }
}
