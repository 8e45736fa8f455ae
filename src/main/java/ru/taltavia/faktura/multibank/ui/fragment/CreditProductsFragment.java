/*
 * Chooses what to show from the mode stored in the arguments and fills three fields that
 * createForm reads: variants, products and pprApplication. requestData finds the controls first,
 * in every mode. It then does one of four things: nothing (URL), takes the card's product from the
 * arguments (CARD), reuses a saved answer, or sends CreditProductsVariantsRequest. Every answer,
 * saved or new, goes through takeVariants, which may hand the screen over to the applications
 * list. Otherwise VariantsListener calls checkForm. The chosen product drives onProductChanged,
 * which rebuilds the amount and term fields, and onBtnClick validates them and passes them on to
 * CreditFormFragment.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.CreditProductsVariantsRequest;
import ru.taltavia.faktura.multibank.datamanager.NoValidFormException;
import ru.taltavia.faktura.multibank.model.CreditProduct;
import ru.taltavia.faktura.multibank.model.creditvariants.CreditApplicationVariantTO;
import ru.taltavia.faktura.multibank.model.creditvariants.CreditVariantsTO;
import ru.taltavia.faktura.multibank.model.creditvariants.OpenedLoanViewModel;
import ru.taltavia.faktura.multibank.model.forms.CheckboxControl;
import ru.taltavia.faktura.multibank.model.forms.ComboboxControl;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.model.forms.ValidateControl;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.multibank.ui.fragment.credit_form_fragment.CreditFormFragment;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.util.NumberUtils;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.request.Request;

/**
 * The first step of a credit application: the credit product, the amount, the term, the
 * insurance and the income; "continue" opens the application form (CreditFormFragment) with
 * them. The products come from json/getCreditProductsVariants, or with a credit card
 * ({@link #fromCard}). For a pre-approved application ({@link #newInstance(Long)}) its offer is
 * shown and only the insurance and the income are asked. When the bank answers with the user's
 * applications instead of products, their screen replaces this one
 * ({@link #newInstanceUrlVariants} always goes that way). A bank that takes applications on its
 * site ({@link #newInstanceUrl()}) shows the site's form (R.string.credit_form_url, a resource of
 * the build).
 */
public class CreditProductsFragment extends FormFragment {

    /**
     * Keys of the arguments bundle, except STATE_VARIANTS: it keys the saved instance state, where
     * the last answer is kept so a recreated screen does not ask the bank again.
     */
    private static final String MODE_KEY = "credit_products_mode";
    private static final String PRODUCT_ID_KEY = "credit_products_product_id";
    private static final String PPR_ID_KEY = "credit_products_ppr_id";
    private static final String FROM_MAIN_KEY = "credit_products_from_main";
    private static final String CARD_NAME_KEY = "credit_products_card_name";
    private static final String AGREEMENT_KEY = "credit_products_agreement";
    private static final String CARD_PRODUCT_KEY = "credit_products_card_product";
    private static final String STATE_VARIANTS = "credit_products_variants";

    /**
     * Stored by name under MODE_KEY; getMode maps an absent or unknown name to PRODUCTS.
     */
    private enum Mode {
        /** The products offered (one of them may be chosen beforehand). */
        PRODUCTS,
        /** A pre-approved application. */
        PPR,
        /** The credit product of a credit card. */
        CARD,
        /** The bank's site. */
        URL,
        /** The applications with the bank's offers (the products when there are none). */
        URL_VARIANTS
    }

    /**
     * The last answer; written by takeVariants, saved in onSaveInstanceState and restored in
     * requestData.
     */
    @Nullable
    private CreditVariantsTO variants;
    /**
     * The combobox's products: those of the answer, or in CARD mode a list holding only the card's
     * product (empty when the arguments carried none).
     */
    @Nullable
    private List<CreditProduct> products;
    /** The pre-approved application (PPR mode). */
    @Nullable
    private CreditApplicationVariantTO pprApplication;

    /**
     * Looked up in findControls. pprTermControl shows the fixed term of a pre-approved offer;
     * termControl offers the periods of the chosen product.
     */
    private ComboboxControl productControl;
    private TextboxControl amountControl;
    private ComboboxControl termControl;
    private TextboxControl pprTermControl;
    private CheckboxControl insuranceControl;
    private TextboxControl totalIncomeControl;
    private CheckboxControl agreementControl;
    private TextView description;
    private WebView webView;

