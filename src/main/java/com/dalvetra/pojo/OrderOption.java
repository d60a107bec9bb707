/*
 * Holds three order-option settings filled from JSON under explicit key names: two flags and a
 * list of checkout questions. The @SerializedName strings, not the Java field names, decide which
 * keys map to which fields. A field can therefore be renamed safely, but changing a key string
 * changes what gets read.
 */
package com.dalvetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderOption implements Serializable {



    @SerializedName("preOrder")
    @Expose
    private boolean preOrder;

    @SerializedName("customQuestion")
    @Expose
    private boolean customQuestion;

    @SerializedName("customCheckoutQuestions")
    @Expose
    private ArrayList<CheckoutQuestions> customCheckoutQuestions;

    public boolean isPreOrder() {
        return preOrder;
    }

    public void setPreOrder(boolean preOrder) {
        this.preOrder = preOrder;
    }

    public boolean isCustomQuestion() {
        return customQuestion;
    }

    public void setCustomQuestion(boolean customQuestion) {
        this.customQuestion = customQuestion;
    }

    public ArrayList<CheckoutQuestions> getCustomCheckoutQuestions() {
        return customCheckoutQuestions;
    }

    public void setCustomCheckoutQuestions(ArrayList<CheckoutQuestions> customCheckoutQuestions) {
        this.customCheckoutQuestions = customCheckoutQuestions;
    }
}
