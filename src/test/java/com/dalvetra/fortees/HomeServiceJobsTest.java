package com.dalvetra.fortees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalvetra.database.DBAdapter;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.UpdateVersionMangar;
import com.dalvetra.utility.Utility;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import stubserver.ClubApi;
import stubserver.OrderingApi;
import stubserver.StubRequest;
import stubserver.StubServer;

/** J10-J15: valet, I'm here, update prompt, re-login after an update, club switcher, survey prompt. */
@RunWith(AppRunner.class)
public class HomeServiceJobsTest {
    @Before
    public void boot() throws Exception {
        Device.boot();
    }

    private static List<StubRequest> sent(String call) {
        synchronized (StubServer.received) {
            // Returns every recorded request for the call, oldest first, taken while holding the
            // shared list's lock.
            return StubServer.received.stream().filter(r -> r.call().equals(call)).collect(Collectors.toList());
        }
    }

    /** Adds the seeded member's second club (Lakeside) through the Activation screen in add-club mode; returns its Home. */
    private static Activity addLakeside(Activity home) throws Exception {
        new SessionManager(home).setActivationConstant("0");
        // The queue of started activities is drained so that waitForNext below sees the screen the
        // Activation step opens.
        while (shadowOf(Device.app()).getNextStartedActivity() != null) {
            // screens the first Home started (its help overlay)
        }
        Activity activation = Device.start(new Intent(Device.app(), ActivationActivity_Fortees.class)
                .putExtra("username", "annlee2").putExtra("password", "EF56-GH78"));
        Activity lakeside = Device.waitForNext(activation, 20000);
        assertTrue(Device.waitUntil(() -> Device.texts(lakeside).contains("Lakeside Country Club"), 10000));
        return lakeside;
    }

