/*
 * Amount input where the text box holds the value and a seek bar mirrors it over piecewise-linear
 * steps. toAmount maps a bar position to an amount for drags, and moveBar maps an amount back to a
 * position after typing or setValue. fromSeekBar stops the text change made by a drag from moving
 * the bar again.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amount box with a seek bar under it. The bar moves over the steps given to setValues, linearly
 * between two neighbouring steps; moving it writes the amount, typing moves the bar.
 */
public class SeekBarTextboxControl extends TextboxControl {

    /** Positions of the bar between two neighbouring steps. */
    private static final int STEP_PARTS = 100;

    protected SeekBar seekBar;
    /**
     * The bar shows only with at least two entries; values[0] maps to position 0 and the last
     * entry to the maximum.
     */
    private int[] values;
    private boolean fromSeekBar;

    public SeekBarTextboxControl(Context context) {
        super(context);
    }

    public SeekBarTextboxControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createInput(Context context) {
        super.createInput(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        seekBar = new SeekBar(context);
        seekBar.setVisibility(GONE);
        addView(seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    fromSeekBar = true;
                    // Amounts from the bar are rounded to whole numbers before they are shown.
                    editText.setText(format(toAmount(progress)));
                    editText.setSelection(editText.getText().length());
                    fromSeekBar = false;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /** Rising amounts the bar stops at, e.g. {0, 50000, 300000}. */
    public void setValues(int[] values) {
        this.values = values;
        boolean hasSteps = values != null && values.length > 1;
        seekBar.setVisibility(hasSteps ? VISIBLE : GONE);
        if (hasSteps) {
            // Example: three steps give a maximum of 200, with positions 0 to 100 between the
            // first two amounts and 100 to 200 between the last two.
            seekBar.setMax((values.length - 1) * STEP_PARTS);
            moveBar(getDoubleValue());
        }
    }

    public void setValue(Double value) {
        setValue(value == null ? null : format(value));
        // moveBar takes the given amount directly instead of reading the text back.
        moveBar(value);
    }

    @Override
    protected void onValueChanged() {
        if (!fromSeekBar) {
            moveBar(getDoubleValue());
        }
        super.onValueChanged();
    }

    private static String format(double amount) {
        // Rounds half up to a whole amount with no exponent; for example, 12345.5 gives "12346".
        return new BigDecimal(amount).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    private double toAmount(int progress) {
        // The step index is capped at the last pair, so the maximum position lands on the last
        // amount. Example with {0, 50000, 300000}: position 150 gives step 1 and part 50, so 50000
        // + 250000 * 50 / 100 = 175000; position 200 gives step 1, part 100 and 300000.
        int step = Math.min(progress / STEP_PARTS, values.length - 2);
        int part = progress - step * STEP_PARTS;
        return values[step] + (double) (values[step + 1] - values[step]) * part / STEP_PARTS;
    }

    private void moveBar(Double amount) {
        if (values == null || values.length < 2) {
            return;
        }
        // Amounts at or below the first step, and an empty box, put the bar at the start.
        if (amount == null || amount <= values[0]) {
            seekBar.setProgress(0);
            return;
        }
        for (int step = 0; step < values.length - 1; step++) {
            if (amount <= values[step + 1]) {
                // Example with {0, 50000, 300000}: 100000 falls in the second step with part 0.2,
                // giving position 100 + 20 = 120.
                double part = (amount - values[step]) / (values[step + 1] - values[step]);
                seekBar.setProgress(step * STEP_PARTS + (int) Math.round(part * STEP_PARTS));
                return;
            }
        }
        // Amounts above the last step put the bar at the end.
        seekBar.setProgress(seekBar.getMax());
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        seekBar.setEnabled(!readOnly);
    }
}
