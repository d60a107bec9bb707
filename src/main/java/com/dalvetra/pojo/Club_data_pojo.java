/*
 * Serializable, read-only holder for a club's logo, name and time zone strings; any unset field
 * reads back as null.
 */
package com.dalvetra.pojo;

import java.io.Serializable;

public class Club_data_pojo implements Serializable {

    private String logo;
    private String name;
    private String time_zone;

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getTime_zone() {
        return time_zone;
    }
}
