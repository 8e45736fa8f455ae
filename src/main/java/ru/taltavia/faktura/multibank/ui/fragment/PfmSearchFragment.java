/*
 * Searches the history locally. One request loads up to SEARCH_OPERATIONS_COUNT operations using
 * the opening history screen's filter, and the results go to loaded. Each edit of the search text
 * then filters loaded into found, without a new request. The adapter shows found, and the typed
 * text survives recreation through the saved state.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.PfmTapeRequest;
import ru.taltavia.faktura.multibank.model.PfmOperation;
import ru.taltavia.faktura.multibank.model.PfmOperationsList;
import ru.taltavia.faktura.multibank.ui.adapter.PfmOperationsAdapter;
import ru.taltavia.faktura.multibank.ui.fragment.operations_fragment.OperationsFragment;
import ru.taltavia.faktura.multibank.util.UiUtils;

/**
 * Searches the history of operations: the operations of the filter of the history screen it was
 * opened from (all of them when opened from elsewhere) are loaded, and those whose description or
 * sum holds the typed text are shown.
 */
public class PfmSearchFragment extends PfmAbstractFragment {

    /**
     * Only the first SEARCH_OPERATIONS_COUNT operations are loaded, so later ones are never
     * searched.
     */
    private static final int SEARCH_OPERATIONS_COUNT = 1000;
    private static final String QUERY_KEY = "pfm_search_query";

    /**
     * loaded holds the server result and found holds the subset shown. The adapter is built over
     * found, so both lists are only refilled in place.
     */
    private final ArrayList<PfmOperation> loaded = new ArrayList<>();
    private final ArrayList<PfmOperation> found = new ArrayList<>();
    private String query = "";

    public static PfmSearchFragment newInstance(@Nullable OperationsFragment host) {
        PfmSearchFragment fragment = new PfmSearchFragment();
        Bundle args = new Bundle();
        if (host != null) {
            // Without a host no filter is stored, so the request asks for all operations.
            args.putParcelable(FILTER_KEY, host.getPfmFilter());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The shared history layout's notification, microphone and settings buttons have no use
        // here and are hidden.
        for (int id : new int[]{R.id.notification, R.id.mic_button, R.id.settingsButton}) {
            View button = view.findViewById(id);
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
        View back = view.findViewById(R.id.profileOrBackButton);
        if (back != null) {
            back.setOnClickListener(v -> {
                UiUtils.hideKeyboard(getActivity());
                onBackPressed();
            });
        }
        // The query is restored before the field is filled.
        query = savedInstanceState == null ? "" : savedInstanceState.getString(QUERY_KEY, "");
        EditText search = view.findViewById(ru.taltavia.faktura.itb.R.id.search);
        if (search != null) {
            // The text is set before the watcher is added, so restoring it does not trigger a
            // filter pass over a still-empty list.
            search.setText(query);
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit filters the loaded list again on the spot.
                    query = s.toString();
                    showFound();
                }
            });
            search.requestFocus();
        }
        View clear = view.findViewById(ru.taltavia.faktura.itb.R.id.clear_button);
        if (clear != null && search != null) {
            // Clearing leaves empty text, and empty text shows all loaded operations.
            clear.setOnClickListener(v -> search.setText(null));
        }
        recyclerView.setAdapter(new PfmOperationsAdapter(this, found));
        // One load for each view creation; the typed text only filters what it brought.
        setOperationsRequest(true);
        return view;
    }

    @Override
    protected PfmTapeRequest createOperationsRequest() {
        // Passes more of the filter than PfmFragment.createPeriodRequest: operation and expense
        // type, and the sum range, as well.
        PfmTapeRequest request = PfmTapeRequest.getFirstOperations(SEARCH_OPERATIONS_COUNT);
        if (filter != null) {
            request.appendParameter("productId", filter.getProductId());
            request.appendParameter("operationType", filter.getOperationType());
            request.appendParameter("expensesType", filter.getExpensesType());
            request.appendParameter("pfmCategory", filter.getPfmCategory());
            request.appendParameter("sumFrom", filter.getSumFrom());
            request.appendParameter("sumTo", filter.getSumTo());
            request.appendParameter("dateFrom", filter.getDateFrom());
            request.appendParameter("dateTo", filter.getDateTo());
        }
        request.addListener(new SearchListener(this));
        return request;
    }

    private void setLoaded(@Nullable List<PfmOperation> operations) {
        // A null result leaves the list empty, and showFound still runs to update the state.
        loaded.clear();
        if (operations != null) {
            loaded.addAll(operations);
        }
        showFound();
    }

    /** The loaded operations that match the text (all of them for no text). */
    private void showFound() {
        found.clear();
        // Matching ignores case and surrounding spaces.
        String text = query == null ? "" : query.trim().toLowerCase(Locale.getDefault());
        for (PfmOperation operation : loaded) {
            if (TextUtils.isEmpty(text) || matches(operation, text)) {
                found.add(operation);
            }
        }
        // showFound can run from setLoaded, so the views are null-checked before use.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        // The empty or content state is only switched when
        // containsOperationsRequestsOnlyWithError() holds.
        if (viewState != null && containsOperationsRequestsOnlyWithError()) {
            if (found.isEmpty()) {
                viewState.setEmptyShow(R.string.no_objects);
            } else {
                viewState.setContentShow();
            }
        }
    }

    private static boolean matches(PfmOperation operation, String text) {
        String description = operation.getDescription();
        // The description is lowercased with the same locale as the text.
        if (description != null && description.toLowerCase(Locale.getDefault()).contains(text)) {
            return true;
        }
        Double amount = operation.getAmount();
        // The sum is compared without its sign, with a comma read as a dot. For example, -1500.5
        // becomes "1500.5", which both "1500,5" and "500" match.
        return amount != null && String.valueOf(Math.abs(amount)).contains(text.replace(',', '.'));
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_history;
    }

    @Override
    protected boolean isNestedScrollView() {
        return false;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.menu_search);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(QUERY_KEY, query);
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden before the view goes, since the search field had focus.
        UiUtils.hideKeyboard(getActivity());
        super.onDestroyView();
    }

    private static class SearchListener extends InsteadOfContentRequestListener<PfmSearchFragment> {

        SearchListener(PfmSearchFragment fragment) {
            super(fragment, fragment.swipeLayout);
        }

        @Override
        public void setBundle(Bundle resultData) {
            PfmOperationsList list = resultData.getParcelable(PfmTapeRequest.BUNDLE_EXTRA_OPERATIONS);
            // A result that arrives after the fragment is gone is dropped.
            if (isFragmentAlive()) {
                fragment.setLoaded(list == null ? null : list.getPfmOperations());
            }
        }
    }
}
