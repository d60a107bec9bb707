/*
 * Robolectric tests of the account flow: routing on first launch, activation by user name and
 * code, the field and code checks, activation from intent extras, and the credential help links.
 * Requests reaching StubServer are counted by call name to check what the app sent and how often.
 * activate and activateToHome are also used by other test classes to reach Home.
 */
package com.dalvetra.fortees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalvetra.utility.ErrorMailDialog;
import com.dalvetra.utility.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubRequest;
import stubserver.StubServer;

/** J01-J03: start and routing, activating a club, credential help. */
@RunWith(AppRunner.class)
public class AccountJobsTest {
    @Before
    public void boot() throws Exception {
        Device.boot();
    }

    static long calls(String call) {
        // Holds the received list's lock while streaming it, so no other code synchronized on that
        // list changes it mid-count; a call never made counts 0.
        synchronized (StubServer.received) {
            return StubServer.received.stream().filter(r -> r.call().equals(call)).count();
        }
    }

    /** From the start with no club: the Activation screen, signed in with the given code. */
    static Activity activate(String user, String code) throws Exception {
        // With no club saved, the first screen after launch is expected to be Activation, as the
        // first test checks.
        Activity activation = Device.waitForNext(Device.launch(), 15000);
        ((EditText) activation.findViewById(R.id.edit_enterusername)).setText(user);
        ((EditText) activation.findViewById(R.id.edit_entercode)).setText(code);
        activation.findViewById(R.id.click_activate).performClick();
        return activation;
    }

    /** Activates the seeded member and returns Home once it shows the club. */
    static Activity activateToHome() throws Exception {
        Activity home = Device.waitForNext(activate("annlee", "AB12-CD34"), 20000);
        assertTrue(home instanceof HomeForeteesActivity);
        // Waits until Home shows the club name, not just until Home opens.
        assertTrue(Device.waitUntil(() -> Device.texts(home).contains("Pinecrest Golf Club"), 10000));
        return home;
    }

    @Test
    public void startWithoutClubOpensActivationInFirstClubModeAndCleansDeviceInfoOncePerVersion() throws Exception {
        Activity reached = Device.waitForNext(Device.launch(), 15000);
        assertTrue(reached instanceof ActivationActivity_Fortees);
        assertEquals("1", new SessionManager(reached).getActivationConstant());
        // This wait's result is ignored; the next line asserts the single CleanDeviceInfo call.
        Device.waitUntil(() -> calls("CleanDeviceInfo") == 1, 5000);
        assertEquals(1, calls("CleanDeviceInfo"));
        // With the stored last version set to "3.3.5", a second launch must send no further
        // CleanDeviceInfo, so the count stays 1.
        new SessionManager(reached).setLastVersion("3.3.5");
        Device.waitForNext(Device.launch(), 15000);
        assertEquals(1, calls("CleanDeviceInfo"));
    }

    @Test
    public void activationSignsInAndStartWithActiveClubOpensHome() throws Exception {
        Activity home = activateToHome();
        assertTrue(Device.texts(home).containsAll(java.util.Arrays.asList("Home", "Promotions", "Contacts", "Tee Times", "More")));
        StubRequest login = StubServer.received.stream().filter(r -> r.call().equals("Login")).findFirst().get();
        // The first Login request must carry ClubId 1234.
        assertEquals("1234", login.json().get("ClubId").getAsString());
        // With a club now saved, a fresh launch goes straight to Home.
        assertEquals(HomeForeteesActivity.class, Device.waitForNext(Device.launch(), 15000).getClass());
    }

    @Test
    public void emptyFieldsAndWrongCodeShowTheirMessages() throws Exception {
        Activity activation = activate("", "AB12-CD34");
        // An empty user name is rejected with the EnterName toast.
        assertEquals(activation.getString(R.string.EnterName), ShadowToast.getTextOfLatestToast());
        ((EditText) activation.findViewById(R.id.edit_enterusername)).setText("annlee");
        ((EditText) activation.findViewById(R.id.edit_entercode)).setText("");
        activation.findViewById(R.id.click_activate).performClick();
        assertEquals(activation.getString(R.string.Enterpass), ShadowToast.getTextOfLatestToast());
        ((EditText) activation.findViewById(R.id.edit_entercode)).setText("ZZ99-ZZ99");
        activation.findViewById(R.id.click_activate).performClick();
        // In first-club mode a wrong code only changes the toast; the next check proves no Login
        // request was made.
        assertTrue(Device.waitUntil(() -> !activation.getString(R.string.Enterpass).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(0, calls("Login"));
        // With the constant "0", the same wrong code instead yields the wrong-credentials toast.
        new SessionManager(activation).setActivationConstant("0");
        // Clearing toasts first keeps the wait from matching one shown earlier.
        ShadowToast.reset();
        activation.findViewById(R.id.click_activate).performClick();
        assertTrue(Device.waitUntil(() -> "The user name or activation code is not correct.".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void deepLinkExtrasFillAndSubmitTheForm() throws Exception {
        // The username and password extras alone, with no clicks, take the Activation screen
        // through to Home.
        Intent intent = new Intent(Device.app(), ActivationActivity_Fortees.class)
                .putExtra("username", "annlee").putExtra("password", "AB12-CD34");
        Activity activation = Device.start(intent);
        assertTrue(Device.waitForNext(activation, 20000) instanceof HomeForeteesActivity);
    }

    @Test
    public void credentialHelpOpensThePageAndEmailMeShowsSuccessOrError() throws Exception {
        Activity activation = Device.waitForNext(Device.launch(), 15000);
        activation.findViewById(R.id.getactivationcode).performClick();
        // The help link opens WebDisplay with the page address in the Link extra.
        Intent page = shadowOf(activation).getNextStartedActivity();
        assertEquals(WebDisplay.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.clubsystem.example/clubcentral/activate.html", page.getStringExtra("Link"));

        activation.findViewById(R.id.click_email_me).performClick();
        // Email me opens the next screen, where the entered address is sent.
        Activity mail = Device.next(activation);
        ((EditText) mail.findViewById(R.id.edit_enter_email)).setText("ann.lee@example.com");
        mail.findViewById(R.id.click_send_email).performClick();
        // A known address gets the success text in a dialog; an unknown one gets an
        // ErrorMailDialog with the failure text.
        assertTrue(Device.waitUntil(() -> Device.dialogTexts().contains("We have emailed you your user name and password."), 10000));
        ((EditText) mail.findViewById(R.id.edit_enter_email)).setText("nobody@example.com");
        mail.findViewById(R.id.click_send_email).performClick();
        assertTrue(Device.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ErrorMailDialog
                && Device.dialogTexts().contains("We could not send the email. Please check the address and try again."), 10000));
    }
}
