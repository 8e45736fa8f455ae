/*
 * Pays 300 to a mobile operator chosen from a category tile of the Платежи tab and saves the
 * payment as a template named in the form. From the confirmation screen it then turns that payment
 * into a monthly autopayment. PaymentSteps drives the screens. The server's balance and template
 * list are read back to check that 300 left acc-101 and that the last saved template carries the
 * name and an active autopayment.
 */
package ru.taltavia.faktura.multibank.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.RegularPayFragment;
import ru.taltavia.faktura.multibank.ui.fragment.confirmed_payment_fragment.ConfirmedPaymentFragment;

/**
 * A payment for a service from a category tile of the Платежи tab, saved as a template, then made
 * regular from the payment's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ServicePaymentRegularTest {
    private BankServer server;

    /**
     * Runs after the test even when it fails, handing UserSession.end the server the test started.
     */
    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void serviceIsPaidAndMadeRegular() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        PaymentSteps.openPayments(activity);
        PaymentSteps.tap(activity, "Мобильная связь");
        String services = PaymentSteps.screen(activity);
        // The category tile lists its operators by name before one is picked.
        assertTrue(services, services.contains("МТС") && services.contains("Билайн"));
        PaymentSteps.tap(activity, "МТС");

        PaymentSteps.type(activity, "Номер телефона", "+79990000005");
        PaymentSteps.type(activity, "Сумма платежа", "300");
        // The template name goes into the field labelled Сохранить как шаблон, so paying also
        // saves the template.
        PaymentSteps.type(activity, "Сохранить как шаблон", "Телефон сына");
        PaymentSteps.tap(activity, "Оплатить");
        String done = PaymentSteps.screen(activity);
        assertTrue(done, done.contains("Операция выполнена") && done.contains("Оплата: МТС +79990000005"));
        // 300 off acc-101 leaves 149700.
        assertEquals(149700.0, PaymentSteps.balance(server, "acc-101"), 0.001);

        PaymentSteps.tap(activity, "Сделать регулярным");
        String regular = PaymentSteps.screen(activity);
        // The regular-payment screen opens already set to a monthly schedule.
        assertTrue(regular, regular.contains("Изменение автоплатежа") && regular.contains("Ежемесячно"));
        PaymentSteps.tap(activity, "Автоплатёж");
        PaymentSteps.tap(activity, "Сохранить");
        // the screen closes when the stand-in has saved the template
        PaymentSteps.awaitLeft(activity, RegularPayFragment.class);
        // When the regular-payment screen has closed, the app must be back on the payment's
        // confirmation, and the failure message names the fragment actually shown.
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof ConfirmedPaymentFragment);

        List<Map<String, Object>> templates = PaymentSteps.list(server, "templates");
        // The last template in the list is taken as the one just saved, so the check relies on new
        // templates being added at the end.
        Map<String, Object> saved = templates.get(templates.size() - 1);
        assertEquals("Телефон сына", saved.get("templateName"));
        // The autopayment state sits inside the nested serviceSettings map, hence the cast.
        assertEquals(Boolean.TRUE, ((Map<?, ?>) saved.get("serviceSettings")).get("autoPayActive"));
    }
}
