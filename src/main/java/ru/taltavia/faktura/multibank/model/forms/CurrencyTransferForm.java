/*
 * Is a thin subtype of FreeDocForm for currency transfers. parse creates an instance and fills it
 * from JSON through the inherited fill. CREATOR restores one from a Parcel through the parent's
 * Parcel constructor, which keeps the subtype across Parcelable round trips.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * Extra fields of a currency transfer (FormParams "currencyTransferForm"), described like a document
 * form.
 */
public class CurrencyTransferForm extends FreeDocForm {

    protected CurrencyTransferForm() {
    }

    protected CurrencyTransferForm(Parcel in) {
        super(in);
    }

    /** Null for a null source. */
    public static CurrencyTransferForm parse(JSONObject source) {
        if (source == null) {
            return null;
        }
        CurrencyTransferForm form = new CurrencyTransferForm();
        form.fill(source);
        return form;
    }

    /**
     * Without this CREATOR, reading from a Parcel could not produce a CurrencyTransferForm.
     */
    public static final Creator<CurrencyTransferForm> CREATOR = new Creator<CurrencyTransferForm>() {
        public CurrencyTransferForm createFromParcel(Parcel in) {
            return new CurrencyTransferForm(in);
        }

        public CurrencyTransferForm[] newArray(int size) {
            return new CurrencyTransferForm[size];
        }
    };
}
