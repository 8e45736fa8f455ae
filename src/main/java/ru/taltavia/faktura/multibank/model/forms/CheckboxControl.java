/*
 * Wraps a CheckBox in the ValidateControl row. A toggle clears the row's error, calls the optional
 * CompoundButton listener, and then reports the change through onValueChanged. The row title is
 * moved onto the checkbox text and the separate name view is hidden. validate checks the required
 * state itself and then defers to the parent's checks.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import ru.taltavia.faktura.multibank.util.UiUtils;

/**
 * Checkbox row; the value sent is "true" or "false". A required checkbox (agreement) is valid only
 * when checked.
 */
public class CheckboxControl extends ValidateControl {

    protected CheckBox checkBox;
    /**
     * An extra listener set by setListener. It runs after the error is cleared and before
     * onValueChanged.
     */
    private CompoundButton.OnCheckedChangeListener listener;
    /** Shown instead of the field's own error when a required box is left unchecked. */
    private String validateText;

    public CheckboxControl(Context context) {
        super(context);
    }

    public CheckboxControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createInput(Context context) {
        checkBox = new CheckBox(context);
        addView(checkBox);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The error is cleared first, so a "must be checked" message disappears as soon as the
            // box is toggled.
            setError(null);
            if (listener != null) {
                listener.onCheckedChanged(buttonView, isChecked);
            }
            onValueChanged();
        });
    }

    /** The title goes on the checkbox itself; an agreement title may hold links. */
    @Override
    public void setName(String name) {
        // For AGREEMENT input the name is treated as HTML, with tappable links. Every other input
        // type gets plain text.
        if (field != null && field.getInput() == Field.Input.AGREEMENT) {
            setAgreementText(name);
        } else {
            checkBox.setText(name);
        }
        // Hidden because the title now sits on the checkbox itself.
        nameView.setVisibility(GONE);
    }

    public void setAgreementText(String html) {
        setAgreementText(html, true);
    }

    /** Html text on the checkbox; with required it must be checked to pass validation. */
    public void setAgreementText(String html, boolean required) {
        checkBox.setText(UiUtils.getHtmlFromString(html));
        // Without LinkMovementMethod, the links in the HTML text would not respond to taps.
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
        nameView.setVisibility(GONE);
        // This can only switch required on, never off: with required false, an existing required
        // flag is kept. When there is no field yet, one is made by Field.newAgreement from the
        // HTML.
        if (required && (field == null || !field.isRequired())) {
            if (field == null) {
                field = Field.newAgreement(html, null);
            } else {
                field.setRequired(true);
            }
        }
    }

    public CheckboxControl setListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public CheckboxControl setChangeListener(ChangeListener listener) {
        super.setChangeListener(listener);
        return this;
    }

    @Override
    public CheckboxControl hideSpace() {
        super.hideSpace();
        return this;
    }

    public CheckboxControl setValidateText(String validateText) {
        this.validateText = validateText;
        return this;
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /**
     * A hidden box counts as unchecked even when its state is checked.
     */
    public boolean isVisibilityAndChecked() {
        return getVisibility() == VISIBLE && isChecked();
    }

    public void setDefValue(boolean checked) {
        setChecked(checked);
    }

    @Override
    public String getValue() {
        // Always "true" or "false", never null, so an unchecked box is still sent.
        return String.valueOf(checkBox.isChecked());
    }

    /** A required checkbox passes only when checked. */
    @Override
    public boolean validate() {
        // Hidden boxes and boxes that are not required skip this check. The message is
        // validateText when set; otherwise it is the field's own message for an empty value.
        if (getVisibility() == VISIBLE && field != null && field.isRequired() && !isChecked()) {
            setError(validateText != null ? validateText : field.validate(""));
            return false;
        }
        return super.validate();
    }

    @Override
    protected void applyValue(String value) {
        // Boolean.parseBoolean is true only for "true" in any letter case; null or any other text
        // unchecks the box. When the state actually flips, the listener in createInput runs, so
        // the error is cleared and onValueChanged is called.
        checkBox.setChecked(Boolean.parseBoolean(value));
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        checkBox.setEnabled(!readOnly);
    }
}
