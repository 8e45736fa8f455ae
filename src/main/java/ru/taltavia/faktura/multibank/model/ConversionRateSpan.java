/*
 * Immutable pair of a rate scale and an inverted flag. It is built from JSON by parse() or
 * directly by the constructor, and carried between screens as a Parcelable double plus one byte.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * A conversion rate as the bank quotes it: the scale (units of one currency per unit of the
 * other) and whether it is quoted the other way round (inverted).
 */
public class ConversionRateSpan implements Parcelable {
    public static final Creator<ConversionRateSpan> CREATOR = new Creator<ConversionRateSpan>() {
        @Override
        public ConversionRateSpan createFromParcel(Parcel in) {
            return new ConversionRateSpan(in);
        }

        @Override
        public ConversionRateSpan[] newArray(int size) {
            return new ConversionRateSpan[size];
        }
    };

    private final double scale;
    private final boolean inverted;

    public ConversionRateSpan(double scale, boolean inverted) {
        this.scale = scale;
        this.inverted = inverted;
    }

    /**
     * Reads the scale and then the flag, the order writeToParcel uses.
     */
    protected ConversionRateSpan(Parcel in) {
        scale = in.readDouble();
        inverted = in.readByte() == 1;
    }

    /**
     * Null JSON gives null. A missing or non-numeric scale becomes 0 and a missing inverted flag
     * becomes false, so a scale of 0 means the bank sent none.
     */
    @Nullable
    public static ConversionRateSpan parse(@Nullable JSONObject json) {
        return json == null ? null : new ConversionRateSpan(json.optDouble("scale", 0), json.optBoolean("inverted"));
    }

    public double getScale() {
        return scale;
    }

    public boolean isInverted() {
        return inverted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(scale);
        dest.writeByte((byte) (inverted ? 1 : 0));
    }
}
