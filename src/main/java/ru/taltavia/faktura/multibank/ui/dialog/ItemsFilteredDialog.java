/*
 * Builds a dialog with a search field above a list. The list adapter is backed by a working copy
 * of the items, and each edit of the field refills that copy from the full list. A tap reports the
 * tapped text and its index in the full list to the target fragment or, failing that, the
 * activity, and then closes the dialog.
 */
package ru.taltavia.faktura.multibank.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A list of items with a search line that narrows it; the chosen item goes to the listener
 * (the target fragment, else the activity) with its position in the whole list.
 */
public class ItemsFilteredDialog extends androidx.fragment.app.DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_ITEMS = "items";

    public interface IFilteredListener {
        /**
         * position is the item's index in the unfiltered list, not in the list shown.
         */
        void onItemClick(String code, long position);
    }

    public ItemsFilteredDialog() {
    }

    public static ItemsFilteredDialog newInstance(@StringRes int title, ArrayList<String> items,
                                                  @Nullable Fragment target) {
        ItemsFilteredDialog dialog = new ItemsFilteredDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        args.putStringArrayList(ARG_ITEMS, items);
        dialog.setArguments(args);
        if (target != null) {
            dialog.setTargetFragment(target, 0);
        }
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // Missing items give an empty list and an empty dialog.
        final ArrayList<String> all = args.getStringArrayList(ARG_ITEMS) != null
                ? args.getStringArrayList(ARG_ITEMS) : new ArrayList<>();
        // The adapter holds this list itself, so filtering changes it in place and then calls
        // notifyDataSetChanged.
        final ArrayList<String> shown = new ArrayList<>(all);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(),
                android.R.layout.simple_list_item_1, shown);

        LinearLayout layout = new LinearLayout(requireActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(requireActivity());
        search.setSingleLine(true);
        ListView list = new ListView(requireActivity());
        list.setAdapter(adapter);
        layout.addView(search);
        layout.addView(list);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-insensitive substring test after trimming. Typing "  MOS"
                // gives "mos", which matches "Moscow". An empty query matches every non-null item.
                String query = s.toString().trim().toLowerCase(Locale.getDefault());
                shown.clear();
                for (String item : all) {
                    if (item != null && item.toLowerCase(Locale.getDefault()).contains(query)) {
                        shown.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            // position counts in the filtered list, so the item is read from shown, not from all.
            String item = shown.get(position);
            IFilteredListener listener = getListener();
            if (listener != null) {
                // When equal items exist, the index of the first of them is reported.
                listener.onItemClick(item, all.indexOf(item));
            }
            dismissAllowingStateLoss();
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity()).setView(layout);
        int title = args.getInt(ARG_TITLE);
        // A title of 0 means no title is set.
        if (title != 0) {
            builder.setTitle(title);
        }
        return builder.create();
    }

    @Nullable
    private IFilteredListener getListener() {
        Fragment target = getTargetFragment();
        if (target instanceof IFilteredListener) {
            return (IFilteredListener) target;
        }
        Activity activity = getActivity();
        return activity instanceof IFilteredListener ? (IFilteredListener) activity : null;
    }
}
