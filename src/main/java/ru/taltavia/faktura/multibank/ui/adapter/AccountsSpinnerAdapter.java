/*
 * Shows payable products in a RecyclerView, filtered once in the constructor from the given list,
 * with an optional add-card row after them. Each product row uses a swipeable holder: a tap on its
 * content picks the product, and its hidden delete action reports a deletion. Both find the
 * product through a view tag set at bind time. The add-card row uses the same layout with its
 * extra parts hidden. deletePayProduct removes a product and notifies the list of the removed
 * position.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.B2PCard;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.PayProduct;
import ru.taltavia.faktura.multibank.model.PayProductsList;
import ru.taltavia.faktura.multibank.ui.inner.SwipeRecyclerViewHolder;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.util.StringUtils;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;

/**
 * The products to pay from (write-off) or to: the chosen one is marked; saved cards of other
 * banks swipe aside to be deleted; where the list allows it, a last row adds a card of another bank.
 */
public class AccountsSpinnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The tag of the row that adds a card of another bank. */
    public static final int NEW_B2P_CARD_TAG = 1;

    /**
     * Product rows come first, and the add-card row can only be the last.
     */
    private static final int TYPE_PRODUCT = 0;
    private static final int TYPE_NEW_PRODUCT = 1;

    private final ClickListener listener;
    /**
     * A filtered copy of the given products; the source list itself is not kept.
     */
    private final List<PayProduct> products = new ArrayList<>();
    @Nullable
    private final PayProduct chosen;
    private final boolean writeOff;
    private final boolean canAddCard;
    /**
     * Carried from one bind to the next: each ProductHolder.bind receives the previous worker and
     * returns the one to pass on.
     */
    private ImageWorker imageWorker;

    /**
     * @param chosen      the product chosen now
     * @param writeOff    the list of products to pay from: other banks' cards only where they may pay
     * @param isBonusCard a payment of a bonus card: only the bank's own products
     * @param isFps       a transfer through the Faster Payments System: rouble products only
     */
    public AccountsSpinnerAdapter(ClickListener listener, @Nullable PayProductsList info, @Nullable PayProduct chosen,
                                  boolean writeOff, boolean isBonusCard, boolean isFps) {
        this.listener = listener;
        this.chosen = chosen;
        this.writeOff = writeOff;
        if (info != null && info.getProducts() != null) {
            for (PayProduct product : info.getProducts()) {
                // Null entries are dropped.
                if (product == null) continue;
                boolean otherBankCard = product instanceof B2PCard;
                // Another bank's card is dropped for a bonus card payment. In a write-off list it
                // is also dropped unless it can pay.
                if (otherBankCard && (isBonusCard || (writeOff && !((B2PCard) product).isPayer()))) continue;
                // A product with no currency passes the rouble filter.
                if (isFps && product.getCurrency() != null && !Currency.isRu(product.getCurrency().getCode())) continue;
                products.add(product);
            }
        }
        // The add-card row needs a list that allows it and is never shown for a bonus card
        // payment. With no list, it is off.
        canAddCard = info != null && info.isCanAddB2CardInControl() && !isBonusCard;
    }

    /** Drops a deleted product from the list. */
    public void deletePayProduct(PayProduct product) {
        // The product is found by equals. A product that is not in the list leaves the adapter
        // untouched.
        int position = products.indexOf(product);
        if (position >= 0) {
            products.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one extra row for adding a card. For example, 3 products with canAddCard true give
        // 4 rows, and position 3 is the add-card row.
        return products.size() + (canAddCard ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < products.size() ? TYPE_PRODUCT : TYPE_NEW_PRODUCT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both row types inflate the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_product, parent, false);
        if (viewType == TYPE_NEW_PRODUCT) {
            return new NewProductHolder(view, v -> {
                // Reports the fixed tag, not a position.
                if (listener != null) listener.onNewProductClick(NEW_B2P_CARD_TAG);
            });
        }
        ProductHolder holder = new ProductHolder(view, v -> {
            // The tag is the product set in bind, so a recycled holder always reports the product
            // it shows now.
            Object product = v.getTag(R.id.tag_req_key);
            if (listener != null && product instanceof PayProduct) listener.onProductClick((PayProduct) product);
        });
        holder.delete.setOnClickListener(v -> {
            Object product = v.getTag(R.id.tag_req_key);
            if (listener != null && product instanceof PayProduct) listener.onDeleteProductClick((PayProduct) product);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductHolder) {
            PayProduct product = products.get(position);
            // The add-card holder is skipped here, because its content is set once at creation.
            imageWorker = ((ProductHolder) holder).bind(product, isChosen(product), imageWorker);
        }
    }

    private boolean isChosen(PayProduct product) {
        if (chosen == null) return false;
        // A match is the same object, or the same class with an equal non-null product id. So an
        // account and a card that share an id are not confused.
        if (chosen == product) return true;
        return chosen.getClass() == product.getClass() && chosen.getProductId() != null
                && chosen.getProductId().equals(product.getProductId());
    }

    public static class ProductHolder extends SwipeRecyclerViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView number;
        final SumTextView sum;
        final ImageView check;
        final View delete;

        ProductHolder(View v, View.OnClickListener listener) {
            super(v, listener);
            icon = v.findViewById(R.id.pay_product_icon);
            name = v.findViewById(R.id.pay_product_name);
            number = v.findViewById(R.id.pay_product_number);
            sum = v.findViewById(R.id.pay_product_sum);
            check = v.findViewById(R.id.pay_product_check);
            delete = v.findViewById(R.id.pay_product_delete);
        }

        ImageWorker bind(PayProduct product, boolean chosen, ImageWorker imageWorker) {
            // Set on every bind so that the click lambdas, created once in onCreateViewHolder, see
            // the current product.
            swipeableContent.setTag(R.id.tag_req_key, product);
            delete.setTag(R.id.tag_req_key, product);
            // Closes a row that was left swiped open when the holder was recycled.
            close();
            name.setText(product.getName());
            String digits = null;
            Double balance = null;
            if (product instanceof B2PCard) {
                // Other banks' cards show the last four digits of the number and a bank logo, but
                // no balance.
                digits = StringUtils.getLastDigits(((B2PCard) product).getNumber(), 4);
                imageWorker = ImageWorker.loadBankLogo(imageWorker, icon, ((B2PCard) product).getBankIcon(),
                        ((B2PCard) product).getPayLogo());
            } else {
                if (product instanceof Card) {
                    digits = ((Card) product).getLast4Pan();
                } else if (product instanceof Account) {
                    digits = StringUtils.getLastDigits(((Account) product).getNumber(), 4);
                }
                // The bank's own products show their balance and an icon resource.
                balance = product.getListSum(0);
                icon.setImageResource(product.getIcon());
            }
            // Adds two bullet characters before the digits, so 1234 shows as •• 1234. With no
            // digits, the line is hidden.
            number.setText(TextUtils.isEmpty(digits) ? null : "\u2022\u2022 " + digits);
            number.setVisibility(TextUtils.isEmpty(digits) ? View.GONE : View.VISIBLE);
            sum.setSum(balance, product.getCurrency());
            check.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
            // only the saved cards of other banks can be deleted here
            if (actions != null) {
                actions.setVisibility(product instanceof B2PCard && product.canDelete() ? View.VISIBLE : View.GONE);
            }
            return imageWorker;
        }

        @Override
        public int getActionsWidth() {
            // Hidden or missing actions count as zero width; otherwise the superclass width is
            // used.
            return actions == null || actions.getVisibility() != View.VISIBLE ? 0 : super.getActionsWidth();
        }
    }

    public static class NewProductHolder extends RecyclerView.ViewHolder {

        NewProductHolder(View v, View.OnClickListener listener) {
            super(v);
            // Only the swipeable content takes the tap. The actions part is hidden, so this row
            // offers no delete.
            View content = v.findViewById(R.id.swipeable_content);
            content.setOnClickListener(listener);
            v.findViewById(R.id.actions).setVisibility(View.GONE);
            ((ImageView) v.findViewById(R.id.pay_product_icon)).setImageResource(R.drawable.ic_another_bank);
            ((TextView) v.findViewById(R.id.pay_product_name)).setText(R.string.pay_product_add_card);
            // The number, sum and check are hidden because this row stands for no product.
            v.findViewById(R.id.pay_product_number).setVisibility(View.GONE);
            v.findViewById(R.id.pay_product_sum).setVisibility(View.GONE);
            v.findViewById(R.id.pay_product_check).setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks to the screen that owns the list. Every call from the adapter is skipped when no
     * listener was given.
     */
    public interface ClickListener {
        void onNewProductClick(int tag);

        void onProductClick(PayProduct product);

        void onDeleteProductClick(PayProduct product);
    }
}
