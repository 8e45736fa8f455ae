/*
 * Checks the investing offer in the main page's product list. The test waits for the offer's row
 * at adapter position 3 and opens it. On the screen it opens, the install button stays disabled
 * until the agreement checkbox is ticked. Tapping the install text must leave an
 * "investingClientRegistered" entry in the server's settings, start an activity whose data is a
 * store link, and return to the main page. The outcome is read from two places: the server's state
 * and Robolectric's record of started activities.
 */
package ru.taltavia.faktura.multibank.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.MainPageFragment;
import ru.taltavia.faktura.multibank.ui.fragment.download_finevest_fragment.DownloadFinevestFragment;
import ru.taltavia.faktura.multibank.ui.fragment.main_page_fragment.FinanceAdapter;

/**
 * The investing offer among the main page's products: the install button waits for the agreement, then
 * registers the client with the bank, opens the store and goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestAppTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theInvestingAppIsOfferedAndTheClientRegistered() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        RecyclerView finances = activity.findViewById(R.id.finances_list);
        // the offer takes position 3 once the products and the investing page are loaded
        assertTrue(UserSession.await(() -> {
            finances.scrollToPosition(3);
            RecyclerView.ViewHolder offer = finances.findViewHolderForAdapterPosition(3);
            // The view type tells the offer apart from an ordinary product that could sit at
            // position 3 while loading is still under way.
            return offer != null && offer.getItemViewType() == FinanceAdapter.INVEST_PRODUCT_START;
        }));
        // The await above passed, so the holder at position 3 exists here.
        finances.findViewHolderForAdapterPosition(3).itemView.performClick();
        StartApp.runUntilIdle();
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof DownloadFinevestFragment);

        View install = UserSession.shown(activity).getView().findViewById(R.id.downloadFinevestFragmentButton);
        // The button must start disabled; clicking the checkbox is what lets the following tap on
        // the install text go through.
        assertFalse(install.isEnabled());
        UserSession.shown(activity).getView().findViewById(R.id.downloadFinevestFragmentCheckBox).performClick();
        UserSession.tapText(activity, "Установить приложение");

        Map<String, Object> settings = (Map<String, Object>) server.state().get("settings");
        // Only the presence of the entry is checked, not its value.
        assertNotNull(settings.get("investingClientRegistered"));
        // getNextStartedActivity takes the intent Robolectric recorded for the application; the
        // store link must be its data.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=ru.taltavia.finevest", String.valueOf(opened.getData()));
        // After starting the store, the app must be back on the main page.
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof MainPageFragment);
    }
}
