/*
 * Field describes one form row and is carried between screens as a Parcelable. The static
 * factories pick the input kind, the default value and the validators, and the chained setters
 * adjust a description afterwards. A field is required when its validator list holds a REQUIRED
 * validator: setRequired adds or removes one and isRequired scans for it. validate runs the
 * validators in the order they were added. writeToParcel and the Parcel constructor must handle
 * the members in the same order; enums travel as their names and null as null.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.model.VariantItem;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.util.FakturaApp;

/**
 * Description of one form row: request key, title, hint, default value, the kind of input, value
 * list and validators. Setters return the field so descriptions can be chained.
 */
public class Field implements Parcelable {

    /** Kind of control a field is shown with. */
    public enum Input {
        /**
         * The constants are written to a parcel by name() and read back with valueOf, so renaming
         * one breaks the restoring of fields already saved under the old name.
         */
        TEXTBOX, MEMO, COUNTERBOX, CURRENCYBOX, DATE, AGREEMENT, CHECKBOX, HTML, COMBOBOX, PHONE, ACCOUNT
    }

    /**
     * Key the control's value is sent and looked up under; it may be null, as the newTextbox(int,
     * ...) factory passes none.
     */
    protected String reqKey;
    protected String name;
    protected String hint;
    /**
     * For a checkbox this holds the text "true" or "false".
     */
    protected String defValue;
    protected boolean readOnly;
    protected boolean onChangeEvent;
    protected boolean digitOnly;
    protected boolean sum;
    protected boolean variable;
    protected Input input;
    protected List<SelectItem> values;
    /**
     * Null until the first addValidator; isRequired and validate treat null as having no
     * validators.
     */
    protected List<Validator> validators;
    protected CreditFormLayout.Type creditType;
    protected AccountComboboxType accountType;
    /** Ready sums offered under a sum field. */
    protected List<VariantItem> variants;

    /**
     * Leaves every member null or false.
     */
    protected Field() {
    }

    public Field(String name, String reqKey) {
        this.name = name;
        this.reqKey = reqKey;
    }

    /**
     * A resource id of 0 gives a null name (see getString).
     */
    public Field(int name, String reqKey) {
        this(getString(name), reqKey);
    }

    /**
     * Reads in exactly the order writeToParcel writes; each boolean is one byte, and any nonzero
     * byte counts as true.
     */
    protected Field(Parcel in) {
        reqKey = in.readString();
        name = in.readString();
        hint = in.readString();
        defValue = in.readString();
        readOnly = in.readByte() != 0;
        onChangeEvent = in.readByte() != 0;
        digitOnly = in.readByte() != 0;
        sum = in.readByte() != 0;
        variable = in.readByte() != 0;
        String s = in.readString();
        // valueOf throws IllegalArgumentException if the stored name is not a constant of Input.
        input = s == null ? null : Input.valueOf(s);
        values = in.createTypedArrayList(SelectItem.CREATOR);
        validators = in.createTypedArrayList(Validator.CREATOR);
        s = in.readString();
        creditType = s == null ? null : CreditFormLayout.Type.valueOf(s);
        s = in.readString();
        accountType = s == null ? null : AccountComboboxType.valueOf(s);
        variants = in.createTypedArrayList(VariantItem.CREATOR);
    }

    /**
     * Id 0 means no text and skips the lookup, so factories can pass 0 for "no hint"; any other id
     * is resolved through the application context.
     */
    protected static String getString(int res) {
        return res == 0 ? null : FakturaApp.getContext().getString(res);
    }

    // Factories

    public static Field newTextbox(String reqKey, int name, String value, boolean readOnly) {
        Field field = new Field(name, reqKey);
        field.input = Input.TEXTBOX;
        field.defValue = value;
        field.readOnly = readOnly;
        return field;
    }

    public static Field newTextbox(String reqKey, int name, int hint, String value) {
        Field field = new Field(name, reqKey);
        field.input = Input.TEXTBOX;
        field.hint = getString(hint);
        field.defValue = value;
        return field;
    }

    /**
     * A sum is shown as a currency box and checked to be positive only when required; digitOnly
     * restricts the keyboard to digits.
     */
    public static Field newTextbox(String reqKey, int name, int hint, String value,
                                   boolean sum, boolean digitOnly, boolean required) {
        // Example: with sum true, the TEXTBOX set by the delegate becomes CURRENCYBOX; digitOnly
        // is set separately and is not implied by sum.
        Field field = newTextbox(reqKey, name, hint, value);
        field.sum = sum;
        if (sum) {
            field.input = Input.CURRENCYBOX;
        }
        field.digitOnly = digitOnly;
        field.setRequired(required);
        return field;
    }

