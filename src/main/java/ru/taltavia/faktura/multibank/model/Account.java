/*
 * Parses an account from JSON and carries it between screens as a Parcelable, on top of the
 * PayProduct fields. Its cards are reached through its limits, which keep a back reference to the
 * account, and every card query here walks the limits and then each limit's cards in order.
 * hasHiddenCards is not in the JSON; defineExistenceHiddenCards sets it, and it then travels with
 * the parcel. getDetails builds shareable text from the account fields and the bank info found by
 * bankId.
 */
package ru.taltavia.faktura.multibank.model;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;

/**
 * A client's bank account with its limits and their cards. A card account (CRD) is shown in the
 * lists through its cards only; a credit card account also carries its loan.
 */
public class Account extends PayProduct {
    /**
     * Required by Parcelable; createFromParcel goes through the Parcel constructor.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    /**
     * Key for BanksHelper.getBankInfo in getDetails; 0 when the JSON has none.
     */
    private long bankId;
    private String number;
    private Currency currency;
    /**
     * Boxed so that a missing sum stays null rather than 0; writeValue and readValue keep that
     * null through the parcel.
     */
    private Double detailSum;
    private String openDate;
    private String closeDate;
    private String owner;
    private String qrCode;
    private boolean crd;
    private boolean closeEnabled;
    private Permissions permissions;
    private AccountSettings settings;
    private ArrayList<Limit> limits = new ArrayList<>();
    /**
     * Unlike limits it gets no empty default, so it holds whatever AccountCode.parseList or the
     * parcel gives.
     */
    private ArrayList<AccountCode> codes;
    private Loan loan;
    /**
     * Set only by defineExistenceHiddenCards and the parcel, so it is false right after parsing
     * JSON.
     */
    private boolean hasHiddenCards;

    protected Account(JSONObject json) {
        super(json);
        bankId = json.optLong("bankId");
        number = JsonParser.getNullableString(json, "number");
        currency = Currency.parse(JsonParser.getNullableString(json, "currency"));
        detailSum = JsonParser.getNullableDouble(json, "detailSum");
        openDate = JsonParser.getNullableString(json, "openDate");
        closeDate = JsonParser.getNullableString(json, "closeDate");
        owner = JsonParser.getNullableString(json, "owner");
        qrCode = JsonParser.getNullableString(json, "qrCode");
        crd = json.optBoolean("crd");
        closeEnabled = json.optBoolean("closeEnabled");
        permissions = Permissions.parse(json.optJSONObject("permissions"));
        settings = AccountSettings.parse(json.optJSONArray("settings"));
        // Each limit is parsed with this account as its owner; a null from Limit.parse is skipped,
        // and a missing array leaves the list empty.
        JSONArray limitsJson = json.optJSONArray("limits");
        int length = limitsJson == null ? 0 : limitsJson.length();
        for (int i = 0; i < length; i++) {
            Limit limit = Limit.parse(limitsJson.optJSONObject(i), this);
            if (limit != null) {
                limits.add(limit);
            }
        }
        codes = AccountCode.parseList(json.optJSONArray("codes"));
        loan = Loan.parse(json.optJSONObject("loan"));
    }

    /**
     * Reads in the order writeToParcel writes; the cards get this account back as their owner.
     */
    protected Account(Parcel in) {
        super(in);
        bankId = in.readLong();
        number = in.readString();
        currency = in.readParcelable(Currency.class.getClassLoader());
        detailSum = (Double) in.readValue(Double.class.getClassLoader());
        openDate = in.readString();
        closeDate = in.readString();
        owner = in.readString();
        qrCode = in.readString();
        crd = in.readByte() == 1;
        closeEnabled = in.readByte() == 1;
        permissions = in.readParcelable(Permissions.class.getClassLoader());
        settings = in.readParcelable(AccountSettings.class.getClassLoader());
        limits = in.createTypedArrayList(Limit.CREATOR);
        // A null typed list from the parcel becomes empty, so getLimits stays non-null on this
        // path too.
        if (limits == null) {
            limits = new ArrayList<>();
        }
        for (Limit limit : limits) {
            limit.setAccount(this);
        }
        codes = in.createTypedArrayList(AccountCode.CREATOR);
        loan = in.readParcelable(Loan.class.getClassLoader());
        hasHiddenCards = in.readByte() == 1;
    }

