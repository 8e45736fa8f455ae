/*
 * Is a thin subtype of FreeDocForm. parse fills a new instance from JSON through the inherited
 * fill, and CREATOR rebuilds one from a Parcel through the inherited Parcel constructor. All field
 * handling lives in the parent.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * Extra fields of a payment by bill (FormParams "billingForm"), described like a document form.
 */
public class BillingForm extends FreeDocForm {

    protected BillingForm() {
    }

    protected BillingForm(Parcel in) {
        super(in);
    }

    /** Null for a null source. */
    public static BillingForm parse(JSONObject source) {
        if (source == null) {
            return null;
        }
        BillingForm form = new BillingForm();
        form.fill(source);
        return form;
    }

    /**
     * Lets Parcelable restore give back a BillingForm rather than the parent type.
     */
    public static final Creator<BillingForm> CREATOR = new Creator<BillingForm>() {
        public BillingForm createFromParcel(Parcel in) {
            return new BillingForm(in);
        }

        public BillingForm[] newArray(int size) {
            return new BillingForm[size];
        }
    };
}
