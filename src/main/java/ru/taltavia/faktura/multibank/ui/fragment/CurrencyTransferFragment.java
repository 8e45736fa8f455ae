/*
 * Builds and sends the currency transfer form. createForm either replays the fields of a repeated
 * order's currency transfer form into a FreeDocFormLayout or, when there is no such form, adds the
 * payee and bank fields itself. Both paths then add the debit account combobox and the sum textbox
 * with its sum validator. The order form, when there is one, presets the debit account, the sum
 * and the payee name. createRequest passes the whole form layout to TransferToOtherAccountRequest
 * together with the section name TRANSFER_CUR.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.TransferToOtherAccountRequest;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.model.Order;
import ru.taltavia.faktura.multibank.model.PaymentToolbarParams;
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType;
import ru.taltavia.faktura.multibank.model.forms.CurrencyTransferForm;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.FreeDocFormLayout;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.network.request.Request;

/**
 * A transfer in foreign currency to an account in another bank. A repeated order brings the
 * fields of its currency transfer form (FormParams "currencyTransferForm"); a new transfer asks
 * for the payee, the payee's account (IBAN allowed), the payee's bank (SWIFT, name and address)
 * and the purpose. The transfer goes as json/transferToOtherAccount, its section being
 * TRANSFER_CUR.
 */
public class CurrencyTransferFragment extends PaymentFragment {

    /**
     * Keys of the two fields that both paths add; the payee fields in addPayeeFields use literal
     * keys.
     */
    private static final String FROM_KEY = "fromAccount";
    private static final String SUM_KEY = "amount";
    /** A SWIFT (BIC) code: 8 or 11 letters and digits. */
    private static final String SWIFT_PATTERN = "[A-Za-z]{6}[A-Za-z0-9]{2}([A-Za-z0-9]{3})?";

    @Override
    protected Order.Type getOrderType() {
        // Its name() is also the section string that createRequest passes to the request.
        return Order.Type.TRANSFER_CUR;
    }

    @Override
    public String getTitleName() {
        return getString(R.string.fra_currency_transfer);
    }

    @Nullable
    private CurrencyTransferForm getCurrencyTransferForm() {
        // Null when there are no form params and also when they carry no currency transfer form;
        // createForm treats both as a new transfer.
        return formParams == null ? null : formParams.getCurrencyTransferForm();
    }

    @Override
    protected void createForm() throws NoPayAccountsException {
        CurrencyTransferForm form = getCurrencyTransferForm();
        // The replay happens only into a FreeDocFormLayout. With any other layout the replay is
        // skipped, and because form is non-null the payee fields are not added either.
        if (form != null && formLayout instanceof FreeDocFormLayout) {
            // the fields of the repeated order (this clears the form first)
            ((FreeDocFormLayout) formLayout).createForm(form, this);
        }
        // Added after the replay because replaying clears the form first. The debit account is
        // preset from the order form when there is one.
        fromAccountField = formLayout.addAccountsControl(Field.newCombobox(FROM_KEY,
                R.string.write_off_with, AccountComboboxType.CUR_TR,
                orderForm == null ? null : orderForm.getFrom(), true), this);
        fromAccountField.setBigTitle();
        // Only a new transfer gets the payee fields; for a repeated order the replayed form stands
        // in for them.
        if (form == null) {
            addPayeeFields();
        }
        // The sum comes last in both paths and is preset with the order form's sum string.
        TextboxControl sum = formLayout.addTextbox(Field.newTextbox(SUM_KEY, R.string.payment_sum,
                R.string.empty, orderForm == null ? null : orderForm.getSumS(), true, true, true), this);
        sum.addValidator(Validator.SUM_VALIDATOR);
        viewsState.setBtnText(R.string.fra_transfer_btn);
    }

    private void addPayeeFields() {
        // Only the payee name is preset from the order form; the account, the bank fields and the
        // purpose start empty.
        formLayout.addTextbox(Field.newTextbox("payeeName", R.string.detail_payee, R.string.empty,
                orderForm == null ? null : orderForm.getToName(), false, false, true), this);
        formLayout.addAccountTextbox(Field.newAccountTextboxField(requireContext(), "payeeAccount",
                R.string.account_recipient, null, true, true, false), true);
        // The SWIFT field gets a regex validator. For example, ABCDEFGH (8 characters) and
        // ABCDEFGH123 (11 characters) fit the pattern, while a 9- or 10-character value does not
        // and brings the check_value message.
        Field swift = Field.newTextbox("payeeBankSwift", R.string.cur_payee_bank_swift, R.string.empty,
                null, false, false, true);
        swift.addValidator(new Validator(Validator.ValidatorType.REGEXP, SWIFT_PATTERN,
                getString(R.string.check_value)));
        formLayout.addTextbox(swift, this);
        formLayout.addTextbox(Field.newTextbox("payeeBankName", R.string.cur_payee_bank, R.string.empty,
                null, false, false, true), this);
        formLayout.addTextbox(Field.newTextbox("payeeBankAddress", R.string.cur_payee_bank_address,
                R.string.empty, null, false, false, false), this);
        formLayout.addTextbox(Field.newTextbox("purpose", R.string.payment_purpose, R.string.empty,
                null, false, false, true), this);
    }

    @Override
    protected Request createRequest() {
        // The template id and the category code come from the base payment screen; the last
        // argument is left null.
        return new TransferToOtherAccountRequest(getOrderType().name(), formLayout, getTemplateId(),
                getPfmCategoryCode(), null);
    }

    @Override
    protected PaymentToolbarParams getToolbarParams() {
        return new PaymentToolbarParams(getTitleName(), null, R.drawable.ic_convert,
                R.color.payment_icon_background_color, R.color.toolbar_bg, false, null);
    }

    @Override
    protected String getAnalyticsCategory() {
        return "transfers";
    }

    @Override
    public String getAnalyticsScreenName() {
        return "screen_currency_transfer";
    }
}
