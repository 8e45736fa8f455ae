/*
 * Lists one account's operations page by page inside the account's screen. newInstance stores a
 * filter holding the account's product id, plus a flag telling whether there was an account at
 * all. With no account, every load request is replaced by an empty state, so the server is never
 * asked.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.PfmFilter;
import ru.taltavia.faktura.multibank.ui.adapter.PfmOperationsAdapter;

/**
 * The operations of one account, page by page; the history part of the account's screen. Without
 * an account (the client may not get its statement) nothing is asked and the list stays empty.
 */
public class PfmProductOperationsFragment extends PfmEndlessFragment {

    /**
     * A separate flag is needed because the filter is only stored when an account is given.
     */
    private static final String HAS_PRODUCT_KEY = "pfm_has_product";

    public static PfmProductOperationsFragment newInstance(@Nullable Account account) {
        PfmProductOperationsFragment fragment = new PfmProductOperationsFragment();
        Bundle args = new Bundle();
        if (account != null) {
            PfmFilter filter = new PfmFilter(false);
            filter.setProductId(account.getProductId());
            args.putParcelable(FILTER_KEY, filter);
        }
        args.putBoolean(HAS_PRODUCT_KEY, account != null);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean hasProduct() {
        Bundle args = getArguments();
        // Missing arguments count as no product.
        return args != null && args.getBoolean(HAS_PRODUCT_KEY);
    }

    @Override
    protected void setOperationsRequest(boolean isProgress) {
        // Without a product no request is made. The pull-to-refresh spinner is stopped, so it does
        // not keep turning, and the empty state is shown.
        if (hasProduct()) {
            super.setOperationsRequest(isProgress);
        } else {
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
            viewState.setEmptyShow(R.string.no_operations);
        }
    }

    @Override
    public PfmOperationsAdapter getAdapter() {
        return new PfmOperationsAdapter(this, operations);
    }

    @Override
    protected boolean showTitleOnViewCreated() {
        // a part of the account's screen, which has the title
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_pfm;
    }

    @Override
    protected boolean isNestedScrollView() {
        return false;
    }
}
