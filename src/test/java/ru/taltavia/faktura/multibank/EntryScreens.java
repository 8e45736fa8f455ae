/*
 * Static helpers that find views by a depth-first walk of the view tree, matched on shown text,
 * and that drive Robolectric's latest dialog. Each search returns the first match in child order.
 * Only views with isShown true count, so views of hidden screens still in the hierarchy are
 * skipped. The dialog helpers see only ShadowDialog.getLatestDialog, the most recently created
 * dialog.
 */
package ru.taltavia.faktura.multibank;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import ru.taltavia.faktura.multibank.ui.activity.MainActivity;

/** A user's steps on the entry screens for the tests: form boxes by their titles, the dialogs. */
public final class EntryScreens {
    private EntryScreens() {
    }

    /**
     * The screen's texts once they hold this text (the screen's requests may take longer than one
     * idle on a busy machine), or as they are after some idles.
     */
    public static String screenWith(MainActivity activity, String text) {
        // Up to 5 idles after the first read. If the text never shows, the last screen is
        // returned, so the caller's assertion fails with that screen in its message.
        String screen = UserSession.screenText(activity);
        for (int i = 0; i < 5 && !screen.contains(text); i++) {
            StartApp.runUntilIdle();
            screen = UserSession.screenText(activity);
        }
        return screen;
    }

    /** Types into the shown box whose title is the label (or whose hint it is). */
    public static void type(View root, String label, String text) {
        // Looks for a shown TextView with exactly this text whose parent contains an EditText.
        // Matching on the hint is the fallback for boxes without a separate title.
        EditText box = boxByTitle(root, label);
        if (box == null) {
            box = boxByHint(root, label);
        }
        if (box == null) {
            throw new AssertionError("No box \"" + label + "\" on the screen");
        }
        box.setText(text);
    }

    /** The texts of the dialog on top, empty when none is shown. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can remain the latest one, so the isShowing check keeps the text of a
        // closed dialog out.
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        return String.join("\n", StartApp.visibleTexts(dialog.getWindow().getDecorView()));
    }

    /** Types the code into the confirmation dialog on top and taps its positive button. */
    public static void confirmCode(String code) {
        // Waits through UserSession.await because the dialog may open only after the app's queued
        // work has run. The check below turns a timeout into a clear failure.
        UserSession.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("No confirmation dialog");
        }
        View window = dialog.getWindow().getDecorView();
        // Fills the first shown box in the dialog. A dialog without one would throw
        // NullPointerException here.
        firstEditText(window).setText(code);
        // android.R.id.button1 is the positive button of the platform AlertDialog layout.
        window.findViewById(android.R.id.button1).performClick();
        // Runs the queued work, so the app has reacted to the code before the caller checks the
        // screen.
        StartApp.runUntilIdle();
    }

    private static EditText boxByTitle(View view, String label) {
        // contentEquals compares the title's characters exactly, so case and spaces matter. The
        // box is then searched under the title's parent, which covers its siblings and their
        // children.
        if (view instanceof TextView && view.isShown() && label.contentEquals(((TextView) view).getText())
                && view.getParent() instanceof ViewGroup) {
            EditText box = firstEditText((View) view.getParent());
            if (box != null) {
                return box;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText box = boxByTitle(((ViewGroup) view).getChildAt(i), label);
                if (box != null) {
                    return box;
                }
            }
        }
        return null;
    }

    private static EditText boxByHint(View view, String hint) {
        // String.valueOf turns a missing hint into the text null, so a box without a hint never
        // matches an ordinary label.
        if (view instanceof EditText && view.isShown() && hint.contentEquals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText box = boxByHint(((ViewGroup) view).getChildAt(i), hint);
                if (box != null) {
                    return box;
                }
            }
        }
        return null;
    }

    private static EditText firstEditText(View view) {
        // Returns the first shown EditText in depth-first child order, which may sit deep below an
        // earlier sibling.
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText box = firstEditText(((ViewGroup) view).getChildAt(i));
                if (box != null) {
                    return box;
                }
            }
        }
        return null;
    }
}
