/*
 * Watches the scrolling of a linear list and calls onLoadMore with a rising page number when the
 * last visible position comes within five items of the end. Three fields share the paging state:
 * the page counter, the item count last accepted, and a flag that blocks new requests while one is
 * outstanding. The list's owner keeps the accepted count in step through the increment, decrement
 * and clear calls.
 */
package ru.taltavia.faktura.chat.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for older messages when the list is scrolled near its end (the oldest items). A request
 * is outstanding until the list grows; items added by other means are counted through
 * incrementTotalItemCount/decrementTotalItemCount so they are not taken for its answer.
 */
public class RecyclerScrollMoreListener extends RecyclerView.OnScrollListener {

    /** How many items before the end the next page is asked for. */
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private final OnLoadMoreListener loadMoreListener;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so nothing is asked for until the first items arrive.
     */
    private boolean loading = true;

    public RecyclerScrollMoreListener(LinearLayoutManager layoutManager,
                                      OnLoadMoreListener loadMoreListener) {
        this.layoutManager = layoutManager;
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        if (loadMoreListener == null) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // The list shrank (cleared): start again from the first page.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                // Only an empty list re-arms the wait; a list that merely shrank keeps its current
                // flag.
                loading = true;
            }
        }
        // The list grew: the outstanding page has come.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // For example, with 20 items a last visible position of 15 gives 20, which is not above
        // 20, so nothing happens; position 16 gives 21, and page 1 is requested with a total of
        // 20.
        if (!loading && lastVisibleItemPosition + VISIBLE_THRESHOLD > totalItemCount) {
            currentPage++;
            loadMoreListener.onLoadMore(currentPage, totalItemCount);
            // No further request is made until the count rises above the accepted one, so an
            // answer that adds nothing ends paging.
            loading = true;
        }
    }

    /** The list was emptied: paging starts over. */
    void clearPreviousTotalItemCount() {
        previousTotalItemCount = 0;
        currentPage = 0;
        loading = true;
    }

    /** An item was added that is not a page's answer. */
    void incrementTotalItemCount() {
        // For example, 20 accepted plus one new message gives 21, so a total of 21 is not taken as
        // a loaded page.
        previousTotalItemCount++;
    }

    /** An item was removed outside of paging. */
    void decrementTotalItemCount() {
        if (previousTotalItemCount > 0) {
            previousTotalItemCount--;
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }
}
