/*
 * Signs a user in and opens each kind of product in turn: two cards from the main page, then an
 * account, the deposit and the loan from the full list. Each one returns to the main page with
 * back. The screen helper both normalises spaces and checks which detail fragment is shown, so
 * each step fails with the fragment and the screen text when the wrong screen opens. The
 * card-details request is checked through the server's log.
 */
package ru.taltavia.faktura.multibank.products;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.AccountDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.CardDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.DepositDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.LoanDetailFragment;

/**
 * From the main page a user opens a card and the digital card, then from the finances list an account,
 * the deposit and the loan; each screen shows the stand-in's product with its actions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ProductDetailsTest {
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        // Runs after the test, pass or fail, so the session and the server are ended either way.
        UserSession.end(server);
    }

    @Test
    public void cardsAccountDepositAndLoanOpenFromTheMainPage() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);

        UserSession.tapText(activity, "Visa Classic");
        String screen = screen(activity, CardDetailFragment.class);
        // Card number ending, expiry, holder and balance must all come from the server's data for
        // Visa Classic.
        assertTrue(screen, screen.contains("Основная карта") && screen.contains("1234") && screen.contains("12/27")
                && screen.contains("IVAN IVANOV") && screen.contains("150 000,00 ₽"));
        assertTrue(screen, screen.contains("Сменить ПИН-код") && screen.contains("Заблокировать")
                && screen.contains("Супермаркет «Продукты»"));
        activity.onBackPressed();

        // the digital card shows the first digits of its number too
        UserSession.tapText(activity, "МИР Цифровая");
        screen = screen(activity, CardDetailFragment.class);
        // The digital card shows its first four digits as well as its last four.
        assertTrue(screen, screen.contains("2200") && screen.contains("5678") && screen.contains("Реквизиты карты"));
        // the bank sends them to the user; the screen stops refreshing
        UserSession.tapText(activity, "Реквизиты карты");
        // R.id.container is the shown screen's SwipeRefreshLayout; after the request has returned
        // it must no longer be refreshing.
        SwipeRefreshLayout refresh = UserSession.shown(activity).getView().findViewById(R.id.container);
        assertFalse(refresh.isRefreshing());
        // The request is proved by its path in the server's log rather than by anything on screen.
        assertTrue(String.valueOf(server.state().get("log")),
                String.valueOf(server.state().get("log")).contains("json/resendingDigitalCardAttributes"));
        activity.onBackPressed();

        // Все is tapped once; after each back the full list stays open, so the deposit and the
        // loan are tapped directly.
        UserSession.tapText(activity, "Все");
        UserSession.tapText(activity, "Накопительный счёт");
        screen = screen(activity, AccountDetailFragment.class);
        assertTrue(screen, screen.contains("500 000,00 ₽") && screen.contains("Реквизиты счёта")
                && screen.contains("Закрыть счёт"));
        activity.onBackPressed();

        UserSession.tapText(activity, "Вклад «Надёжный»");
        screen = screen(activity, DepositDetailFragment.class);
        assertTrue(screen, screen.contains("312 000,00 ₽") && screen.contains("Закрыть вклад"));
        activity.onBackPressed();

        UserSession.tapText(activity, "Потребительский кредит");
        screen = screen(activity, LoanDetailFragment.class);
        // The next payment date is read from the server so the check needs no fixed date.
        Object next = ((java.util.Map<?, ?>) ProductSteps.product(server, "loan-401").get("nextPayment")).get("date");
        assertTrue(screen, screen.contains("250 000,00 ₽") && screen.contains("15 000,00 ₽")
                && screen.contains("К оплате до " + next));
    }

    /**
     * Returns the screen text with plain spaces and fails, naming the shown fragment, unless that
     * fragment is an instance of the given class.
     */
    private static String screen(MainActivity activity, Class<?> shown) {
        // amounts are written with no-break spaces
        String screen = UserSession.screenText(activity).replace('\u00a0', ' ');
        assertTrue(UserSession.shown(activity) + "\n" + screen, shown.isInstance(UserSession.shown(activity)));
        return screen;
    }
}
