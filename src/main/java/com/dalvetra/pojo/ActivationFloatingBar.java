/*
 * Holds a floating bar's menu list and an enabled flag kept as a string, not a boolean. getMenu
 * returns the stored list itself, so changes to it change this object.
 */
package com.dalvetra.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivationFloatingBar implements Serializable {

    private ArrayList<ActivationFloatingMenu> Menu;

    private String FloatingBarEnabled;

    public ArrayList<ActivationFloatingMenu> getMenu ()
    {
        return Menu;
    }

    public void setMenu (ArrayList<ActivationFloatingMenu> Menu)
    {
        this.Menu = Menu;
    }

    public String getFloatingBarEnabled ()
    {
        return FloatingBarEnabled;
    }

    public void setFloatingBarEnabled (String FloatingBarEnabled)
    {
        this.FloatingBarEnabled = FloatingBarEnabled;
    }

}
