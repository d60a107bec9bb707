/*
 * Gson model of one page of past payments: the PastPayment list under "payments" and the page size
 * under "page_size".
 */
package com.dalvetra.pojo.caddie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PastPaymentData {

    /**
     * The JSON key "payments" maps to pastPayments, and the field stays null when the key is
     * absent.
     */
    @SerializedName("payments")
    @Expose
    private List<PastPayment> pastPayments = null;

    /**
     * Null when absent, so callers must check before unboxing.
     */
    @SerializedName("page_size")
    @Expose
    private Integer pageSize;

    public List<PastPayment> getPastPayments() {
        return pastPayments;
    }

    public void setPastPayments(List<PastPayment> pastPayments) {
        this.pastPayments = pastPayments;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
