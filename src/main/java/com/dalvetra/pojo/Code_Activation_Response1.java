/*
 * Same wrapper shape as Code_Activation_Response, but it holds the ForteesMobileApiResponse1 type
 * under the same field name.
 */
package com.dalvetra.pojo;

public class Code_Activation_Response1
{
    private ForteesMobileApiResponse1 foreTeesMobileApiResp;
    public ForteesMobileApiResponse1 getForeTeesMobileApiResp ()
    {
        return foreTeesMobileApiResp;
    }
    public void setForeTeesMobileApiResp (ForteesMobileApiResponse1 foreTeesMobileApiResp)
    {
        this.foreTeesMobileApiResp = foreTeesMobileApiResp;
    }
}
