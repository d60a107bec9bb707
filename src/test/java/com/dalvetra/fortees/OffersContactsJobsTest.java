/*
 * Drives the Home screen under Robolectric to check the promotions list and offer detail, the
 * contacts pager with its mail and dial actions, the More-tab entries that open the same screens
 * with a floating quick-link menu, and how inactive members, empty data and removed clubs or users
 * are handled. Each test activates an account through AccountJobsTest, then works tabs and list
 * rows with the static helpers here. ClubApi switches server behaviour before a tab is selected.
 * Call counts from AccountJobsTest and values read back through SessionManager confirm what the
 * app fetched and stored. The helpers take the activity or list as an argument and keep no state
 * between calls.
 */
package com.dalvetra.fortees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalvetra.floatingactionbutton.FloatingActionButton;
import com.dalvetra.fortees.fragments.ContactFragment;
import com.dalvetra.utility.SessionManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ClubApi;

/** J17-J19: promotions, offer detail, contacts, and the quick-link menu on their More screens. */
@RunWith(AppRunner.class)
public class OffersContactsJobsTest {
    @Before
    public void boot() throws Exception {
        // Runs before each test, so every test starts from Device.boot rather than from whatever
        // state an earlier test left.
        Device.boot();
    }

    /** Selects the Home bottom tab with this title. */
    static void tab(Activity home, String title) {
        TabLayout tabs = home.findViewById(R.id.bottomTabs);
        // Every tab whose text matches is selected. If none matches, nothing happens and no error
        // is raised here, so the caller's later wait is what fails. contentEquals is used because
        // getText returns a CharSequence.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
    }

    /** Taps the row of the list (More list or offers) whose texts contain this text. */
    static void tapRow(ListView list, String text) {
        // getView(i, null, list) builds a fresh row view for each position instead of reading
        // on-screen children, so rows scrolled out of view are still found. A row matches when one
        // of its visible texts equals the argument exactly, and only the first matching row is
        // clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The next intent the app started for this activity class (others, e.g. help screens, skipped); any for Intent.class. */
    static Intent started(Activity from, Class<?> cls) {
        // A one-element array lets the polling lambda hand its match back to this method.
        Intent[] found = new Intent[1];
        Device.waitUntil(() -> {
            // Drains both the activity's and the application's started-activity queues. Intents
            // that do not match are consumed and dropped, so a later call will not see them again.
            // Intent.class matches any intent, including intents with no component, such as a
            // dial.
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null
                    || (next = shadowOf(Device.app()).getNextStartedActivity()) != null; ) {
                if (cls == Intent.class || next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    // The assignment stores the match, and the comparison is always true because
                    // next is non-null here.
                    return (found[0] = next) != null;
                }
            }
            return false;
        }, 10000);
        // If nothing matched within the 10 seconds, found[0] is still null and this assertion
        // fails with the class name.
        assertNotNull("not started: " + cls.getSimpleName(), found[0]);
        return found[0];
    }

