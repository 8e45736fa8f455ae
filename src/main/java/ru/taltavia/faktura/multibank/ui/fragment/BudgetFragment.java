/*
 * Builds the form for a payment to the budget or a customs fee on top of PaymentFragment.
 * isCustoms takes the flag from the arguments newInstance sets; a screen opened for a repeated
 * order without that argument takes it from the order's form type. createForm either fills the
 * layout from the stored budget form or adds empty payee and code fields, then always adds the
 * write-off account and the sum. The title, the analytics name, the order type and which codes are
 * required all follow isCustoms, so they always agree with each other.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.TransferToOtherAccountRequest;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.model.Order;
import ru.taltavia.faktura.multibank.model.PaymentToolbarParams;
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType;
import ru.taltavia.faktura.multibank.model.forms.BudgetForm;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.FreeDocFormLayout;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.network.request.Request;

/**
 * A payment to the budget (a tax) or a customs fee ({@link #newInstance(boolean)} with true). A
 * repeated order brings the fields of its budget form (FormParams "budgetForm"); a new payment
 * asks for the payee's details, the budget codes and the purpose. The payment goes as
 * json/transferToOtherAccount, its section being the kind of the order.
 */
public class BudgetFragment extends PaymentFragment {

    private static final String CUSTOMS_KEY = "budget_customs";

    private static final String FROM_KEY = "fromAccount";
    private static final String SUM_KEY = "amount";

    /**
     * @param customs true: a customs fee, false: a payment to the budget
     */
    @NonNull
    public static BudgetFragment newInstance(boolean customs) {
        BudgetFragment fragment = new BudgetFragment();
        Bundle args = new Bundle();
        args.putBoolean(CUSTOMS_KEY, customs);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The argument wins over the order. With neither one the result is false, which makes it a
     * budget payment: an order of type BUDGET_CUSTOM with no argument gives true.
     */
    public boolean isCustoms() {
        Bundle args = getArguments();
        if (args != null && args.containsKey(CUSTOMS_KEY)) {
            return args.getBoolean(CUSTOMS_KEY);
        }
        return order != null && order.getOrderFormType() == Order.Type.BUDGET_CUSTOM;
    }

    @Override
    protected Order.Type getOrderType() {
        // The enum constant's name also becomes the request's section in createRequest.
        return isCustoms() ? Order.Type.BUDGET_CUSTOM : Order.Type.BUDGET;
    }

    @Override
    public String getTitleName() {
        return getString(isCustoms() ? R.string.customs_fee : R.string.budget);
    }

    @Nullable
    private BudgetForm getBudgetForm() {
        return formParams == null ? null : formParams.getBudgetForm();
    }

    @Override
    protected void createForm() throws NoPayAccountsException {
        BudgetForm budgetForm = getBudgetForm();
        // The stored budget form is used only when the layout is a FreeDocFormLayout. With any
        // other layout, the empty payee fields are added even for a repeated order.
        if (budgetForm != null && formLayout instanceof FreeDocFormLayout) {
            // the fields of the repeated order (this clears the form first)
            ((FreeDocFormLayout) formLayout).createForm(budgetForm, this);
        } else {
            addPayeeFields();
        }
        // The account and the sum come after either branch, so they always end the form. On a
        // repeat they are preset from orderForm; otherwise they start empty.
        fromAccountField = formLayout.addAccountsControl(Field.newCombobox(FROM_KEY,
                R.string.write_off_with, AccountComboboxType.P_B_ORG,
                orderForm == null ? null : orderForm.getFrom(), true), this);
        fromAccountField.setBigTitle();
        TextboxControl sum = formLayout.addTextbox(Field.newTextbox(SUM_KEY, R.string.payment_sum,
                R.string.empty, orderForm == null ? null : orderForm.getSumS(), true, true, true), this);
        sum.addValidator(Validator.SUM_VALIDATOR);
        // The button text is set here, after the fields, because it belongs to the built form.
        viewsState.setBtnText(R.string.btn_pay);
    }

    private void addPayeeFields() {
        String toName = orderForm == null ? null : orderForm.getToName();
        formLayout.addTextbox(Field.newTextbox("payeeName", R.string.payment_recipient, R.string.empty,
                toName, false, false, true), this);
        // The INN accepts either 10 or 12 digits. The other codes below are fixed lengths of
        // digits or of Latin letters and digits.
        addCode("payeeInn", R.string.account_props_inn, "\\d{10}|\\d{12}", true);
        // The KPP and OKTMO are required only for a budget payment. For a customs fee they are
        // optional and are checked only when filled.
        addCode("payeeKpp", R.string.account_props_kpp, "\\d{9}", !isCustoms());
        addCode("payeeAccount", R.string.account_recipient, "\\d{20}", true);
        addCode("payeeBic", R.string.account_props_bic, "\\d{9}", true);
        addCode("kbk", R.string.fra_budget_kbk, "[0-9A-Za-z]{20}", true);
        addCode("oktmo", R.string.fra_budget_oktmo, "\\d{8}|\\d{11}", !isCustoms());
        // The UIN is never required. When it is filled, it must be 20 or 25 letters or digits.
        addCode("uin", R.string.fra_budget_uin, "[0-9A-Za-z]{20}|[0-9A-Za-z]{25}", false);
        // The purpose always starts empty, even when the payee name is taken from the order.
        formLayout.addTextbox(Field.newTextbox("purpose", R.string.payment_purpose, R.string.empty,
                null, false, false, true), this);
    }

    /** A code of fixed form; an optional one is checked only when filled. */
    private void addCode(String reqKey, int name, String pattern, boolean required) {
        Field field = Field.newTextbox(reqKey, name, R.string.empty, null, false, false, required);
        // Every code shows the same check_value message when it does not match its pattern.
        field.addValidator(new Validator(Validator.ValidatorType.REGEXP, pattern, getString(R.string.check_value)));
        formLayout.addTextbox(field, this);
    }

    @Override
    protected Request createRequest() {
        // The section is the order type's name, for example "BUDGET_CUSTOM" for a customs fee. The
        // template id and PFM category come from the base class.
        return new TransferToOtherAccountRequest(getOrderType().name(), formLayout, getTemplateId(),
                getPfmCategoryCode(), null);
    }

    @Override
    protected PaymentToolbarParams getToolbarParams() {
        return new PaymentToolbarParams(getTitleName(), null, R.drawable.ic_taxes_charge,
                R.color.payment_icon_background_color, R.color.toolbar_bg, false, null);
    }

    @Override
    public String getAnalyticsScreenName() {
        // The screen name uses the same flag as the title and the order type.
        return isCustoms() ? "screen_customs_fee" : "screen_budget_payment";
    }
}
