/*
 * Holds the state shared by payment forms: the order being repeated, its template id, the form
 * parameters with their OrderForm, the source-account picker and the PFM category code.
 * requestData gathers them in a fixed order: the order and template id from the arguments, then
 * the form parameters from the saved state, the QR answer or a request, then the accounts helper.
 * checkForm is called from both FormParamsListener and accountsLoaded, so either answer may come
 * first. The form parameters are saved with the instance state, so a recreated screen reuses them.
 * Payment answers go through ConfirmPaymentListener, which opens either the 3-D Secure page or the
 * confirmed screen.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import org.koin.java.standalone.KoinJavaComponent;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.FormParamsRequest;
import ru.taltavia.faktura.multibank.model.B2PCard;
import ru.taltavia.faktura.multibank.model.CompletedOperation;
import ru.taltavia.faktura.multibank.model.FormParams;
import ru.taltavia.faktura.multibank.model.Order;
import ru.taltavia.faktura.multibank.model.OrderForm;
import ru.taltavia.faktura.multibank.model.forms.AccountsControl;
import ru.taltavia.faktura.multibank.model.forms.AccountsRequestHelper;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.ValidateControl;
import ru.taltavia.faktura.multibank.ui.fragment.card_webview.CardWebViewFragment;
import ru.taltavia.faktura.multibank.ui.fragment.confirmed_payment_fragment.ConfirmedPaymentFragment;
import ru.taltavia.faktura.multibank.ui.fragment.payment_fragment.IPaymentFragmentViewModel;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.network.request.Request;

/**
 * The base of the payment and transfer forms. The form's parameters come from
 * {@link #getFormParamsRequest()} (a repeated order or a template is passed in the arguments
 * under "order") or come as the scanned QR code's answer ("fp"), the accounts to pay from from the
 * {@link AccountsRequestHelper}; once both are there the form is built. The payment's answer opens the confirmed payment screen.
 */
