/*
 * Keeps the app's persistent session and settings data in one SharedPreferences file named
 * "PREF_NAME". Each value has a typed getter and setter pair, covering login and registration
 * state, club and member identity, ordering and payment options, notification bookkeeping and
 * theme colors. The constructor opens the file and creates a single Editor that every setter
 * reuses; each setter puts one key and commits before returning, so the next getter call on any
 * instance sees the new value. Getters read straight from the preferences and fall back to a fixed
 * default (null, "", false, 0, "0", the device time zone name or a resource color) when the key is
 * absent. The color getters also check the stored string's format and substitute a resource color
 * when it does not match, and clearSessionManager empties the whole file at once.
 */
package com.dalvetra.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dalvetra.fortees.MyApplication;
import com.dalvetra.fortees.R;

import java.util.TimeZone;

public class SessionManager {

    // Shared Preferences
    private SharedPreferences pref;
    // Editor for Shared preferences
    private SharedPreferences.Editor editor;
    // Context
    private Context mContext;
    // Shared pref mode
    static final int PRIVATE_MODE = 0;
    /**
     * Key under which setPreference and isPreference keep their flag; it is not the name of the
     * preferences file, which the constructor fixes as "PREF_NAME".
     */
    private static final String PREFERENCE = "preference";
    //Constants
    private static final String NOTIFICATION_COUNT="0";
    /**
     * Each constant here is only a key inside the one preferences file; two accessors share data
     * only when they use the same constant, so keys with similar meanings such as CLUB_ID and
     * FORTEES_CLUB_ID, or IS_DATA_CLEAR and CLEAR_CACHE, hold separate values.
     */
    private static final String NOTFICATION_ON="notifiactin_on";
    private static final String ONANDOFF="onandoff";
    private static final String ONANDOFF_CLUBNAME="onandoff_clubname";
    private static final String FLOATING_ENABLE="floatingenable";
    private static final String VIEW_TYPE="view_type";
    private static final String FORTEES_SCREEN = "fortees_screen";
    private static final String LAST_MODIFIED = "last_modified";
    private static final String FORTEES_CONTACTS_SCREEN = "contacts_screen";
    private static final String FORTEES_HOME_SCREEN = "home_screen";
    private static final String FORTEES_OFFER_SCREEN = "offer_screen";
    private static final String FORTEES_ORDER_SCREEN = "order_help_screen";
    private static final String FORTEES_ORDER_MENU_SCREEN = "order_menu_help_screen";
    private static final String PROFILE_PIC_APPORVED="profile_pic_approve";
    private static final String ADVANCE_MORE="advance_more";
    /**
     * Key for the flag written by setClearCache and read back by clear().
     */
    private static String CLEAR_CACHE="clear_cache";
    private static final String TEST_USER="TestUser";
    private static final String FORTEES_CLUB_ID = "fortees_club_id";
    private static final String FORTEES_CURRENT_SHOWING ="current_showing";
    private static final String DEVICE_AUTHKEY = "authkey";
    private static final String USER_ID = "user_id";
    private static final String CLUBWEBSITE="clubwebsite";
    private static final String SERVICE_CHARGE="service_charge";
    private static final String GRATUITY="gratuity";
    private static final String BSUPPORT="BeverageSupport";
    private static final String STATUS = "status";
    private static final String SETTINGURL = "settingurl";
    private static final String NEWSLETTERURL = "newsletter";
    private static final String GUESTPOLICY = "guestpolicy";
    private static final String IND_NUMBER ="ind_number";
    private static final String BEACON_LIST="beacon_list";
    private static final String SERVICE_CHARGE_value="service_charge_value";
    private static final String CUSTOMER_FNAME = "c_fn";
    private static final String CLUB_ID = "club_id";
    private static final String MEMBER_ID = "member_id";
    private static final String MEMBER_STATUS = "member_status";
    private static final String MEMBER_NUMBER = "member_number";
    private static final String CLUB_NAME = "club_name";
    private static final String CLUB_LOGO = "club_logo";
    private static final String CLUB_TIME_ZONE = "club_time_zone";
    private static final String PROFILE_PIC = "profile_pic";
    private static final String CLUB_COVER_PIC = "Club_CoverPic";
    private static final String IM_HERE_DETAILS = "im_here_details";
    private static final String CUSTOMER_LNAME = "c_ln";
    private static final String CURRENT_LOCATION="current_location";
    private static final String LOCATION_ID="LOCATION_ID";
    private static final String LOCATION_NAME="LOCATION_NAME";
    private static final String IS_LOCATION_OPEN="is_location_open";
    private static final String IS_REGID="is_regid";
    private static final String LASTNOTIFICATIONTIME="lastnotificationtime";
    private static final String HOMEVIEWPAGERPOSITION="homeviewpagerposition";
    private static final String SURVEYENABLE="survey_enable";
    private static final String CLUB_DATETIME="clubdate_time";
    /**
     * These four keys hold the pre-order and delivery flags; nothing in this class keeps them
     * mutually exclusive, so any combination can be stored.
     */
    private final String PRE_ORDER_PICKUP = "pre_order_pickup";
    private final String PRE_ORDER_DINE = "pre_order_dine";
    private final String DELIVERY_ONCOURSE = "delivery_order_on_course";
    private final String DELIVERY_OFFCOURSE = "delivery_order_off_course";
    private final static String FONT_STYLE = "font_style";
    private static final String FONT_SECONDARY_COLOR = "font_secondary_color";
    private static final String FONT_COLOR = "font_color";
    private static final String BG_COLOR = "bg_color";
    private static final String BG_SECONDARY_COLOR = "bg_secondary_color";
    private static final String BG_THEME = "bg_theme";
    private static final String LAST_VERSION = "lat_vers";
    private static final String ActivationConstant = "activation";
    private static final String LASTNOTIFICATION_TIMESTAMP = "lastnotification_timestamp";
    private static final String REGISTRATION_ID = "reg_id";
    private static final String IS_DATA_CLEAR = "data_clear";
    private static final String CHECKOUT_PHONE = "checkout_phone";
    private static final String CADDIE_SUGGESTED_FEE = "suggested_fee";
    private static final String CADDIE_PAY = "caddie_pay";
    private static final String STRIPE_SEL_CARD_ID ="stripe_card_id";
    private static final String SEND_PAYMENT_TIMESTAMP="send_timestamp";
    private static final String SEND_PAY_TIME_UNIVERSAL="timestamp_payment";
    private static final String STRIPE_PUBLISHABLE_KEY="stripe_key";
    /**
     * Key for the topic string written by setFcmTopics; getFcmTopics reads it back as "" when
     * unset.
     */
    private static String FCM_TOPICS="fcm_topics";

