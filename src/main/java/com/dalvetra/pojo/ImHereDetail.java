/*
 * Holds an order id, two button-state flags and an int status, each bound by Gson annotations to a
 * JSON key of the same name.
 */
package com.dalvetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImHereDetail implements Serializable {

    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("imHereBtnShow")
    @Expose
    private boolean imHereBtnShow;
    @SerializedName("imHereCalled")
    @Expose
    private boolean imHereCalled;
    /**
     * The primitive int and boolean fields stay at 0 and false when their key is absent from the
     * JSON.
     */
    @SerializedName("status")
    @Expose
    private int status;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean getImHereBtnShow() {
        return imHereBtnShow;
    }

    public void setImHereBtnShow(boolean imHereBtnShow) {
        this.imHereBtnShow = imHereBtnShow;
    }

    public boolean getImHereCalled() {
        return imHereCalled;
    }

    public void setImHereCalled(boolean imHereCalled) {
        this.imHereCalled = imHereCalled;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
