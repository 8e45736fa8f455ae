/*
 * Builds an openable account product from one JSON object and passes it between screens as a
 * Parcelable. The JSON constructor reads the scalar fields, turns currencies, branches and
 * documents into lists, and hands the "form" object to FreeDocForm.parse. The Parcel constructor
 * reads the same fields in the exact order writeToParcel writes them, so adding a field means
 * changing both in step. The getters return the stored lists themselves, not copies.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.model.forms.FreeDocForm;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;

/**
 * An account the client may open (json/getAccountProducts): its name, description, picture and
 * currencies, the least first sum, the offices that open it, the bank's own fields of the
 * application (FreeDocForm), the documents to read, the agreement and the link to its terms.
 */
public class AccountProduct implements Parcelable {
    public static final Creator<AccountProduct> CREATOR = new Creator<AccountProduct>() {
        @Override
        public AccountProduct createFromParcel(Parcel in) {
            return new AccountProduct(in);
        }

        @Override
        public AccountProduct[] newArray(int size) {
            return new AccountProduct[size];
        }
    };

    private final long id;
    private final String name;
    private final String description;
    private final String image;
    /**
     * Boxed so that a missing value stays null; writeValue and readValue keep that null through
     * the parcel.
     */
    private final Double minAmount;
    private final String terms;
    private final String agreement;
    private final String url;
    private ArrayList<Currency> currencies = new ArrayList<>();
    private ArrayList<SelectItem> branches;
    private ArrayList<SelectItem> documents;
    private FreeDocForm form;

    protected AccountProduct(JSONObject json) {
        // optLong gives 0 when "id" is absent or not a number.
        id = json.optLong("id");
        name = JsonParser.getNullableString(json, "name");
        description = JsonParser.getNullableString(json, "description");
        image = JsonParser.getNullableString(json, "image");
        minAmount = JsonParser.getNullableDouble(json, "minAmount");
        terms = JsonParser.getNullableString(json, "terms");
        agreement = JsonParser.getNullableString(json, "agreement");
        url = JsonParser.getNullableString(json, "url");
        // The loop condition guards against a missing array, which leaves currencies empty.
        JSONArray array = json.optJSONArray("currencies");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Entries that Currency.parse turns into null are dropped, so the list may be shorter
            // than the JSON array.
            Currency currency = Currency.parse(array.optString(i, null));
            if (currency != null) {
                currencies.add(currency);
            }
        }
        branches = SelectItem.parseList(json.optJSONArray("branches"));
        // a document to read: its name and address as {"id": url, "name"}
        JSONArray docs = json.optJSONArray("documents");
        // Always a list after JSON parsing: empty when "documents" is missing or holds no objects.
        documents = new ArrayList<>();
        for (int i = 0; docs != null && i < docs.length(); i++) {
            JSONObject doc = docs.optJSONObject(i);
            if (doc != null) {
                // The "url" value goes into the first SelectItem slot and "name" into the second.
                // A missing key gives null rather than an empty string because of the null
                // default.
                documents.add(new SelectItem(doc.optString("url", null), doc.optString("name", null)));
            }
        }
        // A missing "form" object is passed on as null to FreeDocForm.parse.
        form = FreeDocForm.parse(json.optJSONObject("form"));
    }

    protected AccountProduct(Parcel in) {
        id = in.readLong();
        name = in.readString();
        description = in.readString();
        image = in.readString();
        // The cast matches the writeValue of a Double in writeToParcel; a null written there reads
        // back as null.
        minAmount = (Double) in.readValue(Double.class.getClassLoader());
        terms = in.readString();
        agreement = in.readString();
        url = in.readString();
        currencies = in.createTypedArrayList(Currency.CREATOR);
        branches = in.createTypedArrayList(SelectItem.CREATOR);
        documents = in.createTypedArrayList(SelectItem.CREATOR);
        form = in.readParcelable(FreeDocForm.class.getClassLoader());
    }

    @Nullable
    public static AccountProduct parse(@Nullable JSONObject json) {
        return json == null ? null : new AccountProduct(json);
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

    /** Path of the product's picture. */
    public String getImage() {
        return image;
    }

    /** The least sum to put on the account when it is opened (null: any). */
    public Double getMinAmount() {
        return minAmount;
    }

    /** HTML text. */
    public String getTerms() {
        return terms;
    }

    public String getAgreement() {
        return agreement;
    }

    /** The address of the product's terms. */
    public String getUrl() {
        return url;
    }

    public ArrayList<Currency> getCurrencies() {
        return currencies;
    }

    /** The offices that open the account (id, name). */
    public ArrayList<SelectItem> getBranches() {
        return branches;
    }

    /** The documents to read: id is the address, name the title. */
    public ArrayList<SelectItem> getDocuments() {
        return documents;
    }

    /** The bank's own fields of the application. */
    public FreeDocForm getForm() {
        return form;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the read order of the Parcel constructor. The lists use
        // writeTypedList, so each is read back with its own CREATOR.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeValue(minAmount);
        dest.writeString(terms);
        dest.writeString(agreement);
        dest.writeString(url);
        dest.writeTypedList(currencies);
        dest.writeTypedList(branches);
        dest.writeTypedList(documents);
        dest.writeParcelable(form, flags);
    }
}
