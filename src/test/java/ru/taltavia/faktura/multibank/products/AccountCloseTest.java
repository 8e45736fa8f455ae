/*
 * Closes the savings account acc-102 from its screen, with the salary account offered as the place
 * for its money. It then reads the products from the server to check three things: acc-102 is
 * marked closed, nothing is left on it, and acc-101 now holds the moved money. Sign-in, taps and
 * screen reading go through UserSession and ProductSteps.
 */
package ru.taltavia.faktura.multibank.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;

/** A user closes an account, its money going to another account of the client. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AccountCloseTest {
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void anAccountIsClosedIntoAnother() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        UserSession.tapText(activity, "Все");
        UserSession.tapText(activity, "Накопительный счёт");
        UserSession.tapText(activity, "Закрыть счёт");
        String screen = UserSession.screenText(activity);
        // The close screen asks where the money should go and offers the salary account.
        assertTrue(screen, screen.contains("Куда перевести") && screen.contains("Зарплатный счёт"));

        // The main button is found by its id, R.id.btn, rather than by its text.
        ProductSteps.tapId(activity, R.id.btn);
        screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Заявка принята"));
        // assertEquals on plain objects here needs the server's values boxed as Boolean and
        // Double: true, 0.0 and 650000.0 would not match an Integer or a String.
        assertEquals(true, ProductSteps.product(server, "acc-102").get("close"));
        assertEquals(0.0, ProductSteps.product(server, "acc-102").get("detailSum"));
        // 650000 on acc-101 means the whole of acc-102 was added to it.
        assertEquals(650000.0, ProductSteps.product(server, "acc-101").get("detailSum"));
    }
}
