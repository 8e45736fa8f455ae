/*
 * A Document subtype that adds no fields: both constructors pass straight to Document, so JSON
 * parsing and parcelling are handled entirely by Document.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * An application for a virtual card in the document list.
 */
public class VCardIssueDoc extends Document {
    /**
     * Its own CREATOR makes a Parcel yield a VCardIssueDoc rather than a plain Document.
     */
    public static final Creator<VCardIssueDoc> CREATOR = new Creator<VCardIssueDoc>() {
        @Override
        public VCardIssueDoc createFromParcel(Parcel in) {
            return new VCardIssueDoc(in);
        }

        @Override
        public VCardIssueDoc[] newArray(int size) {
            return new VCardIssueDoc[size];
        }
    };

    protected VCardIssueDoc(JSONObject json) {
        super(json);
    }

    protected VCardIssueDoc(Parcel in) {
        super(in);
    }

    @Nullable
    public static VCardIssueDoc parse(@Nullable JSONObject json) {
        // Null JSON gives null.
        return json == null ? null : new VCardIssueDoc(json);
    }
}
