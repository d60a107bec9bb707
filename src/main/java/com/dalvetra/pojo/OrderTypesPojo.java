/*
 * Pairs a text label with an integer position, both plain mutable values with no checks.
 */
package com.dalvetra.pojo;

import java.io.Serializable;

public class OrderTypesPojo implements Serializable {
    private String spinnerText;
    /**
     * Defaults to 0 until set, so an unset object cannot be told apart from one set to position 0.
     */
    private int spinnerPosition;

    public String getSpinnerText() {
        return spinnerText;
    }

    public void setSpinnerText(String spinnerText) {
        this.spinnerText = spinnerText;
    }

    public int getSpinnerPosition() {
        return spinnerPosition;
    }

    public void setSpinnerPosition(int spinnerPosition) {
        this.spinnerPosition = spinnerPosition;
    }
}
