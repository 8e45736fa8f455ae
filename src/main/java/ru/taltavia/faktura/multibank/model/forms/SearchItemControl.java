/*
 * Keeps an optional chosen item beside the typed text. updateValue and clear set the text through
 * applyValue with updatingItem raised, so an onValueChanged call made meanwhile keeps the item;
 * any other text change drops it. getValue prefers the item's id over the text.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.util.AttributeSet;

import ru.taltavia.faktura.multibank.ui.adapter.ComboboxAdapter;
import ru.taltavia.faktura.multibank.ui.fragment.SearchItemFragment;

/**
 * Textbox whose value may come from a search screen: the chosen item's name is shown and its id
 * is kept; typing by hand drops the chosen item.
 */
public class SearchItemControl extends TextboxControl {

    protected SearchItemFragment.Host searchHost;
    protected ComboboxAdapter.IItem selectItem;
    /**
     * True only inside updateValue and clear, around their applyValue call.
     */
    private boolean updatingItem;

    public SearchItemControl(Context context) {
        super(context);
    }

    public SearchItemControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSearchHost(SearchItemFragment.Host host) {
        this.searchHost = host;
    }

    public ComboboxAdapter.IItem getSelectItem() {
        return selectItem;
    }

    /** Shows the item (null clears it) and tells the callable. */
    public void updateValue(ComboboxAdapter.IItem item) {
        selectItem = item;
        updatingItem = true;
        applyValue(item == null ? null : item.getName());
        updatingItem = false;
        // Runs after the item and text are set and the flag is lowered.
        callMethodToPass();
    }

    public void clear() {
        // Unlike updateValue, clear does not call callMethodToPass.
        selectItem = null;
        updatingItem = true;
        applyValue(null);
        updatingItem = false;
    }

    @Override
    protected void onValueChanged() {
        if (!updatingItem) {
            selectItem = null;
        }
        super.onValueChanged();
    }

    /** The chosen item's id, or the typed text when nothing was chosen. */
    @Override
    public String getValue() {
        // An item with a null id falls back to the text, which holds its name.
        return selectItem != null && selectItem.getId() != null ? selectItem.getId() : super.getValue();
    }
}