    /**
     * Only the mode is stored; requestData sends no request in this mode.
     */
    public static CreditProductsFragment newInstanceUrl() {
        return create(Mode.URL, new Bundle());
    }

    /**
     * The applications with the bank's offers on them.
     *
     * @param pprId    the application to ask about (null or 0: all)
     * @param fromMain opened from the notice on the main page
     */
    public static CreditProductsFragment newInstanceUrlVariants(@Nullable Long pprId, boolean fromMain) {
        Bundle args = new Bundle();
        // A Bundle holds a primitive long, so null is stored as 0, the same value getPprId returns
        // without arguments.
        args.putLong(PPR_ID_KEY, pprId == null ? 0L : pprId);
        args.putBoolean(FROM_MAIN_KEY, fromMain);
        return create(Mode.URL_VARIANTS, args);
    }

    /** The products offered, the one with this id chosen. */
    public static CreditProductsFragment newInstance(@Nullable String productId) {
        Bundle args = new Bundle();
        args.putString(PRODUCT_ID_KEY, productId);
        return create(Mode.PRODUCTS, args);
    }

    /** The pre-approved application with this id. */
    public static CreditProductsFragment newInstance(@Nullable Long pprId) {
        Bundle args = new Bundle();
        args.putLong(PPR_ID_KEY, pprId == null ? 0L : pprId);
        return create(Mode.PPR, args);
    }

    /** The credit product of a credit card, with the agreement to accept. */
    public static CreditProductsFragment fromCard(@Nullable String cardName, @Nullable String creditAgreement,
                                                  @Nullable CreditProduct creditProduct) {
        Bundle args = new Bundle();
        args.putString(CARD_NAME_KEY, cardName);
        args.putString(AGREEMENT_KEY, creditAgreement);
        args.putParcelable(CARD_PRODUCT_KEY, creditProduct);
        return create(Mode.CARD, args);
    }

