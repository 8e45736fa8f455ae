/*
 * Opens the cashback screen from the Ещё tab and compares it with the BankServer's stored reply
 * for the cheque list: the accrued-bonus text and each cheque's date. It then feeds a QR payload
 * straight into the scanner fragment and checks that the server's cheque list grew to three with
 * the new sum first. Last, it opens the new cheque from the list. The cheques list is read before
 * the scan and checked after it, so the test relies on the server changing that same list.
 */
package ru.taltavia.faktura.multibank.more;

import static org.junit.Assert.assertEquals;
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
import ru.taltavia.faktura.multibank.util.TimeUtils;
import ru.taltavia.faktura.multibank.ui.fragment.AdmitadCashbackFragment;
import ru.taltavia.faktura.multibank.ui.fragment.AdmitadChequeFragment;
import ru.taltavia.faktura.multibank.ui.fragment.QrScannerFragment;

/**
 * Cashback by cheques (Ещё, Партнёры): the cheques and the bonuses accrued; a cheque's QR code read by the
 * scanner joins the cheques on the bank server and on the screen; a cheque opens with its sums.
 */
@RunWith(RobolectricTestRunner.class)
public class AdmitadCashbackTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aScannedChequeJoinsTheCheques() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_more_page);
        StartApp.runUntilIdle();
        UserSession.tapText(activity, "Кешбэк");

        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof AdmitadCashbackFragment);
        // replies holds responses keyed by request path; this one gives both the expected texts
        // and the cheques list that the scan later grows.
        Map<String, Object> chequeList = (Map<String, Object>) ((Map<String, Object>) server.state().get("replies"))
                .get("json/admitadChequeList");
        List<Object> cheques = (List<Object>) chequeList.get("cheques");
        String screen = RowTaps.awaitText(activity, (String) chequeList.get("accruedBonusText"));
        assertTrue(screen, screen.contains((String) chequeList.get("accruedBonusText")));
        for (Object cheque : cheques) {
            // Dates go through the app's own TimeUtils.formatHistoryDate, so the expected text
            // matches the app's formatting and locale.
            assertTrue(screen, screen.contains(TimeUtils.formatHistoryDate((String) ((Map<String, Object>) cheque).get("date"), activity)));
        }

        // The scanner reads the QR code of a cheque of 2 350,50 ₽.
        UserSession.tapText(activity, "Сканировать чек");
        ((QrScannerFragment) UserSession.shown(activity)).onDecoded("t=20240705T1820&s=2350.50&fn=9999078900001234&i=12345&fp=1234567890&n=1");
        // The new row is found by the day taken from the payload's t field, formatted like the
        // other cheque dates.
        String day = TimeUtils.formatHistoryDate("05.07.2024", activity);
        RowTaps.awaitText(activity, day);

        assertEquals(3, cheques.size());
        // The amount is compared as a double within 0.001, since the payload's 2350.50 is stored
        // as 2350.5.
        assertEquals(2350.5, (Double) ((Map<String, Object>) cheques.get(0)).get("amount"), 0.001);
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof AdmitadCashbackFragment);
        // tapRow opens a row by the day text, so the scanned cheque must be the only one listed on
        // that day.
        RowTaps.tapRow(activity, day);
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof AdmitadChequeFragment);
        screen = RowTaps.awaitText(activity, "Сумма чека");
        // The detail shows the date in plain dd.MM.yyyy form and 235,05 alongside the "Сумма чека"
        // label.
        assertTrue(screen, screen.contains("Сумма чека") && screen.contains("05.07.2024") && screen.contains("235,05"));
    }
}
