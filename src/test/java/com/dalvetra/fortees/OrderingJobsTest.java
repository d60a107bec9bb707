/*
 * Walks the food-ordering feature on a phone-sized screen: the location list, a location's menu
 * with meal tabs and category accordion, dish quantity controls and option popups, favourites, the
 * cart and checkout, order submission, order history paging and reorder, and delivery addresses.
 * Navigation and input helpers such as openOrdering, openMenu, mealPage, tapAndNext, type and
 * submit come from OrderingScreens by static import. received(name) returns the requests the app
 * sent, and the tests check their JSON bodies field by field. Prices asserted on screen are
 * cross-checked against the submitted totals, so a change in either the pricing or the request
 * format shows up here.
 */
package com.dalvetra.fortees;

import static com.dalvetra.fortees.OrderingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvetra.utility.SessionManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.stream.Collectors;


/** J20-J29: ordering from More → Ordering of the seeded club (a phone-sized screen), against the stand-in server. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OrderingJobsTest {
    @Before
    public void boot() throws Exception {
        // Each test starts from Device.boot, not from the previous test's state.
        Device.boot();
    }

    @Test
    public void mainPathFromLocationToMenuDishCartCheckoutSubmitAndMyOrders() throws Exception {
        Activity ordering = openOrdering();
        // The location list shows each location's open state next to its name.
        assertTrue(Device.texts(ordering).containsAll(Arrays.asList("Halfway House", "Temporarily Closed", "Pool Snack Bar", "Closed")));
        CourseMenu menu = openMenu(ordering, "The Grill", 1);
        addBurger(mealPage(menu, "MT2"));
        // The subtotal is 36.00 = 29.00 for two burgers + 3.00 for the side option + 4.00 for the
        // bacon add-on.
        assertEquals("$36.00", text(menu, R.id.courseMenu_price));

        Activity cart = tapAndNext(menu, R.id.addToCartView);
        assertTrue(Device.texts(cart).containsAll(Arrays.asList("Club Burger (2)", "$29.00", "-Medium", "--Sweet Potato", "$3.00",
                "-Bacon", "$4.00", "$1.80", "$2.97", "Total : $40.77")));
        type(cart, R.id.gratuity_Et, "2.00");
        // Typing a 2.00 gratuity raises the checkout price from 40.77 to 42.77.
        assertEquals("$42.77", text(cart, R.id.cartCheckout_price));

        Activity checkout = tapAndNext(cart, R.id.courseMenuCheckoutLayout);
        type(checkout, R.id.et_phone, "5551234567");
        type(checkout, R.id.checkOut_Que_Et, "Ann");
        submit(checkout, 1);
        // After submitting, the app goes back to the menu with a toast, and the menu then opens
        // MyOrders.
        Activity back = Device.waitForNext(checkout, 10000);
        assertTrue(back instanceof CourseMenu);
        assertEquals("Your order has been placed.", ShadowToast.getTextOfLatestToast());
        Activity orders = Device.next(back);
        assertTrue(orders instanceof MyOrders);
        assertTrue(Device.waitUntil(() -> Device.texts(orders).containsAll(Arrays.asList("Club Burger", "2", "Pending", "Total : $42.77")), 10000));
        // The cart for "L1" is empty after a successful order.
        assertTrue(cartRows(orders, "L1").isEmpty());

        JsonObject sent = received("SubmitOrder").get(0).json();
        // The submitted total, tax and service are sent as strings and match the cart's figures,
        // including the gratuity.
        assertEquals(Arrays.asList("1", "5551234567", "42.77", "2.97", "1.80"), Arrays.asList(sent.get("dType").getAsString(),
                sent.get("phone").getAsString(), sent.get("total").getAsString(), sent.get("tax").getAsString(), sent.get("service").getAsString()));
        assertEquals("Ann", sent.getAsJsonArray("customCheckoutQuestions").get(0).getAsJsonObject().get("answer").getAsString());
        JsonObject burger = sent.getAsJsonArray("Dishes").get(0).getAsJsonObject();
        assertEquals(2, burger.get("qty").getAsInt());
        // The second add-on's first nested modifier carries its own id in the request.
        assertEquals("SS2212", burger.getAsJsonArray("addons").get(1).getAsJsonObject().getAsJsonArray("subSubMods").get(0).getAsJsonObject().get("subSubModId").getAsString());
    }

    @Test
    public void menuShowsHelpMealTabsAccordionHoursCallAndClosedStates() throws Exception {
        OrderingActivity ordering = (OrderingActivity) openOrdering();
        Fragment locations = ordering.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        // The first-visit help is a tagged child fragment of the locations fragment in
        // flContainer.
        assertNotNull(locations.getChildFragmentManager().findFragmentByTag("HelpScreen_Ordering"));
        ordering.startingActivity("http://www.clubsystem.example/v5/dining.html", "Dining", "1");
        String link = shadowOf(ordering).getNextStartedActivity().getStringExtra("Link");
        // With type "1" and a link that has no query, startingActivity appends member parameters
        // starting with "?dc=".
        assertTrue(link, link.startsWith("http://www.clubsystem.example/v5/dining.html?dc="));

        CourseMenu pool = openMenu(ordering, "Pool Snack Bar", 0);
        // A closed location opens the menu with a closed dialog. A temporarily closed location
        // shows the club's own message, and the timing label differs between the two cases.
        assertTrue(dialogShows("This Location is Currently Closed."));
        assertEquals("Closed", text(pool, R.id.timingTv));
        CourseMenu halfway = openMenu(ordering, "Halfway House", 0);
        assertTrue(dialogShows("The Halfway House is closed today for a private event."));
        assertEquals("Temporarily Closed", text(halfway, R.id.timingTv));

        CourseMenu menu = openMenu(ordering, "The Grill", 1);
        assertTrue(Device.texts(menu).containsAll(Arrays.asList("Breakfast", "6:00 AM-11:00 AM", "Lunch", "Dinner")));
        // Tapping the menu help's layout closes it, and after a 100 ms pause the stored menu-help
        // flag reads "0".
        menu.getSupportFragmentManager().findFragmentByTag("HelpScreen_OrderingMenu").getView().findViewById(R.id.relative_ordering_menu_help).performClick();
        Device.waitUntil(() -> false, 100);
        assertEquals("0", new SessionManager(menu).getForteesOrderMenuScreen());
        View lunch = mealPage(menu, "MT2");
        // parent(..., 2) climbs from the category title to its clickable header. Opening a second
        // category collapses the first, so Club Burger is hidden again.
        parent(find(lunch, "Burgers & Sandwiches"), 2).performClick();
        assertTrue(find(lunch, "Club Burger").isShown());
        parent(find(lunch, "Drinks"), 2).performClick();
        assertFalse(find(lunch, "Club Burger").isShown());
        assertTrue(find(lunch, "Draft Beer").isShown());
        // Dishes are filtered per meal: the breakfast tab has Iced Tea but no Draft Beer.
        assertTrue(find(mealPage(menu, "MT1"), "Iced Tea") != null && find(mealPage(menu, "MT1"), "Draft Beer") == null);

        menu.findViewById(R.id.Valet_car_Iv).performClick();
        // The hours dialog lists the days of the week.
        assertTrue(Device.waitUntil(() -> dialogShows("MONDAY") && dialogShows("SUNDAY"), 5000));
        menu.findViewById(R.id.Tv_call).performClick();
        Intent dial = shadowOf(menu).getNextStartedActivity();
        assertEquals(Arrays.asList(Intent.ACTION_DIAL, "tel:5551234567"), Arrays.asList(dial.getAction(), dial.getDataString()));
    }

    @Test
    public void quickPlusMinusOfSimpleDishesAndPopupQuantityOnItsOwnRow() throws Exception {
        CourseMenu menu = openMenu(openOrdering(), "The Grill", 0);
        View breakfast = mealPage(menu, "MT1");
        tapCount(breakfast, "Drinks", "Iced Tea", R.id.iv_dishCountPlus);
        // Two plus taps give a count of 2 and one cart row with quantity 2. The $6.00 total puts
        // Iced Tea at $3.00 each.
        View tea = tapCount(breakfast, "Drinks", "Iced Tea", R.id.iv_dishCountPlus);
        assertEquals("2", ((TextView) tea.findViewById(R.id.tv_dishCount)).getText().toString());
        assertEquals(2, cartRows(menu, "L1").get(0).getQty());
        assertEquals("$6.00", text(menu, R.id.courseMenu_price));
        tapCount(breakfast, "Drinks", "Iced Tea", R.id.iv_dishCountMinus);
        assertEquals(1, cartRows(menu, "L1").get(0).getQty());
        tapCount(breakfast, "Drinks", "Iced Tea", R.id.iv_dishCountMinus);
        // When the quantity reaches zero, the cart row is removed and the add-to-cart bar is no
        // longer shown.
        assertTrue(cartRows(menu, "L1").isEmpty());
        assertFalse(menu.findViewById(R.id.addToCartView).isShown());

        // Draft Beer, not served at breakfast, sits before Fresh Juice in the category
        Dialog juice = openDish(breakfast, "Drinks", "Fresh Juice");
        choose(juice, "Large");
        // The popup's own plus raises the quantity to 2 before the dish is added.
        juice.findViewById(R.id.iv_dishPlusAddons).performClick();
        juice.findViewById(R.id.dishAddToCartAddons).performClick();
        Device.waitUntil(() -> false, 200);
        // The popup's quantity lands on the Fresh Juice row only, and the neighbouring Water row
        // stays at 0. The cart is empty again, so $10.00 means two large juices at $5.00 each.
        assertEquals("2", ((TextView) row(breakfast, "Fresh Juice").findViewById(R.id.tv_dishCount)).getText().toString());
        assertEquals("0", ((TextView) row(breakfast, "Water").findViewById(R.id.tv_dishCount)).getText().toString());
        assertEquals("$10.00", text(menu, R.id.courseMenu_price));
    }

    @Test
    public void favouriteToggleAndListWithItsCartTotal() throws Exception {
        CourseMenu menu = openMenu(openOrdering(), "The Grill", 1);
        View lunch = mealPage(menu, "MT2");
        // tapCount returns the dish row, so the heart is taken from it to check its selected
        // state.
        View heart = tapCount(lunch, "Burgers & Sandwiches", "Club Burger", R.id.iv_dishFav).findViewById(R.id.iv_dishFav);
        assertTrue(Device.waitUntil(() -> "Added to favorites".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(heart.isSelected());
        // Adds the same burgers as the main path, so the favourites screen can show the same
        // $36.00 cart total.
        addBurger(lunch);
        lunch.findViewById(R.id.courseMenu_Favorites).performClick();
        Activity favourites = Device.waitForNext(menu, 5000);
        assertTrue(Device.waitUntil(() -> Device.texts(favourites).containsAll(Arrays.asList("Club Burger", "Turkey Club")), 10000));
        assertEquals("$36.00", text(favourites, R.id.favoriteDish_order_price));
        row(favourites.findViewById(R.id.favoriteDish_List), "Turkey Club").findViewById(R.id.iv_dishFav).performClick();
        // Removing a favourite drops the row from the list.
        assertTrue(Device.waitUntil(() -> !Device.texts(favourites).contains("Turkey Club"), 5000));
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("1", received("updateFavoritesDish").get(1).json().get("Add").getAsString());
    }

    @Test
    public void orderHistoryPagesRefreshesViewsAnOrderAndReordersIt() throws Exception {
        CourseMenu menu = openMenu(openOrdering(), "The Grill", 1);
        mealPage(menu, "MT2").findViewById(R.id.courseMenu_Orders).performClick();
        MyOrders orders = (MyOrders) Device.waitForNext(menu, 5000);
        RecyclerView list = orders.findViewById(R.id.myOrders_List);
        // History loads five orders per page. Scrolling to the end loads the next page, which here
        // holds one order, giving six in all.
        assertTrue(Device.waitUntil(() -> list.getAdapter().getItemCount() == 5, 10000));
        list.scrollBy(0, 20000);
        assertTrue(Device.waitUntil(() -> list.getAdapter().getItemCount() == 6, 10000));
        // Reads the activity's list field directly to check the sixth order's timestamp.
        assertEquals("2025-03-08 17:02:51", orders.list.get(5).getoDateTime());
        list.scrollBy(0, 20000);
        // A third scroll asks for page index 2, and the loading dialog must be gone before
        // refreshing.
        assertTrue(Device.waitUntil(() -> received("GetOrderHistory").size() == 3 && !ShadowDialog.getLatestDialog().isShowing(), 10000));
        // Reflection reads SwipeRefreshLayout's private listener, so the refresh runs exactly as a
        // swipe gesture would.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(orders.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        // Refresh sends a fourth request for index 0 and resets the list to the first five orders.
        assertTrue(Device.waitUntil(() -> received("GetOrderHistory").size() == 4 && list.getAdapter().getItemCount() == 5, 10000));
        list.scrollToPosition(0);
        Device.waitUntil(() -> false, 200);
        // Scrolling back to the top and pausing first lets the next scroll reach the end again,
        // which requests index 1. That gives the index sequence 0, 1, 2, 0, 1.
        list.scrollBy(0, 20000);
        assertTrue(Device.waitUntil(() -> list.getAdapter().getItemCount() == 6, 10000));
        assertEquals(Arrays.asList(0, 1, 2, 0, 1), received("GetOrderHistory").stream().map(r -> r.json().get("Index").getAsInt()).collect(Collectors.toList()));

        SurveyJobsTest.row(list, "Total : $9.06").findViewById(R.id.myOrderRow_ViewOrder).performClick();
        Activity noGratuity = Device.waitForNext(orders, 5000);
        assertTrue(Device.waitUntil(() -> noGratuity.findViewById(R.id.Total_Tv) != null && text(noGratuity, R.id.Total_Tv).equals("$9.06"), 10000));
        // An order with no gratuity hides the gratuity row on its detail screen.
        assertEquals(View.GONE, noGratuity.findViewById(R.id.gratuity_Ll).getVisibility());
        list.scrollToPosition(0);
        Device.waitUntil(() -> false, 200);
        // After scrolling to the top, this order's row is on screen, so it is found through its
        // text and two parent levels.
        parent(find(list, "Total : $23.52"), 2).findViewById(R.id.myOrderRow_ViewOrder).performClick();
        Activity view = Device.waitForNext(orders, 5000);
        assertTrue(Device.waitUntil(() -> Device.texts(view).containsAll(Arrays.asList("Club Burger (1)", "-Fries", "Iced Tea (1)", "Extra napkins please")), 10000));
        // The detail footer copies the old order into the cart.
        Activity cart = tapAndNext(view, R.id.footer_Rl);
        assertTrue(Device.texts(cart).containsAll(Arrays.asList("Club Burger (1)", "Iced Tea (1)", "$19.00")));
        Activity checkout = tapAndNext(cart, R.id.courseMenuCheckoutLayout);
        type(checkout, R.id.et_phone, "5551234567");
        type(checkout, R.id.checkOut_Que_Et, "Ann");
        submit(checkout, 1);
        JsonArray dishes = received("SubmitOrder").get(0).json().getAsJsonArray("Dishes");
        // Dishes copied from history are sent with reOrder 1. The second dish had no add-ons, so
        // its list is empty.
        assertEquals(1, dishes.get(0).getAsJsonObject().get("reOrder").getAsInt());
        assertEquals(0, dishes.get(1).getAsJsonObject().getAsJsonArray("addons").size());
    }

    @Test
    public void deliveryAddressesAreAddedPickedAndDeleted() throws Exception {
        Activity checkout = teaCheckout(openOrdering());
        ((android.widget.Spinner) checkout.findViewById(R.id.checkOut_spinner)).setSelection(3);
        Device.waitUntil(() -> false, 300);
        checkout.findViewById(R.id.checkOut_address_Ll).performClick();
        Intent toList = shadowOf(checkout).getNextStartedActivity();
        // The address list is built from the captured intent with a controller, so it can later be
        // paused, resumed and have its result read.
        ActivityController<Address_list_Activity> addresses = Robolectric.buildActivity(Address_list_Activity.class, toList).setup();
        int[] ids = {R.id.nickname_Et, R.id.street_Et, R.id.suiteNo_Et, R.id.city_Et, R.id.state_Et, R.id.zip_Et};
        for (String[] entry : new String[][]{{"Home", "12 Elm St", "", "Pinecrest", "NY", "12345"},
                {"Work", "1 Fairway Drive", "Suite 2", "Pinecrest", "NY", "12345"}}) {
            addresses.get().findViewById(R.id.add_adress_Tv).performClick();
            Activity add = Device.next(addresses.get());
            add.findViewById(R.id.save_Rl).performClick();
            // Saving an empty form is refused with a toast asking for the street.
            assertEquals("Please enter Street", ShadowToast.getTextOfLatestToast());
            // Fills the fields in the order of ids, with the suite left blank for the first
            // address.
            for (int i = 0; i < ids.length; i++) type(add, ids[i], entry[i]);
            add.findViewById(R.id.save_Rl).performClick();
            assertTrue(add.isFinishing());
            // Pausing and resuming makes the list show the newly saved address.
            addresses.pause().resume();
        }
        ListView list = addresses.get().findViewById(R.id.address_list);
        Device.waitUntil(() -> false, 100);
        // Nicknames are shown in upper case. With no suite, the line is street, city, state and
        // zip.
        assertTrue(Device.texts(addresses.get()).containsAll(Arrays.asList("HOME", "12 Elm St,Pinecrest, NY, 12345", "WORK")));
        parent(find(list, "HOME"), 2).findViewById(R.id.deletbutton_Rl).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.waitUntil(() -> false, 200);
        assertFalse(Device.texts(addresses.get()).contains("HOME"));
        // After the delete, only one address is left, so row 0 is that second address. Its result
        // intent is passed back to checkout as the activity result.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(checkout).receiveResult(toList, Activity.RESULT_OK, shadowOf(addresses.get()).getResultIntent());
        String chosen = "Suite 2, 1 Fairway Drive,Pinecrest, NY, 12345";
        assertEquals(chosen, text(checkout, R.id.addressName_Tv));
        type(checkout, R.id.et_phone, "5551234567");
        submit(checkout, 1);
        // The submitted deliveredTo field is exactly the address text shown on checkout.
        assertEquals(chosen, received("SubmitOrder").get(0).json().get("deliveredTo").getAsString());
    }

    @Test
    public void orderingHomeTabOfAClubListsItsLocationsAndOpensTheMenu() throws Exception {
        Activity home = Device.waitForNext(AccountJobsTest.activate("annlee2", "EF56-GH78"), 20000);
        assertTrue(Device.waitUntil(() -> Device.texts(home).contains("Lakeside Country Club"), 10000));
        com.google.android.material.tabs.TabLayout tabs = home.findViewById(R.id.bottomTabs);
        // Selects the Ordering tab by its title, in the same way as OffersContactsJobsTest.tab.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Ordering".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        assertTrue(Device.waitUntil(() -> home.findViewById(R.id.lv_ordering) != null
                && Device.texts(home).contains("Lakeside Cafe"), 10000));
        // The tapRow statically imported from OrderingScreens returns whether a row was tapped.
        assertTrue(tapRow(home.findViewById(R.id.lv_ordering), "Lakeside Cafe"));
        CourseMenu menu = (CourseMenu) Device.waitForNext(home, 5000);
        assertTrue(Device.waitUntil(() -> menu.courseTypeTab.getTabCount() > 0, 10000));
        assertTrue(Device.waitUntil(() -> Device.texts(menu).contains("Snacks"), 5000));
        // The dishes request carries the second club's id, "6".
        assertEquals("6", received("GetDishes").get(0).json().get("ClubId").getAsString());
    }
}