    /**
     * Opens the "PREF_NAME" file in private mode (PRIVATE_MODE equals Context.MODE_PRIVATE, 0) and
     * creates the one Editor all setters share. Because the file name is fixed, every instance
     * reads and writes the same data whichever Context is passed; the lint suppression covers
     * keeping an Editor in a field instead of committing it where it is created.
     */
    @SuppressLint("CommitPrefEdits")
    public SessionManager(Context context) {
        this.mContext = context;
        pref = context.getSharedPreferences
                ("PREF_NAME", PRIVATE_MODE);
        editor = pref.edit();
    }
     /**
      * Clears every key in the file, not only login data: club details, payment fields, theme
      * colors and all flags go back to their getter defaults. An Editor applies clear() before any
      * puts pending in the same commit, and since every setter commits at once none are pending
      * here. Returns the boxed Boolean from commit(), true when the new state reached storage.
      */
     public Object clearSessionManager() {
        editor.clear();
        return editor.commit();
    }

    /**
     * apply() updates the in-memory preferences and schedules an asynchronous disk write; the
     * commit() that follows then writes synchronously and blocks the caller until storage returns.
     * The other setters that pair apply() with commit() behave the same way.
     */
    public void setClearCache(boolean data_clear) {
        editor.putBoolean(CLEAR_CACHE, data_clear)
                .apply();
        editor.commit();
    }

    /**
     * Returns the flag stored by setClearCache, false until it has been set; despite its name it
     * removes nothing.
     */
    public boolean clear() {
        return pref.getBoolean(CLEAR_CACHE, false);
    }

    public void setFcmTopics(String fcm_topics) {
        editor.putString(FCM_TOPICS, fcm_topics);
        editor.apply();
        editor.commit();
    }

