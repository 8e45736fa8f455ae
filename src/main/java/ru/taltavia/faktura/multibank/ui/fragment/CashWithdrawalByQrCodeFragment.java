package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.ui.PropsHelper;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.CardDetailFragment;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The cash withdrawal by the QR code of an ATM: the card it is opened for (from the card's
 * screen; a link gives none). The app has no request that withdraws cash by a QR code, so the
 * screen says the service is not available and offers the bank's contacts.
 */
public class CashWithdrawalByQrCodeFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cash_withdrawal_by_qr_code, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Card card = CardDetailFragment.getCard(getArguments());
        if (card != null) {
            String pan = card.getLast4Pan();
            PropsHelper.setHeader(card.getName(), TextUtils.isEmpty(pan) ? null : "•• " + pan, view);
            new PropsHelper((LinearLayout) view.findViewById(R.id.card_props))
                    .addPropsView(R.string.issue_cardholder, card.getCardHolderName());
        } else {
            view.findViewById(R.id.product_name).setVisibility(View.GONE);
            view.findViewById(R.id.contract_number).setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.message)).setText(R.string.fra_cash_withdrawal_unavailable);
        TextView button = view.findViewById(R.id.btn);
        button.setText(R.string.contact_the_bank);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn) {
            innerClick(new ContactsFragment());
        }
    }

    @Override
    public void setTitle() {
        setTitle(R.string.withdraw_cash);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_cash_withdrawal_by_qr", null);
    }
}
