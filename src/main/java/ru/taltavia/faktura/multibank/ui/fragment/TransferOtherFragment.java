/*
 * Builds the form for a transfer by account number and sends it as a TransferToOtherAccountRequest
 * whose section is the Section constant's name. The factories store a Section name in the
 * arguments. getSection reads it back and falls back to the form type of the order in ORDER_KEY.
 * The section picks the order type, the write-off account kind, which extra payee fields
 * createForm adds, the title and the analytics screen.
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
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.request.Request;

/**
 * A transfer by account number (json/transferToOtherAccount with the section): to one's own
 * account in another bank, to another client of this bank, to a person or an organisation in
 * another bank. Another bank needs its BIC, an organisation its INN and KPP too.
 */
public class TransferOtherFragment extends PaymentFragment {

    /** Whose account the money goes to, and in which bank (sent as "section"). */
    public enum Section {
        /**
         * Each constant pairs the order type, used to map a repeated order back to its section,
         * with the kind of accounts offered to write off.
         */
        OWN_ACC_OTHER_BANK(Order.Type.TRANSFER_OWN_OTHER_BANK, AccountComboboxType.P_B_OWN),
        OTHER_ACC_OWN_BANK(Order.Type.TRANSFER_OTHER_INSIDE_BANK, AccountComboboxType.P_A_OWN),
        OTHER_ACC_OTHER_BANK(Order.Type.TRANSFER_OTHER_BANK_ACCOUNT, AccountComboboxType.P_B_OTH),
        ORG_OTHER_BANK(Order.Type.TRANSFER_ORG, AccountComboboxType.P_B_ORG);

        final Order.Type orderType;
        final AccountComboboxType fromType;

        Section(Order.Type orderType, AccountComboboxType fromType) {
            this.orderType = orderType;
            this.fromType = fromType;
        }

        /**
         * Every section but OTHER_ACC_OWN_BANK counts as another bank and gets the BIC and purpose
         * fields.
         */
        boolean isOtherBank() {
            return this != OTHER_ACC_OWN_BANK;
        }
    }

    private static final String SECTION_KEY = "transfer_other_section";

    public static TransferOtherFragment newInstance(@NonNull Section section) {
        TransferOtherFragment fragment = new TransferOtherFragment();
        Bundle args = new Bundle();
        args.putString(SECTION_KEY, section.name());
        fragment.setArguments(args);
        return fragment;
    }

    /** The form of an order of this kind (a repeated order or a template comes in "order"). */
    public static TransferOtherFragment newInstance(@Nullable Order.Type type) {
        // A type no Section carries, null included, gives OTHER_ACC_OTHER_BANK.
        return newInstance(getSection(type));
    }

    /**
     * @param myself  the money goes to the client's own account
     * @param isInner the account is in this bank (null: not chosen, another bank)
     */
    public static TransferOtherFragment newInstance(boolean myself, @Nullable Boolean isInner) {
        // An inner account wins over myself. For example, myself true with isInner true gives
        // OTHER_ACC_OWN_BANK, true with null gives OWN_ACC_OTHER_BANK, and false with false gives
        // OTHER_ACC_OTHER_BANK.
        boolean inner = isInner != null && isInner;
        return newInstance(inner ? Section.OTHER_ACC_OWN_BANK
                : myself ? Section.OWN_ACC_OTHER_BANK : Section.OTHER_ACC_OTHER_BANK);
    }

    @NonNull
    private static Section getSection(@Nullable Order.Type type) {
        for (Section section : Section.values()) {
            if (section.orderType == type) {
                return section;
            }
        }
        return Section.OTHER_ACC_OTHER_BANK;
    }

    @NonNull
    private Section getSection() {
        Bundle args = getArguments();
        String name = args == null ? null : args.getString(SECTION_KEY);
        // A missing or unknown name falls through to the order's type instead of throwing.
        if (name != null) {
            for (Section section : Section.values()) {
                if (section.name().equals(name)) {
                    return section;
                }
            }
        }
        Order order = args == null ? null : args.getParcelable(ORDER_KEY);
        return getSection(order == null ? null : order.getOrderFormType());
    }

    @NonNull
    @Override
    protected Order.Type getOrderType() {
        // The order type is used for the parent, while createRequest sends the section name.
        return getSection().orderType;
    }

