/*
 * Changes two security settings of card-201 and checks that the server kept them. The permission
 * for operations abroad is switched on, and the internet-purchases daily limit is raised from 100
 * 000 to 150 000. Both are saved together and confirmed with the code. The server holds them in
 * cardSecurity as nested maps and lists, which are read back with unchecked casts.
 */
package ru.taltavia.faktura.multibank.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;

/**
 * A user allows operations abroad and raises the daily limit of internet purchases of a card, confirming
 * with the code; the server keeps both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CardLimitsTest {
    private BankServer server;

    /**
     * Ends the session after the test, pass or fail.
     */
    @After
    public void stopServer() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPermissionAndALimitAreSaved() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        UserSession.tapText(activity, "Visa Classic");
        ProductSteps.closeWalletSheet();
        UserSession.tapText(activity, "Лимиты");
        String screen = UserSession.screenText(activity);
        // The limit is shown as 100 000,00 with a no-break space, and Сохранить is absent before
        // anything changes.
        assertTrue(screen, screen.contains("Покупки в интернете") && screen.contains("Операции за рубежом")
                && screen.contains("100\u00a0000,00") && !screen.contains("Сохранить"));

        UserSession.tapText(activity, "Операции за рубежом");
        // 150000 goes into field 0 of the screen, and the server later holds it as the daily
        // internet limit.
        ProductSteps.type(activity, 0, "150000");
        UserSession.tapText(activity, "Сохранить");
        ProductSteps.confirm(activity, "123456");
        // Сохранить disappears once the change is confirmed.
        assertFalse(UserSession.screenText(activity).contains("Сохранить"));

        // cardSecurity is a list: the first entry is the internet-purchases category with its
        // limits, and the second holds the abroad permission.
        List<Object> settings = (List<Object>) ProductSteps.product(server, "card-201").get("cardSecurity");
        Map<String, Object> internet = (Map<String, Object>) settings.get(0);
        Map<String, Object> abroad = (Map<String, Object>) ((Map<String, Object>) settings.get(1)).get("permission");
        assertEquals(true, abroad.get("active"));
        // The first limit of the internet category is the one checked for 150000.
        Map<String, Object> day = (Map<String, Object>) ((List<Object>) ((Map<String, Object>)
                internet.get("limitCategory")).get("limits")).get(0);
        assertEquals(150000.0, ((Number) day.get("amount")).doubleValue(), 0.001);
    }
}
