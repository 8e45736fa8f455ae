/*
 * Keeps the activity's root content view sized to the part of the window the keyboard leaves
 * visible. A global layout listener compares the visible frame height with the root view height on
 * every layout pass. It shrinks the content while the keyboard covers more than a quarter of the
 * screen and restores the first height otherwise. The caller must keep the returned listener and
 * pass it to removeLayoutObserver with the same activity, because nothing else stops it.
 */
package ru.taltavia.faktura.multibank.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * Android bug 5497: with a full-screen window, adjustResize does not shrink the content when the
 * keyboard opens. The listener resizes the activity's content view to the visible area.
 */
public final class AndroidBug5497Workaround {

    private AndroidBug5497Workaround() {
    }

    /**
     * Starts resizing the content of the activity; give the returned listener to
     * removeLayoutObserver when the screen goes.
     */
    @Nullable
    public static ViewTreeObserver.OnGlobalLayoutListener createLayoutListener(@Nullable Activity activity) {
        // The first child of android.R.id.content is the activity's own layout; without one, no
        // listener is added.
        final View child = getContentChild(activity);
        if (child == null) {
            return null;
        }
        final ViewGroup.LayoutParams params = child.getLayoutParams();
        // A one-element array, because the lambda cannot reassign a captured local.
        final int[] previousHeight = {0};
        // Height from the layout params, often MATCH_PARENT, restored when the keyboard closes.
        final int originalHeight = params.height;
        ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
            Rect r = new Rect();
            child.getWindowVisibleDisplayFrame(r);
            int usableHeight = r.bottom - r.top;
            // Skips layout passes with an unchanged visible height; otherwise requestLayout would
            // start another pass without end.
            if (usableHeight != previousHeight[0]) {
                int fullHeight = child.getRootView().getHeight();
                int heightDifference = fullHeight - usableHeight;
                // More than a quarter of the screen hidden: the keyboard is open.
                params.height = heightDifference > fullHeight / 4 ? fullHeight - heightDifference : originalHeight;
                child.requestLayout();
                previousHeight[0] = usableHeight;
            }
        };
        child.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        return listener;
    }

    /**
     * Stops the resizing and gives the content its height back.
     */
    public static void removeLayoutObserver(@Nullable Activity activity,
                                            @Nullable ViewTreeObserver.OnGlobalLayoutListener listener) {
        // The child is looked up again, so it must be the same activity the listener was made for.
        View child = getContentChild(activity);
        if (child == null || listener == null) {
            return;
        }
        child.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // Sets MATCH_PARENT rather than the original height saved by the listener.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        child.requestLayout();
    }

    @Nullable
    private static View getContentChild(@Nullable Activity activity) {
        if (activity == null) {
            return null;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Returns null when the content frame is missing or still empty.
        return content == null || content.getChildCount() == 0 ? null : content.getChildAt(0);
    }
}
