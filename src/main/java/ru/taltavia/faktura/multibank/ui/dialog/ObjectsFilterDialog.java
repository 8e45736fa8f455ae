/*
 * Shows the filter types as checkboxes whose states are kept in the app preferences, one boolean
 * per position. Opening reads the saved states through getValueOfCheckbox. Confirming writes all
 * of them, asks a FilteredData target to reload and sends the positive-click analytics event.
 * Cancelling saves nothing and sends the negative one.
 */
package ru.taltavia.faktura.multibank.ui.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The filter of the product list: a checkbox per filter type (the first one shows the closed
 * products). The choice is kept in the preferences; the target screen then updates its list.
 */
public class ObjectsFilterDialog extends BaseAnalyticDialog {

    private static final String ARG_TYPES = "filter_types";
    /**
     * States are keyed by position, not by name: index 0 is stored under this prefix plus "0". A
     * change in the order of the types therefore moves their saved states.
     */
    private static final String PREFS_CHECKBOX = "objects_filter_checkbox_";

    /** A screen whose list follows the filter. */
    public interface FilteredData {
        void updateData();
    }

    public ObjectsFilterDialog() {
    }

    public static ObjectsFilterDialog newInstance(ArrayList<String> filterTypes) {
        ObjectsFilterDialog dialog = new ObjectsFilterDialog();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_TYPES, filterTypes);
        dialog.setArguments(args);
        return dialog;
    }

    /** Whether the filter's checkbox with the index is checked (none is at first). */
    public static boolean getValueOfCheckbox(int index) {
        SharedPreferences prefs = FakturaApp.getPrefs();
        // Missing preferences, or an index never saved, read as false.
        return prefs != null && prefs.getBoolean(PREFS_CHECKBOX + index, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ArrayList<String> types = requireArguments().getStringArrayList(ARG_TYPES);
        final String[] names = types == null ? new String[0] : types.toArray(new String[0]);
        // Starts from the saved states, so the dialog reopens as it was last confirmed.
        final boolean[] checked = new boolean[names.length];
        for (int i = 0; i < names.length; i++) {
            checked[i] = getValueOfCheckbox(i);
        }
        return new AlertDialog.Builder(requireActivity())
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.positive, (dialog, which) -> {
                    SharedPreferences.Editor editor = FakturaApp.getPrefs().edit();
                    // Every box is written, unchecked ones as false, so a box cleared now stays
                    // cleared.
                    for (int i = 0; i < checked.length; i++) {
                        editor.putBoolean(PREFS_CHECKBOX + i, checked[i]);
                    }
                    editor.apply();
                    // The new states are applied before the target is told, so a reload that reads
                    // them through getValueOfCheckbox already sees them.
                    Fragment target = getTargetFragment();
                    if (target instanceof FilteredData) {
                        ((FilteredData) target).updateData();
                    }
                    sendAnalyticsDialogEvent(Analytics.ACTION.POSITIVE_CLICK.getValue());
                })
                .setNegativeButton(R.string.negative, (dialog, which) ->
                        sendAnalyticsDialogEvent(Analytics.ACTION.NEGATIVE_CLICK.getValue()))
                .create();
    }

    @Override
    public boolean isCustomAnalyticsAction() {
        return true;
    }
}
