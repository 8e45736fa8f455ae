/*
 * Opens the SBP settings, picks Накопительный счёт in the account dialog and saves it. It checks
 * the confirmation dialog and the server's fpsDefaultAccount. It then leaves and reopens the
 * screen, which must show the saved account.
 */
package ru.taltavia.faktura.multibank.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.FpsSettingsFragment;

/** The SBP settings of the profile: the account transfers by phone come to is picked, saved and kept. */
@RunWith(RobolectricTestRunner.class)
public class SbpAccountTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theAccountForTransfersIsKept() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        UserSession.openSettings(activity);
        UserSession.tapText(activity, "Система быстрых платежей");
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof FpsSettingsFragment);

        // Tapping the current account's name opens the choice dialog.
        UserSession.tapText(activity, "Зарплатный счёт");
        Dialog accounts = ShadowDialog.getLatestDialog();
        View row = UserSession.findText(accounts.getWindow().getDecorView(), "Накопительный счёт");
        assertNotNull(UserSession.screenText(activity), row);
        // The found text view may not take clicks itself, so the loop climbs to the first
        // clickable ancestor, the row. If no ancestor is clickable, the cast fails once getParent
        // goes past the views.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        StartApp.runUntilIdle();
        UserSession.tapText(activity, "Сохранить");

        Dialog saved = ShadowDialog.getLatestDialog();
        assertNotNull(UserSession.findText(saved.getWindow().getDecorView(), "Счёт по умолчанию для СБП сохранён"));
        assertEquals("acc-102", ((Map<String, Object>) server.state().get("settings")).get("fpsDefaultAccount"));
        // The dialog is dismissed first, so the Back below acts on the screen and not on the
        // dialog.
        saved.dismiss();
        StartApp.runUntilIdle();

        activity.onBackPressed();
        StartApp.runUntilIdle();
        UserSession.tapText(activity, "Система быстрых платежей");
        String screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Куда перевести\nНакопительный счёт"));
    }
}
