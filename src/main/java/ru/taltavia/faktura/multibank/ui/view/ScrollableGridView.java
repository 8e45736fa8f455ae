/*
 * Grid view that ignores the height limit it is given, so it measures tall enough for all of its
 * rows and the enclosing scroll view does the scrolling.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import androidx.annotation.Nullable;

/**
 * A grid inside a scroll view: it takes the full height of its items and does not scroll itself.
 */
public class ScrollableGridView extends GridView {

    public ScrollableGridView(Context context) {
        super(context);
    }

    public ScrollableGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST bound far beyond any screen that still fits the size bits of a MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
