/*
 * FormLayout stacks a form vertically from text rows, dividers and ValidateControl rows. Each add
 * method creates a control, binds the host fragment when one is given, ensures an id, hands over
 * the Field and appends the control at full width. getControls walks the children depth first,
 * entering only visible groups, and getFields, getValidateControl, validate, validateSoft and
 * stealNextAction all work over that list. accountsControl remembers the first account picker
 * added; clearForm drops it together with all views.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment;
import ru.taltavia.faktura.multibank.ui.fragment.FormFragment;
import ru.taltavia.faktura.multibank.ui.fragment.SearchItemFragment;
import ru.taltavia.faktura.multibank.util.UiUtils;

/**
 * Vertical container of form controls. Controls are added from Field descriptions; getFields
 * collects the keyed values to send, validate checks every visible control.
 */
public class FormLayout extends LinearLayout {

    /**
     * Only stored here; the code that fills the form sets it and listeners read it.
     */
    private boolean updating;
    /**
     * The first account picker added; later pickers do not replace it.
     */
    protected AccountsControl accountsControl;

    public FormLayout(Context context) {
        this(context, null);
    }

    public FormLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    // Content

    public void clearForm() {
        removeAllViews();
        // Without this reset getAccountsControl would return a picker that is no longer in the
        // form.
        accountsControl = null;
    }

    public void addToLayout(View view) {
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shared builder: 16dp side padding, 8dp top and bottom, and white text when the static
     * ValidateControl.inverse flag is set.
     */
    private TextView newText(CharSequence text, float sp) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        int pad = dp(16);
        textView.setPadding(pad, dp(8), pad, dp(8));
        if (ValidateControl.inverse) {
            textView.setTextColor(Color.WHITE);
        }
        return textView;
    }

    protected int dp(int value) {
        // Example: 16dp at a density of 2.0 gives 32 pixels; the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public TextView addText(CharSequence text) {
        TextView textView = newText(text, 14);
        addToLayout(textView);
        return textView;
    }

    public TextView addText(CharSequence text, int style) {
        TextView textView = addText(text);
        // Applied after newText, so a style that sets size or color replaces the values newText
        // chose.
        textView.setTextAppearance(style);
        return textView;
    }

    public TextView addHtmlText(String html) {
        TextView textView = addText(UiUtils.getHtmlFromString(html));
        // Lets taps on links in the HTML text be handled.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    public TextView addBigTitle(String title) {
        TextView textView = newText(title, 20);
        addToLayout(textView);
        return textView;
    }

    public TextView addColorTitle(int title) {
        TextView textView = newText(getContext().getString(title), 16);
        textView.setTextColor(ValidateControl.inverse ? Color.WHITE : UiUtils.TOOLBAR_BG_DARK_COLOR);
        addToLayout(textView);
        return textView;
    }

    public TextView addColorTitle(int title, int style) {
        TextView textView = addColorTitle(title);
        textView.setTextAppearance(style);
        return textView;
    }