    @Override
    protected void createForm() throws NoPayAccountsException {
        Section section = getSection();
        fromAccountField = formLayout.addAccountsControl(Field.newCombobox("fromAccount",
                R.string.write_off_with, section.fromType, orderForm == null ? null : orderForm.getFrom(),
                true), this);
        fromAccountField.setBigTitle();

        // The payee's account is never prefilled from orderForm.
        formLayout.addTextbox(Field.newAccountTextboxField(requireContext(), "payeeAccount",
                R.string.transfer_other_payee_account, null, false, true, false), this);
        if (section.isOtherBank()) {
            // The BIC accepts digits only, is required and is checked against a pattern of nine
            // digits.
            formLayout.addTextbox(Field.newTextbox("payeeBic", R.string.transfer_other_payee_bic, 0, null)
                    .setDigitOnly()
                    .addValidator(new Validator(Validator.ValidatorType.REGEXP, "\\d{9}",
                            getString(R.string.check_value)))
                    .setRequired(), this);
        }
        // An organisation gets its own label for the name, and every other section asks for the
        // recipient's full name; the value is prefilled from orderForm's payee name.
        formLayout.addTextbox(Field.newTextbox("payeeName", section == Section.ORG_OTHER_BANK
                ? R.string.transfer_other_payee_name : R.string.fio_recipient, 0,
                orderForm == null ? null : orderForm.getToName()).setRequired(), this);
        if (section == Section.ORG_OTHER_BANK) {
            // The INN is required and checked against a pattern of ten or twelve digits; the KPP
            // below accepts digits only, is optional and has no pattern.
            formLayout.addTextbox(Field.newTextbox("payeeInn", R.string.transfer_other_payee_inn, 0, null)
                    .setDigitOnly()
                    .addValidator(new Validator(Validator.ValidatorType.REGEXP, "\\d{10}|\\d{12}",
                            getString(R.string.check_value)))
                    .setRequired(), this);
            formLayout.addTextbox(Field.newTextbox("payeeKpp", R.string.transfer_other_payee_kpp, 0, null)
                    .setDigitOnly(), this);
        }
        TextboxControl sum = formLayout.addTextbox(Field.newTextbox("amount", R.string.payment_sum,
                R.string.empty, orderForm == null ? null : orderForm.getSumS(), true, true, true), this);
        sum.addValidator(Validator.SUM_VALIDATOR);
        // The purpose is required only for another bank and is prefilled from the order's
        // additional comment.
        if (section.isOtherBank()) {
            formLayout.addTextbox(Field.newTextbox("purpose", R.string.payment_purpose, 0,
                    orderForm == null ? null : orderForm.getAdditionalComment()).setRequired(), this);
        }
        viewsState.setBtnText(R.string.transfer_btn);
    }

    @Override
    protected Request createRequest() {
        // Unlike the other transfer forms, the section sent is the Section name, e.g.
        // "ORG_OTHER_BANK" rather than the order type "TRANSFER_ORG".
        return new TransferToOtherAccountRequest(getSection().name(), formLayout, getTemplateId(),
                getPfmCategoryCode(), null);
    }

    @Override
    public String getTitleName() {
        // OWN_ACC_OTHER_BANK and OTHER_ACC_OTHER_BANK share the default title.
        switch (getSection()) {
            case OTHER_ACC_OWN_BANK:
                return getString(R.string.category_other);
            case ORG_OTHER_BANK:
                return getString(R.string.transfer_to_organization);
            default:
                return getString(R.string.other_bank);
        }
    }

    @Override
    protected PaymentToolbarParams getToolbarParams() {
        return new PaymentToolbarParams(getTitleName(), getString(R.string.by_account_number),
                R.drawable.ic_transfer_or_pay, R.color.payment_icon_background_color,
                R.color.pay_loan_fragment_appbar_background_color, false, null);
    }

    @Override
    protected String getAnalyticsCategory() {
        return "transfers";
    }

    @Override
    public String getAnalyticsScreenName() {
        // Sections are grouped as for the title, with both other-bank account sections sharing one
        // screen.
        switch (getSection()) {
            case OTHER_ACC_OWN_BANK:
                return Analytics.SCREEN_TRANSFER_BY_ACC_NUMBER_OWN_BANK;
            case ORG_OTHER_BANK:
                return Analytics.SCREEN_TRANSFER_ORGANIZATION;
            default:
                return Analytics.SCREEN_TRANSFER_BY_ACC_NUMBER_OTHER_BANK;
        }
    }
}
