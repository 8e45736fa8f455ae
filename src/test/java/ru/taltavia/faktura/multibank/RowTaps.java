/*
 * Acts on the top screen's views as a user would, then runs the app's queued work through
 * StartApp.runUntilIdle. Rows are found by searching only inside list views. The tap then uses the
 * list's item-click path for an AdapterView and a plain click for a RecyclerView row. The wait
 * helpers poll through UserSession.await and return the screen text for the caller's assertion.
 */
package ru.taltavia.faktura.multibank;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.ui.activity.MainActivity;

/** Taps on the rows of lists and typing into the fields of the screen on top, as a user does them. */
public final class RowTaps {
    private RowTaps() {
    }

    /** Taps the row of a list (ListView, ExpandableListView, RecyclerView) that shows the text. */
    public static void tapRow(MainActivity activity, String text) {
        // Waits until a row with the text shows inside a list. The second search then takes the
        // same view, and a null result after a timeout becomes an error that includes the screen
        // text.
        UserSession.await(() -> inList(activity.getWindow().getDecorView(), text, false) != null);
        View found = inList(activity.getWindow().getDecorView(), text, false);
        if (found == null) {
            throw new AssertionError("No row \"" + text + "\" on the screen:\n" + UserSession.screenText(activity));
        }
        View row = found;
        // Climbs from the matched TextView to the list's direct child, which is the row. inList
        // only returns views below a list, so the loop always stops there.
        while (!(row.getParent() instanceof AdapterView) && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            // performItemClick calls the list's OnItemClickListener with the row's position and
            // id, which a click on the TextView alone would not do.
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            // A RecyclerView has no item-click listener of its own, so the row's own click
            // listener is used.
            row.performClick();
        }
        StartApp.runUntilIdle();
    }

    /** Types the text into the n-th shown field of the screen on top. */
    public static void type(MainActivity activity, int n, String text) {
        List<EditText> fields = new ArrayList<>();
        // Collects the top fragment's shown EditTexts in depth-first order, with n = 0 as the
        // first. An n past the end throws IndexOutOfBoundsException.
        fields(UserSession.shown(activity).getView(), fields);
        fields.get(n).setText(text);
        StartApp.runUntilIdle();
    }

    /** Lets the app's background work (a debounce, a thread) end, then runs the app. */
    public static void waitFor(long millis) throws InterruptedException {
        // A real sleep lets background threads or timed work finish before the looper runs what
        // they posted.
        Thread.sleep(millis);
        StartApp.runUntilIdle();
    }

    /**
     * Lets the app run until the text shows (an answer of the bank server on its way), at most 20 s;
     * the screen's texts then, whether it showed or not.
     */
    public static String awaitText(MainActivity activity, String text) {
        UserSession.await(() -> UserSession.screenText(activity).contains(text));
        return UserSession.screenText(activity);
    }

    /** Lets the app run until the text is gone from the screen, at most 20 s; the screen's texts then. */
    public static String awaitNoText(MainActivity activity, String text) {
        UserSession.await(() -> !UserSession.screenText(activity).contains(text));
        return UserSession.screenText(activity);
    }

    private static void fields(View view, List<EditText> out) {
        // A hidden view prunes its whole subtree, so fields inside hidden containers are never
        // counted.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            out.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View inList(View view, String text, boolean listed) {
        if (!view.isShown()) {
            return null;
        }
        // Only a TextView below a list can match; the same text elsewhere on the screen is
        // ignored.
        if (listed && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Once the walk is inside an AdapterView or RecyclerView, the flag stays true for
            // every deeper descendant.
            boolean inList = listed || view instanceof AdapterView || view instanceof RecyclerView;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = inList(group.getChildAt(i), text, inList);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
