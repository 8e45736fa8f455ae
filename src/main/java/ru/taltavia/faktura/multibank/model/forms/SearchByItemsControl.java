/*
 * Pick-only variant of SearchItemControl: the text box is not focusable, and clicking either the
 * box or the control opens a dialog of items. The items come from the field's values or from
 * setItems, and a pick goes through updateValue, so the chosen item's id becomes the value. The
 * typed text filters the list only while no item is chosen.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.ui.adapter.ComboboxAdapter;

/**
 * Search control whose value is picked from a fixed list of items (e.g. economy sectors): a click
 * shows the items whose names contain the typed text, all of them when nothing matches.
 */
public class SearchByItemsControl extends SearchItemControl {

    /**
     * A copy owned by the control. It is null until setItems or a field with values sets it, and
     * until then clicks do nothing.
     */
    protected List<ComboboxAdapter.IItem> items;

    public SearchByItemsControl(Context context) {
        super(context);
    }

    public SearchByItemsControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createInput(Context context) {
        super.createInput(context);
        editText.setFocusable(false);
        editText.setOnClickListener(v -> showItems());
        setOnClickListener(v -> showItems());
    }

    @Override
    public ValidateControl setField(Field field) {
        super.setField(field);
        // A field without values keeps the items already set.
        if (field != null && field.getValues() != null) {
            setItems(field.getValues());
        }
        return this;
    }

    /** Items to pick from; the chosen item stays when it is among them. */
    public void setItems(List<? extends ComboboxAdapter.IItem> items) {
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    public List<ComboboxAdapter.IItem> getItems() {
        return items;
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        // The text is never typed here, only picked.
        editText.setFocusable(false);
        // Applied again after super.setReadOnly so the box stays clickable but not typeable;
        // showItems itself returns early when read-only.
        editText.setEnabled(true);
    }

    private void showItems() {
        if (readOnly || items == null || items.isEmpty()) {
            return;
        }
        String text = editText.getText().toString().trim().toLowerCase();
        List<ComboboxAdapter.IItem> shown = new ArrayList<>();
        // While an item is chosen, the full list is offered rather than a filtered one. Matching
        // is a case-insensitive substring test on the names.
        if (selectItem == null && !text.isEmpty()) {
            for (ComboboxAdapter.IItem item : items) {
                if (item.getName() != null && item.getName().toLowerCase().contains(text)) {
                    shown.add(item);
                }
            }
        }
        if (shown.isEmpty()) {
            // When nothing matches, all items are offered rather than an empty dialog.
            shown = items;
        }
        // A final reference for the click lambda; which indexes this shown list, not items.
        final List<ComboboxAdapter.IItem> list = shown;
        CharSequence[] names = new CharSequence[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getName();
        }
        new AlertDialog.Builder(getContext())
                .setTitle(field == null ? null : field.getName())
                .setItems(names, (dialog, which) -> {
                    setError(null);
                    updateValue(list.get(which));
                })
                .show();
    }
}
