/*
 * Makes a ScrollView bring a focused child into view with extra room below it, by stretching the
 * rectangle it is asked to reveal before the normal scroll computation runs.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

/**
 * The scroll of a form: a focused control is scrolled into view with some room under it.
 */
public class ExtendScrollView extends ScrollView {

    public ExtendScrollView(Context context) {
        super(context);
    }

    public ExtendScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // room under the focused control for its error line
        int extra = Math.round(32 * getResources().getDisplayMetrics().density);
        // The extra is 32 dp in pixels, for example 64 at density 2. A child rect ending at 500 is
        // treated as ending at 564, so the scroll goes far enough to show that much below the
        // child.
        Rect extended = new Rect(rect.left, rect.top, rect.right, rect.bottom + extra);
        return super.computeScrollDeltaToGetChildRectOnScreen(extended);
    }
}
