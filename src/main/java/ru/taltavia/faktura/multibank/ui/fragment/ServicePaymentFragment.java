/*
 * Builds the service payment screen, choosing both the form-parameter request and the fields to
 * show from its arguments. The static factories fill a Bundle with the service's name, id,
 * category code, contract number, phone, search origin and form id. args() reads it back, giving
 * an empty Bundle when none is set. getFormParamsRequest asks for the service's form by id.
 * createForm then lays out the recipient, the account to pay from, either the billing form's rows,
 * a phone box or an account-number box, and the amount. getOrderType links the parts: the request,
 * the title, the analytics name and the phone choice all depend on it.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.FormParamsRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.TransferToOtherAccountRequest;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.model.CategoryType;
import ru.taltavia.faktura.multibank.model.Order;
import ru.taltavia.faktura.multibank.model.PaymentToolbarParams;
import ru.taltavia.faktura.multibank.model.RequestFromForm;
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType;
import ru.taltavia.faktura.multibank.model.forms.BillingForm;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.FreeDocField;
import ru.taltavia.faktura.multibank.model.forms.FreeDocFormLayout;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.request.Request;

/**
 * The payment of a service (a provider of a billing category). The service's own fields come
 * from json/formParams for the service (its "billingForm"); without them the payer's account
 * number at the provider (or the phone, for mobile payments) is asked. The payment goes as
 * json/transferToOtherAccount with the category as its section, the service's id among the
 * fields. A category without a chosen service opens the choice of its services.
 */
public class ServicePaymentFragment extends PaymentFragment {

    private static final String NAME_KEY = "service_name";
    private static final String SERVICE_ID_KEY = "service_id";
    private static final String CATEGORY_KEY = "service_category";
    private static final String CONTRACT_KEY = "service_contract";
    private static final String PHONE_KEY = "service_phone";
    private static final String ELS_FORM_ID_KEY = "service_els_form_id";
    private static final String FROM_KEY = "service_request_from";
    private static final String FROM_PAYMENT_FOR_SERVICES_KEY = "is_from_payment_for_services";

    /** The services of the category to choose from. */
    public static Fragment newInstance(@NonNull Context context, @NonNull CategoryType category) {
        // This returns a different fragment, ChooseServiceFragment, which is why the return type
        // is Fragment and not this class.
        return ChooseServiceFragment.newInstance(context, category);
    }

    /** A mobile phone payment with the phone filled in (the operator is found by the number). */
    public static ServicePaymentFragment newInstanceWithPhone(@Nullable Context context, @Nullable String phone) {
        Bundle args = new Bundle();
        // The category is stored by its enum name; getOrderType looks it up, so createForm then
        // asks for a phone.
        args.putString(CATEGORY_KEY, CategoryType.BILLING_ITEM1.name());
        args.putString(PHONE_KEY, phone);
        if (context != null) {
            // Without a context no name is stored, and getTitleName falls back on the order type's
            // name.
            args.putString(NAME_KEY, context.getString(R.string.phone));
        }
        return create(args);
    }

    /** The payment of a service of a category's list. */
    public static ServicePaymentFragment newInstanceFromService(@Nullable String name, long serviceId,
                                                                @Nullable String categoryCode) {
        // The numeric id is turned into text, for example 42 into "42", and then follows the same
        // path as a text id.
        return newInstanceFromService(name, String.valueOf(serviceId), categoryCode);
    }

    public static ServicePaymentFragment newInstanceFromService(@Nullable String name, @Nullable String serviceId,
                                                                @Nullable String categoryCode) {
        Bundle args = new Bundle();
        args.putString(NAME_KEY, name);
        // A null or empty service id leads to the parent's form-params request and no recipient
        // combobox.
        args.putString(SERVICE_ID_KEY, serviceId);
        args.putString(CATEGORY_KEY, categoryCode);
        return create(args);
    }

    /** The payment of a service with the payer's account number at the provider filled in. */
    public static ServicePaymentFragment newInstanceFromService(@Nullable String contractNumber,
                                                                @Nullable String serviceId) {
        // With no name and no category, the title and the order type fall back as getTitleName and
        // getOrderType describe.
        ServicePaymentFragment fragment = newInstanceFromService(null, serviceId, null);
        // requireArguments cannot fail here, since create has already set the arguments.
        fragment.requireArguments().putString(CONTRACT_KEY, contractNumber);
        return fragment;
    }

    /**
     * The payment of a service found by a search.
     *
     * @param from                     where the search started (QR code, address)
     * @param elsFormId                the form of the service the search gave
     * @param isFromPaymentForServices the search was made in the payment for services chat
     */
    public static ServicePaymentFragment newInstanceFromService(@Nullable String name, @Nullable String serviceId,
                                                                @Nullable String categoryCode,
                                                                @Nullable RequestFromForm from,
                                                                @Nullable String elsFormId,
                                                                boolean isFromPaymentForServices) {
        ServicePaymentFragment fragment = newInstanceFromService(name, serviceId, categoryCode);
        Bundle args = fragment.requireArguments();
        // The enum is stored by its name; setBundleInfoForLogScreen logs it under "from".
        args.putString(FROM_KEY, from == null ? null : from.name());
        args.putString(ELS_FORM_ID_KEY, elsFormId);
        args.putBoolean(FROM_PAYMENT_FOR_SERVICES_KEY, isFromPaymentForServices);
        return fragment;
    }

