package com.dalvetra.fortees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetra.database.DBAdapter;
import com.dalvetra.pojo.DatabaseSavingOrder;
import com.dalvetra.utility.SessionManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import static org.junit.Assert.assertFalse;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ClubApi;
import stubserver.OrderingApi;
import stubserver.StubRequest;
import stubserver.StubServer;

/** J20-J29: ordering from More → Ordering of the seeded club, against the stand-in server, on a phone-sized screen. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OrderingJobsTest {
    @Before
    public void boot() throws Exception {
        Device.boot();
    }

    // --- helpers of this class ---

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The text view that shows exactly this text, visible or not. */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View parent(View view, int levels) {
        for (int i = 0; i < levels; i++) view = (View) view.getParent();
        return view;
    }

    /** A finger's tap on the row of the list that shows this text, scrolling the list to it. */
    static boolean tapRow(RecyclerView list, String text) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            if (tapShownRow(list, text)) return true;
            list.scrollToPosition(p);
            Device.waitUntil(() -> false, 30);
        }
        return tapShownRow(list, text);
    }

    static boolean tapShownRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (find(row, text) != null) {
                float x = row.getLeft() + row.getWidth() / 2f;
                float y = row.getTop() + Math.min(row.getHeight(), list.getHeight()) / 2f;
                long t = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
                return true;
            }
        }
        return false;
    }

    static List<StubRequest> received(String call) {
        List<StubRequest> out = new ArrayList<>();
        synchronized (StubServer.received) {
            for (StubRequest r : StubServer.received) if (r.call().equals(call)) out.add(r);
        }
        return out;
    }

    static Dialog popup() {
        return ShadowDialog.getLatestDialog();
    }

    /** From the start: Home of the seeded club, More → "Ordering", the locations listed. */
    static Activity openOrdering() throws Exception {
        Activity home = AccountJobsTest.activateToHome();
        TabLayout tabs = home.findViewById(R.id.bottomTabs);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        assertTrue(Device.waitUntil(() -> home.findViewById(R.id.moreGirdview_List) != null
                && tapRow(home.findViewById(R.id.moreGirdview_List), "Ordering"), 10000));
        Activity ordering = Device.waitForNext(home, 5000);
        assertTrue(ordering instanceof OrderingActivity);
        assertTrue(Device.waitUntil(() -> Device.texts(ordering).contains("The Grill"), 10000));
        return ordering;
    }

    /** Taps the location and returns its menu once the meal tabs show; selects the meal tab at mealTab. */
    static CourseMenu openMenu(Activity ordering, String location, int mealTab) throws Exception {
        while (shadowOf(Device.app()).getNextStartedActivity() != null) {
            // screens an earlier submit started
        }
        assertTrue(tapRow(ordering.findViewById(R.id.lv_ordering), location));
        CourseMenu menu = (CourseMenu) Device.waitForNext(ordering, 5000);
        assertTrue(Device.waitUntil(() -> menu.courseTypeTab.getTabCount() > 0, 10000));
        menu.courseTypeTab.getTabAt(mealTab).select();
        Device.waitUntil(() -> false, 200);
        return menu;
    }

    static View mealPage(CourseMenu menu, String mealId) {
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseMenuSingle && ((CourseMenuSingle) f).mealId.equals(mealId)) return f.getView();
        }
        return null;
    }

    /** Opens the category's accordion and taps the dish's name; returns the details popup once shown. */
    static Dialog openDish(View page, String category, String dish) {
        if (!find(page, dish).isShown()) parent(find(page, category), 2).performClick();
        find(page, dish).performClick();
        assertTrue(Device.waitUntil(() -> popup() instanceof DishDetailsPopup && popup().isShowing()
                && find(popup().getWindow().getDecorView(), dish) != null, 10000));
        return popup();
    }

    static void choose(Dialog popup, String option) {
        parent(find(popup.getWindow().getDecorView(), option), 1).performClick();
    }

    static View row(View page, String dish) {
        return parent(find(page, dish), 2);
    }

    /** The burger of the main path: Medium, fries with sweet potato, bacon; twice. */
    static void addBurger(View page) {
        Dialog dish = openDish(page, "Burgers & Sandwiches", "Club Burger");
        for (String option : new String[]{"Medium", "Fries", "Sweet Potato", "Bacon"}) choose(dish, option);
        dish.findViewById(R.id.iv_dishPlusAddons).performClick();
        dish.findViewById(R.id.dishAddToCartAddons).performClick();
        assertTrue(Device.waitUntil(() -> !dish.isShowing(), 5000));
    }

    static Activity cartOf(CourseMenu menu) throws Exception {
        menu.findViewById(R.id.addToCartView).performClick();
        Activity cart = Device.waitForNext(menu, 5000);
        assertTrue(cart instanceof CartCheckout);
        Device.waitUntil(() -> false, 300);
        return cart;
    }

    static Activity checkoutOf(Activity cart) throws Exception {
        cart.findViewById(R.id.courseMenuCheckoutLayout).performClick();
        Activity checkout = Device.waitForNext(cart, 5000);
        assertTrue(checkout instanceof Check_Out_Activity);
        Device.waitUntil(() -> false, 300);
        return checkout;
    }

    static void submit(Activity checkout) {
        checkout.findViewById(R.id.check_out_CheckoutLayout).performClick();
        Device.waitUntil(() -> false, 300);
    }

    static boolean dialogShows(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) return true;
        }
        return false;
    }

    /** Opens the category if closed and taps "+" or "-" on a dish row. */
    static View tapCount(View page, String category, String dish, int id) {
        if (!find(page, dish).isShown()) parent(find(page, category), 2).performClick();
        row(page, dish).findViewById(id).performClick();
        Device.waitUntil(() -> false, 100);
        return row(page, dish);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void pickOrderType(Activity checkout, int position) {
        ((Spinner) checkout.findViewById(R.id.checkOut_spinner)).setSelection(position);
        Device.waitUntil(() -> false, 300);
    }

    /** A cart of one iced tea at The Grill, at its checkout. */
    static Activity teaCheckout(Activity ordering) throws Exception {
        CourseMenu menu = openMenu(ordering, "The Grill", 1);
        tapCount(mealPage(menu, "MT2"), "Drinks", "Iced Tea", R.id.iv_dishCountPlus);
        return checkoutOf(cartOf(menu));
    }

    static List<DatabaseSavingOrder> cartRows(Activity activity, String location) {
        return new DBAdapter(activity).getAllOrders(location, new SessionManager(activity).getUserId());
    }

    // --- jobs ---

    @Test
    public void mainPathFromLocationToMenuDishCartCheckoutSubmitAndMyOrders() throws Exception {
        Activity ordering = openOrdering();
        List<String> shown = Device.texts(ordering);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Halfway House", "Temporarily Closed", "Pool Snack Bar", "Closed")));

        CourseMenu menu = openMenu(ordering, "The Grill", 1);
        View lunch = mealPage(menu, "MT2");
        addBurger(lunch);
        assertEquals("$36.00", ((TextView) menu.findViewById(R.id.courseMenu_price)).getText().toString());

        Activity cart = cartOf(menu);
        assertTrue(Device.texts(cart).toString(), Device.texts(cart).containsAll(java.util.Arrays.asList(
                "Club Burger (2)", "$29.00", "-Medium", "--Sweet Potato", "$3.00", "-Bacon", "$4.00", "$1.80", "$2.97", "Total : $40.77")));
        ((EditText) cart.findViewById(R.id.gratuity_Et)).setText("2.00");
        assertEquals("$42.77", ((TextView) cart.findViewById(R.id.cartCheckout_price)).getText().toString());

        Activity checkout = checkoutOf(cart);
        ((EditText) checkout.findViewById(R.id.et_phone)).setText("5551234567");
        ((EditText) checkout.findViewById(R.id.checkOut_Que_Et)).setText("Ann");
        submit(checkout);
        assertTrue(Device.waitUntil(() -> received("SubmitOrder").size() == 1, 10000));
        Activity back = Device.waitForNext(checkout, 10000);
        assertTrue(back instanceof CourseMenu);
        assertEquals("Your order has been placed.", ShadowToast.getTextOfLatestToast());
        Activity orders = Device.next(back);
        assertTrue(orders instanceof MyOrders);
        assertTrue(Device.waitUntil(() -> Device.texts(orders).contains("Total : $42.77"), 10000));
        assertTrue(cartRows(orders, "L1").isEmpty());

        JsonObject sent = received("SubmitOrder").get(0).json();
        assertEquals(1, sent.get("dType").getAsInt());
        assertEquals("5551234567", sent.get("phone").getAsString());
        assertEquals("42.77", sent.get("total").getAsString());
        assertEquals("Ann", sent.getAsJsonArray("customCheckoutQuestions").get(0).getAsJsonObject().get("answer").getAsString());
        JsonObject burger = sent.getAsJsonArray("Dishes").get(0).getAsJsonObject();
        assertEquals(2, burger.get("qty").getAsInt());
        assertEquals(3, burger.getAsJsonArray("addons").size());
    }

    @Test
    public void menuShowsHelpMealTabsAccordionHoursCallAndClosedStates() throws Exception {
        OrderingActivity ordering = (OrderingActivity) openOrdering();
        Fragment list = ordering.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        assertNotNull(list.getChildFragmentManager().findFragmentByTag("HelpScreen_Ordering"));
        ordering.startingActivity("http://www.clubsystem.example/v5/dining.html", "Dining", "1");
        String link = shadowOf(ordering).getNextStartedActivity().getStringExtra("Link");
        assertTrue(link, link.startsWith("http://www.clubsystem.example/v5/dining.html?dc="));

        CourseMenu pool = openMenu(ordering, "Pool Snack Bar", 0);
        assertTrue(dialogShows("This Location is Currently Closed."));
        assertEquals("Closed", text(pool, R.id.timingTv));
        CourseMenu halfway = openMenu(ordering, "Halfway House", 0);
        assertTrue(dialogShows("The Halfway House is closed today for a private event."));
        assertEquals("Temporarily Closed", text(halfway, R.id.timingTv));

        CourseMenu menu = openMenu(ordering, "The Grill", 1);
        assertTrue(Device.texts(menu).containsAll(Arrays.asList("Breakfast", "6:00 AM-11:00 AM", "Lunch", "Dinner")));
        Fragment help = menu.getSupportFragmentManager().findFragmentByTag("HelpScreen_OrderingMenu");
        help.getView().findViewById(R.id.relative_ordering_menu_help).performClick();
        Device.waitUntil(() -> false, 100);
        assertEquals("0", new SessionManager(menu).getForteesOrderMenuScreen());
        View lunch = mealPage(menu, "MT2");
        parent(find(lunch, "Burgers & Sandwiches"), 2).performClick();
        assertTrue(find(lunch, "Club Burger").isShown());
        parent(find(lunch, "Drinks"), 2).performClick();
        assertFalse(find(lunch, "Club Burger").isShown());
        assertTrue(find(lunch, "Draft Beer").isShown());
        assertTrue(find(mealPage(menu, "MT1"), "Iced Tea") != null && find(mealPage(menu, "MT1"), "Draft Beer") == null);

        menu.findViewById(R.id.Valet_car_Iv).performClick();
        assertTrue(Device.waitUntil(() -> dialogShows("MONDAY") && dialogShows("SUNDAY"), 5000));
        menu.findViewById(R.id.Tv_call).performClick();
        Intent dial = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234567", dial.getDataString());
    }

    @Test
    public void dishPopupKeepsMandatoryChoicesLimitsAndQuantity() throws Exception {
        CourseMenu menu = openMenu(openOrdering(), "The Grill", 1);
        Dialog dish = openDish(mealPage(menu, "MT2"), "Burgers & Sandwiches", "Club Burger");
        dish.findViewById(R.id.dishAddToCartAddons).performClick();
        assertTrue(dialogShows("Please make a selection for Temperature."));
        choose(dish, "Medium");
        choose(dish, "Fries");
        dish.findViewById(R.id.dishAddToCartAddons).performClick();
        assertTrue(dialogShows("Please make a selection for Fries."));
        for (String option : new String[]{"Sweet Potato", "Bacon", "Cheddar", "Avocado"}) choose(dish, option);
        assertTrue(dialogShows("You cannot select more, you have reached the max selection limit. "));
        dish.findViewById(R.id.iv_dishMinusAddons).performClick();
        dish.findViewById(R.id.dishAddToCartAddons).performClick();
        assertEquals("Please Add Quantity", ShadowToast.getTextOfLatestToast());
        dish.findViewById(R.id.iv_dishPlusAddons).performClick();
        ((EditText) dish.findViewById(R.id.dishCommentAddons)).setText("No onions");
        dish.findViewById(R.id.dishAddToCartAddons).performClick();
        assertTrue(Device.waitUntil(() -> !dish.isShowing() && text(menu, R.id.courseMenu_price).length() > 0, 5000));
        DatabaseSavingOrder row = cartRows(menu, "L1").get(0);
        assertEquals("No onions", row.getDesc());
        assertEquals(4, row.getAddons().size());
        assertEquals("$19.00", text(menu, R.id.courseMenu_price));
    }

    @Test
    public void quickPlusMinusOfSimpleDishesAndPopupQuantityOnItsOwnRow() throws Exception {
        CourseMenu menu = openMenu(openOrdering(), "The Grill", 0);
        View breakfast = mealPage(menu, "MT1");
        tapCount(breakfast, "Drinks", "Iced Tea", R.id.iv_dishCountPlus);
        View tea = tapCount(breakfast, "Drinks", "Iced Tea", R.id.iv_dishCountPlus);
        assertEquals("2", ((TextView) tea.findViewById(R.id.tv_dishCount)).getText().toString());
        assertEquals(2, cartRows(menu, "L1").get(0).getQty());
        assertEquals("$6.00", text(menu, R.id.courseMenu_price));
        tapCount(breakfast, "Drinks", "Iced Tea", R.id.iv_dishCountMinus);
        assertEquals(1, cartRows(menu, "L1").get(0).getQty());
        tapCount(breakfast, "Drinks", "Iced Tea", R.id.iv_dishCountMinus);
        assertTrue(cartRows(menu, "L1").isEmpty());
        assertFalse(menu.findViewById(R.id.addToCartView).isShown());

        // Draft Beer (not served at breakfast) sits before Fresh Juice in the category
        Dialog juice = openDish(breakfast, "Drinks", "Fresh Juice");
        choose(juice, "Large");
        juice.findViewById(R.id.iv_dishPlusAddons).performClick();
        juice.findViewById(R.id.dishAddToCartAddons).performClick();
        Device.waitUntil(() -> false, 200);
        assertEquals("2", ((TextView) row(breakfast, "Fresh Juice").findViewById(R.id.tv_dishCount)).getText().toString());
        assertEquals("0", ((TextView) row(breakfast, "Water").findViewById(R.id.tv_dishCount)).getText().toString());
        assertEquals("$10.00", text(menu, R.id.courseMenu_price));
    }

    @Test
    public void favouriteToggleAndListWithItsCartTotal() throws Exception {
        CourseMenu menu = openMenu(openOrdering(), "The Grill", 1);
        View lunch = mealPage(menu, "MT2");
        View heart = tapCount(lunch, "Burgers & Sandwiches", "Club Burger", R.id.iv_dishFav).findViewById(R.id.iv_dishFav);
        assertTrue(Device.waitUntil(() -> "Added to favorites".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(heart.isSelected());
        addBurger(lunch);
        lunch.findViewById(R.id.courseMenu_Favorites).performClick();
        Activity favourites = Device.waitForNext(menu, 5000);
        assertTrue(Device.waitUntil(() -> Device.texts(favourites).containsAll(Arrays.asList("Club Burger", "Turkey Club")), 10000));
        assertEquals("$36.00", text(favourites, R.id.favoriteDish_order_price));
        RecyclerView list = favourites.findViewById(R.id.favoriteDish_List);
        row(list, "Turkey Club").findViewById(R.id.iv_dishFav).performClick();
        assertTrue(Device.waitUntil(() -> !Device.texts(favourites).contains("Turkey Club"), 5000));
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("1", received("updateFavoritesDish").get(1).json().get("Add").getAsString());
    }

    @Test
    public void cartTotalsTaxTheServiceChargeWhenIncludedAndRowsEditAndDelete() throws Exception {
        OrderingApi.locationForTests("5", "L1").getAsJsonObject("menu").getAsJsonObject("Tax").addProperty("serviceIncluded", true);
        CourseMenu menu = openMenu(openOrdering(), "The Grill", 1);
        addBurger(mealPage(menu, "MT2"));
        Activity cart = cartOf(menu);
        assertTrue(Device.texts(cart).containsAll(Arrays.asList("$1.80", "$3.12", "Total : $40.92")));

        cart.findViewById(R.id.cartRow_edit).performClick();
        assertTrue(Device.waitUntil(() -> popup() instanceof DishDetailsPopup && popup().isShowing(), 5000));
        Dialog edit = popup();
        assertEquals("2", ((TextView) edit.findViewById(R.id.tv_dishCountAddons)).getText().toString());
        edit.findViewById(R.id.iv_dishMinusAddons).performClick();
        edit.findViewById(R.id.dishAddToCartAddons).performClick();
        Device.waitUntil(() -> false, 200);
        assertTrue(Device.texts(cart).containsAll(Arrays.asList("Club Burger (1)", "$0.90", "$1.56", "Total : $20.46")));
        assertEquals("5", cartRows(cart, "L1").get(0).getClubId());
        type(cart, R.id.gratuity_Et, "3");
        assertEquals("$23.46", text(cart, R.id.cartCheckout_price));

        cart.findViewById(R.id.cartRow_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.waitUntil(() -> false, 200);
        assertTrue(cartRows(cart, "L1").isEmpty());
        assertFalse(cart.findViewById(R.id.courseMenuCheckoutLayout).isShown());
    }

    @Test
    public void checkoutAsksForPhoneRequiredAnswersAndHole() throws Exception {
        Activity checkout = teaCheckout(openOrdering());
        submit(checkout);
        assertTrue(dialogShows("Please enter a phone number. This will help make sure your order goes smoothly."));
        type(checkout, R.id.et_phone, "555123");
        submit(checkout);
        assertTrue(dialogShows("Please enter a valid number"));
        type(checkout, R.id.et_phone, "5551234567");
        submit(checkout);
        assertTrue(dialogShows("Please enter all mandatory questions. This will help make sure your order goes smoothly."));
        pickOrderType(checkout, 2);
        assertEquals("Cart number", text(checkout, R.id.checkOut_Que_Tv));
        submit(checkout);
        assertEquals("Please select a hole", ShadowToast.getTextOfLatestToast());
        find(checkout.findViewById(R.id.checkOut_add_hole_Ll), "7").performClick();
        submit(checkout);
        assertTrue(Device.waitUntil(() -> received("SubmitOrder").size() == 1, 10000));
        JsonObject sent = received("SubmitOrder").get(0).json();
        assertEquals(2, sent.get("dType").getAsInt());
        assertEquals("Hole 7", sent.get("deliveredTo").getAsString());
        assertEquals("5551234567", new SessionManager(checkout).getCheckoutPhone());
    }

    @Test
    public void laterOrdersKeepTheLocationHoursAndClosedLocationsTakeNoOrder() throws Exception {
        LocalTime now = LocalTime.now();
        assumeTrue(now.isBefore(LocalTime.of(23, 25)) && now.getMinute() % 30 < 26);
        Activity ordering = openOrdering();
        Activity checkout = teaCheckout(ordering);
        type(checkout, R.id.et_phone, "5551234567");
        type(checkout, R.id.checkOut_Que_Et, "Ann");
        checkout.findViewById(R.id.checkOut_leter_Iv).performClick();
        assertTrue(checkout.findViewById(R.id.checkOut_timePicker).isShown());
        submit(checkout);
        assertTrue(Device.waitUntil(() -> received("SubmitOrder").size() == 1, 10000));
        JsonObject later = received("SubmitOrder").get(0).json();
        assertEquals(1, later.get("nowLater").getAsInt());
        assertTrue(later.get("orderDT").getAsString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

        // open now, but closing before now + 30 minutes
        String closes = String.format("%02d:%s", now.getHour(), now.getMinute() < 30 ? "30:00" : "59:59");
        com.google.gson.JsonArray hours = new com.google.gson.JsonArray();
        hours.add(com.google.gson.JsonParser.parseString("[\"00:00:00\", \"" + closes + "\"]"));
        OrderingApi.locationForTests("5", "L1").getAsJsonObject("timings").add("default", hours);
        Activity soon = teaCheckout(ordering);
        soon.findViewById(R.id.checkOut_leter_Iv).performClick();
        assertTrue(dialogShows("Later orders aren't available at this time."));

        CourseMenu pool = openMenu(ordering, "Pool Snack Bar", 0);
        tapCount(mealPage(pool, "MT8"), "Poolside", "Ice Cream Bar", R.id.iv_dishCountPlus);
        Activity closed = checkoutOf(cartOf(pool));
        assertTrue(Device.texts(closed).contains("We are currently closed. You can order for later."));
        type(closed, R.id.et_phone, "5551234567");
        submit(closed);
        assertTrue(dialogShows("You won't be able to place a mobile order until it is open."));
        assertEquals(1, received("SubmitOrder").size());
    }

    @Test
    public void orderHistoryPagesRefreshesViewsAnOrderAndReordersIt() throws Exception {
        CourseMenu menu = openMenu(openOrdering(), "The Grill", 1);
        mealPage(menu, "MT2").findViewById(R.id.courseMenu_Orders).performClick();
        MyOrders orders = (MyOrders) Device.waitForNext(menu, 5000);
        RecyclerView list = orders.findViewById(R.id.myOrders_List);
        assertTrue(Device.waitUntil(() -> list.getAdapter().getItemCount() == 5, 10000));
        list.scrollBy(0, 20000);
        assertTrue(Device.waitUntil(() -> list.getAdapter().getItemCount() == 6, 10000));
        assertEquals("2025-03-08 17:02:51", orders.list.get(5).getoDateTime());
        java.lang.reflect.Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(orders.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        assertTrue(Device.waitUntil(() -> received("GetOrderHistory").size() == 3 && list.getAdapter().getItemCount() == 5, 10000));
        assertEquals(Arrays.asList(0, 1, 0), Arrays.asList(received("GetOrderHistory").stream().map(r -> r.json().get("Index").getAsInt()).toArray()));

        list.scrollToPosition(0);
        Device.waitUntil(() -> false, 200);
        parent(find(list, "Total : $23.52"), 2).findViewById(R.id.myOrderRow_ViewOrder).performClick();
        Activity view = Device.waitForNext(orders, 5000);
        assertTrue(Device.waitUntil(() -> Device.texts(view).containsAll(Arrays.asList("Club Burger (1)", "-Fries", "Iced Tea (1)", "Extra napkins please")), 10000));
        view.findViewById(R.id.footer_Rl).performClick();
        Activity cart = Device.waitForNext(view, 5000);
        Device.waitUntil(() -> false, 300);
        assertTrue(Device.texts(cart).toString(), Device.texts(cart).containsAll(Arrays.asList("Club Burger (1)", "Iced Tea (1)", "$19.00")));
        Activity checkout = checkoutOf(cart);
        type(checkout, R.id.et_phone, "5551234567");
        type(checkout, R.id.checkOut_Que_Et, "Ann");
        submit(checkout);
        assertTrue(Device.waitUntil(() -> received("SubmitOrder").size() == 1, 10000));
        com.google.gson.JsonArray dishes = received("SubmitOrder").get(0).json().getAsJsonArray("Dishes");
        assertEquals(1, dishes.get(0).getAsJsonObject().get("reOrder").getAsInt());
        assertEquals(0, dishes.get(1).getAsJsonObject().getAsJsonArray("addons").size());
    }

    @Test
    public void deliveryAddressesAreAddedPickedAndDeleted() throws Exception {
        Activity checkout = teaCheckout(openOrdering());
        pickOrderType(checkout, 3);
        checkout.findViewById(R.id.checkOut_address_Ll).performClick();
        Intent toList = shadowOf(checkout).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<Address_list_Activity> addresses =
                org.robolectric.Robolectric.buildActivity(Address_list_Activity.class, toList).setup();
        String[][] entries = {{"Home", "12 Elm St", "", "Pinecrest", "NY", "12345"}, {"Work", "1 Fairway Drive", "Suite 2", "Pinecrest", "NY", "12345"}};
        for (String[] entry : entries) {
            addresses.get().findViewById(R.id.add_adress_Tv).performClick();
            Activity add = Device.next(addresses.get());
            add.findViewById(R.id.save_Rl).performClick();
            assertEquals("Please enter Street", ShadowToast.getTextOfLatestToast());
            int[] ids = {R.id.nickname_Et, R.id.street_Et, R.id.suiteNo_Et, R.id.city_Et, R.id.state_Et, R.id.zip_Et};
            for (int i = 0; i < ids.length; i++) type(add, ids[i], entry[i]);
            add.findViewById(R.id.save_Rl).performClick();
            assertTrue(add.isFinishing());
            addresses.pause().resume();
            Device.waitUntil(() -> false, 100);
        }
        ListView list = addresses.get().findViewById(R.id.address_list);
        assertTrue(Device.texts(addresses.get()).containsAll(Arrays.asList("HOME", "12 Elm St,Pinecrest, NY, 12345", "WORK")));
        parent(find(list, "HOME"), 2).findViewById(R.id.deletbutton_Rl).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.waitUntil(() -> false, 200);
        assertFalse(Device.texts(addresses.get()).contains("HOME"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(checkout).receiveResult(toList, Activity.RESULT_OK, shadowOf(addresses.get()).getResultIntent());
        String chosen = "Suite 2, 1 Fairway Drive,Pinecrest, NY, 12345";
        assertEquals(chosen, text(checkout, R.id.addressName_Tv));
        type(checkout, R.id.et_phone, "5551234567");
        submit(checkout);
        assertTrue(Device.waitUntil(() -> received("SubmitOrder").size() == 1, 10000));
        assertEquals(chosen, received("SubmitOrder").get(0).json().get("deliveredTo").getAsString());
    }

    @Test
    public void inactiveMemberIsToldAtSubmitAndAtTheLocations() throws Exception {
        Activity checkout = teaCheckout(openOrdering());
        type(checkout, R.id.et_phone, "5551234567");
        type(checkout, R.id.checkOut_Que_Et, "Ann");
        ClubApi.setInactive(true);
        submit(checkout);
        assertTrue(Device.waitUntil(() -> dialogShows("Membership Inactive")
                && dialogShows("Your membership is currently inactive. Please contact the club office."), 10000));
        assertEquals(1, new SessionManager(checkout).getForteesClubMemberStatus());
        assertEquals(1, cartRows(checkout, "L1").size());

        Activity again = Device.start(new Intent(Device.app(), OrderingActivity.class).putExtra("comingFrom", "more"));
        assertTrue(Device.waitUntil(() -> received("GetCoursesAndLocations").size() == 2, 10000));
        Device.waitUntil(() -> false, 300);
        assertFalse(Device.texts(again).contains("The Grill"));
        assertFalse(again.findViewById(R.id.multiple_actions).isShown());
    }
}
