package com.dalvetra.fortees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetra.database.DBAdapter;
import com.dalvetra.floatingactionbutton.FloatingActionButton;
import com.dalvetra.floatingactionbutton.FloatingActionMenu;
import com.dalvetra.utility.Foreground;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.VariableConstants_Fortees;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.ClubApi;
import stubserver.StubRequest;
import stubserver.StubServer;

/** J04-J09 and J16: Home shell and settings sync, events, booking tab, web viewer, quick links, member QR, analytics batch. */
@RunWith(AppRunner.class)
public class HomeJobsTest {
    private final Set<Activity> started = new LinkedHashSet<>();
    private final Set<Activity> resumed = new LinkedHashSet<>();

    @Before
    public void boot() throws Exception {
        Device.boot();
        Foreground.jsonObjectList.clear();
        HomeForeteesActivity.valetpark = false;
        Device.app().registerActivityLifecycleCallbacks(new Lifecycle());
    }

    static StubRequest last(String call) {
        synchronized (StubServer.received) {
            StubRequest found = null;
            for (StubRequest r : StubServer.received) {
                if (r.call().equals(call)) {
                    found = r;
                }
            }
            return found;
        }
    }

    /** The seeded member activated from the start; Home once its settings sync has been applied. */
    static Activity home() throws Exception {
        Activity home = AccountJobsTest.activateToHome();
        assertTrue(Device.waitUntil(() -> last("GetEvents") != null && last("GetValetData") != null, 10000));
        Device.waitUntil(() -> false, 500);
        return home;
    }

    /** The next screen the app started (skipping the help overlay shown once). */
    static Intent nextIntent() {
        Intent[] found = new Intent[1];
        Device.waitUntil(() -> {
            Intent i = shadowOf(Device.app()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(HelpScreen_Home.class.getName())) {
                i = shadowOf(Device.app()).getNextStartedActivity();
            }
            return (found[0] = i) != null;
        }, 3000);
        return found[0];
    }

    static List<String> tabs(Activity home) {
        TabLayout tabs = home.findViewById(R.id.bottomTabs);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }

    static void selectTab(Activity home, String title) {
        TabLayout tabs = home.findViewById(R.id.bottomTabs);
        tabs.getTabAt(tabs(home).indexOf(title)).select();
        Device.waitUntil(() -> false, 300);
    }

