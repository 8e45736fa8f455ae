/*
 * Models a saved payment as an Order with template fields added on top of what Order parses and
 * parcels. Both constructors call the Order constructor first, and writeToParcel calls the Order
 * version first, so Order's data comes before the template fields in every Parcel. The two sides
 * must keep that same order. The autopayment settings are a nested TemplateServiceSettings, parsed
 * from its own JSON object and parcelled as a Parcelable. The PaymentItem methods are answered
 * from the template's own fields.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.util.UiUtils;

/**
 * A saved payment (json/getTemplates): the order it repeats, its name, icon and colour, the debt
 * and sum to pay, and its autopayment settings. Opens the form of its order type.
 */
public class Template extends Order implements PaymentItem {
    public static final Creator<Template> CREATOR = new Creator<Template>() {
        @Override
        public Template createFromParcel(Parcel in) {
            return new Template(in);
        }

        @Override
        public Template[] newArray(int size) {
            return new Template[size];
        }
    };

    private final Long templateId;
    private final String templateName;
    private final String templateIconType;
    /**
     * Kept as a resolved int and parcelled with writeInt. The raw colour string and
     * TEMPLATE_OTHERS_COLOR go to UiUtils.getColor only once, at parse time.
     */
    private final int color;
    private final Double debtSum;
    private final Double orderSum;
    /**
     * Primitive, so a missing key reads as 0 through optLong, unlike the boxed fields, which stay
     * null.
     */
    private final long pfmOperationId;
    private final String describe;
    private final TemplateServiceSettings serviceSettings;

    protected Template(JSONObject json) {
        super(json);
        templateId = JsonParser.getNullableLong(json, "templateId");
        templateName = JsonParser.getNullableString(json, "templateName");
        templateIconType = JsonParser.getNullableString(json, "templateIconType");
        color = UiUtils.getColor(json.optString("color"), UiUtils.TEMPLATE_OTHERS_COLOR);
        debtSum = JsonParser.getNullableDouble(json, "debtSum");
        orderSum = JsonParser.getNullableDouble(json, "orderSum");
        pfmOperationId = json.optLong("pfmOperationId");
        describe = JsonParser.getNullableString(json, "describe");
        // A missing or non-object "serviceSettings" passes null to parse, which returns null, so
        // getServiceSettings can be null.
        serviceSettings = TemplateServiceSettings.parse(json.optJSONObject("serviceSettings"));
    }

    protected Template(Parcel in) {
        super(in);
        templateId = (Long) in.readValue(Long.class.getClassLoader());
        templateName = in.readString();
        templateIconType = in.readString();
        color = in.readInt();
        debtSum = (Double) in.readValue(Double.class.getClassLoader());
        orderSum = (Double) in.readValue(Double.class.getClassLoader());
        pfmOperationId = in.readLong();
        describe = in.readString();
        // readParcelable restores the null that writeParcelable writes when there are no settings.
        serviceSettings = in.readParcelable(TemplateServiceSettings.class.getClassLoader());
    }

    @Nullable
    public static Template parse(@Nullable JSONObject json) {
        return json == null ? null : new Template(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(templateId);
        dest.writeString(templateName);
        dest.writeString(templateIconType);
        dest.writeInt(color);
        dest.writeValue(debtSum);
        dest.writeValue(orderSum);
        dest.writeLong(pfmOperationId);
        dest.writeString(describe);
        dest.writeParcelable(serviceSettings, flags);
    }

    @Override
    public long getPfmOperationId() {
        return pfmOperationId;
    }

    @Override
    public String getTemplateIconType() {
        return templateIconType;
    }

    @Override
    public String getTemplateName() {
        return templateName;
    }

    @Override
    public Long getTemplateId() {
        return templateId;
    }

    /**
     * Returns the same value as getTemplateName.
     */
    public String getName() {
        return templateName;
    }

    /** The drawable of the icon type; 0 when there is none. */
    public int getIconId() {
        return UiUtils.getImage(templateIconType);
    }

    public int getColor() {
        return color;
    }

    public Double getDebtSum() {
        return debtSum;
    }

    public Double getOrderSum() {
        return orderSum;
    }

    @Nullable
    public TemplateServiceSettings getServiceSettings() {
        return serviceSettings;
    }

    /** The server's search text, else the name. */
    @Nullable
    @Override
    public String getDescribe() {
        // For example, a null describe with templateName "Rent" returns "Rent", and when both are
        // null the result is null.
        return describe != null ? describe : templateName;
    }
}
