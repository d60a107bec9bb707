/*
 * Wraps a single ForeTeesMobileApiResp, null until set, in a class marked Serializable for Java
 * serialization.
 */
package com.dalvetra.pojo;

import java.io.Serializable;

public class GetConfig implements Serializable {

    private ForeTeesMobileApiResp foreTeesMobileApiResp;

    public ForeTeesMobileApiResp getForeTeesMobileApiResp() {
        return foreTeesMobileApiResp;
    }

    public void setForeTeesMobileApiResp(ForeTeesMobileApiResp foreTeesMobileApiResp) {
        this.foreTeesMobileApiResp = foreTeesMobileApiResp;
    }

}
