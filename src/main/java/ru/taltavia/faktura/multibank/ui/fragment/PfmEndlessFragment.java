/*
 * Loads a list of PFM operations into a RecyclerView one page at a time. onCreateView attaches the
 * subclass's adapter and an EndlessScrollListener whose onLoadMore sets requestedPage and asks for
 * that page. createOperationsRequest builds the request for requestedPage with every filter value,
 * and OperationsListener feeds each answer to setData. The list, the dataEnd flag and the scroll
 * listener's state go into the saved state, so a recreated screen shows them without a new
 * request. onRefresh resets the page counters before the base refresh runs.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.PfmTapeRequest;
import ru.taltavia.faktura.multibank.model.PfmOperation;
import ru.taltavia.faktura.multibank.model.PfmOperationsList;
import ru.taltavia.faktura.multibank.ui.EndlessScrollListener;
import ru.taltavia.faktura.network.request.Request;

/**
 * The history of operations loaded page by page as the list is scrolled, with the screen's
 * filter. The loaded operations survive a recreation of the screen.
 */
public abstract class PfmEndlessFragment extends PfmAbstractFragment {

    /**
     * Used both as the number of rows asked for and as the size below which a page is taken as the
     * last one.
     */
    protected static final int PAGE_SIZE = 20;
    private static final String PAGE_PARAM = "page";
    private static final String DATA_END_KEY = "pfm_endless_data_end";

    protected ArrayList<PfmOperation> operations = new ArrayList<>();
    protected EndlessScrollListener scrollListener;
    private boolean dataEnd;
    /**
     * Read by createOperationsRequest; onLoadMore, onRefresh and onCreateView set it before a
     * request is made.
     */
    private int requestedPage = 1;

    /** The adapter of the operations list (it shows {@link #operations}). */
    public abstract RecyclerView.Adapter<?> getAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ArrayList<PfmOperation> saved = savedInstanceState == null ? null
                : savedInstanceState.getParcelableArrayList(OPERATIONS_KEY);
        // dataEnd comes back with the list, so a restored list that had reached its end asks for
        // no more pages.
        dataEnd = savedInstanceState != null && savedInstanceState.getBoolean(DATA_END_KEY);
        recyclerView.setAdapter(getAdapter());
        scrollListener = new EndlessScrollListener((LinearLayoutManager) recyclerView.getLayoutManager(),
                savedInstanceState) {
            @Override
            public void onLoadMore(int page) {
                requestedPage = page;
                setOperationsRequest(false);
            }

            @Override
            public boolean isLoading() {
                return !containsOperationsRequestsOnlyWithError();
            }

            @Override
            public boolean isDataEnd() {
                return dataEnd;
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // Without a saved list, page 1 is requested; otherwise the saved rows are shown as they
        // are.
        if (saved == null) {
            requestedPage = 1;
            setOperationsRequest(true);
        } else {
            // Cleared first because the field can still hold rows when the view is created again
            // for the same fragment instance.
            operations.clear();
            operations.addAll(saved);
            updateOperationsList();
        }
        return view;
    }

    @Override
    public void onRefresh() {
        requestedPage = 1;
        dataEnd = false;
        if (scrollListener != null) {
            // The scroll listener starts again from page 1 and zero items, so its next onLoadMore
            // counts from the first page.
            scrollListener.setCurrentPage(1);
            scrollListener.previousTotalItemCount = 0;
        }
        super.onRefresh();
    }

    /** The page asked for now, with the screen's filter. */
    @Override
    protected PfmTapeRequest createOperationsRequest() {
        PfmTapeRequest request = PfmTapeRequest.getFirstOperations(PAGE_SIZE);
        // The page number is appended after getFirstOperations, so the third page loaded by
        // scrolling asks for page 3 with 20 rows.
        request.appendParameter(PAGE_PARAM, requestedPage);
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
        request.addListener(new OperationsListener(this));
        return request;
    }

    /** A page of operations: the first page replaces the list, the next ones are added. */
    protected void setData(List<PfmOperation> partOfOperations) {
        // A short or missing page ends the list: with 20 rows per page, 13 rows set dataEnd, while
        // exactly 20 leave it open and an empty next page then ends it.
        if (partOfOperations == null || partOfOperations.size() < PAGE_SIZE) {
            dataEnd = true;
        }
        if (partOfOperations != null) {
            // Rows are only appended here; page 1 replaces the list because OperationsListener
            // clears it first.
            operations.addAll(partOfOperations);
        }
        updateOperationsList();
    }

    private void updateOperationsList() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (operations.isEmpty()) {
            // An empty list shows the no-objects state instead of the rows.
            viewState.setEmptyShow(R.string.no_objects);
        } else {
            viewState.setContentShow();
        }
        invalidateOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreateView restores these under the same keys.
        outState.putParcelableArrayList(OPERATIONS_KEY, operations);
        outState.putBoolean(DATA_END_KEY, dataEnd);
        if (scrollListener != null) {
            scrollListener.saveState(outState);
        }
    }

    protected static class OperationsListener extends InsteadOfContentRequestListener<PfmEndlessFragment> {

        OperationsListener(PfmEndlessFragment fragment) {
            super(fragment, fragment.swipeLayout);
        }

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
            // The list is cleared only for an answer with data to page 1, and before super runs.
            if (resultData != null && "1".equals(request.getParameterValue(PAGE_PARAM))) {
                fragment.operations.clear();
            }
            super.onRequestFinished(request, resultData);
        }

        @Override
        public void setBundle(Bundle resultData) {
            PfmOperationsList list = resultData.getParcelable(PfmTapeRequest.BUNDLE_EXTRA_OPERATIONS);
            // An answer without a list counts as an empty page, which sets dataEnd in setData.
            fragment.setData(list == null ? new ArrayList<>() : list.getPfmOperations());
        }
    }
}
