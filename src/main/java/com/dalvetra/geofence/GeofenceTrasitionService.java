/*
 * Handles geofence transition events in the background. A broadcast intent is queued here and
 * parsed into a GeofencingEvent. An entry or exit then produces a text such as "Entering A, B", a
 * server log post and a high-priority notification. Instance fields carry state between these
 * steps: onHandleWork stores the triggering coordinates and the mapped geofence id,
 * getGeofenceTrasitionDetails sets the transition type, and updateGeofenceLogs reads all of them,
 * so the details text must be built before sendNotification runs. Geofence ids are translated
 * through the shared Foreground.fencesMap, and the session manager supplies club and member ids
 * for the log.
 */
package com.dalvetra.geofence;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.google.gson.Gson;
import com.dalvetra.fortees.HomeForeteesActivity;
import com.dalvetra.fortees.R;
import com.dalvetra.pojo.GeofenceLogData;
import com.dalvetra.pojo.GeofenceLogPojo;
import com.dalvetra.utility.Foreground;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceTrasitionService extends JobIntentService {
    /**
     * Serves both as the JobIntentService job id passed in enqueueWork and as the base of
     * notification ids; JobIntentService requires every enqueue for this service to use the same
     * job id.
     */
    public static final int GEOFENCE_NOTIFICATION_ID = 212;
    private static final String TAG = GeofenceTrasitionService.class.getSimpleName();
    private static final String GEOFENCE_CHANNEL_ID = "GEOFENCE_CHANNEL";
    /**
     * Created in onCreate, before any work is handled, and read in updateGeofenceLogs for the club
     * and member ids.
     */
    private SessionManager manager;
    /**
     * Mapped id of the first triggering geofence. It is reset to empty on each entry or exit
     * before the lookup, so it is never null when sendNotification reads it.
     */
    private String GEOFENCE_ID = "";
    /**
     * One object kept for the life of the service instance; each log call overwrites the same keys
     * with put rather than starting a new object.
     */
    private JSONObject requestBody=new JSONObject();
    /**
     * Set to "Entry" or "Exit" by getGeofenceTrasitionDetails and sent as the log's Type.
     */
    private String TRANSITION_TYPE = "";
    /**
     * Coordinates of the triggering location; when an event has no location, the previous values
     * from this instance (or 0.0) stay and are logged.
     */
    private double latitude=0.0,longitude=0.0;
    @Override
    public void onCreate() {
        super.onCreate();
        manager = new SessionManager(this);

    }

    /**
     * Static entry point used by the broadcast receiver; the work runs later on a background
     * thread through onHandleWork.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, GeofenceTrasitionService.class, GEOFENCE_NOTIFICATION_ID, intent);


    }



    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An error is only logged; processing then continues with the same event.
        if (geofencingEvent.hasError()) {
            String errorMessage = getErrorString(geofencingEvent.getErrorCode());
            Log.e(TAG, errorMessage);
        }
        Location location = geofencingEvent.getTriggeringLocation();
        if (location !=null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        // Only ENTER and EXIT are acted on; any other transition, such as DWELL, produces no log
        // and no notification.
        int geofenceTransition = geofencingEvent.getGeofenceTransition();
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER || geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            List<Geofence> triggerGeofence = geofencingEvent.getTriggeringGeofences();
            String geofenceTrasitionDetails = getGeofenceTrasitionDetails(geofenceTransition, triggerGeofence);


            // Cleared first so that a value from an earlier event on this instance is not reused
            // when the map or the trigger list is empty.
            GEOFENCE_ID = "";
            if (Foreground.fencesMap.size() > 0 && triggerGeofence.size()>0) {
                // Each pass looks up the same key, the request id of the first triggering
                // geofence, so the result equals a single lookup; for example, with three map
                // entries and triggers "A","B", it ends as fencesMap.get("A").
                for (int i=0;i<Foreground.fencesMap.size();i++){
                    GEOFENCE_ID = Foreground.fencesMap.get(triggerGeofence.get(0).getRequestId());
                }

            }
            // The map lookup yields null when the request id has no entry; it is turned into an
            // empty string so the log never holds null.
            if (GEOFENCE_ID == null) {
                GEOFENCE_ID = "";
            }
            Log.e(TAG, "onHandleWork: "+GEOFENCE_ID );
            sendNotification(geofenceTrasitionDetails);
        }


    }


    /**
     * Builds the notification title from the transition and all triggering request ids, so ENTER
     * with ids A and B gives "Entering A, B". It also sets TRANSITION_TYPE as a side effect, which
     * updateGeofenceLogs later reads.
     */
    private String getGeofenceTrasitionDetails(int geofenceTransition, List<Geofence> triggerGeofence) {
        ArrayList triggeringGeofenceList = new ArrayList();
        for (Geofence geofence : triggerGeofence) {
            triggeringGeofenceList.add(geofence.getRequestId());
        }
        // Stays null only for a transition other than ENTER or EXIT, which onHandleWork never
        // passes in.
        String status = null;
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            TRANSITION_TYPE = "Entry";
            status = "Entering ";
        } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            TRANSITION_TYPE = "Exit";
            status = "Exiting ";
        }
        return status +
                TextUtils.join(", ", triggeringGeofenceList);
    }

    /**
     * Posts the log first, then builds a notification whose tap opens HomeForeteesActivity on top
     * of its parent stack, so Back leads to the parent activity.
     */
    private void sendNotification(String geofenceTrasitionDetails) {
        Log.e(TAG, "sendNotification: "+ geofenceTrasitionDetails+" Id "+GEOFENCE_ID );
        updateGeofenceLogs(GEOFENCE_ID);
        Intent notificationIntent = HomeForeteesActivity.makeNotificationIntent(getApplicationContext(), geofenceTrasitionDetails);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(HomeForeteesActivity.class);

        stackBuilder.addNextIntent(notificationIntent);
        // FLAG_ONE_SHOT lets the pending intent be sent once; request code 0 is shared by every
        // notification from here.
        PendingIntent notificationPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // Registered on each call because on Android O and later a notification cannot show
            // without its channel; re-creating a channel with the same id does not add a second
            // one.
            setNotificationChannel(notificationManager, GEOFENCE_CHANNEL_ID,
                    getString(R.string.geofence_notification), getString(R.string.geofence_notification));
            try {
                // The id is 212 plus a value from 0 to 999, so separate events usually get
                // separate notifications instead of replacing one; a draw of 0.4567 gives 456 and
                // id 668. Any exception from notify is printed and dropped.
                notificationManager.notify(random(1000) + GEOFENCE_NOTIFICATION_ID, createNotification(geofenceTrasitionDetails, notificationPendingIntent));

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns an integer from 0 to range-1, because nextDouble is in [0,1) and the cast truncates;
     * range 1000 and 0.9999 give 999.
     */
    private int random(int range) {
        return (int) (range * new Random().nextDouble());
    }


    /**
     * The channel id must match the one created in setNotificationChannel. Below Android O, the
     * priority and defaults set here control sound, vibration and lights instead of the channel.
     */
    private Notification createNotification(String geofenceTrasitionDetails, PendingIntent notificationPendingIntent) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, GEOFENCE_CHANNEL_ID);

        notificationBuilder.setSmallIcon(R.drawable.fortees_status_icon)
                .setContentTitle(geofenceTrasitionDetails)
                .setContentText("Geofence Notification!")
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(notificationPendingIntent)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                .setAutoCancel(true);
        return notificationBuilder.build();
    }


    private static void setNotificationChannel(NotificationManager notificationManager, String id, String name, String description) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(description);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }



    /**
     * Fills the shared requestBody and posts it asynchronously; the response is only parsed and
     * logged, and nothing is returned to the caller. A JSONException stops filling at that key,
     * but the post still goes out with whatever keys were already set.
     */
    public void updateGeofenceLogs(String GeofenceId) {
        try {
            requestBody.put("GeofenceId", GeofenceId);
            requestBody.put("Lat", latitude);
            requestBody.put("Long",     longitude);
            requestBody.put("Type", TRANSITION_TYPE);
            ArrayList<String> memberIds = new ArrayList<>();
            // MemberData is a one-element array of the form clubId:memberId, for example "12:345".
            memberIds.add(manager.getClubId()+":"+manager.getMemberId());
            JSONArray jsonElements = new JSONArray(memberIds);
            requestBody.put("MemberData",     jsonElements);
            requestBody.put("DateTime",    Utility.getUtcDateTime());
            requestBody.put("DeviceType",    "Android");
            requestBody.put("DeviceOs",    VariableConstants_Fortees.DEVICE_OS_VERSION);
            requestBody.put("DeviceModel",    VariableConstants_Fortees.DEVICE_MODEL);
            requestBody.put("Version",    "3.3.5");
        } catch (JSONException e) {
            Utility.printLog("GeofenceLogs: Exception in Request " + e);
            e.printStackTrace();
        }



        Utility.printLog("GeofenceLogs: " + requestBody);

        Utility.postRequest("https://service.example:9010/club_service/api/v2/UpdateGeofence",
                requestBody, new Utility.JsonRequestCallback() {
                    @Override
                    public void onSuccess(String Result) {
                        Utility.printLog("GeofenceLogs Response: " + Result);
                        try {
                            Gson gson = new Gson();
                            GeofenceLogPojo pojo;
                            if (Result != null) {
                                // Gson maps the reply into GeofenceLogPojo; any parse failure
                                // lands in the catch below and is only logged.
                                pojo = gson.fromJson(Result, GeofenceLogPojo.class);
                                if (pojo != null) {
                                    GeofenceLogData data = pojo.getData();
                                    if (data != null) {
                                        Log.e(TAG, "GeofenceLogs onSuccess:  "+data.getMessage());
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "GeofenceLogs Exception: "+e);
                        }

                    }

                    @Override
                    public void onError(String data) {
                        // A failed post is only logged, with no retry.
                        Log.e(TAG, "onError: "+data );
                    }
                });
    }

    /**
     * Maps the three listed GeofenceStatusCodes to readable text for the log; any other code gives
     * "Unknown error.".
     */
    private static String getErrorString(int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return "GeoFence not available";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return "Too many GeoFences";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "Too many pending intents";
            default:
                return "Unknown error.";
        }
    }
}
