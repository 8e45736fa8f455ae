/*
 * Describes one card product offered for ordering, built from a server JSON object or restored
 * from a parcel. The JSON constructor reads the scalar fields, then collects the currencies and
 * the nested CardType entries while skipping items it cannot read, and finally the optional credit
 * product. writeToParcel and the parcel constructor move the same fields in the same order, with
 * booleans as single bytes and lists as typed lists. CardType extends SelectItem with the plastic
 * types offered for each payment system.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;

/**
 * A card the client may order (json/getCardIssueProducts): its design, the currencies, payment
 * systems and plastic types it comes in and what the issue form asks.
 */
public class CardProduct implements Parcelable {
    public static final Creator<CardProduct> CREATOR = new Creator<CardProduct>() {
        @Override
        public CardProduct createFromParcel(Parcel in) {
            return new CardProduct(in);
        }

        @Override
        public CardProduct[] newArray(int size) {
            return new CardProduct[size];
        }
    };

    private final long id;
    private final long bankId;
    private final String name;
    private final String description;
    private final String logo;
    private final String urlDescription;
    private final String agreement;
    private final String smsInforming;
    private final String holderName;
    private final boolean canEditHolderName;
    private final boolean needCodeword;
    private final boolean needOffice;
    private final boolean digitalCard;
    private final boolean plasticCard;
    private final boolean virtual;
    /**
     * Both lists start empty, so they are never null even when the JSON arrays are missing.
     */
    private ArrayList<Currency> currencies = new ArrayList<>();
    private ArrayList<CardType> cardTypes = new ArrayList<>();
    private final CreditProduct creditProduct;

