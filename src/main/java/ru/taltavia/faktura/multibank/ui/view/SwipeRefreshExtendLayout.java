/*
 * Decides for each gesture whether the refresh layout may take the touch stream. On touch down it
 * records the start point. Once a move goes further sideways than both the touch slop and its own
 * vertical distance, the rest of the gesture is left to the children.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh layout that leaves mostly horizontal drags (carousels inside) to its children.
 */
public class SwipeRefreshExtendLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * Stays set until the next ACTION_DOWN, so a sideways gesture is never taken over later, even
     * if it turns vertical.
     */
    private boolean horizontalDrag;

    public SwipeRefreshExtendLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshExtendLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(event.getX() - startX);
                float dy = Math.abs(event.getY() - startY);
                // With a slop of 16px, a move of 20px across and 5px down counts as horizontal. A
                // move of 10px across stays undecided and goes to the refresh layout's own check.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
