/*
 * Robolectric tests of the notification list, opened from the bell or from More, and of push
 * messages delivered through the app's manifest receiver to its messaging service. The list tests
 * check the rows shown, what each View button opens, the range start and paging fields sent in
 * GetNotifications, and when paging stops. The push tests first bind the messaging service found
 * for Firebase's event action, then broadcast c2dm messages whose JSON payload names a type, a
 * club and sometimes a member. Their effect is read from the Home badge, the stored count, the
 * valet icon, the status bar and later requests.
 */
package com.dalvetra.fortees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvetra.utility.SessionManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import stubserver.OrderingApi;

/** J38 notifications (bell or More; ranges, pages, View) and J39 push messages through the manifest's receiver to the app's messaging service. */
@RunWith(AppRunner.class)
public class NotificationPushJobsTest {
    /**
     * Used both to find the order notice's row and to check that its text is shown.
     */
    static final String ORDER_NOTICE = "Your order is ready for pick-up at the Grill Room";

    @Before
    public void boot() throws Exception {
        Device.boot();
    }

    static List<JsonObject> sent(String call) {
        return SurveyJobsTest.sent(call);
    }

    static int rows(Activity list) {
        return ((RecyclerView) list.findViewById(R.id.rvNotifications)).getAdapter().getItemCount();
    }

    static void view(Activity list, String title) {
        SurveyJobsTest.row(list.findViewById(R.id.rvNotifications), title).findViewById(R.id.btnViewNotification).performClick();
    }

    /** The range start the app must send: local midnight the given days back, as UTC text and epoch seconds. */
    static void assertStart(JsonObject request, int daysBack) {
        // Midnight is taken in the device's zone and then shifted to UTC; in a zone at UTC-5, six
        // days back gives that date at 05:00:00 UTC.
        ZonedDateTime start = LocalDate.now().minusDays(daysBack).atStartOfDay(ZoneId.systemDefault());
        String text = start.withZoneSameInstant(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // dt and currDt must both carry the same start text.
        assertEquals(text, request.get("dt").getAsString());
        assertEquals(text, request.get("currDt").getAsString());
        // timestamp is the same instant as dt, given in epoch seconds.
        assertEquals(String.valueOf(start.toEpochSecond()), request.get("timestamp").getAsString());
        assertEquals(0, request.get("skip").getAsInt());
    }

    static TextView badge(Activity home) {
        return home.findViewById(R.id.notification_count_Tv);
    }

    static boolean badgeShows(Activity home, String count) {
        // getText returns a CharSequence, so contentEquals compares its characters with the
        // expected count.
        return badge(home).getVisibility() == View.VISIBLE && count.contentEquals(badge(home).getText());
    }

    /** The service the package manager resolves for Firebase's messaging event, created, and bound for it as the host binds it. */
    static MyFirebaseMessagingService bindMessagingService() throws Exception {
        // The intent is limited to the app's own package, so resolving it returns the service that
        // the app's manifest declares for this action.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(Device.app().getPackageName());
        ServiceInfo info = Device.app().getPackageManager().resolveService(event, 0).serviceInfo;
        // The class is loaded by the resolved name and created through Robolectric, so its
        // onCreate runs before the messages arrive.
        MyFirebaseMessagingService service = (MyFirebaseMessagingService) Robolectric.buildService(
                Class.forName(info.name).asSubclass(Service.class), event).create().get();
        // From here on, a bindService call with this intent receives this same service instance's
        // binder.
        shadowOf(Device.app()).setComponentNameAndServiceForBindServiceForIntent(event, new ComponentName(info.packageName, info.name), service.onBind(event));
        return service;
    }

    /** A message as the system hands it over: a c2dm broadcast to the app, through the receiver its manifest declares. */
    static void deliver(String message, String payload) {
        // The payload is a JSON string; its type and its club or member ids decide what the app
        // does with the message.
        Device.app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(Device.app().getPackageName())
                .putExtra("from", "123456789").putExtra("title", "Pinecrest Golf Club").putExtra("message", message).putExtra("payload", payload));
    }

