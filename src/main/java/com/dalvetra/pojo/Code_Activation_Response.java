/*
 * Wraps a single ForteesMobileApiResponse under the field foreTeesMobileApiResp, which is null
 * until set or filled.
 */
package com.dalvetra.pojo;

public class Code_Activation_Response {


    private ForteesMobileApiResponse foreTeesMobileApiResp;

    public ForteesMobileApiResponse getForeTeesMobileApiResp ()
    {
        return foreTeesMobileApiResp;
    }

    public void setForeTeesMobileApiResp (ForteesMobileApiResponse foreTeesMobileApiResp)
    {
        this.foreTeesMobileApiResp = foreTeesMobileApiResp;
    }


}
