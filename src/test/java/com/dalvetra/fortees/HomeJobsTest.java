/*
 * Drives the Home screen of an activated member under Robolectric and checks what the settings
 * sync, event cards, booking tab, quick links and member QR card show, and which screens or
 * intents they start. home() activates, waits until GetEvents and GetValetData have reached the
 * stub server, then pauses so the results are applied before any assertion. Because the app works
 * asynchronously, nextIntent(), row() and tap() poll with Device.waitUntil instead of assuming
 * work is done. Foreground.jsonObjectList and HomeForeteesActivity.valetpark are static and
 * outlive each activity, so boot() resets them. Native graphics mode gives the tab-bar test real
 * drawn pixels and the QR test a real bitmap to decode.
 */
package com.dalvetra.fortees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvetra.database.DBAdapter;
import com.dalvetra.floatingactionbutton.FloatingActionButton;
import com.dalvetra.floatingactionbutton.FloatingActionMenu;
import com.dalvetra.utility.Foreground;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.VariableConstants_Fortees;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubRequest;
import stubserver.StubServer;

/** J04-J09 and J16: Home shell and settings sync, events, booking tab, web viewer, quick links, member QR, analytics batch. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {
    @Before
    public void boot() throws Exception {
        Device.boot();
        Foreground.jsonObjectList.clear();
        // valetpark is static, so a value set by an earlier test would otherwise carry over into
        // the next one.
        HomeForeteesActivity.valetpark = false;
    }

    static StubRequest last(String call) {
        synchronized (StubServer.received) {
            // reduce((a, b) -> b) keeps the latest matching request, so after a relaunch the
            // values come from the newer sync. The result is null when the call never happened.
            return StubServer.received.stream().filter(r -> r.call().equals(call)).reduce((a, b) -> b).orElse(null);
        }
    }

    /** The seeded member activated from the start; Home once its settings sync has been applied. */
    static Activity home() throws Exception {
        Activity home = AccountJobsTest.activateToHome();
        assertTrue(Device.waitUntil(() -> last("GetEvents") != null && last("GetValetData") != null, 10000));
        // A fixed 500 ms pause after both calls were seen lets their responses be applied to the
        // screen and session.
        Device.waitUntil(() -> false, 500);
        return home;
    }

    /** The next screen the app started, skipping the help overlay shown once. */
    static Intent nextIntent() {
        Intent[] found = new Intent[1];
        // Polls started activities and drops HelpScreen_Home intents. An intent with no component,
        // such as ACTION_DIAL, compares its class name as null and is kept. found[0] ends with
        // whatever the last poll returned, so nothing else starting within 3000 ms usually yields
        // null.
        Device.waitUntil(() -> (found[0] = shadowOf(Device.app()).getNextStartedActivity()) != null
                && !HelpScreen_Home.class.getName().equals(found[0].getComponent() == null ? null : found[0].getComponent().getClassName()), 3000);
        return found[0];
    }

    static List<String> tabs(Activity home) {
        TabLayout tabs = home.findViewById(R.id.bottomTabs);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a null tab text into "null" instead of throwing.
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }

    static void selectTab(Activity home, String title) {
        ((TabLayout) home.findViewById(R.id.bottomTabs)).getTabAt(tabs(home).indexOf(title)).select();
        // A fixed 300 ms pause lets the chosen tab load its content.
        Device.waitUntil(() -> false, 300);
    }

    /** The row at a position of a list, scrolled into view and laid out. */
    static View row(RecyclerView list, int position) {
        // The list is scrolled first and then polled, because findViewByPosition returns null
        // until a layout pass has placed the row.
        list.scrollToPosition(position);
        View[] found = new View[1];
        Device.waitUntil(() -> (found[0] = list.getLayoutManager().findViewByPosition(position)) != null, 3000);
        return found[0];
    }

    /** A finger tap on a row of a list whose rows take taps through an item touch listener. */
    static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // getLeft and getTop are relative to the RecyclerView, which is the coordinate space
        // dispatchTouchEvent on the list expects. A row at left 0 and width 400 is hit at x = 200.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart read as a tap to the item touch listener;
        // performClick on the row would bypass that listener.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The floating quick-link buttons of Home. */
    static List<FloatingActionButton> quickLinks(Activity home) {
        FloatingActionMenu menu = home.findViewById(R.id.multiple_actions);
        List<FloatingActionButton> out = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Only FloatingActionButton children are collected, so any other child of the menu is
            // skipped.
            if (menu.getChildAt(i) instanceof FloatingActionButton) {
                out.add((FloatingActionButton) menu.getChildAt(i));
            }
        }
        return out;
    }

    static List<String> labels(Activity home) {
        List<String> out = new ArrayList<>();
        quickLinks(home).forEach(b -> out.add(b.getLabelText()));
        return out;
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and a NullPointerException if the
        // id is absent.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Instrumentation instrumentation() {
        return InstrumentationRegistry.getInstrumentation();
    }

    @Test
    public void homeShowsClubTabsAndAppliesTheSettingsSyncAndAModifiedAnswerRebuildsTabsAndQuickLinks() throws Exception {
        Activity home = home();
        assertTrue(Device.texts(home).containsAll(List.of("Pinecrest Golf Club", "Ann Lee", "Show my member card")));
        assertEquals(List.of("Home", "Promotions", "Tee Times", "Contacts", "More"), tabs(home));
        // The notification badge shows the count "3".
        assertEquals("3", text(home.getWindow().getDecorView(), R.id.notification_count_Tv));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlScan).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.Valet_car_Iv).getVisibility());
        SessionManager manager = new SessionManager(home);
        assertEquals("#1B5E20", manager.getBGColor());
        // The stored "#1B5E20" becomes 0xFF1B5E20 on the header once parsed with full alpha.
        assertEquals(0xFF1B5E20, ((ColorDrawable) home.findViewById(R.id.fortees_heading_Rl).getBackground()).getColor());
        assertEquals("Nunito", manager.getFontStyle());
        assertEquals("pk_test_standin_5", manager.getStripePublishableKey());
        // STRIPE_VARIABLE_CHARGE is a static field filled by the settings sync.
        assertEquals(2.9, VariableConstants_Fortees.STRIPE_VARIABLE_CHARGE, 1e-9);
        assertTrue(manager.isCaddiePay() && manager.getServeyEnable() && manager.getAdvanceMore());
        assertEquals("http://www.clubsystem.example/clubcentral/settings.html?club=5", manager.getSettingurl());
        // The caddie-fee request is matched by its route prefix, which carries club 5 and member
        // 777.
        assertTrue(last("getSurvey") != null && StubServer.received.stream().anyMatch(r -> r.route.startsWith("caddie/fee/setting/5/777")));
        // The first sync sends the last-modified time already stored.
        assertEquals("2024-03-01 09:00:00", last("GetAppUpdates").json().get("LastModifiedDateTime").getAsString());

        // the device lost its tab and quick-link rows and turned notifications off; a full sync is asked for
        DBAdapter db = new DBAdapter(home).open();
        // All three changes apply to club 5. Notifications are switched off for that club with the
        // extra argument 12.
        db.DeleteTabBar(5);
        db.DeleteFloatingButtons(5);
        db.UpdateNotifiactionONOFf(5, "0", 12);
        db.close();
        // An older date makes the next GetAppUpdates ask for everything changed since then.
        manager.setLastModifiedDate("2015-11-13 06:47:34");
        // Clearing the log makes last() see only the relaunch's requests.
        StubServer.received.clear();
        Activity again = Device.waitForNext(Device.launch(), 15000);
        assertTrue(again instanceof HomeForeteesActivity);
        // With notifications off, Home shows an alert whose message is push_not_text.
        android.app.AlertDialog off = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(again.getString(R.string.push_not_text), shadowOf(off).getMessage().toString());
        // The tabs are polled because they are rebuilt only after the resync answer arrives.
        assertTrue(Device.waitUntil(() -> tabs(again).size() == 5, 10000));
        assertEquals(List.of("Home", "Promotions", "Tee Times", "Contacts", "More"), tabs(again));
        assertEquals("2015-11-13 06:47:34", last("GetAppUpdates").json().get("LastModifiedDateTime").getAsString());
        // The request carried the old date, and afterwards the session holds the server's newer
        // "2024-03-01 09:00:00".
        assertEquals("2024-03-01 09:00:00", manager.getLastModifiedDate());
        assertEquals(View.VISIBLE, again.findViewById(R.id.multiple_actions).getVisibility());
        assertEquals(List.of("Tee Times", "Dining Menu", "Call Pro Shop"), labels(again));
        // The alert's positive button opens the OnAndOff screen.
        off.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(OnAndOff.class.getName(), nextIntent().getComponent().getClassName());
    }

    /** The bar as drawn: the selected tab stands on a light ground with its label in the theme colour, the others on the bar's colour. */
    static void assertSelectedTabShows(TabLayout bar, int selected) {
        // The bar is drawn into an ARGB bitmap so its real pixels can be read, which needs the
        // native graphics mode set on the class.
        Bitmap shot = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(shot));
        int theme = ThemeUtils.getAppThemeColor();
        for (int i = 0; i < bar.getTabCount(); i++) {
            View tab = bar.getTabAt(i).view;
            // A pixel 2 px inside each tab's top-left corner samples the background. It should be
            // white for the selected tab and the theme colour for every other tab.
            assertEquals(i == selected ? Color.WHITE : theme, shot.getPixel(tab.getLeft() + 2, tab.getTop() + 2));
        }
        View tab = bar.getTabAt(selected).view;
        int label = 0;
        // Counts the pixels inside the selected tab that exactly equal the theme colour. More than
        // 20 means a label was drawn in that colour on the white ground.
        for (int x = tab.getLeft(); x < tab.getRight(); x++) {
            for (int y = tab.getTop(); y < tab.getBottom(); y++) {
                label += shot.getPixel(x, y) == theme ? 1 : 0;
            }
        }
        assertTrue(label > 20);
    }

    @Test
    public void theSelectedBottomTabShowsItsLabelAndFollowsATap() throws Exception {
        Activity home = home();
        TabLayout bar = home.findViewById(R.id.bottomTabs);
        assertEquals(0, bar.getSelectedTabPosition());
        assertSelectedTabShows(bar, 0);
        // Clicking the tab's own view selects it as a finger tap would; the pause lets the redraw
        // settle.
        bar.getTabAt(2).view.performClick();
        Device.waitUntil(() -> false, 300);
        assertEquals(2, bar.getSelectedTabPosition());
        assertSelectedTabShows(bar, 2);
    }

    @Test
    public void homeTabShowsEventCardsWithShowMoreLinksAnalyticsAndTheFirstTimeHelp() throws Exception {
        Activity home = home();
        // The first screen Home starts is the one-time help overlay.
        Intent help = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(HelpScreen_Home.class.getName(), help.getComponent().getClassName());
        Activity overlay = Device.start(help);
        // Tapping the overlay finishes it and stores "0" as the home-screen flag.
        overlay.findViewById(R.id.relative_home_help).performClick();
        assertTrue(overlay.isFinishing());
        assertEquals("0", new SessionManager(home).getForteesHomeScreen());

        RecyclerView events = home.findViewById(R.id.events_recycler_view);
        // Four event rows plus one more adapter item.
        assertEquals(4 + 1, events.getAdapter().getItemCount());
        View sale = row(events, 0);
        assertEquals("Pro Shop Spring Sale", text(sale, R.id.title_page));
        // The sale card has no date, so its date field is empty.
        assertEquals("", text(sale, R.id.date_page));
        sale.findViewById(R.id.back_image).performClick();
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+15555550100", call.getDataString());
        // Each card tap appends an analytics entry to Foreground.jsonObjectList. The latest entry
        // here has Type "7" and Id 4.
        assertEquals("7", Foreground.jsonObjectList.get(Foreground.jsonObjectList.size() - 1).optString("Type"));
        assertEquals(4, Foreground.jsonObjectList.get(Foreground.jsonObjectList.size() - 1).optInt("Id"));

        View tournament = row(events, 1);
        assertEquals("Member-Guest Tournament", text(tournament, R.id.title_page));
        assertTrue(text(tournament, R.id.date_page).endsWith("08:00 AM"));
        TextView more = tournament.findViewById(R.id.description_show_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertEquals("Show Less", more.getText().toString());
        // Expanding the description raises its line limit above 2, and a second tap collapses it
        // again.
        assertTrue(((TextView) tournament.findViewById(R.id.description_page)).getMaxLines() > 2);
        more.performClick();
        assertEquals("Show More", more.getText().toString());
        tournament.findViewById(R.id.back_image).performClick();
        Intent page = nextIntent();
        assertEquals(WebDisplay.class.getName(), page.getComponent().getClassName());
        // The event link opens in WebDisplay with the member values dc, mid and cid appended to
        // the query.
        assertEquals("http://www.clubsystem.example/v5/events.html?event=1&dc=dak-777&mid=777&cid=1234", page.getStringExtra("Link"));
        assertEquals("Member-Guest Tournament", page.getStringExtra("Title"));

        View wine = row(events, 2);
        wine.findViewById(R.id.back_image).performClick();
        // This card opens its page as the intent's data, and its PDF button opens a separate file
        // URL.
        assertEquals("http://www.clubsystem.example/clubcentral/wine-dinner.html", nextIntent().getDataString());
        assertEquals(View.VISIBLE, wine.findViewById(R.id.view_pdf_btn).getVisibility());
        wine.findViewById(R.id.view_pdf_btn).performClick();
        assertEquals("http://www.clubsystem.example/clubcentral/wine-dinner-menu.pdf", nextIntent().getDataString());

        row(events, 3).findViewById(R.id.back_image).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT.
        Intent mail = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:pro@pinecrest.example", mail.getDataString());
    }

    @Test
    public void bookingTabListsCategoriesThatOpenTheirLinkOrSubList() throws Exception {
        Activity home = home();
        selectTab(home, "Tee Times");
        RecyclerView categories = home.findViewById(R.id.foretees_recycler_view);
        // The categories adapter is set after the tab's fetch, so the test waits for both the
        // adapter and its 3 items.
        assertTrue(Device.waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 3, 10000));
        assertTrue(categories.getLayoutManager() instanceof LinearLayoutManager);
        assertEquals("Tee Times", text(row(categories, 0), R.id.fortees_list_name));

        // tap() is used because these rows take taps through an item touch listener rather than a
        // click listener.
        tap(categories, 0);
        Intent teeTimes = nextIntent();
        assertEquals(WebDisplay.class.getName(), teeTimes.getComponent().getClassName());
        assertEquals("http://www.clubsystem.example/v5/teetimes.html?club=5&dc=dak-777&mid=777&cid=1234", teeTimes.getStringExtra("Link"));

        tap(categories, 2);
        Intent courts = nextIntent();
        // This category opens its URL outside the app as an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, courts.getAction());
        assertEquals("https://www.clubsystem.example/courts.html", courts.getDataString());

        tap(categories, 1);
        Intent dining = nextIntent();
        assertEquals(SubList.class.getName(), dining.getComponent().getClassName());
        Activity subList = Device.start(dining);
        assertTrue(Device.texts(subList).containsAll(List.of("Dining Reservations", "Main Dining Room", "Grill Room", "Private Events")));
        android.widget.ListView rows = subList.findViewById(R.id.subcategory_list_view);
        // performItemClick calls the ListView's item click listener without a row view, passing
        // position and id.
        rows.performItemClick(null, 0, 0);
        assertEquals("http://www.clubsystem.example/v5/dining.html?room=main&dc=dak-777&mid=777&cid=1234", nextIntent().getStringExtra("Link"));
        rows.performItemClick(null, 1, 1);
        Intent grill = nextIntent();
        assertEquals("http://www.clubsystem.example/clubcentral/grill.html", grill.getStringExtra("Link"));
        // The grill link also asks WebDisplay to clear its cache.
        assertTrue(grill.getBooleanExtra("clearCache", false));
        rows.performItemClick(null, 2, 2);
        // A subcategory with no link shows a toast and still records an analytics entry with Type
        // "6".
        assertEquals("No link assigned to this subcategory.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("6", Foreground.jsonObjectList.get(Foreground.jsonObjectList.size() - 1).optString("Type"));
    }

    @Test
    public void quickLinksOpenTheirLinksAndTheMemberCardShowsTheMembersQrCode() throws Exception {
        Activity home = home();
        assertEquals(List.of("Tee Times", "Dining Menu", "Call Pro Shop"), labels(home));
        quickLinks(home).get(0).performClick();
        Intent teeTimes = nextIntent();
        assertEquals("http://www.clubsystem.example/v5/teetimes.html?club=5&dc=dak-777&mid=777&cid=1234", teeTimes.getStringExtra("Link"));
        assertEquals("Tee Times", teeTimes.getStringExtra("Title"));
        // Home is paused and resumed between clicks, as it would be around each screen a link
        // starts.
        instrumentation().callActivityOnPause(home);
        instrumentation().callActivityOnResume(home);
        quickLinks(home).get(1).performClick();
        assertEquals("http://www.clubsystem.example/clubcentral/dining_menu.pdf", nextIntent().getDataString());
        instrumentation().callActivityOnPause(home);
        instrumentation().callActivityOnResume(home);
        quickLinks(home).get(2).performClick();
        assertEquals("tel:+15555550100", nextIntent().getDataString());

        // The scan area opens the member card dialog.
        home.findViewById(R.id.rlScan).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.ivBigImage)).getDrawable()).getBitmap();
        // The drawn QR bitmap is read pixel by pixel and decoded with the ZXing QR reader. The
        // decoded text is parsed as JSON with the member's fields.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        JSONObject member = new JSONObject(read);
        assertEquals("Ann Lee", member.getString("Name"));
        assertEquals("A100", member.getString("MemberNum"));
        assertEquals("777", member.getString("MemberId"));
        assertEquals("5", member.getString("clubId"));
        // While the card shows, the window has FLAG_SECURE set and brightness at 1f.
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(1f, home.getWindow().getAttributes().screenBrightness, 0f);
        // After the card is cancelled and a 100 ms pause, FLAG_SECURE is cleared again.
        card.cancel();
        Device.waitUntil(() -> false, 100);
        assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

}