    @Test
    public void bellListsTheWeeksNoticesAndViewOpensMyOrdersOrTheLink() throws Exception {
        Activity home = AccountJobsTest.activateToHome();
        // The badge shows the three unread notices once Home has loaded them.
        assertTrue(Device.waitUntil(() -> badgeShows(home, "3"), 10000));
        home.findViewById(R.id.notification_Rl).performClick();
        // Opening the list hides the badge and resets the stored count to "0" at once.
        assertEquals(View.GONE, badge(home).getVisibility());
        assertEquals("0", new SessionManager(home).getNotificationCount());
        Activity list = Device.waitForNext(home, 10000);
        assertTrue(list instanceof NotificationsClass);

        assertTrue(Device.waitUntil(() -> rows(list) == 5, 10000));
        // Rows show relative ages such as "1 Hours ago" and "1 Days ago".
        assertTrue(Device.texts(list).containsAll(List.of(ORDER_NOTICE, "1 Hours ago", "Wine Dinner: a few seats left", "1 Days ago")));
        assertFalse(Device.texts(list).contains("Course closed until noon because of frost"));
        assertEquals(View.GONE, SurveyJobsTest.row(list.findViewById(R.id.rvNotifications), "Greens are being aerated on holes 1-9 today")
                .findViewById(R.id.btnViewNotification).getVisibility());

        view(list, "Wine Dinner: a few seats left");
        // A notice with a web link opens it as an ACTION_VIEW intent for its URI.
        Intent link = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("http://www.clubsystem.example/clubcentral/wine-dinner.html"), link.getData());
        view(list, "Tee sheet for the Member-Guest is open");
        // Other links open inside the app, passed as the Link extra; event links have dc, mid and
        // cid added.
        assertEquals("http://www.clubsystem.example/v5/events.html?event=1&dc=dak-777&mid=777&cid=1234",
                shadowOf(list).getNextStartedActivity().getStringExtra("Link"));
        view(list, "Your statement is available");
        assertEquals("http://www.clubsystem.example/clubcentral/statement.html?m=1", shadowOf(list).getNextStartedActivity().getStringExtra("Link"));

