/*
 * Tests the club list screen, OnAndOff, reached from the More tab: adding a second club through
 * activation, switching clubs, turning notifications off and on, and removing clubs. Helpers are
 * used in a fixed order: synced confirms which club Home shows, clubs opens the list, and row,
 * addClub or remove act on it and return the next screen. State is checked in three places: the
 * stub server's recorded requests, SessionManager values, and the local ClubDB tables, the last
 * read directly through versionStatus.
 */
package com.dalvetra.fortees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetra.database.DBAdapter;
import com.dalvetra.fortees.fragments.MoreFragment;
import com.dalvetra.utility.SessionManager;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J41 manage clubs (OnAndOff): add a club, switch clubs, notifications on/off, remove clubs. */
@RunWith(AppRunner.class)
public class ClubsJobsTest {
    @Before
    public void boot() throws Exception {
        Device.boot();
    }

    /** Waits until Home shows the club and its settings sync has brought the club's cover picture. */
    static Activity synced(Activity home, String club, String cover) {
        assertTrue(String.valueOf(home), home instanceof HomeForeteesActivity);
        // String.valueOf turns a missing cover into "null", so the suffix check fails instead of
        // throwing.
        assertTrue(Device.waitUntil(() -> Device.texts(home).contains(club)
                && String.valueOf(new SessionManager(home).getClubCoverPic()).endsWith("/" + cover), 15000));
        return home;
    }

    /** More tab -> "Add/Change User", the first entry of either More screen. */
    static Activity clubs(Activity home) throws Exception {
        Fragment more = MoreJobsTest.moreTab(home);
        // The two More layouts differ, a ListView or a RecyclerView grid, but both put this entry
        // at position 0.
        if (more instanceof MoreFragment) {
            ListView list = more.getView().findViewById(R.id.morelistview);
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        } else {
            MoreJobsTest.tapRow(more.getView().findViewById(R.id.moreGirdview_List), 0);
        }
        Activity onoff = Device.next(home);
        assertTrue(onoff instanceof OnAndOff);
        return onoff;
    }

    static View row(Activity onoff, int position) {
        ListView list = onoff.findViewById(R.id.onandoff);
        // A row built from the adapter with no convertView is not on screen, but clicks on it
        // still run any listeners the adapter attached.
        return list.getAdapter().getView(position, null, list);
    }

