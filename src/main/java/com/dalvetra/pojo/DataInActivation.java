/*
 * Carries one DataDetailsInData object in the capitalised DataDetails field.
 */
package com.dalvetra.pojo;

public class DataInActivation {

    private DataDetailsInData DataDetails;

    public DataDetailsInData getDataDetails() {
        return DataDetails;
    }
}
