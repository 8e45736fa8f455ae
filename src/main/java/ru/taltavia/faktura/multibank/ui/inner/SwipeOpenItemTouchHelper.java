/*
 * Turns left swipes on list rows into a reveal of each row's actions. The callback only translates
 * the row's content and never lets ItemTouchHelper finish a swipe. OpenCallback keeps the one open
 * row and the row that will open when the finger lifts. onSelectedChanged, onChildDraw and
 * clearView update these in that order during a gesture. createOperationActionsHelper wires the
 * callback and restores the open row from the position that onSaveInstanceState wrote.
 */
package ru.taltavia.faktura.multibank.ui.inner;

import android.graphics.Canvas;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swiping a row to the left opens its actions and keeps them open; opening another row closes
 * the previous one. Rows are never removed by a swipe. The open row survives recreation.
 */
public class SwipeOpenItemTouchHelper extends ItemTouchHelper {

    private static final String OPENED_POSITION = "swipe_opened_position";

    private final OpenCallback callback;

    private SwipeOpenItemTouchHelper(OpenCallback callback) {
        super(callback);
        this.callback = callback;
    }

    /** A helper attached to the list, with the open row restored from the saved state. */
    public static SwipeOpenItemTouchHelper createOperationActionsHelper(@NonNull RecyclerView recyclerView,
                                                                       @Nullable Bundle savedInstanceState) {
        OpenCallback callback = new OpenCallback();
        SwipeOpenItemTouchHelper helper = new SwipeOpenItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        if (savedInstanceState != null) {
            // The position is a binding adapter position, as written by onSaveInstanceState.
            final int position = savedInstanceState.getInt(OPENED_POSITION, RecyclerView.NO_POSITION);
            if (position != RecyclerView.NO_POSITION) {
                // Posted so the lookup runs after the list has laid out its rows; if the row is
                // not on screen by then, nothing is reopened.
                recyclerView.post(() -> {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                    if (holder instanceof SwipeRecyclerViewHolder
                            && ((SwipeRecyclerViewHolder) holder).canSwipe()) {
                        ((SwipeRecyclerViewHolder) holder).notifyStartOpening();
                        ((SwipeRecyclerViewHolder) holder).open();
                        // Recorded so that the next swipe on another row, or closeOpened, closes
                        // this one.
                        callback.opened = (SwipeRecyclerViewHolder) holder;
                    }
                });
            }
        }
        return helper;
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        SwipeRecyclerViewHolder opened = callback.opened;
        // This is also NO_POSITION when the open holder is no longer bound, and then nothing is
        // restored.
        outState.putInt(OPENED_POSITION, opened != null
                ? opened.getBindingAdapterPosition() : RecyclerView.NO_POSITION);
    }

    /** Closes the open row, if any. */
    public void closeOpened() {
        callback.closeOpened();
    }

    private static final class OpenCallback extends ItemTouchHelper.Callback {

        /**
         * Package-private so the restore lambda in the factory can set it; at most one row is
         * open.
         */
        @Nullable
        SwipeRecyclerViewHolder opened;
        @Nullable
        private SwipeRecyclerViewHolder willOpen;

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof SwipeRecyclerViewHolder
                    && ((SwipeRecyclerViewHolder) viewHolder).canSwipe()) {
                // There are no drag flags, so rows never move; only left swipes are allowed, and
                // only for rows that can swipe.
                return makeMovementFlags(0, LEFT);
            }
            return 0;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                              @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // never reached: the threshold cannot be passed
        }

        @Override
        public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
            // A fraction of the row width above 1 cannot be passed by a drag. With the infinite
            // escape velocity below, a fling never counts either, so rows stay in the list.
            return 2f;
        }

        @Override
        public float getSwipeEscapeVelocity(float defaultValue) {
            return Float.MAX_VALUE;
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // Starting a swipe on another row closes the open one first, which keeps a single row
            // open.
            if (actionState == ACTION_STATE_SWIPE && viewHolder != opened) {
                closeOpened();
            }
            if (actionState == ACTION_STATE_SWIPE) {
                willOpen = null;
                if (viewHolder instanceof SwipeRecyclerViewHolder && viewHolder != opened) {
                    ((SwipeRecyclerViewHolder) viewHolder).notifyStartOpening();
                }
            }
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
            if (!(viewHolder instanceof SwipeRecyclerViewHolder)) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                return;
            }
            SwipeRecyclerViewHolder holder = (SwipeRecyclerViewHolder) viewHolder;
            int width = holder.getActionsWidth();
            float base = holder == opened ? -width : 0;
            // With actions 200 px wide, a closed row dragged by -120 sits at -120, past half, so
            // it is marked to open. An open row dragged by +60 sits at -140 and stays marked.
            float x = Math.max(-width, Math.min(0, base + dX));
            if (isCurrentlyActive) {
                willOpen = x < -width / 2f ? holder : null;
            } else if (willOpen == holder) {
                // After release ItemTouchHelper animates dX back towards 0. A marked row is held
                // fully open meanwhile, and any other row follows dX alone back to 0.
                x = -width;
            } else {
                x = Math.max(-width, Math.min(0, dX));
            }
            holder.getSwipeView().setTranslationX(x);
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            if (!(viewHolder instanceof SwipeRecyclerViewHolder)) {
                super.clearView(recyclerView, viewHolder);
                return;
            }
            SwipeRecyclerViewHolder holder = (SwipeRecyclerViewHolder) viewHolder;
            // Called when the gesture ends, after the return animation; the mark decides the final
            // state.
            if (willOpen == holder) {
                holder.open();
                opened = holder;
            } else {
                holder.close();
                holder.notifyEndClosing();
                if (opened == holder) {
                    opened = null;
                }
            }
            willOpen = null;
        }

        void closeOpened() {
            if (opened != null) {
                opened.close();
                opened.notifyEndClosing();
                opened = null;
            }
        }
    }
}
