/*
 * Turns one getCharges answer into a SubscriptionCharges that holds the subscription's labels and
 * a list of ChargeItem, and carries both between Android components as Parcelables. The JSON
 * constructor walks the "charges" array and builds one ChargeItem for each object entry. The
 * Parcel constructor and writeToParcel mirror each other field for field, so a new field has to go
 * into both at the same position. Nothing can change an instance once it is built, apart from the
 * list that getCharges hands out.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * The unpaid charges (fines, taxes) found for one subscription (json/getCharges).
 */
public class SubscriptionCharges implements Parcelable {
    public static final Creator<SubscriptionCharges> CREATOR = new Creator<SubscriptionCharges>() {
        @Override
        public SubscriptionCharges createFromParcel(Parcel in) {
            return new SubscriptionCharges(in);
        }

        @Override
        public SubscriptionCharges[] newArray(int size) {
            return new SubscriptionCharges[size];
        }
    };

    private final String subscriptionId;
    private final String name;
    private final String fio;
    private final String subscriptionTypeName;
    private final ArrayList<ChargeItem> charges;

    protected SubscriptionCharges(JSONObject json) {
        subscriptionId = JsonParser.getNullableString(json, "subscriptionId");
        name = JsonParser.getNullableString(json, "name");
        fio = JsonParser.getNullableString(json, "fio");
        subscriptionTypeName = JsonParser.getNullableString(json, "subscriptionTypeName");
        // A missing or non-array "charges" gives a null array, but the list is still created
        // empty, which keeps getCharges non-null. Entries that are not objects come back null from
        // optJSONObject and are dropped, so [{...}, 5, {...}] yields two items.
        JSONArray array = json.optJSONArray("charges");
        charges = new ArrayList<>(array == null ? 0 : array.length());
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) charges.add(new ChargeItem(item));
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: four strings, then the typed list. Changing
     * one side without the other shifts every later read onto the wrong field.
     */
    protected SubscriptionCharges(Parcel in) {
        subscriptionId = in.readString();
        name = in.readString();
        fio = in.readString();
        subscriptionTypeName = in.readString();
        ArrayList<ChargeItem> list = in.createTypedArrayList(ChargeItem.CREATOR);
        // Keeps the non-null rule of getCharges should the parcel hold a null list.
        charges = list == null ? new ArrayList<ChargeItem>() : list;
    }

    @Nullable
    public static SubscriptionCharges parse(@Nullable JSONObject json) {
        // A null object gives null rather than an empty instance, so callers must check the
        // result.
        return json == null ? null : new SubscriptionCharges(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subscriptionId);
        dest.writeString(name);
        dest.writeString(fio);
        dest.writeString(subscriptionTypeName);
        dest.writeTypedList(charges);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    /** Name of the subscription (e.g. the car or the document). */
    public String getName() {
        return name;
    }

    /** The person the charges are for. */
    public String getFio() {
        return fio;
    }

    /** Kind of charges, e.g. "Налоги" or "Штрафы". */
    public String getSubscriptionTypeName() {
        return subscriptionTypeName;
    }

    /** Never null. */
    public ArrayList<ChargeItem> getCharges() {
        return charges;
    }

    /** One charge: its payment id (UIN), the sum, and the date a discount lasts until. */
    public static class ChargeItem implements Parcelable {
        public static final Creator<ChargeItem> CREATOR = new Creator<ChargeItem>() {
            @Override
            public ChargeItem createFromParcel(Parcel in) {
                return new ChargeItem(in);
            }

            @Override
            public ChargeItem[] newArray(int size) {
                return new ChargeItem[size];
            }
        };

        private final String uin;
        /**
         * Boxed so that a missing sum stays null instead of turning into 0. For the same reason it
         * travels through writeValue and readValue, because writeDouble cannot carry null.
         */
        private final Double amount;
        private final String discountPeriod;

        protected ChargeItem(JSONObject json) {
            uin = JsonParser.getNullableString(json, "uin");
            amount = JsonParser.getNullableDouble(json, "amount");
            discountPeriod = JsonParser.getNullableString(json, "discountPeriod");
        }

        protected ChargeItem(Parcel in) {
            uin = in.readString();
            // readValue returns the boxed Double, or null, just as writeValue stored it.
            amount = (Double) in.readValue(Double.class.getClassLoader());
            discountPeriod = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uin);
            dest.writeValue(amount);
            dest.writeString(discountPeriod);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getUin() {
            return uin;
        }

        public Double getAmount() {
            return amount;
        }

        @Nullable
        public String getDiscountPeriod() {
            return discountPeriod;
        }
    }
}
