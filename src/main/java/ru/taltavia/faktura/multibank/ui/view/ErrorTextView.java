/*
 * Keeps an error line's visibility tied to its text. Every text change passes through the setText
 * override, which hides the view when the text is null or empty and shows it otherwise, so
 * showError and hideError only need to set or clear the text.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The error line under a form control: gone while there is no error text.
 */
public class ErrorTextView extends AppCompatTextView {

    public ErrorTextView(Context context) {
        super(context);
    }

    public ErrorTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Sets the starting visibility from whatever text the layout attributes gave.
        updateVisibility(getText());
    }

    public ErrorTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateVisibility(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        updateVisibility(text);
    }

    private void updateVisibility(@Nullable CharSequence text) {
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void showError(@Nullable CharSequence error) {
        setText(error);
    }

    public void showError(@StringRes int error) {
        setText(error);
    }

    public void hideError() {
        // Null text counts as empty, so the line becomes gone.
        setText(null);
    }
}
