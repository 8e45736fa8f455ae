package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.DepositProductsRequest;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.DepositProduct;
import ru.taltavia.faktura.multibank.ui.BackInterface;
import ru.taltavia.faktura.multibank.ui.PropsHelper;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.NumberUtils;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The opening of a deposit of the given product (and currency): the product's terms from the
 * bank's deposit products (json/depositProducts). The app has no request that opens a deposit,
 * so the screen says a deposit is opened at the bank and offers the bank's contacts. Opened as
 * the only product of a list (oneProduct), Back leaves the list as well.
 */
public class DepositOpenFormFragment extends DataDroidFragment implements BackInterface {

    private static final String PRODUCT_ID_KEY = "deposit_open_product_id";
    private static final String CURRENCY_KEY = "deposit_open_currency";
    private static final String PRODUCT_KEY = "deposit_open_product";

    @Nullable
    private DepositProduct product;
    private ViewState viewState;

    /**
     * @param productId    the deposit product
     * @param currencyCode the currency chosen (null: any of the product's)
     * @param oneProduct   the product was the only one of the list, which Back leaves too
     */
    @NonNull
    public static DepositOpenFormFragment newInstance(long productId, @Nullable String currencyCode, boolean oneProduct) {
        DepositOpenFormFragment fragment = new DepositOpenFormFragment();
        Bundle args = new Bundle();
        args.putLong(PRODUCT_ID_KEY, productId);
        args.putString(CURRENCY_KEY, currencyCode);
        args.putBoolean(ONE_PRODUCT_KEY, oneProduct);
        fragment.setArguments(args);
        return fragment;
    }

    private long getProductId() {
        Bundle args = getArguments();
        return args == null ? 0 : args.getLong(PRODUCT_ID_KEY);
    }

    @Nullable
    private String getCurrencyCode() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(CURRENCY_KEY);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_open_form, container, false);
        for (int id : AccountOpenFormFragment.FORM_VIEWS) {
            if (id != R.id.additional_terms && id != R.id.additional_terms_title && id != R.id.content) {
                view.findViewById(id).setVisibility(View.GONE);
            }
        }
        viewState = new ViewState(view, savedInstanceState, true);
        TextView button = view.findViewById(R.id.btn);
        button.setText(R.string.contact_the_bank);
        button.setOnClickListener(this);
        view.findViewById(R.id.fragmentAccountOpenFormBackButton).setOnClickListener(this);
        product = savedInstanceState == null ? null : savedInstanceState.getParcelable(PRODUCT_KEY);
        if (product == null) {
            sendRequest(new DepositProductsRequest(false, null).addListener(new ProductsListener(this)));
        } else {
            showProduct(view);
        }
        return view;
    }

    private void takeProducts(@Nullable List<DepositProduct> products) {
        if (products != null) {
            for (DepositProduct item : products) {
                if (item.getId() == getProductId()) {
                    product = item;
                    break;
                }
            }
        }
        View view = getView();
        if (product == null) {
            viewState.setEmptyShow(R.string.no_products_deposits);
        } else if (view != null) {
            showProduct(view);
        }
    }

    private void showProduct(@NonNull View view) {
        if (product == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.fragmentAccountOpenFormTitleAccount)).setText(product.getName());
        String description = !TextUtils.isEmpty(product.getDescription()) ? product.getDescription() : product.getTarget();
        ((TextView) view.findViewById(R.id.description)).setText(description);

        LinearLayout terms = view.findViewById(R.id.additional_terms);
        terms.removeAllViews();
        Currency currency = getCurrency();
        PropsHelper props = new PropsHelper(terms);
        props.addPropsView(R.string.account_props_currency, getCurrenciesText(currency));
        props.addPropsView(R.string.fra_deposit_period, product.getPeriod());
        props.addPropsView(R.string.fra_deposit_min_amount, product.getMinAmount() == null ? null
                : SumTextView.format(product.getMinAmount(), currency));
        props.addPropsView(R.string.fra_deposit_max_rate, product.getMaxRate() == null ? null
                : NumberUtils.formatPercent(product.getMaxRate()));

        StringBuilder html = new StringBuilder();
        if (!TextUtils.isEmpty(product.getDetailTerms())) {
            html.append(product.getDetailTerms());
        }
        if (!TextUtils.isEmpty(product.getAdditionalTerms())) {
            html.append(html.length() > 0 ? "<br/>" : "").append(product.getAdditionalTerms());
        }
        TextView termsText = view.findViewById(R.id.additional_terms_title);
        termsText.setText(UiUtils.getHtmlFromString(html.toString()));
        termsText.setVisibility(html.length() > 0 ? View.VISIBLE : View.GONE);

        TextView message = view.findViewById(R.id.url);
        message.setText(R.string.fra_deposit_open_contact_bank);
        message.setVisibility(View.VISIBLE);
        viewState.setContentShow();
    }

    /** The currency chosen, when the product has it. */
    @Nullable
    private Currency getCurrency() {
        String code = getCurrencyCode();
        if (product == null || product.getCurrencies() == null || code == null) {
            return null;
        }
        for (Currency currency : product.getCurrencies()) {
            if (currency != null && code.equals(currency.getCode())) {
                return currency;
            }
        }
        return null;
    }

    @Nullable
    private String getCurrenciesText(@Nullable Currency chosen) {
        if (chosen != null) {
            return chosen.getDisplayCode();
        }
        if (product == null || product.getCurrencies() == null) {
            return null;
        }
        List<String> codes = new ArrayList<>();
        for (Currency currency : product.getCurrencies()) {
            if (currency != null) {
                codes.add(currency.getDisplayCode());
            }
        }
        return TextUtils.join(", ", codes);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn) {
            innerClick(new ContactsFragment());
        } else if (v.getId() == R.id.fragmentAccountOpenFormBackButton) {
            onBackPressed();
        }
    }

    @Override
    public boolean customBackBehaviour() {
        return oneProductBackBehaviour();
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.open_deposit);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PRODUCT_KEY, product);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_open_deposit_form", null);
    }

    private static class ProductsListener extends InsteadOfContentRequestListener<DepositOpenFormFragment> {

        ProductsListener(DepositOpenFormFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle resultData) {
            ArrayList<DepositProduct> products = resultData.getParcelableArrayList("json/depositProducts");
            if (isFragmentAlive()) {
                fragment.takeProducts(products);
            }
        }
    }
}
