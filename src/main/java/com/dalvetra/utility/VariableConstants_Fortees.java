/*
 * Holds app-wide configuration: endpoint addresses and typeface names as compile-time constants,
 * device details read once at class load, and mutable static fields that other code uses as shared
 * state. The mutable fields are plain statics with no synchronization or persistence. Every reader
 * sees the value written last in the same process, and all of them return to their initial values
 * when the process restarts. Callers read and assign the fields directly, since nothing here runs
 * logic.
 */
package com.dalvetra.utility;

import android.os.Build;

import java.util.Date;

public class VariableConstants_Fortees {
    public final static String FONT_TREBUCHET_MS="Trebuchet MS";
    public final static String PARENT_FOLDER="Clubcentral";
    public final static String FONT_TAHOMA="Tahoma";
    public final static String FONT_LUCIDA="Lucida";
    public final static String FONT_HELVETICA="Helvetica";
    public final static String FONT_NUNITO="Nunito";
    public final static String FONT_GEORGIA="Georgia";
    public final static String FONT_TIMES_NEW_ROMAN="Times New Roman";
    public final static String FONT_VERDANA="Verdana";
    /**
     * Read from the platform once, when this class is first initialized, and kept for the life of
     * the process; unlike the literals around it, this is not a compile-time constant, so it is
     * not inlined into callers.
     */
    public final static String DEVICE_MODEL=Build.MODEL;
    public final static String DEVICE_OS_VERSION=Build.VERSION.RELEASE;
    /**
     * Common root of most endpoints; the constants below repeat this prefix in full rather than
     * building on it, so moving to another host means editing each of them too.
     */
    public final static String FORTEES_HOST_NODJS_URL="https://api.example:9010/service/api/v2/";

    public final static String NEW_LOGIN = "https://api.example:9010/service/api/v2/Login";
    public final static String NEW_REMOVE_CLUB = "https://api.example:9010/service/api/v2/RemoveClub";
    public final static String CLEAR_DATA = "https://api.example:9010/service/api/v2/CleanDeviceInfo";
    public final static String FORTEES_LOGIN="https://app.example/v5/servlet/Mobile_webapi";
    public final static String TEST_APPSETTING = "https://api.example:9010/service/api/v2/test/GetAppUpdates";
    public final static String APPSETTING = "https://api.example:9010/service/api/v2/GetAppUpdates";
    public final static String BOOKING_CAT_NEW = "https://api.example:9010/service/api/v2/BookingCategories";
    public final static String GET_OFFERS_NEW = "https://api.example:9010/service/api/v2/GetOffer";
    public final static String GET_SECTION_NEW="https://api.example:9010/service/api/v2/GetSections";
    public final static String GET_EVENT_NEW = "https://api.example:9010/service/api/v2/GetEvents";
    public final static String GET_VALETE_DATA = "https://api.example:9010/service/api/v2/GetValetData";
    public final static String GET_PENDING_SURVEY = "https://api.example:9010/service/api/v2/getPendingSurveys";
    public final static String GET_SURVEY = "https://api.example:9010/service/api/v2/getSurvey";
    public final static String GET_SURVEY_DATA = "https://api.example:9010/service/api/v2/getSurveyData";
    public final static String SUBMIT_SURVEY = "https://api.example:9010/service/api/v2/submitSurvey";


    /**
     * Ends with an open query parameter: callers append the address string straight after the
     * equals sign, so the value is sent exactly as appended.
     */
    public final static String FORETEES_MAIL_ME="https://app.example/v5/servlet/Mobile_webapi?type=sendAuthEmail&email=";
    public final static String PREFERENCE="https://api.example:9010/service/api/preference/";
    public final static String NEW_UPDATE_PROFILE = "https://api.example:9010/service/api/v2/UpdateUserProfile";
    public static final int GEOFENCE_REQ_CODE = 212;


    public final static String IMAGE_PATH="https://api.example:9010/media_v2/";


    // for notifications
    public final static String NEW_GET_NOTIFICATION = "https://api.example:9010/service/api/v2/GetNotifications";
    public static final String ACTION_ORDER_UPDATE="action_order_update";

    //for ordering module
    public final static String ORDERING = "https://api.example:9010/service/api/v2/GetCoursesAndLocations";
    /**
     * Ends in a slash, so a relative path can be added directly; for example, appending
     * CADDIE_STRIPE to it gives exactly the ADD_STRIPE_ACCOUNT address.
     */
    public final static String UPLOAD_IMAGE_SERVER_URL="https://api.example:9010/service/api/";
    public final static String ORDERING_MENU="https://api.example:9010/service/api/v2/GetDishes";
    public final static String SUBMIT_ORDER="https://api.example:9010/service/api/v2/SubmitOrder";
    public final static String DISH_FAVORITE="https://api.example:9010/service/api/v2/updateFavoritesDish";
    public final static String DISH_DETAILS="https://api.example:9010/service/api/v2/GetDishDetails";
    public final static String GET_FAVORITE_DISHES="https://api.example:9010/service/api/v2/GetFavoriteDishes";
    public final static String VIEW_ORDERS="https://api.example:9010/service/api/v2/GetOrderDetails";
    public final static String GET_ORDERS="https://api.example:9010/service/api/v2/GetOrderHistory";
    public final static String TOGGLE_NOTIFICATION_NEW = "https://api.example:9010/service/api/v2/ToggleNotification";

