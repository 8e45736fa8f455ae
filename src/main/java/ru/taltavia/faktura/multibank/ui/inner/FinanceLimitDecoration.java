/*
 * Decides where lines go between rows of the product list, on top of what DividerDecoration
 * allows. Each draw and offsets pass first stores the list's adapter, so hasDivider, which gets
 * only a position and a count, can compare the view types of neighbouring rows. getItemOffsets
 * also gives CommonLimitHolder rows the parent of their limit view through setSum. It lifts
 * SingleHolder rows whose own top line is visible.
 */
package ru.taltavia.faktura.multibank.ui.inner;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.adapter.FinancesAdapter;

/**
 * The lines of the product list: between rows of different products, none between the rows of
 * one limit (rows of the same view type in a row, such as cards sharing a limit).
 */
public class FinanceLimitDecoration extends DividerDecoration {

    /**
     * Null until the first onDraw or getItemOffsets; while null, hasDivider keeps the superclass
     * answer.
     */
    @Nullable
    private RecyclerView.Adapter<?> adapter;

    public FinanceLimitDecoration(@Nullable Context context) {
        super(context, R_DIVIDER);
    }

    @Override
    public void onDraw(@androidx.annotation.NonNull android.graphics.Canvas c,
                       @androidx.annotation.NonNull RecyclerView parent,
                       @androidx.annotation.NonNull RecyclerView.State state) {
        adapter = parent.getAdapter();
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(@androidx.annotation.NonNull android.graphics.Rect outRect,
                               @androidx.annotation.NonNull android.view.View view,
                               @androidx.annotation.NonNull RecyclerView parent,
                               @androidx.annotation.NonNull RecyclerView.State state) {
        adapter = parent.getAdapter();
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (holder instanceof FinancesAdapter.CommonLimitHolder) {
            // the card of a shared limit shows the limit's sum in place of its own
            ((FinancesAdapter.CommonLimitHolder) holder).setSum((android.view.View) view.findViewById(R.id.limit).getParent());
        }
        super.getItemOffsets(outRect, view, parent, state);
        android.view.View line = view.findViewById(R.id.top_divider);
        // This runs after super.getItemOffsets, so this top offset replaces the one set there. An
        // intrinsic height of 2 gives a top of -2, and a drawable with no intrinsic height (-1)
        // still gives -1.
        if (holder instanceof FinancesAdapter.SingleHolder && divider != null && line != null
                && line.getVisibility() == android.view.View.VISIBLE) {
            // the row's own line (its limit's) lies over the one under the row above, so one line shows
            outRect.top = -Math.max(1, divider.getIntrinsicHeight());
        }
    }

    @Override
    protected boolean hasDivider(int position, int itemCount) {
        if (!super.hasDivider(position, itemCount)) {
            return false;
        }
        if (adapter == null || position + 1 >= adapter.getItemCount()) {
            return true;
        }
        // a card in a limit (view type 2) has the next card of its limit under it, which may be of the single type
        int type = adapter.getItemViewType(position);
        // With types 1, 1, 3, position 0 gets no line because the same type follows, and position
        // 1 gets one because the type changes. The last row keeps the superclass answer.
        return type != 2 && type != adapter.getItemViewType(position + 1);
    }
}
