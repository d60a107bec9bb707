package com.dalvetra.utility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.dalvetra.geofence.GeofenceBroadcastReceiver;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Follows the app between foreground and background through the activity lifecycle, and keeps
 * the process-wide state that goes with it: the queued analytics hits and the geofence ids.
 *
 * When the app comes to the foreground, VariableConstants_Fortees.isApplicationBecomeForground is
 * set and count restarts at 0; count then counts the activities resumed. The flag is cleared when
 * an activity pauses after one has been resumed, so only the first screen shown in the foreground
 * sees it (HomeForeteesActivity refreshes the club's settings and geofences then). Screens that
 * open Home anew set the flag and count 0 themselves. When the last activity stops, the queued
 * hits are sent.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    public static int count = 0;

    /**
     * Analytics hits waiting to be sent in one AppAnalyticsBatch request.
     */
    public static List<JSONObject> jsonObjectList = new ArrayList<>();

    /**
     * Geofence request id to the club's geofence id.
     */
    public static Map<String, String> fencesMap = new ConcurrentHashMap<>();

    private int started = 0;

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Foreground());
    }

    /**
     * Posts the batch ({"hits":[...],"appVersion":...}); the hits it carried leave the queue once
     * the server has taken them.
     */
    public static void sendJsonRequestforAnalytics(JSONObject hitsJsonObject) {
        final JSONArray hits = hitsJsonObject.optJSONArray("hits");
        Utility.postRequest(VariableConstants_Fortees.EVENT_ANALYTICS_BATCH, hitsJsonObject, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String json) {
                Utility.printLog("analytics batch sent " + json);
                if (hits != null) {
                    for (int i = 0; i < hits.length(); i++) {
                        jsonObjectList.remove(hits.opt(i));
                    }
                }
            }

            @Override
            public void onError(String error) {
                Utility.printLog("analytics batch failed " + error);
            }
        });
    }

    /**
     * Fetches the club's geofences, maps each fence's request id (its name) to its GeofenceId in
     * fencesMap, and adds them through the GeofencingClient with a PendingIntent to
     * GeofenceBroadcastReceiver when location permission is granted.
     */
    public static void getGeofences(Context context) {
        final Context appContext = context.getApplicationContext();
        SessionManager manager = new SessionManager(appContext);
        JSONObject body = new JSONObject();
        try {
            body.put("ClubId", manager.getClubId());
            body.put("ftClubId", manager.getForteesClubId());
            body.put("MemberId", manager.getMemberId());
            body.put("UserId", manager.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.postRequest(VariableConstants_Fortees.GET_GEO_FENCES_URL, body, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String json) {
                Utility.printLog("geofences " + json);
                try {
                    JSONObject response = new JSONObject(json);
                    if (!"0".equals(response.optString("errFlag"))) {
                        return;
                    }
                    JSONArray fences = response.getJSONObject("data").getJSONArray("geofences");
                    List<Geofence> geofences = new ArrayList<>();
                    fencesMap.clear();
                    for (int i = 0; i < fences.length(); i++) {
                        JSONObject fence = fences.getJSONObject(i);
                        String requestId = fence.getString("Name");
                        fencesMap.put(requestId, fence.getString("GeofenceId"));
                        geofences.add(new Geofence.Builder()
                                .setRequestId(requestId)
                                .setCircularRegion(fence.getDouble("Lat"), fence.getDouble("Long"), (float) fence.getDouble("Radius"))
                                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                                .build());
                    }
                    addGeofences(appContext, geofences);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                Utility.printLog("geofences failed " + error);
            }
        });
    }

    @SuppressLint("MissingPermission")
    private static void addGeofences(Context context, List<Geofence> geofences) {
        if (geofences.isEmpty() || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        GeofencingRequest request = new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                .addGeofences(geofences)
                .build();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, VariableConstants_Fortees.GEOFENCE_REQ_CODE,
                new Intent(context, GeofenceBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        LocationServices.getGeofencingClient(context).addGeofences(request, pendingIntent)
                .addOnSuccessListener(aVoid -> Utility.printLog("geofences added " + fencesMap.keySet()))
                .addOnFailureListener(e -> Utility.printLog("geofences not added " + e));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started == 0) {
            VariableConstants_Fortees.isApplicationBecomeForground = true;
            count = 0;
        }
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        count++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (count > 0) {
            VariableConstants_Fortees.isApplicationBecomeForground = false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        if (started == 0 && jsonObjectList.size() > 0) {
            JSONArray array = new JSONArray();
            for (JSONObject hit : jsonObjectList) {
                array.put(hit);
            }
            try {
                JSONObject hitsJsonObject = new JSONObject();
                hitsJsonObject.put("hits", array);
                hitsJsonObject.put("appVersion", "3.3.5");
                sendJsonRequestforAnalytics(hitsJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
