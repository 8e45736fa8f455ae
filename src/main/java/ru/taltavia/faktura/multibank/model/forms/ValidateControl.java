/*
 * Lays out a form row as title, input and error line, and ties it to a Field that supplies the
 * title, default value, read-only state, request key and validators. The constructor calls
 * createInput between adding the title and the error line, so subclass inputs sit in the middle
 * and exist before subclass constructor bodies run. Subclasses call onValueChanged on edits, which
 * passes the change to the callable, the change listener and the host fragment in turn. validate
 * and getFieldToServer both read getValue, so the value that is checked is the value that is sent.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment;

/**
 * Base of the form controls: a title, the input built by the subclass and an error line. The
 * control holds its Field; validate checks the current value with the field's validators.
 */
public abstract class ValidateControl extends LinearLayout {

    /** Margin value meaning "keep the current margin" for setMarginContainer. */
    public static final int WITHOUT_CHANE_MARGIN = -1;

    /** Light text on dark background (lite mode). */
    public static boolean inverse;

    /** Told about value changes of fields with onChangeEvent, and asked about the Next action. */
    public interface ChangeEventHost {
        /**
         * needRequest is true only for fields marked onChangeEvent; see onValueChanged.
         */
        void onChangeEvent(String fieldReqKey, boolean needRequest);

        boolean stealNextAction(boolean hideKeyboard);

        boolean isUpdatingForm();
    }

    protected Field field;
    protected TextView nameView;
    protected TextView errorView;
    protected Callable callable;
    protected ChangeListener changeListener;
    protected ChangeEventHost changeEventHost;
    protected DataDroidFragment fragment;
    protected boolean readOnly;
    /**
     * Set by hideErrorHard; from then on setError never shows the line.
     */
    protected boolean errorHiddenHard;

    public ValidateControl(Context context) {
        this(context, null);
    }

