/*
 * Lists the account products the bank offers and opens the application form of the one tapped. The
 * list comes either from the saved state or from an AccountProductsRequest whose listener stores
 * it in products and calls showProducts. Both paths end in showProducts, which fills the recycler
 * or shows the empty state. Only a freshly loaded list opens the form at once when it holds a
 * single product. A restored list never does, so re-creating the screen does not push the form a
 * second time.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.AccountProductsRequest;
import ru.taltavia.faktura.multibank.model.AccountProduct;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.ui.view.ViewStateWithBtn;
import ru.taltavia.faktura.multibank.util.Metrics;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The accounts the bank opens (json/getAccountProducts): each with its description and
 * currencies; a tap opens its application form. The only product of the list opens at once.
 */
public class AccountProductsFragment extends DataDroidFragment implements ViewStateWithBtn.Host {

    /**
     * Bundle key under which the loaded list is saved and read back across re-creation.
     */
    private static final String PRODUCTS_KEY = "account_products";

    private ViewStateWithBtn viewState;
    private RecyclerView recycler;
    /**
     * Null until the request answers (or while nothing was saved); a null or empty list shows the
     * empty state.
     */
    private ArrayList<AccountProduct> products;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_products, container, false);
        // The drawable and the button id are handed to the state view, which calls back this host
        // through onBtnClick and getViewState.
        viewState = new ViewStateWithBtn(view, savedInstanceState, false, R.drawable.ic_open_product, R.id.btn, this);
        recycler = view.findViewById(R.id.content);
        view.findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
        // A saved list skips the network: only when nothing was saved (first creation, or saved
        // before the answer came) is the request sent.
        products = savedInstanceState == null ? null : savedInstanceState.getParcelableArrayList(PRODUCTS_KEY);
        if (products == null) {
            sendRequest(new AccountProductsRequest().addListener(new ProductsListener(this)));
        } else {
            // false keeps the single-product shortcut from firing again after a rotation or
            // process restore.
            showProducts(false);
        }
        return view;
    }

    /**
     * openOnlyOne is true only on the request's answer. With a one-item list it then opens that
     * item's form, passing true as the second argument where a tap passes false.
     */
    private void showProducts(boolean openOnlyOne) {
        // Both a null and an empty list end here, so the adapter never gets a null list.
        if (products == null || products.isEmpty()) {
            viewState.setEmptyShow(R.string.fra_account_no_products);
            return;
        }
        recycler.setAdapter(new ProductsAdapter(products));
        viewState.setContentShow();
        // The content is set up first, so Back from the auto-opened form returns to a filled list.
        if (openOnlyOne && products.size() == 1) {
            innerClick(AccountOpenFormFragment.newInstance(products.get(0).getId(), true));
        }
    }

    @Override
    public void onBtnClick() {
    }

    @Override
    public ViewStateWithBtn getViewState() {
        return viewState;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null products is saved as null, so the next creation requests the list again.
        outState.putParcelableArrayList(PRODUCTS_KEY, products);
    }

    @Override
    public void setTitle() {
        setTitle(R.string.fra_open_account);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView(Analytics.SCREEN_OPEN_ACCOUNT_LIST, null);
    }

    /** A product a row: its name, description and currencies. */
    private class ProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<AccountProduct> items;

        ProductsAdapter(List<AccountProduct> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is built in code: a vertical LinearLayout of three TextViews whose child
            // order (0 name, 1 description, 2 currencies) onBindViewHolder relies on.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = Metrics.dpToPx(16);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int i = 0; i < 3; i++) {
                TextView text = new TextView(parent.getContext());
                // Only the third line, the currency codes, takes the accent colour; the first is
                // also bold and larger.
                text.setTextColor(UiUtils.getColor(i == 2 ? R.color.accent_color : R.color.primary_text));
                if (i == 0) {
                    text.setTextSize(16);
                    text.setTypeface(Typeface.DEFAULT_BOLD);
                }
                row.addView(text);
            }
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AccountProduct product = items.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            ((TextView) row.getChildAt(0)).setText(product.getName());
            ((TextView) row.getChildAt(1)).setText(product.getDescription());
            // Currency display codes are joined with ", ", so a product in two currencies shows
            // e.g. "RUB, USD" and one with none shows an empty line.
            List<String> codes = new ArrayList<>();
            for (Currency currency : product.getCurrencies()) {
                codes.add(currency.getDisplayCode());
            }
            ((TextView) row.getChildAt(2)).setText(TextUtils.join(", ", codes));
            // The listener is set again on every bind so a recycled row opens the product now
            // shown in it, not the one it first held.
            row.setOnClickListener(v -> innerClick(AccountOpenFormFragment.newInstance(product.getId(), false)));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class ProductsListener extends InsteadOfContentRequestListener<AccountProductsFragment> {

        ProductsListener(AccountProductsFragment fragment) {
            // The second super argument is null.
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // The answer may arrive after the screen is gone; the list is stored and shown only
            // while it is alive.
            if (isFragmentAlive()) {
                // The request files its parsed list under its own URL as the Bundle key.
                fragment.products = resultData.getParcelableArrayList(AccountProductsRequest.URL);
                fragment.showProducts(true);
            }
        }
    }
}
