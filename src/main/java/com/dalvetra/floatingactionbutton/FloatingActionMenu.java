package com.dalvetra.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The floating shortcut menu: the menu of the com.github.clans:fab library (its attributes are
 * the library's menu_* attributes) under the name the layouts and screens use.
 */
public class FloatingActionMenu extends com.github.clans.fab.FloatingActionMenu {

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
