package ru.taltavia.faktura.multibank.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.RowTaps;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.PfmFilterFragment;
import ru.taltavia.faktura.multibank.ui.fragment.operations_fragment.OperationsFragment;

/** The filter of the history: operations of sums from 600 to 3000 only (the sum without its sign). */
@RunWith(RobolectricTestRunner.class)
public class OperationsFilterTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theOperationsOfTheSums() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_history_page);
        StartApp.runUntilIdle();
        RowTaps.awaitText(activity, "Зарплата");
        UserSession.shown(activity).getView().findViewById(R.id.settingsButton).performClick();
        StartApp.runUntilIdle();
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof PfmFilterFragment);

        RowTaps.type(activity, 0, "600");
        RowTaps.type(activity, 1, "3000");
        UserSession.tapText(activity, "Применить");

        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof OperationsFragment);
        String screen = RowTaps.awaitText(activity, "Такси");
        int shown = 0;
        for (Object o : (List<Object>) server.state().get("operations")) {
            Map<String, Object> operation = (Map<String, Object>) o;
            double sum = Math.abs(((Number) operation.get("amount")).doubleValue());
            String description = (String) operation.get("description");
            if (sum >= 600 && sum <= 3000) {
                assertTrue(screen, screen.contains(description));
                shown++;
            } else {
                assertFalse(screen, screen.contains(description));
            }
        }
        assertEquals(screen, 2, shown);
    }
}
