/*
 * Holds a PIN being entered and draws it as a row of circle views, one per allowed digit. init
 * builds the dots once, and each edit of the pin buffer calls updateDots to repaint which dots are
 * filled. flip empties the buffer with a two-stage turn animation.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ru.taltavia.faktura.multibank.R;

/**
 * The row of PIN dots: a dot is filled for each digit entered.
 */
public class PinCodeBlock extends LinearLayout {

    private static final int DEFAULT_LENGTH = 4;
    private static final int DOT_SIZE_DP = 14;
    private static final int DOT_MARGIN_DP = 10;

    private final StringBuilder pin = new StringBuilder();
    /**
     * Fixed at 4, so the row always has four dots and the PIN holds at most four characters.
     */
    private final int pinLength = DEFAULT_LENGTH;
    private int color;

    public PinCodeBlock(Context context) {
        super(context);
        init(context, null);
    }

    public PinCodeBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PinCodeBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        color = ContextCompat.getColor(context, R.color.primary_text);
        float density = getResources().getDisplayMetrics().density;
        // Dot size and margin in pixels, for example 42 and 30 at density 3.
        int size = Math.round(DOT_SIZE_DP * density);
        int margin = Math.round(DOT_MARGIN_DP * density);
        for (int i = 0; i < pinLength; i++) {
            View dot = new View(context);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            addView(dot, lp);
        }
        updateDots();
    }

    /**
     * Adds a digit.
     *
     * @return false when the PIN is already full
     */
    public boolean enterDigit(String digit) {
        // Null or empty input is also refused, returning false just as a full PIN does.
        if (isFill() || digit == null || digit.isEmpty()) {
            return false;
        }
        // Only the first character is kept, so "12" adds just '1'.
        pin.append(digit.charAt(0));
        updateDots();
        return true;
    }

    /** Removes the last digit. */
    public void clearDigit() {
        if (pin.length() > 0) {
            pin.deleteCharAt(pin.length() - 1);
            updateDots();
        }
    }

    public boolean isFill() {
        return pin.length() >= pinLength;
    }

    public String getPin() {
        return pin.toString();
    }

    /** Clears the PIN, turning the row over to show it is empty again. */
    public void flip() {
        // The PIN is cleared at once, so getPin and isFill already see it empty during the turn.
        // The dots change only when the row is edge-on.
        pin.setLength(0);
        // Each half of the turn takes 120 ms: from 0 to 90 degrees, then from -90 back to 0.
        animate().rotationX(90f).setDuration(120).withEndAction(() -> {
            updateDots();
            setRotationX(-90f);
            animate().rotationX(0f).setDuration(120).start();
        }).start();
    }

    private void updateDots() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The outline is 1.5 dp rounded, but at least 1 px: 2 px at density 1 and 1 px at
            // density 0.75.
            dot.setStroke(Math.max(1, Math.round(density * 1.5f)), color);
            // Dots below the PIN length are filled. The rest get fill 0, a transparent colour, so
            // only their outline shows.
            dot.setColor(i < pin.length() ? color : 0);
            getChildAt(i).setBackground(dot);
        }
    }
}
