/*
 * Represents a deposit application in the document list. It adds no fields: both constructors pass
 * straight to Document, so JSON parsing and the parcel layout belong to Document. The CREATOR
 * makes a Parcel come back as a DepositDoc rather than a plain Document.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * An application to open or close a deposit in the document list.
 */
public class DepositDoc extends Document {
    public static final Creator<DepositDoc> CREATOR = new Creator<DepositDoc>() {
        @Override
        public DepositDoc createFromParcel(Parcel in) {
            return new DepositDoc(in);
        }

        @Override
        public DepositDoc[] newArray(int size) {
            return new DepositDoc[size];
        }
    };

    protected DepositDoc(JSONObject json) {
        super(json);
    }

    protected DepositDoc(Parcel in) {
        super(in);
    }

    @Nullable
    public static DepositDoc parse(@Nullable JSONObject json) {
        // Null JSON gives null, not an empty document.
        return json == null ? null : new DepositDoc(json);
    }
}
