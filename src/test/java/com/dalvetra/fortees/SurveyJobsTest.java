/*
 * Runs the survey feature end to end: each test boots the device, reaches the survey list from
 * Home's More tab, opens one survey's popup and answers its ViewPager pages one by one, checking
 * the JSON bodies the stub server recorded for each submitSurvey call. The view helpers search
 * only visible views depth first and tap list rows with real touch events, and the static helpers
 * are shared with NotificationPushJobsTest. The survey steps must run in order: surveys() gives
 * the list, take() opens SurveyListActivity.surveyPopup, and only then can press() and submit()
 * find its buttons. submit() counts submissions from the start of the test, so each call must give
 * the running total.
 */
package com.dalvetra.fortees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubserver.ClubApi;
import stubserver.StubRequest;
import stubserver.StubServer;

/** J37: surveys, from More through the survey pages to the finished survey leaving the list. */
@RunWith(AppRunner.class)
public class SurveyJobsTest {
    /**
     * Toast text the app shows when a required question is skipped or left empty.
     */
    static final String REQUIRED = "Please submit an answer for this question";

    /**
     * The second test expects no recorded submitSurvey call at its start, so it relies on this
     * boot before each test leaving none.
     */
    @Before
    public void boot() throws Exception {
        Device.boot();
    }

    // ---- helpers shared with NotificationPushJobsTest ----

    /** The first visible view of the type under root that passes the test, or null. */
    static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        // A view that is not VISIBLE hides its whole subtree, so nothing under it can match.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The root is checked before its children, so the first match in child order wins.
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView text(View root, String text) {
        // Matches the whole text exactly, not a part of it.
        return find(root, TextView.class, v -> text.equals(v.getText().toString()));
    }

