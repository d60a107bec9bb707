/*
 * Holds one club's details: two numeric ids, name, logo, a two-line address with postcode, city
 * and country, a view type, settings and newsletter URLs, guest policy, pending notifications and
 * a time zone. The only constructor takes all fifteen values, so there is no way to create an
 * empty instance and fill it through setters.
 */
package com.dalvetra.pojo;

public class ClubDetailsInDataDetails {

    /**
     * The Integer fields are boxed and can be null; reading them as int without a check throws
     * NullPointerException.
     */
    private Integer club_id;
    private String club_name;
    private String club_logo;
    private String address_line1;
    private String address_line2;
    private String postcode;
    private String city;
    private String country;
    private Integer view_type;
    /**
     * These four fields are capitalized while the rest use snake case. Their setters assign
     * without this because the parameter names differ in case.
     */
    private String SettingsURL;
    private String NewsletterURL;
    private String GuestPolicy;
    /**
     * Stored as a String; callers needing a number must parse it.
     */
    private String PendingNotifications;
    /**
     * An id separate from club_id, with its own getter and setter; neither id is derived from the
     * other here.
     */
    private Integer ft_club_id;
    /**
     * Kept as the string given; nothing here validates it or converts it to a zone.
     */
    private String time_zone;

    public Integer getFt_club_id() {
        return ft_club_id;
    }

    public void setFt_club_id(Integer ft_club_id) {
        this.ft_club_id = ft_club_id;
    }

    public Integer getClub_id() {
        return club_id;
    }

    public String getClub_name() {
        return club_name;
    }

    public String getClub_logo() {
        return club_logo;
    }

    public String getAddress_line1() {
        return address_line1;
    }

    public String getAddress_line2() {
        return address_line2;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public Integer getView_type() {
        return view_type;
    }

    public String getSettingsURL() {
        return SettingsURL;
    }

    public String getNewsletterURL() {
        return NewsletterURL;
    }

    public String getGuestPolicy() {
        return GuestPolicy;
    }

    public String getPendingNotifications() {
        return PendingNotifications;
    }


    public void setClub_id(Integer club_id) {
        this.club_id = club_id;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    public void setClub_logo(String club_logo) {
        this.club_logo = club_logo;
    }

    public void setAddress_line1(String address_line1) {
        this.address_line1 = address_line1;
    }

    public void setAddress_line2(String address_line2) {
        this.address_line2 = address_line2;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }


    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setView_type(Integer view_type) {
        this.view_type = view_type;
    }

    public void setSettingsURL(String settingsURL) {
        SettingsURL = settingsURL;
    }

    public void setNewsletterURL(String newsletterURL) {
        NewsletterURL = newsletterURL;
    }

    public void setGuestPolicy(String guestPolicy) {
        GuestPolicy = guestPolicy;
    }

    public void setPendingNotifications(String pendingNotifications) {
        PendingNotifications = pendingNotifications;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    /**
     * Arguments must be passed in declared order: id, name, logo, both address lines, postcode,
     * city, country, view type, settings URL, newsletter URL, guest policy, pending notifications,
     * ft_club_id, time zone. Several neighbours share a type, so swapping two Strings or the two
     * Integers compiles but stores the wrong values.
     */
    public ClubDetailsInDataDetails(Integer club_id, String club_name, String club_logo, String address_line1, String address_line2,
                                    String postcode, String city, String country, Integer view_type, String settingsUrl, String newsletterUrl,
                                    String guestPolicy, String pendingNotifications, Integer ft_club_id, String time_zone){

        this.club_id = club_id;
        this.club_name = club_name;
        this.club_logo = club_logo;
        this.address_line1 = address_line1;
        this.address_line2 = address_line2;
        this.postcode = postcode;
        this.city = city;
        this.country = country;
        this.view_type = view_type;
        this.SettingsURL = settingsUrl;
        this.NewsletterURL = newsletterUrl;
        this.GuestPolicy = guestPolicy;
        this.PendingNotifications = pendingNotifications;
        this.ft_club_id = ft_club_id;
        this.time_zone = time_zone;
    }

}
