/*
 * Holds one answer option: an id string and its answer text, both null until set.
 */
package com.dalvetra.pojo;

import java.io.Serializable;

public class SurveyqAns implements Serializable {
    private String aId;
    private String aAns;

    public String getaAns() {
        return aAns;
    }

    public void setaAns(String aAns) {
        this.aAns = aAns;
    }

    public String getaId() {
        return aId;
    }

    public void setaId(String aId) {
        this.aId = aId;
    }
}
