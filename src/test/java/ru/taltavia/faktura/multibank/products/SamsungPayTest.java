/*
 * Signs in against a BankServer, adds Visa Classic to Samsung Pay from its screen, and checks
 * three places: the tokens the server holds for card-201, the cards that CardManager reports, and
 * the card screen's mark and button. The other card is opened last, to show that the offer
 * disappears only for the card that was added.
 */
package ru.taltavia.faktura.multibank.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;

import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;

/** A user adds a card to Samsung Pay from its screen: the card shows the mark, the other card is still offered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SamsungPayTest {
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void aCardIsAddedToSamsungPay() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        UserSession.tapText(activity, "Visa Classic");
        // Before the add, the mark is in the layout but not shown, so the isShown check after the
        // add proves the add turned it on.
        assertFalse(UserSession.shown(activity).requireView().findViewById(R.id.samsung_pay_icon).isShown());
        UserSession.tapText(activity, "Добавить в Samsung Pay");

        // The server must hold exactly one token for card-201; a list of two would not equal the
        // singleton list.
        assertEquals(Collections.singletonList("SP-card-201-1"), ProductSteps.product(server, "card-201").get("samsungPayTokens"));
        List<Card> wallet = new ArrayList<>();
        // The listener copies the reported cards into the list. runUntilIdle below lets a posted
        // answer arrive before wallet.get(0) is read, and that read throws if only onFail was
        // called.
        new CardManager(activity, null).getAllCards(null, new CardManager.GetCardListener() {
            @Override
            public void onSuccess(List<Card> cards) {
                wallet.addAll(cards);
            }

            @Override
            public void onFail(int errorCode, Bundle errorData) {
            }
        });
        StartApp.runUntilIdle();
        assertEquals("SP-card-201-1", wallet.get(0).getCardId());
        assertTrue(UserSession.shown(activity).requireView().findViewById(R.id.samsung_pay_icon).isShown());
        String screen = UserSession.screenText(activity);
        assertFalse(screen, screen.contains("Добавить в Samsung Pay"));

        activity.onBackPressed();
        StartApp.runUntilIdle();
        UserSession.tapText(activity, "МИР Цифровая");
        screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Добавить в Samsung Pay"));
    }
}
