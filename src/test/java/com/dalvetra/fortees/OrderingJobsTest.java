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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetra.database.DBAdapter;
import com.dalvetra.pojo.DatabaseSavingOrder;
import com.dalvetra.utility.SessionManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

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
        parent(find(page, category), 2).performClick();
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
}