    @Nullable
    public static Account parse(@Nullable JSONObject json) {
        return json == null ? null : new Account(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor field for field, with the super fields first; a field
        // added here needs its read there at the same place.
        super.writeToParcel(dest, flags);
        dest.writeLong(bankId);
        dest.writeString(number);
        dest.writeParcelable(currency, flags);
        dest.writeValue(detailSum);
        dest.writeString(openDate);
        dest.writeString(closeDate);
        dest.writeString(owner);
        dest.writeString(qrCode);
        // Booleans go as one byte, 1 for true; the reader treats any other value as false.
        dest.writeByte((byte) (crd ? 1 : 0));
        dest.writeByte((byte) (closeEnabled ? 1 : 0));
        dest.writeParcelable(permissions, flags);
        dest.writeParcelable(settings, flags);
        dest.writeTypedList(limits);
        dest.writeTypedList(codes);
        dest.writeParcelable(loan, flags);
        dest.writeByte((byte) (hasHiddenCards ? 1 : 0));
    }

    @Override
    public int getProductType() {
        return 0;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_account;
    }

    @Override
    public Double getListSum(int position) {
        // Positions do not matter for an account: every position shows the detail sum and the
        // account currency.
        return detailSum;
    }

    @Override
    public Currency getCurrency(int position) {
        return currency;
    }

    @Override
    public Double getNextListSum(int position) {
        return null;
    }

    @Override
    public String getNextDate(Context context, Double sum) {
        return null;
    }

    @Override
    public Currency getCurrency() {
        return currency;
    }

    @Override
    public String getCurrencyCode() {
        return currency == null ? null : currency.getCode();
    }

    /**
     * The account a pay product draws on: the account itself.
     */
    public Account getAccount() {
        return this;
    }

    public boolean equalIds(@Nullable Account other) {
        // Compares product ids only, so two parsed copies of one account are equal here;
        // TextUtils.equals also counts two null ids as equal.
        return other != null && TextUtils.equals(getProductId(), other.getProductId());
    }

    public long getBankId() {
        return bankId;
    }

    public String getNumber() {
        return number;
    }

    public Double getDetailSum() {
        return detailSum;
    }

    /**
     * The sum that can be paid from the account: its whole balance, whatever the currency asked.
     */
    public Double getPaySum(@Nullable Currency currency) {
        return detailSum;
    }

    public String getOpenDate() {
        return openDate;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public String getOwner() {
        return owner;
    }

    public String getQrCode() {
        return qrCode;
    }

    /**
     * A card account, shown through its cards.
     */
    public boolean isCRD() {
        return crd;
    }

    public boolean isCloseEnabled() {
        return closeEnabled;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public AccountSettings getSettings() {
        return settings;
    }

    /**
     * Never null.
     */
    public ArrayList<Limit> getLimits() {
        return limits;
    }

    public List<AccountCode> getCodes() {
        return codes;
    }

    /**
     * The loan of a credit card account, or null.
     */
    public Loan getLoan() {
        return loan;
    }

    /**
     * The card with this aux info code, or null.
     */
    @Nullable
    public Card getCardByAuxInfo(@Nullable String auxInfoCode) {
        for (Limit limit : limits) {
            for (Card card : limit.getCards()) {
                // TextUtils.equals lets a null code match a card whose code is null; the first
                // match in limit order wins.
                if (TextUtils.equals(card.getAuxInfoCode(), auxInfoCode)) {
                    return card;
                }
            }
        }
        return null;
    }

    public boolean hasCardsAvailableForAndroidPay() {
        for (Limit limit : limits) {
            for (Card card : limit.getCards()) {
                // The walk stops at the first card that can be added.
                if (card.isCanAddToAndroidPay()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Notes whether some cards of the account are hidden from the list: with showAllCards none is.
     */
    public void defineExistenceHiddenCards(boolean showAllCards) {
        // Reset first, so a later call with showAllCards true clears a flag set by an earlier
        // call.
        hasHiddenCards = false;
        if (showAllCards) {
            return;
        }
        for (Limit limit : limits) {
            for (Card card : limit.getCards()) {
                if (card.isHidden()) {
                    hasHiddenCards = true;
                    // One hidden card is enough; the walk stops there.
                    return;
                }
            }
        }
    }

    public boolean isHasHiddenCards() {
        return hasHiddenCards;
    }

    /**
     * Active cards of all the limits.
     */
    public ActiveCards getActiveCards() {
        ActiveCards activeCards = new ActiveCards();
        for (Limit limit : limits) {
            for (Card card : limit.getCards()) {
                // Cards are collected over all limits in order, so getFirstActive is the first
                // active card of the first limit that has one.
                if (card.isActive()) {
                    activeCards.add(card);
                }
            }
        }
        return activeCards;
    }

    /**
     * Requisites of the account as text to share: number, owner, currency and the bank's ones.
     */
    public String getDetails(Context context) {
        StringBuilder sb = new StringBuilder();
        // Lines come in this order, each only when its value is non-empty: an account with a
        // number and a currency but no owner gives the number line, the currency line, then the
        // bank lines.
        appendLine(sb, context, R.string.account_props_number, number);
        appendLine(sb, context, R.string.account_props_recipient, owner);
        appendLine(sb, context, R.string.account_props_currency, currency == null ? null : currency.toString());
        // With no bank info for bankId, appendBankLines adds nothing.
        appendBankLines(sb, context, BanksHelper.getBankInfo(bankId));
        return sb.toString();
    }

    /**
     * Adds "label: value" on a new line; empty values are left out.
     */
    static void appendLine(StringBuilder sb, Context context, @StringRes int label, @Nullable String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // The newline goes before every line but the first, so the text has no leading or trailing
        // break.
        if (sb.length() > 0) {
            sb.append('\n');
        }
        // Label and value are put together through the account_details_share string.
        sb.append(context.getString(R.string.account_details_share, context.getString(label), value));
    }

    static void appendBankLines(StringBuilder sb, Context context, @Nullable BankDetails bank) {
        if (bank == null) {
            return;
        }
        appendLine(sb, context, R.string.cur_payee_bank, bank.getFullName());
        appendLine(sb, context, R.string.account_props_bic, bank.getBic());
        appendLine(sb, context, R.string.account_props_ks, bank.getCorrAcc());
        appendLine(sb, context, R.string.account_props_inn, bank.getInn());
        appendLine(sb, context, R.string.account_props_kpp, bank.getKpp());
    }

    /**
     * The active cards of an account: how many there are and the first one.
     */
    public static class ActiveCards {
        /**
         * Filled only through add from getActiveCards; getCards returns this same list, not a
         * copy.
         */
        private final ArrayList<Card> cards = new ArrayList<>();

        void add(Card card) {
            cards.add(card);
        }

        public int getCount() {
            return cards.size();
        }

        @Nullable
        public Card getFirstActive() {
            return cards.isEmpty() ? null : cards.get(0);
        }

        public ArrayList<Card> getCards() {
            return cards;
        }
    }
}
