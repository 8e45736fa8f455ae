/*
 * Wraps a currency code, with helpers that fold the several rouble codes into one displayed form
 * and map codes to signs. equals and hashCode use the raw code only, so "RUR" and "RUB", or "rub"
 * and "RUB", are different keys even though isRu treats them alike and both display as RUB.
 * Parceling writes just the code.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Currency of a product or a sum, known by its letter code ("RUB", "USD", ...).
 * Two currencies are equal when their codes are.
 */
public class Currency implements Parcelable {

    /**
     * Shared rouble constant; equal to any Currency built from exactly "RUB".
     */
    public static final Currency RUB = new Currency("RUB");

    public static final Creator<Currency> CREATOR = new Creator<Currency>() {
        @Override
        public Currency createFromParcel(Parcel in) {
            return new Currency(in);
        }

        @Override
        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };

    private final String code;

    public Currency(String code) {
        this.code = code;
    }

    protected Currency(Parcel in) {
        code = in.readString();
    }

    /**
     * Returns null for a null or empty code.
     */
    @Nullable
    public static Currency parse(@Nullable String code) {
        // TextUtils.isEmpty is true for null and "", so a code made only of spaces, such as " ",
        // still yields a Currency.
        return TextUtils.isEmpty(code) ? null : new Currency(code);
    }

    /**
     * True for the rouble under its letter codes (RUB, the old RUR) and digit codes (643, 810).
     */
    public static boolean isRu(@Nullable String code) {
        // Letter codes match in any case, digit codes only exactly; a null code gives false.
        return "RUB".equalsIgnoreCase(code) || "RUR".equalsIgnoreCase(code)
                || "643".equals(code) || "810".equals(code);
    }

    public String getCode() {
        return code;
    }

    /**
     * The code shown to the user: the rouble is always shown as RUB.
     */
    public String getDisplayCode() {
        return isRu(code) ? "RUB" : code;
    }

    /**
     * Sign of the currency, or its code when it has no sign of its own.
     */
    public String getCurrencySymbol() {
        // A null code yields an empty string rather than a sign.
        if (code == null) {
            return "";
        }
        if (isRu(code)) {
            return "\u20BD";
        }
        // Codes are upper-cased before matching, so "usd" gives the same sign as "USD"; an unknown
        // code falls to default and comes back unchanged, e.g. "XYZ" gives "XYZ".
        switch (code.toUpperCase()) {
            case "USD":
                return "$";
            case "EUR":
                return "\u20AC";
            case "GBP":
                return "\u00A3";
            case "CNY":
            case "JPY":
                return "\u00A5";
            case "CHF":
                return "\u20A3";
            case "KZT":
                return "\u20B8";
            default:
                return code;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Currency)) return false;
        return TextUtils.equals(code, ((Currency) o).code);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }

    @Override
    public String toString() {
        return getDisplayCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
    }
}
