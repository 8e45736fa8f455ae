/*
 * Builds the form for a transfer to a phone number inside this bank and sends it as a
 * TransferToOtherAccountRequest whose section is the order type's name. requestData runs before
 * the form. When the arguments carry a phone but no payee name, and the fragment is not being
 * restored, it starts a FindUserByPhoneNumberRequest. Its FindUserListener stores the found name
 * in payeeName and then calls checkForm. createForm builds the phone, write-off account and sum
 * fields, and showPayeeName puts payeeName beside the phone once the field exists. The protected
 * keys, phoneArguments, getFromType and getTransfer let a subclass reuse this flow with other
 * account kinds or another transfer from the lookup.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.FindUserByPhoneNumberRequest;
import ru.taltavia.faktura.multibank.api.datadroid.listener.PartOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.TransferToOtherAccountRequest;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.model.Order;
import ru.taltavia.faktura.multibank.model.PaymentToolbarParams;
import ru.taltavia.faktura.multibank.model.UserByPhoneNumberTO;
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.MaskControl;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.request.Request;

/**
 * A transfer to a client of this bank by phone number (json/transferToOtherAccount, section
 * TRANSFER_OTHER_PHONE_INSIDE_BANK): the phone, the account to write off and the sum. A phone
 * handed over without the payee's name is looked up (json/findUserByPhoneNumber) to show it.
 */
public class TransferByPhoneFragment extends PaymentFragment {

    /**
     * Argument keys; either may hold null, which requestData and createForm read as no phone or no
     * name.
     */
    protected static final String PHONE_KEY = "transfer_phone";
    protected static final String NAME_KEY = "transfer_phone_name";

    /**
     * Null until createForm adds the field; showPayeeName checks it, so a name known earlier is
     * shown only once the control exists.
     */
    @Nullable
    protected MaskControl phoneField;
    /**
     * Read from the arguments in requestData and possibly replaced by the lookup result; null or
     * empty means nothing is shown next to the phone.
     */
    @Nullable
    private String payeeName;

    public static TransferByPhoneFragment newInstance(@Nullable String phone) {
        // No name is passed, so requestData starts a lookup whenever the phone is not empty.
        return newInstance(phone, null, false);
    }

    /**
     * @param oneMoreBackStack the screen it was opened from (the phone's entry) is left too once the
     *                         transfer is done
     */
    public static TransferByPhoneFragment newInstance(@Nullable String phone, @Nullable String name,
                                                      boolean oneMoreBackStack) {
        TransferByPhoneFragment fragment = new TransferByPhoneFragment();
        fragment.setArguments(phoneArguments(phone, name, oneMoreBackStack));
        return fragment;
    }

    /**
     * Shared with subclasses so their factories write the same keys; ONE_MORE_BACK_STACK is the
     * parent's key.
     */
    protected static Bundle phoneArguments(@Nullable String phone, @Nullable String name, boolean oneMoreBackStack) {
        Bundle args = new Bundle();
        args.putString(PHONE_KEY, phone);
        args.putString(NAME_KEY, name);
        args.putBoolean(ONE_MORE_BACK_STACK, oneMoreBackStack);
        return args;
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        payeeName = args == null ? null : args.getString(NAME_KEY);
        String phone = args == null ? null : args.getString(PHONE_KEY);
        // The lookup runs only when the name is empty, the phone is not, and savedInstanceState is
        // null, so a restored fragment does not send it again. Example: newInstance(phone, "Name",
        // true) skips it, while newInstance(phone) with a non-empty phone sends it.
        if (TextUtils.isEmpty(payeeName) && !TextUtils.isEmpty(phone) && savedInstanceState == null) {
            // the form waits for the payee's name
            sendRequest(new FindUserByPhoneNumberRequest(phone).addListener(new FindUserListener(this)), false);
        }
        // The parent's data loading goes ahead at once; the lookup reply reaches the form later
        // through checkForm.
        super.requestData(savedInstanceState);
    }

    @NonNull
    @Override
    protected Order.Type getOrderType() {
        return Order.Type.TRANSFER_OTHER_PHONE_INSIDE_BANK;
    }

