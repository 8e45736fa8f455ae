/*
 * Lays out a choice list in a line and turns off scrolling on its axis while every item is fully
 * visible. Smooth scrolling brings a chosen position to the middle of the list. allItemsFit runs
 * on each canScroll call and reads the adapter given to setAdapter when there is one. The nested
 * SSAdapter lets such a list hold its chosen item as a Parcelable.
 */
package ru.taltavia.faktura.multibank.ui.inner;

import android.content.Context;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A linear layout for short choice lists (currencies, card types): smooth scrolling brings an
 * item to the middle, and the list does not scroll while all its items fit.
 */
public class SSLayoutManager extends LinearLayoutManager {

    /**
     * At 320 dpi this gives 100 / 320 = 0.3125 ms per pixel.
     */
    private static final float MILLISECONDS_PER_INCH = 100f;

    @Nullable
    private RecyclerView.Adapter<?> adapter;

    public SSLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /** The adapter of the list, followed to know whether all items fit. */
    public void setAdapter(@Nullable RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        // Lays the list out again so the visible positions are recomputed for the new count.
        requestLayout();
    }

    private boolean allItemsFit() {
        int count = adapter != null ? adapter.getItemCount() : getItemCount();
        // An empty list never scrolls. Before any layout the visible positions are NO_POSITION
        // (-1), so a non-empty list counts as not fitting and stays scrollable.
        return count == 0 || (findFirstCompletelyVisibleItemPosition() == 0
                && findLastCompletelyVisibleItemPosition() == count - 1);
    }

    @Override
    public boolean canScrollHorizontally() {
        return super.canScrollHorizontally() && !allItemsFit();
    }

    @Override
    public boolean canScrollVertically() {
        return super.canScrollVertically() && !allItemsFit();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Centre of the box minus centre of the view; snapPreference is ignored. A view at
                // 100..200 in a box of 0..1000 gives 500 - 150 = 350.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /**
     * An adapter of such a list: one item of it is the current (chosen) one.
     */
    public interface SSAdapter {
        Parcelable getCurrent();

        void setCurrent(Parcelable current);
    }
}
