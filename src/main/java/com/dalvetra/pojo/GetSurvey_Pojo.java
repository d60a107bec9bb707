/*
 * Pairs a String errFlag with a DataInGetSurvey payload, which is null when unset.
 */
package com.dalvetra.pojo;

public class GetSurvey_Pojo {

    private String errFlag;
    private DataInGetSurvey data;

    public String getErrFlag() {
        return errFlag;
    }

    public DataInGetSurvey getData() {
        return data;
    }
}
