/*
 * A layout container that finds its pantail field by id on each call and does nothing when the
 * field is missing. After inflation it sets a default hint, and setNextFocus wires the keyboard's
 * next action. validate reads getValue, sets or clears the field's error and returns the same
 * text.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;

/**
 * The card of the registration by card: the bank's logo (cardEnterLogo) and the field of the
 * last four digits of the card's number (pantail).
 */
public class CardPantailView extends LinearLayout {

    public static final int PAN_TAIL_LENGTH = 4;

    public CardPantailView(Context context) {
        super(context);
    }

    public CardPantailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardPantailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        EditText pantail = getPantail();
        // Children exist only once inflation finishes; a hint given in the layout is kept.
        if (pantail != null && TextUtils.isEmpty(pantail.getHint())) {
            pantail.setHint(R.string.card_pantail_hint);
        }
    }

    @Nullable
    private EditText getPantail() {
        return findViewById(R.id.pantail);
    }

    /** The field the keyboard's "next" goes to from the digits. */
    public void setNextFocus(int nextFocusId) {
        EditText pantail = getPantail();
        if (pantail != null) {
            // Sets both focus ids and the next IME action, so the keyboard key and focus
            // navigation land on the same field.
            pantail.setNextFocusDownId(nextFocusId);
            pantail.setNextFocusForwardId(nextFocusId);
            pantail.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
    }

    /** The digits typed (trimmed), null when none. */
    @Nullable
    public String getValue() {
        EditText pantail = getPantail();
        if (pantail == null || pantail.getText() == null) {
            return null;
        }
        String value = pantail.getText().toString().trim();
        // Spaces only give null, and " 1234 " gives "1234".
        return value.isEmpty() ? null : value;
    }

    /**
     * @return the error to show, null when the four digits are typed
     */
    @Nullable
    public String validate() {
        String value = getValue();
        // "1234" passes. "123" fails on length and "12a4" on digits, and both get the same error
        // text.
        if (value != null && value.length() == PAN_TAIL_LENGTH && TextUtils.isDigitsOnly(value)) {
            EditText pantail = getPantail();
            if (pantail != null) pantail.setError(null);
            return null;
        }
        String error = getContext().getString(R.string.card_pantail_validate);
        EditText pantail = getPantail();
        if (pantail != null) pantail.setError(error);
        return error;
    }
}
