/*
 * Draws a line under each row that has a real position, the last row included, using the default
 * or a given drawable.
 */
package ru.taltavia.faktura.multibank.ui.inner;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line under every row of a list, the last one included.
 */
public class LastDividerDecoration extends DividerDecoration {

    public LastDividerDecoration(@Nullable Context context) {
        super(context, R_DIVIDER);
    }

    public LastDividerDecoration(@Nullable Context context, @DrawableRes int drawableRes) {
        super(context, drawableRes);
    }

    @Override
    protected boolean hasDivider(int position, int itemCount) {
        // itemCount is ignored, so position itemCount - 1 is treated like any other.
        return position != RecyclerView.NO_POSITION;
    }
}
