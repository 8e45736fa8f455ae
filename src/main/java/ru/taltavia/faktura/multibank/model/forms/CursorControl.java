/*
 * Region chooser backed by the list stored in CacheDbHelper. getRegions loads and filters that
 * list and makes a first choice. A click on the row or on its value shows an AlertDialog of region
 * names. Every choice goes through choose, which passes it to the listener when one is set, or
 * otherwise calls updateValue itself. applyValue restores a region by id without reporting a
 * change.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.api.db.CacheDbHelper;
import ru.taltavia.faktura.multibank.ui.dialog.ItemsFilteredDialog;

/**
 * Choice of a region (city) from the regions stored with the payment categories. A click shows the
 * regions; the chosen one is told to the listener as (name, region id), and the listener shows it
 * with updateValue.
 */
public class CursorControl extends ValidateControl {

    /** Key of the regions list (SelectItem: id, name) in the services table of CacheDbHelper. */
    public static final String REGIONS_KEY = "regions";

    protected TextView valueView;
    private ItemsFilteredDialog.IFilteredListener listener;
    /**
     * Holds only regions whose id parses as a long. It is null until getRegions runs, so clicks do
     * nothing before that.
     */
    private List<SelectItem> regions;
    /**
     * value is null and valueId is 0 until a region is shown through updateValue or applyValue.
     */
    private String value;
    private long valueId;

    public CursorControl(Context context) {
        super(context);
    }

    public CursorControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createInput(Context context) {
        valueView = new TextView(context);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        valueView.setPadding(0, dp(8), 0, dp(8));
        addView(valueView);
        setOnClickListener(v -> showRegions());
        valueView.setOnClickListener(v -> showRegions());
    }

    /** Title of the row and the listener of the choice. */
    public void setValues(int title, ItemsFilteredDialog.IFilteredListener listener) {
        setName(title);
        this.listener = listener;
    }

    /**
     * Reads the stored regions; false when there are none. Otherwise the region with the id
     * chosenId (the first one when it is not found) is chosen and told to the listener.
     */
    public boolean getRegions(String chosenId) {
        List<SelectItem> stored = CacheDbHelper.getInstance().getList(CacheDbHelper.TABLE_SERVICES, REGIONS_KEY);
        // The list is rebuilt from storage on every call; the previous list is dropped.
        regions = new ArrayList<>();
        if (stored != null) {
            for (SelectItem item : stored) {
                // Items whose id is not a whole number are dropped. Because of this, toId never
                // returns null for an item of regions, and unboxing it to a long in applyValue
                // cannot fail.
                if (item != null && toId(item) != null) {
                    regions.add(item);
                }
            }
        }
        if (regions.isEmpty()) {
            return false;
        }
        // A chosenId that is null, or that matches no region, leaves the first region chosen.
        SelectItem chosen = regions.get(0);
        for (SelectItem item : regions) {
            if (TextUtils.equals(item.getId(), chosenId)) {
                chosen = item;
                break;
            }
        }
        // The first choice is reported here too, so the listener already runs during getRegions.
        choose(chosen);
        return true;
    }

    private static Long toId(SelectItem item) {
        try {
            return Long.parseLong(item.getId());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void choose(SelectItem item) {
        if (listener != null) {
            listener.onItemClick(item.getName(), toId(item));
        } else {
            // With no listener the choice is shown directly. With a listener, nothing is shown
            // until the listener calls updateValue.
            updateValue(item.getName(), toId(item));
        }
    }

    private void showRegions() {
        // Read-only state, a missing getRegions call or an empty list all make the click do
        // nothing.
        if (readOnly || regions == null || regions.isEmpty()) {
            return;
        }
        CharSequence[] names = new CharSequence[regions.size()];
        for (int i = 0; i < regions.size(); i++) {
            names[i] = regions.get(i).getName();
        }
        new AlertDialog.Builder(getContext())
                .setTitle(nameView.getText())
                .setItems(names, (dialog, which) -> choose(regions.get(which)))
                .show();
    }

    /** Shows the chosen region. */
    public void updateValue(String name, long id) {
        value = name;
        valueId = id;
        valueView.setText(name);
        // onValueChanged runs even when the same region is chosen again.
        onValueChanged();
    }

    /** Name of the chosen region, null while none is chosen. */
    @Override
    public String getValue() {
        return value;
    }

    public long getValueId() {
        return valueId;
    }

    @Override
    protected void applyValue(String value) {
        if (regions == null) {
            return;
        }
        for (SelectItem item : regions) {
            if (TextUtils.equals(item.getId(), value)) {
                this.value = item.getName();
                this.valueId = toId(item);
                valueView.setText(this.value);
                return;
            }
        }
    }
}
