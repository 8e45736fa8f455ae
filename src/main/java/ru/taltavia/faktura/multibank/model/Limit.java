/*
 * Builds a limit from its "amounts" and "cards" arrays and links each card back to the limit and
 * its account. The two query methods combine the card's own currency and total with the limit's
 * other-currency amounts. A picker can use them to list every currency the card can spend in and
 * show the sum for the one chosen. The Parcel constructor does not set the card links, so
 * setAccount has to be called after a parcel round trip.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A spending limit of an account shared by its cards. A multi-currency limit also holds the
 * available amount in each of its other currencies.
 */
public class Limit implements Parcelable {
    public static final Creator<Limit> CREATOR = new Creator<Limit>() {
        @Override
        public Limit createFromParcel(Parcel in) {
            return new Limit(in);
        }

        @Override
        public Limit[] newArray(int size) {
            return new Limit[size];
        }
    };

    /**
     * Stays null when the JSON has no "amounts" array, and a null list written to a parcel reads
     * back as null.
     */
    private ArrayList<Amount> amounts;
    /**
     * Never null: both constructors end with a list, and the Parcel one falls back to an empty
     * list.
     */
    private ArrayList<Card> cards = new ArrayList<>();

    /**
     * Cards get this limit and the given account as their owners.
     */
    protected Limit(@NonNull JSONObject json, Account account) {
        JSONArray amountsJson = json.optJSONArray("amounts");
        if (amountsJson != null) {
            amounts = new ArrayList<>(amountsJson.length());
            for (int i = 0; i < amountsJson.length(); i++) {
                Amount amount = Amount.parse(amountsJson.optJSONObject(i));
                if (amount != null) {
                    amounts.add(amount);
                }
            }
        }
        JSONArray cardsJson = json.optJSONArray("cards");
        // A missing cards array gives a length of 0, so the loop is skipped and the list stays
        // empty.
        int length = cardsJson == null ? 0 : cardsJson.length();
        for (int i = 0; i < length; i++) {
            Card card = Card.parse(cardsJson.optJSONObject(i));
            if (card != null) {
                // The card receives this limit while the constructor is still running; the amounts
                // are already parsed and the cards list is still filling.
                card.setOwners(account, this);
                cards.add(card);
            }
        }
    }

    protected Limit(Parcel in) {
        amounts = in.createTypedArrayList(Amount.CREATOR);
        cards = in.createTypedArrayList(Card.CREATOR);
        // createTypedArrayList returns null when a null list was written, and this fallback keeps
        // getCards non-null.
        if (cards == null) {
            cards = new ArrayList<>();
        }
    }

    @Nullable
    public static Limit parse(@Nullable JSONObject json, Account account) {
        return json == null ? null : new Limit(json, account);
    }

    /**
     * Sets the owners of the cards again after the limit came out of a parcel.
     */
    void setAccount(Account account) {
        for (Card card : cards) {
            card.setOwners(account, this);
        }
    }

    /**
     * Never null.
     */
    public ArrayList<Card> getCards() {
        return cards;
    }

    /**
     * Amounts in the limit's other currencies; null for a one-currency limit.
     */
    @Nullable
    public ArrayList<Amount> getAmounts() {
        return amounts;
    }

    /**
     * The card's own currency first, then each other currency of the limit once.
     */
    public List<Currency> getCurrencyList(Card card) {
        // Example: a card in RUB on a limit with amounts in USD, RUB and EUR gives RUB, USD, EUR;
        // the second RUB is dropped by contains, which relies on Currency.equals.
        List<Currency> result = new ArrayList<>();
        if (card != null && card.getCurrency() != null) {
            result.add(card.getCurrency());
        }
        if (amounts != null) {
            for (Amount amount : amounts) {
                if (amount.getCurrency() != null && !result.contains(amount.getCurrency())) {
                    result.add(amount.getCurrency());
                }
            }
        }
        return result;
    }

    /**
     * The card's total in its own currency, otherwise the limit's amount in the currency asked;
     * null when the limit has no such currency.
     */
    @Nullable
    public Double getAmountFromCurrency(Currency currency, Card card) {
        // The card's own currency wins over the amounts list: asking for RUB with a RUB card
        // returns card.getTotalSum() even if amounts also lists RUB.
        if (card != null && currency != null && currency.equals(card.getCurrency())) {
            return card.getTotalSum();
        }
        // A null currency or a missing amounts list falls through to null; otherwise the first
        // matching amount is returned.
        if (amounts != null && currency != null) {
            for (Amount amount : amounts) {
                if (currency.equals(amount.getCurrency())) {
                    return amount.getAmount();
                }
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Amounts are written before cards, and the Parcel constructor reads them in that order.
        dest.writeTypedList(amounts);
        dest.writeTypedList(cards);
    }

    /**
     * Available amount in one currency.
     */
    public static class Amount implements Parcelable {
        public static final Creator<Amount> CREATOR = new Creator<Amount>() {
            @Override
            public Amount createFromParcel(Parcel in) {
                return new Amount(in);
            }

            @Override
            public Amount[] newArray(int size) {
                return new Amount[size];
            }
        };

        private Double amount;
        private Currency currency;

        protected Amount(JSONObject json) {
            amount = JsonParser.getNullableDouble(json, "amount");
            currency = Currency.parse(JsonParser.getNullableString(json, "currency"));
        }

        protected Amount(Parcel in) {
            amount = (Double) in.readValue(Double.class.getClassLoader());
            currency = in.readParcelable(Currency.class.getClassLoader());
        }

        @Nullable
        public static Amount parse(@Nullable JSONObject json) {
            return json == null ? null : new Amount(json);
        }

        public Double getAmount() {
            return amount;
        }

        public Currency getCurrency() {
            return currency;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(amount);
            dest.writeParcelable(currency, flags);
        }
    }
}
