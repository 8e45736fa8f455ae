/*
 * A preset sum offered next to an amount field, with a flag for whether it is selected. The value
 * is fixed when the item is made, but the screen can flip the flag through setSelected. It travels
 * through a Parcel as a double followed by one byte for the flag, and is read back in that order.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A ready value offered under a sum field (e.g. 100, 200, 500), and whether it is chosen.
 */
public class VariantItem implements Parcelable {
    public static final Creator<VariantItem> CREATOR = new Creator<VariantItem>() {
        @Override
        public VariantItem createFromParcel(Parcel in) {
            return new VariantItem(in);
        }

        @Override
        public VariantItem[] newArray(int size) {
            return new VariantItem[size];
        }
    };

    private final double value;
    /**
     * Not final: the only state that changes after construction, through setSelected.
     */
    private boolean selected;

    public VariantItem(double value, boolean selected) {
        this.value = value;
        this.selected = selected;
    }

    protected VariantItem(Parcel in) {
        value = in.readDouble();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(value);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
