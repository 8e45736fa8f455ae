/*
 * Sets up a payment toward a loan on top of PayAbstractOrderFragment's order flow. The loan comes
 * from the fragment arguments on a new payment, or from the existing orderForm when there is one.
 * The loan then drives the recipient, the default sum, the filtering of source accounts and the
 * PayCreditRequest that is sent. The rest of the overrides fill in this screen's order type,
 * title, toolbar, button text and analytics names.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.PayCreditRequest;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.model.Loan;
import ru.taltavia.faktura.multibank.model.Order;
import ru.taltavia.faktura.multibank.model.PaymentToolbarParams;
import ru.taltavia.faktura.multibank.model.Recipient;
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType;
import ru.taltavia.faktura.multibank.model.forms.AccountsRequestHelper;
import ru.taltavia.faktura.network.request.Request;

public class PayLoanFragment extends PayAbstractOrderFragment {
    private static final String LOAN_KEY = "loan_key";
    private Loan loan;

    @NonNull
    @Override
    protected Order.Type getOrderType() {
        return Order.Type.CREDIT_PAYMENT;
    }

    /**
     * Создание нового экземпляра PayLoanFragment для совершения платежа по кредиту
     *
     * @param loan Кредит
     * @return Новый экземпляр фрагмента PayLoanFragment
     */
    @NonNull
    public static Fragment newInstance(Loan loan) {
        // The loan is stored under LOAN_KEY, where createForm reads it back when no orderForm
        // exists yet.
        Fragment fragment = new PayLoanFragment();
        Bundle args = new Bundle();
        args.putParcelable(LOAN_KEY, loan);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected AccountComboboxType getAccountComboboxType() {
        return AccountComboboxType.P_LOAN;
    }

    @Override
    protected Recipient getRecipient() {
        return loan == null ? null : loan.getRecipient();
    }

    @Override
    protected String getSum() {
        // The sum is chosen in this order. On a new form it is the loan's payment amount, or
        // failing that the next payment's amount. When a form already exists, it is the form's own
        // sum text. Otherwise the result is null.
        if (orderForm == null
                && loan != null
                && loan.getPaymentAmount() != null)
            return String.valueOf(loan.getPaymentAmount());
        else if (orderForm == null
                && loan != null
                && loan.getNextPayment() != null)
            return String.valueOf(loan.getNextPayment().getAmount());
        else if (orderForm != null)
            return orderForm.getSumS();
        return null;
    }

    @Override
    protected void createForm() throws NoPayAccountsException {
        // The loan is assigned before super.createForm() runs, so any of this class's getters that
        // it calls already see the loan.
        loan = orderForm == null ? (Loan) getArguments().getParcelable(LOAN_KEY) : orderForm.getLoan();
        super.createForm();
    }

    @NonNull
    @Override
    protected AccountsRequestHelper getAccountsHelper(Bundle savedInstanceState) {
        return new AccountsRequestHelper(this, savedInstanceState) {
            @Nullable
            @Override
            protected String getExcludeId(int position) {
                // Ignores position. It returns the loan recipient's account id with the "AC_"
                // prefix, or null when there is no loan or no recipient.
                if(loan == null)
                    return null;
                Recipient recipient = PayLoanFragment.this.loan.getRecipient();
                return recipient != null ? "AC_" + recipient.getAccountId() : null;
            }

            @Override
            protected String getFilterCurrencyCode() {
                // Limits the source accounts to the loan's currency code, or returns null when
                // there is no loan or it has no currency.
                return PayLoanFragment.this.loan != null && PayLoanFragment.this.loan.getCurrency() != null ?
                        PayLoanFragment.this.loan.getCurrency().getCode() : null;
            }
        };
    }

    @Override
    public String getTitleName(){
        return getString(R.string.pay_loan);
    }

    @Override
    protected String getPurpose() {
        return null;
    }

    @Override
    protected Request createRequest() {
        // With no loan there is no request, so null is returned.
        if(loan == null)
            return null;
        return new PayCreditRequest(loan.getId(), sum.getValue(),
                fromAccountField.getValue(), getTemplateId(),
                getPfmCategoryCode(),
                getThreeDsMethodCompId(),
                getThreeDSServerTransID(),
                getThreeDSThreeDSMethodURL(),
                isCode19isAlreadyTaken());
    }

    /**
     * After the parent's 3-D Secure step, the payment request is rebuilt on the UI thread so that
     * it carries the current 3DS values, and it is sent with the verify listener. Nothing is sent
     * if the fragment has no activity.
     */
    @Override
    protected void send3Ds20request() {
        super.send3Ds20request();
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                Request request = createRequest();
                request.addListener(getVerifyListener());
                sendRequest(request);
            });
        }
    }

    @Override
    protected PaymentToolbarParams getToolbarParams() {
        return new PaymentToolbarParams(
                getTitleName(),
                null,
                R.drawable.ic_payment_loan,
                R.color.payment_icon_background_color,
                R.color.pay_loan_fragment_appbar_background_color,
                false,
                null
        );
    }

    @Override
    protected int getBtnText() {
        return R.string.btn_pay;
    }

    @Override
    protected String getAnalyticsCategory() {
        return "payments";
    }

    @Override
    public String getAnalyticsScreenName() {
        return "screen_loan_pay";
    }
}