    //for beacon module
    public final static String UPDATE_BEACONID="https://api.example:9010/service/api/v2/UpdateBeaconId";
    public final static String I_M_HERE_DETAILS="https://api.example:9010/service/api/v2/ImHereDetails";
    public final static String LOCATION_DATA="https://api.example:9010/service/api/v2/GetLocationData";
    public final static String IM_HERE_NOW="https://api.example:9010/service/api/v2/ImHereNow";

    public final static String VALETE_CHECK_OUT="https://api.example:9010/service/api/v2/RequestValetCheckout";

    // for caddie
    public final static String CADDIE_STRIPE="caddie/stripe/customer";
    public final static String ADD_STRIPE_ACCOUNT="https://api.example:9010/service/api/caddie/stripe/customer";
    public final static String ADD_CARD_STRIPE="https://api.example:9010/service/api/caddie/stripe/customer/card";
    public final static String CADDIE_DUE_PAYMENT="caddie/payment";
    public final static String CADDIE_PAST_PAYMENT="caddie/payment/past";
    public final static String SEND_PAYMENT="https://api.example:9010/service/api/caddie/stripe/payment";

    public final static String EVENT_ANALYTICS_BATCH = "https://api.example:9010/service/api/v2/AppAnalyticsBatch";
    /**
     * Mutable flags shared across the app; each starts at the value written here and changes only
     * when other code assigns it.
     */
    public static boolean isAppkilled=false;
    public static boolean isApplicationBecomeForground = true;
    /**
     * Card details start as empty strings rather than null, so they can be concatenated or
     * compared before any card is loaded.
     */
    public static String STRIPE_CARD_BRAND="";
    public static String STRIPE_CARD_NUM="";
    public static String STRIPE_DEFAULT_CARD_BRAND="";
    public static String STRIPE_DEFAULT_CARD_NUM="";
    public static double STRIPE_CHARGE=0.30;
    /**
     * Not initialized explicitly, so it holds 0.0 until some code assigns it; STRIPE_CHARGE above
     * is also non-final and can be overwritten at run time.
     */
    public static double STRIPE_VARIABLE_CHARGE;

    public static final String GEOFENCE_LOGS="https://api.example:9010/service/api/v2/UpdateGeofence";
    public static final String GET_GEO_FENCES_URL="https://api.example:9010/service/api/v2/GetGeofences";


    public static String GEOFENCE_LAST_UPDATED="";
    public static String geofenceIdsString="";


    public static boolean isPermissionAsked = false;
    public static final int REQUEST_CODE_LOCATION_PERMISSION = 343;
    public static final int REQUEST_CODE_SYSTEM_PERMISSION = 345;

    /**
     * Fields declared in an interface are implicitly public, static and final, so these key names
     * act as constants grouped under one name.
     */
    public interface DeepLinkKey {
        public static final String USERNAME="username";
        public static final String PASSWORD="password";

    }

    // for get family members

    public static final String MEMBER ="https://api.example:9010/service/api/v2/LocationManagerGetFamilyMembers";
    public static boolean isCaddieFromCardCalled=false;
    public static boolean isCardsCalled=false;
    public static boolean isPrefernce=false;
    public static boolean isDuePaymentListRefresh=false;
    public static boolean isRefreshHomePage=false;
    public static boolean isDuePaymentsApiCalled=false;

    public static String inActiveTitle="";
    public static String inActiveMsg="";

    public static String getCourseFromTimeSlot1="";
    public static String getCourseToTimeSlot1="";
    /**
     * These Date fields start null and stay null until assigned, so any reader must handle the
     * unset case before comparing times.
     */
    public static Date getFromTimeSlot1 = null;
    public static Date getToTimeSlot1 = null;
    public static Date endGraceTime = null;


    public static String getCourseFromTimeSlot2="";
    public static String getCourseToTimeSlot2="";


    /**
     * Not final, so unlike the request codes declared final above, this identifier and
     * REQUEST_CODE can be reassigned at run time.
     */
    public static int GEOFENCE_JOB_ID=135;
    public static int REQUEST_CODE=1;

    public static boolean myOrders=false;

    /**
     * Time strings start empty, and nothing here checks their format; their content depends
     * entirely on the code that assigns them.
     */
    public static String getCourseFromTime="";
    public static String getCourseToTime="";
    public static String getVagueFromTime="";
    public static String getVagueToTime="";
}
