/*
 * Signs in against a freshly started BankServer, switches the bottom navigation to the more page
 * and checks that the discounts screen lists every discount from the server's reply. Each discount
 * shows as its name and its discount on consecutive lines. The test then drills down: the second
 * discount's row shows that partner's places, whose first address must appear, and the first
 * place's row shows its description. The expected texts are read from the server's own replies, so
 * the test holds for other discount data as long as there are at least two discounts and the
 * second has a place.
 */
package ru.taltavia.faktura.multibank.more;

import static org.junit.Assert.assertTrue;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.RowTaps;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.DiscountsFragment;

/** The partners' discounts from the Ещё tab; a discount shows its partner's places, a place its description. */
@RunWith(RobolectricTestRunner.class)
public class DiscountsTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        // Runs after every test, passed or failed, so one test's session and server do not carry
        // over into the next.
        UserSession.end(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void discountsAndThePlacesOfOne() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_more_page);
        // Lets the tab switch and its loading settle before the screen text is read.
        StartApp.runUntilIdle();
        String screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Партнёры") && screen.contains("Кешбэк") && screen.contains("Скидки онлайн"));
        UserSession.tapText(activity, "Скидки");

        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof DiscountsFragment);
        // Waits until a known partner name appears, which means the list has loaded; the returned
        // text is the whole screen at that moment.
        screen = RowTaps.awaitText(activity, "Кофейня «Зерно»");
        // Walks the server state through "replies", then "json/getDiscounts", then "discounts":
        // the list the app was answered with.
        List<Object> discounts = (List<Object>) ((Map<String, Object>) ((Map<String, Object>) server.state()
                .get("replies")).get("json/getDiscounts")).get("discounts");
        for (Object o : discounts) {
            Map<String, Object> discount = (Map<String, Object>) o;
            // The name and the discount are joined by a newline, so both texts must sit on
            // adjacent lines in this order.
            assertTrue(screen, screen.contains(discount.get("name") + "\n" + discount.get("discount")));
        }

        // Index 1 needs at least two discounts in the reply, and the chosen discount needs at
        // least one entry in "points".
        Map<String, Object> second = (Map<String, Object>) discounts.get(1);
        Map<String, Object> place = (Map<String, Object>) ((List<Object>) second.get("points")).get(0);
        RowTaps.tapRow(activity, second.get("name") + "\n" + second.get("discount"));
        screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains((String) place.get("address")));
        RowTaps.tapRow(activity, (String) place.get("name"));
        // The description comes after the tap, so it is awaited rather than read at once.
        screen = RowTaps.awaitText(activity, (String) place.get("description"));
        assertTrue(screen, screen.contains((String) place.get("description")));
    }
}
