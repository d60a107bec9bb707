/*
 * Holds a response with an int errFlag, which is 0 until set, and a PreferencePostData payload
 * that stays null until set.
 */
package com.dalvetra.geofence;

import java.io.Serializable;

public class PreferencePost implements Serializable
{
    private int errFlag;

    private PreferencePostData data;

    public int getErrFlag ()
    {
        return errFlag;
    }

    public void setErrFlag (int errFlag)
    {
        this.errFlag = errFlag;
    }

    public PreferencePostData getData ()
    {
        return data;
    }

    public void setData (PreferencePostData data)
    {
        this.data = data;
    }
}
