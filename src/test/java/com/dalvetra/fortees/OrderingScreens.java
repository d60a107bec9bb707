package com.dalvetra.fortees;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubRequest;
import stubserver.StubServer;

/** Test support for the ordering tests: finding, tapping and reaching the ordering screens from the program's start. */
final class OrderingScreens {
    private OrderingScreens() {
    }

    /** The text view that shows exactly this text, visible or not. */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static View parent(View view, int levels) {
        return levels == 0 ? view : parent((View) view.getParent(), levels - 1);
    }

    /** A finger's tap on the list row that shows this text, scrolling the list to it. */
    static boolean tapRow(RecyclerView list, String text) {
        for (int p = 0; p <= list.getAdapter().getItemCount(); p++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (find(row, text) == null) continue;
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + Math.min(row.getHeight(), list.getHeight()) / 2f;
                long t = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
                return true;
            }
            list.scrollToPosition(p);
            Device.waitUntil(() -> false, 30);
        }
        return false;
    }

    static List<StubRequest> received(String call) {
        synchronized (StubServer.received) {
            return StubServer.received.stream().filter(r -> r.call().equals(call)).collect(Collectors.toList());
        }
    }

    static Dialog popup() {
        return ShadowDialog.getLatestDialog();
    }

    static boolean dialogShows(String text) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && find(d.getWindow().getDecorView(), text) != null);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static List<DatabaseSavingOrder> cartRows(Activity activity, String location) {
        return new DBAdapter(activity).getAllOrders(location, new SessionManager(activity).getUserId());
    }

    /** From the start: Home of the seeded club, More → "Ordering", the locations listed. */
    static Activity openOrdering() throws Exception {
        Activity home = AccountJobsTest.activateToHome();
        TabLayout tabs = home.findViewById(R.id.bottomTabs);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        assertTrue(Device.waitUntil(() -> home.findViewById(R.id.moreGirdview_List) != null
                && tapRow(home.findViewById(R.id.moreGirdview_List), "Ordering"), 10000));
        Activity ordering = Device.waitForNext(home, 5000);
        assertTrue(Device.waitUntil(() -> Device.texts(ordering).contains("The Grill"), 10000));
        return ordering;
    }

    /** Taps the location and returns its menu on the meal tab at mealTab. */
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

    static View row(View page, String dish) {
        return parent(find(page, dish), 2);
    }

    /** Opens the dish's category if closed and taps the dish row's view with this id; returns the row. */
    static View tapCount(View page, String category, String dish, int id) {
        if (!find(page, dish).isShown()) parent(find(page, category), 2).performClick();
        (id == 0 ? find(page, dish) : row(page, dish).findViewById(id)).performClick();
        Device.waitUntil(() -> false, 100);
        return row(page, dish);
    }

    /** Taps the dish's name; returns the details popup once shown. */
    static Dialog openDish(View page, String category, String dish) {
        tapCount(page, category, dish, 0);
        assertTrue(Device.waitUntil(() -> popup() instanceof DishDetailsPopup && popup().isShowing()
                && find(popup().getWindow().getDecorView(), dish) != null, 10000));
        return popup();
    }

    static void choose(Dialog popup, String option) {
        parent(find(popup.getWindow().getDecorView(), option), 1).performClick();
    }

    /** Two burgers: Medium, fries with sweet potato, bacon. */
    static void addBurger(View page) {
        Dialog dish = openDish(page, "Burgers & Sandwiches", "Club Burger");
        for (String option : new String[]{"Medium", "Fries", "Sweet Potato", "Bacon"}) choose(dish, option);
        dish.findViewById(R.id.iv_dishPlusAddons).performClick();
        dish.findViewById(R.id.dishAddToCartAddons).performClick();
        assertTrue(Device.waitUntil(() -> !dish.isShowing(), 5000));
    }

    static Activity tapAndNext(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        Activity next = Device.waitForNext(from, 5000);
        Device.waitUntil(() -> false, 300);
        return next;
    }

    /** A cart of one iced tea at The Grill, at its checkout. */
    static Activity teaCheckout(Activity ordering) throws Exception {
        CourseMenu menu = openMenu(ordering, "The Grill", 1);
        tapCount(mealPage(menu, "MT2"), "Drinks", "Iced Tea", R.id.iv_dishCountPlus);
        return tapAndNext(tapAndNext(menu, R.id.addToCartView), R.id.courseMenuCheckoutLayout);
    }

    /** Taps Checkout; when the server is to hold that many orders, waits until it does and the app has taken its answer. */
    static void submit(Activity checkout, int orders) {
        checkout.findViewById(R.id.check_out_CheckoutLayout).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        Device.waitUntil(() -> orders > 0 && received("SubmitOrder").size() == orders, orders == 0 ? 300 : 10000);
        if (orders > 0) {
            Device.waitUntil(() -> progress == null || !progress.isShowing(), 10000);
        }
    }
}