    /**
     * Defaults to the empty string rather than null, so the result can be used without a null
     * check.
     */
    public String getFcmTopics() {
        return pref.getString(FCM_TOPICS, "");
    }

    public void setStripePublishable(String stripe_key) {
        editor.putString(STRIPE_PUBLISHABLE_KEY, stripe_key);
        editor.apply();
        editor.commit();
    }

    /**
     * Null until setStripePublishable has stored a key; passing null to the setter removes the
     * entry again, because putString with a null value acts as remove.
     */
    public String getStripePublishableKey() {
        return pref.getString(STRIPE_PUBLISHABLE_KEY,null);
    }


    public void  setCaddiePay(boolean caddie_pay) {
        editor.putBoolean(CADDIE_PAY, caddie_pay);
        editor.apply();
        editor.commit();
    }

    /**
     * Boxes the primitive result, so the returned Boolean is never null; it is false when unset.
     */
    public Boolean isCaddiePay() {
        return pref.getBoolean(CADDIE_PAY,false);
    }



    public void setPreference(boolean preference) {
        editor.putBoolean(PREFERENCE, preference);
        editor.apply();
        editor.commit();
    }

    public Boolean isPreference() {
        return pref.getBoolean(PREFERENCE,false);
    }

    /**
     * Both payment times are kept verbatim as strings; this class neither parses nor compares
     * them, and each reads as null until stored.
     */
    public void setSendPayTimeUniversal(String time) {
        editor.putString(SEND_PAY_TIME_UNIVERSAL, time);
        editor.apply();
        editor.commit();
    }

    public String getSendPayTimeUniversal() {
        return pref.getString(SEND_PAY_TIME_UNIVERSAL,null);
    }

    public void setSendPaymentTimestamp(String timestamp) {
        editor.putString(SEND_PAYMENT_TIMESTAMP, timestamp);
        editor.apply();
        editor.commit();
}

    public String getSendPaymentTimestamp() {
        return pref.getString(SEND_PAYMENT_TIMESTAMP,null);
    }


    /**
     * Selected card id, null when none has been stored.
     */
    public void setStripeSelCardId(String cardId) {
        editor.putString(STRIPE_SEL_CARD_ID, cardId);
        editor.apply();
        editor.commit();
    }

    public String getStripeSelCardId() {
        return pref.getString(STRIPE_SEL_CARD_ID,null);
    }

    /**
     * The suggested fee is stored as text; any number parsing is left to the caller.
     */
    public void setSuggestedFee(String suggested_fee) {
        editor.putString(CADDIE_SUGGESTED_FEE, suggested_fee);
        editor.apply();
        editor.commit();
    }

    public String getSuggestedFee() {
        return pref.getString(CADDIE_SUGGESTED_FEE,null);
    }

    public void setCheckoutPhone(String checkout_phone) {
        editor.putString(CHECKOUT_PHONE, checkout_phone);
        editor.apply();
        editor.commit();
    }

    public String getCheckoutPhone() {
        return pref.getString(CHECKOUT_PHONE,null);
    }

    /**
     * Reads the literal key "IS_LOGIN", which setIsLogin writes; there is no constant for it, so
     * changing one literal without the other would make the login state always read false.
     */
    public boolean isLoggedIn() {
        return pref.getBoolean("IS_LOGIN", false);
    }

    /**
     * Stores its argument as the login flag whatever the parameter is named, committing
     * synchronously without apply().
     */
    public void setIsLogin(boolean isProfileavailable) {
        editor.putBoolean("IS_LOGIN", isProfileavailable);
        editor.commit();
    }
    /**
     * The registration flag under IS_REGID and the id string under REGISTRATION_ID are separate
     * keys; setting one does not update the other.
     */
    public boolean isRegIdSet() { return pref.getBoolean(IS_REGID, false); }
    public void setRegId(boolean b) {
        editor.putBoolean(IS_REGID, b);
        editor.commit();
    }

    /**
     * Reads "data_clear", a different key from the clear-cache flag behind clear(), so the two
     * flags can disagree.
     */
    public boolean isDataClear() {  return pref.getBoolean(IS_DATA_CLEAR,false); }

    public void setIsDataClear(boolean b) {
        editor.putBoolean(IS_DATA_CLEAR, b);
        editor.commit();
    }
    public void setRegistrationId(String s) {
        editor.putString(REGISTRATION_ID, s);
        editor.commit();
    }
    public String getRegistrationId() {
        return pref.getString(REGISTRATION_ID, null);
    }

