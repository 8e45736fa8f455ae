/*
 * Shared user steps for the product tests, plus read access to the BankServer's products and
 * lists. All screen steps work on the fragment UserSession reports as shown, or on the dialog on
 * top, which type() and the dialog steps prefer. After each tap or edit the steps run queued UI
 * work so the next step sees the result. Lookups walk the view tree depth first, skipping hidden
 * subtrees, so an index or an id always refers to what is actually visible. The server readers
 * hold the server object's lock while they walk its state.
 */
package ru.taltavia.faktura.multibank.products;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;

/** A user's steps on the product screens that UserSession has no word for; and the stand-in's products. */
final class ProductSteps {
    /**
     * Not instantiable; every member is static.
     */
    private ProductSteps() {
    }

    /** The dialog on top, or null. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Robolectric keeps the latest dialog even after it has been dismissed, so a dialog that
        // is no longer showing counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Closes the sheet shown once over a screen (the card-to-card onboarding on the accounts list, the offer to add
     * the card to the phone's wallet on a card's screen), as the user does.
     */
    static void closeWalletSheet() {
        // Does nothing when no dialog is showing, so it can be called where the sheet may or may
        // not appear.
        if (dialog() != null) {
            dialog().onBackPressed();
        }
    }

    /** Taps the shown view with this id on the screen on top. */
    static void tapId(MainActivity activity, int id) {
        // Waits until a shown view with the id exists, then finds it again for the tap; the
        // assertion message lists the screen text if the wait ran out.
        UserSession.await(() -> find(UserSession.shown(activity).getView(), id) != null);
        View view = find(UserSession.shown(activity).getView(), id);
        assertNotNull("No view " + activity.getResources().getResourceEntryName(id) + ":\n"
                + UserSession.screenText(activity), view);
        view.performClick();
        StartApp.runUntilIdle();
    }

    /** Types into the n-th shown text box of the screen on top (or of its dialog). */
    static void type(MainActivity activity, int index, String text) {
        Dialog dialog = dialog();
        List<EditText> boxes = new ArrayList<>();
        // A showing dialog takes precedence, so while one is open the index counts its text boxes,
        // not the screen's.
        edits(dialog != null ? dialog.getWindow().getDecorView() : UserSession.shown(activity).getView(), boxes);
        // Boxes are counted in depth-first view order among shown ones only; an index past the
        // last box throws IndexOutOfBoundsException.
        boxes.get(index).setText(text);
        StartApp.runUntilIdle();
    }

    /** Types the confirmation code the dialog asks for and taps Да. */
    static void confirm(MainActivity activity, String code) {
        UserSession.await(() -> dialog() != null);
        assertNotNull("No confirmation dialog:\n" + UserSession.screenText(activity), dialog());
        // The code goes into the dialog's first box, because type() looks in the dialog while it
        // is showing.
        type(activity, 0, code);
        tapInDialog("Да");
    }

    /** Taps the text (or the row that holds it) in the dialog on top. */
    static void tapInDialog(String text) {
        // Waits for both a dialog and the text inside it, since a list can fill in after its
        // dialog opens.
        UserSession.await(() -> dialog() != null && UserSession.findText(dialog().getWindow().getDecorView(), text) != null);
        View view = UserSession.findText(dialog().getWindow().getDecorView(), text);
        assertNotNull("No \"" + text + "\" in the dialog", view);
        // Climbs from the matched text to its nearest clickable ancestor, so tapping a row's label
        // reaches the row's listener.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        StartApp.runUntilIdle();
    }

    /** Chooses the item of the drop-down list with this id on the screen on top. */
    static void choose(MainActivity activity, int id, int position) {
        View control = find(UserSession.shown(activity).getView(), id);
        // The id may name the Spinner itself or a container holding one; in that case the first
        // Spinner found depth first is used.
        Spinner spinner = control instanceof Spinner ? (Spinner) control : spinner((ViewGroup) control);
        spinner.setSelection(position);
        StartApp.runUntilIdle();
    }

    /** The stand-in's product (an account, a card, a deposit or a loan) by its productId. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> product(BankServer server, String productId) {
        // Holds the server object's lock for the whole walk over its state.
        synchronized (server) {
            // Searches accounts, then deposits, then loans; the first productId match wins.
            for (String kind : new String[]{"accounts", "deposits", "loans"}) {
                for (Object o : (List<Object>) server.state().get(kind)) {
                    Map<String, Object> product = (Map<String, Object>) o;
                    if (productId.equals(product.get("productId"))) {
                        return product;
                    }
                    // Cards sit under each product's limits; a product without limits is treated
                    // as having none.
                    for (Object limit : (List<Object>) product.getOrDefault("limits", new ArrayList<>())) {
                        for (Object card : (List<Object>) ((Map<String, Object>) limit).get("cards")) {
                            if (productId.equals(((Map<String, Object>) card).get("productId"))) {
                                return (Map<String, Object>) card;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when nothing matched, so a wrong id fails the test with the id named.
        throw new AssertionError("No product " + productId);
    }

    /** The cards of the stand-in's account. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> cards(BankServer server, String accountProductId) {
        List<Map<String, Object>> cards = new ArrayList<>();
        synchronized (server) {
            // Java monitors are re-entrant, so product() taking the same lock inside this block
            // does not block.
            for (Object limit : (List<Object>) product(server, accountProductId).get("limits")) {
                for (Object card : (List<Object>) ((Map<String, Object>) limit).get("cards")) {
                    cards.add((Map<String, Object>) card);
                }
            }
        }
        return cards;
    }

    /** The stand-in's list under the key (its documents, its credit applications). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(BankServer server, String key) {
        synchronized (server) {
            List<Map<String, Object>> items = new ArrayList<>();
            // A missing key yields an empty list; each entry is cast to a map, so a non-map entry
            // throws ClassCastException.
            for (Object o : (List<Object>) server.state().getOrDefault(key, new ArrayList<>())) {
                items.add((Map<String, Object>) o);
            }
            return items;
        }
    }

    private static View find(View view, int id) {
        // A hidden view hides its whole subtree, so neither it nor any descendant can match.
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched in order and the first match is returned, so with duplicate
            // ids the earliest shown one wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Spinner spinner(ViewGroup group) {
        // Depth first over the children; returns null when the group holds no Spinner.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Spinner) {
                return (Spinner) child;
            }
            if (child instanceof ViewGroup) {
                Spinner found = spinner((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void edits(View view, List<EditText> boxes) {
        // Hidden subtrees are skipped, and a box is added before its children are visited, which
        // fixes the order type() indexes by.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            boxes.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                edits(((ViewGroup) view).getChildAt(i), boxes);
            }
        }
    }
}
