/*
 * Collects PayProduct items for an account picker together with one flag. Products are appended in
 * display order through addPayProduct or addB2pCards, and both skip nulls. The list crosses a
 * Parcel as a count, then the products, then the flag byte.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Products offered in an account picker, in display order, and whether the picker may offer to
 * add a card of another bank.
 */
public class PayProductsList implements Parcelable {

    private final ArrayList<PayProduct> products;
    /**
     * Not final; it stays false until setCanAddB2CardInControl is called, and it is restored from
     * the Parcel after the products.
     */
    private boolean canAddB2CardInControl;

    public PayProductsList(int capacity) {
        // A negative capacity is clamped to 0, since ArrayList throws on a negative capacity.
        products = new ArrayList<>(Math.max(capacity, 0));
    }

    public PayProductsList(List<? extends PayProduct> products) {
        // The elements are copied into a new list, so later changes to the caller's list do not
        // show here; null gives an empty list.
        this.products = products == null ? new ArrayList<>() : new ArrayList<>(products);
    }

    protected PayProductsList(Parcel in) {
        int size = in.readInt();
        // Clamping guards against a negative count, in which case the loop runs zero times.
        products = new ArrayList<>(Math.max(size, 0));
        for (int i = 0; i < size; i++) {
            // Each element is read with the class that writeParcelable stored, so accounts and
            // cards come back as their own subclasses.
            products.add(in.readParcelable(PayProduct.class.getClassLoader()));
        }
        canAddB2CardInControl = in.readByte() != 0;
    }

    public ArrayList<PayProduct> getProducts() {
        return products;
    }

    public void addPayProduct(PayProduct product) {
        if (product != null) {
            products.add(product);
        }
    }

    /** Cards of other banks go after the own products; null adds nothing. */
    public void addB2pCards(List<? extends PayProduct> cards) {
        if (cards != null) {
            for (PayProduct card : cards) {
                addPayProduct(card);
            }
        }
    }

    public boolean isCanAddB2CardInControl() {
        return canAddB2CardInControl;
    }

    public void setCanAddB2CardInControl(boolean canAddB2CardInControl) {
        this.canAddB2CardInControl = canAddB2CardInControl;
    }

    public boolean isEmpty() {
        return products.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Each product is written with its class, since the list mixes accounts and cards. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(products.size());
        for (PayProduct product : products) {
            dest.writeParcelable(product, flags);
        }
        dest.writeByte(canAddB2CardInControl ? (byte) 1 : 0);
    }

    public static final Creator<PayProductsList> CREATOR = new Creator<PayProductsList>() {
        public PayProductsList createFromParcel(Parcel in) {
            return new PayProductsList(in);
        }

        public PayProductsList[] newArray(int size) {
            return new PayProductsList[size];
        }
    };
}
