/*
 * Carries a user id, club details and app-setup values such as the tab bar, floating bar, theme
 * and support settings in one object. Most values sit in private fields behind getter and setter
 * pairs. UserId and ClubDetails are also public, so code can read or replace them directly, and
 * ClubDatTime and dateTime are package-private. The two-argument constructor is the only one, so
 * every instance starts with a user id and club details, and the other fields stay null or false
 * until a setter runs.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class DataDetailsInData {
    /**
     * Public Integer, so code can assign null here directly even though the constructor only takes
     * a primitive int.
     */
    public Integer UserId;
    public ClubDetailsInDataDetails ClubDetails;
    String ClubDatTime;

    private ArrayList<TabBarInHome> TabBar;
    private String AppSetupLastModifiedDate;
    private  ActivationFloatingBar FloatingBar;
    /**
     * Kept as a String rather than a boolean, like BeverageCartSupport; nothing here reads its
     * contents.
     */
    private String IBeaconSupport;
    private  String BeverageCartSupport;
    private boolean AdvanceMore;
    private AppThemeDetail AppTheme;
    /**
     * Boolean wrapper, so it stays null until set, unlike AdvanceMore, which defaults to false;
     * unboxing a null TestUser into a boolean throws NullPointerException.
     */
    private Boolean TestUser;

    public Boolean getTestUser() {
        return TestUser;
    }

    public void setTestUser(Boolean testUser) {
        TestUser = testUser;
    }

    public boolean isAdvanceMore() {
        return AdvanceMore;
    }

    public void setAdvanceMore(boolean advanceMore) {
        AdvanceMore = advanceMore;
    }

    public String getBeverageCartSupport() {
        return BeverageCartSupport;
    }

    public void setBeverageCartSupport(String beverageCartSupport) {
        BeverageCartSupport = beverageCartSupport;
    }

    public String getIBeaconSupport() {
        return IBeaconSupport;
    }

    public void setIBeaconSupport(String IBeaconSupport) {
        this.IBeaconSupport = IBeaconSupport;
    }

    public ActivationFloatingBar getFloatingBar() {
        return FloatingBar;
    }

    public void setFloatingBar(ActivationFloatingBar floatingBar) {
        FloatingBar = floatingBar;
    }

    public String getAppSetupLastModifiedDate() {
        return AppSetupLastModifiedDate;
    }

    public void setAppSetupLastModifiedDate(String appSetupLastModifiedDate) {
        AppSetupLastModifiedDate = appSetupLastModifiedDate;
    }

    public ArrayList<TabBarInHome> getTabBar() {
        return TabBar;
    }

    /**
     * Stores the list reference it is given, so later changes to that list show through getTabBar.
     */
    public void setTabBar(ArrayList<TabBarInHome> tabBar) {
        TabBar = tabBar;
    }

    /**
     * A separate field from ClubDatTime; the two are set and read on their own and are not kept in
     * step.
     */
    String dateTime;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }



    public Integer getUserId() {
        return UserId;
    }

    public ClubDetailsInDataDetails getClubDetails() {
        return ClubDetails;
    }

    public void setUserId(Integer userId) {
        UserId = userId;
    }

    public void setClubDetails(ClubDetailsInDataDetails clubDetails) {
        ClubDetails = clubDetails;
    }

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so callers must supply
     * both values; the int userId is autoboxed into the Integer field.
     */
    public DataDetailsInData(int userId, ClubDetailsInDataDetails clubDetails) {
        UserId = userId;
        ClubDetails = clubDetails;
    }

    public String getClubDatTime() {
        return ClubDatTime;
    }

    public void setClubDatTime(String clubDatTime) {
        ClubDatTime = clubDatTime;
    }

    public AppThemeDetail getAppTheme() {
        return AppTheme;
    }

    public void setAppTheme(AppThemeDetail appTheme) {
        AppTheme = appTheme;
    }
}