    /** "club name / first last" of each row. */
    static List<String> rows(Activity onoff) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ((ListView) onoff.findViewById(R.id.onandoff)).getAdapter().getCount(); i++) {
            View row = row(onoff, i);
            out.add(((TextView) row.findViewById(R.id.onandoff_club_name)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.onandoff_user_name)).getText());
        }
        return out;
    }

    /** OnAndOff's "add" -> Activation in add-club mode -> Home of the new club. */
    static Activity addClub(Activity home, String user, String code, String club, String cover) throws Exception {
        Thread.sleep(1100); // the club rows' "last shown" time counts whole seconds
        Activity onoff = clubs(home);
        onoff.findViewById(R.id.Tv_add).performClick();
        Activity activation = Device.next(onoff);
        assertTrue(activation instanceof ActivationActivity_Fortees);
        // This constant reads "0" once add was pressed; after the last club is removed, the final
        // test expects "1".
        assertEquals("0", new SessionManager(activation).getActivationConstant());
        ((EditText) activation.findViewById(R.id.edit_enterusername)).setText(user);
        ((EditText) activation.findViewById(R.id.edit_entercode)).setText(code);
        MoreJobsTest.drain();
        activation.findViewById(R.id.click_activate).performClick();
        // Activation plus settings sync can be slow, hence the twenty-second wait before checking
        // the new club's Home.
        return synced(Device.waitForNext(activation, 20000), club, cover);
    }

    static Activity remove(Activity onoff, int position) throws Exception {
        row(onoff, position).findViewById(R.id.list_remove).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Device.dialogTexts().contains("Are you sure to delete this club?"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // What opens depends on the removed row: Home of another club, OnAndOff again, or
        // activation.
        return Device.waitForNext(onoff, 15000);
    }

    static String versionStatus(int clubId) {
        // Reads ClubDB directly so the test sees the stored flag; returns null when the club has
        // no row.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Device.app().getDatabasePath("ClubDB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try (Cursor c = db.rawQuery("SELECT versionchanged FROM clubsinformaton WHERE club_id = ?", new String[]{String.valueOf(clubId)})) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    @Test
    public void addAClubThenSwitchBetweenClubsSigningInAgainWhereTheRowIsFromAnOldVersion() throws Exception {
        Activity home = synced(AccountJobsTest.activateToHome(), "Pinecrest Golf Club", "club_cover.png");
        home = addClub(home, "annlee2", "EF56-GH78", "Lakeside Country Club", "club6_cover.png");
        Activity onoff = clubs(home);
        assertEquals(Arrays.asList("Pinecrest Golf Club / Ann Lee", "Lakeside Country Club / Ann Lee"), rows(onoff));

        // Tapping the first row switches back to the first club.
        row(onoff, 0).findViewById(R.id.item_Rl).performClick();
        home = synced(Device.next(onoff), "Pinecrest Golf Club", "club_cover.png");
        assertEquals("12", new SessionManager(home).getUserId());
        // Switching back signs in again, so the Login count reaches two.
        assertEquals(2, AccountJobsTest.calls("Login"));

        SQLiteDatabase db = SQLiteDatabase.openDatabase(Device.app().getDatabasePath("ClubDB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Setting club 6's versionchanged to "false" marks its row as from an old version;
        // switching to it must then sign in again.
        db.execSQL("UPDATE clubsinformaton SET versionchanged = ? WHERE club_id = ?", new Object[]{"false", 6});
        db.close();
        onoff = clubs(home);
        row(onoff, 1).findViewById(R.id.item_Rl).performClick();
        home = synced(Device.waitForNext(onoff, 15000), "Lakeside Country Club", "club6_cover.png");
        assertEquals("13", new SessionManager(home).getUserId());
        // The new login goes to the club's own service host and sends its stored ClubId, "4321",
        // not the local id 6.
        JsonObject login = MoreJobsTest.last("Login").json();
        assertEquals("clubservice.example", MoreJobsTest.last("Login").host);
        assertEquals("4321", login.get("ClubId").getAsString());
        // After that login the stored flag reads "true" again.
        assertEquals("true", versionStatus(6));
    }

    @Test
    public void notificationsTurnOffThenOnForTheRowsClub() throws Exception {
        Activity home = synced(AccountJobsTest.activateToHome(), "Pinecrest Golf Club", "club_cover.png");
        Activity onoff = clubs(home);
        SwitchMaterial toggle = row(onoff, 0).findViewById(R.id.switchOnOff);
        assertTrue(toggle.isChecked());
        DBAdapter db = new DBAdapter(onoff);

        // Turning off must show exactly the club title, the off message and OK, send "disable" for
        // user 12, and store "0" for club 5, user 12.
        toggle.performClick();
        assertTrue(Device.waitUntil(() -> Device.dialogTexts().equals(Arrays.asList("Pinecrest Golf Club",
                "Ann,Your Notifications are Off for Pinecrest Golf Club", "OK")), 10000));
        JsonObject off = MoreJobsTest.last("ToggleNotification").json();
        assertEquals("disable", off.get("Toggle").getAsString());
        assertEquals("12", off.get("UserId").getAsString());
        assertEquals("0", db.getNotificationOnOff(5, 12));
        // Dismissing it matters because dialogTexts reads only a showing dialog, so the next wait
        // cannot pass on this old one.
        ShadowAlertDialog.getLatestDialog().dismiss();

        toggle.performClick();
        assertTrue(Device.waitUntil(() -> Device.dialogTexts().contains("Ann,Your Notifications are ON for Pinecrest Golf Club"), 10000));
        assertEquals("enable", MoreJobsTest.last("ToggleNotification").json().get("Toggle").getAsString());
        assertEquals("1", db.getNotificationOnOff(5, 12));
    }

    @Test
    public void removingTheCurrentClubSwitchesToTheMostRecentOtherAnOtherRowSendsItsOwnUserAndTheLastGoesToActivation() throws Exception {
        Activity home = synced(AccountJobsTest.activateToHome(), "Pinecrest Golf Club", "club_cover.png");
        home = addClub(home, "annlee2", "EF56-GH78", "Lakeside Country Club", "club6_cover.png");
        // A second user for the first club gives three rows, two of them for the same club.
        home = addClub(home, "benlee", "IJ90-KL12", "Pinecrest Golf Club", "club_cover.png");
        Activity onoff = clubs(home);
        assertEquals(Arrays.asList("Pinecrest Golf Club / Ann Lee", "Lakeside Country Club / Ann Lee",
                "Pinecrest Golf Club / Ben Lee"), rows(onoff));

        // Row 2 is the current club; removing it sends user 14 and switches Home to the most
        // recent other club, with user 13.
        home = synced(remove(onoff, 2), "Lakeside Country Club", "club6_cover.png");
        assertEquals("14", MoreJobsTest.last("RemoveClub").json().get("UserId").getAsString());
        assertEquals("13", new SessionManager(home).getUserId());

        // Removing a row that is not current sends that row's user, 12, and reloads OnAndOff while
        // user 13 stays signed in.
        Activity reloaded = remove(clubs(home), 0);
        assertTrue(reloaded instanceof OnAndOff);
        assertEquals("12", MoreJobsTest.last("RemoveClub").json().get("UserId").getAsString());
        assertEquals(Arrays.asList("Lakeside Country Club / Ann Lee"), rows(reloaded));
        assertEquals("13", new SessionManager(reloaded).getUserId());

        // Removing the only row left ends at activation, logged out and with no stored contacts.
        Activity activation = remove(reloaded, 0);
        assertTrue(activation instanceof ActivationActivity_Fortees);
        assertEquals("1", new SessionManager(activation).getActivationConstant());
        assertFalse(new SessionManager(activation).isLoggedIn());
        assertEquals(0, new DBAdapter(activation).getAllContactCount());
    }
}
