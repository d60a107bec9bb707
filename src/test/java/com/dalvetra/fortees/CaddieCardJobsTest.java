/*
 * Robolectric tests of caddie payment and saved cards: the pay screen and card screens are started
 * straight from intents, their server calls checked through the recorded requests, and payment
 * outcomes switched with the static test hooks on GooglePaySettings, StripePaymentIntentActivity
 * and CaddieApi. Helpers from CaddieJobsTest open the caddie list and read or confirm list rows;
 * openPayScreen, cardsScreen and runCardEntry wait until each screen has loaded before a test acts
 * on it. The inactive-member test also uses ClubApi's inactive switch.
 */
package com.dalvetra.fortees;

import static com.dalvetra.fortees.CaddieJobsTest.calls;
import static com.dalvetra.fortees.CaddieJobsTest.confirm;
import static com.dalvetra.fortees.CaddieJobsTest.last;
import static com.dalvetra.fortees.CaddieJobsTest.openCaddiePay;
import static com.dalvetra.fortees.CaddieJobsTest.rowTexts;
import static com.dalvetra.fortees.CaddieJobsTest.rowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.appscrip.stripe.GooglePaySettings;
import com.appscrip.stripe.StripePaymentIntentActivity;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.VariableConstants_Fortees;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

import stubserver.CaddieApi;
import stubserver.StubRequest;

