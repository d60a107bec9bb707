/*
 * Notifications answer: a String errFlag and a Data object with errNo, title, msg, an
 * ImHereDetail, and the list of NotDataPending items.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class GetNotificationsResponse {

    private String errFlag;
    private Data data;

    public String getErrFlag() {
        return errFlag;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private int errNo;
        private String title;
        private String msg;
        private ImHereDetail imHereDetail;
        private ArrayList<NotDataPending> notifications;

        public int getErrNo() {
            return errNo;
        }

        public String getTitle() {
            return title;
        }

        public String getMsg() {
            return msg;
        }

        public ImHereDetail getImHereDetail() {
            return imHereDetail;
        }

        /**
         * Returns the stored list itself, not a copy; it is null when absent, so check it before
         * iterating.
         */
        public ArrayList<NotDataPending> getNotifications() {
            return notifications;
        }
    }
}
