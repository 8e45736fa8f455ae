/*
 * Configures TransferByPhoneFragment for the CARD2CARD_PHONE order. newInstance builds its
 * arguments with the base class's helper, and the overrides supply the order type, the kind of
 * write-off accounts, the part of the found payee's data to use, the title, the toolbar and the
 * analytics screen. The form, the lookup of the payee by phone and the sending stay in the base
 * class.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Order;
import ru.taltavia.faktura.multibank.model.PaymentToolbarParams;
import ru.taltavia.faktura.multibank.model.UserByPhoneNumberTO;
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * A transfer to the card of the payee found by phone number (order CARD2CARD_PHONE, sent as
 * json/transferToOtherAccount with that section): the same form as the transfer by phone inside
 * the bank, written off a card.
 */
public class VadsTransferFragment extends TransferByPhoneFragment {

    public static VadsTransferFragment newInstance(@Nullable String phone, @Nullable String name) {
        VadsTransferFragment fragment = new VadsTransferFragment();
        // Either value may be null; phoneArguments from the base class builds the bundle.
        fragment.setArguments(phoneArguments(phone, name, false));
        return fragment;
    }

    @NonNull
    @Override
    protected Order.Type getOrderType() {
        return Order.Type.CARD2CARD_PHONE;
    }

    @Override
    protected AccountComboboxType getFromType() {
        // The write-off list is restricted to accounts of the C2C_OTHER_WRITE_OFF kind.
        return AccountComboboxType.C2C_OTHER_WRITE_OFF;
    }

    @Nullable
    @Override
    protected UserByPhoneNumberTO.Transfer getTransfer(@Nullable UserByPhoneNumberTO user) {
        // No found user means no transfer data; otherwise the user's getVadsTransfer part is used.
        return user == null ? null : user.getVadsTransfer();
    }

    @Override
    public String getTitleName() {
        return getString(R.string.vads_title);
    }

    @Override
    protected PaymentToolbarParams getToolbarParams() {
        // The toolbar shows the same text as getTitleName.
        return new PaymentToolbarParams(getTitleName(), null, R.drawable.ic_phone_number,
                R.color.payment_icon_background_color, R.color.pay_loan_fragment_appbar_background_color,
                false, null);
    }

    @Override
    public String getAnalyticsScreenName() {
        return Analytics.SCREEN_TRANSFER_VADS;
    }
}
