/*
 * Opens the Ещё tab, taps "Все курсы" and checks the rates screen against the BankServer's data.
 * It looks for the topInfoBlock note of infoBlock, and for each rate its code and the buy and sale
 * of its first value. The rates are formatted with the Russian locale, as the screen is expected
 * to show them, and the exchange entry must be present.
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
import ru.taltavia.faktura.multibank.ui.fragment.courses_fragment.CoursesFragment;

/** From the About-bank page "Все курсы" opens the rates screen with the bank's rates and its note on them. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void allRatesOpenTheRatesScreen() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_more_page);
        StartApp.runUntilIdle();
        // The link is awaited before the tap because the About-bank page fills in only once its
        // data has loaded.
        RowTaps.awaitText(activity, "Все курсы");
        UserSession.tapText(activity, "Все курсы");

        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof CoursesFragment);
        String info = (String) ((Map<String, Object>) server.state().get("infoBlock")).get("topInfoBlock");
        // The note is awaited as the sign that the rates screen has its data.
        String screen = RowTaps.awaitText(activity, info);
        assertTrue(screen, screen.contains(info));
        for (Object o : (List<Object>) server.state().get("rates")) {
            Map<String, Object> rate = (Map<String, Object>) o;
            Map<String, Object> value = (Map<String, Object>) ((List<Object>) rate.get("values")).get(0);
            // The code is compared as the server's raw string, so the screen must show it
            // unchanged.
            assertTrue(screen, screen.contains((String) rate.get("code")));
            // %.2f with the Russian locale yields a comma and two decimals, so 1.5 is looked for
            // as "1,50".
            assertTrue(screen, screen.contains(String.format(new Locale("ru"), "%.2f", (Double) value.get("buy"))));
            assertTrue(screen, screen.contains(String.format(new Locale("ru"), "%.2f", (Double) value.get("sale"))));
        }
        assertTrue(screen, screen.contains("Обмен валюты"));
    }
}
