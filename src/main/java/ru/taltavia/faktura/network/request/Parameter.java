/*
 * Stores a name/value pair that can be written into a Parcel along with a request. writeToParcel
 * and the Parcel constructor must keep the same field order: name first, then value. equals and
 * hashCode compare both fields and allow nulls, so two parameters with null names and equal values
 * are equal.
 */
package ru.taltavia.faktura.network.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One name/value parameter of a request.
 */
public class Parameter implements Parcelable {

    /**
     * Package-private, so classes of the request package read these fields directly. Either field
     * may be null.
     */
    final String name;
    final String value;

    public Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    protected Parameter(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Parameter)) return false;
        Parameter other = (Parameter) o;
        return TextUtils.equals(name, other.name) && TextUtils.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        // Computed as 31 * hash(name) + hash(value), with 0 for null. For example, a null name and
        // a null value hash to 0, which matches equals treating them alike.
        return 31 * (name == null ? 0 : name.hashCode()) + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        // Nulls print as the word null, e.g. a=null. Values are not encoded here, so this form is
        // not a query string.
        return name + "=" + value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    public static final Creator<Parameter> CREATOR = new Creator<Parameter>() {
        @Override
        public Parameter createFromParcel(Parcel in) {
            return new Parameter(in);
        }

        @Override
        public Parameter[] newArray(int size) {
            return new Parameter[size];
        }
    };
}
