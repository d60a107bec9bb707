/*
 * Survey detail answer: a String errFlag and a Data object carrying the surveyId and the list of
 * ServeyQuestions.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class SurveyDetail_pojo {

    private String errFlag;
    private Data data;

    public String getErrFlag() {
        return errFlag;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String surveyId;
        private ArrayList<ServeyQuestions> questions;

        public String getSurveyId() {
            return surveyId;
        }

        /**
         * Returns the stored list itself; it is null when absent.
         */
        public ArrayList<ServeyQuestions> getQuestions() {
            return questions;
        }
    }
}
