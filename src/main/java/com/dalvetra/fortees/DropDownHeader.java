package com.dalvetra.fortees;

/*
 * The club switcher opened from the Home header (started for result 1). It is the club list of
 * OnAndOff: a tapped row switches the session, sets RESULT_OK and starts HomeForeteesActivity,
 * so the Home that opened it finishes.
 */
public class DropDownHeader extends OnAndOff {
}