    public static Field newTextbox(int name, String value, boolean sum, boolean digitOnly, boolean required) {
        // No request key, and hint 0 gives a null hint.
        return newTextbox(null, name, 0, value, sum, digitOnly, required);
    }

    public static Field newPhone(String reqKey, int name, boolean required) {
        Field field = new Field(name, reqKey);
        field.input = Input.PHONE;
        // A phone field always gets the digit keyboard.
        field.digitOnly = true;
        field.setRequired(required);
        return field;
    }

    public static Field newDate(String reqKey, int name, boolean required, boolean onChangeEvent, String value) {
        Field field = new Field(name, reqKey);
        field.input = Input.DATE;
        field.onChangeEvent = onChangeEvent;
        field.defValue = value;
        field.setRequired(required);
        return field;
    }

    public static Field newCheckbox(String reqKey, String name, boolean checked, boolean readOnly) {
        Field field = new Field(name, reqKey);
        field.input = Input.CHECKBOX;
        field.defValue = String.valueOf(checked);
        field.readOnly = readOnly;
        return field;
    }

    /** A required checkbox whose title is the (html) agreement text. */
    public static Field newAgreement(String agreement, String reqKey) {
        // The agreement is passed as a ready string, not a resource id, and becomes the field's
        // name.
        Field field = new Field(agreement, reqKey);
        field.input = Input.AGREEMENT;
        field.setRequired(true);
        return field;
    }

    public static Field newCombobox(int name, boolean required) {
        // No request key, no values and no default value.
        return newCombobox(null, name, null, required, null);
    }

    public static Field newCombobox(String reqKey, int name, List<? extends SelectItem> values,
                                    boolean required, String value) {
        Field field = new Field(name, reqKey);
        field.input = Input.COMBOBOX;
        // The values are copied into a new list, so later changes to the caller's list do not
        // reach the field.
        field.values = values == null ? null : new ArrayList<SelectItem>(values);
        field.defValue = value;
        field.setRequired(required);
        return field;
    }

    /** An account/card picker filtered by type. */
    public static Field newCombobox(String reqKey, int name, AccountComboboxType type, String value,
                                    boolean required) {
        return newCombobox(reqKey, name, type, value, required, false);
    }

    public static Field newCombobox(String reqKey, int name, AccountComboboxType type, String value,
                                    boolean required, boolean readOnly) {
        Field field = new Field(name, reqKey);
        field.input = Input.ACCOUNT;
        field.accountType = type;
        field.defValue = value;
        field.readOnly = readOnly;
        field.setRequired(required);
        return field;
    }

    /**
     * Account number box: 20 digits, or up to 34 letters and digits when IBAN is allowed.
     */
    public static Field newAccountTextboxField(Context context, String reqKey, int name, String value,
                                               boolean withIban, boolean required, boolean readOnly) {
        // Resolves the title with the given context instead of the application context used by
        // getString.
        Field field = new Field(context.getString(name), reqKey);
        field.input = Input.TEXTBOX;
        field.defValue = value;
        field.readOnly = readOnly;
        field.digitOnly = !withIban;
        field.setRequired(required);
        // The pattern allows exactly 20 digits, or, with IBAN, also 15 to 34 letters and digits;
        // how the match is applied is up to Validator.
        field.addValidator(new Validator(Validator.ValidatorType.REGEXP,
                withIban ? "[A-Za-z0-9]{15,34}|\\d{20}" : "\\d{20}",
                context.getString(R.string.check_value)));
        return field;
    }

    // Getters

    public String getReqKey() {
        return reqKey;
    }

    public void setReqKey(String reqKey) {
        this.reqKey = reqKey;
    }

    public String getName() {
        return name;
    }

    public Field setName(String name) {
        this.name = name;
        return this;
    }

    public String getHint() {
        return hint;
    }

    public Field setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public String getDefValue() {
        return defValue;
    }

    public Field setDefValue(String defValue) {
        this.defValue = defValue;
        return this;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public Field setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        return this;
    }

    public boolean isOnChangeEvent() {
        return onChangeEvent;
    }

    public Field setOnChangeEvent(boolean onChangeEvent) {
        this.onChangeEvent = onChangeEvent;
        return this;
    }

    public boolean isDigitOnly() {
        return digitOnly;
    }

    public Field setDigitOnly() {
        return setDigitOnly(true);
    }

    public Field setDigitOnly(boolean digitOnly) {
        this.digitOnly = digitOnly;
        return this;
    }

    public boolean isSum() {
        return sum;
    }

