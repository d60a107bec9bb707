/*
 * Holds one floating item's link, image, type, id, title and position as Strings, all null until
 * their setters run. It implements Serializable so an instance can go through Java serialization,
 * and every field is a String, which is itself serializable.
 */
package com.dalvetra.pojo;

import java.io.Serializable;

public class Floating_pos_pojo  implements Serializable {

    private String flotingLink;
    private String flotingImage;
    private String flotingType;
    private String flotingId;
    private String flotingTitle;

    public String getFlotingPosition() {
        return flotingPosition;
    }

    public void setFlotingPosition(String flotingPosition) {
        this.flotingPosition = flotingPosition;
    }

    /**
     * Declared after the accessors that use it; Java allows this, and field order in the file has
     * no effect on behaviour.
     */
    private String flotingPosition;
    public String getFlotingLink() {
        return flotingLink;
    }

    public void setFlotingLink(String flotingLink) {
        this.flotingLink = flotingLink;
    }

    public String getFlotingImage() {
        return flotingImage;
    }

    public void setFlotingImage(String flotingImage) {
        this.flotingImage = flotingImage;
    }

    public String getFlotingType() {
        return flotingType;
    }

    public void setFlotingType(String flotingType) {
        this.flotingType = flotingType;
    }

    public String getFlotingId() {
        return flotingId;
    }

    public void setFlotingId(String flotingId) {
        this.flotingId = flotingId;
    }

    public String getFlotingTitle() {
        return flotingTitle;
    }

    public void setFlotingTitle(String flotingTitle) {
        this.flotingTitle = flotingTitle;
    }




}
