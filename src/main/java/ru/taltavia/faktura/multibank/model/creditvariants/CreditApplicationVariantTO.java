/*
 * Models one of the user's credit applications together with the loan variant the bank offered for
 * it. Instances are built from JSON by the static parse methods and carried between screens as a
 * Parcel. The outer parse fills its own fields and hands the nested creditVariant object to
 * CreditVariant.parse, which gives null when that object is missing. Number fields that may be
 * absent go through the shared optDouble helper, so a missing value stays null instead of becoming
 * 0 or NaN. Each class writes its fields to a Parcel in the same order its Parcel constructor
 * reads them.
 */
package ru.taltavia.faktura.multibank.model.creditvariants;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A credit application of the user with the variant the bank offers for it (null while the bank
 * has not offered one).
 */
public class CreditApplicationVariantTO implements Parcelable {

    private long pprId;
    private String productName;
    private Double amount;
    private String status;
    private String comment;
    private CreditVariant creditVariant;

    /**
     * Used only by parse, which sets the fields directly afterwards.
     */
    protected CreditApplicationVariantTO() {
    }

    protected CreditApplicationVariantTO(Parcel in) {
        pprId = in.readLong();
        productName = in.readString();
        amount = (Double) in.readValue(Double.class.getClassLoader());
        status = in.readString();
        comment = in.readString();
        creditVariant = in.readParcelable(CreditVariant.class.getClassLoader());
    }

    /** Null for a null source. */
    public static CreditApplicationVariantTO parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        CreditApplicationVariantTO result = new CreditApplicationVariantTO();
        // optLong gives 0 when pprId is missing or not a number, so an absent id reads as 0.
        result.pprId = json.optLong("pprId");
        result.productName = JsonParser.getNullableString(json, "productName");
        // Calls the nested class's private helper, which the enclosing class is allowed to use; a
        // missing amount or a JSON null amount stays null.
        result.amount = CreditVariant.optDouble(json, "amount");
        result.status = JsonParser.getNullableString(json, "status");
        result.comment = JsonParser.getNullableString(json, "comment");
        // optJSONObject gives null for a missing or non-object value, and CreditVariant.parse
        // turns that into a null variant.
        result.creditVariant = CreditVariant.parse(json.optJSONObject("creditVariant"));
        return result;
    }

    public long getPprId() {
        return pprId;
    }

    public String getProductName() {
        return productName;
    }

    public Double getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getComment() {
        return comment;
    }

    public CreditVariant getCreditVariant() {
        return creditVariant;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pprId);
        dest.writeString(productName);
        // writeValue keeps a null amount null when readValue reads it back.
        dest.writeValue(amount);
        dest.writeString(status);
        dest.writeString(comment);
        // writeParcelable records the class name before the content, which is why the reader
        // passes CreditVariant's class loader.
        dest.writeParcelable(creditVariant, flags);
    }

    public static final Creator<CreditApplicationVariantTO> CREATOR = new Creator<CreditApplicationVariantTO>() {
        public CreditApplicationVariantTO createFromParcel(Parcel in) {
            return new CreditApplicationVariantTO(in);
        }

        public CreditApplicationVariantTO[] newArray(int size) {
            return new CreditApplicationVariantTO[size];
        }
    };

    /** The loan the bank offers: amount, term in months, rate and monthly payment. */
    public static class CreditVariant implements Parcelable {

        private String id;
        private Double amount;
        private Integer term;
        private Double rate;
        private Double monthlyPayment;

        protected CreditVariant() {
        }

        protected CreditVariant(Parcel in) {
            id = in.readString();
            amount = (Double) in.readValue(Double.class.getClassLoader());
            term = (Integer) in.readValue(Integer.class.getClassLoader());
            rate = (Double) in.readValue(Double.class.getClassLoader());
            monthlyPayment = (Double) in.readValue(Double.class.getClassLoader());
        }

        /** Null for a null source. */
        public static CreditVariant parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            CreditVariant result = new CreditVariant();
            result.id = JsonParser.getNullableString(json, "id");
            result.amount = optDouble(json, "amount");
            // term is read only when it is present and not JSON null; optInt drops any fraction,
            // so 12.9 becomes 12.
            result.term = json.has("term") && !json.isNull("term") ? json.optInt("term") : null;
            result.rate = optDouble(json, "rate");
            result.monthlyPayment = optDouble(json, "monthlyPayment");
            return result;
        }

        private static Double optDouble(JSONObject json, String key) {
            // has and isNull together tell apart a missing key, an explicit null and a real value,
            // and only a real value reaches optDouble. optDouble still gives NaN for text that is
            // not a number: "12.5" becomes 12.5, but "abc" becomes NaN.
            return json.has(key) && !json.isNull(key) ? json.optDouble(key) : null;
        }

        public String getId() {
            return id;
        }

        public Double getAmount() {
            return amount;
        }

        public Integer getTerm() {
            return term;
        }

        public Double getRate() {
            return rate;
        }

        public Double getMonthlyPayment() {
            return monthlyPayment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here must match the Parcel constructor: id, amount, term, rate,
            // monthlyPayment.
            dest.writeString(id);
            dest.writeValue(amount);
            dest.writeValue(term);
            dest.writeValue(rate);
            dest.writeValue(monthlyPayment);
        }

        public static final Creator<CreditVariant> CREATOR = new Creator<CreditVariant>() {
            public CreditVariant createFromParcel(Parcel in) {
                return new CreditVariant(in);
            }

            public CreditVariant[] newArray(int size) {
                return new CreditVariant[size];
            }
        };
    }
}
