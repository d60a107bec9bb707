/*
 * Response wrapper whose fields are public, so callers can bypass the accessors; errFlag is a
 * string rather than a number.
 */
package com.dalvetra.pojo;

public class ActivationResponse {

    public String errMsg;

    public String errFlag;

    public DataInActivation data;

    public String getErrMsg ()
    {
        return errMsg;
    }

    public void setErrMsg (String errMsg)
    {
        this.errMsg = errMsg;
    }

    public DataInActivation getData ()
    {
        return data;
    }

    public String getErrFlag ()
    {
        return errFlag;
    }

    public void setErrFlag (String errFlag)
    {
        this.errFlag = errFlag;
    }

    public void setData (DataInActivation data)
    {
        this.data = data;
    }

    @Override
    public String toString()
    {
        // Leaves errMsg out of the text, so logs built from it show only the flag and the payload.
        return "ClassPojo [errFlag = "+errFlag+" , data = "+data+" ]";
    }
}
