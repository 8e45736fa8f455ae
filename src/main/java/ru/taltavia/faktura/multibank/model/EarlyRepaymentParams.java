/*
 * Turns a server JSON description of early loan repayment into parcelable objects that a form can
 * read limits, defaults and validators from. EarlyRepaymentParams.parse builds a partial and a
 * full EarlyRepayment, a Mode and an optional InfoBlock. Each EarlyRepayment clamps its suggested
 * amount and date into its min/max bounds, and turns those bounds plus its forbidden dates into
 * Validator lists. Every class writes and reads its Parcel fields in one fixed order, so a field
 * added to writeToParcel must be read back at the same position in the Parcel constructor.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.multibank.util.TimeUtils;

public class EarlyRepaymentParams implements Parcelable {
    private EarlyRepayment partialRepayment;
    private EarlyRepayment fullRepayment;
    private Mode mode;
    private InfoBlock infoBlock;

    /**
     * Returns null only for a null object. Otherwise both repayment variants are non-null, because
     * EarlyRepayment.parse never returns null, while mode and infoBlock may stay null.
     */
    public static EarlyRepaymentParams parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        EarlyRepaymentParams repaymentParams = new EarlyRepaymentParams();
        repaymentParams.partialRepayment = EarlyRepayment.parse(json.optJSONObject("partialRepayment"));
        repaymentParams.fullRepayment = EarlyRepayment.parse(json.optJSONObject("fullRepayment"));
        // A missing, empty or unrecognised mode string leaves mode null rather than failing; see
        // Mode.getMode.
        repaymentParams.mode = Mode.getMode(JsonParser.getNullableString(json, "mode"));
        repaymentParams.infoBlock = InfoBlock.parse(json.optJSONObject("infoBlock"));
        return repaymentParams;
    }

    /**
     * Private, so instances come only from parse or from a Parcel.
     */
    private EarlyRepaymentParams() {
    }

    public EarlyRepayment getPartialRepayment() {
        return partialRepayment;
    }

    public EarlyRepayment getFullRepayment() {
        return fullRepayment;
    }

    public Mode getMode() {
        return mode;
    }

    public InfoBlock getInfoBlock() {
        return infoBlock;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (partial, full, mode, info) must match the read order in
        // EarlyRepaymentParams(Parcel).
        dest.writeParcelable(this.partialRepayment, flags);
        dest.writeParcelable(this.fullRepayment, flags);
        // The enum travels as its name. Null is written as a null string, which Mode.getMode turns
        // back into null on read.
        dest.writeString(this.mode == null ? null : this.mode.name());
        dest.writeParcelable(this.infoBlock, flags);
    }

    protected EarlyRepaymentParams(Parcel in) {
        this.partialRepayment = in.readParcelable(EarlyRepayment.class.getClassLoader());
        this.fullRepayment = in.readParcelable(EarlyRepayment.class.getClassLoader());
        this.mode = Mode.getMode(in.readString());
        this.infoBlock = in.readParcelable(InfoBlock.class.getClassLoader());
    }

    public static final Creator<EarlyRepaymentParams> CREATOR = new Creator<EarlyRepaymentParams>() {
        @Override
        public EarlyRepaymentParams createFromParcel(Parcel source) {
            return new EarlyRepaymentParams(source);
        }

        @Override
        public EarlyRepaymentParams[] newArray(int size) {
            return new EarlyRepaymentParams[size];
        }
    };

    /**
     * One repayment variant: optional amount and date bounds, the suggested amount and date, and a
     * list of dates that are not allowed.
     */
    public static class EarlyRepayment implements Parcelable {
        private Double minAmount;
        private Double maxAmount;
        private Double currentAmount;
        private String nextPaymentDate;
        private String minPaymentDate;
        private String maxPaymentDate;
        private String comment;
        private boolean dateCanBeChanged;
        private boolean hidePaymentDate;
        private ArrayList<String> forbiddenDates;

        /**
         * A null object still yields an instance with all fields null or false, and forbiddenDates
         * stays null in that case. With an object, forbiddenDates is always a list, which is empty
         * when the array is absent.
         */
        public static EarlyRepayment parse(JSONObject json) {
            EarlyRepayment repayment = new EarlyRepayment();
            if (json != null) {
                repayment.minAmount = JsonParser.getNullableDouble(json, "minAmount");
                repayment.maxAmount = JsonParser.getNullableDouble(json, "maxAmount");
                repayment.currentAmount = JsonParser.getNullableDouble(json, "currentAmount");

                repayment.nextPaymentDate = JsonParser.getNullableString(json, "nextPaymentDate");
                repayment.minPaymentDate = JsonParser.getNullableString(json, "minPaymentDate");
                repayment.maxPaymentDate = JsonParser.getNullableString(json, "maxPaymentDate");

                repayment.comment = JsonParser.getNullableString(json, "comment");

                // optBoolean yields false when the key is missing or not a boolean.
                repayment.dateCanBeChanged = json.optBoolean("dateCanBeChanged");
                repayment.hidePaymentDate = json.optBoolean("hidePaymentDate");

                JSONArray array = json.optJSONArray("forbiddenDates");
                int length = array == null ? 0 : array.length();
                repayment.forbiddenDates = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    if (array.optString(i) != null) {
                        repayment.forbiddenDates.add(array.optString(i));
                    }
                }
            }
            return repayment;
        }

        private EarlyRepayment() {
        }

        public String getMinPaymentDate() {
            return minPaymentDate;
        }

        public String getMaxPaymentDate() {
            return maxPaymentDate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeValue keeps a null Double distinct from zero, and readValue in the Parcel
            // constructor restores the three amounts in the same order.
            dest.writeValue(this.minAmount);
            dest.writeValue(this.maxAmount);
            dest.writeValue(this.currentAmount);
            dest.writeString(this.nextPaymentDate);
            dest.writeString(this.minPaymentDate);
            dest.writeString(this.maxPaymentDate);
            dest.writeString(this.comment);
            // Booleans go as single bytes, read back by comparing with 1.
            dest.writeByte(this.dateCanBeChanged ? (byte) 1 : (byte) 0);
            dest.writeByte(this.hidePaymentDate ? (byte) 1 : (byte) 0);
            dest.writeStringList(this.forbiddenDates);
        }

        protected EarlyRepayment(Parcel in) {
            this.minAmount = (Double) in.readValue(Double.class.getClassLoader());
            this.maxAmount = (Double) in.readValue(Double.class.getClassLoader());
            this.currentAmount = (Double) in.readValue(Double.class.getClassLoader());
            this.nextPaymentDate = in.readString();
            this.minPaymentDate = in.readString();
            this.maxPaymentDate = in.readString();
            this.comment = in.readString();
            this.dateCanBeChanged = in.readByte() == 1;
            this.hidePaymentDate = in.readByte() == 1;
            // A null list written by writeStringList reads back as null here, so the
            // null-versus-empty difference from parse survives parcelling.
            this.forbiddenDates = in.createStringArrayList();
        }

        public static final Creator<EarlyRepayment> CREATOR = new Creator<EarlyRepayment>() {
            @Override
            public EarlyRepayment createFromParcel(Parcel source) {
                return new EarlyRepayment(source);
            }

            @Override
            public EarlyRepayment[] newArray(int size) {
                return new EarlyRepayment[size];
            }
        };

        /**
         * Clamps currentAmount into the min/max range, skipping a bound that is null. With min
         * 1000 and max 50000, a current amount of 500 gives 1000, 60000 gives 50000, and 20000 is
         * kept. A null currentAmount gives null whatever the bounds are. Min is checked first, so
         * if min exceeds max and the current amount is below min, min wins.
         */
        public Double chooseCurrentAmount() {
            if (currentAmount == null) {
                return null;
            }
            else if (this.minAmount != null
                    && currentAmount.compareTo(this.minAmount) < 0) {
                return this.minAmount;
            }
            else if (this.maxAmount != null
                    && currentAmount.compareTo(this.maxAmount) > 0) {
                return this.maxAmount;
            }
            else {
                return currentAmount;
            }
        }

        public Double getCurrentAmount() {
            return currentAmount;
        }

        public Double getMinAmount() {
            return minAmount;
        }

        /**
         * Same clamping as chooseCurrentAmount, applied to the date strings, with ordering decided
         * by TimeUtils.compare. A null nextPaymentDate gives null.
         */
        public String chooseCurrentDate() {
            if (nextPaymentDate == null) {
                return null;
            }
            else if (this.minPaymentDate != null
                    && TimeUtils.compare(this.nextPaymentDate, this.minPaymentDate) < 0) {
                return this.minPaymentDate;
            }
            else if (this.maxPaymentDate != null
                    && TimeUtils.compare(this.nextPaymentDate, this.maxPaymentDate) > 0) {
                return this.maxPaymentDate;
            }
            else {
                return nextPaymentDate;
            }
        }

        public String getCurrentDate() {
            return nextPaymentDate;
        }

        public String getComment() {
            return comment;
        }

        public boolean isDateCanBeChanged() {
            return dateCanBeChanged;
        }

        public boolean isHidePaymentDate() {
            return hidePaymentDate;
        }

        /**
         * Builds validators only when at least one date bound exists. With neither bound it
         * returns null, even if forbidden dates are present. Each forbidden date becomes its own
         * validator, so a min, a max and three forbidden dates give five entries; the capacity of
         * 2 is only an initial size.
         */
        public List<Validator> getDateValidators() {
            if (this.minPaymentDate != null || this.maxPaymentDate != null) {
                List<Validator> validators = new ArrayList<>(2);
                if (this.minPaymentDate != null) {
                    validators.add(Validator.minValue(this.minPaymentDate));
                }
                if (this.maxPaymentDate != null) {
                    validators.add(Validator.maxValue(this.maxPaymentDate));
                }

                if (this.forbiddenDates != null && this.forbiddenDates.size() != 0) {
                    for (String s : this.forbiddenDates) {
                        validators.add(Validator.forbiddenValues(s));
                    }
                }

                return validators;
            }
            return null;
        }

        /**
         * Returns null when neither amount bound is set. Otherwise it returns one or two
         * validators, with min before max.
         */
        public List<Validator> getAmountValidators() {
            if (this.minAmount != null || this.maxAmount != null) {
                List<Validator> validators = new ArrayList<>(2);
                if (this.minAmount != null) {
                    validators.add(Validator.minValue(this.minAmount));
                }
                if (this.maxAmount != null) {
                    validators.add(Validator.maxValue(this.maxAmount));
                }
                return validators;
            }
            return null;
        }
    }

    /**
     * How the repayment is applied, as named by the JSON mode field.
     */
    public enum Mode {
        AMOUNT,
        TERM,
        ANY,;

        /**
         * Matches the exact, case-sensitive enum name. Null, empty or unknown input gives null
         * instead of throwing as valueOf would.
         */
        public static Mode getMode(String name) {
            if (TextUtils.isEmpty(name)) {
                return null;
            }

            for (Mode type : Mode.values()) {
                if (name.equals(type.name())) {
                    return type;
                }
            }
            return null;
        }
    }
}
