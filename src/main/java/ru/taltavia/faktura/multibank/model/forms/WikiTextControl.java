/*
 * Shows read-only html text in a form and takes no part in the form's value. getValue and
 * getFieldToServer return null and validate always succeeds, so the control never blocks a
 * submission or adds to it. The text comes from applyValue, or from the field name when the field
 * has no default value.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.TextView;

import ru.taltavia.faktura.multibank.util.UiUtils;

/**
 * Read-only text block of a document form (free doc fields of type TEXT): the field's value, or
 * its title when it has none, shown as html with clickable links. It sends nothing.
 */
public class WikiTextControl extends ValidateControl {

    protected TextView textView;
    /** Name of the screen that shows the text. */
    protected final String hostName;

    public WikiTextControl(Context context, String hostName) {
        super(context);
        this.hostName = hostName;
    }

    @Override
    protected void createInput(Context context) {
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Without this, links in the html would not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (inverse) {
            textView.setTextColor(Color.WHITE);
        }
        addView(textView);
    }

    @Override
    public ValidateControl setField(Field field) {
        super.setField(field);
        if (field != null) {
            boolean hasValue = !TextUtils.isEmpty(field.getDefValue());
            // The title is the text itself when there is no value.
            if (!hasValue) {
                // Hiding the title view keeps the name from showing twice, once as the title and
                // once as the text.
                nameView.setVisibility(GONE);
                setText(field.getName());
            }
        }
        return this;
    }

    public void setText(String html) {
        // A null html clears the text instead of being converted.
        textView.setText(html == null ? null : UiUtils.getHtmlFromString(html));
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    protected void applyValue(String value) {
        setText(value);
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public FieldToServer getFieldToServer() {
        return null;
    }
}
