/*
 * Builds and sends an application for the early repayment of a loan. requestData reads the loan
 * from the arguments and restores the mode and the bank's terms from saved state. When the terms
 * are missing it asks for them, and ParamsListener stores them and calls checkForm. createForm
 * fails until both the loan and the terms exist; after that it binds the view, adds the account
 * control and wires the full/partial radio group. applyMode rebuilds the sum and date fields on
 * every switch of that group. validate checks every control, and createRequest reads the controls
 * of the chosen mode. The mode and the terms are kept across recreation.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetEarlyRepaymentParamsRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.LoanEarlyRepaymentRequest;
import ru.taltavia.faktura.multibank.databinding.FragmentEarlyRepaymentFormBinding;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.datamanager.NoValidFormException;
import ru.taltavia.faktura.multibank.model.EarlyRepaymentParams;
import ru.taltavia.faktura.multibank.model.InfoBlock;
import ru.taltavia.faktura.multibank.model.Loan;
import ru.taltavia.faktura.multibank.model.Order;
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType;
import ru.taltavia.faktura.multibank.model.forms.DateControl;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.ProductDetailFragment;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.util.NumberUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.network.request.Request;

/**
 * The application for the early repayment of a loan: in full or in part, the account to pay from,
 * the sum and the date within the bank's terms (EarlyRepaymentParams, json/getEarlyRepaymentParams),
 * and for a partial one the lower payment (AMOUNT) or the shorter term (TERM) where the terms allow
 * the choice. The application goes as json/loanEarlyRepaymentRequest and is listed in the documents.
 * The loan comes from the loan's screen (ProductDetailFragment.PRODUCT_KEY); a link gives the
 * contract's number and date, which are shown.
 */
public class LoanEarlyRepaymentFragment extends PaymentFragment {

    /**
     * Argument keys written by newInstance; showLoan reads the document number and date.
     */
    private static final String DOC_DATE_KEY = "early_repayment_doc_date";
    private static final String DOC_NUMBER_KEY = "early_repayment_doc_number";
    private static final String LINK_KEY = "early_repayment_link";
    /**
     * Saved-state keys for the chosen mode and the bank's terms, so a recreated screen needs no
     * second terms request.
     */
    private static final String PARTIAL_KEY = "early_repayment_partial";
    private static final String PARAMS_KEY = "early_repayment_params";

