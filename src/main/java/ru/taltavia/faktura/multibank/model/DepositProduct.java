/*
 * Holds one deposit the client may open. It is built from a depositProducts JSON entry through
 * parse, or rebuilt from a Parcel. Scalar fields are final once set. The currencies list keeps
 * only the entries Currency.parse accepts, and the branches come from SelectItem.parseList.
 * writeToParcel and the Parcel constructor must keep the same field order, and both lists must be
 * written as typed lists so that their CREATORs can rebuild them.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;

/**
 * A deposit the client may open (json/depositProducts): its name, purpose, picture, currencies,
 * term and rate, and the bank's texts on its terms.
 */
public class DepositProduct implements Parcelable {
    public static final Creator<DepositProduct> CREATOR = new Creator<DepositProduct>() {
        @Override
        public DepositProduct createFromParcel(Parcel in) {
            return new DepositProduct(in);
        }

        @Override
        public DepositProduct[] newArray(int size) {
            return new DepositProduct[size];
        }
    };

    private final long id;
    private final String name;
    private final String description;
    private final String target;
    private final String image;
    private final String period;
    private final Double minAmount;
    private final Double maxRate;
    private final String detailTerms;
    private final String additionalTerms;
    /**
     * Starts as an empty list so the JSON constructor can add to it; the Parcel constructor
     * replaces it with a rebuilt list.
     */
    private ArrayList<Currency> currencies = new ArrayList<>();
    private ArrayList<SelectItem> branches;

    protected DepositProduct(JSONObject json) {
        // optLong gives 0 when the id is missing.
        id = json.optLong("id");
        name = JsonParser.getNullableString(json, "name");
        description = JsonParser.getNullableString(json, "description");
        target = JsonParser.getNullableString(json, "target");
        image = JsonParser.getNullableString(json, "image");
        period = JsonParser.getNullableString(json, "period");
        // Nullable getter: a missing minimum amount or rate stays null rather than 0.
        minAmount = JsonParser.getNullableDouble(json, "minAmount");
        maxRate = JsonParser.getNullableDouble(json, "maxRate");
        detailTerms = JsonParser.getNullableString(json, "detailTerms");
        additionalTerms = JsonParser.getNullableString(json, "additionalTerms");
        JSONArray array = json.optJSONArray("currencies");
        // The null check is part of the loop condition, so a missing "currencies" key leaves the
        // list empty. Entries for which Currency.parse returns null are skipped. For example,
        // three entries with one unrecognised give a list of two.
        for (int i = 0; array != null && i < array.length(); i++) {
            Currency currency = Currency.parse(array.optString(i, null));
            if (currency != null) {
                currencies.add(currency);
            }
        }
        // Unlike currencies, this list is whatever SelectItem.parseList returns for the array,
        // including when the array is absent.
        branches = SelectItem.parseList(json.optJSONArray("branches"));
    }

    protected DepositProduct(Parcel in) {
        id = in.readLong();
        name = in.readString();
        description = in.readString();
        target = in.readString();
        image = in.readString();
        period = in.readString();
        // readValue undoes writeValue, so a null Double comes back as null.
        minAmount = (Double) in.readValue(Double.class.getClassLoader());
        maxRate = (Double) in.readValue(Double.class.getClassLoader());
        detailTerms = in.readString();
        additionalTerms = in.readString();
        // createTypedArrayList rebuilds each element with its CREATOR; this pairs with
        // writeTypedList in writeToParcel.
        currencies = in.createTypedArrayList(Currency.CREATOR);
        branches = in.createTypedArrayList(SelectItem.CREATOR);
    }

    @Nullable
    public static DepositProduct parse(@Nullable JSONObject json) {
        return json == null ? null : new DepositProduct(json);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * What the deposit is for, e.g. "Для накопления".
     */
    public String getTarget() {
        return target;
    }

    /**
     * Path of the deposit's picture.
     */
    public String getImage() {
        return image;
    }

    /**
     * The term as text.
     */
    public String getPeriod() {
        return period;
    }

    public Double getMinAmount() {
        return minAmount;
    }

    /**
     * The highest rate, percent a year.
     */
    public Double getMaxRate() {
        return maxRate;
    }

    /**
     * HTML text.
     */
    public String getDetailTerms() {
        return detailTerms;
    }

    /**
     * HTML text.
     */
    public String getAdditionalTerms() {
        return additionalTerms;
    }

    public ArrayList<Currency> getCurrencies() {
        // Returns the held list itself, so changes a caller makes show up in this product.
        return currencies;
    }

    /** The offices that open the deposit (id, name). */
    public ArrayList<SelectItem> getBranches() {
        return branches;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(target);
        dest.writeString(image);
        dest.writeString(period);
        dest.writeValue(minAmount);
        dest.writeValue(maxRate);
        dest.writeString(detailTerms);
        dest.writeString(additionalTerms);
        dest.writeTypedList(currencies);
        dest.writeTypedList(branches);
    }
}
