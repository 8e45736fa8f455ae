/*
 * Reserves space under each row that hasDivider accepts and draws the drawable in that space.
 * Subclasses can change the drawable through the protected constructor and the rows through
 * hasDivider. getItemOffsets and onDraw use the same rule and height, so the line fills exactly
 * the gap that was reserved.
 */
package ru.taltavia.faktura.multibank.ui.inner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin line between the rows of a list (none after the last one).
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    protected final Drawable divider;

    public DividerDecoration(@Nullable Context context) {
        this(context, R_DIVIDER);
    }

    protected DividerDecoration(@Nullable Context context, int drawableRes) {
        // With a null context no drawable is loaded; the decoration then reserves no space and
        // draws nothing.
        Drawable drawable = context != null ? ContextCompat.getDrawable(context, drawableRes) : null;
        divider = drawable;
    }

    static final int R_DIVIDER = ru.taltavia.faktura.multibank.R.drawable.divider_thin;

    /** Whether the row at the adapter position gets a line under it. */
    protected boolean hasDivider(int position, int itemCount) {
        // NO_POSITION covers rows being removed. For example, with 5 items, rows 0 to 3 get a line
        // and row 4 does not.
        return position != RecyclerView.NO_POSITION && position < itemCount - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (divider != null && hasDivider(position, state.getItemCount())) {
            // The gap is at least one pixel, since a drawable with an intrinsic height of -1 or 0,
            // such as a color, would otherwise leave no room.
            outRect.set(0, 0, 0, Math.max(1, divider.getIntrinsicHeight()));
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        // Lines span the list's width inside its horizontal padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = Math.max(1, divider.getIntrinsicHeight());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasDivider(position, state.getItemCount())) {
                continue;
            }
            // Adding the translation makes the line follow a row while it animates.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
        }
    }
}
