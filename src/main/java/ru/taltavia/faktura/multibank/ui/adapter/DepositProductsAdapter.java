/*
 * Position 0 is always the filter row and the products follow it shifted by one, so the count is
 * one even with no products. Both row types use one layout, and the holder shows or hides its
 * views by type. Each product card carries its index in the list as a tag, so a tap hands the
 * listener that product and the same index. A product's name gets a prefix looked up in Pairs by
 * product id. Pictures load through one ImageWorker, created at the first product that has a
 * picture and then reused for all rows.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.DepositProduct;
import ru.taltavia.faktura.multibank.model.Pairs;
import ru.taltavia.faktura.multibank.util.StringUtils;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;

/**
 * The deposits that can be opened, under a row that opens their filter. A product shows its
 * picture, name (after the text the remote config gives for its id), purpose, term, rate and
 * currencies.
 */
public class DepositProductsAdapter extends RecyclerView.Adapter<DepositProductsAdapter.ProductHolder>
        implements View.OnClickListener {

    private static final int TYPE_FILTER = 0;
    private static final int TYPE_PRODUCT = 1;

    private final ClickListener listener;
    private final List<DepositProduct> products;
    @Nullable
    private final Pairs pairs;
    /**
     * Empty until a product with a picture is bound; after that, one loader is shared by every
     * row.
     */
    private ImageWorker imageWorker;

    public DepositProductsAdapter(ClickListener listener, List<DepositProduct> products, @Nullable Pairs pairs) {
        this.listener = listener;
        this.products = products;
        this.pairs = pairs;
    }

    @Override
    public int getItemCount() {
        // Example: three products give four rows, and products 0 to 2 sit at positions 1 to 3.
        return 1 + (products == null ? 0 : products.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_FILTER : TYPE_PRODUCT;
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.deposit_product_for_open, parent, false);
        // The view type decides which views are shown, so a holder is only ever reused for the
        // same kind of row.
        ProductHolder holder = new ProductHolder(view, viewType == TYPE_FILTER);
        if (viewType == TYPE_FILTER) {
            // The filter tap needs no tag, because there is a single filter row.
            holder.filter.setOnClickListener(v -> {
                if (listener != null) listener.onDepositFilterClick();
            });
        } else {
            holder.card.setOnClickListener(this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        // Position 0 needs no binding: the filter row's content is fixed.
        if (position > 0) {
            int index = position - 1;
            DepositProduct product = products.get(index);
            // The tag is the index in products, not the adapter position, so onClick can use it
            // directly.
            holder.card.setTag(R.id.tag_req_key, index);
            // The worker that bind returns is kept, so later rows reuse the same loader.
            imageWorker = holder.bind(product, getPrefix(product.getId()), imageWorker);
        }
    }

    @Nullable
    private String getPrefix(long productId) {
        // With no pairs there is no prefix. Null entries are skipped, and the first pair whose id
        // matches wins.
        if (pairs == null || pairs.getPairs() == null) {
            return null;
        }
        for (Pairs.Pair pair : pairs.getPairs()) {
            if (pair != null && pair.getId() == productId) {
                return pair.getText();
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        Object index = v.getTag(R.id.tag_req_key);
        if (listener != null && index instanceof Integer) {
            int clickPos = (Integer) index;
            // clickPos is the index in products, one less than the row's adapter position.
            listener.onDepositProductClick(products.get(clickPos), clickPos);
        }
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {
        final View filter;
        final View card;
        final ImageView image;
        final TextView name;
        final TextView target;
        final TextView period;
        final LinearLayout currencies;

        ProductHolder(View v, boolean isFilter) {
            super(v);
            filter = v.findViewById(R.id.filter);
            card = v.findViewById(R.id.constr_open_new_product);
            image = v.findViewById(R.id.image_new_product);
            name = v.findViewById(R.id.name);
            target = v.findViewById(R.id.depositProductTarget);
            period = v.findViewById(R.id.period);
            currencies = v.findViewById(R.id.currencies_list);
            // one layout for both rows: the filter row shows only the filter
            filter.setVisibility(isFilter ? View.VISIBLE : View.GONE);
            // empty_filter is hidden for both row types.
            v.findViewById(R.id.empty_filter).setVisibility(View.GONE);
            int product = isFilter ? View.GONE : View.VISIBLE;
            card.setVisibility(product);
            image.setVisibility(product);
            name.setVisibility(product);
            target.setVisibility(product);
            period.setVisibility(product);
            currencies.setVisibility(product);
            v.findViewById(R.id.image_title_divider).setVisibility(product);
        }

        ImageWorker bind(DepositProduct product, @Nullable String prefix, @Nullable ImageWorker imageWorker) {
            Context context = itemView.getContext();
            // StringUtils.unite puts the prefix before the product name, joined by a space.
            name.setText(StringUtils.unite(" ", prefix, product.getName()));
            target.setText(product.getTarget());
            String rate = product.getMaxRate() == null ? null
                    : context.getString(R.string.deposit_product_rate_up_to, new DecimalFormat("0.##").format(product.getMaxRate()));
            period.setText(StringUtils.unite(", ", product.getPeriod(), rate));
            // Holders are reused, so the old currency signs are removed before the new ones are
            // added.
            currencies.removeAllViews();
            if (product.getCurrencies() != null) {
                for (Currency currency : product.getCurrencies()) {
                    TextView sign = new TextView(context);
                    sign.setText(currency.getCurrencySymbol());
                    // Padding of four density-independent pixels, rounded. Example: a density of 3
                    // gives 12 px on each side.
                    int padding = Math.round(4 * context.getResources().getDisplayMetrics().density);
                    sign.setPadding(padding, 0, padding, 0);
                    currencies.addView(sign);
                }
            }
            if (TextUtils.isEmpty(product.getImage())) {
                // Clearing the picture keeps a reused row from showing the previous product's
                // image.
                image.setImageDrawable(null);
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                // The worker is created here only on first need; returning it lets the adapter
                // keep it.
                if (imageWorker == null) imageWorker = ImageWorker.freeDocNewCache();
                imageWorker.loadImage(product.getImage(), image);
            }
            return imageWorker;
        }
    }

    public interface ClickListener {
        void onDepositFilterClick();

        void onDepositProductClick(DepositProduct depositProduct, int clickPos);
    }
}