    public ValidateControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(8);
        setPadding(dp(16), pad, dp(16), pad);
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        nameView.setVisibility(GONE);
        addView(nameView);
        // Runs before subclass field initialisers and constructor bodies, so a subclass
        // createInput cannot rely on its own initialised fields.
        createInput(context);
        errorView = new TextView(context);
        errorView.setTextColor(Color.RED);
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        errorView.setVisibility(GONE);
        addView(errorView);
        // Only the title changes colour; the error line stays red.
        if (inverse) {
            nameView.setTextColor(Color.WHITE);
        }
        if (attrs != null) {
            // a control declared in a layout may name itself there (app:controlName)
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ValidateControl);
            CharSequence name = a.getText(R.styleable.ValidateControl_controlName);
            // Recycled before setName, which a subclass may override; TrnSwitchControl, for one,
            // puts the name on its switch.
            a.recycle();
            if (name != null) {
                setName(name.toString());
            }
        }
    }

    /**
     * The static flag is read in the constructor, so it affects only controls built after this
     * call.
     */
    public static void setInverse(boolean inverse) {
        ValidateControl.inverse = inverse;
    }

    protected int dp(int value) {
        // E.g. at a display density of 2.0, dp(8) is 16 pixels; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Adds the input views between the title and the error line. */
    protected abstract void createInput(Context context);

    /** The value sent to the server. */
    public abstract String getValue();

    /** Shows the value as the current one. */
    protected abstract void applyValue(String value);

    public Field getField() {
        return field;
    }

    /** Takes the title, default value and read-only state of the field. */
    public ValidateControl setField(Field field) {
        // Stored before the default is applied, so a subclass's applyValue can consult the field,
        // e.g. for sum formatting.
        this.field = field;
        if (field != null) {
            setName(field.getName());
            // A field without a default leaves the current value alone.
            if (field.getDefValue() != null) {
                applyValue(field.getDefValue());
            }
            // Always called, so a field that is not read-only re-enables a control made read-only
            // earlier.
            setReadOnly(field.isReadOnly());
        }
        return this;
    }

    public String getReqKey() {
        return field == null ? null : field.getReqKey();
    }

    /** A control keyed here (not from a form description) reports its changes with a request. */
    public ValidateControl setReqKey(String reqKey) {
        if (field == null) {
            // The cast picks the constructor taking a String name; the new field has no title, so
            // the title line is left as it is.
            field = new Field((String) null, reqKey).setOnChangeEvent(true);
        } else {
            // onChangeEvent is turned on only when the field had no key yet, so a field that
            // already had a key keeps its own setting when re-keyed.
            if (field.getReqKey() == null) {
                field.setOnChangeEvent(true);
            }
            field.setReqKey(reqKey);
        }
        return this;
    }

    public ValidateControl setFragment(DataDroidFragment fragment) {
        this.fragment = fragment;
        // Only a fragment implementing ChangeEventHost becomes the host; otherwise any host set
        // earlier stays.
        if (fragment instanceof ChangeEventHost) {
            changeEventHost = (ChangeEventHost) fragment;
        }
        return this;
    }

    public void setHostFragment(DataDroidFragment fragment) {
        setFragment(fragment);
    }

    public void setName(String name) {
        nameView.setText(name);
        // An empty or null name hides the title line.
        nameView.setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
    }

    public void setName(int name) {
        setName(getContext().getString(name));
    }

    public ValidateControl hideName() {
        nameView.setVisibility(GONE);
        return this;
    }

    public ValidateControl setColorTitle() {
        nameView.setTextColor(inverse ? Color.WHITE : ru.taltavia.faktura.multibank.util.UiUtils.TOOLBAR_BG_DARK_COLOR);
        return this;
    }

    public ValidateControl setBigTitle() {
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return this;
    }

    public ValidateControl hideSpace() {
        // Clears top and bottom padding and keeps the side padding.
        setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        return this;
    }

    public void deleteTopPadding() {
        setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
    }

    public void deleteTopAndBottomPadding() {
        hideSpace();
    }

    /** Sets margins of the control; WITHOUT_CHANE_MARGIN keeps a side as it is. */
    public ValidateControl setMarginContainer(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // When the current params are not margin params, new match-parent by wrap-content params
        // are made, so unset sides start at 0.
        MarginLayoutParams margins = params instanceof MarginLayoutParams ? (MarginLayoutParams) params
                : new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margins.setMargins(left == WITHOUT_CHANE_MARGIN ? margins.leftMargin : left,
                top == WITHOUT_CHANE_MARGIN ? margins.topMargin : top,
                right == WITHOUT_CHANE_MARGIN ? margins.rightMargin : right,
                bottom == WITHOUT_CHANE_MARGIN ? margins.bottomMargin : bottom);
        setLayoutParams(margins);
        return this;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setDefValue(String value) {
        if (field != null) {
            field.setDefValue(value);
        }
        // Stored in the field when there is one, then shown either way.
        applyValue(value);
    }

    /** Shows a new value without reporting it as a user change. */
    public void setNewDefValue(String value) {
        applyValue(value);
    }

    public ValidateControl addValidator(Validator validator) {
        if (field == null) {
            // A field is created on demand so validators can be added to a control that has none,
            // such as one built from a layout.
            field = new Field((String) null, null);
        }
        field.addValidator(validator);
        return this;
    }

    public ValidateControl setCallable(Callable callable) {
        this.callable = callable;
        return this;
    }

    public ValidateControl setChangeListener(ChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    public void setChangeEventHost(ChangeEventHost host) {
        this.changeEventHost = host;
    }

    public void callMethodToPass() {
        if (callable != null) {
            callable.methodToPass();
        }
    }

    /** Called by subclasses when the user changed the value. */
    protected void onValueChanged() {
        // Order: the callable, then the listener with this view's id, then the host.
        callMethodToPass();
        if (changeListener != null) {
            changeListener.methodToPass(getId());
        }
        // Any control with both a host and a field reports the change, and needRequest tells the
        // host whether a request is needed; a control without a field never reaches the host.
        if (changeEventHost != null && field != null && field.isOnChangeEvent()) {
            changeEventHost.onChangeEvent(field.getReqKey(), true);
        } else if (changeEventHost != null && field != null) {
            changeEventHost.onChangeEvent(field.getReqKey(), false);
        }
    }

    /** Hidden controls are always valid; otherwise the first failing validator shows its text. */
    public boolean validate() {
        // A hidden or field-less control passes and any earlier error is cleared, so hidden rows
        // never block a form.
        if (getVisibility() != VISIBLE || field == null) {
            setError(null);
            return true;
        }
        // field.validate gives the failing validator's message, or null when the value is valid.
        String error = field.validate(getValue());
        setError(error);
        return error == null;
    }

    /** Checks without showing errors. */
    public boolean validateSoft() {
        // Same check as validate, but the error line is left untouched.
        return getVisibility() != VISIBLE || field == null || field.validate(getValue()) == null;
    }

    public void setError(String error) {
        errorView.setText(error);
        // Empty text counts as no error and hides the line.
        errorView.setVisibility(errorHiddenHard || TextUtils.isEmpty(error) ? GONE : VISIBLE);
    }

    /** The error line is never shown (validation still runs). */
    public ValidateControl hideErrorHard() {
        errorHiddenHard = true;
        // validate still returns false on bad input even though nothing is shown.
        errorView.setVisibility(GONE);
        return this;
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /** The key and value to send, or null for controls without a key. */
    public FieldToServer getFieldToServer() {
        String key = getReqKey();
        // Controls without a request key are left out of what is sent; the value goes as getValue
        // returns it.
        return TextUtils.isEmpty(key) ? null : new FieldToServer(key, getValue());
    }
}
