/*
 * Builds a read-only list of a multi-currency deposit's details from the deposit in the arguments.
 * The contract terms go first, through one PropsHelper. Then each currency account is inflated as
 * its own block with its own PropsHelper. The account chosen on the deposit screen comes first and
 * the others follow in list order. The share button sends the deposit's details text, and without
 * a deposit the bare layout is returned with no header, terms, accounts or share handler.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Deposit;
import ru.taltavia.faktura.multibank.model.DepositContractAccount;
import ru.taltavia.faktura.multibank.model.DepositContractTerms;
import ru.taltavia.faktura.multibank.ui.PropsHelper;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.DepositDetailFragment;
import ru.taltavia.faktura.multibank.util.ActionUtils;
import ru.taltavia.faktura.multibank.util.NumberUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The details of a multi-currency deposit: the terms of the contract, then a block for each
 * currency account of the deposit (the one chosen on the deposit's screen first), with a button
 * to share the deposit's details as text. The deposit comes in the deposit screen's arguments.
 */
public class DepositMultiPropsFragment extends BaseFragment {

    /**
     * Read in onCreateView; the share click reads it again later.
     */
    private Deposit deposit;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        deposit = DepositDetailFragment.getDeposit(getArguments());
        View view = inflater.inflate(R.layout.fragment_account_props, container, false);
        view.findViewById(R.id.appBar).setVisibility(View.GONE);
        if (deposit == null) {
            return view;
        }
        PropsHelper.setHeader(deposit.getProductName(), deposit.getHint(), view);
        LinearLayout propsLayout = view.findViewById(R.id.account_props);
        addTerms(new PropsHelper(propsLayout, true), deposit.getTerm());

        List<DepositContractAccount> accounts = deposit.getContractAccounts();
        if (accounts != null && !accounts.isEmpty()) {
            // Example: with three accounts and position 2, the blocks go in the order 2, 0, 1.
            int selected = getSelectedPosition(accounts.size());
            addAccount(inflater, propsLayout, accounts.get(selected));
            for (int i = 0; i < accounts.size(); i++) {
                if (i != selected) {
                    addAccount(inflater, propsLayout, accounts.get(i));
                }
            }
        }
        view.findViewById(R.id.props_share).setOnClickListener(v ->
                ActionUtils.sendText(getActivity(), deposit.getDetails(getContext()), R.string.deposit_details));
        return view;
    }

    /** The currency chosen on the deposit's screen (the first when it is not valid). */
    private int getSelectedPosition(int size) {
        Bundle args = getArguments();
        int position = args == null ? 0 : args.getInt(DepositDetailFragment.CURRENCY_POSITION_IN_DEPOSIT);
        // A missing argument gives 0. A value out of range, such as 5 with three accounts or -1,
        // also falls back to 0.
        return position >= 0 && position < size ? position : 0;
    }

    private void addTerms(PropsHelper helper, DepositContractTerms term) {
        // Without terms, even the last update date is not shown, although it comes from the
        // deposit.
        if (term == null) {
            return;
        }
        helper.addPropsView(R.string.deposits_detail_type_of_contract, term.getTypeCodeString(getContext()));
        helper.addPropsView(R.string.deposits_detail_expire_date, term.getExpiryDate());
        helper.addPropsView(R.string.deposits_detail_possibility_of_replenishment,
                getString(term.isCreditEnabled() ? R.string.yes : R.string.no));
        helper.addPropsView(R.string.deposits_detail_period_of_capitalization, term.getCapitalizationPeriod());
        helper.addPropsView(R.string.deposits_detail_next_interest_pay_date, term.getNextInterestPayDate());
        helper.addPropsView(R.string.deposits_detail_conversion_mode, term.getConversionMode());
        helper.addPropsView(R.string.product_detail_last_update, deposit.getLastUpdateDate());
    }

    /** A block of one currency account of the deposit. */
    private void addAccount(LayoutInflater inflater, LinearLayout parent, DepositContractAccount account) {
        if (account == null) {
            return;
        }
        View item = inflater.inflate(R.layout.item_multi_deposit, parent, false);
        // An account without a currency gets an empty block title.
        String currency = account.getCurrency() == null ? "" : account.getCurrency().getDisplayCode();
        ((TextView) item.findViewById(R.id.name)).setText(currency);
        PropsHelper helper = new PropsHelper((LinearLayout) item.findViewById(R.id.currency_list), true);
        helper.addPropsView(R.string.deposits_detail_account, account.getNumber());
        // Money values go through formatSum, the rate through generateInterestRate, the guaranteed
        // rate through formatPercent and the proportion through formatProportion.
        helper.addPropsView(R.string.deposits_detail_rest, NumberUtils.formatSum(account.getCurrentAmount()));
        helper.addPropsView(R.string.deposits_detail_contributions_to_start, NumberUtils.formatSum(account.getAmount()));
        helper.addPropsView(R.string.deposits_detail_interest_rate, account.generateInterestRate());
        helper.addPropsView(R.string.deposits_detail_minimum_guaranteed_rate,
                NumberUtils.formatPercent(account.getMinimumGuaranteedRate()));
        helper.addPropsView(R.string.deposits_detail_replenishment_amount, account.generateReplenishmentAmount(getContext()));
        helper.addPropsView(R.string.deposits_detail_available_withdrawal_amount,
                NumberUtils.formatSum(account.getAvailableWithdrawalAmount()));
        helper.addPropsView(R.string.deposits_detail_amount_of_interest, NumberUtils.formatSum(account.getNextInterestAmount()));
        helper.addPropsView(R.string.deposits_detail_amount_of_interest_paid, NumberUtils.formatSum(account.getInterestPaid()));
        helper.addPropsView(R.string.deposits_detail_proportion, NumberUtils.formatProportion(account.getProportion()));
        helper.addPropsView(R.string.deposits_detail_withholding_tax, NumberUtils.formatSum(account.getWithholdingTax()));
        // The block is added only after all its rows are filled, in the order addAccount is
        // called.
        parent.addView(item);
    }

    @Override
    public void setTitle() {
        setTitle(R.string.deposit_details);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_deposit_details", null);
    }
}
