/*
 * Holds an outer errFlag and a nested Data object with its own errFlag and errMsg, so callers must
 * choose which flag to read.
 */
package com.dalvetra.pojo;

public class AddToFavoritePojo {

    private int errFlag;
    private Data data;

    public int getErrFlag() {
        return errFlag;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private int errFlag;
        private String errMsg;

        public int getErrFlag() {
            return errFlag;
        }

        public String getErrMsg() {
            return errMsg;
        }
    }
}
