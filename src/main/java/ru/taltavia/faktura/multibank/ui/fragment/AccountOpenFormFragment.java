/*
 * Drives the account-opening form through FormFragment's hooks. requestData binds the layout,
 * creates an AccountsRequestHelper filtered by the chosen currency and restores the product and
 * currency. It requests the products only when no product was saved. ProductsListener then picks
 * the product by id and calls checkForm, and createForm builds every field from the product. The
 * product source, lookup, currencies, minimum, texts and URL are protected hooks, so a subclass
 * can use another product type and keep the same flow.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.AccountProductsRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.OpenAccountRequest;
import ru.taltavia.faktura.multibank.databinding.FragmentAccountOpenFormBinding;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.datamanager.NoValidFormException;
import ru.taltavia.faktura.multibank.model.AccountProduct;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType;
import ru.taltavia.faktura.multibank.model.forms.AccountsRequestHelper;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.multibank.ui.PropsHelper;
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.WebViewFragment;
import ru.taltavia.faktura.multibank.ui.view.DrawerMenuLayout;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.util.Metrics;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;
import ru.taltavia.faktura.network.request.Request;

/**
 * The application to open an account of the given product (json/getAccountProducts): the
 * product's picture, title and description, its currencies, the account the first sum is taken
 * from and the sum, the office, the bank's own fields, the documents to read, the terms, the
 * agreement and the link to the terms. The button sends json/openAccount (with the confirmation
 * code when the bank asks it); the answer shows that the application was taken. Opened as the
 * only product of a list (oneProduct), Back leaves the list as well. DepositOpenFormFragment
 * fills the same form for a deposit.
 */
public class AccountOpenFormFragment extends FormFragment implements AccountsRequestHelper.Host {

    private static final String PRODUCT_ID_KEY = "account_open_product_id";
    /**
     * Holds the wanted currency code in the arguments and the chosen Currency in the saved state.
     * The two live in different bundles, so they do not clash.
     */
    protected static final String CURRENCY_KEY = "account_open_currency";
    private static final String PRODUCT_KEY = "account_open_product";
    private static final String AMOUNT_KEY = "amount";

    protected FragmentAccountOpenFormBinding binding;
    @Nullable
    protected Parcelable product;
    @Nullable
    protected Currency currency;
    private AccountsRequestHelper accountsRequestHelper;
    @Nullable
    private ImageWorker imageWorker;

    /**
     * @param productId  the account product
     * @param oneProduct the product was the only one of the list, which Back leaves too
     */
    @NonNull
    public static AccountOpenFormFragment newInstance(long productId, boolean oneProduct) {
        // No currency code is passed, so createForm starts with the product's first currency.
        return withArguments(new AccountOpenFormFragment(), productId, null, oneProduct);
    }

    @NonNull
    protected static <T extends AccountOpenFormFragment> T withArguments(T fragment, long productId,
                                                                      @Nullable String currencyCode, boolean oneProduct) {
        Bundle args = new Bundle();
        args.putLong(PRODUCT_ID_KEY, productId);
        args.putString(CURRENCY_KEY, currencyCode);
        args.putBoolean(ONE_PRODUCT_KEY, oneProduct);
        fragment.setArguments(args);
        return fragment;
    }

    protected long getProductId() {
        Bundle args = getArguments();
        // Returns 0 when there are no arguments.
        return args == null ? 0 : args.getLong(PRODUCT_ID_KEY);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_account_open_form;
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        // The binding comes first because the helper and all the form code below reach views
        // through it.
        binding = FragmentAccountOpenFormBinding.bind(view);
        binding.fragmentAccountOpenFormBackButton.setOnClickListener(v -> onBackPressed());
        // currency is read on every call, so account requests made after a new currency is picked
        // use its code.
        accountsRequestHelper = new AccountsRequestHelper(this, savedInstanceState) {
            @Override
            protected String getFilterCurrencyCode() {
                return currency == null ? null : currency.getCode();
            }
        };
        // A restored product skips the products request. Otherwise the form waits for
        // ProductsListener.
        product = savedInstanceState == null ? null : savedInstanceState.getParcelable(PRODUCT_KEY);
        currency = savedInstanceState == null ? null : savedInstanceState.getParcelable(CURRENCY_KEY);
        if (product == null) {
            sendRequest(createProductsRequest().addListener(new ProductsListener(this)));
        }
        // Runs whether or not products are loaded yet. accountsLoaded handles the outcome.
        accountsRequestHelper.checkAccounts();
    }

