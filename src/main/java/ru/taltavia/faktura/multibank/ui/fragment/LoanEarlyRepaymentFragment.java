package ru.taltavia.faktura.multibank.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.PayCreditRequest;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.datamanager.NoValidFormException;
import ru.taltavia.faktura.multibank.model.Loan;
import ru.taltavia.faktura.multibank.model.LoanDebt;
import ru.taltavia.faktura.multibank.model.Order;
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.ProductDetailFragment;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.request.Request;

/**
 * Early repayment of a loan: in full (the outstanding debt) or in part (a sum typed in), paid from
 * an account as a loan payment (json/payCredit). The loan comes from the loan's screen
 * (ProductDetailFragment.PRODUCT_KEY); a link gives the contract's number and date, which are shown.
 */
public class LoanEarlyRepaymentFragment extends PaymentFragment {

    private static final String DOC_DATE_KEY = "early_repayment_doc_date";
    private static final String DOC_NUMBER_KEY = "early_repayment_doc_number";
    private static final String LINK_KEY = "early_repayment_link";
    private static final String PARTIAL_KEY = "early_repayment_partial";

    @Nullable
    private Loan loan;
    @Nullable
    private TextboxControl sum;
    private boolean partial;

    /** Opened by a link with the contract's date and number. */
    public static LoanEarlyRepaymentFragment newInstance(@Nullable String docDate, @Nullable String docNumber,
                                                         @Nullable Uri uri) {
        LoanEarlyRepaymentFragment fragment = new LoanEarlyRepaymentFragment();
        Bundle args = new Bundle();
        args.putString(DOC_DATE_KEY, docDate);
        args.putString(DOC_NUMBER_KEY, docNumber);
        args.putParcelable(LINK_KEY, uri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_early_repayment_form;
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        loan = args == null || !args.containsKey(ProductDetailFragment.PRODUCT_KEY) ? null
                : ProductDetailFragment.getLoan(args);
        partial = savedInstanceState != null && savedInstanceState.getBoolean(PARTIAL_KEY);
        super.requestData(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // the date and the way of the reduction are not sent with a loan payment
        for (int id : new int[]{R.id.amount, R.id.date_full, R.id.date_partial, R.id.reduce}) {
            View unused = view.findViewById(id);
            if (unused != null) {
                unused.setVisibility(View.GONE);
            }
        }
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        TextView name = view.findViewById(ru.taltavia.faktura.itb.R.id.name);
        if (name != null && loan != null) {
            name.setText(loan.getProductName());
        }
        TextView contract = view.findViewById(R.id.contract);
        String number = args.getString(DOC_NUMBER_KEY);
        if (contract != null && !TextUtils.isEmpty(number)) {
            contract.setText(getString(R.string.loan_early_repayment_contract, number,
                    args.getString(DOC_DATE_KEY, "")));
        }
        TextView closeDate = view.findViewById(R.id.close_date);
        if (closeDate != null && loan != null && !TextUtils.isEmpty(loan.getCloseDate())) {
            closeDate.setText(getString(R.string.loan_info_close_date) + ": " + loan.getCloseDate());
        }
        TextView comment = view.findViewById(R.id.comment);
        if (comment != null && loan != null) {
            comment.setText(loan.getComment());
        }
        RadioButton full = view.findViewById(R.id.full);
        RadioButton partialButton = view.findViewById(R.id.partial);
        RadioGroup mode = view.findViewById(R.id.mode);
        if (full != null && partialButton != null && mode != null) {
            full.setText(R.string.loan_early_repayment_full);
            partialButton.setText(R.string.loan_early_repayment_partial);
            mode.check(partial ? R.id.partial : R.id.full);
            mode.setOnCheckedChangeListener((group, checkedId) -> {
                partial = checkedId == R.id.partial;
                applyMode();
            });
        }
    }

    @NonNull
    @Override
    protected Order.Type getOrderType() {
        return Order.Type.CREDIT_PAYMENT;
    }

    @Override
    protected void createForm() throws NoPayAccountsException, NoValidFormException {
        if (loan == null) {
            throw new NoValidFormException(getString(R.string.no_loans));
        }
        fromAccountField = formLayout.addAccountsControl(Field.newCombobox("fromAccount",
                R.string.write_off_with, AccountComboboxType.P_LOAN, null, true), this);
        fromAccountField.setBigTitle();
        sum = formLayout.addTextbox(Field.newTextbox("amount", R.string.payment_sum, R.string.empty,
                null, true, true, true), this);
        sum.addValidator(Validator.SUM_VALIDATOR);
        if (loan.getCurrency() != null) {
            sum.setCurrency(loan.getCurrency());
        }
        applyMode();
        viewsState.setBtnText(R.string.btn_pay);
    }

    /** In full the sum is the outstanding debt and can't be changed. */
    private void applyMode() {
        if (sum == null || loan == null) {
            return;
        }
        LoanDebt debt = loan.getOutstandingDebt();
        if (partial) {
            sum.setReadOnly(false);
        } else {
            sum.setValue(debt == null || debt.getAmount() == null ? null : String.valueOf(debt.getAmount()));
            sum.setReadOnly(true);
        }
    }

    @Override
    protected Request createRequest() {
        if (loan == null || sum == null || fromAccountField == null) {
            return null;
        }
        return new PayCreditRequest(loan.getId(), sum.getValue(), fromAccountField.getValue(),
                getTemplateId(), getPfmCategoryCode(), null, null, null, false);
    }

    @Override
    public String getTitleName() {
        return getString(R.string.loans_early_repayment);
    }

    @Override
    public String getAnalyticsScreenName() {
        return Analytics.SCREEN_LOAN_EARLY_REPAYMENT;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(PARTIAL_KEY, partial);
    }
}