    protected CardProduct(JSONObject json) {
        // id and bankId are 0 when their keys are missing, since optLong supplies 0.
        id = json.optLong("id");
        bankId = json.optLong("bankId");
        name = JsonParser.getNullableString(json, "name");
        // The third argument gives "" as the fallback for the description.
        description = JsonParser.getNullableString(json, "description", "");
        logo = JsonParser.getNullableString(json, "logo");
        urlDescription = JsonParser.getNullableString(json, "urlDescription");
        agreement = JsonParser.getNullableString(json, "agreement");
        smsInforming = JsonParser.getNullableString(json, "smsInforming");
        holderName = JsonParser.getNullableString(json, "holderName");
        canEditHolderName = json.optBoolean("canEditHolderName");
        needCodeword = json.optBoolean("needCodeword");
        needOffice = json.optBoolean("needOffice");
        digitalCard = json.optBoolean("digitalCard");
        // Unlike the other flags, plasticCard defaults to true when the key is absent, so a
        // product that says nothing counts as a plastic card.
        plasticCard = json.optBoolean("plasticCard", true);
        virtual = json.optBoolean("virtual");
        JSONArray array = json.optJSONArray("currencies");
        // The null check sits in the loop condition, so a missing array just leaves the list
        // empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            // optString(i, null) yields null for a missing entry. Entries for which Currency.parse
            // returns null are dropped, so three entries with one such entry give two currencies.
            Currency currency = Currency.parse(array.optString(i, null));
            if (currency != null) {
                currencies.add(currency);
            }
        }
        array = json.optJSONArray("cardTypes");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Entries that are not JSON objects give null from optJSONObject and are skipped.
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                cardTypes.add(new CardType(item));
            }
        }
        // optJSONObject gives null when the key is missing, and CreditProduct.parse receives that
        // null.
        creditProduct = CreditProduct.parse(json.optJSONObject("creditProduct"));
    }

    protected CardProduct(Parcel in) {
        id = in.readLong();
        bankId = in.readLong();
        name = in.readString();
        description = in.readString();
        logo = in.readString();
        urlDescription = in.readString();
        agreement = in.readString();
        smsInforming = in.readString();
        holderName = in.readString();
        // Booleans are single bytes, 1 for true, and their order must match the six writeByte
        // calls.
        canEditHolderName = in.readByte() == 1;
        needCodeword = in.readByte() == 1;
        needOffice = in.readByte() == 1;
        digitalCard = in.readByte() == 1;
        plasticCard = in.readByte() == 1;
        virtual = in.readByte() == 1;
        // Lists come back through the element CREATORs, after the strings and bytes, as they were
        // written.
        currencies = in.createTypedArrayList(Currency.CREATOR);
        cardTypes = in.createTypedArrayList(CardType.CREATOR);
        // The credit product is a nested Parcelable read with its class loader, and it may be null
        // because writeParcelable accepts null.
        creditProduct = in.readParcelable(CreditProduct.class.getClassLoader());
    }

    @Nullable
    public static CardProduct parse(@Nullable JSONObject json) {
        return json == null ? null : new CardProduct(json);
    }

    public long getId() {
        return id;
    }

    public long getBankId() {
        return bankId;
    }

    public String getName() {
        return name;
    }

    /**
     * HTML text; empty, not null, when the bank sends none.
     */
    @NonNull
    public String getDescription() {
        return description == null ? "" : description;
    }

    /**
     * Path of the card design image.
     */
    public String getLogo() {
        return logo;
    }

    public String getUrlDescription() {
        return urlDescription;
    }

    public String getAgreement() {
        return agreement;
    }

    /**
     * Text of the consent to SMS informing; null when the form does not ask it.
     */
    public String getSmsInforming() {
        return smsInforming;
    }

    public String getHolderName() {
        return holderName;
    }

    public boolean isCanEditHolderName() {
        return canEditHolderName;
    }

    public boolean isNeedCodeword() {
        return needCodeword;
    }

    /**
     * The card is collected at a branch the client chooses.
     */
    public boolean isNeedOffice() {
        return needOffice;
    }

    public boolean isDigitalCard() {
        return digitalCard;
    }

    public boolean isPlasticCard() {
        return plasticCard;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public ArrayList<Currency> getCurrencies() {
        return currencies;
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this product.
     */
    public ArrayList<CardType> getCardTypes() {
        return cardTypes;
    }

    /**
     * The credit of a credit card product, whose issue goes through a credit application; null
     * for other cards.
     */
    @Nullable
    public CreditProduct getCreditProduct() {
        return creditProduct;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the contract with the parcel constructor; a field added in one
        // place must be added at the same position in the other.
        dest.writeLong(id);
        dest.writeLong(bankId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(logo);
        dest.writeString(urlDescription);
        dest.writeString(agreement);
        dest.writeString(smsInforming);
        dest.writeString(holderName);
        dest.writeByte((byte) (canEditHolderName ? 1 : 0));
        dest.writeByte((byte) (needCodeword ? 1 : 0));
        dest.writeByte((byte) (needOffice ? 1 : 0));
        dest.writeByte((byte) (digitalCard ? 1 : 0));
        dest.writeByte((byte) (plasticCard ? 1 : 0));
        dest.writeByte((byte) (virtual ? 1 : 0));
        dest.writeTypedList(currencies);
        dest.writeTypedList(cardTypes);
        dest.writeParcelable(creditProduct, flags);
    }

    /**
     * A payment system of the card (its name, e.g. "MIR", picks the logo) with the plastic types
     * it is made in.
     */
    public static class CardType extends SelectItem {
        public static final Parcelable.Creator<CardType> CREATOR = new Parcelable.Creator<CardType>() {
            @Override
            public CardType createFromParcel(Parcel in) {
                return new CardType(in);
            }

            @Override
            public CardType[] newArray(int size) {
                return new CardType[size];
            }
        };

        private ArrayList<SelectItem> plasticTypes;

        CardType(JSONObject json) {
            // id and name go to SelectItem, and plasticTypes is parsed from the nested array as
            // SelectItem entries.
            super(JsonParser.getNullableString(json, "id"), JsonParser.getNullableString(json, "name"));
            plasticTypes = SelectItem.parseList(json.optJSONArray("plasticTypes"));
        }

        protected CardType(Parcel in) {
            super(in);
            // A null list written by writeTypedList comes back as null, so getPlasticTypes may
            // return null after a parcel round trip too.
            plasticTypes = in.createTypedArrayList(SelectItem.CREATOR);
        }

        @Nullable
        public ArrayList<SelectItem> getPlasticTypes() {
            return plasticTypes;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The base id and name are written before the plastic types, which is the order the
            // parcel constructor reads them.
            super.writeToParcel(dest, flags);
            dest.writeTypedList(plasticTypes);
        }
    }
}
