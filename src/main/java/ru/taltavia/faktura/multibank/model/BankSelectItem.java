/*
 * Extends SelectItem with a logo path so a bank list can show each bank's icon. Instances are
 * built directly through the public constructors, by Gson through the private no-argument one, or
 * from a parcel. In the parcel the icon comes after SelectItem's own data, so both writeToParcel
 * and the Parcel constructor call super first.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import ru.taltavia.faktura.multibank.model.forms.SelectItem;

/**
 * A bank in a list of banks to choose from (the SBP banks of me2me transfers): its id, name and
 * the path of its logo. The forms that hold it are read with Gson, so the field names are the
 * JSON keys ("id", "name", "icon").
 */
public class BankSelectItem extends SelectItem {
    public static final Parcelable.Creator<BankSelectItem> CREATOR = new Parcelable.Creator<BankSelectItem>() {
        @Override
        public BankSelectItem createFromParcel(Parcel in) {
            return new BankSelectItem(in);
        }

        @Override
        public BankSelectItem[] newArray(int size) {
            return new BankSelectItem[size];
        }
    };

    private String icon;

    /** For Gson. */
    private BankSelectItem() {
    }

    /**
     * This leaves icon null, so getIcon returns null for banks made this way.
     */
    public BankSelectItem(String id, String name) {
        super(id, name);
    }

    public BankSelectItem(String id, String name, String icon) {
        super(id, name);
        this.icon = icon;
    }

    protected BankSelectItem(Parcel in) {
        super(in);
        icon = in.readString();
    }

    /**
     * Path of the bank's logo, or null.
     */
    public String getIcon() {
        return icon;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(icon);
    }
}
