/*
 * Drives the app by visible text, the way a user does, for the payment tests. Lookups go through
 * windows(), which reads WindowManagerGlobal's list of root views by reflection, so dialogs and
 * sheets are searched as well as the fragment on top. Texts are compared after no-break and narrow
 * no-break spaces become plain spaces. Every action ends with StartApp.runUntilIdle so the next
 * lookup sees the app's answer, and lookups first wait through UserSession.await for the text to
 * appear. Balances and lists are read from BankServer's state while holding the server object's
 * monitor, and are copied out.
 */
package ru.taltavia.faktura.multibank.payments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.model.forms.ValidateControl;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;

/**
 * A user's steps on the payment screens for the payment tests: the Платежи tab, taps on texts of the
 * screen on top (its dialogs first, list rows as a list takes them), typing into a form's field by
 * its label; and the stand-in's balances.
 */
final class PaymentSteps {
    /**
     * Only static helpers; no instances.
     */
    private PaymentSteps() {
    }

    /** Opens the Платежи tab (the first time, its onboarding of the QR payment shows over it). */
    static void openPaymentsTab(MainActivity activity) {
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);
        // setSelectedItemId selects the item as a tap would, so the tab's own navigation runs.
        nav.setSelectedItemId(R.id.navigation_pay_page);
        StartApp.runUntilIdle();
    }

    /** Opens the Платежи tab and closes its first-time onboarding. */
    static void openPayments(MainActivity activity) {
        openPaymentsTab(activity);
        // The onboarding appears only the first time; the null and isShown checks cover both the
        // absent and the hidden button.
        View close = activity.findViewById(R.id.fragmentOnBoardingCloseButton);
        if (close != null && close.isShown()) {
            close.performClick();
            StartApp.runUntilIdle();
        }
    }

    /** Opens the main page tab. */
    static void openMain(MainActivity activity) {
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.navigation_main_page);
        StartApp.runUntilIdle();
    }

    /** The windows of the app, the activity's first, then its dialogs and sheets. */
    @SuppressWarnings("unchecked")
    static List<View> windows() {
        try {
            // WindowManagerGlobal is a hidden platform class reached by reflection; its private
            // mViews list holds the root views in the order their windows were added.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            // Copied so the caller walks a fixed list even if windows open or close meanwhile; a
            // reflection failure becomes IllegalStateException.
            return new ArrayList<>((List<View>) views.get(global));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the user sees: the screen on top and the dialogs over it (spaces plain). */
    static String screen(MainActivity activity) {
        StringBuilder text = new StringBuilder();
        View top = topView(activity);
        if (top != null) {
            text.append(String.join("\n", StartApp.visibleTexts(top)));
        }
        List<View> windows = windows();
        // Starts at 1 to skip the activity's own window, whose content the top fragment has
        // already given.
        for (int i = 1; i < windows.size(); i++) {
            text.append('\n').append(String.join("\n", StartApp.visibleTexts(windows.get(i))));
        }
        // sums are grouped with no-break spaces
        return plain(text.toString());
    }

    private static View topView(MainActivity activity) {
        // Null when no fragment is shown.
        return UserSession.shown(activity) == null ? null : UserSession.shown(activity).getView();
    }

    /** The shown view with this text (no-break spaces as plain ones), or null. */
    static View findText(View view, String text) {
        // A hidden view prunes its whole subtree; isShown is also false when any ancestor is
        // hidden.
        if (!view.isShown()) {
            return null;
        }
        // The whole text must match exactly after normalising spaces; a part of a longer text does
        // not count.
        if (view instanceof TextView && text.equals(plain(((TextView) view).getText().toString()))) {
            return view;
        }
        // Depth-first in child order, so the first match found wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String plain(String text) {
        // Turns a sum such as "1 200,00 ₽" with a no-break grouping space into the plain-space
        // form the tests write.
        return text.replace('\u00A0', ' ').replace('\u202F', ' ');
    }

    /** The shown text: in the dialogs first, then on the screen on top, then in the whole window. */
    static View find(MainActivity activity, String text) {
        List<View> windows = windows();
        // Walks from the topmost window down to index 1, so a dialog's text wins over the same
        // text on the screen beneath it.
        for (int i = windows.size() - 1; i >= 1; i--) {
            View found = findText(windows.get(i), text);
            if (found != null) {
                return found;
            }
        }
        View top = topView(activity);
        View found = top == null ? null : findText(top, text);
        // Falls back to the whole decor view, which also holds views outside the top fragment,
        // such as the bottom navigation.
        return found != null ? found : findText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text (a row of a list as the list takes a tap) and lets the app answer. */
    static void tap(MainActivity activity, String text) {
        // The await's result is not used; the search is repeated, and a miss fails with the full
        // screen text.
        UserSession.await(() -> find(activity, text) != null);
        View view = find(activity, text);
        if (view == null) {
            throw new AssertionError("No \"" + text + "\" on the screen:\n" + screen(activity));
        }
        View row = view;
        // Climbs to the view that is a direct child of an AdapterView, if there is one.
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            // The row's position is asked from the list, and performItemClick fires the list's
            // item listener, which a plain click on the row would not.
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            // Otherwise climbs to the first clickable ancestor, such as a layout around a label;
            // if none is clickable, the topmost view reached is clicked.
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        }
        StartApp.runUntilIdle();
    }

    /** Lets the app answer until the screen on top is no longer of this class (a busy machine is slow). */
    static void awaitLeft(MainActivity activity, Class<?> screen) throws InterruptedException {
        // Gives up after 60 seconds without failing, so the caller must check which screen is on
        // top.
        long end = System.currentTimeMillis() + 60_000;
        while (screen.isInstance(UserSession.shown(activity)) && System.currentTimeMillis() < end) {
            StartApp.runUntilIdle();
            // Sleeping gives other threads real time between runs of the app's main work.
            Thread.sleep(200);
        }
    }

    /** The form's control with this label. */
    static ValidateControl control(MainActivity activity, String label) {
        UserSession.await(() -> find(activity, label) != null);
        View view = find(activity, label);
        // Climbs to the nearest ancestor that is a ValidateControl; with none, view becomes null.
        while (view != null && !(view instanceof ValidateControl)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("No field \"" + label + "\" on the screen:\n" + screen(activity));
        }
        return (ValidateControl) view;
    }

    /** Types the value into the field with this label. */
    static void type(MainActivity activity, String label, String value) {
        ValidateControl control = control(activity, label);
        // A TextboxControl takes the text through its own setText; other controls get it in their
        // first shown EditText.
        if (control instanceof TextboxControl) {
            ((TextboxControl) control).setText(value);
        } else {
            firstEdit(control).setText(value);
        }
        StartApp.runUntilIdle();
    }

    /** Taps the field with this label (an account picker opens its list). */
    static void tapControl(MainActivity activity, String label) {
        // Clicks the control itself, not its inner input.
        control(activity, label).performClick();
        StartApp.runUntilIdle();
    }

    /** Taps the input of the field with this label (a field that opens a choice). */
    static void tapField(MainActivity activity, String label) {
        // Clicks the control's first shown EditText.
        firstEdit(control(activity, label)).performClick();
        StartApp.runUntilIdle();
    }

    /** Types the code into the confirmation dialog and confirms it. */
    static void confirmCode(MainActivity activity, String code) {
        List<View> windows = windows();
        // The code field is taken from the last window, the one added most recently.
        EditText edit = firstEdit(windows.get(windows.size() - 1));
        if (edit == null) {
            throw new AssertionError("No code asked:\n" + screen(activity));
        }
        edit.setText(code);
        // tap waits for "Да", clicks it and runs the app until idle.
        tap(activity, "Да");
    }

    private static EditText firstEdit(View view) {
        // Depth-first, returning the first EditText that is shown.
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEdit(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The stand-in's balance of its account with this product id. */
    static double balance(BankServer server, String productId) {
        // The account list is walked in order, and the first account with this productId gives the
        // result.
        synchronized (server) {
            for (Object o : (List<?>) server.state().get("accounts")) {
                Map<?, ?> account = (Map<?, ?>) o;
                if (productId.equals(account.get("productId"))) {
                    // detailSum may be any Number type and is read as a double.
                    return ((Number) account.get("detailSum")).doubleValue();
                }
            }
        }
        // Reached only when no account has this productId.
        throw new AssertionError("No account " + productId);
    }

    /** A list of the stand-in's state (or of its answers: "replies" then the call's name). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(BankServer server, String... path) {
        synchronized (server) {
            Object o = server.state();
            // Each key but the last must name a map, and the last must name a list; for example
            // "replies", "json/getCharges", "chargesList".
            for (String key : path) {
                o = ((Map<String, Object>) o).get(key);
            }
            // Copied so the caller iterates outside the monitor.
            return new ArrayList<>((List<Map<String, Object>>) o);
        }
    }
}
