/*
 * Signs a user in and waits until the main page's banners include the Google Pay promo, which
 * appears only once the wallet has answered for the cards. The test moves the banner pager to that
 * promo and taps it, which must open Visa Classic. It then adds the card and checks the server's
 * token list, the TapAndPay token state and the card's mark. Finally it goes back to check that
 * the promo is gone while the other card still offers the button. The helpers read the banners
 * from the child fragment in R.id.offers of the shown fragment.
 */
package ru.taltavia.faktura.multibank.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tapandpay.TapAndPay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.RowTaps;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.api.tapandpay.AndroidPayBanner;
import ru.taltavia.faktura.multibank.model.BannerContainer;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.BannersFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.CardDetailFragment;

/**
 * A user taps the main page's Google Pay promo and adds the card it opens: the card shows the mark, the promo is gone,
 * the other card is still offered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class GooglePayTest {
    /**
     * The promo's text, tapped to open the card and later required to be absent from the main
     * page.
     */
    private static final String PROMO = "Добавьте карту в Google Pay и платите телефоном";
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        // Runs after the test, pass or fail, so the session and the server are ended either way.
        UserSession.end(server);
    }

    @Test
    public void aCardIsAddedToGooglePay() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        // the main page's promo (once the wallet has answered for the cards), swiped to and tapped, opens Visa Classic
        ViewPager pager = activity.findViewById(R.id.banners_pager);
        // Polls up to 100 times, 200 ms apart (about 20 s), recomputing the promo's position each
        // round until it appears.
        for (int i = 0; i < 100 && promo(activity) < 0; i++) {
            RowTaps.waitFor(200);
        }
        assertTrue("no Google Pay promo", promo(activity) >= 0);
        // Pager positions are treated as repeating the banner list, so this moves to the promo
        // within the current round: with the current page 8, 3 banners and the promo at 1, 8 - 8 %
        // 3 + 1 = 7. Passing false sets the page without animation.
        pager.setCurrentItem(pager.getCurrentItem() - pager.getCurrentItem() % banners(activity).size() + promo(activity), false);
        StartApp.runUntilIdle();
        UserSession.tapText(activity, PROMO);
        // The promo must open Visa Classic, read from the shown fragment's arguments rather than
        // from the screen text.
        assertEquals("Visa Classic", CardDetailFragment.getCard(UserSession.shown(activity).getArguments()).getName());
        // The card's Google Pay mark is hidden before the card is added.
        assertFalse(UserSession.shown(activity).requireView().findViewById(R.id.android_pay_icon).isShown());
        UserSession.tapText(activity, "Добавить в Google Pay");

        // Exactly one token must be stored on card-201, and it must equal this value.
        assertEquals(Collections.singletonList("GP-card-201-1"), ProductSteps.product(server, "card-201").get("androidPayTokens"));
        // The wallet client, asked about the same token under the Visa provider, must report it
        // active.
        assertEquals(TapAndPay.TOKEN_STATE_ACTIVE, TapAndPay.getClient(activity)
            .getTokenStatus(TapAndPay.TOKEN_PROVIDER_VISA, "GP-card-201-1").getResult().getTokenState());
        assertTrue(UserSession.shown(activity).requireView().findViewById(R.id.android_pay_icon).isShown());
        String screen = UserSession.screenText(activity);
        // The add button disappears once the card holds a token.
        assertFalse(screen, screen.contains("Добавить в Google Pay"));

        // Back on the main page, the promo's position must now be -1 and its text must no longer
        // be shown.
        activity.onBackPressed();
        StartApp.runUntilIdle();
        assertEquals("the promo is gone", -1, promo(activity));
        assertFalse(UserSession.screenText(activity), UserSession.screenText(activity).contains(PROMO));
        // The other card has no token, so its screen still offers the add button.
        UserSession.tapText(activity, "МИР Цифровая");
        screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Добавить в Google Pay"));
    }

    private static BannerContainer banners(MainActivity activity) {
        // The cast and lookup expect a BannersFragment in R.id.offers of whatever fragment is
        // shown, so this is meaningful only on the main page.
        return ((BannersFragment) UserSession.shown(activity).getChildFragmentManager().findFragmentById(R.id.offers)).getBanners();
    }

    /** The position of the Google Pay promo among the main page's banners, or -1. */
    private static int promo(MainActivity activity) {
        BannerContainer banners = banners(activity);
        // Returns the first AndroidPayBanner found, so with several of them only the lowest
        // position counts.
        for (int i = 0; i < banners.size(); i++) {
            if (banners.get(i) instanceof AndroidPayBanner) {
                return i;
            }
        }
        return -1;
    }
}
