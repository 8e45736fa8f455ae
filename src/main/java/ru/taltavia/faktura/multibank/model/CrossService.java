/*
 * Builds a payment add-on from a server JSON object or from a Parcel, and writes it back to a
 * Parcel so it can move between screens. The JSON constructor is reached through parse, which
 * turns a null object into null instead of constructing. All fields are fixed at construction
 * except the ticked flag, which the screen flips with setChecked and which travels with the rest
 * through writeToParcel and the Parcel constructor.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A service (e.g. insurance) the bank offers to buy together with a payment. The ids of the ones
 * the client ticks go with the transfer ("crossServices"); after the payment the bank reports for
 * each whether it was bought (an error text otherwise).
 */
public class CrossService implements Parcelable {
    public static final Creator<CrossService> CREATOR = new Creator<CrossService>() {
        @Override
        public CrossService createFromParcel(Parcel in) {
            return new CrossService(in);
        }

        @Override
        public CrossService[] newArray(int size) {
            return new CrossService[size];
        }
    };

    private final String id;
    private final String name;
    private final String description;
    private final Double sum;
    private final String term;
    private final String licence;
    private final String offerLink;
    private final String image;
    private final String card;
    private final String error;
    /**
     * The only mutable field; it starts from the server's "checked" value and changes afterwards
     * only through setChecked.
     */
    private boolean checked;

    /**
     * Expects a non-null object; parse checks for null before calling it.
     */
    protected CrossService(JSONObject json) {
        id = JsonParser.getNullableString(json, "id");
        name = JsonParser.getNullableString(json, "name");
        description = JsonParser.getNullableString(json, "description");
        sum = JsonParser.getNullableDouble(json, "sum");
        term = JsonParser.getNullableString(json, "term");
        licence = JsonParser.getNullableString(json, "licence");
        offerLink = JsonParser.getNullableString(json, "offerLink");
        image = JsonParser.getNullableString(json, "image");
        card = JsonParser.getNullableString(json, "card");
        error = JsonParser.getNullableString(json, "error");
        // optBoolean gives false when "checked" is missing or cannot be read as a boolean, so an
        // offer arrives unticked unless the server says otherwise.
        checked = json.optBoolean("checked");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one method without the other shifts every later value.
     */
    protected CrossService(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        // readValue restores the boxed Double written by writeValue, so a missing price comes back
        // as null rather than 0.
        sum = (Double) in.readValue(Double.class.getClassLoader());
        term = in.readString();
        licence = in.readString();
        offerLink = in.readString();
        image = in.readString();
        card = in.readString();
        error = in.readString();
        // The flag is stored as one byte, 1 for true and 0 for false, matching writeToParcel.
        checked = in.readByte() == 1;
    }

    /**
     * Null for a null object.
     */
    @Nullable
    public static CrossService parse(@Nullable JSONObject json) {
        return json == null ? null : new CrossService(json);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The price of the service, roubles.
     */
    public Double getSum() {
        return sum;
    }

    public String getTerm() {
        return term;
    }

    public String getLicence() {
        return licence;
    }

    /**
     * Address of the offer's terms.
     */
    public String getOfferLink() {
        return offerLink;
    }

    /**
     * Path of the service's picture.
     */
    public String getImage() {
        return image;
    }

    /**
     * The card the service is tied to, as text.
     */
    public String getCard() {
        return card;
    }

    /**
     * Why the service was not bought; null when it was (or before the payment).
     */
    public String getError() {
        return error;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        // writeValue is used because sum may be null; writeDouble takes a primitive, so passing a
        // null Double to it would throw on unboxing.
        dest.writeValue(sum);
        dest.writeString(term);
        dest.writeString(licence);
        dest.writeString(offerLink);
        dest.writeString(image);
        dest.writeString(card);
        dest.writeString(error);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
