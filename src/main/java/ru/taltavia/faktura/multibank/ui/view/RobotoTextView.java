/*
 * A text view that adds nothing of its own: all three constructors pass straight to
 * AppCompatTextView, so its font and look come only from the layout attributes and styles applied
 * to it.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view in the app's font (Roboto, the system sans-serif family).
 */
public class RobotoTextView extends AppCompatTextView {

    public RobotoTextView(Context context) {
        super(context);
    }

    public RobotoTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RobotoTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
