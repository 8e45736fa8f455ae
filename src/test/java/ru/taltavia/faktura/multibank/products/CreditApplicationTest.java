/*
 * Signs a user in and runs the loan application from the new-products menu: the offer screen, two
 * typed values, then four prefilled steps, each checked by a text the server's data puts on it.
 * Once the application is sent, the server's list of credit applications is read to check what
 * arrived.
 */
package ru.taltavia.faktura.multibank.products;

import static org.junit.Assert.assertEquals;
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
 * A user applies for a loan from the new products: the product, amount and income, then the four steps
 * of the form the bank filled in; the bank gets the application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CreditApplicationTest {
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        // Runs after the test, pass or fail, so the session and the server are ended either way.
        UserSession.end(server);
    }

    @Test
    public void aLoanApplicationIsSent() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        UserSession.tapText(activity, "Открыть новый продукт");
        UserSession.tapText(activity, "Оформить кредит");
        String screen = UserSession.screenText(activity);
        // The offer must name the product and its term before anything is typed.
        assertTrue(screen, screen.contains("Потребительский кредит") && screen.contains("12 месяцев"));

        // Box 0 takes the amount and box 1 the income, counted in the order the shown text boxes
        // appear on the screen.
        ProductSteps.type(activity, 0, "200000");
        ProductSteps.type(activity, 1, "90000");
        UserSession.tapText(activity, "Продолжить");
        screen = UserSession.screenText(activity);
        // The first step is prefilled with passport data carrying the client's full name; each
        // later Продолжить moves one step forward.
        assertTrue(screen, screen.contains("Паспортные данные") && screen.contains("Иванов Иван Иванович"));
        UserSession.tapText(activity, "Продолжить");
        assertTrue(UserSession.screenText(activity).contains("Адрес постоянной регистрации"));
        UserSession.tapText(activity, "Продолжить");
        assertTrue(UserSession.screenText(activity).contains("ООО «Ромашка»"));
        UserSession.tapText(activity, "Продолжить");
        // Sends the application only after the fourth step has been passed.
        UserSession.tapText(activity, "Отправить заявку");
        screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Заявка отправлена"));

        List<Map<String, Object>> applications = ProductSteps.list(server, "creditApplications");
        // Exactly one application must exist, so a duplicate send would fail here.
        assertEquals(1, applications.size());
        assertEquals("CONSUMER", applications.get(0).get("productId"));
        // Converting with String.valueOf and then parsing accepts the amount whether the server
        // stored it as a number or as text.
        assertEquals(200000.0, Double.parseDouble(String.valueOf(applications.get(0).get("amount"))), 0.001);
    }
}
