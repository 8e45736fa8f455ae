/*
 * Displays one cashback cheque passed in through the fragment arguments. It shows the cheque's
 * status, its date and three RUB sums as property rows, built at once without any request.
 * newInstance puts the cheque into the arguments bundle under DETAIL_KEY.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.AdmitadCheque;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.ui.PropsHelper;
import ru.taltavia.faktura.multibank.ui.view.StateView;
import ru.taltavia.faktura.multibank.ui.view.ViewState;

public class AdmitadChequeFragment extends BaseFragment {
	/**
	 * Argument key that newInstance and onCreateView share for the cheque.
	 */
	private static final String DETAIL_KEY = "detail_record_key";

	public static Fragment newInstance(@NonNull AdmitadCheque check) {
		AdmitadChequeFragment fragment = new AdmitadChequeFragment();
		Bundle args = new Bundle();
		args.putParcelable(DETAIL_KEY, check);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
					 @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_document, container, false);
		ViewState vs = new ViewState(root, savedInstanceState, false);
		// Content is shown at once with no loading phase, since the data comes from the arguments.
		vs.setContentShowImmediately();
		LinearLayout props = vs.getContent().findViewById(R.id.props);
		PropsHelper helper = new PropsHelper(props);
		StateView stateView = vs.getContent().findViewById(R.id.state);
		Bundle args = getArguments();
		// With no arguments or no cheque, the layout stays without status or rows.
		AdmitadCheque check = (args == null ? null : (AdmitadCheque) args.getParcelable(DETAIL_KEY));
		if (check != null) {
			stateView.setState(check.getStatus());
			helper.addPropsView(R.string.cashback_check_date, check.getDate());
			// The sums are the cheque amount, the amount for repayment and the amount repaid, each
			// always labelled as RUB.
			helper.addDetailSum(R.string.cashback_check_amount, check.getAmount(), Currency.RUB);
			helper.addDetailSum(R.string.cashback_check_amount_recovered, check.getAmountForRepayment(), Currency.RUB);
			helper.addDetailSum(R.string.cashback_check_amount_approved, check.getAmountRepayment(), Currency.RUB);
		}

		return root;
	}

	@Override
	public void setTitle() {
		setTitle(R.string.cashback_check_title);
	}

}