        view(list, ORDER_NOTICE);
        Activity orders = Device.next(list);
        assertTrue(orders instanceof MyOrders);
        // The order notice stores location L1 before My Orders opens, and the order history
        // request then sends that location.
        assertEquals("L1", new SessionManager(orders).getLocationId());
        assertTrue(Device.waitUntil(() -> ((RecyclerView) orders.findViewById(R.id.myOrders_List)).getAdapter().getItemCount() > 0, 10000));
        assertEquals("L1", sent("GetOrderHistory").get(0).get("LocationId").getAsString());
    }

    @Test
    public void rangesSendTheirStartDatesAndPagingStopsOnAShortPage() throws Exception {
        Activity list = SurveyJobsTest.openFromMore(AccountJobsTest.activateToHome(), "Notifications");
        assertTrue(list instanceof NotificationsClass);
        assertTrue(Device.waitUntil(() -> rows(list) == 5, 10000));
        // The default range starts six days back.
        assertStart(sent("GetNotifications").get(0), 6);

        list.findViewById(R.id.rb30Days).performClick();
        assertTrue(Device.waitUntil(() -> sent("GetNotifications").size() == 2 && rows(list) == 16, 10000));
        assertStart(sent("GetNotifications").get(1), 30);

        list.findViewById(R.id.rbAllDays).performClick();
        assertTrue(Device.waitUntil(() -> sent("GetNotifications").size() == 3 && rows(list) == 26, 10000));
        JsonObject all = sent("GetNotifications").get(2);
        // The All range sends 0 for both dt and timestamp and asks for pages of 25.
        assertEquals("0", all.get("dt").getAsString());
        assertEquals("0", all.get("timestamp").getAsString());
        assertEquals(25, all.get("limit").getAsInt());

        RecyclerView rv = list.findViewById(R.id.rvNotifications);
        // Scrolling far past the end asks for the next page, with skip 25.
        rv.scrollBy(0, 100000);
        assertTrue(Device.waitUntil(() -> sent("GetNotifications").size() == 4 && rows(list) == 30, 10000));
        assertEquals(25, sent("GetNotifications").get(3).get("skip").getAsInt());
        rv.scrollBy(0, 100000);
        // A second scroll sends nothing more, so the request count stays at four and the rows stay
        // at thirty.
        Device.waitUntil(() -> false, 1000);
        assertEquals(4, sent("GetNotifications").size());
        assertEquals(30, rows(list));
    }

    @Test
    public void pushKeepsTheTokenAndBumpsTheBadgeOrParksTheValetForThisMember() throws Exception {
        Activity home = AccountJobsTest.activateToHome();
        assertTrue(Device.waitUntil(() -> badgeShows(home, "3"), 10000));
        MyFirebaseMessagingService service = bindMessagingService();
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);

        // Club 5 is the logged-in club, so this notice raises the badge from 3 to 4.
        deliver("The course opens at noon", "{\"data\":{\"type\":1,\"club\":{\"clubId\":\"5\"}}}");
        assertTrue(Device.waitUntil(() -> badgeShows(home, "4"), 5000));

        deliver("Another club's notice", "{\"data\":{\"type\":1,\"club\":{\"clubId\":\"6\"}}}");
        deliver("A notice for another member", "{\"data\":{\"type\":4,\"user\":{\"clubId\":\"5\",\"userId\":\"99\"}}}");
        // Messages for club 6 and for user 99 are ignored; the pause gives them time to act before
        // the badge is checked.
        Device.waitUntil(() -> false, 500);
        assertTrue(badgeShows(home, "4"));
        deliver("A notice for you", "{\"data\":{\"type\":4,\"user\":{\"clubId\":\"5\",\"userId\":\"12\"}}}");
        assertTrue(Device.waitUntil(() -> badgeShows(home, "5"), 5000));
        // A type 7 message for member 777 also raises the badge, taking the stored count to 6.
        deliver("Your app data changed", "{\"data\":{\"type\":7,\"app_data\":{\"clubId\":\"5\",\"memberId\":\"777\"}}}");
        assertTrue(Device.waitUntil(() -> badgeShows(home, "6"), 5000));
        assertEquals("6", new SessionManager(home).getNotificationCount());

        View valet = home.findViewById(R.id.Valet_car_Iv);
        deliver("Your car is parked", "{\"data\":{\"type\":6,\"valet\":{\"action\":\"checkin\",\"clubId\":\"5\",\"memberId\":\"777\"}}}");
        // A valet checkin shows the car icon and fetches the valet data; a checkout hides the icon
        // again.
        assertTrue(Device.waitUntil(() -> valet.getVisibility() == View.VISIBLE && sent("GetValetData").size() > 0, 5000));
        deliver("Your car is on its way", "{\"data\":{\"type\":6,\"valet\":{\"action\":\"checkout\",\"clubId\":\"5\",\"memberId\":\"777\"}}}");
        assertTrue(Device.waitUntil(() -> valet.getVisibility() == View.GONE, 5000));

        // Home, in front, takes the message off the status bar; once the member has left it, it stays there
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        deliver("The course closes at dusk", "{\"data\":{\"type\":1,\"club\":{\"clubId\":\"5\"}}}");
        assertTrue(Device.waitUntil(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "The course closes at dusk".equals(n.extras.getString(Notification.EXTRA_TEXT))), 5000));
        assertEquals("Pinecrest Golf Club", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(badgeShows(home, "6"));

        // The new token is stored, and the next Home launch sends it as PushToken in the first
        // GetAppUpdates made after this point.
        service.onNewToken("fcm-token-ann");
        assertEquals("fcm-token-ann", new SessionManager(home).getRegistrationId());
        // Counting the earlier requests first lets the test pick out the first request made after
        // the relaunch.
        int before = sent("GetAppUpdates").size();
        assertTrue(Device.waitForNext(Device.launch(), 15000) instanceof HomeForeteesActivity);
        assertTrue(Device.waitUntil(() -> sent("GetAppUpdates").size() > before, 10000));
        assertEquals("fcm-token-ann", sent("GetAppUpdates").get(before).get("PushToken").getAsString());
    }

    @Test
    public void orderPushRefreshesTheOpenOrderList() throws Exception {
        Activity home = AccountJobsTest.activateToHome();
        Activity orders = Device.start(new Intent(home, MyOrders.class));
        View imHere = orders.findViewById(R.id.btnImHere);
        assertTrue(Device.waitUntil(() -> sent("GetOrderHistory").size() == 1 && imHere.getVisibility() == View.VISIBLE, 10000));

        OrderingApi.setOrderStatus("5006", 0);
        bindMessagingService();
        deliver("Your order is complete", "{\"data\":{\"type\":5,\"order\":{\"memberId\":\"777\",\"clubId\":\"5\"}}}");
        assertTrue(Device.waitUntil(() -> sent("GetOrderHistory").size() == 2 && imHere.getVisibility() == View.GONE, 10000));
        // The refresh asks again from Index 0.
        assertEquals(0, sent("GetOrderHistory").get(1).get("Index").getAsInt());
    }
}
