/*
 * Holds a list of MoreExtraTab entries, a profile-picture approval flag, club cover and user
 * profile picture values, and Guest, Setting and News strings. Fields use capitalised names, so
 * the setters assign them without this.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class MoreLinks {

    /**
     * Null until setExtraTab runs; code that iterates over it must guard against that.
     */
    private ArrayList<MoreExtraTab> ExtraTab;
    /**
     * A primitive boolean, so it reads false until set.
     */
    private boolean ProfilePicApproved;
    /**
     * The accessors keep the underscore form, e.g. getClub_CoverPic for Club_CoverPic.
     */
    private String Club_CoverPic;
    private String User_ProfilePic;
    private String Guest;
    private String Setting;
    private String News;

    public ArrayList<MoreExtraTab> getExtraTab() {
        return ExtraTab;
    }

    public void setExtraTab(ArrayList<MoreExtraTab> extraTab) {
        ExtraTab = extraTab;
    }

    public boolean isProfilePicApproved() {
        return ProfilePicApproved;
    }

    public void setProfilePicApproved(boolean profilePicApproved) {
        ProfilePicApproved = profilePicApproved;
    }

    public String getClub_CoverPic() {
        return Club_CoverPic;
    }

    public void setClub_CoverPic(String clubCoverPic) {
        Club_CoverPic = clubCoverPic;
    }

    public String getUser_ProfilePic() {
        return User_ProfilePic;
    }

    public void setUser_ProfilePic(String userProfilePic) {
        User_ProfilePic = userProfilePic;
    }

    public String getGuest() {
        return Guest;
    }

    public void setGuest(String guest) {
        Guest = guest;
    }

    public String getSetting() {
        return Setting;
    }

    public void setSetting(String setting) {
        Setting = setting;
    }

    public String getNews() {
        return News;
    }

    public void setNews(String news) {
        News = news;
    }

}
