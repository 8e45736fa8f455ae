/*
 * Wraps an EditText and an optional currency label in a validated form row, turning typed text
 * into the value sent to the server and server values into displayed text. createInput builds the
 * row while the base constructor runs, so editText exists before any constructor body here
 * executes. Values set from code go through applyValue with settingValue raised, so the change
 * watcher ignores them; only typing clears the error and reports onValueChanged. setField picks
 * the keyboard from the field, and getValue normalises the text (trimming, optional ё replacement,
 * sum separators) before it is validated or sent.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.util.NumberUtils;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;

/**
 * Text input row. A sum field takes a decimal number and shows the currency beside it.
 */
public class TextboxControl extends ValidateControl {

    protected EditText editText;
    protected TextView currencyView;
    protected Currency currency;
    protected ImageView iconView;
    /**
     * Set through setNeedReplaceYo and read only in getValue, so the displayed text keeps the
     * original letters.
     */
    protected boolean needReplaceYo;
    /**
     * True only while applyValue writes text, so that write is not reported as a user change.
     */
    private boolean settingValue;

    public TextboxControl(Context context) {
        super(context);
    }

    /** A box declared in a layout takes its hint and whether it is required from there. */
    public TextboxControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // editText was already built by createInput during the base constructor, so it can be used
        // here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextboxControl);
        editText.setHint(a.getText(R.styleable.TextboxControl_android_hint));
        if (a.getBoolean(R.styleable.TextboxControl_textboxRequired, false)) {
            addValidator(new Validator(Validator.ValidatorType.REQUIRED, null, null));
        }
        a.recycle();
    }

    @Override
    protected void createInput(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Zero width with weight 1 lets the text field fill the space left after the currency
        // label.
        row.addView(editText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        currencyView = new TextView(context);
        // Hidden until setCurrency gets a non-null currency.
        currencyView.setVisibility(GONE);
        row.addView(currencyView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row);
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Text set by applyValue is skipped; a user edit clears the shown error and
                // notifies the callable, listener and host.
                if (!settingValue) {
                    setError(null);
                    onValueChanged();
                }
            }
        });
    }

    @Override
    public ValidateControl setField(Field field) {
        if (field != null) {
            // Checks run in order, so a sum field gets the decimal keyboard even if it is also
            // digit-only; a memo field keeps the text keyboard but wraps onto several lines.
            if (field.isSum()) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else if (field.isDigitOnly()) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (field.getInput() == Field.Input.MEMO) {
                editText.setSingleLine(false);
            }
            // Called for every field, so a field without a hint clears any hint set earlier.
            editText.setHint(field.getHint());
        }
        // The base stores the field before applying its default through applyValue, so the sum
        // formatting there already sees this field.
        return super.setField(field);
    }

    public EditText getEditText() {
        return editText;
    }

    /** Trimmed text; a sum has spaces (no-break ones too) removed and a comma turned into a point. */
    @Override
    public String getValue() {
        // Trimming happens first, so leading or trailing spaces never reach the validators.
        String value = editText.getText().toString().trim();
        if (needReplaceYo) {
            value = value.replace('ё', 'е').replace('Ё', 'Е');
        }
        if (field != null && field.isSum()) {
            // E.g. "1 234,50" written with a no-break space becomes "1234.50".
            value = value.replace(" ", "").replace("\u00a0", "").replace(',', '.');
        }
        return value;
    }

    /** The value as a number, null when it is empty or not a number. */
    public Double getDoubleValue() {
        try {
            // Spaces and commas are stripped again so non-sum fields still parse, e.g. "12,5"
            // gives 12.5; text such as "abc" gives null.
            String value = getValue().replace(" ", "").replace(',', '.');
            return TextUtils.isEmpty(value) ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A sum given as a plain number ("1234.0") shows as the app's sums do ("1 234,00"). */
    @Override
    protected void applyValue(String value) {
        settingValue = true;
        // Only plain numbers with an optional minus and decimal part are reformatted; a value
        // already shown as "1 234,00" fails the pattern and is set unchanged.
        boolean number = field != null && field.isSum() && value != null && value.matches("-?\\d+(\\.\\d+)?");
        editText.setText(number ? NumberUtils.formatSum(Double.valueOf(value)) : value);
        // Lowered afterwards so later typing is reported again.
        settingValue = false;
    }

    public void setValue(String value) {
        applyValue(value);
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        // Disabling and removing focusability keeps the keyboard from opening on a read-only box.
        editText.setEnabled(!readOnly);
        editText.setFocusable(!readOnly);
        editText.setFocusableInTouchMode(!readOnly);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public TextboxControl setMaxLength(int length) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        return this;
    }

    public void setSingleLine(boolean singleLine) {
        editText.setSingleLine(singleLine);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /** With this set, "ё" is sent as "е". */
    public void setNeedReplaceYo(boolean needReplaceYo) {
        this.needReplaceYo = needReplaceYo;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
        // A null currency clears the label and hides it; otherwise the label shows the currency
        // symbol.
        currencyView.setText(currency == null ? null : currency.getCurrencySymbol());
        currencyView.setVisibility(currency == null ? GONE : VISIBLE);
    }

    /** Same as setCurrency; the callers spell it this way. */
    public void setCurency(Currency currency) {
        setCurrency(currency);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    /** The text as typed (not trimmed). */
    public Editable getText() {
        return editText.getText();
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    /** An icon at the start of the box, tinted with the colour resource. */
    public void setLeftDrawable(int drawableRes, int colorRes) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        if (drawable != null) {
            // mutate keeps the tint from reaching other users of the same drawable resource.
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), colorRes));
        }
        // Only the start slot is set and the other three are cleared, so an eye or arrow added
        // earlier is removed; call this before those.
        editText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        editText.setCompoundDrawablePadding(dp(8));
    }

    /** Password input with an eye icon at the end that shows or hides the text. */
    @SuppressLint("ClickableViewAccessibility")
    public void showPasswordBtn() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Drawable eye = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_view);
        Drawable[] drawables = editText.getCompoundDrawablesRelative();
        // Keeps the start icon and puts the eye at the end; the top and bottom slots are cleared.
        editText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], null, eye, null);
        editText.setOnTouchListener((v, event) -> {
            Drawable end = editText.getCompoundDrawablesRelative()[2];
            if (event.getAction() == MotionEvent.ACTION_UP && end != null
                    && event.getX() >= editText.getWidth() - editText.getPaddingEnd() - end.getIntrinsicWidth()) {
                // Changing the transformation method moves the cursor, so its position is saved
                // and restored, clamped to the text length.
                int selection = editText.getSelectionEnd();
                boolean hidden = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
                // A null method shows the text plainly; the next tap hides it again.
                editText.setTransformationMethod(hidden ? null : PasswordTransformationMethod.getInstance());
                editText.setSelection(Math.max(0, Math.min(selection, editText.length())));
                // Returning true keeps EditText from handling this touch itself.
                return true;
            }
            return false;
        });
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /** A bank logo at the start of the box (loaded by the worker, which is returned for reuse). */
    public ImageWorker setBankIcon(ImageWorker worker, String icon) {
        // The icon view is made once and reused on later calls.
        if (iconView == null) {
            iconView = new ImageView(getContext());
            // The parent is the row built in createInput; index 0 puts the logo before the text
            // field.
            LinearLayout row = (LinearLayout) editText.getParent();
            int size = dp(24);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.setMarginEnd(dp(8));
            row.addView(iconView, 0, params);
        }
        iconView.setVisibility(VISIBLE);
        // The worker is passed in and returned so callers can share one loader across several
        // boxes.
        return ImageWorker.loadBankLogo(worker, iconView, icon, 0);
    }

    /** A drop-down arrow at the end of the box, for a box that opens a choice instead of typing. */
    public void showFakeSpinnerArrow() {
        Drawable[] drawables = editText.getCompoundDrawablesRelative();
        Drawable arrow = ContextCompat.getDrawable(getContext(), android.R.drawable.arrow_down_float);
        // Keeps the other three slots and puts the arrow at the end, replacing the eye icon if one
        // was there.
        editText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], arrow, drawables[3]);
    }
}
