/*
 * Pending surveys answer: a String errFlag and a Data object holding an int errNo, title, msg, and
 * the list of PendingSurveyDataDetail_Pojo entries.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class PendingSurvey_Pojo {

    /**
     * The outer errFlag is a String while the inner errNo is an int, so the two are compared in
     * different ways.
     */
    private String errFlag;
    private Data data;

    public String getErrFlag() {
        return errFlag;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private int errNo;
        private String title;
        private String msg;
        private ArrayList<PendingSurveyDataDetail_Pojo> surveys;

        public int getErrNo() {
            return errNo;
        }

        public String getTitle() {
            return title;
        }

        public String getMsg() {
            return msg;
        }

        public ArrayList<PendingSurveyDataDetail_Pojo> getSurveys() {
            return surveys;
        }
    }
}