    public View addDivider() {
        View divider = new View(getContext());
        // Black at alpha 0x1F, a faint gray band 8dp high.
        divider.setBackgroundColor(0x1F000000);
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));
        return divider;
    }

    public View addDividerThin() {
        View divider = new View(getContext());
        divider.setBackgroundColor(0x1F000000);
        // One pixel, not one dp, so the line stays a single pixel on every density.
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return divider;
    }

    /** Removes the top padding of the form. */
    public void hideTopSpace() {
        // Keeps the side and bottom padding.
        setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
    }

    // Controls

    /** Gives the control its field and the fragment as host, then adds it. */
    public <T extends ValidateControl> T addControl(T control, Field field) {
        // An id set by the caller is kept; generateViewId gives a new id otherwise.
        if (control.getId() == NO_ID) {
            // pickers find their control by its id (the target request code of their dialog)
            control.setId(generateViewId());
        }
        control.setField(field);
        addToLayout(control);
        return control;
    }

    protected <T extends ValidateControl> T addControl(T control, Field field, DataDroidFragment fragment) {
        // A null fragment leaves whatever host the control already had.
        if (fragment != null) {
            control.setFragment(fragment);
        }
        return addControl(control, field);
    }

    /** Used by FreeDocFormLayout: field, host and the add. */
    protected void addAllOptions(ValidateControl control, Field field, FormFragment formFragment) {
        addControl(control, field, formFragment);
    }

    public TextboxControl addTextbox(Field field) {
        return addTextbox(field, null);
    }

    public TextboxControl addTextbox(Field field, DataDroidFragment fragment) {
        return addControl(new TextboxControl(getContext()), field, fragment);
    }

    /** Account number box; with IBAN letters are allowed. */
    public TextboxControl addAccountTextbox(Field field, boolean withIban) {
        // Changes the passed field itself, so the same Field reused elsewhere keeps this setting.
        field.setDigitOnly(!withIban);
        return addTextbox(field);
    }

    /** Phone or passport box with a mask. */
    public MaskControl addMaskedTextbox(Field field, DataDroidFragment fragment) {
        return addControl(new MaskControl(getContext()), field, fragment);
    }

    /** Textbox whose value is picked from a search screen (banks). */
    public SearchItemControl addAutoComplete(Field field, SearchItemFragment.Host host) {
        SearchItemControl control = new SearchItemControl(getContext());
        // The search host is set before the control is added.
        control.setSearchHost(host);
        return addControl(control, field);
    }

    public ComboboxControl addCombobox(Field field) {
        return addCombobox(field, null);
    }

    public ComboboxControl addCombobox(Field field, DataDroidFragment fragment) {
        return addControl(new ComboboxControl(getContext()), field, fragment);
    }

    public CheckboxControl addCheckbox(Field field, DataDroidFragment fragment) {
        return addControl(new CheckboxControl(getContext()), field, fragment);
    }

    public TrnSwitchControl addSwitchControl(Field field, DataDroidFragment fragment) {
        return addControl(new TrnSwitchControl(getContext()), field, fragment);
    }

    /**
     * Account picker; the fragment's AccountsRequestHelper fills it with the accounts of the
     * field's type.
     */
    public AccountsControl addAccountsControl(Field field, DataDroidFragment fragment) throws NoPayAccountsException {
        AccountsControl control = addControl(new AccountsControl(getContext()), field, fragment);
        if (accountsControl == null) {
            accountsControl = control;
        }
        // A fragment that is not an AccountsRequestHelper.Host adds the picker without registering
        // it with the helper.
        if (fragment instanceof AccountsRequestHelper.Host) {
            control.addToAccountsRequestHelper((AccountsRequestHelper.Host) fragment);
        }
        return control;
    }

    public AccountsControl getAccountsControl() {
        return accountsControl;
    }

    // Values

    /** Every control of this layout and its nested layouts, depth first. */
    public List<ValidateControl> getControls() {
        List<ValidateControl> result = new ArrayList<>();
        collectControls(this, result);
        return result;
    }

    private static void collectControls(ViewGroup group, List<ValidateControl> result) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A control is collected but not entered, so controls nested inside a control are not
            // found; a control's own visibility is not checked here, so callers filter as they
            // need.
            if (child instanceof ValidateControl) {
                result.add((ValidateControl) child);
            } else if (child instanceof ViewGroup && child.getVisibility() == VISIBLE) {
                // The controls of a hidden group are neither checked nor sent.
                collectControls((ViewGroup) child, result);
            }
        }
    }

    /** Keyed values of the visible controls. */
    public List<FieldToServer> getFields() {
        List<FieldToServer> result = new ArrayList<>();
        for (ValidateControl control : getControls()) {
            // Hidden controls are skipped, as are controls that return no field, such as a
            // FileControl in download mode.
            if (control.getVisibility() == VISIBLE) {
                FieldToServer field = control.getFieldToServer();
                if (field != null) {
                    result.add(field);
                }
            }
        }
        return result;
    }

    /**
     * With duplicate keys, the first control in depth-first order wins; a null key matches
     * nothing.
     */
    public ValidateControl getValidateControl(String reqKey) {
        if (reqKey == null) {
            return null;
        }
        for (ValidateControl control : getControls()) {
            if (reqKey.equals(control.getReqKey())) {
                return control;
            }
        }
        return null;
    }

    public View getChildById(int id) {
        return findViewById(id);
    }

    /** Validates every control (so all errors show) and scrolls focus to the first invalid. */
    public boolean validate() {
        // Every control is validated so each shows its error, but only the first invalid one gets
        // focus because valid flips only once.
        boolean valid = true;
        for (ValidateControl control : getControls()) {
            if (!control.validate() && valid) {
                valid = false;
                control.requestFocus();
            }
        }
        return valid;
    }

    public boolean validateSoft() {
        // Stops at the first control that fails.
        for (ValidateControl control : getControls()) {
            if (!control.validateSoft()) {
                return false;
            }
        }
        return true;
    }

    /** True while the form is filled by code, so change events are not user changes. */
    public boolean isUpdating() {
        return updating;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /**
     * Keyboard Next action: moves focus to the next visible text input after the focused one.
     * Returns false when there is none (the host then does its own action); with hideKeyboard the
     * keyboard is closed in that case.
     */
    public boolean stealNextAction(boolean hideKeyboard, Activity activity) {
        View focused = findFocus();
        List<ValidateControl> controls = getControls();
        // With nothing focused, the first eligible textbox is chosen right away.
        boolean passed = focused == null;
        for (ValidateControl control : controls) {
            if (passed && control.getVisibility() == VISIBLE && control instanceof TextboxControl
                    && !control.isReadOnly()) {
                // The result of requestFocus is returned, so this can still be false when the
                // input refuses focus.
                return ((TextboxControl) control).getEditText().requestFocus();
            }
            // The focus usually sits on the EditText inside a control, hence the ancestry check;
            // passed is set after the check above, so the focused control itself is never picked.
            if (focused != null && (control == focused || isDescendant(control, focused))) {
                passed = true;
            }
        }
        // Reached when no eligible textbox follows the focused one; the keyboard is hidden only if
        // something had focus.
        if (hideKeyboard && activity != null && focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }
        return false;
    }

    private static boolean isDescendant(ViewGroup parent, View view) {
        // Climbs the parent chain until the parent is no longer a View, that is, at the top of the
        // window's hierarchy.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == parent) return true;
        }
        return false;
    }
}