    public Field setSum() {
        // Forces CURRENCYBOX even if another input was set before.
        sum = true;
        input = Input.CURRENCYBOX;
        return this;
    }

    public boolean isVariable() {
        return variable;
    }

    /** A variable (date) field may be left as is by the user. */
    public Field setVariable(boolean variable) {
        this.variable = variable;
        return this;
    }

    public Input getInput() {
        return input;
    }

    public Field setInput(Input input) {
        this.input = input;
        return this;
    }

    public List<SelectItem> getValues() {
        return values;
    }

    public Field setValues(List<SelectItem> values) {
        this.values = values;
        // A combobox is assumed only when no input was chosen yet, so an ACCOUNT or TEXTBOX input
        // set earlier is kept; the list itself is stored, not copied.
        if (input == null) {
            input = Input.COMBOBOX;
        }
        return this;
    }

    public CreditFormLayout.Type getCreditType() {
        return creditType;
    }

    /**
     * Sets creditType, despite the shorter name.
     */
    public Field setType(CreditFormLayout.Type type) {
        this.creditType = type;
        return this;
    }

    public AccountComboboxType getAccountType() {
        return accountType;
    }

    public List<Validator> getValidators() {
        return validators;
    }

    public Field addValidator(Validator validator) {
        // Null validators are ignored; the list is created on first use.
        if (validator != null) {
            if (validators == null) {
                validators = new ArrayList<>(2);
            }
            validators.add(validator);
        }
        return this;
    }

    public Field addValidators(List<Validator> list) {
        if (list != null) {
            for (Validator v : list) {
                addValidator(v);
            }
        }
        return this;
    }

    public boolean isRequired() {
        if (validators != null) {
            for (Validator v : validators) {
                if (v.getType() == Validator.ValidatorType.REQUIRED) return true;
            }
        }
        return false;
    }

    public Field setRequired() {
        return setRequired(true);
    }

    /** Adds or removes the REQUIRED validator; the message is the field hint, if any. */
    public Field setRequired(boolean required) {
        // Returning when nothing changes keeps a second REQUIRED validator from being added, and
        // means the removal branch below only runs when a REQUIRED validator exists, so validators
        // is never null there.
        if (required == isRequired()) {
            return this;
        }
        if (required) {
            // The new validator gets no pattern and no message of its own.
            addValidator(new Validator(Validator.ValidatorType.REQUIRED, null, null));
        } else {
            // Walks backwards so that removing an entry does not shift the ones still to be
            // checked; every REQUIRED validator is removed, not only the first.
            for (int i = validators.size() - 1; i >= 0; i--) {
                if (validators.get(i).getType() == Validator.ValidatorType.REQUIRED) validators.remove(i);
            }
        }
        return this;
    }

    /** First failing validator's message, or null when the value passes all. */
    public String validate(String value) {
        if (validators == null) {
            return null;
        }
        // Order of addition decides which message is shown; a validator returning an empty string
        // counts as passing.
        for (Validator v : validators) {
            String error = v.validate(value);
            if (!TextUtils.isEmpty(error)) {
                return error;
            }
        }
        return null;
    }

    /**
     * Plain fields answer false; the method is not final, so a subclass can answer otherwise.
     */
    public boolean isFreeDocField() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the same order as the Parcel constructor; a new member has to be added in both
        // places.
        dest.writeString(reqKey);
        dest.writeString(name);
        dest.writeString(hint);
        dest.writeString(defValue);
        dest.writeByte(readOnly ? (byte) 1 : 0);
        dest.writeByte(onChangeEvent ? (byte) 1 : 0);
        dest.writeByte(digitOnly ? (byte) 1 : 0);
        dest.writeByte(sum ? (byte) 1 : 0);
        dest.writeByte(variable ? (byte) 1 : 0);
        dest.writeString(input == null ? null : input.name());
        // A null list is written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(values);
        dest.writeTypedList(validators);
        dest.writeString(creditType == null ? null : creditType.name());
        dest.writeString(accountType == null ? null : accountType.name());
        dest.writeTypedList(variants);
    }

    public List<VariantItem> getVariants() {
        return variants;
    }

    /**
     * Unlike the other setters this one does not return the field, so it cannot be chained.
     */
    public void setVariants(List<VariantItem> variants) {
        this.variants = variants;
    }

    /**
     * Readers that use this CREATOR always get a plain Field, whatever class wrote the parcel.
     */
    public static final Creator<Field> CREATOR = new Creator<Field>() {
        public Field createFromParcel(Parcel in) {
            return new Field(in);
        }

        public Field[] newArray(int size) {
            return new Field[size];
        }
    };
}
