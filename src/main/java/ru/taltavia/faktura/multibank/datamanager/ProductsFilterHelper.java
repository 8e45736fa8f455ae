/*
 * Filters lists of accounts and cards for a finances list by closed state and by the hidden mode
 * fixed at construction. getVisibleProducts walks the list once, dropping nulls and, unless asked,
 * closed products, then keeps those that match the mode. In the visible mode it also records
 * whether anything hidden was met, and the list reads that afterwards through hasHiddenProducts.
 * The isShowCard overloads apply the same mode to single cards, and the static limit helpers count
 * runs of cards that share a limit next to a card in a mixed list.
 */
package ru.taltavia.faktura.multibank.datamanager;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.Product;
import ru.taltavia.faktura.multibank.ui.dialog.ObjectsFilterDialog;

/**
 * Picks the products to show in a finances list.
 * <p>
 * hiddenMode: 0 - every product, 1 - the visible (not hidden) products, 2 - the hidden ones.
 * Closed products are shown only when the filter dialog's checkbox of their kind is set.
 */
public class ProductsFilterHelper<T extends Product> {

    public static final int MODE_ALL = 0;
    public static final int MODE_VISIBLE = 1;
    public static final int MODE_HIDDEN = 2;

    /**
     * Fixed for the helper's life; any value other than MODE_VISIBLE or MODE_HIDDEN behaves like
     * MODE_ALL, as matchesHiddenMode shows.
     */
    private final int hiddenMode;
    /**
     * Set only in MODE_VISIBLE, by getVisibleProducts.
     */
    private boolean hasHiddenProducts;

    public ProductsFilterHelper(int hiddenMode) {
        this.hiddenMode = hiddenMode;
    }

    /**
     * @param closedCheckbox index of the filter dialog's checkbox that shows closed products of
     *                       this kind
     * @return the products to show, null for null input
     */
    @Nullable
    public <E extends T> List<E> getVisibleProducts(@Nullable List<E> products, int closedCheckbox) {
        // Reads the dialog's stored value for that checkbox index and filters with it.
        return getVisibleProducts(products, ObjectsFilterDialog.getValueOfCheckbox(closedCheckbox));
    }

    /**
     * @param showClosed whether closed products are kept
     * @return the products to show, null for null input
     */
    @Nullable
    public <E extends T> List<E> getVisibleProducts(@Nullable List<E> products, boolean showClosed) {
        if (products == null) {
            return null;
        }
        List<E> result = new ArrayList<>(products.size());
        for (E product : products) {
            // Closed products are dropped before the hidden checks, so when showClosed is false a
            // closed hidden product neither shows nor sets hasHiddenProducts.
            if (product == null || (!showClosed && product.isClose())) {
                continue;
            }
            // an account with a hidden card is also in the hidden list (over its card)
            boolean hiddenCards = product instanceof Account && ((Account) product).isHasHiddenCards();
            // Example in MODE_HIDDEN: an account that is not hidden but has a hidden card fails
            // matchesHiddenMode(false), yet the second term keeps it; in MODE_VISIBLE the same
            // account passes the first term and is kept too.
            if (matchesHiddenMode(product.isHidden()) || (hiddenMode == MODE_HIDDEN && hiddenCards)) {
                result.add(product);
            }
            // That account also counts as hidden content here, so the visible list offers its
            // "show hidden" row even when no product is hidden itself.
            if (hiddenMode == MODE_VISIBLE && (product.isHidden() || hiddenCards)) {
                hasHiddenProducts = true;
            }
        }
        return result;
    }

    /**
     * True when the last getVisibleProducts left out hidden products of the visible list, so the
     * list offers a "show hidden" row.
     */
    public boolean hasHiddenProducts() {
        return hasHiddenProducts;
    }

    /**
     * @param showAllCards the filter dialog's "all cards" checkbox: hidden and closed cards too
     * @param isEditingMode the editing list shows every card
     */
    public boolean isShowCard(@Nullable Card card, boolean showAllCards, boolean isEditingMode) {
        if (card == null) {
            return false;
        }
        // Editing and MODE_ALL show any card, closed or hidden, and ignore showAllCards.
        if (isEditingMode || hiddenMode == MODE_ALL) {
            return true;
        }
        // The hidden list keeps hidden cards whether closed or not; showAllCards plays no part.
        if (hiddenMode == MODE_HIDDEN) {
            return card.isHidden();
        }
        // MODE_VISIBLE: for example, a closed card that is not hidden shows only when showAllCards
        // is set.
        return showAllCards || (!card.isHidden() && !card.isClose());
    }

    /**
     * @param onlyActive keep only working cards (not closed, not hidden, status WORK)
     */
    public boolean isShowCard(@Nullable Card card, boolean onlyActive) {
        if (!onlyActive) {
            // Same as the three-argument check without the "all cards" checkbox and outside
            // editing.
            return isShowCard(card, false, false);
        }
        // In MODE_ALL the hidden flag does not matter here, because matchesHiddenMode returns true
        // for it.
        return card != null && card.isActive() && !card.isClose() && matchesHiddenMode(card.isHidden());
    }

    private boolean matchesHiddenMode(boolean hidden) {
        switch (hiddenMode) {
            case MODE_VISIBLE:
                return !hidden;
            case MODE_HIDDEN:
                return hidden;
            default:
                return true;
        }
    }

    /**
     * Counts the cards of the card's limit that stand next to it in the list, the card included:
     * those after it when isNext, those before it otherwise. 0 when the card is not in the list.
     */
    public static int getVisibleCardCountInLimit(@Nullable List<? extends Product> accountsAndCards,
                                                 @Nullable Card card, boolean isNext) {
        if (accountsAndCards == null || card == null) {
            return 0;
        }
        // indexOf finds the first element equal to the card; a card missing from the list counts
        // 0.
        int index = accountsAndCards.indexOf(card);
        if (index < 0) {
            return 0;
        }
        int count = 1;
        int step = isNext ? 1 : -1;
        // Walks away from the card in one direction and stops at the first element that is not a
        // card of the same limit, or at the end of the list. Example: for [account, c1, c2, c3,
        // account] with c1 to c3 on one limit, c2 gives 2 in both directions and c3 with isNext
        // gives 1.
        for (int i = index + step; i >= 0 && i < accountsAndCards.size(); i += step) {
            Product product = accountsAndCards.get(i);
            if (product instanceof Card && ((Card) product).getLimit() == card.getLimit()) {
                count++;
            } else {
                break;
            }
        }
        return count;
    }

    /**
     * True when the run of the card's limit up to the card (the card included) is longer than
     * {@code count}; with 1: the card is not the first one of its limit.
     */
    public static boolean hasPreviousInLimit(@Nullable List<? extends Product> accountsAndCards,
                                             @Nullable Card card, int count) {
        // Example with count 1: in the list above, c2 counts 2 going backward (c1 and c2), so the
        // result is true; c1 counts 1, so it is false.
        return getVisibleCardCountInLimit(accountsAndCards, card, false) > count;
    }
}
