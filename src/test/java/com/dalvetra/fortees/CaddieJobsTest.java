package com.dalvetra.fortees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appscrip.stripe.GooglePaySettings;
import com.appscrip.stripe.StripePaymentIntentActivity;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.VariableConstants_Fortees;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.CaddieApi;
import stubserver.StubRequest;
import stubserver.StubServer;

/** J30-J36: caddie pay from More, the pay screen and the saved cards screens. */
@RunWith(AppRunner.class)
public class CaddieJobsTest {
    @Before
    public void boot() throws Exception {
        Device.boot();
        // a new process: the shared statics at their first values
        VariableConstants_Fortees.STRIPE_DEFAULT_CARD_NUM = VariableConstants_Fortees.STRIPE_DEFAULT_CARD_BRAND = "";
        VariableConstants_Fortees.STRIPE_CARD_NUM = VariableConstants_Fortees.STRIPE_CARD_BRAND = "";
        VariableConstants_Fortees.isCaddieFromCardCalled = VariableConstants_Fortees.isCardsCalled = false;
    }

    @After
    public void billingBackToDeclined() {
        GooglePaySettings.tokenForTests = null;
        StripePaymentIntentActivity.resultForTests = null;
    }

    @Test
    public void caddiePayFromMoreSetsUpStripeCustomerAndListsDuePayments() throws Exception {
        ActivityController<CaddieListingActivity> caddie = openCaddiePay();
        Activity a = caddie.get();
        Device.waitUntil(() -> calls("caddie/stripe/customer").size() == 3, 5000);
        assertEquals(List.of("GET caddie/stripe/customer/5/777", "POST caddie/stripe/customer", "GET caddie/stripe/customer/5/777"),
                calls("caddie/stripe/customer"));
        assertEquals("2025-05-31 08:00:00", last("caddie/payment/due/5/777").query.get("lastPaymentDate"));
        assertTrue(Device.texts(a).containsAll(List.of("Marcus Hill", "marcus-hill", "Caddie Type: Single Bag", "Jun 14 2025", "Tee Time: 08:10 AM")));
        assertEquals(List.of("Diego Ramos", "(Tom Baker)", "Caddie Type: Forecaddie", "Priya Shah", "Jun 28 2025"),
                rowTexts(a.findViewById(R.id.lv_due_payment), "Diego Ramos", "(Tom Baker)", "Priya Shah", "Caddie Type: Forecaddie", "Jun 28 2025"));
    }

    @Test
    public void suggestedFeesDialogListsTheClubsCaddieTypes() throws Exception {
        Activity a = openCaddiePay().get();
        a.findViewById(R.id.tv_suggested_fees).performClick();
        assertTrue(Device.waitUntil(() -> Device.dialogTexts().containsAll(List.of("Forecaddie", "$ 40.00", "Single Bag", "$ 75.00", "Double Bag", "$ 130.00")), 3000));
    }

