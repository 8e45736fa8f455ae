/*
 * Shows a list of items in a Spinner through ComboboxAdapter. The items come from the field's
 * values in setField, or later from validateLoadedData. A value applied before the items arrive is
 * kept in pendingValue and selected once they load. settingValue is raised while code moves the
 * selection, so those moves are not reported as user changes.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.ui.adapter.ComboboxAdapter;

/**
 * Drop-down list. The value is the id of the selected item; a leading item with an empty id is a
 * hint and counts as no value.
 */
public class ComboboxControl extends ValidateControl implements ComboboxAdapter.ItemsContainer {

    protected Spinner spinner;
    protected List<ComboboxAdapter.IItem> items;
    /**
     * The last value given to applyValue, kept even when it was not found. On every reload it
     * takes priority over the field's default.
     */
    private String pendingValue;
    /**
     * True only for the duration of a selection made by code. onItemSelected checks it to skip
     * clearing the error and reporting a change.
     */
    private boolean settingValue;

    public ComboboxControl(Context context) {
        super(context);
    }

    public ComboboxControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createInput(Context context) {
        spinner = new Spinner(context);
        addView(spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!settingValue) {
                    setError(null);
                    onValueChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public ValidateControl setField(Field field) {
        super.setField(field);
        if (field != null && field.getValues() != null) {
            validateLoadedData(field.getValues());
        }
        return this;
    }

    /** Fills the list and selects the default value when it is among the items. */
    public ComboboxControl validateLoadedData(List<? extends ComboboxAdapter.IItem> values) {
        // The list is copied, so later changes to the caller's list do not reach the adapter. A
        // null list gives an empty one.
        items = values == null ? new ArrayList<>() : new ArrayList<>(values);
        settingValue = true;
        spinner.setAdapter(new ComboboxAdapter<>(getContext(), items));
        // The value is chosen in this order: the pending value, then the field default, else
        // nothing, which leaves the spinner on its first item. Example: applyValue("5") runs
        // before the load and the field default is "3"; after the load, the item with id "5" is
        // selected.
        String value = pendingValue != null ? pendingValue : field == null ? null : field.getDefValue();
        selectById(value);
        settingValue = false;
        return this;
    }

    public List<ComboboxAdapter.IItem> getItems() {
        return items;
    }

    private void selectById(String id) {
        // An id that matches no item leaves the current selection unchanged. Matching is by exact,
        // case-sensitive id.
        if (items == null || id == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(items.get(i).getId())) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    @Override
    public ComboboxAdapter.IItem getSelectItem() {
        Object item = spinner.getSelectedItem();
        // A selected object that is not an IItem is treated as no selection.
        return item instanceof ComboboxAdapter.IItem ? (ComboboxAdapter.IItem) item : null;
    }

    @Override
    public String getValue() {
        ComboboxAdapter.IItem item = getSelectItem();
        // The hint item's empty id becomes null. So while the hint is selected the control has no
        // value, just as if nothing were selected.
        return item == null || TextUtils.isEmpty(item.getId()) ? null : item.getId();
    }

    @Override
    protected void applyValue(String value) {
        // Kept even when the id is not in the current items, so the next validateLoadedData can
        // still select it.
        pendingValue = value;
        settingValue = true;
        selectById(value);
        settingValue = false;
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        // Requires createInput to have run first, since spinner is built there.
        spinner.setEnabled(!readOnly);
    }
}
