/*
 * Read-only notification entry whose fields are all Strings: notificationId, title, date,
 * notificationType and notificationTypeId, locationId, url and urlType, timestamp, and clubId.
 */
package com.dalvetra.pojo;

public class NotDataPending {

    private String notificationId;
    private String title;
    private String date;
    private String notificationType;
    private String notificationTypeId;
    private String locationId;
    private String url;
    private String urlType;
    /**
     * timestamp and date are separate text fields; neither is parsed here or checked against the
     * other.
     */
    private String timestamp;
    private String clubId;

    public String getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getNotificationTypeId() {
        return notificationTypeId;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlType() {
        return urlType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getClubId() {
        return clubId;
    }
}
