/*
 * Signs a user in and runs a partial early repayment of loan-401 from the savings account. First a
 * sum over the allowed range is typed to check the range message, then 30 000 is entered with a
 * date three days ahead and the shorter-term option. The test checks the document the server
 * records, the changed balances and the new close date. It then goes back to the main page, opens
 * Документы and checks that the document's detail screen shows the same sum, date and way.
 */
package ru.taltavia.faktura.multibank.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.RowTaps;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.MainPageFragment;

/**
 * A user applies for a partial early repayment of a loan from their savings account (the own accounts
 * are offered, no card of another bank) with a sum and a date of their own and a shorter term; a sum
 * over the bank's range gets its message first (sums formatted). The application is listed, and its
 * detail shows the sum, the date and the way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class LoanEarlyRepaymentTest {
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        // Runs after the test, pass or fail, so the session and the server are ended either way.
        UserSession.end(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPartialRepaymentShortensTheTerm() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        // The same dd.MM.yyyy pattern parses the loan's close date and formats the expected new
        // one.
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy");
        // Read before the repayment, so the expected close date is derived from it rather than
        // fixed.
        String closeDate = (String) ProductSteps.product(server, "loan-401").get("closeDate");
        UserSession.tapText(activity, "Все");
        ProductSteps.closeWalletSheet();
        UserSession.tapText(activity, "Потребительский кредит");
        UserSession.tapText(activity, "Досрочное погашение");
        // Waits until the form's source label is on screen, then checks the loan's 250 000,00
        // written with a no-break space.
        String screen = RowTaps.awaitText(activity, "Списать с");
        assertTrue(screen, screen.contains("250\u00a0000,00"));
        UserSession.tapText(activity, "Списать с");
        // The source list opens as a dialog; its visible texts are joined so both the offered and
        // the absent entries can be checked.
        UserSession.await(() -> ProductSteps.dialog() != null);
        String sources = String.join("\n", StartApp.visibleTexts(ProductSteps.dialog().getWindow().getDecorView()));
        assertTrue(sources, sources.contains("Накопительный счёт") && !sources.contains("другого банка"));
        ProductSteps.tapInDialog("Накопительный счёт");
        UserSession.tapText(activity, "Частичное погашение");
        UserSession.tapText(activity, "Сократить срок кредита");

        // 240 000 is over the allowed range, so Продолжить must keep the form and show both bounds
        // formatted with no-break spaces.
        ProductSteps.type(activity, 0, "240000");
        UserSession.tapText(activity, "Продолжить");
        screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Сумма досрочного погашения: от 15\u00a0000,00\u00a0₽ до 235\u00a0000,00\u00a0₽"));

        // setText replaces the rejected 240 000 in the same box.
        ProductSteps.type(activity, 0, "30000");
        Calendar day = Calendar.getInstance();
        // Three days after today; Calendar.MONTH is zero-based, which matches the month argument
        // updateDate expects.
        day.add(Calendar.DAY_OF_MONTH, 3);
        ProductSteps.tapId(activity, R.id.date_partial);
        DatePickerDialog picker = (DatePickerDialog) ProductSteps.dialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button applies the picked date; queued UI work then runs so the form shows
        // it.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runUntilIdle();
        UserSession.tapText(activity, "Продолжить");
        screen = RowTaps.awaitText(activity, "Заявление на досрочное погашение принято банком");
        assertTrue(screen, screen.contains("Заявление на досрочное погашение принято банком"));

        // The first entry of the server's freeDocs list is taken to be this application.
        Map<String, Object> doc = (Map<String, Object>) ProductSteps.list(server, "freeDocs").get(0);
        // Formats the picked day the way the server and the detail screen write it; Locale.ROOT
        // keeps digits and separators fixed.
        String date = new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).format(day.getTime());
        assertEquals("LOAN_EARLY_REPAYMENT", doc.get("kind"));
        // assertEquals on objects: the stored amount must be a Double equal to 30000.0, so an
        // integer value would not match.
        assertEquals(30000.0, doc.get("amount"));
        assertEquals(date, doc.get("repaymentDate"));
        assertEquals("TERM", doc.get("mode"));
        // The savings account's balance after the 30 000 has left it.
        assertEquals(470000.0, ProductSteps.product(server, "acc-102").get("detailSum"));
        Map<String, Object> loan = ProductSteps.product(server, "loan-401");
        // 250 000 owed before, less the 30 000 repaid, gives 220 000.
        assertEquals(220000.0, ((Map<String, Object>) loan.get("outstandingDebt")).get("amount"));
        // Shortening the term must move the close date exactly two months earlier than the value
        // read at the start.
        assertEquals(java.time.LocalDate.parse(closeDate, f).minusMonths(2).format(f), loan.get("closeDate"));

        // Presses back at most five times, 100 ms apart, until the main page is the shown
        // fragment.
        for (int i = 0; i < 5 && !(UserSession.shown(activity) instanceof MainPageFragment); i++) {
            activity.onBackPressed();
            RowTaps.waitFor(100);
        }
        // Documents are reached through the profile button and then the Документы entry.
        activity.findViewById(R.id.profileOrBackButton).performClick();
        RowTaps.waitFor(100);
        UserSession.tapText(activity, "Документы");
        // The row is found by the number and date the server gave the document.
        screen = RowTaps.awaitText(activity, "№ " + doc.get("number"));
        assertTrue(screen, screen.contains("№ " + doc.get("number") + " от " + doc.get("date")));
        RowTaps.tapRow(activity, "№ " + doc.get("number") + " от " + doc.get("date"));
        screen = RowTaps.awaitText(activity, "Способ погашения");
        // The detail lines must appear in this order, label then value on the next line.
        assertTrue(screen, screen.contains("Кредит\nПотребительский кредит\nСумма\n30\u00a0000,00\u00a0₽\n"
                + "Дата досрочного погашения\n" + date + "\nСпособ погашения\nСократить срок кредита"));
    }
}
