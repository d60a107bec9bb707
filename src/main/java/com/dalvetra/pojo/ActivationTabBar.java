/*
 * Describes one tab-bar entry by its feature id, title, image and position, all held as strings.
 */
package com.dalvetra.pojo;

import java.io.Serializable;

public class ActivationTabBar implements Serializable
{

    private String FeatureId;

    /**
     * Starts non-null, so getImage returns a string without a null check unless setImage is given
     * null; the other three fields start null.
     */
    private String Image="";

    private String Position;

    private String FeatureTitle;

    public String getFeatureId ()
    {
        return FeatureId;
    }

    public void setFeatureId (String FeatureId)
    {
        this.FeatureId = FeatureId;
    }

    public String getImage ()
    {
        return Image;
    }

    public void setImage (String Image)
    {
        this.Image = Image;
    }

    public String getPosition ()
    {
        return Position;
    }

    public void setPosition (String Position)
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
