/*
 * Pairs a String errFlag with an ImageDataPojo that carries the path.
 */
package com.dalvetra.pojo;

public class ImageUploadPojo {

    private String errFlag;
    private ImageDataPojo data;

    public String getErrFlag() {
        return errFlag;
    }

    public ImageDataPojo getData() {
        return data;
    }
}
