/*
 * Robolectric tests of the web viewer, the analytics batch sent when the app goes to the
 * background, and Home's inactive-member, removed-user and removed-club branches. Each test starts
 * from boot(), which resets the device and the static state these checks read, and registers a
 * Lifecycle listener. That listener keeps the started and resumed sets in step with the real
 * activity lifecycle, so background() can pause and then stop exactly the screens that are
 * showing. Requests the app makes are read back from the stub server's record, through last() or
 * StubServer.received.
 */
package com.dalvetra.fortees;

import static com.dalvetra.fortees.HomeJobsTest.home;
import static com.dalvetra.fortees.HomeJobsTest.instrumentation;
import static com.dalvetra.fortees.HomeJobsTest.last;
import static com.dalvetra.fortees.HomeJobsTest.nextIntent;
import static com.dalvetra.fortees.HomeJobsTest.quickLinks;
import static com.dalvetra.fortees.HomeJobsTest.row;
import static com.dalvetra.fortees.HomeJobsTest.selectTab;
import static com.dalvetra.fortees.HomeJobsTest.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetra.database.DBAdapter;
import com.dalvetra.utility.Foreground;
import com.dalvetra.utility.SessionManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.ClubApi;
import stubserver.StubRequest;
import stubserver.StubServer;

/** J07 web viewer, J16 analytics batch, and the branches Home rests on: inactive member, removed user (errFlag 9) and club (errFlag 2), grid view. */
@RunWith(AppRunner.class)
public class HomeWebAnalyticsBranchesTest {
    /**
     * Filled and emptied only by the Lifecycle callbacks; a LinkedHashSet keeps start order and
     * holds each activity once, however often it is started.
     */
    private final Set<Activity> started = new LinkedHashSet<>();
    private final Set<Activity> resumed = new LinkedHashSet<>();

    @Before
    public void boot() throws Exception {
        Device.boot();
        // Foreground.jsonObjectList is a static list, so hits queued by an earlier test would
        // otherwise end up in this test's batch.
        Foreground.jsonObjectList.clear();
        HomeForeteesActivity.valetpark = false;
        // Registered on each boot, so the sets see every activity the test starts from here on.
        Device.app().registerActivityLifecycleCallbacks(new Lifecycle());
    }

    /** The user leaves the app: every shown screen is paused and stopped. */
    void background() {
        // Copies are iterated because pausing and stopping fire the callbacks that remove entries
        // from these sets; looping over a set directly would change it mid-loop. All screens are
        // paused before any is stopped, as Android orders the two.
        new ArrayList<>(resumed).forEach(a -> instrumentation().callActivityOnPause(a));
        new ArrayList<>(started).forEach(a -> instrumentation().callActivityOnStop(a));
    }


