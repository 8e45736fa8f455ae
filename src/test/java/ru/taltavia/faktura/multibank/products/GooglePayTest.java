package ru.taltavia.faktura.multibank.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tapandpay.TapAndPay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;

/** A user adds a card to Google Pay from its screen: the card shows the mark, the other card is still offered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class GooglePayTest {
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void aCardIsAddedToGooglePay() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        UserSession.tapText(activity, "Visa Classic");
        assertFalse(UserSession.shown(activity).requireView().findViewById(R.id.android_pay_icon).isShown());
        UserSession.tapText(activity, "Добавить в Google Pay");

        assertEquals(Collections.singletonList("GP-card-201-1"), ProductSteps.product(server, "card-201").get("androidPayTokens"));
        assertEquals(TapAndPay.TOKEN_STATE_ACTIVE, TapAndPay.getClient(activity)
            .getTokenStatus(TapAndPay.TOKEN_PROVIDER_VISA, "GP-card-201-1").getResult().getTokenState());
        assertTrue(UserSession.shown(activity).requireView().findViewById(R.id.android_pay_icon).isShown());
        String screen = UserSession.screenText(activity);
        assertFalse(screen, screen.contains("Добавить в Google Pay"));

        activity.onBackPressed();
        StartApp.runUntilIdle();
        UserSession.tapText(activity, "МИР Цифровая");
        screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Добавить в Google Pay"));
    }
}
