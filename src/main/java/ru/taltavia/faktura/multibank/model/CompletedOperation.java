/*
 * Holds what the bank answers once a payment, transfer or template save goes through. It is built
 * from the response JSON plus the template flags and name the caller passes in. It is Parcelable
 * so it can move between screens: the Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. Nullable boxed numbers travel with writeValue/readValue so a null
 * survives the trip, and cross-services go as a typed list of CrossService.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * The outcome of a payment or transfer the bank accepted (or of a template saved instead): what
 * the confirmation screen shows. The template flags and name come from the request.
 */
public class CompletedOperation implements Parcelable {
    /**
     * Used by Android to rebuild the object from a Parcel, e.g. out of an Intent extra or saved
     * state.
     */
    public static final Creator<CompletedOperation> CREATOR = new Creator<CompletedOperation>() {
        @Override
        public CompletedOperation createFromParcel(Parcel in) {
            return new CompletedOperation(in);
        }

        @Override
        public CompletedOperation[] newArray(int size) {
            return new CompletedOperation[size];
        }
    };

    private final Long id;
    private final Long pfmOperationId;
    private final String status;
    private final String text;
    private final String detail;
    private final Double amount;
    private final Double commission;
    private final Currency currency;
    private final PfmIcon pfmIcon;
    private final boolean fps;
    private final boolean onlySaveTemplate;
    private final boolean onlyChangeTemplateParam;
    private final String templateName;
    private final String templateId;
    private final String b2pUrl;
    /**
     * Not final only because the Parcel constructor replaces it; the JSON constructor keeps the
     * empty list when crossServices is missing.
     */
    private ArrayList<CrossService> crossServices = new ArrayList<>();

    /**
     * onlySaveTemplate, onlyChangeTemplateParam and templateName come from the request, not from
     * the JSON; a templateId passed in by the caller wins over the one in the response.
     */
    public CompletedOperation(JSONObject json, boolean onlySaveTemplate, boolean onlyChangeTemplateParam,
                              String templateName, String templateId) {
        id = JsonParser.getNullableLong(json, "id");
        pfmOperationId = JsonParser.getNullableLong(json, "pfmOperationId");
        status = JsonParser.getNullableString(json, "status");
        text = JsonParser.getNullableString(json, "text");
        detail = JsonParser.getNullableString(json, "detail");
        amount = JsonParser.getNullableDouble(json, "amount");
        commission = JsonParser.getNullableDouble(json, "commission");
        currency = Currency.parse(JsonParser.getNullableString(json, "currency"));
        pfmIcon = PfmIcon.parse(json.optJSONObject("pfmIcon"));
        // optBoolean gives false when fps is missing or not a boolean.
        fps = json.optBoolean("fps");
        JSONArray array = json.optJSONArray("crossServices");
        // A missing array skips the loop entirely. Entries for which CrossService.parse returns
        // null are dropped, so the list holds no nulls.
        for (int i = 0; array != null && i < array.length(); i++) {
            CrossService service = CrossService.parse(array.optJSONObject(i));
            if (service != null) {
                crossServices.add(service);
            }
        }
        this.onlySaveTemplate = onlySaveTemplate;
        this.onlyChangeTemplateParam = onlyChangeTemplateParam;
        this.templateName = templateName;
        // a template saved with the payment comes back with the id the bank gave it
        this.templateId = templateId != null ? templateId : JsonParser.getNullableString(json, "templateId");
        b2pUrl = JsonParser.getNullableString(json, "b2pUrl");
    }

    /**
     * Must read in the same order writeToParcel writes. Any change to one needs the same change in
     * the other, or every later field reads the wrong bytes.
     */
    protected CompletedOperation(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        pfmOperationId = (Long) in.readValue(Long.class.getClassLoader());
        status = in.readString();
        text = in.readString();
        detail = in.readString();
        amount = (Double) in.readValue(Double.class.getClassLoader());
        commission = (Double) in.readValue(Double.class.getClassLoader());
        currency = in.readParcelable(Currency.class.getClassLoader());
        pfmIcon = in.readParcelable(PfmIcon.class.getClassLoader());
        // Booleans travel as one byte each, 1 for true; any other byte reads as false.
        fps = in.readByte() == 1;
        onlySaveTemplate = in.readByte() == 1;
        onlyChangeTemplateParam = in.readByte() == 1;
        templateName = in.readString();
        templateId = in.readString();
        // createTypedArrayList rebuilds each entry with CrossService.CREATOR from the
        // count-then-items layout writeTypedList produces.
        crossServices = in.createTypedArrayList(CrossService.CREATOR);
        b2pUrl = in.readString();
    }

    /**
     * Id of the operation (the payment order), or null for a template-only save.
     */
    public Long getId() {
        return id;
    }

    /**
     * The bank's 3-D Secure address (b2pUrl) when the payer's card must pass it first; the payment is
     * then not done yet (Confirm3DsFragment sends it again with the page's answer).
     */
    public String getB2pUrl() {
        return b2pUrl;
    }

    public Long getPfmOperationId() {
        return pfmOperationId;
    }

    /**
     * The state the bank reports, e.g. "DONE", "IN_PROCESS", "ERROR".
     */
    public String getStatus() {
        return status;
    }

    /**
     * The headline of the outcome.
     */
    public String getText() {
        return text;
    }

    public String getDetail() {
        return detail;
    }

    public Double getAmount() {
        return amount;
    }

    public Double getCommission() {
        return commission;
    }

    public Currency getCurrency() {
        return currency;
    }

    public PfmIcon getPfmIcon() {
        return pfmIcon;
    }

    /**
     * A transfer through the faster payments system (shows its logo).
     */
    public boolean isFps() {
        return fps;
    }

    public boolean isOnlySaveTemplate() {
        return onlySaveTemplate;
    }

    public boolean isOnlyChangeTemplateParam() {
        return onlyChangeTemplateParam;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getTemplateId() {
        return templateId;
    }

    /**
     * The services bought with the payment; never null.
     */
    public ArrayList<CrossService> getCrossServices() {
        return crossServices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue handles the boxed Long and Double including null, which writeLong/writeDouble
        // could not carry.
        dest.writeValue(id);
        dest.writeValue(pfmOperationId);
        dest.writeString(status);
        dest.writeString(text);
        dest.writeString(detail);
        dest.writeValue(amount);
        dest.writeValue(commission);
        // Currency and PfmIcon go as Parcelables tagged with their class names, and are read back
        // above with their own class loaders.
        dest.writeParcelable(currency, flags);
        dest.writeParcelable(pfmIcon, flags);
        dest.writeByte((byte) (fps ? 1 : 0));
        dest.writeByte((byte) (onlySaveTemplate ? 1 : 0));
        dest.writeByte((byte) (onlyChangeTemplateParam ? 1 : 0));
        dest.writeString(templateName);
        dest.writeString(templateId);
        // writeTypedList writes a count and then each entry; createTypedArrayList in the Parcel
        // constructor reads the same layout.
        dest.writeTypedList(crossServices);
        dest.writeString(b2pUrl);
    }
}