    //ForteesScreen
    public String getForteesScreen() {
        // Unlike the other screen getters, which return null, this one defaults to the empty
        // string when unset.
        return pref.getString(FORTEES_SCREEN, "");
    }
    public void setForteesScreen(String forteesScreen) {
        editor.putString(FORTEES_SCREEN, forteesScreen);
        editor.commit();
    }
    public String getForteesContactScreen() {
        return pref.getString(FORTEES_CONTACTS_SCREEN, null);
    }
    public void setForteesContactScreen(String forteesContactsScreen) {
        editor.putString(FORTEES_CONTACTS_SCREEN, forteesContactsScreen);
        editor.commit();
    }
    /**
     * Null until the first setLastVersion call, so the never-stored case can be told apart from
     * any stored version string.
     */
    public String getLastVersion() {
        return pref.getString(LAST_VERSION, null);
    }
    public void setLastVersion(String lastVersion) {
        editor.putString(LAST_VERSION, lastVersion);
        editor.commit();
    }
    public String getForteesHomeScreen() {
        return pref.getString(FORTEES_HOME_SCREEN, null);
    }
    public void setForteesHomeScreen(String forteesHomeScreen) {
        editor.putString(FORTEES_HOME_SCREEN, forteesHomeScreen);
        editor.commit();
    }
    public String getForteesOfferScreen() {
        return pref.getString(FORTEES_OFFER_SCREEN, null);
    }
    public void setForteesOfferScreen(String forteesOfferScreen) {
        editor.putString(FORTEES_OFFER_SCREEN, forteesOfferScreen);
        editor.commit();
    }
    public String getForteesOrderScreen() {
        return pref.getString(FORTEES_ORDER_SCREEN, null);
    }
    public void setForteesOrderScreen(String forteesOrderScreen) {
        editor.putString(FORTEES_ORDER_SCREEN, forteesOrderScreen);
        editor.commit();
    }
    public String getForteesOrderMenuScreen() {
        return pref.getString(FORTEES_ORDER_MENU_SCREEN, null);
    }
    public void setForteesOrderMenuScreen(String forteesOrderMenuScreen) {
        editor.putString(FORTEES_ORDER_MENU_SCREEN, forteesOrderMenuScreen);
        editor.commit();
    }
    public String getActivationConstant() {
        return pref.getString(ActivationConstant, null);
    }
    public void setActivationConstant(String activationConstant) {
        editor.putString(ActivationConstant, activationConstant);
        editor.commit();
    }

    //ForteesClubId
    public String getForteesClubId() {
        // This key is separate from the plain CLUB_ID one read by getClubId; setting one leaves
        // the other as it was.
        return pref.getString(FORTEES_CLUB_ID, null);
    }

    public void setForteesClubId(String forteesClubId) {
        editor.putString(FORTEES_CLUB_ID, forteesClubId);
        editor.commit();
    }
    /**
     * Member status is stored as an int under MEMBER_STATUS and reads as 0 until set; the setter's
     * parameter, although named forteesClubId, is this status.
     */
    public int getForteesClubMemberStatus() {
        return pref.getInt(MEMBER_STATUS, 0);
    }

    public void setForteesClubMemberStatus(int forteesClubId) {
        editor.putInt(MEMBER_STATUS, forteesClubId);
        editor.commit();
    }

    public String getUserId ()
    {
        return pref.getString(USER_ID,null);
    }

    public void setUserId (String data)
    {
        editor.putString(USER_ID,data);
        editor.commit();
    }

    public String getClubWebSite ()
    {
        return pref.getString(CLUBWEBSITE,null);
    }

    public void setClubWebSite (String data)
    {
        editor.putString(CLUBWEBSITE,data);
        editor.commit();
    }

    //For Servey Enable
    public boolean getServeyEnable() { return pref.getBoolean(SURVEYENABLE, false); }
    /**
     * Survey flag; getServeyEnable returns false until this has stored a value.
     */
    public void setServeyEnable(boolean data) {
        editor.putBoolean(SURVEYENABLE, data);
        editor.commit();
    }

