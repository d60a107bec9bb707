/*
 * Describes one floating-menu entry as six strings, including Position, which callers must parse
 * themselves if they need a number. Each getter returns null until its setter runs or a value is
 * filled in.
 */
package com.dalvetra.pojo;

import java.io.Serializable;

public class ActivationFloatingMenu implements Serializable
{

    /**
     * Capitalized names are kept as they stand because a reflection-based mapper such as Gson
     * matches JSON keys to field names exactly; renaming a field drops its value.
     */
    private String FeatureId;
    private String Link;
    private String Type;
    private String Image;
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

    public String getLink ()
    {
        return Link;
    }

    public void setLink (String Link)
    {
        this.Link = Link;
    }

    public String getType ()
    {
        return Type;
    }

    public void setType (String Type)
    {
        this.Type = Type;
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
