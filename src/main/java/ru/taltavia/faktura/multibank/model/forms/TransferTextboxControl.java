/*
 * An amount box that always uses the decimal number keyboard and always returns the value as a
 * plain number string, whether or not a sum field is set.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Amount box of a transfer: a decimal number with the currency shown beside it (setCurrency).
 */
public class TransferTextboxControl extends TextboxControl {

    public TransferTextboxControl(Context context) {
        super(context);
    }

    public TransferTextboxControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createInput(Context context) {
        super.createInput(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /** The amount with spaces removed and a comma turned into a point. */
    @Override
    public String getValue() {
        // The base cleans separators only for sum fields; repeating it here turns e.g. "1 000,5"
        // into "1000.5" for any field, though no-break spaces are still removed only for sum
        // fields.
        return super.getValue().replace(" ", "").replace(',', '.');
    }
}
