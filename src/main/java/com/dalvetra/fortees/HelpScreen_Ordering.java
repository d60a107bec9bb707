package com.dalvetra.fortees;

import com.dalvetra.utility.SessionManager;

/** The ordering locations screen's help overlay: HelpScreen_Contacts with its own layout and flag. */
public class HelpScreen_Ordering extends HelpScreen_Contacts {

    @Override
    int layout() {
        return R.layout.helpscreen_ordering;
    }

    @Override
    void helpSeen(SessionManager manager) {
        manager.setForteesOrderScreen("0");
    }
}
