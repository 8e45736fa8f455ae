/*
 * Drives the signed-in app against a local bank server through one card's bonus screen, first
 * opening compensation for the taxi purchase. It confirms that with a code and checks both the
 * toast and the server's operation record. It then goes back, activates the taxi category and
 * checks its place on screen and in the server's active list. Last, it rewrites the loyalty id of
 * every card in the server state and opens the category screen through its deep-link factory to
 * activate a third category. The server field is shared with the @After method, which ends the
 * session against it.
 */
package ru.taltavia.faktura.multibank.bonuses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.EntryScreens;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.BonusCategoriesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.BonusesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.CompensationFragment;

/**
 * A card's bonuses: a purchase with cashback is compensated by bonuses with the confirmation code, and a
 * category of higher cashback is activated.
 */
@RunWith(RobolectricTestRunner.class)
public class BonusesTest {
    /**
     * Set inside the test and read by end(), so if the test fails before the server is created,
     * end() receives null.
     */
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPurchaseIsCompensatedAndACategoryActivated() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        UserSession.tapText(activity, "Visa Classic");
        UserSession.shown(activity).getView().findViewById(R.id.bonus_view).performClick();
        StartApp.runUntilIdle();
        // The shown fragment's string is the failure message, so a failed check names the screen
        // actually displayed.
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof BonusesFragment);

        // The first visible text starting with the category name may be a label inside a row, so
        // the loop climbs parents until it reaches the clickable view that handles the tap.
        View taxi = startingWith(activity.getWindow().getDecorView(), "Такси");
        while (!taxi.isClickable()) taxi = (View) taxi.getParent();
        taxi.performClick();
        StartApp.runUntilIdle();
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof CompensationFragment);
        // The button id comes from another module's R class, not this app's.
        UserSession.shown(activity).getView().findViewById(ru.taltavia.faktura.itb.R.id.btn).performClick();
        StartApp.runUntilIdle();
        EntryScreens.confirmCode("123456");
        assertEquals("Заявка на компенсацию отправлена", ShadowToast.getTextOfLatestToast());
        Map<String, Object> operation = null;
        // Scans the server's operations for the one with the taxi description; if several match,
        // the last one is kept.
        for (Object o : (List<Object>) server.state().get("operations")) {
            if ("Такси".equals(((Map<String, Object>) o).get("description"))) operation = (Map<String, Object>) o;
        }
        assertEquals(Boolean.TRUE, operation.get("cashbackRequested"));

        // Back returns to the bonuses screen, where the change-category text is tapped.
        activity.onBackPressed();
        StartApp.runUntilIdle();
        UserSession.tapText(activity, "Сменить категорию");
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof BonusCategoriesFragment);
        UserSession.tapText(activity, "Такси");
        String screen = UserSession.screenText(activity);
        // The chosen category must come before the prompt to pick up to three categories in the
        // screen text, which places it with the active ones above the prompt.
        assertTrue(screen, screen.indexOf("Такси") < screen.indexOf("Выберите до трёх категорий"));
        Map<String, Object> categories = (Map<String, Object>) server.state().get("loyaltyCategories");
        // Index 1 is the second active category, so one other category is already active before
        // taxi.
        assertEquals("Такси", ((Map<String, Object>) ((List<Object>) categories.get("activeCategories")).get(1)).get("name"));

        // the deep link finds the card itself; its program is now one the bank's settings don't list
        synchronized (server) {
            // Accounts without a limits key are skipped through the empty default, and replace
            // changes only cards that already have a loyaltyId key.
            for (Object account : (List<Object>) server.state().get("accounts")) {
                for (Object limit : (List<Object>) ((Map<String, Object>) account).getOrDefault("limits", List.of())) {
                    for (Object card : (List<Object>) ((Map<String, Object>) limit).get("cards")) {
                        ((Map<String, Object>) card).replace("loyaltyId", 2);
                    }
                }
            }
        }
        // Opens the category screen the way a deep link does, without passing the card.
        activity.innerClick(BonusCategoriesFragment.newInstanceDeepLink(), null);
        StartApp.runUntilIdle();
        UserSession.tapText(activity, "Кафе и рестораны");
        // Index 2 means the new category is the third active one, which fills the three allowed
        // places.
        assertEquals("Кафе и рестораны", ((Map<String, Object>) ((List<Object>) categories.get("activeCategories")).get(2)).get("name"));
        screen = UserSession.screenText(activity);
        // nothing is left to choose: the screen shows the activation's answer
        assertTrue(screen, screen.contains("Кафе и рестораны") && !screen.contains("Выберите до трёх категорий"));
    }

    /**
     * Depth-first search in child order, returning the first shown TextView whose text starts with
     * the prefix, or null when none matches.
     */
    private static View startingWith(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = startingWith(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
