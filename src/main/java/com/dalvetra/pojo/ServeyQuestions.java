/*
 * Models one survey question: an id, a type, the question text, a rating type, a required flag and
 * its list of SurveyqAns answer options.
 */
package com.dalvetra.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class ServeyQuestions implements Serializable {
    private String qId;
    private String qType;
    private String qQn;
    private String qRateType;
    /**
     * Defaults to false, so a question whose flag was never set reads as optional to any caller of
     * isqRequired().
     */
    private boolean qRequired;
    /**
     * Null until set and returned by reference, so callers must check for null before iterating.
     */
    private ArrayList<SurveyqAns>qAns;

    public boolean isqRequired() {
        return qRequired;
    }

    public void setqRequired(boolean qRequired) {
        this.qRequired = qRequired;
    }

    public String getqId() {
        return qId;
    }

    public void setqId(String qId) {
        this.qId = qId;
    }

    public String getqType() {
        return qType;
    }

    public void setqType(String qType) {
        this.qType = qType;
    }

    public ArrayList<SurveyqAns> getqAns() {
        return qAns;
    }

    public void setqAns(ArrayList<SurveyqAns> qAns) {
        this.qAns = qAns;
    }

    public String getqQn() {
        return qQn;
    }

    public void setqQn(String qQn) {
        this.qQn = qQn;
    }

    public String getqRateType() {
        return qRateType;
    }

    public void setqRateType(String qRateType) {
        this.qRateType = qRateType;
    }



}
