/*
 * Walks card-based registration from the entry screen. The fields are found by their titles, the
 * consent is tapped and the SMS confirmation dialog is filled before the access code is set. The
 * test ends by reading the registered user from the nested loginResponse map in the BankServer
 * state and checking the stored pin.
 */
package ru.taltavia.faktura.multibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.MainPageFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PinCodeFragment;

/**
 * A new user registers by card (fast registration): the card's last digits, name, phone and e-mail,
 * the SMS code and an access code lead to the main page; the stand-in keeps the registered data.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void fastRegistrationByCardReachesTheMainPage() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.openEntry(server);
        UserSession.tapText(activity, "По номеру карты");
        View screen = activity.getWindow().getDecorView();
        EntryScreens.type(screen, "Последние 4 цифры карты", "1234");
        EntryScreens.type(screen, "ФИО", "Петров Пётр");
        // Ten digits with no country prefix.
        EntryScreens.type(screen, "Номер телефона", "9991234567");
        EntryScreens.type(screen, "Электронная почта", "petr@example.com");
        // Taps the consent label by its text before the submit.
        UserSession.tapText(activity, "Согласие на дистанционное обслуживание");
        UserSession.tapText(activity, "Продолжить");

        // dialogText returns an empty string unless a dialog is showing, so this check also proves
        // the confirmation dialog opened.
        String dialog = EntryScreens.dialogText();
        assertTrue(dialog, dialog.contains("Введите код подтверждения"));
        EntryScreens.confirmCode("123456");
        Fragment shown = UserSession.shown(activity);
        assertTrue(String.valueOf(shown), shown instanceof PinCodeFragment);

        UserSession.enterCode(activity, UserSession.ACCESS_CODE);
        UserSession.enterCode(activity, UserSession.ACCESS_CODE);
        // Waits through extra idles for the products before the fragment check.
        String text = EntryScreens.screenWith(activity, "Visa Classic");
        shown = UserSession.shown(activity);
        assertTrue(String.valueOf(shown), shown instanceof MainPageFragment);
        assertTrue(text, text.contains("Visa Classic"));

        // The casts hold only while the server keeps loginResponse and its user entry as maps with
        // string keys.
        Map<String, Object> user = (Map<String, Object>) ((Map<String, Object>) server.state().get("loginResponse")).get("user");
        // Пётр was typed with ё, but the expected name has е, so the registered name is stored
        // with ё replaced.
        assertEquals("Петров Петр", user.get("name"));
        assertEquals("petr@example.com", user.get("email"));
        // The access code set in the app is the value the server stores as pin.
        assertEquals(UserSession.ACCESS_CODE, server.state().get("pin"));
    }
}