    /** The row of the list that shows the text, scrolled into view. */
    static View row(RecyclerView list, String text) {
        // An empty or missing adapter fails here after 10 s.
        assertTrue(Device.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000));
        // Scrolls one position at a time, giving each step up to 200 ms to lay out, until the text
        // shows or every position has been tried.
        for (int i = 0; text(list, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Device.waitUntil(() -> text(list, text) != null, 200);
        }
        // The message is the text, so a failure names the missing row.
        assertNotNull(text, text(list, text));
        View row = text(list, text);
        // Climbs from the TextView to the list's direct child, whose left and top are in the
        // list's coordinates, as tapRow needs.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps, as a finger would, the row of the list that shows the text. */
    static void tapRow(RecyclerView list, String text) {
        View row = row(list, text);
        // The centre of the row, e.g. left 0, width 1080, top 300, height 200 gives (540, 400).
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent to the list rather than calling performClick on the row, so the list's own touch
        // handling turns a down and an up 50 ms apart at one point into a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A condition that is never true makes waitUntil a plain 100 ms pause; its result is
        // ignored.
        Device.waitUntil(() -> false, 100);
    }

    /** Home's More tab opened, and its entry tapped; returns the screen it starts. */
    static Activity openFromMore(Activity home, String entry) throws Exception {
        TabLayout tabs = home.findViewById(R.id.bottomTabs);
        // If no tab reads "More", nothing is selected and the wait below fails.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("More".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        assertTrue(Device.waitUntil(() -> home.findViewById(R.id.moreGirdview_List) != null, 10000));
        tapRow(home.findViewById(R.id.moreGirdview_List), entry);
        // Returns the screen started after home, failing after 10 s.
        return Device.waitForNext(home, 10000);
    }

    static List<JsonObject> sent(String call) {
        synchronized (StubServer.received) {
            // The matches go into a new list while the shared list's monitor is held, so callers
            // get a snapshot.
            return StubServer.received.stream().filter(r -> r.call().equals(call)).map(StubRequest::json).collect(Collectors.toList());
        }
    }

    // ---- survey steps ----

    /** The list of pending surveys reached from the program's start through More. */
    static SurveyListActivity surveys() throws Exception {
        Activity list = openFromMore(AccountJobsTest.activateToHome(), "Surveys");
        assertTrue(list instanceof SurveyListActivity);
        // The second survey's title stands as the sign that the list has loaded.
        assertTrue(Device.waitUntil(() -> Device.texts(list).contains("Course conditions"), 10000));
        return (SurveyListActivity) list;
    }

    /** Taps the survey's row and returns its pager once the popup shows the first question. */
    static ViewPager take(SurveyListActivity list, String title, String firstQuestion) {
        tapRow(list.findViewById(R.id.surveylistview), title);
        // surveyPopup is a static field, so it is polled until it exists, shows and has its first
        // page.
        assertTrue(Device.waitUntil(() -> SurveyListActivity.surveyPopup != null && SurveyListActivity.surveyPopup.isShowing()
                && page(SurveyListActivity.surveyPopup.findViewById(R.id.dialoguepager), firstQuestion) != null, 10000));
        return SurveyListActivity.surveyPopup.findViewById(R.id.dialoguepager);
    }

    /** The page of the pager that asks the question. */
    static View page(ViewPager pager, String question) {
        // Matches by prefix, so only the start of the question is needed; the title's parent is
        // taken as the page.
        TextView title = find(pager, TextView.class, v -> v.getId() == R.id.qns_title && v.getText().toString().startsWith(question));
        return title == null ? null : (View) title.getParent();
    }

    static void press(int buttonId) {
        SurveyListActivity.surveyPopup.findViewById(buttonId).performClick();
        // A fixed 300 ms pause for the popup to react to the click.
        Device.waitUntil(() -> false, 300);
    }

    /** Presses the button and waits until the server holds that many submitted answers. */
    static JsonObject submit(int buttonId, int answers) {
        press(buttonId);
        // answers is the running total since the test began, e.g. the fourth answer waits for four
        // calls and returns index 3.
        assertTrue(Device.waitUntil(() -> sent("submitSurvey").size() == answers, 10000));
        // Waits until the latest dialog shown has closed before the next step.
        assertTrue(Device.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        return sent("submitSurvey").get(answers - 1);
    }

    static void stars(View page, int count) {
        // Each right key press moves the first RatingBar on the page up one step; the tests expect
        // count presses to give count stars (e.g. 4 gives AnsRate "4").
        RatingBar bar = find(page, RatingBar.class, v -> true);
        for (int i = 0; i < count; i++) {
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
    }

    static void choose(View page, String option) {
        // Clicks the first visible CompoundButton whose label equals the option.
        find(page, CompoundButton.class, v -> option.equals(v.getText().toString())).performClick();
    }

    @Test
    public void surveyTakenPageByPageSendsEachAnswerAndLeavesThePendingList() throws Exception {
        SurveyListActivity list = surveys();
        // The row shows its title, a "New" mark and its description.
        assertTrue(Device.texts(list).containsAll(List.of("Dining experience", "New", "Tell us about your last visit to the Main Dining Room.")));
        ViewPager pager = take(list, "Dining experience", "How was your overall experience?");

        // Picking the third face is sent as AnsRate "3", with Complete false because questions
        // remain.
        page(pager, "How was your overall experience?").findViewById(R.id.rate_3_Iv).performClick();
        JsonObject smile = submit(R.id.goto_next_Btn, 1);
        assertEquals("101", smile.get("SurveyId").getAsString());
        assertEquals("rate", smile.get("QuestionType").getAsString());
        assertEquals("3", smile.get("AnsRate").getAsString());
        assertFalse(smile.get("Complete").getAsBoolean());
        // The earlier toast is cleared so the check below reads only the toast from this press.
        Device.waitUntil(() -> false, 500);
        ShadowToast.reset();
        // Next on the food page with no stars set gives a toast and sends nothing, so the count
        // stays at 1.
        press(R.id.goto_next_Btn);
        assertEquals("Please select an option", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sent("submitSurvey").size());

        stars(page(pager, "How would you rate the food?"), 4);
        assertEquals("4", submit(R.id.goto_next_Btn, 2).get("AnsRate").getAsString());

        choose(page(pager, "Which meal did you have?"), "Dinner");
        JsonObject radio = submit(R.id.goto_next_Btn, 3);
        assertEquals("3", radio.get("QuestionId").getAsString());
        assertEquals("33", radio.get("AnsRadio").getAsString());

        choose(page(pager, "What did you enjoy?"), "Service");
        choose(page(pager, "What did you enjoy?"), "Value");
        // Both ticked options go out as one AnsCheck array of their ids, in order.
        assertEquals("[\"41\",\"43\"]", submit(R.id.goto_next_Btn, 4).get("AnsCheck").toString());

        View last = page(pager, "Anything else you would like to tell us?");
        assertEquals(View.VISIBLE, SurveyListActivity.surveyPopup.findViewById(R.id.finish_Btn).getVisibility());
        find(last, EditText.class, v -> v.getId() == R.id.comments).setText("Lovely evening");
        JsonObject text = submit(R.id.finish_Btn, 5);
        assertEquals("Lovely evening", text.get("AnsText").getAsString());
        // Only the last answer carries Complete true.
        assertTrue(text.get("Complete").getAsBoolean());
        assertFalse(text.get("Skip").getAsBoolean());

        // Finishing closes the popup and drops this survey from the list while the other stays.
        assertTrue(Device.waitUntil(() -> !SurveyListActivity.surveyPopup.isShowing() && !Device.texts(list).contains("Dining experience"), 10000));
        assertTrue(Device.waitUntil(() -> "Thank you for completing the survey.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(Device.texts(list).contains("Course conditions"));

        // A new list screen shows the survey stays gone, not just removed from the old screen's
        // rows.
        Activity again = Device.start(new Intent(list, SurveyListActivity.class));
        assertTrue(Device.waitUntil(() -> Device.texts(again).contains("Course conditions"), 10000));
        assertFalse(Device.texts(again).contains("Dining experience"));
    }

    @Test
    public void requiredQuestionsBlockSkipAndEmptyAnswersOptionalOnesSkip() throws Exception {
        SurveyListActivity list = surveys();
        ViewPager pager = take(list, "Course conditions", "How were the greens?");
        View skip = SurveyListActivity.surveyPopup.findViewById(R.id.goto_skip_Btn);

        // The first question is required, so skip is disabled; performClick still calls the
        // listener on a disabled view, so the press reaches the app and gets the REQUIRED toast.
        assertFalse(skip.isEnabled());
        press(R.id.goto_skip_Btn);
        assertEquals(REQUIRED, ShadowToast.getTextOfLatestToast());
        press(R.id.goto_next_Btn);
        assertEquals(REQUIRED, ShadowToast.getTextOfLatestToast());
        // Neither press sent anything, and the pager is still on the first page.
        assertEquals(0, sent("submitSurvey").size());
        assertEquals(0, pager.getCurrentItem());

        stars(page(pager, "How were the greens?"), 2);
        assertEquals("2", submit(R.id.goto_next_Btn, 1).get("AnsRate").getAsString());

        // The second question is optional, so skip becomes enabled; Next with no choice still
        // toasts and sends nothing.
        assertTrue(skip.isEnabled());
        ShadowToast.reset();
        press(R.id.goto_next_Btn);
        assertEquals("Please select an option", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sent("submitSurvey").size());
        JsonObject skipped = submit(R.id.goto_skip_Btn, 2);
        // A skip sends Skip true and no AnsRadio.
        assertTrue(skipped.get("Skip").getAsBoolean());
        assertFalse(skipped.has("AnsRadio"));

        // With the member inactive the third call is still recorded, yet the app shows its error
        // toast and keeps the popup open for another try.
        ClubApi.setInactive(true);
        submit(R.id.finish_Btn, 3);
        assertEquals(list.getString(R.string.somethingWentWrong), ShadowToast.getTextOfLatestToast());
        assertTrue(SurveyListActivity.surveyPopup.isShowing());
        ClubApi.setInactive(false);
        // The retry is the fourth call; the empty text answer goes out as both skipped and
        // complete.
        JsonObject finished = submit(R.id.finish_Btn, 4);
        assertEquals("text", finished.get("QuestionType").getAsString());
        assertTrue(finished.get("Complete").getAsBoolean());
        assertTrue(finished.get("Skip").getAsBoolean());
        // Only the finished survey leaves the list.
        assertTrue(Device.waitUntil(() -> !Device.texts(list).contains("Course conditions"), 10000));
        assertTrue(Device.texts(list).contains("Dining experience"));
    }
}
