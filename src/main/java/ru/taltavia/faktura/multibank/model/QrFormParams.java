/*
 * Adds to the common form parameters what a scanned QR code offers: found services, alternative
 * form types and one chosen form type. The JSON constructor lets FormParams read its part first
 * and then reads the three QR fields. The Parcel side follows the same layers: super.writeToParcel
 * and super(in) come first, then the services, the alternative types as a list of names, and the
 * form type's name or null.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * What a scanned payment QR code leads to (json/qrFormParams): the services it may be paid to,
 * other form types to choose from, or the one form type to open with its form's parameters.
 */
public class QrFormParams extends FormParams {
    public static final Creator<QrFormParams> CREATOR = new Creator<QrFormParams>() {
        @Override
        public QrFormParams createFromParcel(Parcel in) {
            return new QrFormParams(in);
        }

        @Override
        public QrFormParams[] newArray(int size) {
            return new QrFormParams[size];
        }
    };

    /**
     * Both lists start empty here and are filled in place by whichever constructor runs.
     */
    private final ArrayList<FoundService> services = new ArrayList<>();
    private final ArrayList<Order.Type> alternativeOrderFormTypes = new ArrayList<>();
    private final Order.Type orderFormType;

    protected QrFormParams(JSONObject json) {
        super(json);
        JSONArray array = json.optJSONArray("services");
        for (int i = 0; array != null && i < array.length(); i++) {
            FoundService service = FoundService.parse(array.optJSONObject(i));
            if (service != null) services.add(service);
        }
        array = json.optJSONArray("alternativeOrderFormTypes");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Names that getType maps to null are skipped instead of being stored as null entries.
            Order.Type type = Order.Type.getType(array.optString(i, null));
            if (type != null) alternativeOrderFormTypes.add(type);
        }
        // Stays null when the answer has no form type or when getType maps it to null;
        // getOrderFormType then returns null.
        orderFormType = Order.Type.getType(JsonParser.getNullableString(json, "orderFormType"));
    }

    protected QrFormParams(Parcel in) {
        super(in);
        // readTypedList fills the existing final services list instead of creating a new one.
        in.readTypedList(services, FoundService.CREATOR);
        ArrayList<String> types = in.createStringArrayList();
        if (types != null) {
            for (String name : types) {
                Order.Type type = Order.Type.getType(name);
                if (type != null) alternativeOrderFormTypes.add(type);
            }
        }
        orderFormType = Order.Type.getType(in.readString());
    }

    @Nullable
    public static QrFormParams parse(@Nullable JSONObject json) {
        return json == null ? null : new QrFormParams(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(services);
        ArrayList<String> types = new ArrayList<>(alternativeOrderFormTypes.size());
        // Each type travels as its enum name() and is read back through getType, so a name that
        // getType cannot resolve is dropped when reading.
        for (Order.Type type : alternativeOrderFormTypes) types.add(type.name());
        dest.writeStringList(types);
        dest.writeString(orderFormType == null ? null : orderFormType.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Never null. */
    public ArrayList<FoundService> getServices() {
        return services;
    }

    /** Never null. */
    public ArrayList<Order.Type> getAlternativeOrderFormTypes() {
        return alternativeOrderFormTypes;
    }

    @Nullable
    public Order.Type getOrderFormType() {
        return orderFormType;
    }
}
