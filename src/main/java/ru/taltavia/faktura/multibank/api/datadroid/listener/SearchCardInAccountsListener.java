/*
 * Replaces the parent's loyalty search with a match on the host's account number and card-name
 * ending; the host gets the first card that fits, or null.
 */
package ru.taltavia.faktura.multibank.api.datadroid.listener;

import android.text.TextUtils;

import java.util.List;

import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.Card;

/**
 * Searches the accounts answer for the card of the host's account whose number ends with the
 * host's pan tail (any card of the account if no tail is given).
 */
public class SearchCardInAccountsListener extends SearchBonusCardInAccountsListener {

    private final SearchCardHost cardHost;

    public SearchCardInAccountsListener(SearchCardHost host) {
        super(host);
        this.cardHost = host;
    }

    @Override
    protected Card findCard(List<Account> accounts) {
        // Both are read once per search, and an empty value means no filter.
        String accountNumber = cardHost.getAccountNumber();
        String panTail = cardHost.getPanTail();
        for (Account account : accounts) {
            // With an account number, all other accounts are skipped; without one, every account
            // is searched.
            if (!TextUtils.isEmpty(accountNumber) && !accountNumber.equals(account.getNumber())) {
                continue;
            }
            for (Card card : getCards(account)) {
                String name = card.getName();
                // The tail is matched against the card's name, so tail 1234 matches the name "Visa
                // *1234". An empty tail takes the account's first card.
                if (TextUtils.isEmpty(panTail) || (name != null && name.endsWith(panTail))) {
                    return card;
                }
            }
        }
        return null;
    }
}
