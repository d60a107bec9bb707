/*
 * Serializable holder for one last-payment record: guest, payee, payment, its date and time, and
 * the tee time with its date. Every value is a plain string with no parsing, so format and null
 * checks fall to the caller.
 */
package com.dalvetra.pojo.caddie;

import java.io.Serializable;

public class CaddieLastPaymentPojo implements Serializable {
    private String guest_name;

    public String getGuest_name() {
        return guest_name;
    }

    public void setGuest_name(String guest_name) {
        this.guest_name = guest_name;
    }
    /**
     * These string fields are declared between the accessors, and tee_time and tee_time_date come
     * last in the class.
     */
    private String date_time;
    private String payment;
    private String payee_name;

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getPayee_name() {
        return payee_name;
    }

    public void setPayee_name(String payee_name) {
        this.payee_name = payee_name;
    }

    public String getTee_time() {
        return tee_time;
    }

    public void setTee_time(String tee_time) {
        this.tee_time = tee_time;
    }

    public String getTee_time_date() {
        return tee_time_date;
    }

    public void setTee_time_date(String tee_time_date) {
        this.tee_time_date = tee_time_date;
    }

    /**
     * These back the tee-time accessors above, which Java allows because fields are visible across
     * the whole class body.
     */
    private String tee_time;
    private String tee_time_date;
}