    //For Beverage Support
    public String getBeverageSupport() {
        return pref.getString(BSUPPORT, null);
    }
    public void setBeverageSupport(String bsupport) {
        editor.putString(BSUPPORT, bsupport);
        editor.commit();
    }

    //For Notification ON
    public String getNotificationOn() {
        // The notification switch is stored as a string, not a boolean, so callers get back
        // exactly the text they stored, or null.
        return pref.getString(NOTFICATION_ON, null);
    }
    public void setNotificationOn(String notficationOn) {
        editor.putString(NOTFICATION_ON, notficationOn);
        editor.commit();
    }
    public String getMemberId ()
    {
        return pref.getString(MEMBER_ID,null);
    }

    public void setMemberId (String data)
    {
        editor.putString(MEMBER_ID,data);
        editor.commit();
    }

    //ClubId
    public String getClubId ()
    {
        // Reads "club_id", not the FORTEES_CLUB_ID key used by getForteesClubId.
        return pref.getString(CLUB_ID,null);
    }

    public void setClubId (String data)
    {
        editor.putString(CLUB_ID,data);
        editor.commit();
    }


    //ImHere Details
    public String getImHereDetails ()
    {
        // Details string stored as given; null until set.
        return pref.getString(IM_HERE_DETAILS,null);
    }

    public void setImHereDetails (String data)
    {
        editor.putString(IM_HERE_DETAILS,data);
        editor.commit();
    }
    //For Common ClubName
    public String getClubName() { return pref.getString(CLUB_NAME, null); }
    public void setClubName(String name) {
        editor.putString(CLUB_NAME, name);
        editor.commit();
    }
    //For Common ClubLogo
    public String getClubLogo() {
        return pref.getString(CLUB_LOGO, null);
    }
    public void setClubLogo(String logo) {
        editor.putString(CLUB_LOGO, logo);
        editor.commit();
    }
    //For Common ClubTimeZone
    public String getClubTimeZone() { return pref.getString(CLUB_TIME_ZONE, TimeZone.getDefault().getDisplayName()); }
    /**
     * With no stored zone, getClubTimeZone returns TimeZone.getDefault().getDisplayName(): the
     * device zone's long human-readable name in the default locale, computed on each call, rather
     * than a zone ID such as "Europe/Paris". Passing null here removes the key and brings that
     * fallback back.
     */
    public void setClubTimeZone(String club_time_zone) {
        editor.putString(CLUB_TIME_ZONE, club_time_zone);
        editor.commit();
    }
    //For Common ProfilePic
    public String getProfilePic() {
        return pref.getString(PROFILE_PIC, null);
    }
    public void setProfilePic(String profilePic) {
        editor.putString(PROFILE_PIC, profilePic);
        editor.commit();
    }

    //View_Type
    public String getViewType() { return pref.getString(VIEW_TYPE, null); }
    public void setViewType(String view_type) {
        editor.putString(VIEW_TYPE, view_type);
        editor.commit();
    }
    //OnAndOff
    public String getOnAndOff() { return pref.getString(ONANDOFF, null); }
    public void setOnAndOff(String on_and_off) {
        editor.putString(ONANDOFF, on_and_off);
        editor.commit();
    }
    //OnAndOff_Clubname
    public String getOnAndOff_Clubname() { return pref.getString(ONANDOFF_CLUBNAME, null); }
    public void setOnAndOff_Clubname(String on_and_off_clubname) {
        editor.putString(ONANDOFF_CLUBNAME, on_and_off_clubname);
        editor.commit();
    }

