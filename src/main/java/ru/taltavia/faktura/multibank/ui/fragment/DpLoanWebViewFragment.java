/*
 * Wraps the shared web view screen for paying a loan with another bank's card. newInstance stores
 * the address with a fixed title and WITH_BACK_URL set to false. onCreateView shows a centred
 * error text when the address is missing or empty, and otherwise hands over to the parent's web
 * view.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.WebViewFragment;
import ru.taltavia.faktura.multibank.util.Metrics;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The payment of a loan with a card of another bank on the payment partner's page; the address
 * (with the loan's account prefilled) is built by the loan screen. Without an address nothing is
 * loaded and the screen says so.
 */
public class DpLoanWebViewFragment extends WebViewFragment {

    @NonNull
    public static DpLoanWebViewFragment newInstance(@Nullable String url) {
        DpLoanWebViewFragment fragment = new DpLoanWebViewFragment();
        Bundle args = new Bundle();
        // The address may be null; onCreateView checks it before anything is loaded.
        args.putString(WebViewFragment.URL, url);
        args.putInt(WebViewFragment.TITLE, R.string.pay_from_another_bank_card);
        args.putBoolean(WebViewFragment.WITH_BACK_URL, false);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Missing arguments and an empty address both lead to the error text instead of the
        // parent's view.
        if (args == null || TextUtils.isEmpty(args.getString(WebViewFragment.URL))) {
            // the page of another product must not be opened instead
            TextView text = new TextView(requireContext());
            text.setGravity(Gravity.CENTER);
            // The same edge margin is used on all four sides.
            text.setPadding(Metrics.EDGE_MARGIN, Metrics.EDGE_MARGIN, Metrics.EDGE_MARGIN, Metrics.EDGE_MARGIN);
            text.setText(R.string.error_data);
            return text;
        }
        // Only a non-empty address reaches the parent, which builds its view from these arguments.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_loan_pay_other_bank_card", null);
    }
}