    /** The kind of the accounts to write off. */
    protected AccountComboboxType getFromType() {
        return AccountComboboxType.TRANSFER_BY_PHONE;
    }

    /** The payee found by the phone, for this kind of transfer. */
    @Nullable
    protected UserByPhoneNumberTO.Transfer getTransfer(@Nullable UserByPhoneNumberTO user) {
        return user == null ? null : user.getInsideBankTransfer();
    }

    @Override
    protected void createForm() throws NoPayAccountsException {
        Bundle args = getArguments();
        // The phone comes only from the arguments, never from orderForm, while the account and sum
        // below take orderForm's values when a repeated order or template supplies one.
        phoneField = formLayout.addMaskedTextbox(Field.newPhone("phone", R.string.payee_phone, true)
                .setDefValue(args == null ? null : args.getString(PHONE_KEY)), this);
        // Must follow the phone field's creation so setPersonName has a control to act on.
        showPayeeName();
        fromAccountField = formLayout.addAccountsControl(Field.newCombobox("fromAccount",
                R.string.write_off_with, getFromType(), orderForm == null ? null : orderForm.getFrom(),
                true), this);
        fromAccountField.setBigTitle();
        TextboxControl sum = formLayout.addTextbox(Field.newTextbox("amount", R.string.payment_sum,
                R.string.empty, orderForm == null ? null : orderForm.getSumS(), true, true, true), this);
        sum.addValidator(Validator.SUM_VALIDATOR);
        viewsState.setBtnText(R.string.transfer_btn);
    }

    private void showPayeeName() {
        if (phoneField != null && !TextUtils.isEmpty(payeeName)) {
            phoneField.setPersonName(payeeName);
        }
    }

    @Override
    protected Request createRequest() {
        // The section sent is the enum constant's name, "TRANSFER_OTHER_PHONE_INSIDE_BANK" for
        // this class.
        return new TransferToOtherAccountRequest(getOrderType().name(), formLayout, getTemplateId(),
                getPfmCategoryCode(), null);
    }

    @Override
    public String getTitleName() {
        return getString(R.string.by_phone_number);
    }

    @Override
    protected PaymentToolbarParams getToolbarParams() {
        return new PaymentToolbarParams(getTitleName(), getString(R.string.own_bank), R.drawable.ic_phone_number,
                R.color.payment_icon_background_color, R.color.pay_loan_fragment_appbar_background_color,
                false, null);
    }

    @Override
    protected String getAnalyticsCategory() {
        return "transfers";
    }

    @Override
    public String getAnalyticsScreenName() {
        return Analytics.SCREEN_TRANSFER_BY_PHONE_NUMBER_OWN_BANK;
    }

    /** The payee of the phone: their name (or masked name) goes next to the phone. */
    private static class FindUserListener extends PartOfContentRequestListener<TransferByPhoneFragment> {

        FindUserListener(TransferByPhoneFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // getTransfer picks the part of the result for this kind of transfer; a missing result
            // or part leaves payeeName as it was.
            UserByPhoneNumberTO.Transfer transfer = fragment.getTransfer(
                    resultData.getParcelable(FindUserByPhoneNumberRequest.URL));
            if (transfer != null) {
                // The name wins over the pam, and an empty name falls back to the pam. payeeName
                // is written even when the fragment is no longer alive; only checkForm waits for
                // that check.
                fragment.payeeName = !TextUtils.isEmpty(transfer.getName()) ? transfer.getName() : transfer.getPam();
            }
            if (isFragmentAlive()) {
                fragment.checkForm();
            }
        }

        /** Without the name the form is built all the same. */
        @Override
        public void onRequestConnectionError(Request request, String errorMessage) {
            // The failed request is taken off the listener's list, and the form is checked without
            // a name, the same as in onRequestCustomError.
            getRequestList().remove(request);
            if (isFragmentAlive()) {
                fragment.checkForm();
            }
        }

        @Override
        public void onRequestCustomError(Request request, CustomRequestException ex) {
            getRequestList().remove(request);
            if (isFragmentAlive()) {
                fragment.checkForm();
            }
        }
    }
}
