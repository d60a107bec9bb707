/*
 * Drives the Caddie Pay screen end to end against the stub server: openCaddiePay walks from
 * activation through Home's More tab to CaddieListingActivity, and each test then acts on that
 * screen. Assertions read two things: the requests the stub server recorded, filtered by calls and
 * last, and the texts the views show, gathered by textsOf, rowView and rowTexts. The request log
 * is shared static state, which Device.boot clears before each test, so counts and orders hold per
 * test.
 */
package com.dalvetra.fortees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvetra.utility.SessionManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubRequest;
import stubserver.StubServer;

/** J30-J34: Caddie Pay from More: Stripe customer, due payments, suggested fees, Venmo, mark as paid, past payments. */
@RunWith(AppRunner.class)
public class CaddieJobsTest {
    @Before
    public void boot() throws Exception {
        // Resetting the stub servers here empties the request log, so the exact call counts and
        // page lists asserted below count only this test's requests.
        Device.boot();
    }

    @Test
    public void caddiePayFromMoreSetsUpStripeCustomerAndListsDuePayments() throws Exception {
        Activity a = openCaddiePay().get();
        // calls matches by route prefix, so the GETs with ids and the bare POST all count; the
        // expected order is lookup, create, then lookup again.
        Device.waitUntil(() -> calls("caddie/stripe/customer").size() == 3, 5000);
        assertEquals(List.of("GET caddie/stripe/customer/5/777", "POST caddie/stripe/customer", "GET caddie/stripe/customer/5/777"),
                calls("caddie/stripe/customer").stream().map(r -> r.method + " " + r.route).toList());
        // last needs the exact route, so this reads the newest due-payments request for that path
        // and checks its lastPaymentDate query value.
        assertEquals("2025-05-31 08:00:00", last("caddie/payment/due/5/777").query.get("lastPaymentDate"));
        assertTrue(Device.texts(a).containsAll(List.of("Marcus Hill", "marcus-hill", "Caddie Type: Single Bag", "Jun 14 2025", "Tee Time: 08:10 AM")));
        // rowTexts keeps only the wanted strings, row by row in layout order, so this list fixes
        // both which due rows show and their order, with the parenthesised name inside the first
        // row.
        assertEquals(List.of("Diego Ramos", "(Tom Baker)", "Caddie Type: Forecaddie", "Priya Shah", "Jun 28 2025"),
                rowTexts(a.findViewById(R.id.lv_due_payment), "Diego Ramos", "(Tom Baker)", "Priya Shah", "Caddie Type: Forecaddie", "Jun 28 2025"));
    }

    @Test
    public void suggestedFeesDialogListsTheClubsCaddieTypes() throws Exception {
        Activity a = openCaddiePay().get();
        a.findViewById(R.id.tv_suggested_fees).performClick();
        // dialogTexts is empty until a dialog is showing, so the wait covers both the dialog
        // opening and its rows appearing.
        assertTrue(Device.waitUntil(() -> Device.dialogTexts().containsAll(List.of("Forecaddie", "$ 40.00", "Single Bag", "$ 75.00", "Double Bag", "$ 130.00")), 10000));
    }

