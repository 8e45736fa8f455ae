package ru.taltavia.faktura.multibank.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.CashWithdrawalByQrCodeFragment;
import ru.taltavia.faktura.multibank.ui.fragment.QrScannerFragment;

/**
 * Cash by the ATM's QR code from the card's actions: the scanner reads the ATM's code, an empty
 * amount is refused on the form, 3 000 confirmed by the code leaves the card's account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CashWithdrawalByQrTest {
    private static final String ATM_CODE = "ATM:770001;SID:5f3c9a21";

    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void cashIsWithdrawnByTheAtmsCode() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        UserSession.tapText(activity, "Visa Classic");
        UserSession.tapText(activity, "Снять наличные");
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof CashWithdrawalByQrCodeFragment);

        UserSession.tapText(activity, "Сканировать");
        ((QrScannerFragment) UserSession.shown(activity)).onDecoded(ATM_CODE);
        StartApp.runUntilIdle();
        String screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains(ATM_CODE) && screen.contains("Visa Classic"));

        ProductSteps.tapId(activity, R.id.btn);
        screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Обязательное поле"));
        ProductSteps.type(activity, 1, "3 000");
        ProductSteps.tapId(activity, R.id.btn);
        ProductSteps.confirm(activity, "123456");
        screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Заберите наличные в банкомате"));

        assertEquals(147000.0, (Double) ProductSteps.product(server, "acc-101").get("detailSum"), 0.001);
        Map<String, Object> operation = ProductSteps.list(server, "operations").get(0);
        assertEquals(-3000.0, (Double) operation.get("amount"), 0.001);
        assertEquals(ATM_CODE, operation.get("qrCode"));
    }
}
