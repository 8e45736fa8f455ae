/*
 * Shows the next scheduled payment of the loan handed over by the detail screen: its date, then
 * each non-zero part as a row added to the list. Without a loan or a next payment, only the empty
 * message appears.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.databinding.ItemLoanInfoBinding;
import ru.taltavia.faktura.multibank.model.Loan;
import ru.taltavia.faktura.multibank.model.LoanPayment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.ProductDetailFragment;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The payment schedule of a loan. The loan handed over by the detail screen
 * (ProductDetailFragment.PRODUCT_KEY) carries its next scheduled payment: its date, sum and
 * parts are shown; without one the screen says there is nothing to show.
 */
public class LoanScheduleFragment extends BaseFragment {

    private ViewState viewState;
    private LinearLayout list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan_schedule, container, false);
        list = view.findViewById(R.id.loan_schedule_list);
        viewState = new ViewState(view, savedInstanceState, false);
        Bundle args = getArguments();
        Loan loan = args == null ? null : ProductDetailFragment.getLoan(args);
        LoanPayment payment = loan == null ? null : loan.getNextPayment();
        // Covers both a missing loan and a loan without a next payment.
        if (payment == null) {
            viewState.setEmptyShow(R.string.no_objects);
        } else {
            addText(inflater, R.string.loan_info_next_payment_date, payment.getDate());
            addSum(inflater, R.string.loan_info_next_payment, payment.getAmount(), loan);
            addSum(inflater, R.string.loan_info_principal, payment.getPrincipalAmount(), loan);
            addSum(inflater, R.string.loan_info_interest, payment.getInterestAmount(), loan);
            addSum(inflater, R.string.loan_info_penalty, payment.getPenaltyAmount(), loan);
            addSum(inflater, R.string.loan_info_penalty, payment.getOverduePenaltyAmount(), loan);
            addSum(inflater, R.string.loan_info_other_charges, payment.getOtherChargesAmount(), loan);
            // Content is shown even if every row was skipped as null or zero.
            viewState.setContentShowImmediately();
        }
        return view;
    }

    private void addSum(LayoutInflater inflater, @StringRes int name, @Nullable Double sum, Loan loan) {
        // Null and zero sums add no row.
        if (sum == null || sum == 0) {
            return;
        }
        // Inflating with attach set to true adds the row to the list directly.
        ItemLoanInfoBinding row = ItemLoanInfoBinding.inflate(inflater, list, true);
        row.loanInfoTextName.setText(name);
        // The loan is non-null here, since rows are added only when a payment came from it.
        row.loanInfoSum.setSum(sum, loan.getCurrency());
    }

    private void addText(LayoutInflater inflater, @StringRes int name, @Nullable String text) {
        // Null or empty text adds no row.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ItemLoanInfoBinding row = ItemLoanInfoBinding.inflate(inflater, list, true);
        row.loanInfoTextName.setText(name);
        row.loanInfoSum.setText(text);
    }

    @Override
    public void setTitle() {
        setTitle(R.string.loans_detail_schedule);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView(Analytics.SCREEN_LOAN_SCHEDULE, null);
    }
}
