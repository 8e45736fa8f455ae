/*
 * A RecyclerView scroll listener for paged lists. On each scroll that is not upward, it compares
 * the last visible position with the item count; near the end, it increments the page and calls
 * onLoadMore. Subclasses block new requests through isLoading and isDataEnd.
 * previousTotalItemCount keeps the same item count from triggering a load twice.
 */
package ru.taltavia.faktura.multibank.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled close to its end.
 * Pages are counted from 1; the current page survives recreation through saveState.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final String CURRENT_PAGE = "endless_current_page";
    private static final String PREVIOUS_TOTAL = "endless_previous_total";

    /** How many items before the end the next page is asked for. */
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    /** The item count when the last page was asked for. */
    public int previousTotalItemCount = 0;

    public EndlessScrollListener(@NonNull LinearLayoutManager layoutManager,
                                 @Nullable Bundle savedInstanceState) {
        this.layoutManager = layoutManager;
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt(CURRENT_PAGE, 1);
            previousTotalItemCount = savedInstanceState.getInt(PREVIOUS_TOTAL, 0);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls are ignored, but a dy of 0 is still checked.
        if (dy < 0 || isLoading() || isDataEnd()) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // Example: with 20 items, a previous total of 0 and the last visible item at 15, 15 + 5 >=
        // 20, so page 2 is requested and the previous total becomes 20. Later scrolls wait until
        // more than 20 items arrive.
        if (totalItemCount > previousTotalItemCount
                && lastVisible + VISIBLE_THRESHOLD >= totalItemCount) {
            previousTotalItemCount = totalItemCount;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void saveState(@NonNull Bundle outState) {
        outState.putInt(CURRENT_PAGE, currentPage);
        outState.putInt(PREVIOUS_TOTAL, previousTotalItemCount);
    }

    /** Loads the given page. */
    public abstract void onLoadMore(int page);

    /** A page is being loaded now. */
    public abstract boolean isLoading();

    /** There are no more pages. */
    public abstract boolean isDataEnd();
}
