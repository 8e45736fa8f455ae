/*
 * Lets the user pick one item from a list handed in by a form, narrowing the list as they type.
 * newInstance copies the items and the control's ids into the arguments. onCreateView builds an
 * edit box over a list in code and shows every item. Each text change calls filter, which rebuilds
 * both shown and the adapter from the stored items. A tap passes the item at that row's position
 * to choose, which finds the target's control and gives it the item. shown and the adapter must
 * hold the same items in the same order, since row positions index shown.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.taltavia.faktura.multibank.model.forms.SearchItemControl;
import ru.taltavia.faktura.multibank.ui.adapter.ComboboxAdapter;

/**
 * Chooses an item for a search control of a form: the items handed in are filtered by the typed
 * text, and the chosen one is put into the host's control (found by its id, inside its group for
 * a {@link NestedHost}).
 */
public class SearchItemFragment extends BaseFragment {

    /** A form screen whose search controls open this screen. */
    public interface Host {
    }

    /** A form whose controls lie in nested groups. */
    public interface NestedHost extends Host {
        /**
         * choose calls this with the group and control ids from the arguments; the returned view
         * is used only if it is a SearchItemControl.
         */
        View getChildById(int groupId, int controlId);
    }

    /**
     * The items are kept as a parcelable list in the arguments, so filter can read the full list
     * again on every change.
     */
    private static final String ITEMS_KEY = "search_items";
    private static final String CONTROL_ID_KEY = "search_control_id";
    private static final String GROUP_ID_KEY = "search_group_id";
    private static final String TITLE_KEY = "search_title";

    /**
     * The items now listed, in the same order as the adapter's names; a tapped row's position
     * indexes this list.
     */
    private final List<ComboboxAdapter.IItem> shown = new ArrayList<>();
    /**
     * Holds only the names and is created in onCreateView, so filter must not run before the view
     * exists.
     */
    private ArrayAdapter<String> adapter;

    public static SearchItemFragment newInstance(@NonNull Host host, int groupId, int controlId,
                                                 @Nullable String title,
                                                 @Nullable ArrayList<? extends ComboboxAdapter.IItem> items) {
        SearchItemFragment fragment = new SearchItemFragment();
        Bundle args = new Bundle();
        args.putInt(GROUP_ID_KEY, groupId);
        args.putInt(CONTROL_ID_KEY, controlId);
        args.putString(TITLE_KEY, title);
        // A null list is stored as an empty one, and the items are copied into a new ArrayList,
        // the type putParcelableArrayList takes.
        args.putParcelableArrayList(ITEMS_KEY, items == null ? new ArrayList<>() : new ArrayList<>(items));
        fragment.setArguments(args);
        if (host instanceof Fragment) {
            // The control id is also used as the request code; a host that is not a Fragment
            // leaves no target, so choose finds no control but still goes back.
            fragment.setTargetFragment((Fragment) host, controlId);
        }
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(inflater.getContext());
        root.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView list = new ListView(inflater.getContext());
        // A height of 0 with weight 1 lets the list fill the space below the edit box.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The adapter starts empty and is filled by filter.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        // The position is valid for shown because filter adds to shown and to the adapter in step.
        list.setOnItemClickListener((parent, view, position, id) -> choose(shown.get(position)));
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters the full stored list again, so deleting characters widens
                // the results.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // An empty query shows every item; it runs after the adapter is created, which filter
        // needs.
        filter("");
        return root;
    }

    private void filter(String text) {
        Bundle args = getArguments();
        ArrayList<ComboboxAdapter.IItem> items = args == null ? null : args.getParcelableArrayList(ITEMS_KEY);
        // For example, "  Mos " becomes "mos", which matches an item named "Moscow" after the name
        // is lowercased with the same locale.
        String query = text.trim().toLowerCase(Locale.getDefault());
        shown.clear();
        adapter.clear();
        if (items != null) {
            for (ComboboxAdapter.IItem item : items) {
                String name = item.getName();
                // An empty query keeps every item, even those without a name; with a query, items
                // with a null name are left out.
                if (TextUtils.isEmpty(query) || (name != null && name.toLowerCase(Locale.getDefault()).contains(query))) {
                    shown.add(item);
                    adapter.add(name);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** Puts the item into the host's control and goes back. */
    private void choose(ComboboxAdapter.IItem item) {
        Fragment target = getTargetFragment();
        Bundle args = getArguments();
        // Missing arguments give ids of 0.
        int controlId = args == null ? 0 : args.getInt(CONTROL_ID_KEY);
        int groupId = args == null ? 0 : args.getInt(GROUP_ID_KEY);
        View control = null;
        // NestedHost is tested first because it is also a Host; other targets search their own
        // view by the control id.
        if (target instanceof NestedHost) {
            control = ((NestedHost) target).getChildById(groupId, controlId);
        } else if (target != null && target.getView() != null) {
            // If the target's view is not created, no control is found.
            control = target.getView().findViewById(controlId);
        }
        // A view that is not a SearchItemControl gets nothing, and the chosen item is dropped.
        if (control instanceof SearchItemControl) {
            ((SearchItemControl) control).updateValue(item);
        }
        // The screen goes back even when no control took the value.
        onBackPressed();
    }

    @Override
    public void setTitle() {
        String title = getArguments() == null ? null : getArguments().getString(TITLE_KEY);
        // Without a stored title, setTitle leaves the title as it was.
        if (title != null) {
            setTitle(title);
        }
    }
}
