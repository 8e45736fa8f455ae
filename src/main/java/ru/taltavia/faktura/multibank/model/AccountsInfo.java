/*
 * Holds one bank's accounts, brokerage accounts and saved other-bank cards, built from three JSON
 * arrays or restored from a parcel. A missing array stays null, while a present array becomes a
 * list of its object entries. Lookups walk accounts before brokerage accounts. Within each account
 * they check the account itself before the cards of its limits, and return the first product whose
 * id matches.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The client's pay products of one bank: accounts (with their cards), brokerage accounts and
 * saved cards of other banks.
 */
public class AccountsInfo implements Parcelable {
    public static final Creator<AccountsInfo> CREATOR = new Creator<AccountsInfo>() {
        @Override
        public AccountsInfo createFromParcel(Parcel in) {
            return new AccountsInfo(in);
        }

        @Override
        public AccountsInfo[] newArray(int size) {
            return new AccountsInfo[size];
        }
    };

    private ArrayList<Account> accounts;
    private ArrayList<Account> brokerageAccount;
    private ArrayList<B2PCard> b2pCards;

    public AccountsInfo(ArrayList<Account> accounts) {
        this(accounts, null, null);
    }

    public AccountsInfo(ArrayList<Account> accounts, ArrayList<Account> brokerageAccount, ArrayList<B2PCard> b2pCards) {
        this.accounts = accounts;
        this.brokerageAccount = brokerageAccount;
        this.b2pCards = b2pCards;
    }

    protected AccountsInfo(JSONObject json) {
        // Each list is parsed on its own, so a missing key gives null for that list only.
        this(parse(json.optJSONArray("accounts")), parse(json.optJSONArray("brokerageAccount")),
                parseB2pCards(json.optJSONArray("b2pCards")));
    }

    protected AccountsInfo(Parcel in) {
        accounts = in.createTypedArrayList(Account.CREATOR);
        brokerageAccount = in.createTypedArrayList(Account.CREATOR);
        // Read in the order writeToParcel writes them; a list written as null comes back as null.
        b2pCards = in.createTypedArrayList(B2PCard.CREATOR);
    }

    @Nullable
    public static AccountsInfo parse(@Nullable JSONObject json) {
        return json == null ? null : new AccountsInfo(json);
    }

    /**
     * The object entries of an accounts array; null for a missing array.
     */
    @Nullable
    public static ArrayList<Account> parse(@Nullable JSONArray json) {
        if (json == null) {
            return null;
        }
        // Entries that are not objects are skipped, so the list may be shorter than the array.
        ArrayList<Account> result = new ArrayList<>(json.length());
        for (int i = 0; i < json.length(); i++) {
            Account account = Account.parse(json.optJSONObject(i));
            if (account != null) {
                result.add(account);
            }
        }
        return result;
    }

    @Nullable
    public static ArrayList<B2PCard> parseB2pCards(@Nullable JSONArray json) {
        if (json == null) {
            return null;
        }
        ArrayList<B2PCard> result = new ArrayList<>(json.length());
        for (int i = 0; i < json.length(); i++) {
            B2PCard card = B2PCard.parse(json.optJSONObject(i));
            if (card != null) {
                result.add(card);
            }
        }
        return result;
    }

    public ArrayList<Account> getAccounts() {
        return accounts;
    }

    public ArrayList<Account> getBrokerageAccount() {
        return brokerageAccount;
    }

    public ArrayList<B2PCard> getB2pCards() {
        return b2pCards;
    }

    /**
     * Saved cards that money may be paid from.
     */
    public ArrayList<B2PCard> getPayerB2pCards() {
        // Keeps null and empty apart: null when no cards were sent, an empty list when none of
        // them is a payer.
        if (b2pCards == null) {
            return null;
        }
        ArrayList<B2PCard> result = new ArrayList<>();
        for (B2PCard card : b2pCards) {
            if (card.isPayer()) {
                result.add(card);
            }
        }
        return result;
    }

    /**
     * True when there are neither accounts nor brokerage accounts.
     */
    public boolean isEmptyPayProducts() {
        // Saved cards do not count here, so a client with only b2pCards is still empty.
        return (accounts == null || accounts.isEmpty())
                && (brokerageAccount == null || brokerageAccount.isEmpty());
    }

    /**
     * An account, brokerage account or card with this product id, or null.
     */
    @Nullable
    public PayProduct getAccountOrCardById(@Nullable String productId) {
        // Accounts are searched first, so if the same id appears in both lists, the ordinary
        // account's product wins.
        PayProduct product = find(accounts, productId);
        return product != null ? product : find(brokerageAccount, productId);
    }

    @Nullable
    private static PayProduct find(@Nullable ArrayList<Account> list, @Nullable String productId) {
        // A null id matches nothing, not even products whose own id is null.
        if (list == null || productId == null) {
            return null;
        }
        for (Account account : list) {
            // The account is checked before its cards. Example: if an account and one of its cards
            // both have id "1", the account is returned.
            if (TextUtils.equals(productId, account.getProductId())) {
                return account;
            }
            for (Limit limit : account.getLimits()) {
                for (Card card : limit.getCards()) {
                    if (TextUtils.equals(productId, card.getProductId())) {
                        return card;
                    }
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
        dest.writeTypedList(accounts);
        dest.writeTypedList(brokerageAccount);
        dest.writeTypedList(b2pCards);
    }
}
