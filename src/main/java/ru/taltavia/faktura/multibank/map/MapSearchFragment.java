/*
 * Search screen over a given list of map points. The points and the starting text arrive as
 * fragment arguments. Each edit filters the list through PointsAdapter.filter and passes the text
 * to the nearest SearchInterface host, found through PointsMapFragment.findHost. Picking a point
 * or pressing the search key hides the keyboard, pops this fragment and tells the host to show its
 * points. The host is always looked up before close().
 */
package ru.taltavia.faktura.multibank.map;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment;

/**
 * Search among the points of a map screen by name or address. The text goes to the screen (the
 * nearest SearchInterface among the parent fragments) as it is typed; a chosen point or the
 * search key closes the search and shows the points.
 */
public class MapSearchFragment extends BaseFragment implements TextWatcher,
        AdapterView.OnItemClickListener {

    private static final String SEARCH_KEY = "map_search_text";
    private static final String POINTS_KEY = "map_search_points";

    /**
     * Parcelable copies from the arguments; never null once the view is built.
     */
    private ArrayList<InputPoint> points;
    private PointsAdapter adapter;
    private EditText input;
    private View emptyView;

    public static MapSearchFragment newInstance(@Nullable String search,
                                                ArrayList<InputPoint> points) {
        MapSearchFragment fragment = new MapSearchFragment();
        Bundle args = new Bundle();
        args.putString(SEARCH_KEY, search);
        args.putParcelableArrayList(POINTS_KEY, points);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_search, container, false);
        // requireArguments throws when the fragment was made without arguments, as newInstance
        // supplies them.
        Bundle args = requireArguments();
        points = args.getParcelableArrayList(POINTS_KEY);
        // Arguments without points give an empty list, so the empty view shows.
        if (points == null) {
            points = new ArrayList<>();
        }
        emptyView = view.findViewById(R.id.map_search_empty);
        ListView results = view.findViewById(R.id.map_search_results);
        adapter = new PointsAdapter(inflater.getContext());
        results.setAdapter(adapter);
        results.setOnItemClickListener(this);

        input = view.findViewById(R.id.map_search_input);
        // The starting text is set only on first creation; after recreation the EditText restores
        // what the user typed.
        if (savedInstanceState == null) {
            input.setText(args.getString(SEARCH_KEY));
        }
        // The list is filled before the watcher is added, so the initial text is not sent to the
        // host.
        showResults(input.getText().toString());
        input.addTextChangedListener(this);
        input.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search key is handled and consumed; other actions keep their default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The host is taken before close() pops this fragment.
                SearchInterface host = findSearchHost();
                close();
                if (host != null) {
                    host.setSearchString(input.getText().toString());
                    // The host gets the final text and shows its points again.
                    host.changeVisibility(true);
                }
                return true;
            }
            return false;
        });
        return view;
    }

    private void showResults(String text) {
        ArrayList<InputPoint> found = PointsAdapter.filter(points, text);
        adapter.clear();
        adapter.addAll(found);
        // The empty view shows exactly when nothing matches.
        emptyView.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit refilters the list and sends the text to the host at once, so the map follows
        // the typing.
        String text = s.toString();
        showResults(text);
        SearchInterface host = findSearchHost();
        if (host != null) {
            host.setSearchString(text);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The point is read from the adapter before close(); a null item closes the search without
        // telling the host.
        InputPoint point = adapter.getItem(position);
        SearchInterface host = findSearchHost();
        close();
        if (host != null && point != null) {
            host.changeVisibility(true);
            host.onItemClick(point);
        }
    }

    @Nullable
    private SearchInterface findSearchHost() {
        // null when no parent implements SearchInterface; callers then only close.
        return PointsMapFragment.findHost(this, SearchInterface.class);
    }

    /** Hides the keyboard and leaves the search. */
    private void close() {
        InputMethodManager imm = (InputMethodManager) requireContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The system service may be null; then only the back stack is popped.
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        // Popping the back stack after the state is saved throws, so in that case the search stays
        // on the back stack.
        if (!isStateSaved()) {
            getParentFragmentManager().popBackStack();
        }
    }

    /** The map screen the search works for. */
    public interface SearchInterface {
        /** Shows only the points matching the text. */
        void setSearchString(String search);

        /** Shows (true) or hides the points. */
        void changeVisibility(boolean isVisible);

        /** A found item (an InputPoint) was chosen. */
        void onItemClick(Object click);
    }
}
