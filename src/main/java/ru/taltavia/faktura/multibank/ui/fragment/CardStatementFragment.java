/*
 * Reuses PfmProductOperationsFragment as it stands. newInstance builds an instance of the parent
 * only to take its arguments, so both fragments share the same keys and values. Only the analytics
 * screen name differs.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The statement of an account and its cards on the account's screen of the Absolut build: the
 * account's operations page by page, as {@link PfmProductOperationsFragment} shows them for the
 * other builds. Without an account (the client may not get its statement) the list stays empty.
 */
public class CardStatementFragment extends PfmProductOperationsFragment {

    @NonNull
    public static CardStatementFragment newInstance(@Nullable Account account) {
        // A null account is passed on as it is, and the parent's arguments record that case.
        CardStatementFragment fragment = new CardStatementFragment();
        // the same arguments: the account's filter and whether there is an account
        fragment.setArguments(PfmProductOperationsFragment.newInstance(account).getArguments());
        return fragment;
    }

    @Override
    public void onScreenView() {
        // This screen name is the only behaviour this class adds.
        Analytics.onScreenView("screen_card_statement", null);
    }
}
