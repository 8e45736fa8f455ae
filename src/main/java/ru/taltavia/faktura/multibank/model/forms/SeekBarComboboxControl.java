/*
 * Keeps a seek bar and the ComboboxControl spinner on the same position. Dragging the bar selects
 * that index in the spinner, while spinner changes, applied values and newly loaded items move the
 * bar back. fromSeekBar marks a spinner change caused by the bar, so onValueChanged does not set
 * the bar again during a drag.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.List;

import ru.taltavia.faktura.multibank.ui.adapter.ComboboxAdapter;

/**
 * Drop-down list with a seek bar under it: each stop of the bar is one item of the list, so the
 * value can be chosen either way.
 */
public class SeekBarComboboxControl extends ComboboxControl {

    protected SeekBar seekBar;
    private boolean fromSeekBar;

    public SeekBarComboboxControl(Context context) {
        super(context);
    }

    public SeekBarComboboxControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createInput(Context context) {
        super.createInput(context);
        seekBar = new SeekBar(context);
        // Hidden until validateLoadedData finds at least two items.
        seekBar.setVisibility(GONE);
        addView(seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user moves are forwarded, so progress set by this class does not loop back
                // into the spinner. Progress past the last item is ignored.
                if (fromUser && items != null && progress < items.size()) {
                    fromSeekBar = true;
                    spinner.setSelection(progress);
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

    @Override
    public ComboboxControl validateLoadedData(List<? extends ComboboxAdapter.IItem> values) {
        super.validateLoadedData(values);
        // A single item gives no steps, so the bar stays hidden. Example: four items give a
        // maximum of 3, one stop per item.
        boolean hasSteps = items != null && items.size() > 1;
        seekBar.setVisibility(hasSteps ? VISIBLE : GONE);
        if (hasSteps) {
            seekBar.setMax(items.size() - 1);
            // A spinner with no selection reports -1, which is taken as stop 0.
            seekBar.setProgress(Math.max(spinner.getSelectedItemPosition(), 0));
        }
        return this;
    }

    @Override
    protected void onValueChanged() {
        if (!fromSeekBar) {
            seekBar.setProgress(Math.max(spinner.getSelectedItemPosition(), 0));
        }
        super.onValueChanged();
    }

    @Override
    protected void applyValue(String value) {
        super.applyValue(value);
        // The bar is set after the spinner has taken the value.
        seekBar.setProgress(Math.max(spinner.getSelectedItemPosition(), 0));
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        // The bar follows the read-only state separately from the spinner.
        seekBar.setEnabled(!readOnly);
    }
}
