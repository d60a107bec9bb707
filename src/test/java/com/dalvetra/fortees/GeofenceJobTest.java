/*
 * Tests that after activation the app fetches the club's geofences from the stub server, fills
 * Foreground.fencesMap with name-to-id pairs and registers a broadcast PendingIntent. It then
 * checks that a simulated transition reaches GeofenceTrasitionService and leads to a notification
 * and a logged entry or exit. The helpers are used in order: registered() looks up the
 * PendingIntent, transition() builds the fill-in extras, deliver() sends them and runs the queued
 * work by hand, and notifications() reads back what was posted. Shared state lives in static
 * fields (Foreground.fencesMap, StubServer.received, ClubApi.geofenceLogs), so boot() calls
 * Device.boot() and also clears the fence map.
 */
package com.dalvetra.fortees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetra.geofence.GeofenceBroadcastReceiver;
import com.dalvetra.geofence.GeofenceTrasitionService;
import com.dalvetra.utility.Foreground;
import com.dalvetra.utility.VariableConstants_Fortees;
import com.google.android.gms.location.Geofence;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.ClubApi;
import stubserver.StubServer;

/** J44: the club's geofences fetched and registered; a transition logged and notified. */
@RunWith(AppRunner.class)
public class GeofenceJobTest {
    @Before
    public void boot() throws Exception {
        Device.boot();
        // fencesMap is static, so entries left from an earlier test would satisfy the size-2 waits
        // below without any new fetch.
        Foreground.fencesMap.clear();
    }

    /** The PendingIntent the app handed to the GeofencingClient, or null when it made none. */
    static PendingIntent registered() {
        // FLAG_NO_CREATE makes getBroadcast return null rather than create an intent. A match
        // needs the same request code and an equal Intent for GeofenceBroadcastReceiver, so this
        // finds only a PendingIntent the app itself made with that pair.
        return PendingIntent.getBroadcast(Device.app(), VariableConstants_Fortees.GEOFENCE_REQ_CODE,
                new Intent(Device.app(), GeofenceBroadcastReceiver.class), PendingIntent.FLAG_NO_CREATE);
    }

    /** The extras the location service fills into the app's PendingIntent for a transition. */
    static Intent transition(int type, String requestId, double lat, double lng) {
        // A real Geofence is built so it can be serialised the way the list extra holds fences.
        // The 100-metre radius and NEVER_EXPIRE only make it valid for build().
        Geofence fence = new Geofence.Builder().setRequestId(requestId).setCircularRegion(lat, lng, 100)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(type).build();
        Parcel parcel = Parcel.obtain();
        ((Parcelable) fence).writeToParcel(parcel, 0);
        ArrayList<byte[]> list = new ArrayList<>();
        list.add(parcel.marshall());
        parcel.recycle();
        // The triggering location uses the fence centre, so the logged Lat can be checked against
        // the value passed in, for example 40.742 in the first test.
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", type)
                .putExtra("com.google.android.location.intent.extra.geofence_list", list)
                .putExtra("com.google.android.location.intent.extra.triggering_location", location);
    }

