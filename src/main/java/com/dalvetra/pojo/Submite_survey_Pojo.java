/*
 * Survey submit answer: a String errFlag and a Data object with err and res strings, both null
 * when unset.
 */
package com.dalvetra.pojo;

public class Submite_survey_Pojo {

    private String errFlag;
    private Data data;

    public String getErrFlag() {
        return errFlag;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String err;
        private String res;

        public String getErr() {
            return err;
        }

        public String getRes() {
            return res;
        }
    }
}
