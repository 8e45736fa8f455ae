/*
 * Builds the form for a money transfer to a person by name and phone and sends it as a
 * TransferToOtherAccountRequest with section "TRANSFER_DP". createForm adds the write-off account
 * of kind TR_DP, the payee's name, the phone and the sum. It prefills the account, the name and
 * the sum from orderForm when a repeated order or template supplies one.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import androidx.annotation.NonNull;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.TransferToOtherAccountRequest;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.model.Order;
import ru.taltavia.faktura.multibank.model.PaymentToolbarParams;
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.network.request.Request;

/**
 * A money transfer to a person by their name and phone (order TRANSFER_DP, sent as
 * json/transferToOtherAccount with that section), written off an account of the TR_DP kind.
 */
public class TransferDpFragment extends PaymentFragment {

    @NonNull
    @Override
    protected Order.Type getOrderType() {
        return Order.Type.TRANSFER_DP;
    }

    @Override
    protected void createForm() throws NoPayAccountsException {
        // Stored in the inherited fromAccountField rather than a local, like the other transfer
        // forms.
        fromAccountField = formLayout.addAccountsControl(Field.newCombobox("fromAccount",
                R.string.write_off_with, AccountComboboxType.TR_DP, orderForm == null ? null : orderForm.getFrom(),
                true), this);
        fromAccountField.setBigTitle();
        // Required; when orderForm is null the name starts empty.
        formLayout.addTextbox(Field.newTextbox("payeeName", R.string.fio_recipient, R.string.fio_recipient_hint,
                orderForm == null ? null : orderForm.getToName()).setRequired(), this);
        // The phone is never prefilled, not even from orderForm.
        formLayout.addMaskedTextbox(Field.newPhone("phone", R.string.payee_phone, true), this);
        TextboxControl sum = formLayout.addTextbox(Field.newTextbox("amount", R.string.payment_sum,
                R.string.empty, orderForm == null ? null : orderForm.getSumS(), true, true, true), this);
        // SUM_VALIDATOR is attached to this control after it is created, so it checks the value
        // typed here.
        sum.addValidator(Validator.SUM_VALIDATOR);
        viewsState.setBtnText(R.string.transfer_btn);
    }

    @Override
    protected Request createRequest() {
        // The section is the order type's name, so "TRANSFER_DP".
        return new TransferToOtherAccountRequest(getOrderType().name(), formLayout, getTemplateId(),
                getPfmCategoryCode(), null);
    }

    @Override
    public String getTitleName() {
        return getString(R.string.transfer_dp_title);
    }

    @Override
    protected PaymentToolbarParams getToolbarParams() {
        // No subtitle is passed, unlike the by-phone and by-account forms.
        return new PaymentToolbarParams(getTitleName(), null, R.drawable.ic_transfer_or_pay,
                R.color.payment_icon_background_color, R.color.pay_loan_fragment_appbar_background_color,
                false, null);
    }

    @Override
    protected String getAnalyticsCategory() {
        return "transfers";
    }
}