    /** The row at a position of a list, scrolled into view and laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        View[] found = new View[1];
        Device.waitUntil(() -> (found[0] = list.getLayoutManager().findViewByPosition(position)) != null, 3000);
        return found[0];
    }

    /** A finger tap on a row of a list (its rows take taps through an item touch listener). */
    static void tap(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The floating quick-link buttons of Home, by their labels. */
    static List<FloatingActionButton> quickLinkButtons(Activity home) {
        FloatingActionMenu menu = home.findViewById(R.id.multiple_actions);
        List<FloatingActionButton> out = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof FloatingActionButton) {
                out.add((FloatingActionButton) menu.getChildAt(i));
            }
        }
        return out;
    }

    static List<String> quickLinks(Activity home) {
        List<String> out = new ArrayList<>();
        for (FloatingActionButton b : quickLinkButtons(home)) {
            out.add(b.getLabelText());
        }
        return out;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void homeShowsClubTabsAndAppliesTheSettingsSyncAndAModifiedAnswerRebuildsTabsAndQuickLinks() throws Exception {
        Activity home = home();
        assertTrue(Device.texts(home).containsAll(List.of("Pinecrest Golf Club", "Ann Lee", "Show my member card")));
        assertEquals(List.of("Home", "Promotions", "Tee Times", "Contacts", "More"), tabs(home));
        assertEquals("3", text(home, R.id.notification_count_Tv));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlScan).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.Valet_car_Iv).getVisibility());
        SessionManager manager = new SessionManager(home);
        assertEquals("#1B5E20", manager.getBGColor());
        assertEquals(0xFF1B5E20, ((ColorDrawable) home.findViewById(R.id.fortees_heading_Rl).getBackground()).getColor());
        assertEquals("Nunito", manager.getFontStyle());
        assertEquals("pk_test_standin_5", manager.getStripePublishableKey());
        assertEquals(2.9, VariableConstants_Fortees.STRIPE_VARIABLE_CHARGE, 1e-9);
        assertTrue(manager.isCaddiePay() && manager.getServeyEnable() && manager.getAdvanceMore());
        assertEquals("http://www.clubsystem.example/clubcentral/settings.html?club=5", manager.getSettingurl());
        assertEquals("2024-03-01 09:00:00", last("GetAppUpdates").json().get("LastModifiedDateTime").getAsString());

        // the device lost its tab and quick-link rows and turned notifications off; a full sync is asked for
        DBAdapter db = new DBAdapter(home);
        db.open();
        db.DeleteTabBar(5);
        db.DeleteFloatingButtons(5);
        db.UpdateNotifiactionONOFf(5, "0", 12);
        db.close();
        manager.setLastModifiedDate("2015-11-13 06:47:34");
        StubServer.received.clear();
        Activity again = Device.waitForNext(Device.launch(), 15000);
        assertTrue(again instanceof HomeForeteesActivity);
        android.app.AlertDialog off = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(again.getString(R.string.push_not_text), shadowOf(off).getMessage().toString());
        assertTrue(Device.waitUntil(() -> tabs(again).size() == 5, 10000));
        assertEquals(List.of("Home", "Promotions", "Tee Times", "Contacts", "More"), tabs(again));
        assertEquals("2015-11-13 06:47:34", last("GetAppUpdates").json().get("LastModifiedDateTime").getAsString());
        assertEquals("2024-03-01 09:00:00", manager.getLastModifiedDate());
        assertEquals(View.VISIBLE, again.findViewById(R.id.multiple_actions).getVisibility());
        assertEquals(List.of("Tee Times", "Dining Menu", "Call Pro Shop"), quickLinks(again));
        off.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(OnAndOff.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void homeTabShowsEventCardsWithShowMoreLinksAnalyticsAndTheFirstTimeHelp() throws Exception {
        Activity home = home();
        Intent help = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(HelpScreen_Home.class.getName(), help.getComponent().getClassName());
        Activity overlay = Device.start(help);
        overlay.findViewById(R.id.relative_home_help).performClick();
        assertTrue(overlay.isFinishing());
        assertEquals("0", new SessionManager(home).getForteesHomeScreen());

        RecyclerView events = home.findViewById(R.id.events_recycler_view);
        assertEquals(4 + 1, events.getAdapter().getItemCount());
        View sale = row(events, 0);
        assertEquals("Pro Shop Spring Sale", text(sale, R.id.title_page));
        assertEquals("", text(sale, R.id.date_page));
        sale.findViewById(R.id.back_image).performClick();
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+15555550100", call.getDataString());
        assertEquals("7", Foreground.jsonObjectList.get(Foreground.jsonObjectList.size() - 1).optString("Type"));
        assertEquals(4, Foreground.jsonObjectList.get(Foreground.jsonObjectList.size() - 1).optInt("Id"));

        View tournament = row(events, 1);
        assertEquals("Member-Guest Tournament", text(tournament, R.id.title_page));
        assertTrue(text(tournament, R.id.date_page).endsWith("08:00 AM"));
        TextView more = tournament.findViewById(R.id.description_show_more);
        System.out.println("SHOWMORE " + more.getVisibility() + " lines " + ((TextView) tournament.findViewById(R.id.description_page)).getLineCount());
        more.performClick();
        assertEquals("Show Less", more.getText().toString());
        more.performClick();
        assertEquals("Show More", more.getText().toString());
        tournament.findViewById(R.id.back_image).performClick();
        Intent page = nextIntent();
        assertEquals(WebDisplay.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.clubsystem.example/v5/events.html?event=1&dc=dak-777&mid=777&cid=1234", page.getStringExtra("Link"));
        assertEquals("Member-Guest Tournament", page.getStringExtra("Title"));

        View wine = row(events, 2);
        wine.findViewById(R.id.back_image).performClick();
        assertEquals("http://www.clubsystem.example/clubcentral/wine-dinner.html", nextIntent().getDataString());
        assertEquals(View.VISIBLE, wine.findViewById(R.id.view_pdf_btn).getVisibility());
        wine.findViewById(R.id.view_pdf_btn).performClick();
        assertEquals("http://www.clubsystem.example/clubcentral/wine-dinner-menu.pdf", nextIntent().getDataString());

        row(events, 3).findViewById(R.id.back_image).performClick();
        Intent mail = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:pro@pinecrest.example", mail.getDataString());
    }

    @Test
    public void bookingTabListsCategoriesThatOpenTheirLinkOrSubList() throws Exception {
        Activity home = home();
        selectTab(home, "Tee Times");
        RecyclerView categories = home.findViewById(R.id.foretees_recycler_view);
        assertTrue(Device.waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 3, 10000));
        assertTrue(categories.getLayoutManager() instanceof LinearLayoutManager);
        assertEquals("Tee Times", text(row(categories, 0), R.id.fortees_list_name));

        tap(categories, row(categories, 0));
        Intent teeTimes = nextIntent();
        assertEquals(WebDisplay.class.getName(), teeTimes.getComponent().getClassName());
        assertEquals("http://www.clubsystem.example/v5/teetimes.html?club=5&dc=dak-777&mid=777&cid=1234", teeTimes.getStringExtra("Link"));

        tap(categories, row(categories, 2));
        Intent courts = nextIntent();
        assertEquals(Intent.ACTION_VIEW, courts.getAction());
        assertEquals("https://www.clubsystem.example/courts.html", courts.getDataString());

        tap(categories, row(categories, 1));
        Intent dining = nextIntent();
        assertEquals(SubList.class.getName(), dining.getComponent().getClassName());
        Activity subList = Device.start(dining);
        assertTrue(Device.texts(subList).containsAll(List.of("Dining Reservations", "Main Dining Room", "Grill Room", "Private Events")));
        android.widget.ListView rows = subList.findViewById(R.id.subcategory_list_view);
        rows.performItemClick(null, 0, 0);
        assertEquals("http://www.clubsystem.example/v5/dining.html?room=main&dc=dak-777&mid=777&cid=1234", nextIntent().getStringExtra("Link"));
        rows.performItemClick(null, 1, 1);
        Intent grill = nextIntent();
        assertEquals("http://www.clubsystem.example/clubcentral/grill.html", grill.getStringExtra("Link"));
        assertTrue(grill.getBooleanExtra("clearCache", false));
        rows.performItemClick(null, 2, 2);
        assertEquals("No link assigned to this subcategory.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("6", Foreground.jsonObjectList.get(Foreground.jsonObjectList.size() - 1).optString("Type"));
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
        shadow.setCanGoBack(true);
        web.findViewById(R.id.mButtonBack).performClick();
        assertEquals(1, shadow.getGoBackInvocations());

        WebViewClient client = shadow.getWebViewClient();
        client.shouldOverrideUrlLoading(view, "http://www.clubsystem.example/clubcentral/minutes.pdf");
        assertEquals("http://docs.google.com/gview?embedded=true&url=http://www.clubsystem.example/clubcentral/minutes.pdf", shadow.getLastLoadedUrl());
        client.shouldOverrideUrlLoading(view, "tel:+15555550100");
        assertEquals(Intent.ACTION_DIAL, nextIntent().getAction());
        client.shouldOverrideUrlLoading(view, "mailto:office@pinecrest.example");
        Intent mail = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("office@pinecrest.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        shadowOf(Device.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        client.shouldOverrideUrlLoading(view, "http://www.clubsystem.example/clubcentral/directory?usr_vcf_export=1");
        DownloadManager downloads = (DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());

        web.findViewById(R.id.Iv_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void quickLinksOpenTheirLinksAndTheMemberCardShowsTheMembersQrCode() throws Exception {
        Activity home = home();
        assertEquals(List.of("Tee Times", "Dining Menu", "Call Pro Shop"), quickLinks(home));
        quickLinkButtons(home).get(0).performClick();
        Intent teeTimes = nextIntent();
        assertEquals("http://www.clubsystem.example/v5/teetimes.html?club=5&dc=dak-777&mid=777&cid=1234", teeTimes.getStringExtra("Link"));
        assertEquals("Tee Times", teeTimes.getStringExtra("Title"));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        quickLinkButtons(home).get(1).performClick();
        assertEquals("http://www.clubsystem.example/clubcentral/dining_menu.pdf", nextIntent().getDataString());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        quickLinkButtons(home).get(2).performClick();
        assertEquals("tel:+15555550100", nextIntent().getDataString());

        home.findViewById(R.id.rlScan).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.ivBigImage)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        JSONObject member = new JSONObject(read);
        assertEquals("Ann Lee", member.getString("Name"));
        assertEquals("A100", member.getString("MemberNum"));
        assertEquals("777", member.getString("MemberId"));
        assertEquals("5", member.getString("clubId"));
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(1f, home.getWindow().getAttributes().screenBrightness, 0f);
        card.cancel();
        Device.waitUntil(() -> false, 100);
        assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void tabAndEventHitsAreSentAsOneAnalyticsBatchWhenTheAppLeavesTheForeground() throws Exception {
        Activity home = home();
        selectTab(home, "Promotions");
        selectTab(home, "Contacts");
        selectTab(home, "Home");
        row(home.findViewById(R.id.events_recycler_view), 1).findViewById(R.id.back_image).performClick();
        background();
        assertTrue(Device.waitUntil(() -> last("AppAnalyticsBatch") != null, 10000));
        StubRequest batch = last("AppAnalyticsBatch");
        assertEquals("3.3.5", batch.json().get("appVersion").getAsString());
        List<String> types = new ArrayList<>();
        // ViewPager2's smooth scroll reports each selection twice under Robolectric: repeats are folded
        batch.json().getAsJsonArray("hits").forEach(h -> {
            String type = h.getAsJsonObject().get("Type").getAsString();
            if (types.isEmpty() || !types.get(types.size() - 1).equals(type)) {
                types.add(type);
            }
        });
        assertEquals(List.of("1", "2", "3", "1", "7"), types);
        assertEquals(ClubApi.analyticsHits.get(ClubApi.analyticsHits.size() - 1), batch.json().getAsJsonArray("hits").get(ClubApi.analyticsHits.size() - 1));
        assertEquals(1, ClubApi.analyticsHits.get(ClubApi.analyticsHits.size() - 1).get("Id").getAsInt());
        assertEquals("777", ClubApi.analyticsHits.get(0).get("MemberId").getAsString());
        assertTrue(Device.waitUntil(() -> Foreground.jsonObjectList.isEmpty(), 5000));

        // back in the foreground and out again with nothing queued: no empty batch is sent
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        background();
        Device.waitUntil(() -> false, 1000);
        assertEquals(1, StubServer.received.stream().filter(r -> r.call().equals("AppAnalyticsBatch")).count());
    }

    @Test
    public void inactiveMemberSeesTheAlertAndLosesCardQuickLinksValetAndLists() throws Exception {
        ClubApi.setInactive(true);
        Activity home = AccountJobsTest.activateToHome();
        assertTrue(Device.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Your membership is currently inactive. Please contact the club office.".equals(
                        String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000));
        Device.waitUntil(() -> false, 1000);
        assertEquals(1, new SessionManager(home).getForteesClubMemberStatus());
        for (int id : new int[]{R.id.rlScan, R.id.multiple_actions, R.id.Valet_car_Iv, R.id.events_recycler_view}) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
        selectTab(home, "Tee Times");
        assertTrue(Device.waitUntil(() -> last("BookingCategories") != null, 5000));
        Device.waitUntil(() -> false, 500);
        assertEquals(View.GONE, home.findViewById(R.id.foretees_recycler_view).getVisibility());
    }

    @Test
    public void removedClubSendsTheOnlyClubBackToActivationAndARemovedUserSwitchesToTheOtherClub() throws Exception {
        Activity home = home();
        SessionManager manager = new SessionManager(home);
        manager.setActivationConstant("0");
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
        assertTrue(Device.waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2, 10000));
        assertTrue(categories.getLayoutManager() instanceof GridLayoutManager);
        quickLinkButtons(lakeside).get(2).performClick();
        assertEquals("http://www.clubsystem.example/v5/scorecard.html?dc=dak-777-6&mid=777&cid=4321", nextIntent().getStringExtra("Link"));

        ClubApi.removeUser("13");
        Activity again = Device.waitForNext(Device.launch(), 15000);
        Activity pinecrest = Device.waitForNext(again, 15000);
        assertTrue(pinecrest instanceof HomeForeteesActivity);
        assertEquals("5", manager.getClubId());
        DBAdapter db = new DBAdapter(home);
        db.open();
        assertEquals(1, db.getAllContactCount());
        db.close();

        ClubApi.setClubRemoved("5", true);
        Activity last = Device.waitForNext(Device.launch(), 15000);
        assertTrue(Device.waitForNext(last, 15000) instanceof ActivationActivity_Fortees);
        assertEquals("1", manager.getActivationConstant());
        assertTrue(!manager.isLoggedIn());
    }

    private class Lifecycle implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            started.add(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumed.add(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumed.remove(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            started.remove(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** The user leaves the app: every shown screen is paused and stopped. */
    void background() {
        for (Activity a : new ArrayList<>(resumed)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        }
        for (Activity a : new ArrayList<>(started)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(a);
        }
    }
}