    @Test
    public void payWithVenmoOpensTheCaddiesVenmoPage() throws Exception {
        Activity a = openCaddiePay().get();
        a.findViewById(R.id.Tv_pay_caddie_btn).performClick();
        Intent venmo = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, venmo.getAction());
        assertEquals("https://venmo.com/code?user_id=marcus-hill", venmo.getDataString());
        // The Venmo path only starts a browser intent, so no Stripe payment request may have been
        // sent.
        assertTrue(calls("caddie/stripe/payment").isEmpty());
    }

    @Test
    public void markingEachCaddieAsPaidMovesItToPastPaymentsUntilNoneIsDue() throws Exception {
        Activity a = openCaddiePay().get();
        // Each pass marks the caddie now in the header as paid; next is who should then be shown,
        // and null means none is left due.
        for (String next : new String[] {"Diego Ramos", "Priya Shah", null}) {
            confirm(a.findViewById(R.id.Tv_i_already_paid_btn));
            View empty = a.findViewById(R.id.no_due_payments);
            TextView header = a.findViewById(R.id.header_card_view).findViewById(R.id.caddie_payeeName);
            // When next is null, the empty-state view must be shown instead of a header name.
            assertTrue(Device.waitUntil(() -> next == null ? empty.isShown() : header.getText().toString().equals(next), 10000));
            // The Venmo button is expected hidden while the first name in the array is shown and
            // once none is due, and visible for the one in between.
            assertEquals(next != null && !next.equals("Diego Ramos"), a.findViewById(R.id.Tv_pay_caddie_btn).isShown());
            if ("Priya Shah".equals(next)) {
                assertTrue(Device.texts(a).contains("priya-shah"));
                assertFalse(Device.texts(a).contains("This caddie cannot be paid in the app."));
            }
        }
        // The last payment request belongs to the caddie marked last, so it must carry that name,
        // Paid true and a Total of "0".
        JsonObject paid = last("caddie/stripe/payment").json();
        assertTrue(paid.get("Paid").getAsBoolean());
        assertEquals("Priya Shah", paid.getAsJsonObject("Caddie").get("Name").getAsString());
        assertEquals("0", paid.get("Total").getAsString());
        // After three payments the past list is expected to hold five rows, with the newest
        // payment in row 0.
        ListView past = showPastPayments(a, 5);
        assertTrue(textsOf(rowView(past, 0)).containsAll(List.of("Priya Shah", "PAID")));
    }

    @Test
    public void pastPaymentsLoadPageByPageUntilAnEmptyPageAndOpenTheirDetail() throws Exception {
        Activity a = openCaddiePay().get();
        ListView past = showPastPayments(a, 5);
        // Selecting the last of the first page's five rows triggers page 2, which adds one row for
        // a total of 6.
        past.setSelection(4);
        assertTrue(Device.waitUntil(() -> past.getAdapter().getCount() == 6, 10000));
        past.setSelection(5);
        // Selecting row 5 asks for page 3, which the wait expects to be requested even though it
        // adds nothing.
        Device.waitUntil(() -> calls("caddie/payment/past").size() == 3, 10000);
        // The condition never holds, so this just runs the looper for 300 ms and lets any extra
        // page request arrive before the exact checks.
        Device.waitUntil(() -> false, 300);
        // Pages 1, 2, 3 each exactly once shows that the empty page stopped further loading.
        assertEquals(List.of("1", "2", "3"), calls("caddie/payment/past").stream().map(r -> r.query.get("page")).toList());
        assertEquals(6, past.getAdapter().getCount());
        rowView(past, 3).findViewById(R.id.rl_caddie_row).performClick();
        Activity detail = Device.next(a);
        assertTrue(detail instanceof PastPaymentDetailActivity);
        // The detail shows the fee, a second amount, and their sum: 60.00 + 4.42 = 64.42.
        assertTrue(Device.texts(detail).containsAll(List.of("Diego Ramos-(Jo Park)", "Apr 19 2025, 08:30 AM", "Single Bag",
                "$ 60.00", "$ 4.42", "$ 64.42")));
    }

    /** From the start: Home, the More tab once GetAppUpdates allowed Caddie Pay, then its row. */
    static ActivityController<CaddieListingActivity> openCaddiePay() throws Exception {
        Activity home = AccountJobsTest.activateToHome();
        // The More tab does not list Caddie Pay until this session flag is set, so the tab is
        // opened only afterwards.
        assertTrue(Device.waitUntil(() -> new SessionManager(home).isCaddiePay(), 10000));
        TabLayout tabs = home.findViewById(R.id.bottomTabs);
        // The last bottom tab is the More tab.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        // More than two items means the grid has been filled, not just created.
        assertTrue(Device.waitUntil(() -> home.findViewById(R.id.moreGirdview_List) != null
                && ((RecyclerView) home.findViewById(R.id.moreGirdview_List)).getAdapter().getItemCount() > 2, 5000));
        tapRow(home.findViewById(R.id.moreGirdview_List), "Caddie Pay");
        // A one-element array lets the lambda hand the found intent out of the wait.
        Intent[] next = new Intent[1];
        assertTrue(Device.waitUntil(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null, 5000));
        // Home's shadow only records the started intent, so the screen is built and set up here
        // from that intent.
        ActivityController<CaddieListingActivity> caddie = Robolectric.buildActivity(CaddieListingActivity.class, next[0]).setup();
        // The screen counts as ready once the header shows its first caddie and the fee-settings
        // request has been received.
        assertTrue(Device.waitUntil(() -> Device.texts(caddie.get()).contains("Marcus Hill") && last("caddie/fee/setting/5/777") != null, 10000));
        return caddie;
    }

    /**
     * Selects the second tab and waits for exactly rows entries, so a wrong count fails after ten
     * seconds.
     */
    static ListView showPastPayments(Activity a, int rows) {
        ((TabLayout) a.findViewById(R.id.caddiePay_tabs)).getTabAt(1).select();
        ListView past = a.findViewById(R.id.lv_past_payment);
        assertTrue(Device.waitUntil(() -> past.getAdapter().getCount() == rows, 10000));
        return past;
    }

    /** Taps the control and the confirm dialog's positive button. */
    static void confirm(View control) {
        control.performClick();
        // Assumes the click opened a dialog and that it is the latest one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Scrolls the list to the row showing the text and taps it. */
    static void tapRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A RecyclerView only binds rows near its scroll position; the measure and layout
            // below force that pass so findViewByPosition can return row i.
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null && textsOf(row).contains(text)) {
                // A touch down and up at the row's centre, 50 ms apart, goes through the list's
                // own touch handling, as a finger tap would.
                float x = row.getLeft() + row.getWidth() / 2f;
                float y = row.getTop() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        // Reached only when no bound row shows the text.
        throw new AssertionError("no row " + text);
    }

    /** The list's row at the position, scrolled into view. */
    static View rowView(ListView list, int position) {
        // setSelection scrolls the row on screen; running the looper 50 ms lets the list lay it
        // out before reading children.
        list.setSelection(position);
        Device.waitUntil(() -> false, 50);
        // getChildAt counts only attached children, so the position is made relative to the first
        // visible one.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The texts, among those wanted, that the list's rows show, row by row. */
    static List<String> rowTexts(ListView list, String... wanted) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            textsOf(rowView(list, i)).stream().filter(List.of(wanted)::contains).forEach(out::add);
        }
        return out;
    }

    static List<String> textsOf(View v) {
        List<String> out = new ArrayList<>();
        // A hidden view drops its whole subtree, and empty texts are skipped, as Device.texts
        // does.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(textsOf(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The requests received whose route starts with the prefix, in order. */
    static List<StubRequest> calls(String prefix) {
        // The filter runs while holding the log's lock, so no request can be added to it
        // mid-stream.
        synchronized (StubServer.received) {
            return StubServer.received.stream().filter(r -> r.route.startsWith(prefix)).toList();
        }
    }

    static StubRequest last(String route) {
        // Narrowing the prefix matches to equal routes keeps longer routes that share the prefix
        // out; returns null when none matches.
        List<StubRequest> found = calls(route).stream().filter(r -> r.route.equals(route)).toList();
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }
}