    private static ServicePaymentFragment create(Bundle args) {
        ServicePaymentFragment fragment = new ServicePaymentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    private Bundle args() {
        Bundle args = getArguments();
        // A missing Bundle becomes an empty one, so every key reads as null without null checks.
        return args == null ? new Bundle() : args;
    }

    @Nullable
    private String getServiceId() {
        return args().getString(SERVICE_ID_KEY);
    }

    @Override
    protected void setBundleInfoForLogScreen() {
        Bundle args = getArguments();
        // The origin is logged only when a search gave one.
        if (args != null && args.getString(FROM_KEY) != null) {
            bundleInfo.putString("from", args.getString(FROM_KEY));
        }
    }

    @Nullable
    @Override
    protected Request getFormParamsRequest() {
        String serviceId = getServiceId();
        // Without a service id there is no service form to fetch, so the parent's request is used.
        if (TextUtils.isEmpty(serviceId)) {
            return super.getFormParamsRequest();
        }
        FormParamsRequest request = FormParamsRequest.fromSubscription(null, null, serviceId);
        String elsFormId = args().getString(ELS_FORM_ID_KEY);
        // The form id is added only when the search supplied one.
        if (!TextUtils.isEmpty(elsFormId)) {
            request.appendParameter("elsFormId", elsFormId);
        }
        return request;
    }

    @NonNull
    @Override
    protected Order.Type getOrderType() {
        // The category code is tried first, then the loaded order's form type, then BILLING;
        // newInstanceFromService(contract, id) has no category, so with no order loaded it pays as
        // BILLING.
        Order.Type type = Order.Type.getType(args().getString(CATEGORY_KEY));
        if (type == null && order != null) {
            type = order.getOrderFormType();
        }
        return type == null ? Order.Type.BILLING : type;
    }

    @Override
    protected void createForm() throws NoPayAccountsException {
        Bundle args = args();
        String serviceId = getServiceId();
        // The recipient is shown only when a service id exists: one read-only item, preselected
        // with that id.
        if (!TextUtils.isEmpty(serviceId)) {
            List<SelectItem> service = new ArrayList<>(1);
            String name = args.getString(NAME_KEY);
            if (TextUtils.isEmpty(name) && orderForm != null) {
                // a service found (by a QR code, an address) is named by its form
                name = orderForm.getToName();
            }
            // The label falls back to the id, so service "42" with no name and no form name shows
            // "42".
            service.add(new SelectItem(serviceId, TextUtils.isEmpty(name) ? serviceId : name));
            formLayout.addCombobox(Field.newCombobox("serviceId", R.string.payment_recipient, service, true,
                    serviceId).setReadOnly(true), this);
        }
        // The pay-from account is prefilled from the loaded order, if there is one.
        fromAccountField = formLayout.addAccountsControl(Field.newCombobox("fromAccount",
                R.string.write_off_with, AccountComboboxType.P_FSG, orderForm == null ? null : orderForm.getFrom(),
                true), this);
        fromAccountField.setBigTitle();

        BillingForm billingForm = formParams == null ? null : formParams.getBillingForm();
        // Billing rows are used only when the server sent fields and the layout is a
        // FreeDocFormLayout; otherwise a phone box is used if a phone was passed or the type is
        // BILLING_ITEM1; otherwise a required account box prefilled with the contract number.
        if (billingForm != null && billingForm.getFields() != null && formLayout instanceof FreeDocFormLayout) {
            // the service's own fields (added row by row: building the whole form would clear it)
            for (FreeDocField field : billingForm.getFields()) {
                ((FreeDocFormLayout) formLayout).addRow(field, false, this);
            }
        } else if (args.getString(PHONE_KEY) != null || getOrderType() == Order.Type.BILLING_ITEM1) {
            formLayout.addMaskedTextbox(Field.newPhone("phone", R.string.phone, true)
                    .setDefValue(args.getString(PHONE_KEY)), this);
        } else {
            formLayout.addTextbox(Field.newTextbox("account", R.string.service_payment_account, 0,
                    args.getString(CONTRACT_KEY)).setRequired(), this);
        }
        // The amount is prefilled with the order's sum text and checked by the sum validator.
        TextboxControl sum = formLayout.addTextbox(Field.newTextbox("amount", R.string.payment_sum,
                R.string.empty, orderForm == null ? null : orderForm.getSumS(), true, true, true), this);
        sum.addValidator(Validator.SUM_VALIDATOR);
        viewsState.setBtnText(R.string.btn_pay);
    }

    @Override
    protected Request createRequest() {
        // The order type's enum name is sent together with the whole layout; the template id and
        // the PFM category come from the parent.
        return new TransferToOtherAccountRequest(getOrderType().name(), formLayout, getTemplateId(),
                getPfmCategoryCode(), null);
    }

    @Override
    public String getTitleName() {
        // A stored name wins; then comes the order type's name resource; then the generic title.
        String name = args().getString(NAME_KEY);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        // The type is passed to its own method; a result of 0 means the type has no name resource.
        int typeName = getOrderType().getTypeNameOrZero(getOrderType());
        return getString(typeName == 0 ? R.string.service_payment_title : typeName);
    }

    @Override
    protected PaymentToolbarParams getToolbarParams() {
        return new PaymentToolbarParams(getTitleName(), null, R.drawable.ic_transfer_or_pay,
                R.color.payment_icon_background_color, R.color.pay_loan_fragment_appbar_background_color,
                false, null);
    }

    @Override
    public String getAnalyticsScreenName() {
        // The lowercased type name is put into the screen-name format, for example BILLING as
        // "billing".
        return String.format(Analytics.SCREEN_SERVICE, getOrderType().name().toLowerCase());
    }
}
