/*
 * Gathers app-setup state in one Serializable object: the last-modified date with a Modified flag,
 * version strings, tab and floating bars, feature flags such as Qrcode, Beacon, Valet and
 * CaddiePay, and member, club, survey, Stripe, theme and more-links details. Each field is
 * private, with a getter and setter that store and return the value unchanged; no value is checked
 * or derived. The flags are Boolean wrappers, so each can be null, true or false.
 * notificationsCount is a primitive that reads 0 until set.
 */
package com.dalvetra.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable covers only this class: writing an instance with Java serialization throws
 * NotSerializableException if a non-null field such as Member or AppTheme holds an object whose
 * class does not implement Serializable.
 */
public class DataIn_LastMOdified_Pojo implements Serializable {

    private ActivationFloatingBar FloatingBar;

    /**
     * ArrayList is itself serializable, but each ActivationTabBar element must be serializable too
     * for the list to be written.
     */
    private ArrayList<ActivationTabBar> TabBar;

    public ArrayList<ActivationTabBar> getTabBar() {
        return TabBar;
    }

    public void setTabBar(ArrayList<ActivationTabBar> tabBar) {
        TabBar = tabBar;
    }

    private String AppSetupLastModifiedDate;
    private String AdvisoryLatestVersion;
          /**
           * Primitive int, so an unset count and a count of zero both read 0.
           */
          private int notificationsCount;
    /**
     * LatestVersion and AdvisoryLatestVersion are separate Strings; nothing here compares them or
     * parses them as versions.
     */
    private String LatestVersion;
    /**
     * Null until set; Boolean.TRUE.equals(getModified()) tests it without unboxing, because
     * unboxing null throws NullPointerException.
     */
    private Boolean Modified;
    private Boolean Preference;
    private Boolean TestUser;
    private Boolean AdvanceMore;
    private Boolean CaddiePay;
    /**
     * Nests a DataInServeyEnable, whose own SurveyAvailable and SurveyEnabled flags are reached
     * through getSurvey().
     */
    private DataInServeyEnable Survey;
    private Boolean Qrcode;
    private ImHereDetail imHereDetail;
    private Boolean Beacon;
    /**
     * Kept as a String exactly as given; nothing here checks its format.
     */
    private String BeaconAccID ;
    private MemberInfo Member ;
    private Boolean Valet ;

    /**
     * Stripe related details
     */
    private Stripe Stripe;

    private Club_data_pojo Club;

    /**
     * Main Branding
     */
    private AppThemeDetail AppTheme;
    /**
     * Advance More
     */
    private MoreLinks MoreLinks;


    /**
     * The return type is written as a fully qualified name, which names the class plainly because
     * the field shares the simple name Stripe.
     */
    public com.dalvetra.pojo.Stripe getStripe() {
        return Stripe;
    }

    public void setStripe(com.dalvetra.pojo.Stripe stripe) {
        Stripe = stripe;
    }

    public Boolean getCaddiePay() {
        return CaddiePay;
    }

    public void setCaddiePay(Boolean caddiePay) {
        CaddiePay = caddiePay;
    }

    public MemberInfo getMember() {
        return Member;
    }

    public void setMember(MemberInfo member) {
        Member = member;
    }

    public String getBeaconAccID() {
        return BeaconAccID;
    }

    public void setBeaconAccID(String beaconAccID) {
        BeaconAccID = beaconAccID;
    }

    public Boolean getBeacon() {
        return Beacon;
    }

    public void setBeacon(Boolean beacon) {
        Beacon = beacon;
    }

    public ImHereDetail getImHereDetail() {
        return imHereDetail;
    }

    public void setImHereDetail(ImHereDetail imHereDetail) {
        this.imHereDetail = imHereDetail;
    }



    public int getNotificationsCount() {
        return notificationsCount;
    }

    public void setNotificationsCount(int notificationsCount) {
        this.notificationsCount = notificationsCount;
    }






    public String getLatestVersion() {
        return LatestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        LatestVersion = latestVersion;
    }

    public String getAdvisoryLatestVersion() {
        return AdvisoryLatestVersion;
    }

    public void setAdvisoryLatestVersion(String advisoryLatestVersion) {
        AdvisoryLatestVersion = advisoryLatestVersion;
    }

    public Boolean getAdvanceMore() {
        return AdvanceMore;
    }

    public void setAdvanceMore(Boolean advanceMore) {
        AdvanceMore = advanceMore;
    }

    public Club_data_pojo getClub() {
        return Club;
    }

    public void setClub(Club_data_pojo club) {
        Club = club;
    }

    public Boolean getValet() {
        return Valet;
    }

    public void setValet(Boolean valet) {
        Valet = valet;
    }

    public Boolean getTestUser() {
        return TestUser;
    }

    public void setTestUser(Boolean testUser) {
        TestUser = testUser;
    }

    public MoreLinks getMoreLinks() {
        return MoreLinks;
    }

    public void setMoreLinks(MoreLinks moreLinks) {
        MoreLinks = moreLinks;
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

    public Boolean getModified() {
        return Modified;
    }

    public void setModified(Boolean modified) {
        Modified = modified;
    }

    public DataInServeyEnable getSurvey() {
        return Survey;
    }

    public void setSurvey(DataInServeyEnable survey) {
        Survey = survey;
    }

    public Boolean getPreference() {
        return Preference;
    }

    public void setPreference(Boolean preference) {
        Preference = preference;
    }

    public Boolean getQrcode() {
        return Qrcode;
    }

    public void setQrcode(Boolean qrcode) {
        Qrcode = qrcode;
    }

    public AppThemeDetail getAppTheme() {
        return AppTheme;
    }

    public void setAppTheme(AppThemeDetail appTheme) {
        AppTheme = appTheme;
    }
}