    @Test
    public void webViewerLoadsTheLinkWithItsTitleAndHandlesNavigationCallMailAndDownloads() throws Exception {
        Intent intent = new Intent(Device.app(), WebDisplay.class)
                .putExtra("Link", "www.clubsystem.example/clubcentral/page.html").putExtra("Title", "Club Page");
        Activity web = Device.start(intent);
        assertTrue(Device.texts(web).contains("Club Page"));
        WebView view = web.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(view);
        assertEquals("http://www.clubsystem.example/clubcentral/page.html", shadow.getLastLoadedUrl());
        web.findViewById(R.id.mButtonReload).performClick();
        assertEquals(1, shadow.getReloadInvocations());
        // The back button's goBack call is counted only after the shadow reports that there is
        // history to go back to.
        shadow.setCanGoBack(true);
        web.findViewById(R.id.mButtonBack).performClick();
        assertEquals(1, shadow.getGoBackInvocations());

        WebViewClient client = shadow.getWebViewClient();
        // A PDF link is not opened directly; it is loaded through the Google Docs viewer, with the
        // original URL passed as its url parameter.
        client.shouldOverrideUrlLoading(view, "http://www.clubsystem.example/clubcentral/minutes.pdf");
        assertEquals("http://docs.google.com/gview?embedded=true&url=http://www.clubsystem.example/clubcentral/minutes.pdf", shadow.getLastLoadedUrl());
        client.shouldOverrideUrlLoading(view, "tel:+15555550100");
        assertEquals(Intent.ACTION_DIAL, nextIntent().getAction());
        client.shouldOverrideUrlLoading(view, "mailto:office@pinecrest.example");
        // A mailto link starts a chooser, and the mail intent travels inside it as EXTRA_INTENT;
        // the address is the first entry of EXTRA_EMAIL.
        Intent mail = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("office@pinecrest.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The storage permission is granted before the export link is followed, so the link ends
        // as one request queued in DownloadManager.
        shadowOf(Device.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        client.shouldOverrideUrlLoading(view, "http://www.clubsystem.example/clubcentral/directory?usr_vcf_export=1");
        DownloadManager downloads = (DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());

        web.findViewById(R.id.Iv_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void tabAndEventHitsAreSentAsOneAnalyticsBatchWhenTheAppLeavesTheForeground() throws Exception {
        // Three tab switches and one tap on the second event row queue the hits that the batch
        // must carry.
        Activity home = home();
        selectTab(home, "Promotions");
        selectTab(home, "Contacts");
        selectTab(home, "Home");
        row(home.findViewById(R.id.events_recycler_view), 1).findViewById(R.id.back_image).performClick();
        background();
        // The batch is sent in the background, so the test polls for up to ten seconds instead of
        // checking at once.
        assertTrue(Device.waitUntil(() -> last("AppAnalyticsBatch") != null, 10000));
        StubRequest batch = last("AppAnalyticsBatch");
        assertEquals("3.3.5", batch.json().get("appVersion").getAsString());
        List<String> types = new ArrayList<>();
        // ViewPager2 1.0.0 reports a smooth scroll to a neighbouring page as selected twice (on the
        // tap, and again from the layout pass once it settles), so such a tab hit is queued twice: folded here
        batch.json().getAsJsonArray("hits").forEach(h -> {
            String type = h.getAsJsonObject().get("Type").getAsString();
            if (types.isEmpty() || !types.get(types.size() - 1).equals(type)) {
                types.add(type);
            }
        });
        assertEquals(List.of("1", "2", "3", "1", "7"), types);
        // The last hit the stub received is the event tap; Id, MemberId and ClubId are joined with
        // | so that one assertion checks all three.
        JsonObject event = ClubApi.analyticsHits.get(ClubApi.analyticsHits.size() - 1);
        assertEquals("1|777|5", event.get("Id").getAsString() + "|" + event.get("MemberId").getAsString() + "|" + event.get("ClubId").getAsString());
        // An emptied queue shows that sent hits are removed, which is why a second trip to the
        // background should have nothing to send.
        assertTrue(Device.waitUntil(() -> Foreground.jsonObjectList.isEmpty(), 5000));

        // back in the foreground and out again with nothing queued: no empty batch is sent
        instrumentation().callActivityOnStart(home);
        instrumentation().callActivityOnResume(home);
        background();
        // The condition never holds, so the call simply lets one second pass for any late request
        // to arrive.
        Device.waitUntil(() -> false, 1000);
        assertEquals(1, StubServer.received.stream().filter(r -> r.call().equals("AppAnalyticsBatch")).count());
    }

    @Test
    public void inactiveMemberSeesTheAlertAndLosesCardQuickLinksValetAndLists() throws Exception {
        ClubApi.setInactive(true);
        Activity home = AccountJobsTest.activateToHome();
        // The alert is polled for, because it appears only after the inactive reply reaches Home.
        assertTrue(Device.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Your membership is currently inactive. Please contact the club office.".equals(
                        String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000));
        Device.waitUntil(() -> false, 1000);
        // Status 1 is the stored inactive mark; the inactive branch of MoreJobsTest waits for this
        // same value.
        assertEquals(1, new SessionManager(home).getForteesClubMemberStatus());
        // The card scanner, quick links, valet car and event list are each checked to be hidden.
        for (int id : new int[]{R.id.rlScan, R.id.multiple_actions, R.id.Valet_car_Iv, R.id.events_recycler_view}) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
        selectTab(home, "Tee Times");
        // The test waits for the BookingCategories request and then half a second more, so the
        // reply has been applied before the list's visibility is read.
        assertTrue(Device.waitUntil(() -> last("BookingCategories") != null, 5000));
        Device.waitUntil(() -> false, 500);
        assertEquals(View.GONE, home.findViewById(R.id.foretees_recycler_view).getVisibility());
    }

    @Test
    public void removedClubSendsTheOnlyClubBackToActivationAndARemovedUserSwitchesToTheOtherClub() throws Exception {
        Activity home = home();
        SessionManager manager = new SessionManager(home);
        // Set to 0 before a second club is added; once the last club is removed, the end of the
        // test expects it to be 1 again.
        manager.setActivationConstant("0");
        // The empty loop drains every queued started intent, so the quick-link intent read later
        // is the tap's own.
        while (shadowOf(Device.app()).getNextStartedActivity() != null) {
            // the help overlay of the first club
        }
        Activity add = Device.start(new Intent(Device.app(), ActivationActivity_Fortees.class)
                .putExtra("username", "annlee2").putExtra("password", "EF56-GH78"));
        Activity lakeside = Device.waitForNext(add, 20000);
        assertTrue(Device.waitUntil(() -> Device.texts(lakeside).contains("Lakeside Country Club"), 10000));
        assertEquals(List.of("Home", "Ordering", "Tee Times", "More"), tabs(lakeside));
        selectTab(lakeside, "Tee Times");
        RecyclerView categories = lakeside.findViewById(R.id.foretees_recycler_view);
        // Two categories are expected, and they are shown in a grid rather than a plain list.
        assertTrue(Device.waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2, 10000));
        assertTrue(categories.getLayoutManager() instanceof GridLayoutManager);
        quickLinks(lakeside).get(2).performClick();
        // The scorecard link carries the second club's dc, mid and cid values.
        assertEquals("http://www.clubsystem.example/v5/scorecard.html?dc=dak-777-6&mid=777&cid=4321", nextIntent().getStringExtra("Link"));

        // After the user is removed, the next launch passes through one screen and then lands on
        // the first club's Home.
        ClubApi.removeUser("13");
        Activity again = Device.waitForNext(Device.launch(), 15000);
        Activity pinecrest = Device.waitForNext(again, 15000);
        assertTrue(pinecrest instanceof HomeForeteesActivity);
        assertEquals("5", manager.getClubId());
        // open() returns the adapter itself, so it can be chained; the database is left with one
        // contact row.
        DBAdapter db = new DBAdapter(home).open();
        assertEquals(1, db.getAllContactCount());
        db.close();

        ClubApi.setClubRemoved("5", true);
        // Once club 5 is also removed, the launch ends on activation with the member logged out.
        Activity last = Device.waitForNext(Device.launch(), 15000);
        assertTrue(Device.waitForNext(last, 15000) instanceof ActivationActivity_Fortees);
        assertEquals("1", manager.getActivationConstant());
        assertTrue(!manager.isLoggedIn());
    }

    /**
     * Only the started, resumed, paused and stopped hooks update state; the other callbacks do
     * nothing.
     */
    private class Lifecycle implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity a, Bundle state) { }
        public void onActivityStarted(Activity a) { started.add(a); }
        public void onActivityResumed(Activity a) { resumed.add(a); }
        public void onActivityPaused(Activity a) { resumed.remove(a); }
        public void onActivityStopped(Activity a) { started.remove(a); }
        public void onActivitySaveInstanceState(Activity a, Bundle state) { }
        public void onActivityDestroyed(Activity a) { }
    }
}
