/*
 * Builds and sends the order form for a virtual card of the card product passed in the arguments.
 * requestData reads the product and switches the submit button off. createForm then adds only the
 * controls that product calls for, and keeps references to the ones whose values createRequest
 * later packs into an IssueCardRequest. The agreement checkbox reports to onCheckedChanged, which
 * keeps the button's enabled state equal to the box's ticked state. The plastic kind sent with the
 * order is looked up from the chosen payment system among the product's card types.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.IssueCardRequest;
import ru.taltavia.faktura.multibank.datamanager.NoValidFormException;
import ru.taltavia.faktura.multibank.model.CardProduct;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.PaymentToolbarParams;
import ru.taltavia.faktura.multibank.model.forms.CheckboxControl;
import ru.taltavia.faktura.multibank.model.forms.ComboboxControl;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;
import ru.taltavia.faktura.multibank.model.forms.ValidateControl;
import ru.taltavia.faktura.multibank.util.NumberUtils;
import ru.taltavia.faktura.multibank.util.ValidatorUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.request.Request;

/**
 * The order of a virtual card of a card product (json/issueCard as a digital card): its currency
 * and payment system, the name on the card and the code word when the product asks for them, the
 * agreement (the button waits for it) and the SMS informing. The card's details come by SMS.
 */
