/*
 * Shows a read-only list of a deposit's properties for one currency account of that deposit. The
 * static getArguments(Deposit, int) builds the bundle that carries the deposit and an account
 * index. onCreateView reads the deposit back through DepositDetailFragment.getDeposit and picks
 * the contract account at that index. It then passes label and value pairs to a PropsHelper over
 * the account_props layout, mixing contract-wide terms with amounts from the chosen account. A
 * share button sends the deposit's details text through ActionUtils, and onScreenView reports the
 * screen to Analytics.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Deposit;
import ru.taltavia.faktura.multibank.model.DepositContractAccount;
import ru.taltavia.faktura.multibank.model.DepositContractTerms;
import ru.taltavia.faktura.multibank.ui.PropsHelper;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.DepositDetailFragment;
import ru.taltavia.faktura.multibank.util.ActionUtils;
import ru.taltavia.faktura.multibank.util.NumberUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.multibank.util.analytics.AnalyticsScreen;

public class DepositPropsFragment extends Fragment implements AnalyticsScreen {

    /**
     * Set in onCreateView and read again by the share listener when it is clicked, so that
     * listener sees whatever deposit the latest view was built from.
     */
    protected Deposit deposit;

    /**
     * Static helper that overloads Fragment.getArguments(); the caller must hand its result to
     * setArguments. The int is an index into deposit.getContractAccounts(), and its key must match
     * the one getCurrencyPosition reads.
     */
    protected static Bundle getArguments(Deposit deposit, int currencyPosition) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("product_info_key", deposit);
        bundle.putInt("currency_position_in_deposit", currencyPosition);
        return bundle;
    }

    /**
     * Arguments must already be set. If the bundle lacks the key, Bundle.getInt gives 0, so the
     * first contract account is shown.
     */
    private int getCurrencyPosition() {
        return getArguments().getInt("currency_position_in_deposit");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        deposit = DepositDetailFragment.getDeposit(getArguments());
        DepositContractTerms term = deposit.getTerm();
        // The position indexes getContractAccounts(); a position past the list end throws here.
        DepositContractAccount account = deposit.getContractAccounts().get(getCurrencyPosition());

        View view = inflater.inflate(R.layout.fragment_account_props, container, false);
        view.findViewById(R.id.appBar).setVisibility(View.GONE);
        PropsHelper helper = new PropsHelper((LinearLayout) view.findViewById(R.id.account_props), true);

        PropsHelper.setHeader(deposit.getProductName(), deposit.getHint(), view);
        // Rows built from term describe the whole contract, while rows built from account belong
        // only to the selected currency account.
        helper.addPropsView(R.string.deposits_detail_type_of_contract, term.getTypeCodeString(getContext()));
        helper.addPropsView(R.string.deposits_detail_rest, NumberUtils.formatSum(account.getCurrentAmount()));
        helper.addPropsView(R.string.deposits_detail_contributions_to_start, NumberUtils.formatSum(account
                .getAmount()));
        helper.addPropsView(R.string.deposits_detail_interest_rate, account.generateInterestRate());
        helper.addPropsView(R.string.deposits_detail_minimum_guaranteed_rate, NumberUtils.formatPercent(account
                .getMinimumGuaranteedRate()));
        helper.addPropsView(R.string.deposits_detail_account, account.getNumber()
                + " (" + account.getCurrency().getDisplayCode() + ')');
        // A null contract period is shown as the permanent-deposit text; a period of 90, for
        // example, becomes "90 " followed by the day_any string.
        helper.addPropsView(R.string.deposits_detail_expires,
                term.getContractPeriod() != null
                        ? term.getContractPeriod() + " " + getString(R.string.day_any)
                        : getString(R.string.deposit_permanently));
        helper.addPropsView(R.string.deposits_detail_expire_date, term.getExpiryDate());
        // The Yes/No label is chosen from isCreditEnabled and then resolved to text through
        // getString.
        helper.addPropsView(R.string.deposits_detail_possibility_of_replenishment, getString((term
                .isCreditEnabled() ? R.string.yes : R.string.no)));
        helper.addPropsView(R.string.deposits_detail_replenishment_amount, account
                .generateReplenishmentAmount(getContext()));
        helper.addPropsView(R.string.deposits_detail_replenishment_possible_after, term.getCreditEnablePeriodStart());
        helper.addPropsView(R.string.deposits_detail_replenishment_possible_before, term.getCreditEnablePeriodEnd());
        helper.addPropsView(R.string.deposits_detail_maximum_balance, NumberUtils.formatSum(account
                .getMaximumBalance()));
        helper.addPropsView(R.string.deposits_detail_minimum_balance, NumberUtils.formatSum(account
                .getMinimumBalance()));
        helper.addPropsView(R.string.deposits_detail_available_withdrawal_amount, NumberUtils.formatSum(account
                .getAvailableWithdrawalAmount()));
        helper.addPropsView(R.string.deposits_detail_period_of_capitalization, term.getCapitalizationPeriod());
        helper.addPropsView(R.string.deposits_detail_next_interest_pay_date, term.getNextInterestPayDate());
        helper.addPropsView(R.string.deposits_detail_amount_of_interest, NumberUtils.formatSum(account
                .getNextInterestAmount()));
        helper.addPropsView(R.string.deposits_detail_amount_of_interest_paid, NumberUtils.formatSum(account
                .getInterestPaid()));
        helper.addPropsView(R.string.deposits_detail_last_interest_pay_date, term
                .getLastInterestPayDate());
        helper.addPropsView(R.string.deposits_detail_account_for_payment_of_interest,
                account.getInterestAccountNumber());
        helper.addPropsView(R.string.deposits_detail_bank_for_payment_of_interest,
                account.getInterestAccountBankFullName());

        // Three cases: null shows auto prolongation as on, with the generic deposit_prolongations
        // text as the count; 0 shows only a No row; any other value, e.g. 3, shows it as on with
        // "3" as the count. The null check comes first because comparing the Integer with 0
        // unboxes it.
        Integer prolongations = term.getProlongations();
        if (prolongations != null) {
            if (prolongations != 0) {
                helper.addPropsView(
                        R.string.deposits_detail_auto_prolongation,
                        getString(R.string.deposits_detail_auto_prolongation_be)
                );
                helper.addPropsView(
                        R.string.deposits_detail_number_of_prolongations,
                        String.valueOf(prolongations)
                );
            } else {
                helper.addPropsView(R.string.deposits_detail_auto_prolongation, getString(R.string.no));
            }
        } else {
            helper.addPropsView(
                    R.string.deposits_detail_auto_prolongation,
                    getString(R.string.deposits_detail_auto_prolongation_be)
            );
            helper.addPropsView(
                    R.string.deposits_detail_number_of_prolongations,
                    getString(R.string.deposit_prolongations)
            );
        }
        helper.addPropsView(R.string.deposits_detail_last_prolongation_date, term
                .getLastProlongationDate());
        helper.addPropsView(R.string.deposits_detail_account_for_return,
                account.getReturnAccountNumber());
        // The conversion mode row is added only for multi-currency deposits.
        if (deposit.isMultiCurrency())
            helper.addPropsView(R.string.deposits_detail_conversion_mode, term.getConversionMode());
        helper.addPropsView(R.string.deposits_detail_proportion, NumberUtils.formatProportion(account.getProportion()));
        helper.addPropsView(R.string.deposits_detail_withholding_tax, NumberUtils.formatSum(account.getWithholdingTax()));
        helper.addPropsView(R.string.product_detail_last_update, deposit.getLastUpdateDate());

        // The text is built when the button is clicked, from the current deposit and context, not
        // when the view is created.
        view.findViewById(R.id.props_share).setOnClickListener(v ->
                ActionUtils.sendText(getActivity(), deposit.getDetails(getContext()),
                        R.string.deposit_details)
        );
        return view;
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_deposit_details", null);
    }
}