    private static String readyBy(int minutes) {
        // Current New York time plus the given minutes as "hh:mm a". For example, 09:05 AM plus 15
        // gives "09:20 AM".
        return ZonedDateTime.now(ZoneId.of("America/New_York")).plusMinutes(minutes)
                .format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US));
    }

    @Test
    public void valetCarIsRequestedNowOrInMinutesAndThePopupShowsWhenItWillBeReady() throws Exception {
        Activity home = AccountJobsTest.activateToHome();
        View car = home.findViewById(R.id.Valet_car_Iv);
        // The valet icon and its state depend on GetValetData, so the test waits for both.
        assertTrue(Device.waitUntil(() -> car.getVisibility() == View.VISIBLE && !sent("GetValetData").isEmpty(), 10000));
        car.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Before any request, the popup has no "Already requested" text.
        assertFalse(Device.dialogTexts().stream().anyMatch(t -> t.startsWith("Already requested")));
        ((NumberPicker) popup.findViewById(R.id.min_numberPicker)).setValue(3);
        // The time is taken before the click as well as after it, so the check still passes if a
        // minute boundary falls between the two.
        String before = readyBy(15);
        popup.findViewById(R.id.Set_btn).performClick();
        assertTrue(Device.waitUntil(() -> "Request Successful".equals(ShadowToast.getTextOfLatestToast()), 10000));
        StubRequest request = sent("RequestValetCheckout").get(0);
        assertEquals("15", request.json().get("DueTime").getAsString());
        assertFalse(request.json().get("Now").getAsBoolean());
        car.performClick();
        String shown = Device.dialogTexts().stream().filter(t -> t.startsWith("Already requested")).findFirst().get();
        assertTrue(shown, Arrays.asList("Already requested.Car will be ready by " + before,
                "Already requested.Car will be ready by " + readyBy(15)).contains(shown));

        // next start: GetValetData reports the request; "Bring it Now" asks for the car at once
        Activity again = Device.waitForNext(Device.launch(), 15000);
        assertTrue(Device.waitUntil(() -> sent("GetValetData").size() == 2, 10000));
        // After the second GetValetData a fixed 1000 ms pause lets its answer reach the icon.
        Device.waitUntil(() -> false, 1000);
        again.findViewById(R.id.Valet_car_Iv).performClick();
        assertTrue(Device.dialogTexts().contains(shown));
        // "Bring it Now" sends DueTime "0" with Now true.
        ShadowDialog.getLatestDialog().findViewById(R.id.now_btn).performClick();
        assertTrue(Device.waitUntil(() -> sent("RequestValetCheckout").size() == 2, 10000));
        assertEquals("0", sent("RequestValetCheckout").get(1).json().get("DueTime").getAsString());
        assertTrue(sent("RequestValetCheckout").get(1).json().get("Now").getAsBoolean());
    }

    @Test
    public void imHereOnHomeTellsTheClubAndThanks() throws Exception {
        Activity home = AccountJobsTest.activateToHome();
        View imHere = home.findViewById(R.id.btnImHere);
        assertTrue(Device.waitUntil(() -> imHere.getVisibility() == View.VISIBLE && imHere.isEnabled(), 10000));
        imHere.performClick();
        assertTrue(Device.waitUntil(() -> showing(home.getString(R.string.msgImHereSuccess)) != null, 10000));
        // The check-in names order "5006" from the stub's data.
        assertEquals("5006", sent("ImHereNow").get(0).json().get("orderId").getAsString());
        // After a successful check-in the button is disabled.
        assertFalse(imHere.isEnabled());
    }

    @Test
    public void imHereOnTheMenuCartAndOrdersWhileAnOrderIsReady() throws Exception {
        Activity home = AccountJobsTest.activateToHome();
        String thanks = home.getString(R.string.msgImHereSuccess);
        Activity ordering = Device.start(new Intent(home, OrderingActivity.class).putExtra("comingFrom", "more"));
        RecyclerView locations = ordering.findViewById(R.id.lv_ordering);
        assertTrue(Device.waitUntil(() -> locations.getChildCount() > 0, 10000));
        View row = locations.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Down and up touch events 5 px inside the first row make a tap that opens the location's
        // menu.
        locations.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        locations.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        Activity menu = Device.waitForNext(ordering, 5000);
        View menuButton = menu.findViewById(R.id.btnImHere);
        assertTrue(Device.waitUntil(() -> menuButton.getVisibility() == View.VISIBLE && menuButton.isEnabled(), 10000));
        menuButton.performClick();
        assertTrue(Device.waitUntil(() -> showing(thanks) != null, 10000));
        // The menu's check-in goes to a different host from the club's server.
        assertEquals("menu-server.example", sent("ImHereNow").get(0).host);
        // The thanks dialog is dismissed so that the later showing(thanks) wait cannot pass on
        // this old dialog.
        showing(thanks).dismiss();
        View cartButton = Device.start(new Intent(menu, CartCheckout.class)).findViewById(R.id.btnImHere);
        // On the cart the button is visible but disabled, since the order was already checked in.
        assertTrue(cartButton.getVisibility() == View.VISIBLE && !cartButton.isEnabled());

        OrderingApi.reset(); // the order is ready again and nobody has said "I'm here"
        Activity orders = Device.start(new Intent(home, MyOrders.class));
        View imHere = orders.findViewById(R.id.btnImHere);
        // The button is pressed only after ImHereDetails has been received and has enabled it.
        assertTrue(Device.waitUntil(() -> imHere.isEnabled() && !sent("ImHereDetails").isEmpty(), 10000));
        imHere.performClick();
        assertTrue(Device.waitUntil(() -> showing(thanks) != null && sent("ImHereNow").size() == 2, 10000));
        assertEquals("5006", sent("ImHereNow").get(1).json().get("orderId").getAsString());
        assertFalse(imHere.isEnabled());
    }

    /** The showing dialog that holds the text, or null. */
    private static Dialog showing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count. Each one's decor view is searched for the text.
            if (d.isShowing() && holds(d.getWindow().getDecorView(), text)) {
                return d;
            }
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        // Matches the whole text exactly and then recurses depth-first into child views.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void advisoryUpdateIsOfferedOnceAMonthAndAMandatoryOneEveryTimeWithTheStore() throws Exception {
        // Versions from the stub that lead to the advisory prompt.
        ClubApi.setVersions("3.3.5", "3.4.0");
        Activity home = AccountJobsTest.activateToHome();
        String advisory = home.getString(R.string.dlgMsgAdvisoryUpdate);
        assertTrue(Device.waitUntil(() -> showing(advisory) != null, 10000));
        ((AlertDialog) showing(advisory)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.waitUntil(() -> showing(advisory) == null, 2000);
        assertEquals(Utility.getCurrentMonth(), new UpdateVersionMangar(home).getRequestedMonth());
        Device.waitForNext(Device.launch(), 15000);
        assertTrue(Device.waitUntil(() -> sent("GetAppUpdates").size() == 2, 10000));
        // A fixed 1000 ms pause after the second GetAppUpdates gives a prompt time to appear
        // before asserting none did.
        Device.waitUntil(() -> false, 1000);
        assertNull(showing(advisory));

        ClubApi.setVersions("3.4.0", "3.4.0");
        Activity again = Device.waitForNext(Device.launch(), 15000);
        String mandatory = home.getString(R.string.dlgMsgMandatoryUpdate);
        assertTrue(Device.waitUntil(() -> showing(mandatory) != null, 10000));
        AlertDialog alert = (AlertDialog) showing(mandatory);
        // The mandatory prompt hides its negative button, and its positive button opens the store
        // page.
        assertEquals(View.GONE, alert.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.waitUntil(() -> !alert.isShowing(), 2000);
        assertEquals("market://details?id=com.dalvetra.fortees", shadowOf(again).getNextStartedActivity().getDataString());

        assertNull(showing(mandatory));
        ClubApi.setVersions("3.10.0", "3.10.0");
        Device.waitForNext(Device.launch(), 15000);
        // After the mandatory prompt is gone, a further launch with new versions shows it again.
        assertTrue(Device.waitUntil(() -> showing(mandatory) != null, 10000));
    }

    @Test
    public void afterAnAppUpdateEveryStoredClubSignsInAgainOnce() throws Exception {
        Activity home = addLakeside(AccountJobsTest.activateToHome());
        SessionManager manager = new SessionManager(home);
        // An older last version makes the next launch run the re-login. The colour is set to black
        // so its rewrite can be seen.
        manager.setLastVersion("3.3.4");
        manager.setBGColor("#000000");
        int logins = sent("Login").size();
        Device.waitForNext(Device.launch(), 15000);
        assertTrue(Device.waitUntil(() -> "3.3.5".equals(manager.getLastVersion()), 15000));
        List<StubRequest> again = sent("Login").subList(logins, sent("Login").size());
        // One login per stored club, with ClubIds "1234" and "4321".
        assertEquals(2, again.size());
        assertTrue(again.stream().anyMatch(r -> r.json().get("ClubId").getAsString().equals("1234")));
        assertTrue(again.stream().anyMatch(r -> r.json().get("ClubId").getAsString().equals("4321")));
        // The colour is rewritten to one of the two clubs' colours.
        assertTrue(Arrays.asList("#1B5E20", "#0D47A1").contains(manager.getBGColor()));
        DBAdapter db = new DBAdapter(home);
        db.open();
        // Both stored clubs now have version status "true".
        assertEquals("true", db.getVersionStatus(5, 12));
        assertEquals("true", db.getVersionStatus(6, 13));
        db.close();
        Device.waitForNext(Device.launch(), 15000);
        Device.waitUntil(() -> false, 1500);
        // A further launch sends no more logins, so the re-login runs once.
        assertEquals(logins + 2, sent("Login").size());
    }

    @Test
    public void headerSwitchesToAnotherStoredClubAndTheOldHomeFinishes() throws Exception {
        Activity home = addLakeside(AccountJobsTest.activateToHome());
        home.findViewById(R.id.fortees_heading_Rl).performClick();
        // The intent Home started for a result is kept so that the header's result can be
        // delivered back to Home by hand.
        Intent asked = shadowOf(home).peekNextStartedActivityForResult().intent;
        Activity header = Device.next(home);
        assertTrue(header instanceof DropDownHeader);
        assertTrue(Device.texts(header).containsAll(Arrays.asList("Pinecrest Golf Club", "Lakeside Country Club")));
        ListView list = header.findViewById(R.id.onandoff);
        Device.waitUntil(() -> list.getChildCount() == 2, 5000);
        View pinecrest = list.getChildAt(0);
        // Row order is not fixed, so the Pinecrest row is picked by name.
        if (!"Pinecrest Golf Club".equals(((TextView) pinecrest.findViewById(R.id.onandoff_club_name)).getText().toString())) {
            pinecrest = list.getChildAt(1);
        }
        pinecrest.findViewById(R.id.item_Rl).performClick();
        // Choosing a club stores its id "5" and sets RESULT_OK.
        assertEquals("5", new SessionManager(header).getClubId());
        assertEquals(Activity.RESULT_OK, shadowOf(header).getResultCode());
        Activity next = Device.next(header);
        assertTrue(next instanceof HomeForeteesActivity);
        // Delivering that result finishes the old Home.
        shadowOf(home).receiveResult(asked, shadowOf(header).getResultCode(), shadowOf(header).getResultIntent());
        assertTrue(home.isFinishing());
        assertTrue(Device.waitUntil(() -> Device.texts(next).contains("Pinecrest Golf Club"), 10000));
        // The new Home syncs club 5 starting from last-modified "2015-11-13 06:47:34".
        assertTrue(Device.waitUntil(() -> sent("GetAppUpdates").stream().anyMatch(r -> r.json().get("ClubId").getAsString().equals("5")
                && r.json().get("LastModifiedDateTime").getAsString().equals("2015-11-13 06:47:34")), 10000));
    }

    @Test
    public void surveyPromptOpensTheSurveyOrWaits() throws Exception {
        Activity home = AccountJobsTest.activateToHome();
        assertTrue(Device.waitUntil(() -> showing("Dining experience") != null, 10000));
        Dialog prompt = showing("Dining experience");
        // "Not now" closes the prompt without asking the server for survey data.
        prompt.findViewById(R.id.goto_not_now_Btn).performClick();
        assertFalse(prompt.isShowing());
        Device.waitUntil(() -> false, 300);
        assertTrue(sent("getSurveyData").isEmpty());

        Device.waitForNext(Device.launch(), 15000);
        // The prompt returns on the next launch, and "do" opens a Survey_Popup for survey "101".
        assertTrue(Device.waitUntil(() -> showing("Dining experience") != null, 10000));
        showing("Dining experience").findViewById(R.id.goto_do_Btn).performClick();
        assertTrue(Device.waitUntil(() -> showing("How was your overall experience? *") instanceof Survey_Popup, 10000));
        assertEquals("101", sent("getSurveyData").get(0).json().get("SurveyId").getAsString());
    }
}
