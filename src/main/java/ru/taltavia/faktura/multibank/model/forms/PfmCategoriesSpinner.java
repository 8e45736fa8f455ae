/*
 * A ComboboxControl with no behaviour of its own, declaring only the two view constructors, so all
 * of its list handling comes from ComboboxControl.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Drop-down list of the spending (PFM) categories of the operations filter; the value is the code
 * of the chosen category, filled through validateLoadedData.
 */
public class PfmCategoriesSpinner extends ComboboxControl {

    public PfmCategoriesSpinner(Context context) {
        super(context);
    }

    public PfmCategoriesSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
