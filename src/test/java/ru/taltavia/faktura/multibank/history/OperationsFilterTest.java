/*
 * Opens the history tab and drives the filter screen through four kinds of criteria, each time
 * applying the filter and comparing the visible operations with the five descriptions in ALL.
 * Drop-down lists and date fields are found by walking the shown view tree in order, so they are
 * addressed by position rather than by id. The period is taken from the BankServer's own operation
 * dates, so it follows whatever dates the server assigns. The last step types an inverted range of
 * sums and expects the filter screen to stay open with its error.
 */
package ru.taltavia.faktura.multibank.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.RowTaps;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.adapter.ComboboxAdapter;
import ru.taltavia.faktura.multibank.ui.fragment.PfmFilterFragment;
import ru.taltavia.faktura.multibank.ui.fragment.operations_fragment.OperationsFragment;

/**
 * The filter of the history, each criterion narrowing the stand-in's operations: a card, a category,
 * a period, a least sum (shown formatted when the filter is opened again); an inverted range of sums (the sum
 * without its sign) keeps the filter with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationsFilterTest {
    /**
     * Every description the history can show; apply checks each one for presence or absence, so an
     * operation missing from this list is never checked.
     */
    private static final List<String> ALL = Arrays.asList("Супермаркет «Продукты»", "Такси", "Зарплата",
            "Мобильная связь", "Перевод между своими счетами");
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void eachCriterionNarrowsTheList() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_history_page);
        StartApp.runUntilIdle();
        // Waiting for "Зарплата" makes sure the list has loaded before the filter button is looked
        // up in the shown fragment.
        RowTaps.awaitText(activity, "Зарплата");

        openFilter(activity);
        // Spinner 0 is the list of accounts and cards; choosing the card leaves three operations
        // listed.
        choose(activity, 0, "Visa Classic \u2022\u2022 1234");
        apply(activity, "Такси", "Супермаркет «Продукты»", "Такси", "Мобильная связь");

        openFilter(activity);
        // Resetting the card choice to all accounts means only the category, picked in spinner 3,
        // narrows the list.
        choose(activity, 0, "Все счета и карты");
        choose(activity, 3, "Зарплата");
        apply(activity, "Зарплата", "Зарплата");

        openFilter(activity);
        // With the category back at "Все", the period becomes the only criterion.
        choose(activity, 3, "Все");
        // from the salary's day to the taxi's (the stand-in dates its operations from now)
        for (Object o : (java.util.List<Object>) server.state().get("operations")) {
            // The first ten characters are read as a date in dd.MM.yyyy form and split on the dot,
            // giving day, month and year in that order; a month of "07" reaches the picker as 6,
            // because DatePickerDialog counts months from 0.
            String[] d = ((String) ((java.util.Map<String, Object>) o).get("date")).substring(0, 10).split("\\.");
            String what = (String) ((java.util.Map<String, Object>) o).get("description");
            if ("Зарплата".equals(what) || "Такси".equals(what)) {
                // The salary's date goes to the first date field and the taxi's to the second, so
                // the period runs from one to the other; if a description occurred more than once,
                // the last such operation's date would win.
                pickDate(activity, "Зарплата".equals(what) ? 0 : 1, Integer.parseInt(d[2]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[0]));
            }
        }
        apply(activity, "Зарплата", "Такси", "Зарплата");

        openFilter(activity);
        // Field 0 is the least sum; with 2000 typed there, the salary is the only operation the
        // test expects to remain.
        RowTaps.type(activity, 0, "2000");
        apply(activity, "Зарплата", "Зарплата");
        openFilter(activity);
        // When the filter is reopened, the least sum is shown formatted: a no-break space groups
        // the thousands and a comma comes before two decimals.
        assertTrue(UserSession.screenText(activity).contains("2\u00a0000,00"));
        RowTaps.type(activity, 0, "3000");
        // A "from" of 3000 above a "to" of 600 is refused: the filter screen stays shown with its
        // message instead of returning to the operations.
        RowTaps.type(activity, 1, "600");
        UserSession.tapText(activity, "Применить");
        assertTrue(UserSession.shown(activity) instanceof PfmFilterFragment);
        assertTrue(UserSession.screenText(activity).contains("Сумма «от» больше суммы «до»"));
    }

    /**
     * Presses the settings button of the shown fragment and checks that the filter screen opened;
     * the history list must be the shown fragment when this is called.
     */
    private static void openFilter(MainActivity activity) {
        UserSession.shown(activity).getView().findViewById(R.id.settingsButton).performClick();
        StartApp.runUntilIdle();
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof PfmFilterFragment);
    }

    /** Applies the filter: the list then shows the expected operations of the stand-in's and no other. */
    private static void apply(MainActivity activity, String awaited, String... expected) {
        UserSession.tapText(activity, "Применить");
        // Applying must return to OperationsFragment before the wait, because the wait reads
        // whatever screen is shown.
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof OperationsFragment);
        String screen = RowTaps.awaitText(activity, awaited);
        for (String description : ALL) {
            // Each description must be on screen exactly when it is expected; presence is a
            // substring test, so repeated operations or names repeated in expected don't change
            // the result.
            assertEquals(description + " in\n" + screen, Arrays.asList(expected).contains(description), screen.contains(description));
        }
    }

    /** Picks the row of the n-th drop-down list of the filter. */
    private static void choose(MainActivity activity, int n, String text) {
        List<Spinner> spinners = new ArrayList<>();
        // Only visible spinners are collected, in depth-first order, so n counts the drop-down
        // lists as they appear on the form.
        find(UserSession.shown(activity).getView(), Spinner.class, spinners);
        Spinner spinner = spinners.get(n);
        for (int i = 0; i < spinner.getCount(); i++) {
            Object item = spinner.getItemAtPosition(i);
            // Items from ComboboxAdapter are matched by getName and other items by their string
            // form; the first match is the one selected.
            if (text.equals(item instanceof ComboboxAdapter.IItem ? ((ComboboxAdapter.IItem) item).getName() : String.valueOf(item))) {
                spinner.setSelection(i);
                StartApp.runUntilIdle();
                return;
            }
        }
        // Fails with the text and the index when no item matches, rather than leaving the previous
        // selection in place.
        throw new AssertionError("No \"" + text + "\" in the list " + n);
    }

    /** Taps the n-th date of the period and picks the date (month from 0). */
    private static void pickDate(MainActivity activity, int n, int year, int month, int day) {
        List<View> dates = new ArrayList<>();
        // Visible text views inside form_layout are collected, and the removeIf keeps only the
        // clickable ones, so n = 0 is the start of the period and 1 is its end.
        find(UserSession.shown(activity).getView().findViewById(R.id.form_layout), android.widget.TextView.class, dates);
        dates.removeIf(v -> !v.isClickable());
        dates.get(n).performClick();
        // The click is expected to open a date dialog, read back as the latest dialog Robolectric
        // has seen; the cast fails if the clicked view opened anything else.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runUntilIdle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> void find(View view, Class<T> type, List<? super T> out) {
        // isShown is false for a view that is hidden itself or sits under a hidden ancestor, so
        // whole hidden branches are skipped.
        if (!view.isShown()) {
            return;
        }
        if (type.isInstance(view)) {
            // Parents are added before their children, which gives the top-to-bottom order the
            // indices rely on.
            out.add((T) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