    @Test
    public void payWithVenmoOpensTheCaddiesVenmoPage() throws Exception {
        Activity a = openCaddiePay().get();
        int before = StubServer.received.size();
        a.findViewById(R.id.Tv_pay_caddie_btn).performClick();
        Intent venmo = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, venmo.getAction());
        assertEquals("https://venmo.com/code?user_id=marcus-hill", venmo.getDataString());
        assertEquals(before, StubServer.received.size());
    }

    @Test
    public void markingEachCaddieAsPaidMovesItToPastPaymentsUntilNoneIsDue() throws Exception {
        Activity a = openCaddiePay().get();
        for (String next : new String[] {"Diego Ramos", "Priya Shah", null}) {
            a.findViewById(R.id.Tv_i_already_paid_btn).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            View empty = a.findViewById(R.id.no_due_payments);
            TextView header = a.findViewById(R.id.header_card_view).findViewById(R.id.caddie_payeeName);
            assertTrue(Device.waitUntil(() -> next == null ? empty.isShown() : header.getText().toString().equals(next), 10000));
            if ("Priya Shah".equals(next)) {
                assertTrue(Device.texts(a).contains("priya-shah"));
                assertFalse(Device.texts(a).contains("This caddie cannot be paid in the app."));
            }
        }
        JsonObject paid = last("caddie/stripe/payment").json();
        assertTrue(paid.get("Paid").getAsBoolean());
        assertEquals("Priya Shah", paid.getAsJsonObject("Caddie").get("Name").getAsString());
        assertEquals("0", paid.get("Total").getAsString());
        ListView past = showPastPayments(a, 5);
        assertTrue(textsOf(rowView(past, 0)).containsAll(List.of("Priya Shah", "PAID")));
    }

    @Test
    public void pastPaymentsLoadPageByPageUntilAnEmptyPageAndOpenTheirDetail() throws Exception {
        Activity a = openCaddiePay().get();
        ListView past = showPastPayments(a, 5);
        past.setSelection(4);
        assertTrue(Device.waitUntil(() -> past.getAdapter().getCount() == 6, 10000));
        past.setSelection(5);
        Device.waitUntil(() -> calls("caddie/payment/past").size() == 3, 10000);
        Device.waitUntil(() -> false, 300);
        assertEquals(List.of("1", "2", "3"), pages());
        assertEquals(6, past.getAdapter().getCount());

        past.setSelection(3);
        Device.waitUntil(() -> false, 100);
        View row = past.getChildAt(3 - past.getFirstVisiblePosition());
        row.findViewById(R.id.rl_caddie_row).performClick();
        Activity detail = Device.next(a);
        assertTrue(detail instanceof PastPaymentDetailActivity);
        assertTrue(Device.texts(detail).containsAll(List.of("Diego Ramos-(Jo Park)", "Apr 19 2025, 08:30 AM", "Single Bag",
                "$ 60.00", "$ 4.42", "$ 64.42")));
    }

    @Test
    public void payByCardIsDeclinedUntilBillingPaysThenTheDueListDropsTheCaddie() throws Exception {
        ActivityController<CaddieListingActivity> caddie = openCaddiePay();
        caddie.pause();
        Activity pay = openPayScreen("7101", "2025-06-14 08:10:00", "Jun 14 2025, 08:10 AM", "Marcus Hill", "acct_mhill", "Single Bag", "member");
        assertTrue(Device.texts(pay).containsAll(List.of("Marcus Hill", "Jun 14 2025, 08:10 AM", "Single Bag", "xxxx xxxx xxxx 4242")));
        ((EditText) pay.findViewById(R.id.tip_price_Tv)).setText("75");
        assertEquals("$ 5.06", text(pay, R.id.processing_fee));
        assertEquals("$ 80.06", text(pay, R.id.total_payment_value));

        pay.findViewById(R.id.send_payment_Tv).performClick();
        assertTrue(Device.waitUntil(() -> Device.dialogTexts().contains("Your card was declined. No payment was made."), 10000));
        JsonObject sent = last("caddie/stripe/payment").json();
        assertEquals("card_1", sent.get("CardId").getAsString());
        assertEquals("75", sent.get("Fee").getAsString());
        assertEquals("80.06", sent.get("Total").getAsString());
        assertEquals(0, sent.get("PaymentType").getAsInt());
        assertFalse(pay.isFinishing());

        CaddieApi.setBillingPaidForTests(true);
        pay.findViewById(R.id.send_payment_Tv).performClick();
        assertTrue(Device.waitUntil(pay::isFinishing, 10000));
        assertEquals("2025-06-14 08:10:00", new SessionManager(pay).getSendPaymentTimestamp());
        caddie.resume();
        assertTrue(Device.waitUntil(() -> Device.texts(caddie.get()).contains("(Tom Baker)"), 10000));
        assertFalse(Device.texts(caddie.get()).contains("Marcus Hill"));
    }

    @Test
    public void googlePayAndFeeChecksOnThePayScreen() throws Exception {
        AccountJobsTest.activateToHome();
        Activity pay = openPayScreen("7103", "2025-06-28 07:40:00", "Jun 28 2025, 07:40 AM", "Priya Shah", "acct_pshah", "@Double Bag", "member");
        EditText fee = pay.findViewById(R.id.tip_price_Tv);
        fee.setText("0");
        assertEquals("$ 0.00", text(pay, R.id.total_payment_value));
        pay.findViewById(R.id.google_pay_button).performClick();
        assertEquals("Please enter valid caddie fee!", ShadowToast.getTextOfLatestToast());
        fee.setText("100");
        assertEquals("$ 105.78", text(pay, R.id.total_payment_value));

        pay.findViewById(R.id.google_pay_button).performClick();
        assertTrue(Device.waitUntil(() -> "Canceled".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(calls("caddie/stripe/payment").isEmpty());

        GooglePaySettings.tokenForTests = "tok_gpay_1";
        CaddieApi.setBillingPaidForTests(true);
        pay.findViewById(R.id.google_pay_button).performClick();
        assertTrue(Device.waitUntil(pay::isFinishing, 10000));
        JsonObject sent = last("caddie/stripe/payment").json();
        assertEquals(1, sent.get("PaymentType").getAsInt());
        assertEquals("tok_gpay_1", sent.get("CardId").getAsString());
        assertEquals("105.78", sent.get("Total").getAsString());
    }

    @Test
    public void savedCardsListMakeDefaultDeleteAddAndPick() throws Exception {
        AccountJobsTest.activateToHome();
        Activity cards = Device.start(new Intent(Device.app(), CardsListActivity.class).putExtra("cominFrom", "PAY_CADDIE"));
        ListView list = cards.findViewById(R.id.lv_saved_cards);
        assertTrue(Device.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        assertEquals(List.of("xxxx xxxx xxxx 4242", "xxxx xxxx xxxx 4444"), rowTexts(list, "xxxx xxxx xxxx 4242", "xxxx xxxx xxxx 4444"));

        rowView(list, 1).findViewById(R.id.cb_make_default).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Device.waitUntil(() -> "xxxx xxxx xxxx 4444".equals(VariableConstants_Fortees.STRIPE_DEFAULT_CARD_NUM), 10000));
        assertEquals("card_2", last("caddie/stripe/customer/card/default").json().get("CardId").getAsString());
        assertEquals("card_2", new SessionManager(cards).getStripeSelCardId());

        rowView(list, 0).findViewById(R.id.tv_payment_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Device.waitUntil(() -> last("caddie/stripe/customer/card") != null && list.getAdapter().getCount() == 1, 10000));
        assertEquals("DELETE", last("caddie/stripe/customer/card").method);
        assertEquals("card_1", last("caddie/stripe/customer/card").json().get("CardId").getAsString());

        cards.findViewById(R.id.pay_caddie_Tv).performClick();
        runCardEntry(cards);
        StripePaymentIntentActivity.resultForTests = new Intent().putExtra("customer", "tok_amex");
        cards.findViewById(R.id.pay_caddie_Tv).performClick();
        runCardEntry(cards);
        assertTrue(Device.waitUntil(() -> list.getAdapter().getCount() == 2, 10000));
        assertEquals(1, calls("caddie/stripe/customer/card").stream().filter(c -> c.startsWith("POST")).count());
        assertEquals("tok_amex", last("caddie/stripe/customer/card").json().get("CardToken").getAsString());
        assertEquals(List.of("xxxx xxxx xxxx 4444", "xxxx xxxx xxxx 0005"), rowTexts(list, "xxxx xxxx xxxx 4444", "xxxx xxxx xxxx 0005"));

        cards = Device.start(new Intent(Device.app(), CardsListActivity.class).putExtra("cominFrom", "PAY_CADDIE"));
        ListView again = cards.findViewById(R.id.lv_saved_cards);
        assertTrue(Device.waitUntil(() -> again.getAdapter() != null && again.getAdapter().getCount() == 2, 10000));
        rowView(again, 1).findViewById(R.id.tv_payment_card_number).performClick();
        assertTrue(cards.isFinishing());
        assertEquals("xxxx xxxx xxxx 0005", VariableConstants_Fortees.STRIPE_CARD_NUM);
        assertEquals("card_101", new SessionManager(cards).getStripeSelCardId());
    }

    @Test
    public void addCardScreenAddsTheCardEntrysTokenAndCloses() throws Exception {
        AccountJobsTest.activateToHome();
        Activity add = Device.start(new Intent(Device.app(), AddCardActivity.class));
        add.findViewById(R.id.addCard_btn).performClick();
        runCardEntry(add);
        assertFalse(add.isFinishing());
        StripePaymentIntentActivity.resultForTests = new Intent().putExtra("customer", "tok_mastercard");
        add.findViewById(R.id.addCard_btn).performClick();
        runCardEntry(add);
        assertTrue(Device.waitUntil(add::isFinishing, 10000));
        StubRequest added = last("caddie/stripe/customer/card");
        assertEquals("/club_service/api/caddie/stripe/customer/card", added.path);
        assertEquals("tok_mastercard", added.json().get("CardToken").getAsString());
        assertTrue(VariableConstants_Fortees.isCardsCalled);
    }

    @Test
    public void anInactiveMemberIsToldWhenMarkingPaidOrListingCards() throws Exception {
        Activity a = openCaddiePay().get();
        stubserver.ClubApi.setInactive(true);
        a.findViewById(R.id.Tv_i_already_paid_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String msg = "Your membership is currently inactive. Please contact the club office.";
        assertTrue(Device.waitUntil(() -> Device.dialogTexts().contains(msg), 10000));
        assertEquals(1, new SessionManager(a).getForteesClubMemberStatus());
        assertTrue(Device.texts(a).contains("Marcus Hill"));

        Activity cards = Device.start(new Intent(Device.app(), CardsListActivity.class));
        assertTrue(Device.waitUntil(() -> Device.dialogTexts().contains(msg), 10000));
        assertEquals(null, ((ListView) cards.findViewById(R.id.lv_saved_cards)).getAdapter());
    }

    // ---- helpers ----

    /** From the start: Home, the More tab once GetAppUpdates allowed Caddie Pay, then its row. */
    static ActivityController<CaddieListingActivity> openCaddiePay() throws Exception {
        Activity home = AccountJobsTest.activateToHome();
        assertTrue(Device.waitUntil(() -> new SessionManager(home).isCaddiePay(), 10000));
        TabLayout tabs = home.findViewById(R.id.bottomTabs);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        assertTrue(Device.waitUntil(() -> home.findViewById(R.id.moreGirdview_List) != null
                && ((RecyclerView) home.findViewById(R.id.moreGirdview_List)).getAdapter().getItemCount() > 2, 5000));
        tapRow(home.findViewById(R.id.moreGirdview_List), "Caddie Pay");
        Intent[] next = new Intent[1];
        assertTrue(Device.waitUntil(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null, 5000));
        ActivityController<CaddieListingActivity> caddie = Robolectric.buildActivity(CaddieListingActivity.class, next[0]).setup();
        assertTrue(Device.waitUntil(() -> Device.texts(caddie.get()).contains("Marcus Hill") && last("caddie/fee/setting/5/777") != null, 10000));
        return caddie;
    }

    /** PayCaddieActivity as a host would start it, with the due caddie's fields; fees and cards loaded. */
    static Activity openPayScreen(String teeTimeId, String teeTime, String shown, String name, String stripeId, String type, String guest) throws Exception {
        Intent intent = new Intent(Device.app(), PayCaddieActivity.class).putExtra("caddie_name", name)
                .putExtra("tee_time", shown)
                .putExtra("tee_time_value", teeTime).putExtra("tee_time_id", teeTimeId).putExtra("caddie_type", type)
                .putExtra("stripe_id", stripeId).putExtra("caddie_full_name", name).putExtra("guest", guest);
        int fees = calls("caddie/fee/setting").size();
        Activity pay = Device.start(intent);
        assertTrue(Device.waitUntil(() -> calls("caddie/fee/setting").size() > fees
                && Device.texts(pay).contains("xxxx xxxx xxxx 4242"), 10000));
        Device.waitUntil(() -> false, 200);
        return pay;
    }

    static ListView showPastPayments(Activity a, int rows) {
        ((TabLayout) a.findViewById(R.id.caddiePay_tabs)).getTabAt(1).select();
        ListView past = a.findViewById(R.id.lv_past_payment);
        assertTrue(Device.waitUntil(() -> past.getAdapter().getCount() == rows, 10000));
        return past;
    }

    /** The card-entry stand-in started for a result: run it and hand its result back, as the system does. */
    static void runCardEntry(Activity from) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        Activity entry = Device.start(started);
        assertTrue(entry instanceof StripePaymentIntentActivity && entry.isFinishing());
        shadowOf(from).receiveResult(started, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
    }

    /** Scrolls the list to the row showing the text and taps it. */
    static void tapRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null && textsOf(row).contains(text)) {
                float x = row.getLeft() + row.getWidth() / 2f;
                float y = row.getTop() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The list's row at the position, scrolled into view. */
    static View rowView(ListView list, int position) {
        list.setSelection(position);
        Device.waitUntil(() -> false, 50);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The texts, among those wanted, that the list's rows show, row by row. */
    static List<String> rowTexts(ListView list, String... wanted) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            for (String t : textsOf(rowView(list, i))) {
                if (List.of(wanted).contains(t)) out.add(t);
            }
        }
        return out;
    }

    static List<String> textsOf(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(textsOf(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** "METHOD route" of the caddie calls received whose route starts with the prefix. */
    static List<String> calls(String prefix) {
        List<String> out = new ArrayList<>();
        synchronized (StubServer.received) {
            StubServer.received.stream().filter(r -> r.route.startsWith(prefix)).forEach(r -> out.add(r.method + " " + r.route));
        }
        return out;
    }

    static StubRequest last(String route) {
        synchronized (StubServer.received) {
            StubRequest found = null;
            for (StubRequest r : StubServer.received) {
                if (r.route.equals(route)) found = r;
            }
            return found;
        }
    }

    static List<String> pages() {
        List<String> out = new ArrayList<>();
        synchronized (StubServer.received) {
            StubServer.received.stream().filter(r -> r.route.startsWith("caddie/payment/past")).forEach(r -> out.add(r.query.get("page")));
        }
        return out;
    }
}
