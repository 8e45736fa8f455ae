/*
 * Base for rows whose content view slides left over an actions view. SwipeOpenItemTouchHelper
 * reads getActionsWidth and getSwipeView, and calls open, close and the two notify hooks, which
 * subclasses may override.
 */
package ru.taltavia.faktura.multibank.ui.inner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ru.taltavia.faktura.multibank.R;

/**
 * A row whose content (swipeable_content) can be swiped aside to show its actions (actions).
 * Rows without actions do not swipe.
 */
public abstract class SwipeRecyclerViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    protected final View actions;
    @NonNull
    protected final View swipeableContent;

    protected SwipeRecyclerViewHolder(@NonNull View itemView, @Nullable View.OnClickListener listener) {
        super(itemView);
        actions = itemView.findViewById(R.id.actions);
        View content = itemView.findViewById(R.id.swipeable_content);
        // Without a swipeable_content view the whole row is used, and canSwipe then refuses.
        swipeableContent = content != null ? content : itemView;
        if (listener != null) {
            swipeableContent.setOnClickListener(listener);
        }
    }

    /** The view that moves aside. */
    @NonNull
    public View getSwipeView() {
        return swipeableContent;
    }

    /** How far the content moves to show the visible actions. */
    public int getActionsWidth() {
        if (actions == null) {
            return 0;
        }
        if (!(actions instanceof ViewGroup)) {
            return actions.getWidth();
        }
        ViewGroup group = (ViewGroup) actions;
        // Padding of 8 + 8 with one visible 80 px child and one gone child gives 96. Widths come
        // from the last layout, so before it only the padding counts.
        int width = group.getPaddingLeft() + group.getPaddingRight();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                width += child.getWidth();
            }
        }
        return width;
    }

    public boolean canSwipe() {
        // Moving the whole row would move its actions with it, so a separate content view is
        // required.
        return getActionsWidth() > 0 && swipeableContent != itemView;
    }

    /** The row begins to move aside (a swipe started, or it is opened again after a restore). */
    public void notifyStartOpening() {
    }

    /** The row has closed over its actions again. */
    public void notifyEndClosing() {
    }

    /** Puts the content back over the actions. */
    public void close() {
        swipeableContent.setTranslationX(0);
    }

    /** Moves the content aside, showing the actions. */
    public void open() {
        // A negative translation moves the content left by the actions' current width.
        swipeableContent.setTranslationX(-getActionsWidth());
    }
}
