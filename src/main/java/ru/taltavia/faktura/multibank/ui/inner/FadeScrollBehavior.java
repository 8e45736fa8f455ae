/*
 * Keeps one hidden flag for the view set with setThresholdView and animates its alpha only when
 * the scroll direction flips that flag.
 */
package ru.taltavia.faktura.multibank.ui.inner;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Fades a view (the toolbar) out while the content is scrolled down and back in on scrolling up.
 */
public class FadeScrollBehavior {

    private static final long DURATION = 200;

    @Nullable
    private View thresholdView;
    private boolean hidden;

    public void setThresholdView(@Nullable View thresholdView) {
        this.thresholdView = thresholdView;
    }

    /** @param scrolledDown the content moved up (the user scrolled down) */
    public void onScrollChanged(boolean scrolledDown) {
        // Repeated calls in the same direction do nothing, so a scroll does not restart the fade.
        if (thresholdView == null || hidden == scrolledDown) {
            return;
        }
        hidden = scrolledDown;
        // Any running fade is cancelled so the new one starts from the current alpha.
        thresholdView.animate().cancel();
        thresholdView.animate().alpha(scrolledDown ? 0f : 1f).setDuration(DURATION).start();
    }

    /** Shows the view again at once (the screen that faded it is left); the next scroll down fades it. */
    public void reset() {
        // Clearing the flag first means the next scroll up is ignored and the next scroll down
        // fades again.
        hidden = false;
        if (thresholdView != null) {
            thresholdView.animate().cancel();
            thresholdView.setAlpha(1f);
        }
    }
}
