/*
 * Gives the document-list base type Document its own concrete type. JSON and Parcel parsing are
 * left wholly to Document's constructors, and CREATOR rebuilds this subclass from a parcel.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * An application to open or close an account in the document list (also the one json/accountCloseForm reports as already sent).
 */
public class AccountDoc extends Document {
    public static final Creator<AccountDoc> CREATOR = new Creator<AccountDoc>() {
        @Override
        public AccountDoc createFromParcel(Parcel in) {
            return new AccountDoc(in);
        }

        @Override
        public AccountDoc[] newArray(int size) {
            return new AccountDoc[size];
        }
    };

    protected AccountDoc(JSONObject json) {
        super(json);
    }

    protected AccountDoc(Parcel in) {
        super(in);
    }

    @Nullable
    public static AccountDoc parse(@Nullable JSONObject json) {
        // Null in, null out; otherwise every field comes from Document's JSON constructor.
        return json == null ? null : new AccountDoc(json);
    }
}
