/*
 * Signs a user in, opens the deposit from the full list of finances and closes it early through
 * its close form. The test reads the receiving account's balance before acting, so it can check
 * that money arrived without fixing a figure. It then checks the screen's result text, the
 * deposit's close flag and the account balance.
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

/** A user closes a deposit before its term, its money going to an account of the client. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DepositCloseTest {
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        // Runs after the test, pass or fail, so the session and the server are ended either way.
        UserSession.end(server);
    }

    @Test
    public void aDepositIsClosedIntoAnAccount() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        // Read before any tap so the later comparison works whatever the account starts with.
        double before = (Double) ProductSteps.product(server, "acc-101").get("detailSum");
        UserSession.tapText(activity, "Все");
        UserSession.tapText(activity, "Вклад «Надёжный»");
        UserSession.tapText(activity, "Закрыть вклад");
        String screen = UserSession.screenText(activity);
        // The form must show the reason field and the salary account that receives the money.
        assertTrue(screen, screen.contains("Причина закрытия") && screen.contains("Зарплатный счёт"));

        // The consent line is ticked before the submit button is tapped.
        UserSession.tapText(activity, "С условиями досрочного закрытия вклада ознакомлен");
        ProductSteps.tapId(activity, R.id.btn);
        screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Статус заявки можно посмотреть в разделе «Документы»"));
        // assertEquals with a boxed true: a flag stored as text would not match.
        assertEquals(true, ProductSteps.product(server, "dep-301").get("close"));
        // Strictly greater only: the check is that money came in, not how much.
        assertTrue(before < (Double) ProductSteps.product(server, "acc-101").get("detailSum"));
    }
}
