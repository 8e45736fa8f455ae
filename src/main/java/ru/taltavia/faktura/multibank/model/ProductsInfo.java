/*
 * Gathers one finances answer into typed lists: accounts, brokerage accounts, deposits, loans and
 * saved cards of other banks. It also holds a filter list, bonus totals keyed by loyalty program
 * id, the requested type mode and a forwarding position. parse always returns an object and uses
 * an empty JSON object for a null answer. The lookup methods walk the lists in a fixed order and
 * return the first match: accounts and their cards, then brokerage accounts and their cards, then
 * deposits, loans and saved cards. Both Parcel sides use one shared field order, which they must
 * keep.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.taltavia.faktura.multibank.R;

/**
 * All products of the user in the selected bank (json/getFinances): accounts with their cards,
 * brokerage accounts, deposits, loans, saved cards of other banks, and the bonus totals of the
 * loyalty programs of the cards. Lists are never null.
 */
public class ProductsInfo implements Parcelable {

    /** Which products a finances screen (and its request) shows. */
    public enum TypeMode {
        ALL(R.string.hidden_title_all),
        ACCOUNTS(R.string.hidden_title_accounts),
        DEPOSITS(R.string.hidden_title_deposits),
        LOANS(R.string.hidden_title_loans),
        BROKERAGE_ACCOUNT(R.string.hidden_title_brokerage_account);

        private final int hiddenTitle;

        TypeMode(@StringRes int hiddenTitle) {
            this.hiddenTitle = hiddenTitle;
        }

        /** Title of the hidden products of this type. */
        @StringRes
        public int getHiddenTitle() {
            return hiddenTitle;
        }
    }

    public static final Creator<ProductsInfo> CREATOR = new Creator<ProductsInfo>() {
        @Override
        public ProductsInfo createFromParcel(Parcel in) {
            return new ProductsInfo(in);
        }

        @Override
        public ProductsInfo[] newArray(int size) {
            return new ProductsInfo[size];
        }
    };

    /** Read directly by the finances screens. */
    public ArrayList<Account> accounts;
    /**
     * Brokerage accounts are Account objects like the accounts. They are kept in a separate list
     * but searched together with the accounts by the lookups.
     */
    private ArrayList<Account> brokerageAccount;
    private ArrayList<Deposit> deposits;
    private ArrayList<Loan> loans;
    private ArrayList<B2PCard> b2pCards;
    private ArrayList<String> filterTypes;
    /**
     * Keyed by loyalty program id. The map is final and is filled in place by whichever
     * constructor runs.
     */
    private final Map<Long, BonusTotal> bonusTotals = new HashMap<>();
    private TypeMode typeMode;
    private int forwardingPos;