public class VCardIssueFormFragment extends FormFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Key under which newInstance stores the product and requestData reads it back.
     */
    private static final String PRODUCT_KEY = "vcard_product";

    /**
     * Stays null when the arguments are missing; createForm then throws NoValidFormException and
     * createRequest returns null.
     */
    @Nullable
    private CardProduct product;
    @Nullable
    private ComboboxControl currencyControl;
    @Nullable
    private ComboboxControl systemControl;
    /**
     * Set only when the product lets the name be edited or supplies one; otherwise null, and
     * createRequest sends null as the name.
     */
    @Nullable
    private ValidateControl cardholderControl;
    /**
     * Set only when the product needs a code word; otherwise null is sent.
     */
    @Nullable
    private ValidateControl codewordControl;
    /**
     * Null when the product has no SMS informing text, so the request carries null rather than
     * false.
     */
    @Nullable
    private CheckboxControl smsAgreement;

    /**
     * The product travels in the arguments bundle as a Parcelable, so a fragment recreated by the
     * system finds it again in requestData.
     */
    public static VCardIssueFormFragment newInstance(CardProduct product) {
        VCardIssueFormFragment fragment = new VCardIssueFormFragment();
        Bundle args = new Bundle();
        args.putParcelable(PRODUCT_KEY, product);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_card_issue;
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        product = args == null ? null : args.getParcelable(PRODUCT_KEY);
        // the agreement's box enables the button
        viewsState.getBtn().setEnabled(false);
        viewsState.setBtnText(R.string.order_card_btn);
    }

    @Override
    protected void createForm() throws NoValidFormException {
        if (product == null) {
            throw new NoValidFormException();
        }
        // Each build starts with the button off, so it stays off until onCheckedChanged reports
        // the new agreement box as ticked.
        viewsState.getBtn().setEnabled(false);
        // Each currency becomes an item whose id is its code and whose label is its display code;
        // a null currency list leaves the combobox empty with no default.
        List<SelectItem> currencies = new ArrayList<>();
        if (product.getCurrencies() != null) {
            for (Currency currency : product.getCurrencies()) {
                currencies.add(new SelectItem(currency.getCode(), currency.getDisplayCode()));
            }
        }
        // The first currency is preselected: for currencies [A, B], A's code is the default value.
        currencyControl = formLayout.addCombobox(Field.newCombobox("currency", R.string.vcard_issue_currency,
                currencies, true, currencies.isEmpty() ? null : currencies.get(0).getId()), this);
        // The card types serve as select items directly; their ids are the systemId values that
        // getPlasticTypeId matches later.
        List<SelectItem> systems = product.getCardTypes() == null ? new ArrayList<>()
                : new ArrayList<>(product.getCardTypes());
        systemControl = formLayout.addCombobox(Field.newCombobox("systemId", R.string.vcard_issue_type,
                systems, true, systems.isEmpty() ? null : systems.get(0).getId()), this);

        // With editing off and a preset name, the field shows that name read-only; with editing
        // off and no name, no field is added and the name stays null.
        if (product.isCanEditHolderName() || !TextUtils.isEmpty(product.getHolderName())) {
            cardholderControl = formLayout.addTextbox(new Field(R.string.issue_cardholder, null)
                    .setDefValue(product.getHolderName())
                    .setReadOnly(!product.isCanEditHolderName())
                    .setHint(getString(R.string.issue_cardholder_hint)).setRequired()
                    .addValidator(ValidatorUtils.getCardholderValidator(getContext())));
        }
        if (product.isNeedCodeword()) {
            codewordControl = formLayout.addTextbox(new Field(R.string.issue_codeword, null)
                    .setRequired().addValidator(ValidatorUtils.getRusEngDigitsValidator(getContext())));
        }
        // The product's own agreement text wins; a null or empty one falls back to the default
        // string.
        String agreement = !TextUtils.isEmpty(product.getAgreement())
                ? product.getAgreement() : getString(R.string.issue_agreement);
        // The agreement box is not kept in a field; its state reaches this class only as
        // onCheckedChanged calls.
        formLayout.addCheckbox(Field.newAgreement(agreement, null), this).setListener(this);
        if (!TextUtils.isEmpty(product.getSmsInforming())) {
            // The SMS box is built directly and gets no listener, so ticking it leaves the button
            // alone; createRequest reads its state.
            smsAgreement = new CheckboxControl(getContext());
            smsAgreement.setAgreementText(product.getSmsInforming(), false);
            formLayout.addToLayout(smsAgreement);
        }
        formLayout.addText(getString(R.string.virtual_card_props));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back button's id comes from another R class and the layout may lack it, hence the
        // null check.
        View back = view.findViewById(ru.taltavia.faktura.itb.R.id.payBackButton);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        viewsState.getBtn().setEnabled(isChecked);
    }

    @Override
    protected Request createRequest() {
        // Null means nothing is sent, which happens when createForm never ran or found no product.
        if (product == null || currencyControl == null || systemControl == null) {
            return null;
        }
        // Read once, so the same value is both sent and used to look up the plastic kind.
        String systemId = systemControl.getValue();
        // The plastic kind goes out as text, "0" when none is found.
        return new IssueCardRequest(product.getId(), currencyControl.getValue(),
                systemId, String.valueOf(getPlasticTypeId(systemId)),
                cardholderControl == null ? null : cardholderControl.getValue(),
                codewordControl == null ? null : codewordControl.getValue(),
                null,
                smsAgreement == null ? null : smsAgreement.isChecked(),
                true);
    }

    /** The first kind the chosen payment system is made in (0: none given). */
    private long getPlasticTypeId(@Nullable String systemId) {
        // Without a product, card types or a chosen system, the result is 0.
        if (product == null || product.getCardTypes() == null || systemId == null) {
            return 0L;
        }
        // Linear search: the first type with a matching id and a non-empty plastic list wins; a
        // match with an empty list lets the search go on.
        for (CardProduct.CardType type : product.getCardTypes()) {
            if (systemId.equals(type.getId()) && type.getPlasticTypes() != null
                    && !type.getPlasticTypes().isEmpty()) {
                // A non-numeric plastic id parses to the default 0.
                return NumberUtils.parseLong(type.getPlasticTypes().get(0).getId(), 0L);
            }
        }
        return 0L;
    }

    @Override
    public String getConfirmMessage() {
        return getString(R.string.vcard_issue_sent);
    }

    @Override
    public int getBackStepCountAfterConfirm() {
        // the list of the card products is left too
        return 2;
    }

    @Override
    public void setTitle() {
        // Without a product, the generic title is used; getToolbarParams falls back in the same
        // way.
        setTitle(product == null ? getString(R.string.vcard_issue_title) : product.getName());
    }

    @Override
    protected PaymentToolbarParams getToolbarParams() {
        return new PaymentToolbarParams(product == null ? getString(R.string.vcard_issue_title) : product.getName(),
                product == null ? null : product.getDescription(), R.drawable.ic_card_details,
                android.R.color.white, R.color.accent_color, false, null);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView(Analytics.SCREEN_CARD_VIRTUAL_ISSUE, null);
    }
}
