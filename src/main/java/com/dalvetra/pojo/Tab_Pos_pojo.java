/*
 * Holds a tab's position, title and id, all as Strings.
 */
package com.dalvetra.pojo;

import java.io.Serializable;

public class Tab_Pos_pojo implements Serializable {

    /**
     * tab_pos is a String, so ordering by it is lexicographic: "10" sorts before "2" unless the
     * value is first parsed to a number.
     */
    private String tab_pos;
    private String tab_title;
    private String tab_id;

    public String getTab_pos() {
        return tab_pos;
    }

    public void setTab_pos(String tab_pos) {
        this.tab_pos = tab_pos;
    }

    public String getTab_title() {
        return tab_title;
    }

    public void setTab_title(String tab_title) {
        this.tab_title = tab_title;
    }

    public String getTab_id() {
        return tab_id;
    }

    public void setTab_id(String tab_id) {
        this.tab_id = tab_id;
    }
}
