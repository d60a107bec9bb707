/*
 * Mutable holder for one modifier entry: a mandatory flag, an id, a limit, a name, a
 * multiple-choice flag and a list of DishSubMods, each of which can carry its own DishSubSubMods
 * list. Values go in and out only through paired getters and setters, with no checks.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class DishModifiers {

    private boolean modMand;
    private String modId;
    /**
     * The limit is kept as a String, so any numeric comparison needs a parse first.
     */
    private String modLimit;
    /**
     * Null until setSubMods is called; the setter stores the given list reference, so later
     * changes to that list show through here.
     */
    private ArrayList<DishSubMods> subMods;
    private String modName;
    private boolean modMultiple;

    public boolean getModMand ()
    {
        return modMand;
    }

    public void setModMand (boolean modMand)
    {
        this.modMand = modMand;
    }

    public String getModId ()
    {
        return modId;
    }

    public void setModId (String modId)
    {
        this.modId = modId;
    }

    public String getModLimit ()
    {
        return modLimit;
    }

    public void setModLimit (String modLimit)
    {
        this.modLimit = modLimit;
    }

    public ArrayList<DishSubMods> getSubMods ()
    {
        return subMods;
    }

    public void setSubMods (ArrayList<DishSubMods> subMods)
    {
        this.subMods = subMods;
    }

    public String getModName ()
    {
        return modName;
    }

    public void setModName (String modName)
    {
        this.modName = modName;
    }

    public boolean getModMultiple ()
    {
        return modMultiple;
    }

    public void setModMultiple (boolean modMultiple)
    {
        this.modMultiple = modMultiple;
    }

    @Override
    public String toString(){
        return "DishModifiers [modMand = "+modMand+", modId = "+modId+", subMods = "+subMods+", modName = "+modName+", modMultiple = "+modMultiple+"]";
    }
}
