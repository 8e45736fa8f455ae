/*
 * Reuses FinancesFragment for products of one kind that the user has hidden. The kind travels in
 * the arguments as the enum constant's name, and getTypeMode turns it back into a TypeMode.
 * showOnlyHiddenProducts returns true to the base class.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.model.ProductsInfo;
import ru.taltavia.faktura.multibank.ui.adapter.AbstractFinancesAdapter;
import ru.taltavia.faktura.multibank.ui.adapter.FinancesAdapter;

/**
 * The products of one kind the user has hidden, opened from the finances screen (its target
 * fragment, told when a product's visibility changes).
 */
public class HiddenFinancesFragment extends FinancesFragment {

    private static final String TYPE_MODE_KEY = "hidden_finances_type_mode";

    public static HiddenFinancesFragment newInstance(@Nullable View clickedView, ProductsInfo.TypeMode type,
                                                     @Nullable FinancesFragment parent) {
        HiddenFinancesFragment fragment = new HiddenFinancesFragment();
        Bundle args = new Bundle();
        // Stored as a name; a null type stores null, which getTypeMode reads back as ALL.
        args.putString(TYPE_MODE_KEY, type == null ? null : type.name());
        fragment.setArguments(args);
        if (parent != null) {
            // With no parent, no target fragment is set.
            fragment.setTargetFragment(parent, 0);
        }
        if (clickedView != null && clickedView.getTransitionName() != null) {
            args.putString("transition_name", clickedView.getTransitionName());
        }
        return fragment;
    }

    @Override
    protected ProductsInfo.TypeMode getTypeMode() {
        String name = getArguments() == null ? null : getArguments().getString(TYPE_MODE_KEY);
        if (name != null) {
            // A loop is used instead of valueOf, so an unknown name falls back to ALL instead of
            // throwing. For example, a stored "ALL" and a name no longer in the enum both yield
            // ALL.
            for (ProductsInfo.TypeMode mode : ProductsInfo.TypeMode.values()) {
                if (mode.name().equals(name)) {
                    return mode;
                }
            }
        }
        return ProductsInfo.TypeMode.ALL;
    }

    @Override
    protected AbstractFinancesAdapter getAdapter() {
        // the request brought only this type's products; ALL gives their section its title
        return FinancesAdapter.newHiddenProducts(this, productsInfo, ProductsInfo.TypeMode.ALL);
    }

    @Override
    public boolean showOnlyHiddenProducts() {
        // Always true for this screen, unlike the inherited default it overrides.
        return true;
    }
}