/** J35-J36: the pay screen and the saved-card screens, started by intent as a host would; the inactive member. */
@RunWith(AppRunner.class)
public class CaddieCardJobsTest {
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
        // With both hooks null, Google Pay reports Canceled and card entry returns no token, which
        // is what each test expects until it sets them.
        GooglePaySettings.tokenForTests = null;
        StripePaymentIntentActivity.resultForTests = null;
    }

    @Test
    public void payByCardIsDeclinedUntilBillingPaysThenTheDueListDropsTheCaddie() throws Exception {
        ActivityController<CaddieListingActivity> caddie = openCaddiePay();
        // The caddie list stays paused while the pay screen runs and is resumed after payment,
        // when it is expected to show the due list without the paid caddie.
        caddie.pause();
        Activity pay = openPayScreen("7101", "2025-06-14 08:10:00", "Jun 14 2025, 08:10 AM", "Marcus Hill", "acct_mhill", "Single Bag", "member");
        assertTrue(Device.texts(pay).containsAll(List.of("Marcus Hill", "Jun 14 2025, 08:10 AM", "Single Bag", "xxxx xxxx xxxx 4242")));
        ((EditText) pay.findViewById(R.id.tip_price_Tv)).setText("75");
        // A fee of 75 yields a 5.06 processing fee from the fee settings, and the total is their
        // sum, 80.06.
        assertEquals("$ 5.06", text(pay, R.id.processing_fee));
        assertEquals("$ 80.06", text(pay, R.id.total_payment_value));
        pay.findViewById(R.id.send_payment_Tv).performClick();
        assertTrue(Device.waitUntil(() -> Device.dialogTexts().contains("Your card was declined. No payment was made."), 10000));
        // The declined attempt still sent the request: the card id, the fee as typed, the total
        // with the processing fee and PaymentType 0 for a saved card.
        JsonObject sent = last("caddie/stripe/payment").json();
        assertEquals("card_1", sent.get("CardId").getAsString());
        assertEquals("75", sent.get("Fee").getAsString());
        assertEquals("80.06", sent.get("Total").getAsString());
        assertEquals(0, sent.get("PaymentType").getAsInt());
        assertFalse(pay.isFinishing());
        // Once billing pays, the same button finishes the screen and stores the tee time value as
        // the payment timestamp.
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
        // A zero fee shows a zero total, and Google Pay refuses to start with a validation toast.
        fee.setText("0");
        assertEquals("$ 0.00", text(pay, R.id.total_payment_value));
        pay.findViewById(R.id.google_pay_button).performClick();
        assertEquals("Please enter valid caddie fee!", ShadowToast.getTextOfLatestToast());
        Locale before = Locale.getDefault();
        // Under a German default locale, where decimals use a comma, the total must still show and
        // send 105.78 with a point; finally restores the locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            fee.setText("100");
            assertEquals("$ 105.78", text(pay, R.id.total_payment_value));
            pay.findViewById(R.id.google_pay_button).performClick();
            // With no token set, Google Pay ends as Canceled and no payment request is made.
            assertTrue(Device.waitUntil(() -> "Canceled".equals(ShadowToast.getTextOfLatestToast()), 5000));
            assertTrue(calls("caddie/stripe/payment").isEmpty());
            GooglePaySettings.tokenForTests = "tok_gpay_1";
            CaddieApi.setBillingPaidForTests(true);
            pay.findViewById(R.id.google_pay_button).performClick();
            assertTrue(Device.waitUntil(pay::isFinishing, 10000));
            JsonObject sent = last("caddie/stripe/payment").json();
            // Google Pay payments go out with PaymentType 1 and the wallet token in CardId.
            assertEquals(1, sent.get("PaymentType").getAsInt());
            assertEquals("tok_gpay_1", sent.get("CardId").getAsString());
            assertEquals("105.78", sent.get("Total").getAsString());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void savedCardsListMakeDefaultDeleteAddAndPick() throws Exception {
        AccountJobsTest.activateToHome();
        Activity cards = cardsScreen("PAY_CADDIE", 2);
        ListView list = cards.findViewById(R.id.lv_saved_cards);
        assertEquals(List.of("xxxx xxxx xxxx 4242", "xxxx xxxx xxxx 4444"), rowTexts(list, "xxxx xxxx xxxx 4242", "xxxx xxxx xxxx 4444"));
        // Making the second card default sends card_2 as the default, updates the shared default
        // number and selects it in the session.
        confirm(rowView(list, 1).findViewById(R.id.cb_make_default));
        assertTrue(Device.waitUntil(() -> "xxxx xxxx xxxx 4444".equals(VariableConstants_Fortees.STRIPE_DEFAULT_CARD_NUM), 10000));
        assertEquals("card_2", last("caddie/stripe/customer/card/default").json().get("CardId").getAsString());
        assertEquals("card_2", new SessionManager(cards).getStripeSelCardId());
        confirm(rowView(list, 1).findViewById(R.id.tv_payment_delete));
        // After the delete the card list call is made a second time, so two list calls and a
        // single row mean the delete and the reload both ran.
        assertTrue(Device.waitUntil(() -> calls("caddie/stripe/customer/5/777/card").size() == 2 && list.getAdapter().getCount() == 1, 10000));
        assertEquals("DELETE", last("caddie/stripe/customer/card").method);
        assertEquals("card_2", last("caddie/stripe/customer/card").json().get("CardId").getAsString());
        SessionManager session = new SessionManager(cards);
        // Deleting the selected card moves the selection back to the remaining card_1, whose row
        // shows the checked box.
        assertTrue(Device.waitUntil(() -> "card_1".equals(session.getStripeSelCardId()), 5000));
        ImageView checked = rowView(list, 0).findViewById(R.id.cb_make_default);
        assertEquals(R.drawable.ic_check_box_black_24dp, shadowOf(checked.getDrawable()).getCreatedFromResId());
        cards.findViewById(R.id.pay_caddie_Tv).performClick();
        // The first add runs with no card-entry result, so nothing is posted; only the second,
        // with a token, adds a card, as the POST count below confirms.
        runCardEntry(cards);
        StripePaymentIntentActivity.resultForTests = new Intent().putExtra("customer", "tok_amex");
        cards.findViewById(R.id.pay_caddie_Tv).performClick();
        runCardEntry(cards);
        assertTrue(Device.waitUntil(() -> list.getAdapter().getCount() == 2, 10000));
        assertEquals(1, calls("caddie/stripe/customer/card").stream().filter(r -> r.method.equals("POST")).count());
        assertEquals("tok_amex", last("caddie/stripe/customer/card").json().get("CardToken").getAsString());
        assertEquals(List.of("xxxx xxxx xxxx 4242", "xxxx xxxx xxxx 0005"), rowTexts(list, "xxxx xxxx xxxx 4242", "xxxx xxxx xxxx 0005"));
        // A fresh screen opened from PAY_CADDIE picks a card on tap: it closes and passes the
        // chosen card through the shared number and the session.
        cards = cardsScreen("PAY_CADDIE", 2);
        rowView(cards.findViewById(R.id.lv_saved_cards), 1).findViewById(R.id.tv_payment_card_number).performClick();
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
        // Without a token from card entry the add screen stays open and posts nothing.
        assertFalse(add.isFinishing());
        assertTrue(calls("caddie/stripe/customer/card").isEmpty());
        StripePaymentIntentActivity.resultForTests = new Intent().putExtra("customer", "tok_mastercard");
        add.findViewById(R.id.addCard_btn).performClick();
        runCardEntry(add);
        assertTrue(Device.waitUntil(add::isFinishing, 10000));
        StubRequest added = last("caddie/stripe/customer/card");
        // The add request's path and CardToken are checked, and the shared isCardsCalled flag must
        // be set.
        assertEquals("/club_service/api/caddie/stripe/customer/card", added.path);
        assertEquals("tok_mastercard", added.json().get("CardToken").getAsString());
        assertTrue(VariableConstants_Fortees.isCardsCalled);
    }

    @Test
    public void anInactiveMemberIsToldWhenMarkingPaidOrListingCards() throws Exception {
        Activity a = openCaddiePay().get();
        // The member turns inactive only after the caddie list has loaded, so only the later calls
        // see it.
        stubserver.ClubApi.setInactive(true);
        confirm(a.findViewById(R.id.Tv_i_already_paid_btn));
        String msg = "Your membership is currently inactive. Please contact the club office.";
        assertTrue(Device.waitUntil(() -> Device.dialogTexts().contains(msg), 10000));
        // After the inactive reply the stored member status is 1 and the due caddie is still
        // listed.
        assertEquals(1, new SessionManager(a).getForteesClubMemberStatus());
        assertTrue(Device.texts(a).contains("Marcus Hill"));
        // Passing 0 skips cardsScreen's wait; for an inactive member the list has no adapter once
        // the message shows.
        Activity cards = cardsScreen(null, 0);
        assertTrue(Device.waitUntil(() -> Device.dialogTexts().contains(msg), 10000));
        assertEquals(null, ((ListView) cards.findViewById(R.id.lv_saved_cards)).getAdapter());
    }

    /** PayCaddieActivity as a host would start it, with the due caddie's fields; its cards and fees loaded. */
    static Activity openPayScreen(String teeTimeId, String teeTime, String shown, String name, String stripeId, String type, String guest) throws Exception {
        // Counting fee-setting calls first makes the wait below require a call made by this
        // screen, not one from an earlier screen.
        int fees = calls("caddie/fee/setting").size();
        Activity pay = Device.start(new Intent(Device.app(), PayCaddieActivity.class).putExtra("caddie_name", name)
                .putExtra("tee_time", shown).putExtra("tee_time_value", teeTime).putExtra("tee_time_id", teeTimeId)
                .putExtra("caddie_type", type).putExtra("stripe_id", stripeId).putExtra("caddie_full_name", name).putExtra("guest", guest));
        // Loaded means both a new fee-setting call and the default card's masked number on screen.
        assertTrue(Device.waitUntil(() -> calls("caddie/fee/setting").size() > fees && Device.texts(pay).contains("xxxx xxxx xxxx 4242"), 10000));
        // The condition never holds, so this only spends its 200 ms before the test acts.
        Device.waitUntil(() -> false, 200);
        return pay;
    }

    /** CardsListActivity as a host would start it, once its list holds the given number of cards. */
    static Activity cardsScreen(String from, int cards) throws Exception {
        Activity a = Device.start(new Intent(Device.app(), CardsListActivity.class).putExtra("cominFrom", from));
        ListView list = a.findViewById(R.id.lv_saved_cards);
        assertTrue(cards == 0 || Device.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == cards, 10000));
        return a;
    }

    /** The card-entry stand-in started for a result: run it and hand its result back, as the system does. */
    static void runCardEntry(Activity from) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        Activity entry = Device.start(started);
        // The card-entry activity must finish as soon as it starts, leaving a result code and
        // intent that receiveResult then delivers to the caller's onActivityResult.
        assertTrue(entry instanceof StripePaymentIntentActivity && entry.isFinishing());
        shadowOf(from).receiveResult(started, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
