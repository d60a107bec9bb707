package com.dalvetra.fortees;

import com.dalvetra.utility.SessionManager;

/** The ordering menu screen's help overlay: HelpScreen_Contacts with its own layout and flag. */
public class HelpScreen_OrderingMenu extends HelpScreen_Contacts {

    @Override
    int layout() {
        return R.layout.helpscreen_ordering_menu;
    }

    @Override
    void helpSeen(SessionManager manager) {
        manager.setForteesOrderMenuScreen("0");
    }
}
