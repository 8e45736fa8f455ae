/*
 * Declares an image view for the fingerprint sign that adds nothing to AppCompatImageView beyond
 * its three constructors. Its image and any tap handling come from the layout or from callers.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The fingerprint sign on the PIN screen; tapping it starts the fingerprint check.
 */
public class FingerprintView extends AppCompatImageView {

    public FingerprintView(Context context) {
        super(context);
    }

    public FingerprintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FingerprintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
