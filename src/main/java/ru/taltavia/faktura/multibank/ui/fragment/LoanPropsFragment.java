/*
 * Shows a loan's terms as label/value rows in the account-props layout, with sharing hidden.
 * onCreateView reads the loan from the detail screen's arguments and fillProps adds the rows
 * through PropsHelper.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Loan;
import ru.taltavia.faktura.multibank.model.LoanDebt;
import ru.taltavia.faktura.multibank.model.LoanPayment;
import ru.taltavia.faktura.multibank.ui.PropsHelper;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.ProductDetailFragment;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The terms of a loan (or of the loan of a credit account or card): dates, debt, the next payment
 * and the repayment account. The product comes in the arguments of the detail screen
 * (ProductDetailFragment.PRODUCT_KEY); rows without a value are left out.
 */
public class LoanPropsFragment extends BaseFragment {

    @Nullable
    private Loan loan;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_props, container, false);
        Bundle args = getArguments();
        // With no arguments or no loan nothing is filled in, and only the back button works.
        loan = args == null ? null : ProductDetailFragment.getLoan(args);
        view.findViewById(R.id.props_share).setVisibility(View.GONE);
        view.findViewById(R.id.account_props_back_button).setOnClickListener(v -> onBackPressed());
        if (loan != null) {
            fillProps(view, loan);
        }
        return view;
    }

    private void fillProps(View view, Loan loan) {
        PropsHelper.setHeader(loan.getProductName(), loan.getComment(), view);
        PropsHelper helper = new PropsHelper((LinearLayout) view.findViewById(R.id.account_props), true);
        helper.addSpace();
        helper.addPropsViewProductDetali(R.string.loan_info_open_date, loan.getOpenDate());
        helper.addPropsViewProductDetali(R.string.loan_info_close_date, loan.getCloseDate());
        // The currency row is added only when the currency is known.
        if (loan.getCurrency() != null) {
            helper.addPropsViewProductDetali(R.string.account_props_currency, loan.getCurrency().toString());
        }
        LoanDebt debt = loan.getOutstandingDebt();
        if (debt != null) {
            helper.addDetailSum(R.string.loan_info_outstanding_debt, debt.getAmount(), loan.getCurrency());
            // Zero overdue sums are passed as null, so they count as having no value.
            helper.addDetailSum(R.string.loan_info_overdue_principal, nonZero(debt.getOverduePrincipalAmount()), loan.getCurrency());
            helper.addDetailSum(R.string.loan_info_overdue_interest, nonZero(debt.getOverdueInterestAmount()), loan.getCurrency());
        }
        LoanPayment payment = loan.getNextPayment();
        // Uses the next payment's own sum when it has one, else the loan's regular payment amount.
        // For example, a payment with a null amount and a loan payment amount of 5000 shows 5000.
        helper.addDetailSum(R.string.loan_info_next_payment,
                payment != null && payment.getAmount() != null ? payment.getAmount() : loan.getPaymentAmount(),
                loan.getCurrency());
        // The payment date row is added only when a next payment exists.
        if (payment != null) {
            helper.addPropsViewProductDetali(R.string.loan_info_next_payment_date, payment.getDate());
        }
        helper.addPropsViewProductDetali(R.string.account_props_number, loan.getRepayAccount());
        helper.addPropsViewProductDetali(R.string.account_props_recipient, loan.getClientName());
        helper.addPropsViewProductDetali(R.string.payment_purpose, loan.getRepayPaymentPurpose());
        helper.addPropsViewProductDetali(R.string.product_detail_terms, loan.getGraceComment());
    }

    @Nullable
    private static Double nonZero(@Nullable Double value) {
        // Both null and exactly 0 become null; for example 0.0 gives null and 12.5 gives 12.5.
        return value == null || value == 0 ? null : value;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.product_detail_terms);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView(Analytics.SCREEN_LOAN_DETAILS, null);
    }
}
