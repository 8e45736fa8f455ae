/*
 * Turns a RecyclerView into a horizontal pager that stops on one item at a time. A PagerSnapHelper
 * centres the nearest item after each fling. Whenever scrolling comes to rest, or after a new
 * adapter is laid out, the view looks up the snapped item's position. It notifies listeners only
 * when that position differs from the last one reported.
 */
package ru.taltavia.faktura.multibank.ui.view.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal list that stops on one item at a time and reports the item it stopped on.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener {
        void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int position);
    }

    /**
     * Finds the child nearest the centre; that child decides the current item.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnItemChangedListener> listeners = new ArrayList<>();
    /**
     * Last position reported to listeners; NO_POSITION until the first snap is found.
     */
    private int currentItem = NO_POSITION;

    public DiscreteScrollView(@NonNull Context context) {
        this(context, null);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fixed horizontal, non-reversed layout; changing it from outside would break the snap
        // lookup.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the resting state counts, so positions passed over during a fling are never
        // reported.
        if (state == SCROLL_STATE_IDLE) {
            updateCurrentItem();
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        // Reset so that the first item of the new adapter is reported, even when it has the old
        // position.
        currentItem = NO_POSITION;
        // Posted because no children are laid out yet right after setting the adapter, so
        // findSnapView would return null.
        post(this::updateCurrentItem);
    }

    private void updateCurrentItem() {
        LayoutManager manager = getLayoutManager();
        View snapView = manager != null ? snapHelper.findSnapView(manager) : null;
        // An empty list has no snap view, so nothing is reported and currentItem keeps its value.
        int position = snapView != null ? getChildAdapterPosition(snapView) : NO_POSITION;
        if (position != NO_POSITION && position != currentItem) {
            currentItem = position;
            // The holder may be null if the position is not bound at the moment; listeners must
            // allow for that.
            ViewHolder holder = findViewHolderForAdapterPosition(position);
            // Iterates over a copy so that a listener may add or remove listeners during the
            // callback.
            for (OnItemChangedListener listener : new ArrayList<>(listeners)) {
                listener.onCurrentItemChanged(holder, position);
            }
        }
    }

    public void addOnItemChangedListener(@NonNull OnItemChangedListener listener) {
        // Adding the same listener twice makes it called twice.
        listeners.add(listener);
    }

    public void removeItemChangedListener(@NonNull OnItemChangedListener listener) {
        listeners.remove(listener);
    }

    /** The position the list stopped on, NO_POSITION while it is empty. */
    public int getCurrentItem() {
        return currentItem;
    }
}