    /** Delivers a transition as the location service (fill-in of the app's PendingIntent) and the job scheduler would. */
    static void deliver(PendingIntent pending, Intent fillIn) throws Exception {
        JobScheduler jobs = Device.app().getSystemService(JobScheduler.class);
        int id = GeofenceTrasitionService.GEOFENCE_NOTIFICATION_ID;
        // Sending with a fill-in Intent merges these extras into the app's registered Intent and
        // broadcasts it to GeofenceBroadcastReceiver.
        pending.send(Device.app(), 0, fillIn);
        // The receiver must enqueue a job under GEOFENCE_NOTIFICATION_ID. The poll allows up to
        // 2000 ms because the broadcast arrives asynchronously.
        assertTrue("the receiver enqueued no work", Device.waitUntil(() -> jobs.getPendingJob(id) != null, 2000));
        assertEquals(GeofenceTrasitionService.class.getName(), jobs.getPendingJob(id).getService().getClassName());
        // The last recorded broadcast is the one just sent. It is passed straight to onHandleWork
        // instead of waiting for the scheduler to run the job.
        List<Intent> sent = shadowOf(Device.app()).getBroadcastIntents();
        GeofenceTrasitionService service = Robolectric.buildService(GeofenceTrasitionService.class).create().get();
        // onHandleWork cannot be called from the test directly, so it is reached by reflection
        // with setAccessible.
        Method work = GeofenceTrasitionService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, sent.get(sent.size() - 1));
        // Cancelling the job under this id makes the next deliver() wait for a fresh pending job
        // instead of finding this one.
        jobs.cancel(id);
    }

    /** Title and text of each notification posted. */
    static List<String> notifications() {
        List<String> out = new ArrayList<>();
        NotificationManager nm = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Each entry reads "title / text", for example "Entering Clubhouse / Geofence
            // Notification!".
            out.add(n.extras.getString(Notification.EXTRA_TITLE) + " / " + n.extras.getString(Notification.EXTRA_TEXT));
        }
        return out;
    }

    @Test
    public void fencesFetchedAndRegisteredThenTransitionsAreLoggedAndNotified() throws Exception {
        // Fine location is granted before activation; the second test leaves it out to show that
        // fences are then mapped but not registered.
        shadowOf(Device.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AccountJobsTest.activateToHome();
        assertTrue(Device.waitUntil(() -> Foreground.fencesMap.size() == 2, 10000));
        assertEquals(Map.of("Clubhouse", "1", "Practice Range", "2"), Foreground.fencesMap);
        // The geofence fetch carried ClubId 5.
        assertEquals("5", body("GetGeofences").get("ClubId").getAsString());
        PendingIntent pending = registered();
        assertNotNull(pending);

        // Entering "Clubhouse" should be logged with that fence's id "1" from fencesMap, Type
        // "Entry" and MemberData "5:777".
        deliver(pending, transition(Geofence.GEOFENCE_TRANSITION_ENTER, "Clubhouse", 40.742, -74.0048));
        assertEquals(List.of("Entering Clubhouse / Geofence Notification!"), notifications());
        // The log reaches ClubApi asynchronously, so the test polls for it.
        assertTrue(Device.waitUntil(() -> ClubApi.geofenceLogs.size() == 1, 10000));
        JsonObject log = ClubApi.geofenceLogs.get(0);
        assertEquals("1", log.get("GeofenceId").getAsString());
        assertEquals("Entry", log.get("Type").getAsString());
        assertEquals("5:777", log.getAsJsonArray("MemberData").get(0).getAsString());
        assertEquals(40.742, log.get("Lat").getAsDouble(), 1e-9);

        deliver(pending, transition(Geofence.GEOFENCE_TRANSITION_EXIT, "Practice Range", 40.7445, -74.0071));
        // contains is used instead of equality because the earlier entry notification can still be
        // listed.
        assertTrue(notifications().contains("Exiting Practice Range / Geofence Notification!"));
        assertTrue(Device.waitUntil(() -> ClubApi.geofenceLogs.size() == 2, 10000));
        assertEquals("2", ClubApi.geofenceLogs.get(1).get("GeofenceId").getAsString());
        assertEquals("Exit", ClubApi.geofenceLogs.get(1).get("Type").getAsString());
    }

    @Test
    public void withoutLocationPermissionFencesAreMappedButNotRegistered() throws Exception {
        AccountJobsTest.activateToHome();
        assertTrue(Device.waitUntil(() -> Foreground.fencesMap.size() == 2, 10000));
        // A condition that is never true turns waitUntil into a fixed 300 ms pause, giving a late
        // registration time to appear before the null check.
        Device.waitUntil(() -> false, 300);
        assertNull(registered());
    }

    static JsonObject body(String call) {
        // The shared list is locked while it is streamed. findFirst().get() throws
        // NoSuchElementException when the call was never received.
        synchronized (StubServer.received) {
            return StubServer.received.stream().filter(r -> r.call().equals(call)).findFirst().get().json();
        }
    }
}
