/*
 * One day's record: the day text, a holiday flag, and a list of Slot entries, each a
 * timeFrom/timeTo pair of strings.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class TimingPojoData {

    private String day;
    private boolean holiday;
    private ArrayList<Slot> slots;

    public String getDay() {
        return day;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public ArrayList<Slot> getSlots() {
        return slots;
    }

    /**
     * Slot keeps its times as plain text; no ordering or overlap check is made.
     */
    public static class Slot {

        private String timeFrom;
        private String timeTo;

        public String getTimeFrom() {
            return timeFrom;
        }

        public String getTimeTo() {
            return timeTo;
        }
    }
}
