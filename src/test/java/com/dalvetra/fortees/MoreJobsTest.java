/*
 * Robolectric tests of the More tab in both of its forms: a MoreFragment backed by a ListView and
 * a MoreAdvanceFragment backed by a grid RecyclerView. They also cover the inactive member's empty
 * More tab and the preference screens for a member and a family member. more() activates a member
 * and waits for Home. moreTab() then selects the last tab, finds the More fragment that is showing
 * and drains the screens started so far. After that, each tap is matched with assertOpens, which
 * consumes the next started intent, so taps and checks must run in pairs and in order.
 */
package com.dalvetra.fortees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetra.fortees.fragments.MoreAdvanceFragment;
import com.dalvetra.fortees.fragments.MoreFragment;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.VariableConstants_Fortees;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.ClubApi;
import stubserver.StubRequest;
import stubserver.StubServer;

/** J40 More tab (both kinds, inactive member) and J43 preferences and family members. */
@RunWith(AppRunner.class)
public class MoreJobsTest {
    @Before
    public void boot() throws Exception {
        Device.boot();
    }

    /**
     * Holds the list's lock for the whole scan so that requests recorded meanwhile cannot change
     * it mid-loop. A later match overwrites an earlier one, so if three preference/ requests were
     * recorded the third is returned, and null comes back when none match.
     */
    static StubRequest last(String call) {
        synchronized (StubServer.received) {
            StubRequest found = null;
            for (StubRequest r : StubServer.received) {
                found = r.call().equals(call) ? r : found;
            }
            return found;
        }
    }

    /** Activates a member from the start, waits for Home's settings sync and selects the More tab. */
    static Fragment more(String user, String code, String club) throws Exception {
        // Waits up to twenty seconds for the activation to reach Home, then for the club name and
        // a stored cover picture.
        Activity home = Device.waitForNext(AccountJobsTest.activate(user, code), 20000);
        assertTrue(Device.waitUntil(() -> Device.texts(home).contains(club)
                && new SessionManager(home).getClubCoverPic() != null, 15000));
        return moreTab(home);
    }

    /** Forgets the screens started so far (e.g. Home's help overlay), so the next one read is the tap's. */
    static void drain() {
        while (shadowOf(Device.app()).getNextStartedActivity() != null) {
            // started before the tap
        }
    }

