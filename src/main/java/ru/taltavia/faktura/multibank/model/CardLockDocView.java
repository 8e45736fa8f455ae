/*
 * Adds the card number, its bank with BIC and the lock reason to the common document details from
 * AbstractDocView. Both constructors let the base read its part first and then take the three
 * strings in the order cardNumber, bankNameAndBic, comment. writeToParcel writes them in that same
 * order, and changing one side without the other shifts every value.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * The details of an application to lock or unlock a card: the card, its bank and the reason.
 */
public class CardLockDocView extends AbstractDocView {
    public static final Creator<CardLockDocView> CREATOR = new Creator<CardLockDocView>() {
        @Override
        public CardLockDocView createFromParcel(Parcel in) {
            return new CardLockDocView(in);
        }

        @Override
        public CardLockDocView[] newArray(int size) {
            return new CardLockDocView[size];
        }
    };

    private final String cardNumber;
    /**
     * One string that holds both the bank name and its BIC, as the server sends it.
     */
    private final String bankNameAndBic;
    private final String comment;

    protected CardLockDocView(JSONObject json) {
        super(json);
        // Each field comes from the JSON key of the same name.
        cardNumber = JsonParser.getNullableString(json, "cardNumber");
        bankNameAndBic = JsonParser.getNullableString(json, "bankNameAndBic");
        comment = JsonParser.getNullableString(json, "comment");
    }

    protected CardLockDocView(Parcel in) {
        super(in);
        cardNumber = in.readString();
        bankNameAndBic = in.readString();
        comment = in.readString();
    }

    @Nullable
    public static CardLockDocView parse(@Nullable JSONObject json) {
        // A null object gives null rather than an empty view.
        return json == null ? null : new CardLockDocView(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(cardNumber);
        dest.writeString(bankNameAndBic);
        dest.writeString(comment);
    }

    /**
     * The masked card number.
     */
    public String getCardNumber() {
        return cardNumber;
    }

    public String getBankNameAndBic() {
        return bankNameAndBic;
    }

    /**
     * The reason of the lock the client chose.
     */
    public String getComment() {
        return comment;
    }
}