    //Floating
    public String getFloatingEnable() {  return pref.getString(FLOATING_ENABLE, null);   }
    /**
     * The floating setting is kept as a string, null until set.
     */
    public void setFloatingEnable(String floating_enable) {
        editor.putString(FLOATING_ENABLE, floating_enable);
        editor.commit();
    }
    //BackGroundColor
    public String getBGColor() {
        // The fallback is built from the theme resource's ARGB int, which Integer.toHexString
        // writes without leading zeros, with "#" prepended: an opaque 0xFF336699 becomes
        // "#ff336699", nine characters. It needs MyApplication.getInstance() to be available and
        // is computed even when a value is stored.
        String defaultStyle = "#"+Integer.toHexString(ContextCompat.getColor(MyApplication.getInstance().getApplicationContext(), R.color.defaultThemeColor));
        String style=pref.getString(BG_COLOR, defaultStyle);
        // Only a non-empty string of exactly seven characters starting with "#" is returned as
        // stored: "#12ab34" passes, while "12ab34" (no "#"), "#ff12ab34" (nine characters) or ""
        // fall back to defaultStyle, which is returned without this check.
        if(!TextUtils.isEmpty(style) && style.startsWith("#") && style.length()==7) {
            return style;
        }else
            return defaultStyle;
    }
    public void setBGColor(String bgColor) {
        editor.putString(BG_COLOR, bgColor);
        editor.commit();
    }
    //BackGroundSecondaryColor
    public String getBGSecondaryColor() {
        // Same fallback construction and check as getBGColor, but the default comes from the
        // tabcolor resource.
        String defaultStyle = "#" + Integer.toHexString(ContextCompat.getColor(MyApplication.getInstance().getApplicationContext(), R.color.tabcolor));
        String style=pref.getString(BG_SECONDARY_COLOR, defaultStyle);
        if(!TextUtils.isEmpty(style) && style.startsWith("#") && style.length()==7) {
            return style;
        }else
            return defaultStyle;
    }
    public void setBGSecondaryColor(String bgSecondaryColor) {
        editor.putString(BG_SECONDARY_COLOR, bgSecondaryColor);
        editor.commit();
    }
    //BackGroundTheme
    public String getBGTheme() {
        // Unlike the color getters, no format check is made: any stored string is returned as is,
        // and the resource default only when the key is absent.
        String defaultStyle = "#" + Integer.toHexString(ContextCompat.getColor(MyApplication.getInstance().getApplicationContext(), R.color.defaultThemeColor));
        return pref.getString(BG_THEME, defaultStyle);
    }
    public void setBGTheme(String bgTheme) {
        editor.putString(BG_THEME, bgTheme);
        editor.commit();
    }
    //FontColor
    public String getFontColor() {
        // The default color is taken from the com.appscrip.stripe library's R class, not the
        // app's; the seven-character check below works as in getBGColor.
        String defaultStyle = "#"+Integer.toHexString(ContextCompat.getColor(MyApplication.getInstance().getApplicationContext(), com.appscrip.stripe.R.color.white));
        String style= pref.getString(FONT_COLOR, defaultStyle);
        if(!TextUtils.isEmpty(style) && style.startsWith("#") && style.length()==7) {
            return style;
        }else
            return defaultStyle;
    }
    public void setFontColor(String fontColor) {
        editor.putString(FONT_COLOR, fontColor);
        editor.commit();
    }
    //FontSecondaryColor
    public String getFontSecondaryColor() {
        // Same default resource and check as getFontColor, so both font colors fall back to one
        // value.
        String defaultStyle = "#"+Integer.toHexString(ContextCompat.getColor(MyApplication.getInstance().getApplicationContext(), com.appscrip.stripe.R.color.white));
        String style= pref.getString(FONT_SECONDARY_COLOR, defaultStyle);
        if(!TextUtils.isEmpty(style) && style.startsWith("#") && style.length()==7) {
            return style;
        }else
            return defaultStyle;
    }
    public void setFontSecondaryColor(String fontSecondaryColor) {
        editor.putString(FONT_SECONDARY_COLOR, fontSecondaryColor);
        editor.commit();
    }
    //FontStyle
    public String getFontStyle() {
        // No default style: null until setFontStyle stores one.
        return pref.getString(FONT_STYLE, null);
    }
    public void setFontStyle(String fontStyle) {
        editor.putString(FONT_STYLE, fontStyle);
        editor.commit();
    }
    public String getStatus ()
    {
        return pref.getString(STATUS,null);
    }

    public void setStatus (String data)
    {
        editor.putString(STATUS,data);
        editor.commit();
    }

    public String getSettingurl ()
    {
        return pref.getString(SETTINGURL,null);
    }

    public void setSettingurl (String data)
    {
        editor.putString(SETTINGURL,data);
        editor.commit();
    }

    public String getNewsLetterurl ()
    {
        return pref.getString(NEWSLETTERURL,null);
    }

    public void setNewsLetterurl (String data)
    {
        editor.putString(NEWSLETTERURL,data);
        editor.commit();
    }

    /*GuestPolicy*/
    public String getGuestPolicy ()
    {
        return pref.getString(GUESTPOLICY,null);
    }