public abstract class PaymentFragment extends FormFragment implements AccountsRequestHelper.Host,
        ValidateControl.ChangeEventHost, CardWebViewFragment.ReturnCardHost {

    public static final String ORDER_KEY = "order";
    public static final String ONE_MORE_BACK_STACK = "one_more_back_stack";
    private static final String FORM_PARAMS_KEY = "payment_form_params";
    private static final String TEMPLATE_NAME_KEY = "templateName";
    /** The answer to a scanned QR code that opened this form (PayByQrCodeFragment). */
    private static final String QR_FORM_PARAMS_KEY = "fp";

    protected AccountsRequestHelper accountsRequestHelper;
    /**
     * Null until the saved state, the QR answer or FormParamsListener supplies it; a form whose
     * getFormParamsRequest returns null keeps it null unless a QR answer came.
     */
    @Nullable
    protected FormParams formParams;
    @Nullable
    protected OrderForm orderForm;
    @Nullable
    protected Order order;
    @Nullable
    protected AccountsControl fromAccountField;
    /**
     * Set only in requestData from the order's numeric template id, so 42 becomes "42"; it is null
     * when there is no order or the order has no template.
     */
    @Nullable
    protected String templateId;
    /**
     * Taken from the form parameters only when they carry a code, so later parameters without one
     * leave the earlier value in place.
     */
    @Nullable
    protected String pfmCategoryCode;

    /** The kind of the payment (for the analytics and the confirmed screen). */
    protected abstract Order.Type getOrderType();

    /** The title of the screen. */
    public String getTitleName() {
        return getString(R.string.empty);
    }

    /**
     * The request of the form's parameters (null: the form needs none); a template's form gets the
     * values the template keeps.
     */
    @Nullable
    protected Request getFormParamsRequest() {
        // The base asks for parameters only when the form comes from a template; subclasses with
        // their own parameters override this.
        return templateId == null ? null : FormParamsRequest.fromTemplate(templateId);
    }

    protected String getAnalyticsCategory() {
        return "payments";
    }

    public String getAnalyticsScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_pay_form;
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        order = args == null ? null : args.getParcelable(ORDER_KEY);
        if (order != null) {
            // The template id is set before getFormParamsRequest runs below, because the default
            // request depends on it.
            templateId = order.getTemplateId() == null ? null : String.valueOf(order.getTemplateId());
        }
        // The saved state is checked before the arguments, so after recreation the stored
        // parameters win over the QR answer and no request is sent.
        formParams = savedInstanceState == null ? null : savedInstanceState.getParcelable(FORM_PARAMS_KEY);
        if (formParams == null && args != null) {
            formParams = args.getParcelable(QR_FORM_PARAMS_KEY);
        }
        if (formParams != null) {
            takeFormParams(formParams);
        } else {
            Request request = getFormParamsRequest();
            if (request != null) {
                // With no parameters and no request, nothing is sent here and the form waits only
                // for the accounts.
                sendRequest(request.addListener(new FormParamsListener(this)));
            }
        }
        accountsRequestHelper = getAccountsHelper(savedInstanceState);
        // The outcome of this check comes back through accountsLoaded.
        accountsRequestHelper.checkAccounts();
    }

    /** The helper that fills the account pickers of the form. */
    protected AccountsRequestHelper getAccountsHelper(Bundle savedInstanceState) {
        return new AccountsRequestHelper(this, savedInstanceState);
    }

    @Nullable
    protected String getTemplateId() {
        return templateId;
    }

    @Nullable
    protected String getPfmCategoryCode() {
        return pfmCategoryCode;
    }

    protected void takeFormParams(@Nullable FormParams params) {
        formParams = params;
        // Null params clear formParams and orderForm but keep pfmCategoryCode.
        orderForm = params == null ? null : params.getOrderForm();
        if (params != null && params.getPfmCategoryCode() != null) {
            pfmCategoryCode = params.getPfmCategoryCode();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View back = view.findViewById(ru.taltavia.faktura.itb.R.id.payBackButton);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
    }

    @Override
    public void setTitle() {
        setTitle(getTitleName());
    }

    /** The card added on the page opened from a picker (mod: the picker's id) joins its list and is chosen. */
    @Override
    public void addOtherCard(B2PCard b2pCard, int mod) {
        // mod is a view id; nothing happens when the view is gone, the id is not an
        // AccountsControl, or its accounts info has not been loaded.
        View control = view == null ? null : view.findViewById(mod);
        if (control instanceof AccountsControl && ((AccountsControl) control).getAccountsInfo() != null) {
            ((AccountsControl) control).getAccountsInfo().addPayProduct(b2pCard);
            ((AccountsControl) control).setChosenProduct(b2pCard);
        }
    }

    /** Shows or hides the payment header of the screen. */
    protected void setVisibilityToolbar(boolean visible) {
        View header = view == null ? null : view.findViewById(R.id.motion_layout);
        if (header != null) {
            View card = header.findViewById(R.id.card_pay);
            if (card != null) {
                card.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /** The confirmed screen leaves one more screen (the one this form was opened from). */
    public boolean isNeedOneMoreBackStack() {
        Bundle args = getArguments();
        return args != null && args.getBoolean(ONE_MORE_BACK_STACK);
    }

    @Override
    public AccountsRequestHelper getAccountsRequestHelper() {
        return accountsRequestHelper;
    }

    /**
     * The accounts are there (0) or the text telling why there is none to pay from.
     */
    @Override
    public void accountsLoaded(int result) {
        if (result == 0) {
            // Zero lets checkForm run; any other value is a text resource shown as the empty
            // state, with the pay button hidden.
            checkForm();
        } else if (viewsState != null) {
            viewsState.setEmptyShow(result);
            viewsState.setEmptyImage(R.drawable.empty_payments);
            viewsState.setBtnHide();
        }
    }

    /**
     * Where the bank allows it (the form's canSaveTemplate), the payment can be saved as a template
     * under the name given; the name goes with the payment as its templateName.
     */
    @Override
    protected void onFormCreated() {
        super.onFormCreated();
        // The template name field is offered only for a payment not already made from a template,
        // and only after the base form has been created.
        if (formParams != null && formParams.isCanSaveTemplate() && templateId == null && formLayout != null) {
            formLayout.addTextbox(Field.newTextbox(TEMPLATE_NAME_KEY, R.string.save_as_template,
                    R.string.forms_template_name, null), this);
        }
    }

    @Override
    public void onChangeEvent(String fieldReqKey, boolean needRequest) {
    }

    @Override
    public boolean stealNextAction(boolean hideKeyboard) {
        return formLayout != null && formLayout.stealNextAction(hideKeyboard, getActivity());
    }

    @Override
    public boolean isUpdatingForm() {
        return formLayout != null && formLayout.isUpdating();
    }

    @Override
    protected RequestListener getVerifyListener() {
        // Each verify request gets a new listener, because the listener keeps the request it
        // finished.
        return new ConfirmPaymentListener<>(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // requestData reads this back under the same key.
        outState.putParcelable(FORM_PARAMS_KEY, formParams);
    }

    /**
     * The form's parameters: the form is built with them.
     */
    protected static class FormParamsListener extends InsteadOfContentRequestListener<PaymentFragment> {

        FormParamsListener(PaymentFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // The parameters come under FormParamsRequest.URL, and checkForm follows in case the
            // accounts are already there.
            fragment.takeFormParams(resultData.getParcelable(FormParamsRequest.URL));
            fragment.checkForm();
        }
    }

    /**
     * A payment went through: the confirmed payment screen shows its answer. When the bank asks for
     * 3-D Secure first (the answer's b2pUrl), its page opens and the payment goes again with its answer.
     */
    public static class ConfirmPaymentListener<T extends DataDroidFragment> extends OverContentRequestListener<T> {

        /**
         * Set in onRequestFinished, then handed to the 3-D Secure page so the payment can be sent
         * again from there.
         */
        private Request request;

        public ConfirmPaymentListener(T fragment) {
            super(fragment);
        }

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
            this.request = request;
            // The request is stored before super runs, so it is already set when setBundle handles
            // the answer.
            super.onRequestFinished(request, resultData);
        }

        @Override
        public void setBundle(Bundle resultData) {
            CompletedOperation operation = resultData.getParcelable("op_inf");
            if (operation != null && !TextUtils.isEmpty(operation.getB2pUrl())) {
                if (isFragmentAlive()) {
                    fragment.addToBackStack(Confirm3DsFragment.newInstance(fragment, request, operation.getB2pUrl()), null);
                }
                // With a b2pUrl, neither onPaymentSuccess nor the confirmed screen runs for this
                // answer.
                return;
            }
            KoinJavaComponent.get(IPaymentFragmentViewModel.class).onPaymentSuccess();
            // Hosts that are not a PaymentFragment always pass false.
            resultData.putBoolean(ONE_MORE_BACK_STACK, fragment instanceof PaymentFragment
                    && ((PaymentFragment) fragment).isNeedOneMoreBackStack());
            // The view model is told of the success even when the fragment is gone; only the
            // screen change needs a live fragment.
            if (isFragmentAlive()) {
                fragment.addToBackStack(ConfirmedPaymentFragment.newInstance(resultData, fragment, true), null);
            }
        }
    }
}
