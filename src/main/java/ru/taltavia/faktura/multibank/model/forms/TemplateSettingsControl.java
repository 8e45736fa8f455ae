/*
 * A text box for naming a saved template: it builds the normal text row, then sets the
 * template-name hint and caps input at MAX_NAME_LENGTH characters.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import ru.taltavia.faktura.multibank.R;

/**
 * Name box of the template settings screen: the name the template is saved under (at most 100
 * characters).
 */
public class TemplateSettingsControl extends TextboxControl {

    private static final int MAX_NAME_LENGTH = 100;

    public TemplateSettingsControl(Context context) {
        super(context);
    }

    public TemplateSettingsControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createInput(Context context) {
        super.createInput(context);
        editText.setHint(R.string.forms_template_name);
        // setFilters replaces any filters already on the box, so this length cap is the only
        // filter left.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NAME_LENGTH)});
    }
}
