/*
 * Holds a single message string, which is null when unset.
 */
package com.dalvetra.pojo;

public class GeofenceLogData {

    private String message;

    public String getMessage() {
        return message;
    }
}