    protected ProductsInfo(@NonNull JSONObject json, @Nullable TypeMode typeMode) {
        // A null mode falls back to ALL, so typeMode is never null after JSON parsing.
        this.typeMode = typeMode == null ? TypeMode.ALL : typeMode;
        // notNull replaces a null parse result, for example for a missing array, with an empty
        // list.
        accounts = notNull(AccountsInfo.parse(json.optJSONArray("accounts")));
        brokerageAccount = notNull(AccountsInfo.parse(json.optJSONArray("brokerageAccount")));
        b2pCards = notNull(AccountsInfo.parseB2pCards(json.optJSONArray("b2pCards")));

        // Deposits and loans are parsed here one entry at a time. Entries that parse to null, such
        // as items that are not objects, are skipped.
        deposits = new ArrayList<>();
        JSONArray array = json.optJSONArray("deposits");
        for (int i = 0; array != null && i < array.length(); i++) {
            Deposit deposit = Deposit.parse(array.optJSONObject(i));
            if (deposit != null) deposits.add(deposit);
        }
        loans = new ArrayList<>();
        array = json.optJSONArray("loans");
        for (int i = 0; array != null && i < array.length(); i++) {
            Loan loan = Loan.parse(array.optJSONObject(i));
            if (loan != null) loans.add(loan);
        }
        // Stays null when the server sends no filter: the filter button is then not offered.
        array = json.optJSONArray("filterTypes");
        if (array != null) {
            filterTypes = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // Only null entries are dropped; empty strings are kept.
                String type = array.optString(i, null);
                if (type != null) filterTypes.add(type);
            }
        }
        array = json.optJSONArray("bonusTotals");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            BonusTotal total = item == null ? null : BonusTotal.parse(item);
            // The has check drops entries without a "loyaltyId"; otherwise optLong would give each
            // of them 0 and they would all share key 0. When two entries have the same id, the
            // later one replaces the earlier one in the map.
            if (total != null && item.has("loyaltyId")) {
                bonusTotals.put(item.optLong("loyaltyId"), total);
            }
        }
        // -1: no single product to open at once.
        forwardingPos = json.optInt("forwardingPos", -1);
    }

    protected ProductsInfo(Parcel in) {
        // Reads in the write order of writeToParcel: five typed lists, filter types, the bonus
        // map, the type mode, then the forwarding position. notNull guards each product list
        // against a null written list.
        accounts = notNull(in.createTypedArrayList(Account.CREATOR));
        brokerageAccount = notNull(in.createTypedArrayList(Account.CREATOR));
        deposits = notNull(in.createTypedArrayList(Deposit.CREATOR));
        loans = notNull(in.createTypedArrayList(Loan.CREATOR));
        b2pCards = notNull(in.createTypedArrayList(B2PCard.CREATOR));
        // No notNull here, because a null filter list has a meaning and must stay null.
        filterTypes = in.createStringArrayList();
        // The map was written as a count followed by that many id and BonusTotal pairs. Each key
        // travels with its own value, so the HashMap's iteration order when writing does not
        // matter.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            long loyaltyId = in.readLong();
            bonusTotals.put(loyaltyId, in.readParcelable(BonusTotal.class.getClassLoader()));
        }
        typeMode = (TypeMode) in.readSerializable();
        forwardingPos = in.readInt();
    }

    /** An empty object for a null answer, so the screens always get one. */
    @NonNull
    public static ProductsInfo parse(@Nullable JSONObject json, @Nullable TypeMode typeMode) {
        // A null answer becomes an empty JSON object, so every list comes out empty and
        // forwardingPos is -1.
        return new ProductsInfo(json == null ? new JSONObject() : json, typeMode);
    }

    private static <T> ArrayList<T> notNull(@Nullable ArrayList<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(accounts);
        dest.writeTypedList(brokerageAccount);
        dest.writeTypedList(deposits);
        dest.writeTypedList(loans);
        dest.writeTypedList(b2pCards);
        dest.writeStringList(filterTypes);
        dest.writeInt(bonusTotals.size());
        for (Map.Entry<Long, BonusTotal> entry : bonusTotals.entrySet()) {
            dest.writeLong(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
        dest.writeSerializable(typeMode);
        dest.writeInt(forwardingPos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<Account> getAccounts() {
        return accounts;
    }

    public ArrayList<Account> getBrokerageAccount() {
        return brokerageAccount;
    }

    public ArrayList<Deposit> getDeposits() {
        return deposits;
    }

    public ArrayList<Loan> getLoans() {
        return loans;
    }

    public ArrayList<B2PCard> getB2pCards() {
        return b2pCards;
    }

    /** Kinds of products the finances filter offers; null when there is no filter. */
    @Nullable
    public ArrayList<String> getFilterTypes() {
        return filterTypes;
    }

    public TypeMode getTypeMode() {
        return typeMode;
    }

    /**
     * Position, in the list of the request's type mode, of the product to open at once
     * (e.g. the only account); -1 when there is none.
     */
    public int getForwardingPos() {
        return forwardingPos;
    }

    @Nullable
    public Account getAccountByPos(int pos) {
        // A position outside the list returns null, so a forwardingPos of -1 can be passed in as
        // it is and gives null.
        return accounts != null && pos >= 0 && pos < accounts.size() ? accounts.get(pos) : null;
    }

    @Nullable
    public Account getAccountById(long accountId) {
        // Searches accounts before brokerage accounts and returns the first match. Cards, deposits
        // and loans are not searched.
        for (Account account : accounts) {
            if (account != null && account.getId() == accountId) return account;
        }
        for (Account account : brokerageAccount) {
            if (account != null && account.getId() == accountId) return account;
        }
        return null;
    }

    /** Any product, cards of the accounts included, with the given server product id. */
    @Nullable
    public Product getProductById(@Nullable String productId) {
        // This check also protects findById, which calls productId.equals without checking for
        // null.
        if (productId == null) return null;
        for (List<Account> list : accountLists()) {
            for (Account account : list) {
                if (account == null) continue;
                if (productId.equals(account.getProductId())) return account;
                // An account without limits has no cards to search. Otherwise the cards of each
                // limit are checked too, so a card's id is found under its account.
                if (account.getLimits() == null) continue;
                for (Limit limit : account.getLimits()) {
                    for (Card card : limit.getCards()) {
                        if (card != null && productId.equals(card.getProductId())) return card;
                    }
                }
            }
        }
        // Deposits, loans and then saved cards are searched only when no account or card matched.
        Product product = findById(deposits, productId);
        if (product == null) product = findById(loans, productId);
        if (product == null) product = findById(b2pCards, productId);
        return product;
    }

    private List<List<Account>> accountLists() {
        // Builds a new two-element list on each call, always accounts first and then brokerage
        // accounts. Both getProductById and hasCloseProducts walk this list.
        List<List<Account>> lists = new ArrayList<>(2);
        lists.add(accounts);
        lists.add(brokerageAccount);
        return lists;
    }

    @Nullable
    private static Product findById(List<? extends Product> products, String productId) {
        for (Product product : products) {
            if (product != null && productId.equals(product.getProductId())) return product;
        }
        return null;
    }

    /** Whether any product, or any card of an account, is closed. */
    public boolean hasCloseProducts() {
        // Returns at the first closed account or card it meets, walking in the same order as
        // getProductById.
        for (List<Account> list : accountLists()) {
            for (Account account : list) {
                if (account == null) continue;
                if (account.isClose()) return true;
                if (account.getLimits() == null) continue;
                for (Limit limit : account.getLimits()) {
                    for (Card card : limit.getCards()) {
                        if (card != null && card.isClose()) return true;
                    }
                }
            }
        }
        return hasClosed(deposits) || hasClosed(loans) || hasClosed(b2pCards);
    }

    private static boolean hasClosed(List<? extends Product> products) {
        for (Product product : products) {
            if (product != null && product.isClose()) return true;
        }
        return false;
    }

    /** The bonus total of a loyalty program, or null when unknown. */
    @Nullable
    public BonusTotal getBonusTotalById(@Nullable Long loyaltyId) {
        // HashMap matches the Long key by equality, so any Long of the same value finds the entry.
        // For example, 7 finds the total parsed from an item with "loyaltyId": 7, and an id
        // without an entry gives null.
        return loyaltyId == null ? null : bonusTotals.get(loyaltyId);
    }
}
