/*
 * Opens the phone-for-transfers settings and checks that Visa Classic is offered and that no alias
 * is stored yet. It then ticks the checkbox and links the card. Success is read from the latest
 * dialog and from the server's settings alias: its active card and its phone.
 */
package ru.taltavia.faktura.multibank.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;

/** The phone of the profile's settings is linked to the card transfers by phone come to. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAliasTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCardIsLinkedToThePhone() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        UserSession.openSettings(activity);
        UserSession.tapText(activity, "Телефон для переводов");
        String screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Куда перевести\nVisa Classic"));
        // No alias exists before the link, so the values checked at the end prove this flow and
        // not some earlier state.
        assertNull(((Map<String, Object>) server.state().get("settings")).get("alias"));

        // The checkbox is found by id and clicked directly, since it is not reached by its text.
        UserSession.shown(activity).getView().findViewById(R.id.aliasFragmentCheckBox).performClick();
        StartApp.runUntilIdle();
        UserSession.tapText(activity, "Привязать карту");

        android.app.Dialog done = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(done), done != null
                && UserSession.findText(done.getWindow().getDecorView(), "Карта привязана") != null);
        Map<String, Object> alias = (Map<String, Object>) ((Map<String, Object>) server.state().get("settings")).get("alias");
        assertEquals("card-201", alias.get("activeCard"));
        // Only the end of the phone is compared, so any prefix the server stores in front of the
        // number is accepted.
        assertTrue(String.valueOf(alias.get("phone")), String.valueOf(alias.get("phone")).endsWith("9990000001"));
    }
}
