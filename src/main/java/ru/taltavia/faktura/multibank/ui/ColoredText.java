/*
 * Immutable pair of a possibly null text and the colour it is drawn in, so both can be passed
 * together.
 */
package ru.taltavia.faktura.multibank.ui;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * A text with the colour it is shown in.
 */
public class ColoredText {

    @Nullable
    private final CharSequence text;
    /**
     * A packed ARGB colour value, not a colour resource id.
     */
    @ColorInt
    private final int color;

    public ColoredText(@Nullable CharSequence text, @ColorInt int color) {
        this.text = text;
        this.color = color;
    }

    @Nullable
    public CharSequence getText() {
        return text;
    }

    @ColorInt
    public int getColor() {
        return color;
    }
}
