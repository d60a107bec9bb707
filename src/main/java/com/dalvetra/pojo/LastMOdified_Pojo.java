/*
 * Holds errFlag and errNum, both as Strings, plus a DataIn_LastMOdified_Pojo payload, so flags are
 * compared as text.
 */
package com.dalvetra.pojo;

public class LastMOdified_Pojo {

    private String errFlag;
    private String errNum;
    private DataIn_LastMOdified_Pojo data;

    public String getErrFlag() {
        return errFlag;
    }

    public String getErrNum() {
        return errNum;
    }

    public DataIn_LastMOdified_Pojo getData() {
        return data;
    }
}
