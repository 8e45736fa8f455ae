/*
 * Opens "Все точки" from the more page and checks that every point in the server's
 * "json/objectsLocationUpdate" reply is listed with its name and address. It then taps the last
 * point checked and expects its description under the "Описание" heading. The expected texts come
 * from the server's own reply, so the test follows whatever point data the server holds.
 */
package ru.taltavia.faktura.multibank.more;

import static org.junit.Assert.assertTrue;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.RowTaps;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.map.AddressesMapFragment;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;

/** "Все точки" of the About-bank page lists the bank's offices and ATMs; a tap shows the point's description. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp") // a tall screen: every point in sight
public class MapPointsTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void thePointsOfTheBankAndADetail() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_more_page);
        // Lets the tab switch settle so the "Все точки" text is there to tap.
        StartApp.runUntilIdle();
        UserSession.tapText(activity, "Все точки");

        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof AddressesMapFragment);
        // Waits for a known office name, which means the points have loaded.
        String screen = RowTaps.awaitText(activity, "Отделение «Тверское»");
        // "points" is a map from a kind of point to the list of points of that kind.
        Map<String, Object> points = (Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>) server.state()
                .get("replies")).get("json/objectsLocationUpdate")).get("points");
        Map<String, Object> atm = null;
        // Every point of every kind is checked; atm ends up as the last point visited in the map's
        // iteration order.
        for (Object kind : points.values()) {
            for (Object o : (List<Object>) kind) {
                Map<String, Object> point = (Map<String, Object>) o;
                assertTrue(screen, screen.contains((String) point.get("name")) && screen.contains((String) point.get("address")));
                atm = point;
            }
        }

        // Needs at least one point in the reply; with none, atm stays null.
        RowTaps.tapRow(activity, (String) atm.get("name"));
        screen = RowTaps.awaitText(activity, (String) atm.get("description"));
        // The description screen must show both the "Описание" heading and the point's own text.
        assertTrue(screen, screen.contains("Описание") && screen.contains((String) atm.get("description")));
    }
}
