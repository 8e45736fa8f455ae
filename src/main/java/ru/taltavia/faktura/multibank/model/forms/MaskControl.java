/*
 * Phone or digit-mask input on top of TextboxControl. A TextWatcher on editText keeps the shown
 * text in shape: with a mask it reformats every edit through formatByMask, and otherwise it
 * rewrites pasted text through applyValue when pasting is enabled. getValue and applyValue are the
 * two ends of one conversion, stripping non-digits and a leading 7 or 8 on eleven digits, so a
 * number written by applyValue reads back through getValue. The normalizing flag keeps both
 * rewrites from running again on their own edit.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Phone input: the user types digits only, shown with a "+7" prefix. The value is the ten digits
 * of the number (with the country digit when addNumberInPhone was called). With {@link #setMask}
 * it is a digit input shown by the mask instead; the value is then the typed digits.
 */
public class MaskControl extends TextboxControl {

    private static final String PREFIX = "+7 ";
    /**
     * Set by addNumberInPhone; getValue then puts 7 before a non-empty number.
     */
    private boolean addCountryDigit;
    private boolean simpleMode;
    private boolean needPastePhoneNumber;
    /**
     * True while the watcher replaces the text itself, so the nested afterTextChanged call leaves
     * the text alone.
     */
    private boolean normalizing;
    protected TextView personName;
    /**
     * When not null, getValue, applyValue and the watcher all switch to mask handling.
     */
    private String mask;
    private char maskChar;

    public MaskControl(Context context) {
        super(context);
    }

    public MaskControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createInput(Context context) {
        super.createInput(context);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setHint(PREFIX);
        personName = new TextView(context);
        personName.setVisibility(GONE);
        addView(personName);
        editText.addTextChangedListener(new TextWatcher() {
            private boolean pasted;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // More than one character inserted at once counts as a paste, since typing inserts
                // one at a time.
                pasted = count > 1;
            }

            public void afterTextChanged(Editable s) {
                if (mask != null) {
                    if (!normalizing) {
                        normalizing = true;
                        String formatted = formatByMask(s.toString());
                        // The text is replaced only when it differs, which avoids a needless edit.
                        if (!formatted.equals(s.toString())) {
                            s.replace(0, s.length(), formatted);
                        }
                        normalizing = false;
                    }
                    // In mask mode the paste path below is never taken.
                    return;
                }
                // A pasted number ("+7 (912) 345-67-89", "8912...") is turned into the control's form.
                if (needPastePhoneNumber && pasted && !normalizing) {
                    normalizing = true;
                    // applyValue reduces the pasted text to digits and adds the prefix back; the
                    // cursor then moves to the end of the new text.
                    applyValue(s.toString());
                    editText.setSelection(editText.length());
                    normalizing = false;
                }
            }
        });
    }

    /** A pasted phone number in any usual form is rewritten as this control shows numbers. */
    public void setNeedPastePhoneNumber(boolean needPastePhoneNumber) {
        this.needPastePhoneNumber = needPastePhoneNumber;
    }

    /** Name of the owner of the number, shown under the box once it is known. */
    public TextView getPersonName() {
        return personName;
    }

    public void setPersonName(String name) {
        personName.setText(name);
        personName.setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
    }

    /** The sent value starts with the country digit 7. */
    public void addNumberInPhone() {
        addCountryDigit = true;
    }

    /**
     * Digits are shown by the mask: each placeholder character takes a digit, the other
     * characters are put in between (e.g. "ˍˍˍˍ ˍˍˍˍˍˍ" for a passport).
     */
    public MaskControl setMask(String mask, char placeholder) {
        this.mask = mask;
        this.maskChar = placeholder;
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint(mask);
        return this;
    }

    private String formatByMask(String text) {
        // Example: mask "## ##" with placeholder '#' and text "1a23" gives the digits "123" and
        // the result "12 3". The loop stops when the digits run out, so there are no trailing
        // separators, and digits beyond the last placeholder are dropped.
        String digits = text.replaceAll("\\D", "");
        StringBuilder sb = new StringBuilder();
        int d = 0;
        for (int i = 0; i < mask.length() && d < digits.length(); i++) {
            char c = mask.charAt(i);
            sb.append(c == maskChar ? digits.charAt(d++) : c);
        }
        return sb.toString();
    }

    /** No prefix hint: plain phone input. */
    public void setSimpleMode() {
        simpleMode = true;
        editText.setHint(null);
    }

    @Override
    public String getValue() {
        String text = editText.getText().toString();
        // Example without a mask and with addNumberInPhone: the text "+7 9123456789" has its
        // prefix cut, leaving "9123456789", which is returned as "79123456789".
        String digits = text.replaceAll("\\D", "");
        if (mask != null) {
            return digits;
        }
        // The shown prefix is not part of the number.
        if (text.startsWith(PREFIX)) {
            // Cutting the prefix first matters for partial numbers: "+7 912" would otherwise read
            // as "7912".
            digits = text.substring(PREFIX.length()).replaceAll("\\D", "");
        }
        // A typed country code (7 or 8 before ten digits) is dropped.
        if (digits.length() == 11 && (digits.startsWith("7") || digits.startsWith("8"))) {
            digits = digits.substring(1);
        }
        // An empty number stays empty even with the country digit, so an untouched box reads as
        // empty.
        if (digits.isEmpty()) {
            return digits;
        }
        return addCountryDigit ? "7" + digits : digits;
    }

    @Override
    protected void applyValue(String value) {
        if (mask != null) {
            super.applyValue(formatByMask(value == null ? "" : value));
            return;
        }
        String digits = value == null ? "" : value.replaceAll("\\D", "");
        // Example: "8 (912) 345-67-89" becomes "9123456789" and is shown as "+7 9123456789", or
        // without the prefix in simple mode. An empty value gets no prefix, so the hint stays
        // visible.
        if (digits.length() == 11 && (digits.startsWith("7") || digits.startsWith("8"))) {
            digits = digits.substring(1);
        }
        super.applyValue(simpleMode || digits.isEmpty() ? digits : PREFIX + digits);
    }
}
