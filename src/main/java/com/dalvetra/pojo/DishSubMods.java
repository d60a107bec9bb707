/*
 * Mutable holder for one sub-modifier: a name, ids linking it to its parent modifier, a limit, a
 * price, two flags and a nested DishSubSubMods list. It also has two selection fields, selected
 * and selectedCount, which start at false and 0, so a fresh object reads as not chosen.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class DishSubMods {

    private String subModName;
    private String modId;
    private String subModId;

   /**
    * Starts at 0 by Java's default for int; nothing here ties it to the selected flag or to
    * subModLimit, so callers must keep those consistent themselves.
    */
   private int selectedCount;

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * Limit and price are Strings; a price such as "2.50" must be parsed before it can be summed.
     */
    private String subModLimit;
    private String subModPrice;
    /**
     * Null until setSubSubMods is called; the setter keeps the caller's list reference.
     */
    private ArrayList<DishSubSubMods> subSubMods;
    /**
     * Explicitly false, the same as the default, so new objects start unselected.
     */
    private boolean selected = false;
    private boolean subModMultiple;
    private boolean subModMand;

    public String getSubModName() {
        return subModName;
    }

    public void setSubModName(String subModName) {
        this.subModName = subModName;
    }

    public String getModId() {
        return modId;
    }

    public void setModId(String modId) {
        this.modId = modId;
    }

    public String getSubModId() {
        return subModId;
    }

    public void setSubModId(String subModId) {
        this.subModId = subModId;
    }

    public String getSubModLimit() {
        return subModLimit;
    }

    public void setSubModLimit(String subModLimit) {
        this.subModLimit = subModLimit;
    }

    public String getSubModPrice() {
        return subModPrice;
    }

    public void setSubModPrice(String subModPrice) {
        this.subModPrice = subModPrice;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<DishSubSubMods> getSubSubMods() {
        return subSubMods;
    }

    public void setSubSubMods(ArrayList<DishSubSubMods> subSubMods) {
        this.subSubMods = subSubMods;
    }

    public boolean isSubModMultiple() {
        return subModMultiple;
    }

    public void setSubModMultiple(boolean subModMultiple) {
        this.subModMultiple = subModMultiple;
    }

    public boolean isSubModMand() {
        return subModMand;
    }

    public void setSubModMand(boolean subModMand) {
        this.subModMand = subModMand;
    }

    @Override
    public String toString() {
        return "DishSubMods{" +
                "subModName='" + subModName + '\'' +
                ", modId='" + modId + '\'' +
                ", subModId='" + subModId + '\'' +
                ", subModPrice='" + subModPrice + '\'' +
                ", subModMultiple=" + subModMultiple + '\'' +
                ", subModMand='" + subModMand + '\'' +
                ", selected=" + selected +
                '}';
    }
}
