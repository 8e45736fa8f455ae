/*
 * Loads the deposit's closing form and draws one total per account, keeping the form across
 * recreation. onCreateView restores the form from saved state, or without it sends
 * DepositCloseFormRequest with CloseFormListener. The listener stores the result in closeForm and
 * draws it while the fragment has a view. showAmounts fills the amounts list, picks the attention
 * text from the form's expiry flag and switches the state view to content, or to the empty message
 * when there are no accounts. The same state view receives the request's progress through
 * getViewState.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.DepositCloseFormRequest;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.DepositCloseForm;
import ru.taltavia.faktura.multibank.model.DepositCloseFormAccount;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * What the deposit's accounts would pay out if the deposit were closed now: the closing form of
 * the deposit (json/depositCloseForm) gives the amount of each account. The closing of a
 * deposit whose term has not come yet may pay out less, which the screen points out.
 */
public class DepositCloseCalculatorFragment extends DataDroidFragment {

    /**
     * Keys for the deposit id argument and for the saved closing form.
     */
    private static final String DEPOSIT_ID_KEY = "deposit_close_calc_id";
    private static final String FORM_KEY = "deposit_close_calc_form";

    /**
     * Null until the request answers or the saved state gives the form back.
     */
    @Nullable
    private DepositCloseForm closeForm;
    private ViewState viewState;

    @NonNull
    public static DepositCloseCalculatorFragment newInstance(long depositId) {
        DepositCloseCalculatorFragment fragment = new DepositCloseCalculatorFragment();
        Bundle args = new Bundle();
        args.putLong(DEPOSIT_ID_KEY, depositId);
        fragment.setArguments(args);
        return fragment;
    }

    private long getDepositId() {
        Bundle args = getArguments();
        // 0 when the fragment was made without arguments, that is, not through newInstance.
        return args == null ? 0 : args.getLong(DEPOSIT_ID_KEY);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deposit_close_calculator, container, false);
        // Made before any request goes out, because sendRequest shows progress through
        // getViewState.
        viewState = new ViewState(view, savedInstanceState, true);
        closeForm = savedInstanceState == null ? null : savedInstanceState.getParcelable(FORM_KEY);
        // A restored form is drawn at once without asking the server again. If the form was still
        // null when the state was saved, the request is sent anew.
        if (closeForm == null) {
            sendRequest(new DepositCloseFormRequest(getDepositId())
                    .addListener(new CloseFormListener(this)));
        } else {
            showAmounts(view);
        }
        return view;
    }

    private void showAmounts(@NonNull View view) {
        List<DepositCloseFormAccount> accounts = closeForm == null ? null : closeForm.getAccounts();
        // A missing form and an empty account list both end in the empty state with the
        // contact-your-bank text.
        if (accounts == null || accounts.isEmpty()) {
            viewState.setEmptyShow(R.string.to_close_deposit_contact_your_bank);
            return;
        }
        LinearLayout amounts = view.findViewById(R.id.amounts);
        // Cleared first so that drawing a second time does not add the accounts twice.
        amounts.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        for (DepositCloseFormAccount account : accounts) {
            amounts.addView(createAmountView(inflater, amounts, account));
        }
        ((TextView) view.findViewById(R.id.attention_text)).setText(closeForm.isExpired()
                ? R.string.amount_at_closing_may_be_different_from_deposit
                : R.string.date_of_closure_has_not_come_yet);
        viewState.setContentShow();
    }

    /** The amount of one account: only the total is known, the parts of it are hidden. */
    private View createAmountView(LayoutInflater inflater, ViewGroup parent, DepositCloseFormAccount account) {
        View item = inflater.inflate(R.layout.deposit_close_amount, parent, false);
        // The item layout has deposit, interest and tax rows; they are hidden because the form
        // gives only one amount per account.
        for (int id : new int[]{R.id.amount_deposit, R.id.amount_deposit_title, R.id.amount_interest,
                R.id.amount_interest_title, R.id.amount_tax, R.id.amount_tax_title, R.id.divider}) {
            item.findViewById(id).setVisibility(View.GONE);
        }
        Currency currency = account.getCurrency();
        TextView currencyName = item.findViewById(R.id.currency_name);
        if (currencyName != null) {
            // The label is the account number, or the currency's display code when there is no
            // number, or empty when neither is known.
            currencyName.setText(account.getNumber() != null ? account.getNumber()
                    : currency == null ? null : currency.getDisplayCode());
        }
        ((SumTextView) item.findViewById(R.id.total)).setSum(account.getAmount(), currency);
        ((TextView) item.findViewById(R.id.total_title)).setText(R.string.fra_deposit_close_total);
        return item;
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.fra_deposit_close_calculator);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null form is saved as null, which makes onCreateView send the request again.
        outState.putParcelable(FORM_KEY, closeForm);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_deposit_close_calculator", null);
    }

    private static class CloseFormListener extends InsteadOfContentRequestListener<DepositCloseCalculatorFragment> {

        CloseFormListener(DepositCloseCalculatorFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // The form is stored before the alive check, so onSaveInstanceState keeps it even when
            // it cannot be drawn yet.
            fragment.closeForm = resultData.getParcelable(DepositCloseFormRequest.URL);
            if (isFragmentAlive() && fragment.getView() != null) {
                fragment.showAmounts(fragment.getView());
            }
        }
    }
}
