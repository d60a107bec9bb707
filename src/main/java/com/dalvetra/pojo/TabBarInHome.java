/*
 * Holds one tab entry: a feature id, a title and a position.
 */
package com.dalvetra.pojo;

import java.io.Serializable;

public class TabBarInHome implements Serializable {

    /**
     * FeatureId and Position are boxed Integers, so either may be null. Sorting or comparing
     * positions after unboxing a missing value throws NullPointerException.
     */
    private Integer FeatureId;
    private String FeatureTitle;
    private Integer Position;

    public Integer getFeatureId ()
    {
        return FeatureId;
    }

    public void setFeatureId (Integer FeatureId)
    {
        this.FeatureId = FeatureId;
    }

    public Integer getPosition ()
    {
        return Position;
    }

    public void setPosition (Integer Position)
    {
        this.Position = Position;
    }

    public String getFeatureTitle ()
    {
        return FeatureTitle;
    }

    public void setFeatureTitle (String FeatureTitle)
    {
        this.FeatureTitle = FeatureTitle;
    }
}
