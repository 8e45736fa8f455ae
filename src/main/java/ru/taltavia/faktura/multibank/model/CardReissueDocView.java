package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * The details of an application to reissue a card: the account of the new card, the bank, whether
 * the current card is locked and the branch that issues the new one.
 */
public class CardReissueDocView extends AbstractDocView {
    public static final Creator<CardReissueDocView> CREATOR = new Creator<CardReissueDocView>() {
        @Override
        public CardReissueDocView createFromParcel(Parcel in) {
            return new CardReissueDocView(in);
        }

        @Override
        public CardReissueDocView[] newArray(int size) {
            return new CardReissueDocView[size];
        }
    };

    private final String accountNumber;
    private final String bank;
    private final boolean blockCard;
    private final Office officeTO;

    protected CardReissueDocView(JSONObject json) {
        super(json);
        accountNumber = JsonParser.getNullableString(json, "accountNumber");
        bank = JsonParser.getNullableString(json, "bank");
        blockCard = json.optBoolean("blockCard");
        JSONObject office = json.optJSONObject("officeTO");
        officeTO = office == null ? null : new Office(office);
    }

    protected CardReissueDocView(Parcel in) {
        super(in);
        accountNumber = in.readString();
        bank = in.readString();
        blockCard = in.readByte() == 1;
        officeTO = in.readParcelable(Office.class.getClassLoader());
    }

    @Nullable
    public static CardReissueDocView parse(@Nullable JSONObject json) {
        return json == null ? null : new CardReissueDocView(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(accountNumber);
        dest.writeString(bank);
        dest.writeByte((byte) (blockCard ? 1 : 0));
        dest.writeParcelable(officeTO, flags);
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBank() {
        return bank;
    }

    /**
     * The current card is to be locked.
     */
    public boolean getBlockCard() {
        return blockCard;
    }

    /**
     * The branch that issues the new card, or null.
     */
    @Nullable
    public Office getOfficeTO() {
        return officeTO;
    }

    /**
     * A branch of the bank: its name and address (the hint).
     */
    public static class Office implements Parcelable {
        public static final Creator<Office> CREATOR = new Creator<Office>() {
            @Override
            public Office createFromParcel(Parcel in) {
                return new Office(in);
            }

            @Override
            public Office[] newArray(int size) {
                return new Office[size];
            }
        };

        private final String name;
        private final String hint;

        Office(JSONObject json) {
            name = JsonParser.getNullableString(json, "name");
            hint = JsonParser.getNullableString(json, "hint");
        }

        protected Office(Parcel in) {
            name = in.readString();
            hint = in.readString();
        }

        public String getName() {
            return name;
        }

        public String getHint() {
            return hint;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(hint);
        }
    }
}
