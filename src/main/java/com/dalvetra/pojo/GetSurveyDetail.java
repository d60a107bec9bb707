/*
 * Holds a survey description, title and id as Strings, null until set, in a Serializable class.
 * The accessors use the capitalised forms getSDesc, getSTitle and getSId for the fields sDesc,
 * sTitle and sId.
 */
package com.dalvetra.pojo;

import java.io.Serializable;

public class GetSurveyDetail implements Serializable {

    private String sDesc;
    private String sTitle;
    private String sId;

    public String getSDesc() {
        return sDesc;
    }

    public void setSDesc(String sDesc) {
        this.sDesc = sDesc;
    }

    public String getSTitle() {
        return sTitle;
    }

    public void setSTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public String getSId() {
        return sId;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

}
