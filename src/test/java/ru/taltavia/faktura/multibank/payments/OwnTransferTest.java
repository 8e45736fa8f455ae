/*
 * Moves money between the user's own accounts through the Платежи tab. The test first presses
 * "Перевести" with no sum, and the form must refuse with no change to the balance. It then picks
 * the savings account as target, enters 60000 and confirms with the code through the dialog. It
 * checks the server's balances of acc-101 and acc-102. Finally it closes the result, returns to
 * the main page and opens all finances, where both new balances must be shown.
 */
package ru.taltavia.faktura.multibank.payments;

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
import ru.taltavia.faktura.multibank.ui.fragment.FinancesFragment;

/**
 * A transfer between own accounts from the Платежи tab: an empty sum is refused, a sum above the
 * stand-in's confirmation threshold asks for the code, and 123456 moves the money on both accounts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class OwnTransferTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void transferAboveTheThresholdAsksForTheCodeAndChangesBothBalances() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        PaymentSteps.openPayments(activity);
        PaymentSteps.tap(activity, "Между своими счетами");
        // Picks the in-bank kind of own transfer, which opens the form with the account pickers.
        PaymentSteps.tap(activity, "Внутри банка");

        // the accounts are loaded into the pickers; without a sum the form says what is missing
        PaymentSteps.tap(activity, "Перевести");
        assertTrue(PaymentSteps.screen(activity), PaymentSteps.screen(activity).contains("Обязательное поле"));
        // The refused form moved nothing: acc-101 still holds its starting 150000.
        assertEquals(150000.0, PaymentSteps.balance(server, "acc-101"), 0.001);

        // tapControl clicks the picker itself so its list opens; the next tap chooses the option
        // by its text.
        PaymentSteps.tapControl(activity, "На счёт");
        PaymentSteps.tap(activity, "Накопительный счёт");
        // 60000 is typed into the sum field found by its label.
        PaymentSteps.type(activity, "Сумма платежа", "60000");
        PaymentSteps.tap(activity, "Перевести");
        assertTrue(PaymentSteps.screen(activity), PaymentSteps.screen(activity).contains("Введите код подтверждения"));
        // confirmCode types into the first input of the topmost window and taps "Да".
        PaymentSteps.confirmCode(activity, "123456");

        assertTrue(PaymentSteps.screen(activity), PaymentSteps.screen(activity).contains("Операция выполнена"));
        // 150000 − 60000 = 90000 on acc-101.
        assertEquals(90000.0, PaymentSteps.balance(server, "acc-101"), 0.001);
        // 560000 after receiving 60000 means acc-102 started at 500000.
        assertEquals(560000.0, PaymentSteps.balance(server, "acc-102"), 0.001);

        // the new balances on the main page (the card of the account) and in all finances
        PaymentSteps.tap(activity, "Закрыть");
        PaymentSteps.openMain(activity);
        assertTrue(PaymentSteps.screen(activity), PaymentSteps.screen(activity).contains("90 000,00 ₽"));
        // The header's "all" view leads to the full finances screen.
        UserSession.shown(activity).getView().findViewById(R.id.finances_header_all).performClick();
        ru.taltavia.faktura.multibank.StartApp.runUntilIdle();
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof FinancesFragment);
        String finances = PaymentSteps.screen(activity);
        // The full list must show the savings account's new balance as well as the source
        // account's.
        assertTrue(finances, finances.contains("560 000,00 ₽"));
        assertTrue(finances, finances.contains("90 000,00 ₽"));
    }
}
