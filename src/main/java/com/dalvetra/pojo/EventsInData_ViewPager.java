/*
 * Mutable holder for one event record: an integer id, text fields for title, date and time,
 * location, description and club, four image paths by screen density, a link with its type, a file
 * value and a hide_date_time value. Fields have package access, so other classes in
 * com.dalvetra.pojo can read or write them directly without the accessors.
 */
package com.dalvetra.pojo;

public class EventsInData_ViewPager {

    /**
     * A boxed Integer, so an unset id is null rather than 0, and unboxing it to int in that state
     * throws NullPointerException.
     */
    Integer eventId;
    /**
     * One image value per density bucket (MDPI, HDPI, XHDPI, XXHDPI); nothing here chooses between
     * them.
     */
    String eventTitle, eventDateTime, eventLocation, eventDescription, clubId, imgMDPI, imgHDPI, imgXHDPI, imgXXHDPI, EventUrl;
    /**
     * hide_date_time is a String, not a boolean, so a flag test on it compares text.
     */
    String urlType, EventFile, hide_date_time;

    public String getEventFile() {
        return EventFile;
    }

    public void setEventFile(String eventFile) {
        // Assigns the capitalised field directly; the parameter differs only in case, so no this.
        // is needed. setEventUrl works the same way.
        EventFile = eventFile;
    }

    public String getUrlType() {

        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getHide_date_time() {
        return hide_date_time;
    }

    public void setHide_date_time(String hide_date_time) {
        this.hide_date_time = hide_date_time;
    }

    public Integer getEventId() {
        return eventId;
    }

    public String getEventUrl() {
        return EventUrl;
    }

    public void setEventUrl(String eventUrl) {
        EventUrl = eventUrl;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public String getEventDateTime() {
        return eventDateTime;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public String getClubId() {
        return clubId;
    }

    public String getImgMDPI() {
        return imgMDPI;
    }

    public String getImgHDPI() {
        return imgHDPI;
    }

    public String getImgXHDPI() {
        return imgXHDPI;
    }

    public String getImgXXHDPI() {
        return imgXXHDPI;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public void setEventDateTime(String eventDateTime) {
        this.eventDateTime = eventDateTime;
    }

    public void setEventLocation(String eventLocation) {
        this.eventLocation = eventLocation;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public void setImgMDPI(String imgMDPI) {
        this.imgMDPI = imgMDPI;
    }

    public void setImgHDPI(String imgHDPI) {
        this.imgHDPI = imgHDPI;
    }

    public void setImgXHDPI(String imgXHDPI) {
        this.imgXHDPI = imgXHDPI;
    }

    public void setImgXXHDPI(String imgXXHDPI) {
        this.imgXXHDPI = imgXXHDPI;
    }
}