    /** The visible texts under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, because the recursion stops there.
        // Empty texts are skipped. A TextView's own text comes before its children's, giving
        // depth-first layout order.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The texts of each row the list's adapter draws; a countdown cut to its largest unit ("4 days", "4h"). */
    static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> row = new ArrayList<>();
            for (String text : texts(list.getAdapter().getView(i, null, list))) {
                // Trims a countdown to its largest unit so the assertions do not depend on the
                // clock's seconds. For example, "4 days  23h:15m" becomes "4 days" and "4h:12m"
                // becomes "4h". Text that does not match the pattern is kept unchanged.
                row.add(text.replaceAll("^(\\d+ days|\\d+h)[ :]+\\d+h?:?\\d*m$", "$1"));
            }
            rows.add(row);
        }
        return rows;
    }

    static Activity promotions() throws Exception {
        Activity home = AccountJobsTest.activateToHome();
        tab(home, "Promotions");
        // Waits for a known offer title, so callers get a populated offer list.
        assertTrue(Device.waitUntil(() -> Device.texts(home).contains("Birthday lunch for two"), 10000));
        return home;
    }

    /** Activates the member's second club (Lakeside) on top of the first: its Home. */
    static Activity secondClubHome() throws Exception {
        AccountJobsTest.activateToHome();
        Intent add = new Intent(Device.app(), ActivationActivity_Fortees.class)
                .putExtra("username", "annlee2").putExtra("password", "EF56-GH78");
        // The activation screen's request to open HomeForeteesActivity is taken from the queue and
        // started for real, which gives the second club's Home.
        Activity home = Device.start(started(Device.start(add), HomeForeteesActivity.class));
        assertTrue(Device.waitUntil(() -> Device.texts(home).contains("Lakeside Country Club"), 10000));
        return home;
    }

    /** Taps an entry of Home's More tab and returns the screen it opens. */
    static Activity fromMore(Activity home, String entry) throws Exception {
        tab(home, "More");
        assertTrue(Device.waitUntil(() -> home.findViewById(R.id.morelistview) != null, 5000));
        tapRow(home.findViewById(R.id.morelistview), entry);
        // "Promotions" maps to OffersActivity, and any other entry is expected to open
        // ContactsActivity.
        return Device.start(started(home, entry.equals("Promotions") ? OffersActivity.class : ContactsActivity.class));
    }

    @Test
    public void promotionsListPersonalThenGeneralOffersWithTickingCountdowns() throws Exception {
        Activity home = promotions();
        ListView list = home.findViewById(R.id.offer_list);
        // Section headers appear as the first text inside the first row of their section, not as
        // rows of their own, so four offers give four rows. The last offer has no countdown text
        // at all.
        assertEquals(Arrays.asList(
                Arrays.asList("Personal Offers", "Birthday lunch for two", "4 days"),
                Arrays.asList("General Offers", "20% off in the Pro Shop", "9 days"),
                Arrays.asList("Happy Hour at the Grill", "4h"),
                Arrays.asList("Free bucket of range balls")), rows(list));
        assertEquals(1, AccountJobsTest.calls("GetOffer"));
        // the countdowns are drawn again every second
        TextView first = list.getChildAt(0).findViewById(R.id.offer_time);
        // Blanking the text and then idling one second shows that the countdown is redrawn by a
        // repeating timer, not set once. The two spaces after "4 days" are the full format that
        // rows() trims away.
        first.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(first.getText().toString().startsWith("4 days  23h:"));
    }

    @Test
    public void offerDetailShowsBannerTitleTermsAndCountsDownToTheEnd() throws Exception {
        Activity home = promotions();
        tapRow(home.findViewById(R.id.offer_list), "Happy Hour at the Grill");
        Activity detail = Device.start(started(home, OfferDetailActivity.class));
        assertTrue(Device.texts(detail).containsAll(Arrays.asList("Promotions", "Happy Hour at the Grill",
                "Half price on draught beer and house wine from 4 to 6 pm.")));
        // Before the time runs out, the detail countdown shows hours and minutes, for example
        // "4h:12m".
        assertTrue(Device.texts(detail).stream().anyMatch(t -> t.matches("4h:\\d+m")));
        // the banner has loaded when its spinner is gone
        assertTrue(Device.waitUntil(() -> detail.findViewById(R.id.ProgressBar).getVisibility() == View.GONE, 5000));
        // Idling five hours carries the roughly four-hour countdown past its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(5));
        assertTrue(Device.texts(detail).contains("Expired"));
    }

    @Test
    public void contactsShowHelpOnceThenSectionsPagerWithMailAndDial() throws Exception {
        Activity home = AccountJobsTest.activateToHome();
        tab(home, "Contacts");
        assertTrue(Device.waitUntil(() -> Device.texts(home).contains("Tom Parker"), 10000));
        android.app.Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.relative_contacts_help).performClick();
        Device.waitUntil(() -> !help.isShowing(), 2000);
        // Once the help dialog is closed, the stored contact-screen flag reads "0".
        assertEquals("0", new SessionManager(home).getForteesContactScreen());

        // The pager is read from ContactFragment's static field, not looked up in the view
        // hierarchy.
        ViewPager pager = ContactFragment.contactsViewPager;
        assertEquals(3, pager.getAdapter().getCount());
        List<String> page = texts(pager.getChildAt(0));
        assertTrue(page.containsAll(Arrays.asList("Golf Shop", "Open daily from 6:30 am to 7 pm.", "Tom Parker",
                "Head Golf Professional", "pro@pinecrest.example", "+15555550100", "Lisa Grant")));
        pager.getChildAt(0).findViewById(R.id.contact_mail).performClick();
        // The mail button's intent carries the real SENDTO intent in EXTRA_INTENT, so the action
        // and address are read from that inner intent. Uri.decode undoes any percent-encoding in
        // the mailto data.
        Intent mail = started(home, Intent.class).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO + " mailto:pro@pinecrest.example", mail.getAction() + " " + Uri.decode(mail.getData().toString()));
        pager.getChildAt(0).findViewById(R.id.contact_phone).performClick();
        Intent dial = started(home, Intent.class);
        // The dial intent is started directly, with no wrapping intent.
        assertEquals(Intent.ACTION_DIAL + " tel:+15555550100", dial.getAction() + " " + Uri.decode(dial.getData().toString()));

        pager.setCurrentItem(1);
        // A wait on a condition that is always false acts as a fixed 200 ms pause, giving the
        // pager time to build page 1. Its result is ignored.
        Device.waitUntil(() -> false, 200);
        assertTrue(Device.texts(home).contains("Marco Rossi"));
    }

    @Test
    public void moreOpensPromotionsAndContactsWithAppBarAndQuickLinks() throws Exception {
        // Uses the second club, so the quick links and the session club id belong to that club.
        Activity home = secondClubHome();
        Activity offers = fromMore(home, "Promotions");
        assertTrue(Device.waitUntil(() -> Device.texts(offers).contains("Free kayak rental"), 10000));
        // The first visible text in layout order is the app bar title.
        assertEquals("Promotions", Device.texts(offers).get(0));
        List<FloatingActionButton> links = quickLinks(offers);
        assertEquals(Arrays.asList("Tee Times", "Email the Office"), Arrays.asList(links.get(0).getLabelText(), links.get(1).getLabelText()));
        links.get(0).performClick();
        // Builds the member parameters from the stored club id. The first quick link already has a
        // query, so they are appended after an '&'.
        String member = "dc=dak-777-6&mid=777&cid=" + new SessionManager(offers).getForteesClubId();
        assertEquals("http://www.clubsystem.example/v5/teetimes.html?club=6&" + member,
                started(offers, WebDisplay.class).getStringExtra("Link"));

        Activity contacts = fromMore(home, "Contacts");
        assertTrue(Device.waitUntil(() -> Device.texts(contacts).contains("Nina Berg"), 10000));
        assertTrue(Device.texts(contacts).containsAll(Arrays.asList("Contacts", "Front Desk", "Member Services")));
        quickLinks(contacts).get(1).performClick();
        Intent mail = started(contacts, Intent.class).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:office@lakeside.example", mail.getData().toString());
        // a type "1" link without a query: the member parameters start it, on both screens
        ((ContactsActivity) contacts).startingActivity("http://www.clubsystem.example/members", "Members", "1");
        assertEquals("http://www.clubsystem.example/members?" + member, started(contacts, WebDisplay.class).getStringExtra("Link"));
        ((OffersActivity) offers).startingActivity("http://www.clubsystem.example/members", "Members", "1");
        assertEquals("http://www.clubsystem.example/members?" + member, started(offers, WebDisplay.class).getStringExtra("Link"));
    }

    @Test
    public void inactiveMemberGetsTheClubsMessageOnPromotionsAndContacts() throws Exception {
        Activity home = AccountJobsTest.activateToHome();
        // The inactive flag is set after activation, so only the later tab loads receive the
        // inactive answer.
        ClubApi.setInactive(true);
        tab(home, "Promotions");
        List<String> message = Arrays.asList("Membership Inactive", "Your membership is currently inactive. Please contact the club office.");
        assertTrue(Device.waitUntil(() -> Device.dialogTexts().containsAll(message), 10000));
        // While the membership-inactive message is shown, the stored member status is 1.
        assertEquals(1, new SessionManager(home).getForteesClubMemberStatus());
        ShadowDialog.getLatestDialog().dismiss();
        tab(home, "Contacts");
        assertTrue(Device.waitUntil(() -> Device.dialogTexts().containsAll(message), 10000));
        // For an inactive member, the contacts pager and the floating quick-link menu are both
        // hidden.
        assertEquals(View.GONE, ContactFragment.contactsViewPager.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.multiple_actions).getVisibility());
    }

    @Test
    public void noOffersShowsNotAvailableAndNoContactsLeaveThePagerEmpty() throws Exception {
        Activity home = AccountJobsTest.activateToHome();
        // Clears offers and contacts for club "5", the club that activateToHome gives (see the
        // later club id check).
        ClubApi.clearOffersAndContacts("5");
        tab(home, "Promotions");
        assertTrue(Device.waitUntil(() -> Device.texts(home).contains("No offers available right now"), 10000));
        tab(home, "Contacts");
        // Waits for both the GetSections call and an attached adapter, because the adapter is only
        // set once the empty answer has arrived. A count of 0 then means the pager is empty rather
        // than still loading.
        assertTrue(Device.waitUntil(() -> AccountJobsTest.calls("GetSections") == 1 && ContactFragment.contactsViewPager.getAdapter() != null, 10000));
        assertEquals(0, ContactFragment.contactsViewPager.getAdapter().getCount());
    }

    @Test
    public void removedClubSwitchesToTheNextStoredClubAndRemovedUserGoesBackToActivation() throws Exception {
        Activity lakeside = secondClubHome();
        // Club "6" is the second club (its tee-time link carries club=6). Opening Promotions then
        // sends the app to Home, with the remaining stored club "5" made current.
        ClubApi.setClubRemoved("6", true);
        Activity offers = fromMore(lakeside, "Promotions");
        Activity home = Device.start(started(offers, HomeForeteesActivity.class));
        assertEquals("5", new SessionManager(home).getClubId());
        assertTrue(Device.waitUntil(() -> Device.texts(home).contains("Pinecrest Golf Club") && AccountJobsTest.calls("GetAppUpdates") >= 3, 10000));

        // Removing the user makes the next Contacts load return to activation. The session then
        // stores activation constant "1" and no club id.
        ClubApi.removeUser("12");
        tab(home, "Contacts");
        started(home, ActivationActivity_Fortees.class);
        assertEquals("1", new SessionManager(home).getActivationConstant());
        assertEquals(null, new SessionManager(home).getClubId());
    }

    /** The quick-link buttons of the screen's floating menu, in order. */
    static List<FloatingActionButton> quickLinks(Activity activity) {
        // Only FloatingActionButton children are kept, in the menu's child order, so index 0 is
        // the first labelled link.
        List<FloatingActionButton> out = new ArrayList<>();
        ViewGroup menu = activity.findViewById(R.id.multiple_actions);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof FloatingActionButton) {
                out.add((FloatingActionButton) menu.getChildAt(i));
            }
        }
        return out;
    }
}
