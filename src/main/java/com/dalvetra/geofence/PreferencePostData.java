/*
 * Read-only result record holding an error number and title, msg and message texts. There are no
 * setters, so each field stays 0 or null unless reflection fills it.
 */
package com.dalvetra.geofence;

import java.io.Serializable;

public class PreferencePostData implements Serializable
{
    private int errNo;

    private String title;

    private String msg;

    private String message;

    public int getErrNo ()
    {
        return errNo;
    }

    public String getTitle ()
    {
        return title;
    }

    public String getMsg ()
    {
        return msg;
    }

    public String getMessage ()
    {
        return message;
    }
}
