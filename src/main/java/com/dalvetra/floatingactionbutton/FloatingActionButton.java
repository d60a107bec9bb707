package com.dalvetra.floatingactionbutton;

import android.content.Context;

/**
 * One shortcut of the floating menu: the button of the com.github.clans:fab library under the
 * name the screens use. The screens build it in code with a ContextThemeWrapper whose style
 * carries the library's fab_* attributes.
 */
public class FloatingActionButton extends com.github.clans.fab.FloatingActionButton {

    public FloatingActionButton(Context context) {
        super(context);
    }
}
