/*
 * Opens the Ещё tab and checks the About-bank page against the BankServer's data. It looks for the
 * buy and sale of each rate's first value, and for every phone among the first bank's contacts in
 * the login response. The expected strings are formatted the way the page should show them, so
 * only the server's data drives them.
 */
package ru.taltavia.faktura.multibank.more;

import static org.junit.Assert.assertTrue;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.RowTaps;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.more_fragment.MoreFragment;

/** The Ещё tab opens on the About-bank page: the bank's rates and its phones, as the bank server gives them. */
@RunWith(RobolectricTestRunner.class)
public class AboutBankTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theAboutBankPageShowsTheRatesAndContacts() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_more_page);
        StartApp.runUntilIdle();

        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof MoreFragment);
        // The rates heading is awaited because the rates arrive from the server; the page's other
        // sections are then checked in the same screen text.
        String screen = RowTaps.awaitText(activity, "Курсы валют");
        assertTrue(screen, screen.contains("О банке") && screen.contains("Курсы валют") && screen.contains("Контакты"));
        for (Object o : (List<Object>) server.state().get("rates")) {
            // Only the first entry of each rate's values is checked.
            Map<String, Object> value = (Map<String, Object>) ((List<Object>) ((Map<String, Object>) o).get("values")).get(0);
            // The Russian locale with %.2f gives a comma and two decimals, so a buy of 92.5 is
            // looked for as "92,50"; the cast requires the server to hold buy as a Double.
            assertTrue(screen, screen.contains(String.format(new Locale("ru"), "%.2f", (Double) value.get("buy"))));
            assertTrue(screen, screen.contains(String.format(new Locale("ru"), "%.2f", (Double) value.get("sale"))));
        }
        // The phones are read from the first bankInfos entry of the login response held in the
        // server's state.
        Map<String, Object> bank = (Map<String, Object>) ((List<Object>) ((Map<String, Object>) server.state()
                .get("loginResponse")).get("bankInfos")).get(0);
        for (Object contact : (List<Object>) bank.get("contacts")) {
            assertTrue(screen, screen.contains((String) ((Map<String, Object>) contact).get("phone")));
        }
        // The call-back button's label must be on the page too.
        assertTrue(screen, screen.contains("Заказать звонок"));
    }
}
