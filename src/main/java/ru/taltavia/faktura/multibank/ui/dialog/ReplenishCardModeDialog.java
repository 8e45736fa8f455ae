/*
 * Builds a one-step chooser on the shared transfer-mode layout. newInstance stores the card,
 * account and loan as arguments. onCreateView fills the second-step container with two fixed
 * choices, and getNextFragment turns the tapped string resource into the screen to open. The
 * string id is the only link between a list item and its destination, so the texts added in
 * updateItemsStepTwo must match the ids compared in getNextFragment.
 */
package ru.taltavia.faktura.multibank.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.Loan;
import ru.taltavia.faktura.multibank.ui.fragment.C2cFragment;
import ru.taltavia.faktura.multibank.ui.fragment.TransferInnerFragment;

/**
 * How to replenish a card: from an own account (the inner transfer) or from a card of another
 * bank (card to card). Offered when both are possible.
 */
public class ReplenishCardModeDialog extends TransferModeDialog {

    private static final String CARD_KEY = "replenish_card";
    private static final String ACCOUNT_KEY = "replenish_account";
    private static final String LOAN_KEY = "replenish_loan";

    /**
     * Any of the three may be null. They are stored as given and read back unchanged in
     * getNextFragment, so the choice still works after the framework recreates the dialog.
     */
    public static ReplenishCardModeDialog newInstance(@Nullable Card card, @Nullable Account account, @Nullable Loan loan) {
        ReplenishCardModeDialog dialog = new ReplenishCardModeDialog();
        Bundle args = new Bundle();
        args.putParcelable(CARD_KEY, card);
        args.putParcelable(ACCOUNT_KEY, account);
        args.putParcelable(LOAN_KEY, loan);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_transfer_mode, container, false);
        root.setOnClickListener(this);
        containerStepTwo = root.findViewById(R.id.container_step_two);
        // one step only: back closes the dialog
        containerStepOne = null;
        // Built at once and without animation, so the dialog opens directly on its only list.
        updateItemsStepTwo(false);
        return root;
    }

    @Override
    protected void createItemsStepOne() {
        // A request to build step one lands on the same two-item list.
        updateItemsStepTwo(false);
    }

    @Override
    protected void updateItemsStepTwo(boolean animation) {
        // Clearing first keeps repeated calls from adding the two items twice.
        containerStepTwo.removeAllViews();
        addItem(true, R.string.replenish_from_own_account, containerStepTwo);
        addItem(true, R.string.replenish_from_other_bank_card, containerStepTwo);
        containerStepTwo.setVisibility(View.VISIBLE);
    }

    @Override
    protected Fragment getNextFragment(int stringResId) {
        Bundle args = requireArguments();
        Card card = args.getParcelable(CARD_KEY);
        // The own-account choice passes the account and the loan along with the card. The
        // other-bank choice needs only the card.
        if (stringResId == R.string.replenish_from_own_account) {
            Account account = args.getParcelable(ACCOUNT_KEY);
            Loan loan = args.getParcelable(LOAN_KEY);
            return TransferInnerFragment.newCardReplenishFragment(card, account, loan, true);
        } else if (stringResId == R.string.replenish_from_other_bank_card) {
            return C2cFragment.payLoanCard(card);
        }
        // Any other string id opens no next screen.
        return null;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.action_replenish);
    }

    @Override
    public boolean customBackBehaviour() {
        return false;
    }
}
