/*
 * Lists the operations of one spending category page by page, below the category's own screen. The
 * category, products and period all come from the filter stored in the arguments. Paging and
 * loading belong to PfmEndlessFragment. This class only supplies the adapter and the layout, sets
 * the list toolbar colour and leaves the title to the parent.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.PfmFilter;
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;
import ru.taltavia.faktura.multibank.ui.adapter.PfmOperationsAdapter;
import ru.taltavia.faktura.multibank.ui.view.FakturaToolbar;

/**
 * The operations of one spending category (the filter carries the category, the products and the
 * period), page by page; the child screen of PfmCategoryDetailFragment.
 */
public class PfmOperationsByCategoryFragment extends PfmEndlessFragment {

    public static PfmOperationsByCategoryFragment newInstance(PfmFilter filter) {
        PfmOperationsByCategoryFragment fragment = new PfmOperationsByCategoryFragment();
        Bundle args = new Bundle();
        // The filter goes under the inherited FILTER_KEY.
        args.putParcelable(FILTER_KEY, filter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public PfmOperationsAdapter getAdapter() {
        // The adapter works on the inherited operations list.
        return new PfmOperationsAdapter(this, operations);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The colour is set when the view is created, so it replaces any colour left by an
        // operation detail screen shown before.
        changeAppbarColor();
    }

    /** Gives the toolbar the colour of the list screens (also when the screen is back on top). */
    public void changeAppbarColor() {
        BaseActivity activity = (BaseActivity) getActivity();
        FakturaToolbar toolbar = activity == null ? null : activity.getToolbar();
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.toolbar_bg));
        }
    }

    @Override
    protected boolean showTitleOnViewCreated() {
        // the title is the parent's (the category's name)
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
