/*
 * Fills a credit details layout from a CreditApplication passed in the arguments; nothing is
 * loaded here. newInstance stores the application together with a flag saying whether it was
 * opened from the list. getApplication and isFromList read both back, and the flag only picks the
 * analytics screen name. onViewCreated first hides the views this screen never uses, then fills
 * each row through setRow and setText, which hide any row whose value is empty. So only the data
 * the application actually has is shown, and the OK button, relabelled "close", goes back.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.util.NumberUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The details of a credit application: its number, status, product, amount, the bank's offer
 * on it (term, rate, monthly payment) when there is one, and the bank's comment. The application
 * is handed by the screen that loaded it; nothing is requested.
 */
public class CreditApplicationFragment extends BaseFragment {

    /**
     * Argument keys shared by newInstance and the getters that read the arguments back.
     */
    private static final String APPLICATION_KEY = "credit_application";
    private static final String FROM_LIST_KEY = "credit_application_from_list";

    /** The views of the layout that the application has no data for. */
    private static final int[] UNUSED_VIEWS = {R.id.card_cash_not, R.id.card_cash_operations,
            R.id.credit_period_insurance, R.id.credit_program_insurance, R.id.credit_schedule_insurance,
            R.id.credit_sum_insurance, R.id.creditMaxSumInsuranceName, R.id.creditMaxSumInsuranceValue,
            R.id.creditMounthSumInsuranceName, R.id.creditMounthSumInsuranceValue,
            R.id.creditPercentInsuranceName, R.id.creditPercentInsuranceValue, R.id.creditDataName,
            R.id.creditDataValue, R.id.image_question_card_rate, R.id.image_question_cash_not,
            R.id.image_question_operation, R.id.image_shevron, R.id.imageViewEmptyError,
            R.id.loanTakeTitle, R.id.look_documents, R.id.look_documents_hint, R.id.termsLink,
            R.id.textView16, R.id.textView17, R.id.textView18, R.id.textView19};

    /**
     * @param fromList the application was chosen in the list of applications
     */
    @NonNull
    public static CreditApplicationFragment newInstance(@NonNull CreditApplicationsFragment.CreditApplication application,
                                                        boolean fromList) {
        CreditApplicationFragment fragment = new CreditApplicationFragment();
        Bundle args = new Bundle();
        args.putParcelable(APPLICATION_KEY, application);
        args.putBoolean(FROM_LIST_KEY, fromList);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    private CreditApplicationsFragment.CreditApplication getApplication() {
        Bundle args = getArguments();
        // Null when the fragment has no arguments.
        return args == null ? null : args.getParcelable(APPLICATION_KEY);
    }

    private boolean isFromList() {
        Bundle args = getArguments();
        return args != null && args.getBoolean(FROM_LIST_KEY);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_detali, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hidden before the null check, so these stay gone even without an application.
        for (int id : UNUSED_VIEWS) {
            view.findViewById(id).setVisibility(View.GONE);
        }
        CreditApplicationsFragment.CreditApplication application = getApplication();
        if (application == null) {
            // Without an application, the rest of the layout keeps what the layout file sets.
            return;
        }
        setText(view, R.id.textTop, application.getComment());
        // pprId is a primitive long, so the number row is always shown, 0 included.
        setRow(view, R.id.creditNumberName, R.string.fra_credit_application_number,
                R.id.creditNumberValue, String.valueOf(application.getPprId()));
        setRow(view, R.id.stateName, R.string.fra_credit_application_status,
                R.id.stateValue, application.getStatus());
        setRow(view, R.id.creditName, R.string.fra_credit_product,
                R.id.creditNameValue, application.getProductName());

        // The offer's amount wins over the requested one. Example: a request of 500000 with an
        // offer of 400000 shows 400000. An offer with an id but no amount falls back to 500000.
        Double amount = application.hasVariant() && application.getVariantAmount() != null
                ? application.getVariantAmount() : application.getAmount();
        SumTextView amountView = view.findViewById(R.id.credit_limit);
        ((TextView) view.findViewById(R.id.amount_loan_title)).setText(R.string.fra_credit_amount);
        // setSum receives the amount even when it is null; both views are then hidden below.
        amountView.setSum(amount, null);
        boolean hasAmount = amount != null;
        view.findViewById(R.id.amount_loan_title).setVisibility(hasAmount ? View.VISIBLE : View.GONE);
        amountView.setVisibility(hasAmount ? View.VISIBLE : View.GONE);

        Integer term = application.getTerm();
        // With no term, both the name and the value of the row are hidden. A term is passed to
        // fra_credit_term_months as a format argument.
        setRow(view, R.id.creditTermName, R.string.fra_credit_term, R.id.creditTermValue,
                term == null ? null : getString(R.string.fra_credit_term_months, term));
        Double rate = application.getRate();
        // The rate text and its card are shown or hidden together.
        setText(view, R.id.credit_rate, rate == null ? null
                : getString(R.string.fra_credit_rate, NumberUtils.formatPercent(rate)));
        view.findViewById(R.id.card_rate).setVisibility(rate == null ? View.GONE : View.VISIBLE);
        Double payment = application.getMonthlyPayment();
        // The payment is formatted by SumTextView.format with the same null second argument that
        // setSum gets.
        setText(view, R.id.monthlyPaymentName, payment == null ? null
                : getString(R.string.fra_credit_monthly_payment, SumTextView.format(payment, null)));

        TextView ok = view.findViewById(R.id.buttonOk);
        ok.setText(R.string.close);
        ok.setOnClickListener(this);
    }

    /**
     * Shows the view again for non-empty text and hides it for null or empty text, so a view's
     * visibility always matches its current text.
     */
    private static void setText(View root, int id, @Nullable String text) {
        TextView view = root.findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * The label appears only with a value, so an empty value hides the name and the value
     * together.
     */
    private void setRow(View root, int nameId, @StringRes int name, int valueId, @Nullable String value) {
        setText(root, nameId, TextUtils.isEmpty(value) ? null : getString(name));
        setText(root, valueId, value);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.buttonOk) {
            onBackPressed();
        }
    }

    @Override
    public void setTitle() {
        setTitle(R.string.fra_credit_application);
    }

    @Override
    public void onScreenView() {
        // Opening from the list and opening directly report different screen names.
        Analytics.onScreenView(isFromList() ? "screen_credit_application_from_list"
                : "screen_credit_application", null);
    }
}
