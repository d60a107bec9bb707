/*
 * A Serializable pair of Boolean flags, SurveyAvailable and SurveyEnabled, that are set and read
 * on their own with no link between them.
 */
package com.dalvetra.pojo;

import java.io.Serializable;

public class DataInServeyEnable implements Serializable {

    /**
     * Boolean wrappers stay null until set, so callers must tell null apart from false; unboxing
     * null into a boolean throws NullPointerException.
     */
    private Boolean SurveyAvailable;
    private Boolean SurveyEnabled;

    public Boolean getSurveyAvailable() {
        return this.SurveyAvailable;
    }

    public void setSurveyAvailable(Boolean Survey) {
        this.SurveyAvailable = Survey;
    }

    public Boolean getSurveyEnabled() {
        return SurveyEnabled;
    }

    public void setSurveyEnabled(Boolean surveyEnabled) {
        SurveyEnabled = surveyEnabled;
    }

}