    public void setGuestPolicy (String data)
    {
        editor.putString(GUESTPOLICY,data);
        editor.commit();
    }


    /*CustomerFirstName*/
    public String getCustomerFirstname ()
    {
        return pref.getString(CUSTOMER_FNAME,null);
    }

    public void setCustomerFirstname (String data)
    {
        editor.putString(CUSTOMER_FNAME,data);
        editor.commit();
    }
    /*CustomerLastName*/
    public String getCustomerLastname ()
    {
        return pref.getString(CUSTOMER_LNAME,null);
    }

    public void setCustomerLastname (String data)
    {
        editor.putString(CUSTOMER_LNAME,data);
        editor.commit();
    }
    /*Device_ACCESSKEY*/
    public String getDeviceAuthKey ()
    {
        // The device auth key is a plain string, null until set.
        return pref.getString(DEVICE_AUTHKEY,null);
    }

    public void setDeviceAuthKey (String data)
    {
        editor.putString(DEVICE_AUTHKEY,data);
        editor.commit();
    }

    /*Current_Showing*/
    public String getClubShowing ()
    {
        return pref.getString(FORTEES_CURRENT_SHOWING,null);
    }

    public void setClubShowing (String data)
    {
        editor.putString(FORTEES_CURRENT_SHOWING,data);
        editor.commit();
    }

    /*LastNotiticationTime*/
    public String getLastNotificationDateTime ()
    {
        // The notification date-time here and the notification timestamp below are two independent
        // string keys; updating one does not change the other.
        return pref.getString(LASTNOTIFICATIONTIME,null);
    }

    public void setLastNotificationDateTime (String data)
    {
        editor.putString(LASTNOTIFICATIONTIME,data);
        editor.commit();
    }

    /*Last Notification Time Stamp*/
    public String getLastnotificationTimestamp(){
        return pref.getString(LASTNOTIFICATION_TIMESTAMP,null);
    }

    public void setLastnotificationTimestamp(String data){
        editor.putString(LASTNOTIFICATION_TIMESTAMP,data);
        editor.commit();
    }

    /*HomePagePosition*/
    public int getHomePagePosition ()
    {
        // Pager position defaults to 0, the first page, until a position is stored.
        return pref.getInt(HOMEVIEWPAGERPOSITION,0);
    }

    public void setHomePagePosition (int data)
    {
        editor.putInt(HOMEVIEWPAGERPOSITION,data);
        editor.commit();
    }


    /**
     * NOTIFICATION_COUNT is the name of the preference key, not a default count; the count is
     * stored as a string and reads as null until set.
     */
    public String getNotificationCount ()
    {
        return pref.getString(NOTIFICATION_COUNT,null);
    }

    public void setNotificationCount (String data)
    {
        editor.putString(NOTIFICATION_COUNT,data);
        editor.commit();
    }
    public boolean getPreOrderPickup() { return pref.getBoolean(PRE_ORDER_PICKUP, false); }
    /**
     * Each of the four ordering flags defaults to false and is set on its own.
     */
    public void setPreOrderPickup(boolean pickup) {
        editor.putBoolean(PRE_ORDER_PICKUP, pickup);
        editor.commit();
    }
    public boolean getPreOrderDine() { return pref.getBoolean(PRE_ORDER_DINE, false); }
    public void setPreOrderDine(boolean dine) {
        editor.putBoolean(PRE_ORDER_DINE, dine);
        editor.commit();
    }
    public boolean getDeliveryOnCourse() { return pref.getBoolean(DELIVERY_ONCOURSE, false); }
    public void setDeliveryOnCourse(boolean onCourse) {
        editor.putBoolean(DELIVERY_ONCOURSE, onCourse);
        editor.commit();
    }
    public boolean getDeliveryOffCourse() { return pref.getBoolean(DELIVERY_OFFCOURSE, false); }
    public void setDeliveryOffCourse(boolean offcourse) {
        editor.putBoolean(DELIVERY_OFFCOURSE, offcourse);
        editor.commit();
    }

    //LocationID
    public String getLocationId() { return pref.getString(LOCATION_ID, null); }

    public void setLocationId(String locationId) {
        editor.putString(LOCATION_ID, locationId);
        editor.commit();
    }

    public String getLocationName() { return pref.getString(LOCATION_NAME, null); }

