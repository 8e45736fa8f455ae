/*
 * Walks the virtual-card order through the form, the consent line, the button and the code
 * confirmation. It then checks the server as well as the screen: the last card under acc-101 must
 * be named, virtual and in USD, and the first free document must be of kind VCARD_ISSUE.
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

/** A user orders the virtual card from the new products in dollars; the server issues a virtual card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class VirtualCardIssueTest {
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void aVirtualCardIsOrdered() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        UserSession.tapText(activity, "Открыть новый продукт");
        UserSession.tapText(activity, "Виртуальная карта");
        UserSession.tapText(activity, "Оформить карту");
        String screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Валюта карты") && screen.contains("Платёжная система")
                && screen.contains("Реквизиты виртуальной карты придут в SMS"));

        // the form's first list is the currency: the second currency is the dollar
        ProductSteps.choose(activity, R.id.form_layout, 1);
        UserSession.tapText(activity, "Я согласен с условиями выпуска карты");
        ProductSteps.tapId(activity, R.id.btn);
        // The success text is read only after the code is entered, so it shows that the whole
        // order went through.
        ProductSteps.confirm(activity, "123456");
        screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Заявка на выпуск виртуальной карты отправлена"));

        List<Map<String, Object>> cards = ProductSteps.cards(server, "acc-101");
        // The new card is taken as the last one listed for acc-101, so this check relies on
        // cards() keeping issue order.
        Map<String, Object> card = cards.get(cards.size() - 1);
        assertEquals("Виртуальная карта", card.get("name"));
        assertEquals(true, card.get("virtual"));
        assertEquals("USD", card.get("currency"));
        // get(0) assumes this order is the only free document the server holds at this point.
        assertEquals("VCARD_ISSUE", ProductSteps.list(server, "freeDocs").get(0).get("kind"));
    }
}