    /**
     * Every factory goes through here, so the mode is always in the arguments; it is added to the
     * bundle the caller built.
     */
    private static CreditProductsFragment create(Mode mode, Bundle args) {
        CreditProductsFragment fragment = new CreditProductsFragment();
        args.putString(MODE_KEY, mode.name());
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    private Mode getMode() {
        Bundle args = getArguments();
        String name = args == null ? null : args.getString(MODE_KEY);
        // A scan instead of Mode.valueOf, so a null or unknown name falls back to PRODUCTS instead
        // of throwing.
        for (Mode mode : Mode.values()) {
            if (mode.name().equals(name)) {
                return mode;
            }
        }
        return Mode.PRODUCTS;
    }

    private long getPprId() {
        Bundle args = getArguments();
        return args == null ? 0L : args.getLong(PPR_ID_KEY);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_credit_products;
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        // The controls are needed in every mode: createForm and setFormVisible use them even in
        // URL mode.
        findControls();
        Mode mode = getMode();
        if (mode == Mode.URL) {
            return;
        }
        // getArguments is non-null here, because getMode returns CARD only when the arguments hold
        // that mode name.
        if (mode == Mode.CARD) {
            CreditProduct product = getArguments().getParcelable(CARD_PRODUCT_KEY);
            products = new ArrayList<>();
            if (product != null) {
                products.add(product);
            }
            return;
        }
        // On recreation the saved answer goes through takeVariants again, so it can still replace
        // this screen with the applications list.
        variants = savedInstanceState == null ? null : savedInstanceState.getParcelable(STATE_VARIANTS);
        if (variants != null) {
            takeVariants(variants);
        } else {
            // The credit type comes from the activity-scoped OpenedLoanViewModel; without an
            // activity it is null.
            String creditType = getActivity() == null ? null
                    : ViewModelProviders.of(getActivity()).get(OpenedLoanViewModel.class).getCreditType();
            // The answer arrives in VariantsListener.setBundle.
            sendRequest(new CreditProductsVariantsRequest(getPprId(), false, creditType)
                    .addListener(new VariantsListener(this)));
        }
    }

    private void findControls() {
        productControl = view.findViewById(R.id.product);
        amountControl = view.findViewById(R.id.amount);
        termControl = view.findViewById(R.id.term);
        pprTermControl = view.findViewById(R.id.ppr_term);
        insuranceControl = view.findViewById(R.id.insurance);
        totalIncomeControl = view.findViewById(R.id.total_income);
        agreementControl = view.findViewById(R.id.agreement);
        description = view.findViewById(R.id.description);
        webView = view.findViewById(R.id.webview);
        // parts of the layout this screen does not use
        for (int id : new int[]{R.id.contact_btn, R.id.creditProductsFragmentContactPhoneDescription,
                R.id.creditProductsFragmentPhoneNumberField, R.id.hint_text, R.id.secondary_content,
                R.id.text, R.id.total_income_description}) {
            view.findViewById(id).setVisibility(View.GONE);
        }
        // Each control is given this fragment before any field is set on it.
        for (ValidateControl control : getControls()) {
            control.setFragment(this);
        }
    }

    private ValidateControl[] getControls() {
        return new ValidateControl[]{productControl, amountControl, termControl, pprTermControl,
                insuranceControl, totalIncomeControl, agreementControl};
    }

    /**
     * The agreement control is hidden whatever the flag; only createForm shows it, in CARD mode
     * with an agreement text. The description's visibility is set again later by onProductChanged
     * or createPprForm.
     */
    private void setFormVisible(boolean visible) {
        for (ValidateControl control : getControls()) {
            control.setVisibility(visible && control != agreementControl ? View.VISIBLE : View.GONE);
        }
        description.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The answer: the pre-approved application, else the products, else the screen of the
     * applications replaces this one.
     *
     * @return false when this screen is left
     */
    private boolean takeVariants(@NonNull CreditVariantsTO answer) {
        // Kept even when the screen is left, so onSaveInstanceState still has it.
        variants = answer;
        Mode mode = getMode();
        List<CreditApplicationVariantTO> applications = answer.getCreditApplications();
        // In PPR mode, the first application whose pprId matches the arguments is taken and the
        // products are not read. If none matches, the answer is handled like the products case.
        if (mode == Mode.PPR && applications != null) {
            for (CreditApplicationVariantTO application : applications) {
                if (application.getPprId() == getPprId()) {
                    pprApplication = application;
                    return true;
                }
            }
        }
        products = answer.getCreditProducts();
        // The screen is left only when there are applications and either the mode is URL_VARIANTS
        // or there are no products. Example: 3 products and 2 applications leaves in URL_VARIANTS
        // mode but stays in PRODUCTS mode.
        if ((mode == Mode.URL_VARIANTS || products == null || products.isEmpty())
                && applications != null && !applications.isEmpty()) {
            Fragment next = CreditApplicationsFragment.getFragmentForApplications(answer, false);
            // A null fragment keeps this screen, which then shows the products or the no-products
            // error.
            if (next != null) {
                Bundle args = getArguments();
                // The event info is "main_page" when opened from the main page's notice, else the
                // mode name, such as "URL_VARIANTS".
                Analytics.logEventWithInfo("credit_applications_open",
                        args != null && args.getBoolean(FROM_MAIN_KEY) ? "main_page" : getMode().name());
                replaceLastFragment(next);
                // The false return stops the listener from checking the form of a screen that is
                // being replaced.
                return false;
            }
        }
        return true;
    }

    @Override
    protected void createForm() throws NoValidFormException {
        Mode mode = getMode();
        webView.setVisibility(mode == Mode.URL ? View.VISIBLE : View.GONE);
        agreementControl.setVisibility(View.GONE);
        if (mode == Mode.URL) {
            setFormVisible(false);
            String url = getString(R.string.credit_form_url);
            // With an empty R.string.credit_form_url nothing is loaded; the exception carries the
            // unavailable message instead.
            if (TextUtils.isEmpty(url)) {
                throw new NoValidFormException(getString(R.string.fra_credit_external_unavailable));
            }
            webView.getSettings().setJavaScriptEnabled(true);
            // Setting a WebViewClient keeps the page's navigation inside this WebView instead of
            // handing links to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
            return;
        }
        // Set only by takeVariants, in PPR mode.
        if (pprApplication != null) {
            createPprForm(pprApplication);
            return;
        }
        // This is also reached in CARD mode when the arguments carried no product.
        if (products == null || products.isEmpty()) {
            setFormVisible(false);
            throw new NoValidFormException(getString(R.string.fra_credit_no_products));
        }
        setFormVisible(true);
        pprTermControl.setVisibility(View.GONE);
        // The item ids are the product ids, so getSelectedProduct can find the product from the
        // combobox value.
        List<SelectItem> items = new ArrayList<>(products.size());
        for (CreditProduct product : products) {
            items.add(new SelectItem(product.getId(), product.getName()));
        }
        Bundle args = getArguments();
        String productId = args == null ? null : args.getString(PRODUCT_ID_KEY);
        // productId is preselected when newInstance(String) supplied one; in the other modes it is
        // null.
        productControl.setField(Field.newCombobox("productId", R.string.fra_credit_product, items, true, productId));
        // A card has a single product, so the choice is read-only.
        productControl.setReadOnly(mode == Mode.CARD);
        // The listener rebuilds the amount and terms on each change; the call at the end builds
        // them for the first choice.
        productControl.setChangeListener(id -> onProductChanged());
        insuranceControl.setField(Field.newCheckbox("insurance", getString(R.string.fra_credit_insurance), false, false));
        totalIncomeControl.setField(Field.newTextbox("totalIncome", R.string.fra_credit_total_income,
                R.string.empty, null, true, true, false));
        // args is non-null in CARD mode (see requestData). The agreement is shown only with a
        // non-empty text, after setFormVisible has hidden it.
        if (mode == Mode.CARD) {
            String agreement = args.getString(AGREEMENT_KEY);
            if (!TextUtils.isEmpty(agreement)) {
                agreementControl.setField(Field.newAgreement(agreement, "agreement"));
                agreementControl.setVisibility(View.VISIBLE);
            }
        }
        onProductChanged();
    }

    /** The amount, the terms and the description follow the product chosen. */
    private void onProductChanged() {
        CreditProduct product = getSelectedProduct();
        if (product == null) {
            return;
        }
        // The typed amount is carried into the new field, so switching products keeps it. On the
        // first call the control has no field yet, so the value is null.
        String typed = amountControl.getField() == null ? null : amountControl.getValue();
        Field amount = Field.newTextbox("amount", R.string.fra_credit_amount, R.string.empty,
                typed, true, true, true);
        // A new Field is built on each change, so the min/max validators of the previous product
        // do not stay. A bound is added only when the product has it.
        amount.addValidator(Validator.SUM_VALIDATOR);
        if (product.getMinAmount() != null) {
            amount.addValidator(Validator.minValue(product.getMinAmount()));
        }
        if (product.getMaxAmount() != null) {
            amount.addValidator(Validator.maxValue(product.getMaxAmount()));
        }
        amountControl.setField(amount);

        List<SelectItem> terms = new ArrayList<>();
        List<CreditProduct.Period> periods = product.getPeriods();
        // A term's id is its index in the product's periods, as text ("0", "1", …); onBtnClick
        // parses it back.
        for (int i = 0; periods != null && i < periods.size(); i++) {
            terms.add(new SelectItem(String.valueOf(i), periods.get(i).getName()));
        }
        // The choice is reset on each change, since an index of the previous product would point
        // at another period.
        termControl.setField(Field.newCombobox("term", R.string.fra_credit_term, terms, true, null));
        termControl.setVisibility(terms.isEmpty() ? View.GONE : View.VISIBLE);

        StringBuilder text = new StringBuilder();
        // The range line needs both bounds; the rate line is prefixed with a newline only if a
        // range line precedes it. Example: min, max and rate give two lines; only a rate gives
        // one.
        if (product.getMinAmount() != null && product.getMaxAmount() != null) {
            text.append(getString(R.string.fra_credit_amount_range, SumTextView.formatNumber(product.getMinAmount()),
                    SumTextView.formatNumber(product.getMaxAmount())));
        }
        if (product.getRate() != null) {
            text.append(text.length() > 0 ? "\n" : "")
                    .append(getString(R.string.fra_credit_rate_from, NumberUtils.formatPercent(product.getRate())));
        }
        description.setText(text);
        // Empty text hides the description even after setFormVisible(true).
        description.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /** The offer of the pre-approved application; only the insurance and the income are asked. */
    private void createPprForm(@NonNull CreditApplicationVariantTO application) {
        setFormVisible(true);
        productControl.setVisibility(View.GONE);
        termControl.setVisibility(View.GONE);
        CreditApplicationVariantTO.CreditVariant variant = application.getCreditVariant();
        // The offer's amount is preferred over the amount the application asked for. When neither
        // exists, the amount control is hidden.
        Double amount = variant != null && variant.getAmount() != null ? variant.getAmount() : application.getAmount();
        amountControl.setField(Field.newTextbox("amount", R.string.fra_credit_amount,
                amount == null ? null : SumTextView.formatNumber(amount), true));
        amountControl.setVisibility(amount == null ? View.GONE : View.VISIBLE);
        Integer term = variant == null ? null : variant.getTerm();
        pprTermControl.setField(Field.newTextbox("term", R.string.fra_credit_term,
                term == null ? null : getString(R.string.fra_credit_term_months, term), true));
        pprTermControl.setVisibility(term == null ? View.GONE : View.VISIBLE);
        insuranceControl.setField(Field.newCheckbox("insurance", getString(R.string.fra_credit_insurance), false, false));
        totalIncomeControl.setField(Field.newTextbox("totalIncome", R.string.fra_credit_total_income,
                R.string.empty, null, true, true, false));
        // The product name takes the place of the range and rate text.
        description.setText(application.getProductName());
        description.setVisibility(TextUtils.isEmpty(application.getProductName()) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onFormCreated() {
        // In URL mode the web page is the whole screen, so the button is hidden; otherwise it
        // reads "continue".
        if (getMode() == Mode.URL) {
            viewsState.setBtnHide();
        } else {
            viewsState.setBtnText(R.string.continue_btn);
        }
    }

    @Nullable
    private CreditProduct getSelectedProduct() {
        if (products == null || products.isEmpty()) {
            return null;
        }
        String id = productControl.getValue();
        for (CreditProduct product : products) {
            if (product.getId() != null && product.getId().equals(id)) {
                return product;
            }
        }
        return products.get(0);
    }

    @Override
    protected boolean validate() {
        // &= does not short-circuit, so every control's validate runs and can show its error even
        // after an earlier one fails.
        boolean valid = super.validate();
        for (ValidateControl control : getControls()) {
            valid &= control.validate();
        }
        return valid;
    }

    /** "Continue": the application form with what was chosen. */
    @Override
    public void onBtnClick() {
        UiUtils.hideKeyboard(getActivity());
        if (!validate()) {
            return;
        }
        // A blank income is passed as 0.
        Double income = totalIncomeControl.getDoubleValue();
        double totalIncome = income == null ? 0 : income;
        boolean insurance = insuranceControl.isChecked();
        // For a pre-approved application only its pprId, the insurance and the income are passed;
        // the amount and term shown are not read.
        if (pprApplication != null) {
            innerClick(CreditFormFragment.newInstance(pprApplication.getPprId(), insurance, totalIncome));
            return;
        }
        CreditProduct product = getSelectedProduct();
        if (product == null) {
            return;
        }
        Double amount = amountControl.getDoubleValue();
        CreditProduct.Period term = null;
        String termIndex = termControl.getValue();
        List<CreditProduct.Period> periods = product.getPeriods();
        if (termIndex != null && periods != null) {
            // An unparsable value gives -1 and an out-of-range index gives a null term. Example:
            // "2" with 3 periods gives the third period, "5" gives null.
            int index = (int) NumberUtils.parseLong(termIndex, -1);
            term = index >= 0 && index < periods.size() ? periods.get(index) : null;
        }
        // A blank amount is passed as 0.
        innerClick(CreditFormFragment.newInstance(product.getId(), amount == null ? 0 : amount, term,
                insurance, totalIncome));
    }

    /** The form is not sent from here: "continue" opens the application form. */
    @Override
    protected Request createRequest() {
        return null;
    }

    @Override
    public void setTitle() {
        Bundle args = getArguments();
        String cardName = args == null ? null : args.getString(CARD_NAME_KEY);
        // The card's name is the title only in CARD mode and only when it is not empty.
        if (getMode() == Mode.CARD && !TextUtils.isEmpty(cardName)) {
            setTitle(cardName);
        } else {
            setTitle(R.string.loan_application);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // variants is null before an answer and in URL and CARD modes; requestData then finds
        // nothing saved.
        outState.putParcelable(STATE_VARIANTS, variants);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_credit_products", null);
    }

    /**
     * Static, so it reaches the fragment only through the base listener, and it checks
     * isFragmentAlive before touching it.
     */
    private static class VariantsListener extends InsteadOfContentRequestListener<CreditProductsFragment> {

        VariantsListener(CreditProductsFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // The answer is stored under the request's URL as key.
            CreditVariantsTO answer = resultData.getParcelable(CreditProductsVariantsRequest.URL);
            if (!isFragmentAlive()) {
                return;
            }
            // With a null answer the form is still checked, with no products loaded. It is not
            // checked when takeVariants has left the screen.
            if (answer == null || fragment.takeVariants(answer)) {
                fragment.checkForm();
            }
        }
    }
}