    public void setLocationName(String name) {
        editor.putString(LOCATION_NAME, name);
        editor.commit();
    }

    public void setIsLocationOpen(boolean isLocationOpen) {
        editor.putBoolean(IS_LOCATION_OPEN, isLocationOpen);
        editor.commit();
    }

    /**
     * False until setIsLocationOpen has stored a value.
     */
    public boolean isLocationOpen() {
        return pref.getBoolean(IS_LOCATION_OPEN, false);
    }

    //CurrentLocation
    public void setCurrentLocation(String location) {
        editor.putString(CURRENT_LOCATION, location);
        editor.commit();
    }

    public String getCurrentLocation() {
        return pref.getString(CURRENT_LOCATION, null);
    }

    //Member_Number
    public String getMemberNumber() { return pref.getString(MEMBER_NUMBER, ""); }

    /**
     * Member number and the IND number below default to the empty string, not null, when unset.
     */
    public void setMemberNumber(String member_number) {
        editor.putString(MEMBER_NUMBER, member_number);
        editor.commit();
    }

    public String getIndNumber() {
        return pref.getString(IND_NUMBER, "");
    }

    public void setIndNumber(String ind_num) {
        editor.putString(IND_NUMBER, ind_num);
        editor.commit();
    }


    //ClubCoverPic
    public String getClubCoverPic() {
        return pref.getString(CLUB_COVER_PIC, null);
    }

    /**
     * Stores the cover picture value; the parameter name view_type has nothing to do with the
     * VIEW_TYPE key.
     */
    public void setClubCoverPic(String view_type) {
        editor.putString(CLUB_COVER_PIC, view_type);
        editor.commit();
    }

    public boolean isProfilePicApproved() { return pref.getBoolean(PROFILE_PIC_APPORVED, false); }

    /**
     * Writes only the approval flag, whatever the parameter is named; the gratuity flag has its
     * own setter below.
     */
    public void setProfilePicApproved(boolean gratuity) {
        editor.putBoolean(PROFILE_PIC_APPORVED, gratuity);
        editor.commit();
    }

    //For Gratuity
    public boolean getGratuity() {
        return pref.getBoolean(GRATUITY, false);
    }
    public void setGratuity(boolean gratuity) {
        editor.putBoolean(GRATUITY, gratuity);
        editor.commit();
    }
    /**
     * Test-user flag, false until set.
     */
    public void setTestUser(boolean testUser) {
        editor.putBoolean(TEST_USER, testUser);
        editor.commit();
    }
    //testuser
    public boolean getTestUser() {
        return pref.getBoolean(TEST_USER, false);
    }
    public void setAdvanceMore(boolean advanceMore) {
        editor.putBoolean(ADVANCE_MORE, advanceMore);
        editor.commit();
    }
    //AdvanceMore
    public boolean getAdvanceMore() {
        return pref.getBoolean(ADVANCE_MORE, false);
    }

    //For Servicecharge Value
    public void setServiceChargeValue(String serviceChargeValue) {
        // The service charge value (a string) and the service charge flag (a boolean) use separate
        // keys; the value reads as null until set, the flag as false.
        editor.putString(SERVICE_CHARGE_value, serviceChargeValue);
        editor.commit();
    }
    public String getServiceChargeValue() {
        return pref.getString(SERVICE_CHARGE_value, null);
    }
    //For Servicecharge
    public boolean getServiceCharge() {
        return pref.getBoolean(SERVICE_CHARGE, false);
    }
    public void setServiceCharge(boolean serviceCharge) {
        editor.putBoolean(SERVICE_CHARGE, serviceCharge);
        editor.commit();
    }
    /**
     * The beacon list is kept as one string; any encoding of its entries is left to the caller.
     */
    public void setBeaconList(String data) {
        editor.putString(BEACON_LIST, data);
        editor.commit();
    }
    //For Beacon List
    public String getBeaconList() {
        return pref.getString(BEACON_LIST, null);
    }

    public void setLastModifiedDate(String date) {
        editor.putString(LAST_MODIFIED, date);
        editor.commit();
    }
    //For Last Modified Date
    public String getLastModifiedDate() {
        // Defaults to "0" rather than null when no date has been stored.
        return pref.getString(LAST_MODIFIED, "0");
    }

}