    /** The request of the products: its answer goes to {@link #findProduct(Bundle)}. */
    protected Request createProductsRequest() {
        return new AccountProductsRequest();
    }

    /** The product of the arguments among those of the answer (null: none). */
    @Nullable
    protected Parcelable findProduct(Bundle resultData) {
        ArrayList<AccountProduct> products = resultData.getParcelableArrayList(AccountProductsRequest.URL);
        // Linear scan by id where the first match wins. A null list or no match gives null, which
        // createForm turns into the no-product message.
        for (int i = 0; products != null && i < products.size(); i++) {
            if (products.get(i).getId() == getProductId()) {
                return products.get(i);
            }
        }
        return null;
    }

    /** The product's currencies; the one of the arguments (or the first) is chosen. */
    protected List<Currency> getCurrencies() {
        // The cast holds only for AccountProduct, so a subclass with another product type must
        // override this method.
        return ((AccountProduct) product).getCurrencies();
    }

    @Override
    protected void createForm() throws NoPayAccountsException, NoValidFormException {
        if (product == null) {
            // Without a product the form cannot be built, and the exception carries the no-product
            // text.
            throw new NoValidFormException(getString(getNoProductText()));
        }
        // A null currency list counts as empty, which leaves currency unset.
        List<Currency> currencies = getCurrencies() == null ? new ArrayList<>() : getCurrencies();
        // Runs only when nothing was chosen or restored. With currencies RUB, USD and EUR and the
        // code USD, USD is chosen. With no code or an unknown one, RUB is chosen. If the code
        // appears twice, the loop keeps the last match.
        if (currency == null && !currencies.isEmpty()) {
            String code = getArguments() == null ? null : getArguments().getString(CURRENCY_KEY);
            currency = currencies.get(0);
            for (Currency item : currencies) {
                // A null code equals no currency code, so the first currency stays.
                if (item != null && item.getCode().equals(code)) currency = item;
            }
        }
        binding.currenciesList.setAdapter(new CurrenciesAdapter(currencies));

        binding.account.setChosenProduct(null);
        binding.account.setField(Field.newCombobox("fromAccount", R.string.detail_write_off,
                AccountComboboxType.OWN_ACC_WRITE_OFF_PRODUCT_OPEN, null, true));
        binding.account.setFragment(this);
        binding.account.addToAccountsRequestHelper(this);

        // With no minimum there is no hint and only the plain sum validator applies. With a
        // minimum of 1000, values under 1000 fail, and the hint shows 1000 formatted in the chosen
        // currency.
        Double min = getMinAmount();
        String minText = min == null ? null : getString(R.string.fra_open_min_amount, SumTextView.format(min, currency));
        Field amount = Field.newTextbox(AMOUNT_KEY, getAmountName(), 0, null, true, false, true);
        // The default validators are dropped so that only the two added below apply.
        amount.getValidators().clear();
        amount.addValidator(new Validator(Validator.ValidatorType.REQUIRED, null, minText));
        amount.addValidator(min == null ? Validator.SUM_VALIDATOR
                : new Validator(Validator.ValidatorType.MINVALUE, String.valueOf(min), minText));
        binding.amount.setField(amount);
        binding.amount.setCallable(this::onAmountChanged);

        // Cleared so that a repeated createForm does not add the terms and document links twice.
        binding.additionalTerms.removeAllViews();
        binding.attachContainer.removeAllViews();
        String agreement = fillProduct();
        // An empty product agreement falls back to the common text, just as a null one does.
        binding.agreement.setField(Field.newAgreement(!TextUtils.isEmpty(agreement) ? agreement
                : getString(R.string.fra_open_agreement), null));
        // Unchecked every time the form is built, so the user has to tick it again.
        binding.agreement.setValidateText(getString(R.string.agree_warning)).setChecked(false);
        binding.btn.setText(getButtonText());
    }

