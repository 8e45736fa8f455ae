/*
 * Puts a test user into the running app and taps through its screens as a person would. The static
 * controller holds the one MainActivity of the current test: openEntry and reopen set it, and end
 * tears it down. Every tap is followed by StartApp.runUntilIdle so that the next check sees the
 * app's answer. Views are found by their shown text, and await repeats idling until a condition
 * holds, which is how slow server answers are tolerated.
 */
package ru.taltavia.faktura.multibank;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.ui.FragmentHelper;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.MainPageFragment;

/** A user's way into the app for the tests: the start, the login form, the access code; and their taps. */
public final class UserSession {
    public static final String LOGIN = "demo";
    public static final String PASSWORD = "demo123";
    public static final String ACCESS_CODE = "1357";

    /**
     * Lives across calls until end clears it; if end is not called after a test, that test's
     * activity is never destroyed.
     */
    private static ActivityController<MainActivity> controller;

    private UserSession() {
    }

    /**
     * Closes the app as a user leaves it (the activity is destroyed, so that nothing of its window
     * runs in the next test), stops the server and lets go of Picasso.
     */
    public static void end(BankServer server) throws ReflectiveOperationException {
        // Null when the test never opened the app; it is set to null afterwards, so a second end
        // leaves the activity alone.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
        if (server != null) {
            server.stop();
        }
        AppProcess.releasePicasso();
    }

    /** The user closes the app (its activity is destroyed) and opens it again from the launcher. */
    public static MainActivity reopen(BankServer server) {
        // Requires an earlier openEntry or reopen; with no controller this throws a
        // NullPointerException.
        controller.pause().stop().destroy();
        controller = StartApp.start(server);
        return controller.get();
    }

    /** Starts the app on the server, taps Войти and signs in by login and password from the form. */
    public static MainActivity signInByLogin(BankServer server, String login, String password) {
        MainActivity activity = openEntry(server);
        View form = activity.findViewById(R.id.root_view_login_sex);
        ((TextboxControl) form.findViewById(R.id.login)).setText(login);
        ((TextboxControl) form.findViewById(R.id.password)).setText(password);
        form.findViewById(R.id.sign_in).performClick();
        // The activity is returned whatever the server answered; callers check for the main page
        // or for an error themselves.
        StartApp.runUntilIdle();
        return activity;
    }

    /** Starts the app on the server and taps Войти: the login form and the registration tabs. */
    public static MainActivity openEntry(BankServer server) {
        // Granted before the start, so any check the app makes while starting already finds them
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        controller = StartApp.start(server);
        MainActivity activity = controller.get();
        activity.findViewById(R.id.enter_button).performClick();
        StartApp.runUntilIdle();
        // on a busy machine the registration settings may take longer than one idle
        await(() -> activity.findViewById(R.id.root_view_login_sex) != null);
        return activity;
    }

    /** Signs in as the stand-in's user and sets the access code: the main page is shown. */
    public static MainActivity signIn(BankServer server) {
        MainActivity activity = signInByLogin(server, LOGIN, PASSWORD);
        // The keypad gets the same code twice before the main page appears; each call first waits
        // for the keypad.
        enterCode(activity, ACCESS_CODE);
        enterCode(activity, ACCESS_CODE);
        await(() -> shown(activity) instanceof MainPageFragment);
        return activity;
    }

    /** Taps the digits of the code on the access-code keypad. */
    public static void enterCode(MainActivity activity, String code) {
        // Indexed by digit value: for "1357", '1' - '0' = 1 picks digit_one, then digit_three,
        // digit_five and digit_seven; any other character falls outside the array and throws.
        int[] digits = {R.id.digit_zero, R.id.digit_one, R.id.digit_two, R.id.digit_three, R.id.digit_four,
                R.id.digit_five, R.id.digit_six, R.id.digit_seven, R.id.digit_eight, R.id.digit_nine};
        // A shown digit_zero is taken to mean the keypad is on screen.
        await(() -> activity.findViewById(R.id.digit_zero) != null);
        for (char c : code.toCharArray()) {
            activity.findViewById(digits[c - '0']).performClick();
        }
        StartApp.runUntilIdle();
    }

    /** The screen on top. */
    public static Fragment shown(MainActivity activity) {
        return FragmentHelper.getLastInBackStack(activity.getSupportFragmentManager());
    }

    /** The texts the user sees in the window. */
    public static String screenText(MainActivity activity) {
        return String.join("\n", StartApp.visibleTexts(activity.getWindow().getDecorView()));
    }

    /** The shown view with this text, or null. */
    public static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares characters only, so styled text matches its plain string; the
        // match is exact, and the first one in depth-first order is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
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

    /** Taps the shown text (or the clickable view that holds it) and lets the app answer. */
    public static void tapText(MainActivity activity, String text) {
        // await's result is ignored here; the search is repeated, and a null then becomes an error
        // that lists the whole screen text.
        await(() -> findText(activity.getWindow().getDecorView(), text) != null);
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("No \"" + text + "\" on the screen:\n" + screenText(activity));
        }
        // Labels are often not clickable themselves, so the climb goes up to the nearest clickable
        // ancestor and stops at the root, whose parent is no longer a View.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        StartApp.runUntilIdle();
    }

    /**
     * Lets the app run until the condition holds (an answer of the bank server on its way: a busy machine is
     * slow), at most 20 s; whether it holds then.
     */
    public static boolean await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        // Each round is a full runUntilIdle, so the 20 s are checked only between rounds and can
        // be passed by up to one round.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            StartApp.runUntilIdle();
        }
        return done.getAsBoolean();
    }

    /** Opens the profile, scrolls its list to the end and taps Настройки. */
    public static void openSettings(MainActivity activity) {
        activity.findViewById(R.id.profileOrBackButton).performClick();
        StartApp.runUntilIdle();
        RecyclerView list = activity.findViewById(R.id.recycler_profile);
        // Scrolling to the last position (count - 1) makes the list lay out its final rows, where
        // Настройки is found after one more idle.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StartApp.runUntilIdle();
        tapText(activity, "Настройки");
    }
}
