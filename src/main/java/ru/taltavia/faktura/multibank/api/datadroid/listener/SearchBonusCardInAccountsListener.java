/*
 * Finds a card for a SearchBonusCardHost in an accounts answer. setBundle pulls the account list
 * from the result, flattens every account's limits into their cards, and passes findCard's pick to
 * the host, while any error gives the host null through onError. findCard is the step that
 * subclasses replace.
 */
package ru.taltavia.faktura.multibank.api.datadroid.listener;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.Limit;
import ru.taltavia.faktura.multibank.model.ProductsInfo;
import ru.taltavia.faktura.network.request.Request;

/**
 * Searches the accounts answer (GetFinancesRequest) for the first card with a loyalty program and
 * gives it to the host; the host gets null if there is none or the request failed.
 */
public class SearchBonusCardInAccountsListener extends NotVisibleRequestListener {

    /** The key under which the finances request puts its ProductsInfo. */
    public static final String PRODUCTS_KEY = "com.ftc.faktura.extra.productResponse";
    /** The key of a plain accounts list. */
    public static final String ACCOUNTS_KEY = "accounts";

    /**
     * Must not be null: setBundle and onError both call it without a check.
     */
    protected final SearchBonusCardHost host;

    public SearchBonusCardInAccountsListener(SearchBonusCardHost host) {
        this.host = host;
    }

    @Override
    public void setBundle(Bundle resultData) {
        host.endSearchCard(findCard(getAccounts(resultData)));
    }

    @Override
    public void onError(Request request) {
        host.endSearchCard(null);
    }

    protected Card findCard(List<Account> accounts) {
        // Cards are scanned in account order, then limit order, and the first with a loyalty id
        // wins. For cards A (no loyalty id) and B (loyalty id 7), B is returned.
        for (Card card : getCards(accounts)) {
            if (card.getLoyaltyId() != null) {
                return card;
            }
        }
        return null;
    }

    protected static List<Account> getAccounts(Bundle resultData) {
        // A null result or a missing list gives an empty list, so findCard sees no cards and the
        // host gets null.
        if (resultData == null) return new ArrayList<>();
        ProductsInfo info = resultData.getParcelable(PRODUCTS_KEY);
        List<Account> accounts = info == null ? null : info.getAccounts();
        if (accounts == null) {
            // Used only when there is no ProductsInfo or it holds no accounts.
            accounts = resultData.getParcelableArrayList(ACCOUNTS_KEY);
        }
        return accounts == null ? new ArrayList<Account>() : accounts;
    }

    protected static List<Card> getCards(List<Account> accounts) {
        List<Card> cards = new ArrayList<>();
        for (Account account : accounts) {
            cards.addAll(getCards(account));
        }
        return cards;
    }

    protected static List<Card> getCards(Account account) {
        List<Card> cards = new ArrayList<>();
        // A null account, a null limit list or a limit without cards adds nothing.
        if (account == null || account.getLimits() == null) return cards;
        for (Limit limit : account.getLimits()) {
            if (limit != null && limit.getCards() != null) {
                for (Card card : limit.getCards()) {
                    cards.add(card);
                }
            }
        }
        return cards;
    }
}
