/*
 * Holds one pending survey entry: title, description, id, a date-time string and a new flag, with
 * the flag false until set.
 */
package com.dalvetra.pojo;

import java.io.Serializable;

public class PendingSurveyDataDetail_Pojo implements Serializable
{
    private String sTitle;
    private String sDesc;
    private String sId;
    private String sDatetime;
    private boolean sNew;

    /**
     * Accessor casing is mixed (issNew, getsDatetime, getSDesc). Bean introspection reads getSDesc
     * as property SDesc but getsDatetime as sDatetime, so tools that bind by property name see
     * inconsistent names.
     */
    public boolean issNew() {
        return sNew;
    }

    public void setsNew(boolean sNew) {
        this.sNew = sNew;
    }

    public String getsDatetime() {
        return sDatetime;
    }

    public void setsDatetime(String sDatetime) {
        this.sDatetime = sDatetime;
    }


    public String getSDesc ()
    {
        return sDesc;
    }

    public void setSDesc (String sDesc)
    {
        this.sDesc = sDesc;
    }

    public String getSTitle ()
    {
        return sTitle;
    }

    public void setSTitle (String sTitle)
    {
        this.sTitle = sTitle;
    }

    public String getSId ()
    {
        return sId;
    }

    public void setSId (String sId)
    {
        this.sId = sId;
    }

}
