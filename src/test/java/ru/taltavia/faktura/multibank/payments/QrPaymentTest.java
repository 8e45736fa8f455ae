/*
 * Checks two ways into QR payment. From the Платежи tab's onboarding, the scanner opens, and
 * closing its help dialog must leave the same scanner fragment on top. A payment QR text handed to
 * onDecoded must list the payee with the code's personal account; tapping the payee opens a
 * service form whose fields hold that account and the sum. The test then reopens the scanner from
 * the tab and decodes an SBP link, which must show the organisation and the sum. Paying it takes
 * 350 off acc-101.
 */
package ru.taltavia.faktura.multibank.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.dialog.IntroDialog;

import ru.taltavia.faktura.multibank.ui.fragment.QrScannerFragment;
import ru.taltavia.faktura.multibank.ui.fragment.ServicePaymentFragment;

/**
 * The QR payment of the Платежи tab's onboarding: the camera screen opens (its help closes back onto it),
 * the text of a payment QR code given as the scanner's result finds its payee, whose form carries the code's
 * account and sum;
 * an SBP link scanned from the Платежи tab pays its organisation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class QrPaymentTest {
    /**
     * The test expects the form's personal account to hold the persAcc value and its sum to be
     * 2450.0, which is Sum=245000 divided by 100.
     */
    private static final String QR = "ST00012|Name=АО Мосэнергосбыт|PersonalAcc=40702810000000002001"
            + "|PayeeINN=7736520080|persAcc=5512345|Sum=245000";
    /**
     * sum=35000 in the link is expected on screen as 350, and 350 is taken off the balance.
     */
    private static final String SBP = "https://qr.nspk.ru/AD10006M8KH3UOLH9RLQGE7F7R1QBJ3M?type=02&sum=35000&cur=RUB";
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void scannedTextOpensThePaymentForm() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        // openPaymentsTab leaves the onboarding up, and its "Понятно" button opens the scanner.
        PaymentSteps.openPaymentsTab(activity);
        PaymentSteps.tap(activity, "Понятно");
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof QrScannerFragment);
        // the scanner's help, closed by its cross, leaves the scanner showing
        Fragment scanner = UserSession.shown(activity);
        // Clicks the help item of the activity's options menu.
        shadowOf(activity).clickMenuItem(R.id.notifications_help);
        StartApp.runUntilIdle();
        // The help is found among the fragments by type; orElseThrow fails the test when it is not
        // there.
        DialogFragment help = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(IntroDialog.class::isInstance).findFirst().orElseThrow();
        help.requireDialog().findViewById(R.id.close_btn).performClick();
        StartApp.runUntilIdle();
        // assertSame requires the very same scanner instance, not a recreated one.
        assertSame(scanner, UserSession.shown(activity));

        ((QrScannerFragment) UserSession.shown(activity)).onDecoded(QR);
        StartApp.runUntilIdle();
        String found = PaymentSteps.screen(activity);
        assertTrue(found, found.contains("Мосэнергосбыт") && found.contains("5512345"));
        PaymentSteps.tap(activity, "Мосэнергосбыт");

        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof ServicePaymentFragment);
        assertEquals("5512345", PaymentSteps.control(activity, "Лицевой счёт").getValue());
        // The field's value is parsed as a double, so "2450" and "2450.0" both pass.
        assertEquals(2450.0, Double.parseDouble(PaymentSteps.control(activity, "Сумма платежа").getValue()), 0.001);
        assertTrue(PaymentSteps.screen(activity), PaymentSteps.screen(activity).contains("Мосэнергосбыт"));

        // Going to the main page and back reaches the tab again; openPayments closes the
        // onboarding if it shows.
        PaymentSteps.openMain(activity);
        PaymentSteps.openPayments(activity);
        // This time the scanner is opened from the tab's own QR tile, then "Понятно" is tapped
        // again.
        PaymentSteps.tap(activity, "Оплата по QR-коду");
        PaymentSteps.tap(activity, "Понятно");
        ((QrScannerFragment) UserSession.shown(activity)).onDecoded(SBP);
        StartApp.runUntilIdle();
        String form = PaymentSteps.screen(activity);
        assertTrue(form, form.contains("Кофейня «Зерно»") && form.contains("ООО «Зерно»") && form.contains("350"));
        PaymentSteps.tap(activity, "Оплатить");
        assertTrue(PaymentSteps.screen(activity), PaymentSteps.screen(activity).contains("Перевод СБП ООО «Зерно»"));
        // The first form was only opened, not paid, so only 350 leaves acc-101: 150000 − 350 =
        // 149650.
        assertEquals(149650.0, PaymentSteps.balance(server, "acc-101"), 0.001);
    }
}
