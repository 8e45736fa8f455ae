/*
 * Abstract base that forwards its JSON and Parcel constructors to Product and makes each subclass
 * report its currency both as an object and as a code. This lets mixed accounts and cards be
 * handled through one type.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A product money can be paid from or to: an account, a card or a saved card of another bank.
 * Subclasses travel in Bundles (the account picker dialog), hence Parcelable (through Product).
 * The id used by the server is {@link Product#getProductId()} (account and card ids differ by prefix).
 */
public abstract class PayProduct extends Product {

    protected PayProduct() {
    }

    protected PayProduct(JSONObject object) {
        super(object);
    }

    protected PayProduct(Parcel in) {
        super(in);
    }

    public abstract Currency getCurrency();

    public abstract String getCurrencyCode();
}