    /**
     * Shows the product: picture, title, description, the office, the bank's fields, the documents,
     * the terms and their link.
     *
     * @return the text of the agreement (null: the common one)
     */
    @Nullable
    protected String fillProduct() {
        AccountProduct account = (AccountProduct) product;
        fillHeader(account.getName(), account.getDescription(), account.getImage());
        binding.bankBranch.setField(Field.newCombobox("branchId", R.string.forms_choose_department,
                account.getBranches(), false, null));
        binding.formLayout.createForm(account.getForm(), this);
        for (SelectItem document : account.getDocuments()) {
            addLink(binding.attachContainer, document.getName(), document.getId());
        }
        PropsHelper props = new PropsHelper(binding.additionalTerms);
        // Shows the currency chosen at the time the form is built. A null currency gives a null
        // value.
        props.addPropsView(R.string.account_props_currency, currency == null ? null : currency.getDisplayCode());
        props.addPropsView(R.string.fra_deposit_min_amount, account.getMinAmount() == null ? null
                : SumTextView.format(account.getMinAmount(), currency));
        fillTerms(account.getTerms(), account.getUrl());
        return account.getAgreement();
    }

    protected void fillHeader(String name, String description, String image) {
        binding.fragmentAccountOpenFormTitleAccount.setText(name);
        binding.description.setText(description);
        binding.fragmentAccountOpenFormDecorator.setBackgroundColor(UiUtils.getColor(R.color.toolbar_bg_dark));
        binding.fragmentAccountOpenFormImage.setImageResource(R.drawable.ic_open_product);
        if (!TextUtils.isEmpty(image)) {
            // The placeholder set above stays until the loaded image replaces it.
            if (imageWorker == null) imageWorker = ImageWorker.freeDocNewCache();
            imageWorker.loadImage(image, binding.fragmentAccountOpenFormImage);
        }
    }

    /** The terms (html) and the link that opens them. */
    protected void fillTerms(@Nullable String terms, @Nullable String url) {
        // Empty terms clear the title, and an empty URL clears the link text.
        binding.additionalTermsTitle.setText(TextUtils.isEmpty(terms) ? null : UiUtils.getHtmlFromString(terms));
        binding.url.setText(TextUtils.isEmpty(url) ? null : getString(R.string.fra_open_terms_link));
        binding.url.setOnClickListener(v -> innerClick(WebViewFragment.newInstance(url, R.string.fra_open_terms_link, false)));
    }

    /**
     * Each document becomes a plain tappable TextView. Its id is the address opened in the web
     * view.
     */
    private void addLink(ViewGroup container, String name, String url) {
        TextView link = new TextView(getContext());
        link.setText(name);
        link.setTextColor(UiUtils.getColor(R.color.accent_color));
        // 8 dp above and below, which is 16 pixels on a screen with a density of 2.
        link.setPadding(0, Metrics.dpToPx(8), 0, Metrics.dpToPx(8));
        link.setOnClickListener(v -> innerClick(WebViewFragment.newInstance(url, R.string.fra_open_terms_link, false)));
        container.addView(link);
    }

    @Nullable
    protected Double getMinAmount() {
        return ((AccountProduct) product).getMinAmount();
    }

    protected int getAmountName() {
        return R.string.account_replenishment_amount;
    }

    protected int getButtonText() {
        return R.string.fra_open_account;
    }

    protected int getNoProductText() {
        return R.string.fra_account_no_products;
    }

    /** The sum typed was changed. */
    protected void onAmountChanged() {
    }

    /**
     * The new currency is stored first, so checkForm and the helper's currency filter both see it.
     */
    private void chooseCurrency(Currency chosen) {
        currency = chosen;
        checkForm();
    }

