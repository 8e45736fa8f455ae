/*
 * Value object naming a bank and a conversion direction between two currencies. equals() and
 * hashCode() use all three parts, so equal pairs can key maps and still compare equal after a
 * Parcel round trip, where they come back as new objects.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.ObjectsCompat;

/**
 * A currency conversion in a bank: the currency paid from and the one paid to.
 */
public class ConversionInOutPair implements Parcelable {
    public static final Creator<ConversionInOutPair> CREATOR = new Creator<ConversionInOutPair>() {
        @Override
        public ConversionInOutPair createFromParcel(Parcel in) {
            return new ConversionInOutPair(in);
        }

        @Override
        public ConversionInOutPair[] newArray(int size) {
            return new ConversionInOutPair[size];
        }
    };

    private final long bankId;
    private final Currency from;
    private final Currency to;

    public ConversionInOutPair(long bankId, Currency from, Currency to) {
        this.bankId = bankId;
        this.from = from;
        this.to = to;
    }

    /**
     * Reads in the order writeToParcel writes: bank id, then the from and the to currency.
     */
    protected ConversionInOutPair(Parcel in) {
        bankId = in.readLong();
        from = in.readParcelable(Currency.class.getClassLoader());
        to = in.readParcelable(Currency.class.getClassLoader());
    }

    public long getBankId() {
        return bankId;
    }

    public Currency getFrom() {
        return from;
    }

    public Currency getTo() {
        return to;
    }

    /**
     * Currencies compare through ObjectsCompat.equals, which is null-safe. Two pairs with the same
     * bank id and nulls at the same places are equal; Currency's own equals decides the rest.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConversionInOutPair)) return false;
        ConversionInOutPair other = (ConversionInOutPair) o;
        return bankId == other.bankId && ObjectsCompat.equals(from, other.from) && ObjectsCompat.equals(to, other.to);
    }

    @Override
    public int hashCode() {
        // Hashes the same three parts equals() compares, so equal pairs always get equal hashes.
        return ObjectsCompat.hash(bankId, from, to);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bankId);
        dest.writeParcelable(from, flags);
        dest.writeParcelable(to, flags);
    }
}
