/*
 * Moves all of the BankServer's operations to today, opens the expenses-by-category screen, taps
 * the "Транспорт" category and then its "Такси" operation, and checks that the operation detail
 * shows the description and 640,00. The date rewrite changes the server's own operation maps
 * before sign-in, so every later request sees operations of the current month.
 */
package ru.taltavia.faktura.multibank.history;

import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.RowTaps;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.PfmCategoryDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PfmOperationDetailFragment;

/** The expenses by category of this month: a category lists its operations, an operation opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PfmCategoryTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anOperationOfACategoryOpens() throws Exception {
        server = new BankServer().start(0);
        // the operations are made this month
        String today = new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).format(new Date());
        for (Object o : (List<Object>) server.state().get("operations")) {
            Map<String, Object> operation = (Map<String, Object>) o;
            // Only the first ten characters, the date, are replaced, and whatever follows them is
            // kept; this must happen before signIn so that the app's first requests already get
            // the new dates.
            operation.put("date", today + ((String) operation.get("date")).substring(10));
        }
        MainActivity activity = UserSession.signIn(server);
        activity.findViewById(R.id.pfm).performClick();
        StartApp.runUntilIdle();
        RowTaps.tapRow(activity, "Транспорт");
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof PfmCategoryDetailFragment);

        RowTaps.tapRow(activity, "Такси");
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof PfmOperationDetailFragment);
        String screen = UserSession.screenText(activity);
        // The amount is expected with a comma and two decimals.
        assertTrue(screen, screen.contains("Такси") && screen.contains("640,00"));
    }
}