    @Nullable
    private Loan loan;
    @Nullable
    private EarlyRepaymentParams params;
    /**
     * Bound only in createForm and cleared in onDestroyView, so every method that uses it checks
     * it for null first.
     */
    @Nullable
    private FragmentEarlyRepaymentFormBinding binding;
    /**
     * True when the partial repayment is chosen; false (full) on a fresh start. It is set by the
     * mode radio group and read by applyMode and createRequest.
     */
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
        // Without the product key the loan stays null, and createForm then reports that there are
        // no loans.
        loan = args == null || !args.containsKey(ProductDetailFragment.PRODUCT_KEY) ? null
                : ProductDetailFragment.getLoan(args);
        partial = savedInstanceState != null && savedInstanceState.getBoolean(PARTIAL_KEY);
        // Terms restored from saved state are used as they are. The request goes out only when
        // they are missing and the loan is known, so with no loan nothing is asked for.
        params = savedInstanceState == null ? null : savedInstanceState.getParcelable(PARAMS_KEY);
        if (params == null && loan != null) {
            sendRequest(new GetEarlyRepaymentParamsRequest(loan.getId()).addListener(new ParamsListener(this)));
        }
        // The fields above are set before the base call, so whatever it runs already sees the
        // loan, the mode and the terms.
        super.requestData(savedInstanceState);
    }

    @NonNull
    @Override
    protected Order.Type getOrderType() {
        return Order.Type.CREDIT_PAYMENT;
    }

    @Override
    protected void createForm() throws NoPayAccountsException, NoValidFormException {
        // The order of the checks matters: a missing loan gives the no-loans message, while terms
        // that have not arrived give an exception with no message.
        if (loan == null) {
            throw new NoValidFormException(getString(R.string.no_loans));
        }
        if (params == null) {
            throw new NoValidFormException(null);
        }
        // Binds once per view and reuses the binding when the form is built again.
        if (binding == null) {
            binding = FragmentEarlyRepaymentFormBinding.bind(view);
        }
        showLoan(binding);
        // The write-off account is picked from the client's own accounts; the field is kept in the
        // base class's fromAccountField, which createRequest reads.
        fromAccountField = formLayout.addAccountsControl(Field.newCombobox("fromAccount",
                R.string.write_off_with, AccountComboboxType.OWN_ACC_WRITE_OFF_PRODUCT_OPEN, null, true), this);
        fromAccountField.setBigTitle();
        EarlyRepaymentParams.Mode mode = params.getMode();
        // The bank's mode limits the reduction choice: TERM disables the amount option, AMOUNT
        // disables the term option, and any other mode leaves both enabled. The preselection is
        // reduce_time only for TERM; for every other mode it is reduce_amount.
        binding.reduceAmount.setEnabled(mode != EarlyRepaymentParams.Mode.TERM);
        binding.reduceTime.setEnabled(mode != EarlyRepaymentParams.Mode.AMOUNT);
        binding.reduce.check(mode == EarlyRepaymentParams.Mode.TERM ? R.id.reduce_time : R.id.reduce_amount);
        // The listener is removed before the programmatic check so that it does not fire, then
        // reattached; applyMode is called once explicitly further down.
        binding.mode.setOnCheckedChangeListener(null);
        binding.mode.check(partial ? R.id.partial : R.id.full);
        binding.mode.setOnCheckedChangeListener((group, checkedId) -> {
            partial = checkedId == R.id.partial;
            applyMode();
        });
        InfoBlock info = params.getInfoBlock();
        binding.bottomInfoBlock.setText(info == null ? null : info.getBottomInfoBlock());
        applyMode();
        viewsState.setBtnText(R.string.continue_btn);
    }

    /** The loan, its contract, its close date and its codes. */
    private void showLoan(@NonNull FragmentEarlyRepaymentFormBinding binding) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        binding.name.setText(loan.getProductName());
        String number = args.getString(DOC_NUMBER_KEY);
        // The contract line appears only when a number was given; a missing date is shown as an
        // empty string.
        binding.contract.setText(TextUtils.isEmpty(number) ? null
                : getString(R.string.loan_early_repayment_contract, number, args.getString(DOC_DATE_KEY, "")));
        binding.closeDate.setText(TextUtils.isEmpty(loan.getCloseDate()) ? null
                : getString(R.string.loan_info_close_date) + ": " + loan.getCloseDate());
        // Old rows are removed first so that building the form again does not duplicate the codes.
        binding.loanCodes.removeAllViews();
        if (!TextUtils.isEmpty(loan.getOpenDate())) {
            addCode(binding, getString(R.string.loan_early_repayment_open_date, loan.getOpenDate()));
        }
        if (!TextUtils.isEmpty(loan.getRepayAccount())) {
            addCode(binding, getString(R.string.loan_early_repayment_repay_account, loan.getRepayAccount()));
        }
    }

    private void addCode(@NonNull FragmentEarlyRepaymentFormBinding binding, String text) {
        TextView code = new TextView(getContext());
        code.setText(text);
        // The padding values are raw pixels.
        code.setPadding(0, 4, 0, 4);
        binding.loanCodes.addView(code);
    }

    /**
     * The sum and the date of the chosen repayment: in full the sum is the bank's and can't be
     * changed; in part it is typed within the bank's range and the way of the reduction is chosen.
     */
    private void applyMode() {
        // Does nothing until the form has been bound and the terms have arrived, since the radio
        // listener can fire at any time.
        if (binding == null || params == null) {
            return;
        }
        // Picks the bank's full or partial repayment. A null current amount from it leaves the sum
        // field empty.
        EarlyRepaymentParams.EarlyRepayment repayment = partial ? params.getPartialRepayment() : params.getFullRepayment();
        Double sum = repayment.chooseCurrentAmount();
        // The sum field is created anew with each mode switch, and its validators are added again
        // after it.
        binding.amount.setField(Field.newTextbox("amount", R.string.payment_sum, R.string.empty,
                sum == null ? null : NumberUtils.formatSum(sum), true, true, true));
        binding.amount.addValidator(Validator.SUM_VALIDATOR);
        for (Validator validator : rangeValidators(repayment)) {
            binding.amount.addValidator(validator);
        }
        if (loan != null && loan.getCurrency() != null) {
            binding.amount.setCurrency(loan.getCurrency());
        }
        // In full mode the bank's sum cannot be edited.
        binding.amount.setReadOnly(!partial);
        // Only the date control of the chosen mode gets the repayment; the other one gets null and
        // setDate hides it.
        setDate(binding.dateFull, partial ? null : repayment);
        setDate(binding.datePartial, partial ? repayment : null);
        binding.reduce.setVisibility(partial ? android.view.View.VISIBLE : android.view.View.GONE);
        // The repayment's own comment is shown first; the loan's comment is the fallback.
        binding.comment.setText(!TextUtils.isEmpty(repayment.getComment()) ? repayment.getComment()
                : loan == null ? null : loan.getComment());
    }

    /** The bank's least and greatest sums, with the message that names them. */
    private List<Validator> rangeValidators(EarlyRepaymentParams.EarlyRepayment repayment) {
        List<Validator> result = new ArrayList<>();
        // With no bounds the list is empty, and only SUM_VALIDATOR checks the sum.
        List<Validator> bounds = repayment.getAmountValidators();
        if (bounds == null) {
            return result;
        }
        String min = "", max = "";
        // Any bound that is not MINVALUE is treated as the maximum. If a type repeats, the last
        // one wins, and a missing bound stays an empty string in the message. For example,
        // MINVALUE 1000 and MAXVALUE 50000 give one message naming both sums, and it is attached
        // to both copies.
        for (Validator bound : bounds) {
            // A param that is not a number makes Double.valueOf throw NumberFormatException.
            String sum = SumTextView.format(Double.valueOf(bound.getParam()), loan == null ? null : loan.getCurrency());
            if (bound.getType() == Validator.ValidatorType.MINVALUE) {
                min = sum;
            } else {
                max = sum;
            }
        }
        String message = getString(R.string.loan_early_repayment_sum_range, min, max);
        for (Validator bound : bounds) {
            result.add(new Validator(bound.getType(), bound.getParam(), message));
        }
        return result;
    }

    /** The date of the repayment within the bank's dates (null: this date is not the chosen one). */
    private void setDate(DateControl control, @Nullable EarlyRepaymentParams.EarlyRepayment repayment) {
        // Hidden both when this control is not the chosen mode and when the bank hides the payment
        // date.
        if (repayment == null || repayment.isHidePaymentDate()) {
            control.setVisibility(android.view.View.GONE);
            return;
        }
        control.setVisibility(android.view.View.VISIBLE);
        Field field = Field.newDate("date", R.string.loan_early_repayment_date, true, false, repayment.chooseCurrentDate());
        // The date is read-only unless the bank allows it to be changed.
        field.setReadOnly(!repayment.isDateCanBeChanged());
        List<Validator> validators = repayment.getDateValidators();
        if (validators != null) {
            field.addValidators(validators);
        }
        control.setField(field);
        // The picker's range is set only when both bounds parse; otherwise no range is set.
        Long min = millis(repayment.getMinPaymentDate());
        Long max = millis(repayment.getMaxPaymentDate());
        if (min != null && max != null) {
            control.setPeriodDate(min, max);
        }
    }

    @Nullable
    private static Long millis(@Nullable String date) {
        try {
            // Parses with Validator.DATE_FORMAT in the default locale, using a new formatter on
            // each call. A null or unparsable date gives null.
            return date == null ? null : new SimpleDateFormat(Validator.DATE_FORMAT, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    protected boolean validate() {
        // The non-short-circuit &= runs every control's validate, so all of them show their errors
        // even after one has failed.
        boolean valid = super.validate();
        if (binding != null) {
            valid &= binding.amount.validate();
            valid &= binding.dateFull.validate();
            valid &= binding.datePartial.validate();
        }
        return valid;
    }

    @Override
    protected Request createRequest() {
        // Returning null means there is nothing to send.
        if (loan == null || binding == null || fromAccountField == null) {
            return null;
        }
        DateControl date = partial ? binding.datePartial : binding.dateFull;
        // Full repayment sends no mode. Partial sends TERM only when reduce_time is checked, and
        // AMOUNT otherwise, including when nothing is checked.
        String mode = !partial ? null : binding.reduce.getCheckedRadioButtonId() == R.id.reduce_time
                ? EarlyRepaymentParams.Mode.TERM.name() : EarlyRepaymentParams.Mode.AMOUNT.name();
        // The full flag is simply the opposite of partial.
        return new LoanEarlyRepaymentRequest(loan.getId(), fromAccountField.getValue(), binding.amount.getValue(),
                date.getValue(), !partial, mode);
    }

    /** The application is a document of the bank: its acceptance replaces the form. */
    @Override
    protected RequestListener getVerifyListener() {
        return new ConfirmListener(this);
    }

    @Override
    public String getConfirmMessage() {
        return getString(R.string.loan_early_repayment_sent);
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
        outState.putParcelable(PARAMS_KEY, params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding with the view; the next createForm binds the new view.
        binding = null;
    }

    /** The bank's terms: the form is built with them. */
    private static class ParamsListener extends InsteadOfContentRequestListener<LoanEarlyRepaymentFragment> {

        ParamsListener(LoanEarlyRepaymentFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // The terms come back under the request's URL key. checkForm then has the base class
            // try the form again now that the terms are set.
            fragment.params = resultData.getParcelable(GetEarlyRepaymentParamsRequest.URL);
            fragment.checkForm();
        }
    }
}
