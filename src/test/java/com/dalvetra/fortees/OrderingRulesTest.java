/*
 * Exercises the ordering rules end to end through the screens, driving the real activities and
 * dialogs while the stub server supplies club, location and menu data and records what the app
 * sends. Each test starts from a freshly booted device, reaches the ordering list through the
 * shared screen helpers, and checks the result in three places: dialogs and toasts shown, rows
 * saved in the local cart database, and requests captured by the stub. Several tests change the
 * stub's location JSON before opening a menu, so the app loads the altered data.
 */
package com.dalvetra.fortees;

import static com.dalvetra.fortees.OrderingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvetra.pojo.DatabaseSavingOrder;
import com.dalvetra.utility.SessionManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.util.Arrays;

import stubserver.ClubApi;
import stubserver.OrderingApi;

/** The rules the ordering jobs rest on: modifiers and limits, cart totals, checkout checks, later hours, closed locations, inactive member. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OrderingRulesTest {
    @Before
    public void boot() throws Exception {
        // Runs before every test, so each one starts from a fresh device and stub state.
        Device.boot();
    }

    @Test
    public void dishPopupKeepsMandatoryChoicesLimitsAndQuantity() throws Exception {
        CourseMenu menu = openMenu(openOrdering(), "The Grill", 1);
        Dialog dish = openDish(mealPage(menu, "MT2"), "Burgers & Sandwiches", "Club Burger");
        // Tapping Add before any choice must stop on the first mandatory modifier group.
        dish.findViewById(R.id.dishAddToCartAddons).performClick();
        assertTrue(dialogShows("Please make a selection for Temperature."));
        choose(dish, "Medium");
        choose(dish, "Fries");
        dish.findViewById(R.id.dishAddToCartAddons).performClick();
        assertTrue(dialogShows("Please make a selection for Fries."));
        // Four more extras are tapped past the group's limit; the limit dialog must appear at some
        // point among them.
        for (String option : new String[]{"Sweet Potato", "Bacon", "Cheddar", "Avocado"}) choose(dish, option);
        assertTrue(dialogShows("You cannot select more, you have reached the max selection limit. "));
        // Quantity evidently starts at 1, so one minus tap brings it to zero and Add is refused
        // with a toast.
        dish.findViewById(R.id.iv_dishMinusAddons).performClick();
        dish.findViewById(R.id.dishAddToCartAddons).performClick();
        assertEquals("Please Add Quantity", ShadowToast.getTextOfLatestToast());
        dish.findViewById(R.id.iv_dishPlusAddons).performClick();
        ((EditText) dish.findViewById(R.id.dishCommentAddons)).setText("No onions");
        dish.findViewById(R.id.dishAddToCartAddons).performClick();
        // The price label fills only after the popup has closed and the cart has been saved, so
        // both are waited for together.
        assertTrue(Device.waitUntil(() -> !dish.isShowing() && text(menu, R.id.courseMenu_price).length() > 0, 5000));
        DatabaseSavingOrder row = cartRows(menu, "L1").get(0);
        assertEquals("No onions", row.getDesc());
        // Four selected options end up stored as addons on the single saved row, with the comment
        // kept as its description.
        assertEquals(4, row.getAddons().size());
        assertEquals("$19.00", text(menu, R.id.courseMenu_price));
    }

    @Test
    public void aBlankLimitLetsEveryExtraBeChosen() throws Exception {
        // Walks the stub's data for club 5, location L1: second category, first dish, third
        // modifier. The change must come before openMenu, because the menu is read from the stub
        // when it opens.
        JsonObject burger = OrderingApi.locationForTests("5", "L1").getAsJsonObject("menu").getAsJsonArray("Categories")
                .get(1).getAsJsonObject().getAsJsonArray("dishes").get(0).getAsJsonObject();
        burger.getAsJsonArray("modifiers").get(2).getAsJsonObject().addProperty("modLimit", "");
        CourseMenu menu = openMenu(openOrdering(), "The Grill", 1);
        Dialog dish = openDish(mealPage(menu, "MT2"), "Burgers & Sandwiches", "Club Burger");
        for (String option : new String[]{"Bacon", "Cheddar", "Avocado"}) choose(dish, option);
        // With a blank modLimit, three extras in a row never raise the limit dialog.
        assertFalse(dialogShows("You cannot select more, you have reached the max selection limit. "));
    }

    @Test
    public void cartTotalsTaxTheServiceChargeWhenIncludedAndRowsEditAndDelete() throws Exception {
        // Changes the served tax settings before the menu loads, so the cart uses serviceIncluded
        // from the start.
        OrderingApi.locationForTests("5", "L1").getAsJsonObject("menu").getAsJsonObject("Tax").addProperty("serviceIncluded", true);
        CourseMenu menu = openMenu(openOrdering(), "The Grill", 1);
        addBurger(mealPage(menu, "MT2"));
        Activity cart = tapAndNext(menu, R.id.addToCartView);
        // addBurger adds two burgers, so these figures are for quantity 2.
        assertTrue(Device.texts(cart).containsAll(Arrays.asList("$1.80", "$3.12", "Total : $40.92")));

        cart.findViewById(R.id.cartRow_edit).performClick();
        assertTrue(Device.waitUntil(() -> popup() instanceof DishDetailsPopup && popup().isShowing(), 5000));
        Dialog edit = popup();
        // The edit popup opens with the row's current quantity of 2.
        assertEquals("2", ((TextView) edit.findViewById(R.id.tv_dishCountAddons)).getText().toString());
        edit.findViewById(R.id.iv_dishMinusAddons).performClick();
        edit.findViewById(R.id.dishAddToCartAddons).performClick();
        // The condition never holds, so this only lets up to 200 ms pass while the cart redraws.
        Device.waitUntil(() -> false, 200);
        // Quantity 1 halves every figure: $1.80 becomes $0.90, $3.12 becomes $1.56, and $40.92
        // becomes $20.46.
        assertTrue(Device.texts(cart).containsAll(Arrays.asList("Club Burger (1)", "$0.90", "$1.56", "Total : $20.46")));
        assertEquals("5", cartRows(cart, "L1").get(0).getClubId());
        type(cart, R.id.gratuity_Et, "3");
        // The gratuity adds straight onto the total: $20.46 + $3 gives $23.46.
        assertEquals("$23.46", text(cart, R.id.cartCheckout_price));

        cart.findViewById(R.id.cartRow_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.waitUntil(() -> false, 200);
        assertTrue(cartRows(cart, "L1").isEmpty());
        // Once the cart is empty, the checkout bar is hidden.
        assertFalse(cart.findViewById(R.id.courseMenuCheckoutLayout).isShown());
    }

    @Test
    public void checkoutAsksForPhoneRequiredAnswersAndHole() throws Exception {
        Activity checkout = teaCheckout(openOrdering());
        // With 0 orders expected, submit only waits 300 ms, so a check that blocks the order can
        // show its dialog.
        submit(checkout, 0);
        assertTrue(dialogShows("Please enter a phone number. This will help make sure your order goes smoothly."));
        // Six digits gets past the empty-phone check but fails the validity check below.
        type(checkout, R.id.et_phone, "555123");
        submit(checkout, 0);
        assertTrue(dialogShows("Please enter a valid number"));
        type(checkout, R.id.et_phone, "5551234567");
        submit(checkout, 0);
        assertTrue(dialogShows("Please enter all mandatory questions. This will help make sure your order goes smoothly."));
        ((Spinner) checkout.findViewById(R.id.checkOut_spinner)).setSelection(2);
        Device.waitUntil(() -> false, 300);
        assertEquals("Cart number", text(checkout, R.id.checkOut_Que_Tv));
        submit(checkout, 0);
        assertEquals("Please select a hole", ShadowToast.getTextOfLatestToast());
        find(checkout.findViewById(R.id.checkOut_add_hole_Ll), "7").performClick();
        submit(checkout, 1);
        JsonObject sent = received("SubmitOrder").get(0).json();
        // Only this submit reaches the server; dType 2 and "Hole 7" record the hole delivery that
        // was chosen.
        assertEquals(2, sent.get("dType").getAsInt());
        assertEquals("Hole 7", sent.get("deliveredTo").getAsString());
        // The phone number is kept in the session after a successful submit.
        assertEquals("5551234567", new SessionManager(checkout).getCheckoutPhone());
    }

    @Test
    public void laterOrdersKeepTheLocationHoursAndClosedLocationsTakeNoOrder() throws Exception {
        LocalTime now = LocalTime.now();
        // Skips the test after 23:25 and during the last four minutes of each half hour, so the
        // closing time built below still lies ahead of now and stays within the same hour.
        assumeTrue(now.isBefore(LocalTime.of(23, 25)) && now.getMinute() % 30 < 26);
        Activity ordering = openOrdering();
        Activity checkout = teaCheckout(ordering);
        type(checkout, R.id.et_phone, "5551234567");
        type(checkout, R.id.checkOut_Que_Et, "Ann");
        // The later icon reveals the time picker; submitting with it shown sends a later order.
        checkout.findViewById(R.id.checkOut_leter_Iv).performClick();
        assertTrue(checkout.findViewById(R.id.checkOut_timePicker).isShown());
        submit(checkout, 1);
        JsonObject later = received("SubmitOrder").get(0).json();
        assertEquals(1, later.get("nowLater").getAsInt());
        // orderDT must have the shape yyyy-MM-dd HH:mm:ss.
        assertTrue(later.get("orderDT").getAsString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

        // open now, but closing before now + 30 minutes
        String closes = String.format("%02d:%s", now.getHour(), now.getMinute() < 30 ? "30:00" : "59:59");
        // For example, at 14:10 the location closes at 14:30:00, and at 14:40 it closes at
        // 14:59:59; either way it is open now but closes within 30 minutes.
        JsonArray hours = new JsonArray();
        hours.add(JsonParser.parseString("[\"00:00:00\", \"" + closes + "\"]"));
        // Replaces L1's default hours in the stub; the new checkout reads them when it opens.
        OrderingApi.locationForTests("5", "L1").getAsJsonObject("timings").add("default", hours);
        Activity soon = teaCheckout(ordering);
        soon.findViewById(R.id.checkOut_leter_Iv).performClick();
        assertTrue(dialogShows("Later orders aren't available at this time."));

        // The snack bar's menu is opened on its first meal tab.
        CourseMenu pool = openMenu(ordering, "Pool Snack Bar", 0);
        tapCount(mealPage(pool, "MT8"), "Poolside", "Ice Cream Bar", R.id.iv_dishCountPlus);
        Activity closed = tapAndNext(tapAndNext(pool, R.id.addToCartView), R.id.courseMenuCheckoutLayout);
        assertTrue(Device.texts(closed).contains("We are currently closed. You can order for later."));
        type(closed, R.id.et_phone, "5551234567");
        submit(closed, 0);
        assertTrue(dialogShows("You won't be able to place a mobile order until it is open."));
        // The closed location sent nothing, so the earlier later order is still the only
        // SubmitOrder.
        assertEquals(1, received("SubmitOrder").size());
    }

    @Test
    public void inactiveMemberIsToldAtSubmitAndAtTheLocations() throws Exception {
        Activity checkout = teaCheckout(openOrdering());
        type(checkout, R.id.et_phone, "5551234567");
        type(checkout, R.id.checkOut_Que_Et, "Ann");
        // The stub reports the member as inactive only from this submit onward.
        ClubApi.setInactive(true);
        submit(checkout, 0);
        assertTrue(Device.waitUntil(() -> dialogShows("Membership Inactive")
                && dialogShows("Your membership is currently inactive. Please contact the club office."), 10000));
        // The app stores status 1 for the member and leaves the cart row in place.
        assertEquals(1, new SessionManager(checkout).getForteesClubMemberStatus());
        assertEquals(1, cartRows(checkout, "L1").size());

        Activity again = Device.start(new Intent(Device.app(), OrderingActivity.class).putExtra("comingFrom", "more"));
        // A second GetCoursesAndLocations request marks the reopened list as loaded; the first
        // came from openOrdering.
        assertTrue(Device.waitUntil(() -> received("GetCoursesAndLocations").size() == 2, 10000));
        Device.waitUntil(() -> false, 300);
        // For an inactive member, no location is listed and the floating actions are hidden.
        assertFalse(Device.texts(again).contains("The Grill"));
        assertFalse(again.findViewById(R.id.multiple_actions).isShown());
    }
}
