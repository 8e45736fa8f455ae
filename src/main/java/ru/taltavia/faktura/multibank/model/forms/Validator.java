/*
 * Checks one form field value against one rule and gives the error text, or null when the value
 * passes. A Validator holds a fixed type, parameter and optional message. The static factories
 * build the common rules, validate dispatches on the type, and numeric and date bounds go through
 * compare. It is Parcelable so a form's rules survive being passed around, with the type written
 * by its name.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.util.FakturaApp;

/**
 * One check of a field value. validate returns null when the value passes, otherwise the text to
 * show: the message given to the constructor, or a default text for the type.
 */
public class Validator implements Parcelable {

    /** Date format of date values (DateControl). */
    public static final String DATE_FORMAT = "dd.MM.yyyy";

    /** A sum must be greater than zero. */
    public static final Validator SUM_VALIDATOR = new Validator(ValidatorType.MINVALUE_EXCLUSIVE, "0", null);

    /**
     * REQUIRED is the only type that looks at empty input. SPECIFIC hands the value to
     * specificValidate, which subclasses override.
     */
    public enum ValidatorType {
        REQUIRED, REGEXP, MAXLENGTH, MINLENGTH, MAXVALUE, MINVALUE, MINVALUE_EXCLUSIVE, FORBIDDEN, SPECIFIC
    }

    private final ValidatorType type;
    private final String param;
    private final String message;

    public Validator(ValidatorType type, String param, String message) {
        this.type = type;
        this.param = param;
        this.message = message;
    }

    /**
     * Reads in the order writeToParcel writes. A null name restores a null type, and validate lets
     * every value pass for that type.
     */
    protected Validator(Parcel in) {
        String t = in.readString();
        type = t == null ? null : ValidatorType.valueOf(t);
        param = in.readString();
        message = in.readString();
    }

    public static Validator maxLength(int length) {
        return new Validator(ValidatorType.MAXLENGTH, String.valueOf(length), null);
    }

    public static Validator minLength(int length) {
        return new Validator(ValidatorType.MINLENGTH, String.valueOf(length), null);
    }

    /** A date (dd.MM.yyyy) or number bound. */
    public static Validator minValue(String value) {
        return new Validator(ValidatorType.MINVALUE, value, null);
    }

    public static Validator maxValue(String value) {
        return new Validator(ValidatorType.MAXVALUE, value, null);
    }

    public static Validator minValue(Double value) {
        // A null bound stays null, and compare then returns 0, so this check passes every value.
        return new Validator(ValidatorType.MINVALUE, value == null ? null : String.valueOf(value), null);
    }

    public static Validator maxValue(Double value) {
        return new Validator(ValidatorType.MAXVALUE, value == null ? null : String.valueOf(value), null);
    }

    public static Validator forbiddenValues(String value) {
        return new Validator(ValidatorType.FORBIDDEN, value, null);
    }

    public ValidatorType getType() {
        return type;
    }

    public String getParam() {
        return param;
    }

    /** The message given to the constructor, or the default text of the type. */
    public String getMessage() {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        // validate only reaches this with a non-null type. REQUIRED gets the required-field text
        // and every other type gets the generic check-value text.
        return FakturaApp.getContext().getString(type == ValidatorType.REQUIRED ? R.string.required_field : R.string.check_value);
    }

    /** For SPECIFIC validators: null when the value passes, otherwise the error text. */
    protected String specificValidate(String value) {
        return null;
    }

    /**
     * Null when the value passes. Only REQUIRED rejects an empty value; the other checks skip it.
     */
    public String validate(String value) {
        if (type == null) {
            return null;
        }
        // Whitespace-only input counts as empty, so "   " fails REQUIRED and skips every other
        // check.
        boolean empty = TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim());
        if (type == ValidatorType.REQUIRED) {
            return empty ? getMessage() : null;
        }
        if (empty) {
            return null;
        }
        switch (type) {
            case REGEXP:
                // String.matches needs the whole value to match the pattern, not just a part of
                // it. A null pattern passes everything.
                return param == null || value.matches(param) ? null : getMessage();
            case MAXLENGTH:
                // The length is that of the untrimmed value. A null or unparsable length becomes
                // Integer.MAX_VALUE, so MAXLENGTH then accepts any value.
                return value.length() <= toInt(param) ? null : getMessage();
            case MINLENGTH:
                return value.length() >= toInt(param) ? null : getMessage();
            case MAXVALUE:
                return compare(value, param) <= 0 ? null : getMessage();
            case MINVALUE:
                return compare(value, param) >= 0 ? null : getMessage();
            case MINVALUE_EXCLUSIVE:
                return compare(value, param) > 0 ? null : getMessage();
            case FORBIDDEN:
                // The match is exact and case-sensitive against the whole untrimmed value, and
                // each validator forbids only one value.
                return value.equals(param) ? getMessage() : null;
            case SPECIFIC:
                return specificValidate(value);
        }
        // Java needs a return after a switch without a default, even though every type except the
        // REQUIRED handled above has a case.
        return null;
    }

    public boolean isValid(String value) {
        return validate(value) == null;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Compares as numbers when both parse, as dates (dd.MM.yyyy) when both parse, else as strings.
     */
    static int compare(String value, String bound) {
        // A missing bound compares as equal, so MINVALUE and MAXVALUE pass and MINVALUE_EXCLUSIVE
        // fails.
        if (bound == null) {
            return 0;
        }
        // Numbers are tried first: "1 500,25" against "1000" compares 1500.25 with 1000.0 and
        // gives a positive result.
        Double a = toDouble(value), b = toDouble(bound);
        if (a != null && b != null) {
            return Double.compare(a, b);
        }
        // Dates come next, so day-first strings compare by calendar order and not by text order,
        // where a smaller day in a later year would sort first.
        Date da = toDate(value), db = toDate(bound);
        if (da != null && db != null) {
            return da.compareTo(db);
        }
        // Mixed or unparsable pairs, such as a number against a date, fall back to lexicographic
        // String order.
        return value.compareTo(bound);
    }

    private static Double toDouble(String s) {
        try {
            // Spaces are removed and a comma is read as the decimal point, so "1 000,5" gives
            // 1000.5. Any failure, including a null input, gives null.
            return Double.valueOf(s.replace(" ", "").replace(',', '.'));
        } catch (Exception e) {
            return null;
        }
    }

    private static Date toDate(String s) {
        try {
            // A new format is made on each call because SimpleDateFormat keeps parse state.
            // Non-lenient parsing rejects a day such as 32 instead of rolling it into the next
            // month.
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            format.setLenient(false);
            return format.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** SPECIFIC validators lose their check on the round trip; they are rebuilt with the form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type == null ? null : type.name());
        dest.writeString(param);
        dest.writeString(message);
    }

    public static final Creator<Validator> CREATOR = new Creator<Validator>() {
        public Validator createFromParcel(Parcel in) {
            return new Validator(in);
        }

        public Validator[] newArray(int size) {
            return new Validator[size];
        }
    };
}
