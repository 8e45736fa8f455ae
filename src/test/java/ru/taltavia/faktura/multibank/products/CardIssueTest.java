/*
 * Orders a МИР debit card from the main page's new-products showcase and checks that the server
 * issued it. It first opens the Все карты list and Visa Gold to see that a card's issue screen
 * opens, then backs out twice to the showcase. The МИР card's offer is read next, the form's
 * prefilled holder name and office are checked, the agreement is ticked and the code confirmed.
 * Finally the server's cards for acc-101 and its freeDocs are read back.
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
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.product_showcase.CardIssueProductsFragment;

/**
 * A user orders a debit card from the new products of the main page: its currency, payment system and
 * kind, the name on it and the office, the agreement and the confirmation code; the server issues it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CardIssueTest {
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void aDebitCardIsOrdered() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        UserSession.tapText(activity, "Открыть новый продукт");
        String screen = UserSession.screenText(activity);
        // The showcase lists the debit, Visa Gold and virtual cards by name.
        assertTrue(screen, screen.contains("Дебетовая карта МИР") && screen.contains("Visa Gold")
                && screen.contains("Виртуальная карта"));

        // Все карты lists them all, each tapped to issue it
        ProductSteps.tapId(activity, R.id.product_showcase_all_cards);
        UserSession.tapText(activity, "Visa Gold");
        // Tapping a card in the full list opens CardIssueProductsFragment with that card's
        // description.
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof CardIssueProductsFragment);
        assertTrue(UserSession.screenText(activity), UserSession.screenText(activity).contains("Мультивалютная карта для путешествий"));
        activity.onBackPressed();
        // Two Back presses, with no idle wait between them, leave the Visa Gold screen and then
        // the full list for the showcase.
        activity.onBackPressed();

        UserSession.tapText(activity, "Дебетовая карта МИР");
        screen = UserSession.screenText(activity);
        // The offer screen shows the card's description and both kinds, Классическая and
        // Премиальная.
        assertTrue(screen, screen.contains("Бесплатное обслуживание и кешбэк до 5%") && screen.contains("Классическая")
                && screen.contains("Премиальная"));
        UserSession.tapText(activity, "Оформить карту");
        screen = UserSession.screenText(activity);
        // The holder name and office are filled in already; the test types neither.
        assertTrue(screen, screen.contains("IVAN IVANOV") && screen.contains("Отделение на Тверской"));

        // The agreement is ticked by tapping its text before the button is pressed.
        UserSession.tapText(activity, "Я согласен с условиями выпуска карты");
        ProductSteps.tapId(activity, R.id.btn);
        ProductSteps.confirm(activity, "123456");
        screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Заявка отправлена"));

        List<Map<String, Object>> cards = ProductSteps.cards(server, "acc-101");
        // acc-101 must hold three cards after the issue, with the new one last, at index 2.
        assertEquals(3, cards.size());
        Map<String, Object> card = cards.get(2);
        assertEquals("Дебетовая карта МИР", card.get("name"));
        assertEquals("MIR", card.get("type"));
        assertEquals("IVAN IVANOV", card.get("cardHolderName"));
        // department holds the office's id as the string "1", not the office's name.
        assertEquals("1", card.get("department"));
        // The issue also leaves a CARD_ISSUE document first in freeDocs.
        assertEquals("CARD_ISSUE", ProductSteps.list(server, "freeDocs").get(0).get("kind"));
    }
}
