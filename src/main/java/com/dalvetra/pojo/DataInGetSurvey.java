/*
 * A Serializable wrapper around one GetSurveyDetail; serializing it works only if the survey it
 * holds is null or itself serializable.
 */
package com.dalvetra.pojo;

import java.io.Serializable;

public class DataInGetSurvey implements Serializable {


    private GetSurveyDetail survey;

    public GetSurveyDetail getSurvey() {
        return survey;
    }

    public void setSurvey(GetSurveyDetail survey) {
        this.survey = survey;
    }
}