    static Fragment moreTab(Activity home) {
        TabLayout tabs = home.findViewById(R.id.bottomTabs);
        // More is the last tab, so with four tabs this selects index 3, whatever the club's tab
        // set is.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        // A one-element array lets the lambda hand back the fragment it finds, since a captured
        // local cannot be reassigned.
        Fragment[] more = new Fragment[1];
        assertTrue(Device.waitUntil(() -> {
            for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
                // Either kind of More fragment may be held by the manager; only the one that is
                // resumed and shown is taken.
                if ((f instanceof MoreFragment || f instanceof MoreAdvanceFragment) && f.isResumed() && f.getView().isShown()) {
                    more[0] = f;
                }
            }
            return more[0] != null;
        }, 5000));
        // A short pause lets anything started by the tab switch queue up first, so drain()
        // discards it too.
        Device.waitUntil(() -> false, 200);
        drain();
        return more[0];
    }

    /** Taps a row of a RecyclerView the way a finger does: scrolled into view, then down and up on it. */
    static View tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        assertTrue(Device.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 3000));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // getX and getY are relative to the list, which is where dispatched touches are measured;
        // a row at y=300 with height 100 is hit at y=350.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 40 ms apart, so the list sees a tap and not a drag or a
        // long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        return row;
    }

    /** The entries of either More screen, in order. */
    static List<String> entries(Fragment more) {
        List<String> out = new java.util.ArrayList<>();
        if (more instanceof MoreFragment) {
            // The plain screen's items are read from the adapter; the grid's labels are read from
            // each bound row's text view.
            ListView list = more.getView().findViewById(R.id.morelistview);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.add(String.valueOf(list.getAdapter().getItem(i)));
            }
        } else {
            RecyclerView list = more.getView().findViewById(R.id.moreGirdview_List);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                out.add(((TextView) rowView(list, i).findViewById(R.id.item_Tv)).getText().toString());
            }
        }
        return out;
    }

    /**
     * Unlike tapRow, this does not assert when the wait times out; a row that never binds fails on
     * the null view holder.
     */
    private static View rowView(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Device.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each call consumes one started intent from Home, so a tap that opens nothing, or opens two
     * screens, throws off the checks that follow.
     */
    private static void assertOpens(Activity home, Class<?> screen, String link) {
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertNotNull("nothing opened for " + screen.getSimpleName(), opened);
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        if (link != null) {
            assertEquals(link, opened.getStringExtra("Link"));
        }
    }

    @Test
    public void advancedMoreShowsImagesAndVersionAndEveryEntryOpensItsScreen() throws Exception {
        Fragment more = more("annlee", "AB12-CD34", "Pinecrest Golf Club");
        Activity home = more.getActivity();
        View view = more.getView();
        assertTrue(more instanceof MoreAdvanceFragment);
        assertTrue(Device.texts(home).contains("version 3.3.5"));
        assertTrue(Device.waitUntil(() -> view.findViewById(R.id.cover_ProgressBar).getVisibility() == View.GONE
                && view.findViewById(R.id.profile_ProgressBar).getVisibility() == View.GONE, 10000));
        assertNotNull(((ImageView) view.findViewById(R.id.club_cover_Iv)).getDrawable());
        assertNotNull(((ImageView) view.findViewById(R.id.profile_Iv)).getDrawable());
        assertEquals(View.GONE, view.findViewById(R.id.profile_approve_Tv).getVisibility());

        String site = "http://www.clubsystem.example/clubcentral/";
        List<String> names = Arrays.asList("Add/Change User", "Notifications", "Settings", "Caddie Pay", "Surveys",
                "Ordering", "Club News", "Guest Policy");
        // names, screens and links are parallel arrays indexed together; a null link means the
        // screen is checked without a Link extra.
        Class<?>[] screens = {OnAndOff.class, NotificationsClass.class, WebDisplay.class, CaddieListingActivity.class,
                SurveyListActivity.class, OrderingActivity.class, WebDisplay.class, WebDisplay.class};
        // The Pinecrest links carry club=5, and the settings link also carries dc, mid and cid.
        String[] links = {null, null, site + "settings.html?club=5&dc=dak-777&mid=777&cid=1234", null, null, null,
                site + "news.html?club=5", site + "guests.html?club=5"};
        assertEquals(names, entries(more));
        RecyclerView list = view.findViewById(R.id.moreGirdview_List);
        int[] icons = {R.drawable.new_more_change_user_icon, R.drawable.new_more_notification_icon, R.drawable.new_more_setting_icon,
                R.drawable.ic_caddie, R.drawable.new_more_survey_icon, R.drawable.new_order_icon,
                R.drawable.new_more_club_news_icon, R.drawable.new_more_guest_policy_icon};
        for (int i = 0; i < names.size(); i++) {
            View row = tapRow(list, i);
            // Each icon is identified by the drawable resource it was created from.
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.more_image_icon_Iv)).getDrawable()).getCreatedFromResId());
            assertOpens(home, screens[i], links[i]);
        }
        view.findViewById(R.id.tv_preference).performClick();
        assertOpens(home, Preference_Activity.class, null);
    }

    @Test
    public void plainMoreListsTheClubsEntriesAndEachOpensItsScreen() throws Exception {
        Fragment more = more("annlee2", "EF56-GH78", "Lakeside Country Club");
        Activity home = more.getActivity();
        assertTrue(more instanceof MoreFragment);
        assertTrue(Device.texts(home).contains("version 3.3.5"));
        List<String> names = Arrays.asList("Add/Change User", "Notifications", "Settings", "Promotions", "Contacts", "Club Newsletter");
        assertEquals(names, entries(more));
        Class<?>[] screens = {OnAndOff.class, NotificationsClass.class, WebDisplay.class, OffersActivity.class,
                ContactsActivity.class, WebDisplay.class};
        String site = "http://www.clubsystem.example/clubcentral/";
        String[] links = {null, null, site + "settings.html?club=6&dc=dak-777-6&mid=777&cid=4321", null, null, site + "news.html?club=6"};
        ListView list = more.getView().findViewById(R.id.morelistview);
        for (int i = 0; i < names.size(); i++) {
            // Each row view is built fresh from the adapter and clicked with its position as the
            // id, so taps need no scrolling.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            assertOpens(home, screens[i], links[i]);
        }
    }

    /** Home's inactive alert (GetEvents errNo 20) closed, then the More tab with its own. */
    static Fragment inactiveMore(Activity home) {
        // Both the stored inactive status and Home's alert must be present before the alert is
        // closed.
        assertTrue(Device.waitUntil(() -> new SessionManager(home).getForteesClubMemberStatus() == 1
                && Device.dialogTexts().contains("Membership Inactive"), 15000));
        // Home's alert is dismissed before the tab switch, so the dialog texts read afterwards
        // come from the More tab's own alert.
        ShadowAlertDialog.getLatestDialog().dismiss();
        Fragment more = moreTab(home);
        assertTrue(Device.dialogTexts().containsAll(Arrays.asList("Membership Inactive",
                "Your membership is currently inactive. Please contact the club office.")));
        return more;
    }

    @Test
    public void inactiveMemberGetsAnEmptyMoreTabAndTheClubsMessage() throws Exception {
        ClubApi.setInactive(true);
        Fragment more = inactiveMore(Device.waitForNext(AccountJobsTest.activate("annlee", "AB12-CD34"), 20000));
        assertTrue(more instanceof MoreFragment);
        // The inactive member's plain list has no entries at all.
        assertEquals(0, ((ListView) more.getView().findViewById(R.id.morelistview)).getAdapter().getCount());

        ClubApi.setInactive(false);
        // An active launch stores the advanced-More flag; the later inactive launch then shows the
        // grid form, empty and without the profile area.
        Activity active = Device.waitForNext(Device.launch(), 15000);
        assertTrue(Device.waitUntil(() -> new SessionManager(active).getAdvanceMore()
                && new SessionManager(active).getForteesClubMemberStatus() == 0, 15000));
        ClubApi.setInactive(true);
        more = inactiveMore(Device.waitForNext(Device.launch(), 15000));
        assertTrue(more instanceof MoreAdvanceFragment);
        assertEquals(0, ((RecyclerView) more.getView().findViewById(R.id.moreGirdview_List)).getAdapter().getItemCount());
        assertEquals(View.GONE, more.getView().findViewById(R.id.profile_Rl).getVisibility());
    }

    @Test
    public void preferencesLoadAndSaveAndAFamilyMembersOwnOpenFromTheList() throws Exception {
        Fragment more = more("annlee", "AB12-CD34", "Pinecrest Golf Club");
        more.getView().findViewById(R.id.tv_preference).performClick();
        Activity prefs = Device.next(more.getActivity());
        assertTrue(prefs instanceof Preference_Activity);
        EditText food = prefs.findViewById(R.id.et_food);
        // Preferences arrive after the screen opens, so the food field is polled until it shows
        // the loaded value.
        assertTrue(Device.waitUntil(() -> "Vegetarian".equals(food.getText().toString()), 10000));
        assertEquals("Peanuts", ((EditText) prefs.findViewById(R.id.et_allergies)).getText().toString());
        assertEquals("Sparkling water", ((EditText) prefs.findViewById(R.id.et_drink)).getText().toString());
        assertTrue(Device.texts(prefs).containsAll(Arrays.asList("Ann Lee", "A100", "ann.lee@example.com")));

        prefs.findViewById(R.id.tv_show_family).performClick();
        // The family list lives in the latest dialog, not in the activity's own layout.
        RecyclerView family = ShadowAlertDialog.getLatestDialog().findViewById(R.id.rv_member);
        assertTrue(Device.waitUntil(() -> family.getAdapter().getItemCount() == 2, 10000));
        assertTrue(Device.dialogTexts().containsAll(Arrays.asList("Ben Lee", "A100-1", "Cara Lee", "A100-2")));
        rowView(family, 0).performClick();
        Intent open = shadowOf(prefs).getNextStartedActivity();
        // Tapping the first family row starts a screen for member 778.
        assertEquals("778", open.getStringExtra("member"));
        Activity ben = Device.start(open);
        assertTrue(ben instanceof FamilyMemberFinalActivity);
        EditText benFood = ben.findViewById(R.id.et_food);
        assertTrue(Device.waitUntil(() -> "Steak, medium rare".equals(benFood.getText().toString()), 10000));
        ((EditText) ben.findViewById(R.id.et_drink)).setText("Root beer");
        ben.findViewById(R.id.save).performClick();
        // Both the toast and finishing must be seen, since saving ends with the screen closing.
        assertTrue(Device.waitUntil(() -> "Your preferences have been saved.".equals(ShadowToast.getTextOfLatestToast()) && ben.isFinishing(), 10000));
        // The save request names the family member, not the logged-in member 777.
        assertEquals("778", last("preference/").json().get("MemberId").getAsString());

        food.setText("Pescatarian");
        prefs.findViewById(R.id.save).performClick();
        // Saving the member's own preferences also closes the screen; the request carries member
        // 777 and the edited food value.
        assertTrue(Device.waitUntil(prefs::isFinishing, 10000));
        JsonObject saved = last("preference/").json();
        assertEquals("777", saved.get("MemberId").getAsString());
        assertEquals("Pescatarian", saved.get("foodPref").getAsString());
        // A fresh family screen shows the drink saved earlier, so the value was read back from the
        // server rather than left over in the field.
        Activity again = Device.start(new Intent(Device.app(), FamilyMemberFinalActivity.class).putExtra("member", "778"));
        assertTrue(Device.waitUntil(() -> "Root beer".equals(((EditText) again.findViewById(R.id.et_drink)).getText().toString()), 10000));
    }
}
