/*
 * Holds one image path string, which is null when unset.
 */
package com.dalvetra.pojo;

public class ImageDataPojo {

    private String path;

    public String getPath() {
        return path;
    }
}