    @Override
    protected boolean validate() {
        // &= does not short-circuit, so every field is validated and shows its error even after an
        // earlier failure. The agreement is validated first in the return expression, so it is
        // always checked too.
        boolean valid = binding.account.validate();
        valid &= binding.amount.validate();
        valid &= binding.bankBranch.validate();
        valid &= super.validate();
        return binding.agreement.validate() && valid;
    }

    @Override
    protected Request createRequest() {
        // A null currency sends a null code.
        return new OpenAccountRequest(getOpenUrl(), getProductId(), currency == null ? null : currency.getCode(),
                binding.account.getValue(), binding.amount.getValue(), binding.bankBranch.getValue(), binding.formLayout);
    }

    protected String getOpenUrl() {
        return OpenAccountRequest.URL;
    }

    @Override
    public void accountsLoaded(int result) {
        // 0 means the accounts are ready. Any other value is a string resource, which is shown as
        // the empty state while the send button is hidden.
        if (result == 0) {
            checkForm();
        } else {
            viewsState.setEmptyShow(result);
            viewsState.setEmptyImage(R.drawable.empty_payments);
            viewsState.setBtnHide();
        }
    }

    @Override
    public AccountsRequestHelper getAccountsRequestHelper() {
        return accountsRequestHelper;
    }

    @Override
    public String getConfirmMessage() {
        return getString(R.string.application_complete, getString(R.string.application_complete_go_to));
    }

    @Override
    public String getClickableSpanText() {
        BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
        // The clickable text is offered only when the selected bank shows the documents section.
        // Null means the message has no clickable part.
        return bankSettings != null && bankSettings.isShowDocsSection() ? getString(R.string.application_complete_go_to) : null;
    }

    @Override
    public void onSpanClick() {
        DrawerMenuLayout drawerMenu = getDrawerMenu();
        if (drawerMenu != null) {
            drawerMenu.onDrawerItemClick(new DocsFragment(), false);
        }
    }

    @Override
    public boolean customBackBehaviour() {
        // Either the base class's own back handling or, for a single product, leaving the list as
        // well.
        return super.customBackBehaviour() || oneProductBackBehaviour();
    }

    @Override
    public void setTitle() {
        setTitle(R.string.fra_open_account);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated screen skips the products request in requestData.
        outState.putParcelable(PRODUCT_KEY, product);
        outState.putParcelable(CURRENCY_KEY, currency);
        // The helper keeps its own state, which requestData passes back to its constructor.
        accountsRequestHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void setBundleInfoForLogScreen() {
        bundleInfo.putLong("product_id", getProductId());
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_open_account_form", null);
    }

    /** The product's currencies, the chosen one marked; a tap chooses another. */
    private class CurrenciesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Currency> currencies;

        CurrenciesAdapter(List<Currency> currencies) {
            this.currencies = currencies;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            int pad = Metrics.dpToPx(8);
            text.setPadding(pad * 2, pad, pad * 2, pad);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(pad, pad, pad, pad);
            text.setLayoutParams(params);
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Currency item = currencies.get(position);
            // Compared by code rather than identity, so a restored Currency object still marks the
            // same item.
            boolean chosen = currency != null && item.getCode().equals(currency.getCode());
            TextView text = (TextView) holder.itemView;
            text.setText(item.getDisplayCode());
            text.setTextColor(UiUtils.getColor(chosen ? R.color.white : R.color.accent_color));
            text.setBackgroundColor(UiUtils.getColor(chosen ? R.color.accent_color : R.color.new_app_F8F8F8));
            text.setOnClickListener(v -> chooseCurrency(item));
        }

        @Override
        public int getItemCount() {
            return currencies.size();
        }
    }

    private static class ProductsListener extends InsteadOfContentRequestListener<AccountOpenFormFragment> {

        ProductsListener(AccountOpenFormFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle resultData) {
            if (isFragmentAlive()) {
                // A product that is not found leaves product null, which createForm reports with
                // the no-product text.
                fragment.product = fragment.findProduct(resultData);
                fragment.checkForm();
            }
        }
    }
}
