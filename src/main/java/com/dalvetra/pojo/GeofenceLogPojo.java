/*
 * Wraps one GeofenceLogData; getData().getMessage() throws if data is null.
 */
package com.dalvetra.pojo;

public class GeofenceLogPojo {

    private GeofenceLogData data;

    public GeofenceLogData getData() {
        return data;
    }
}
