/*
 * Holds one search hit as parsed from the server and carries it between screens by parcel. The
 * JSON constructor fills every field except the selection flag, which starts false and is then set
 * as the user ticks services. FoundServiceList later collects the ticked ones. The Parcel
 * constructor reads the fields back in the order writeToParcel writes them, including the flag.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A service found by a search (by text, address or QR code): the provider's service and the
 * client's account with it, its debt and the sum to pay. The user ticks the ones to save as
 * templates.
 */
public class FoundService implements Parcelable {
    public static final Creator<FoundService> CREATOR = new Creator<FoundService>() {
        @Override
        public FoundService createFromParcel(Parcel in) {
            return new FoundService(in);
        }

        @Override
        public FoundService[] newArray(int size) {
            return new FoundService[size];
        }
    };

    private final long serviceId;
    private final String name;
    private final String account;
    private final String providerName;
    /**
     * Boxed so that a missing sum stays null instead of reading as 0.
     */
    private final Double debtSum;
    private final Double orderSum;
    private final String elsFormId;
    private final PfmIcon icon;
    /**
     * Not read from JSON, so every parsed service starts unticked.
     */
    private boolean select;

    protected FoundService(JSONObject json) {
        // Zero when the key is missing.
        serviceId = json.optLong("serviceId");
        name = JsonParser.getNullableString(json, "name");
        account = JsonParser.getNullableString(json, "account");
        providerName = JsonParser.getNullableString(json, "providerName");
        debtSum = JsonParser.getNullableDouble(json, "debtSum");
        orderSum = JsonParser.getNullableDouble(json, "orderSum");
        elsFormId = JsonParser.getNullableString(json, "elsFormId");
        icon = PfmIcon.parse(json.optJSONObject("icon"));
    }

    protected FoundService(Parcel in) {
        serviceId = in.readLong();
        name = in.readString();
        account = in.readString();
        providerName = in.readString();
        // readValue pairs with writeValue and restores a null sum as null, which readDouble could
        // not.
        debtSum = (Double) in.readValue(Double.class.getClassLoader());
        orderSum = (Double) in.readValue(Double.class.getClassLoader());
        elsFormId = in.readString();
        // The icon travels as a nested parcelable and may come back null if null was written.
        icon = in.readParcelable(PfmIcon.class.getClassLoader());
        select = in.readByte() == 1;
    }

    @Nullable
    public static FoundService parse(@Nullable JSONObject json) {
        return json == null ? null : new FoundService(json);
    }

    public long getServiceId() {
        return serviceId;
    }

    public String getName() {
        return name;
    }

    /**
     * The client's account (contract number) with the provider.
     */
    public String getAccount() {
        return account;
    }

    public String getProviderName() {
        return providerName;
    }

    public Double getDebtSum() {
        return debtSum;
    }

    public Double getOrderSum() {
        return orderSum;
    }

    /**
     * Id of the single payment document form (ELS) of the service, or null.
     */
    public String getElsFormId() {
        return elsFormId;
    }

    public PfmIcon getIcon() {
        return icon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field; a new field has to go
        // in at the same place in both.
        dest.writeLong(serviceId);
        dest.writeString(name);
        dest.writeString(account);
        dest.writeString(providerName);
        dest.writeValue(debtSum);
        dest.writeValue(orderSum);
        dest.writeString(elsFormId);
        dest.writeParcelable(icon, flags);
        // The selection flag goes as one byte, 1 for ticked and 0 otherwise, so the user's ticks
        // survive a parcel round trip.
        dest.writeByte((byte) (select ? 1 : 0));
    }
}
