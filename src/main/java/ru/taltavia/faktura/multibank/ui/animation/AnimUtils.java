/*
 * Static helpers that run short property animations on views: fading in or out, turning an arrow
 * to an absolute angle, and animating a height through the layout params. fade and rotate cancel
 * the view's running animation before starting a new one.
 */
package ru.taltavia.faktura.multibank.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Small view animations: fading, turning an arrow and changing a height.
 */
public final class AnimUtils {

    /**
     * Durations in milliseconds, for callers to pass in; resizeHeight always uses MEDIUM_DURATION.
     */
    public static final long SHORT_DURATION = 200;
    public static final long MEDIUM_DURATION = 300;
    public static final long LONG_DURATION = 500;

    private AnimUtils() {
    }

    /**
     * Shows or hides a view by its transparency.
     *
     * @param goneWhenHidden a hidden view is GONE, else INVISIBLE
     */
    public static void fade(@NonNull final View view, final boolean show, final boolean goneWhenHidden,
                            long duration) {
        // Stops any animation in progress on the view before the new fade starts.
        view.animate().cancel();
        if (show) {
            // Only a view that is not visible is reset to alpha 0; a view that is already visible
            // fades from its current alpha.
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
            // Clears the end listener left by an earlier hide, because the view's animator keeps a
            // listener across animations.
            view.animate().alpha(1f).setDuration(duration).setListener(null).start();
        } else {
            view.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // After hiding, alpha goes back to 1, so showing the view later by visibility
                    // alone makes it appear.
                    view.setVisibility(goneWhenHidden ? View.GONE : View.INVISIBLE);
                    view.setAlpha(1f);
                    view.animate().setListener(null);
                }
            }).start();
        }
    }

    /** Turns an expand arrow: up when expanded, down when not. */
    public static void rotate(@NonNull View arrow, boolean expanded, long duration) {
        arrow.animate().cancel();
        // Rotation is absolute, 180 when expanded and 0 when not, so two calls with the same state
        // leave the arrow where it is.
        arrow.animate().rotation(expanded ? 180f : 0f).setDuration(duration).start();
    }

    /** Changes the height of a view to the given one, then runs onEnd. */
    public static void resizeHeight(@NonNull final View view, int targetHeight, @Nullable final Runnable onEnd) {
        // Starts from the current laid-out height, which is 0 for a view that has not been laid
        // out yet.
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), targetHeight);
        animator.setDuration(MEDIUM_DURATION);
        animator.addUpdateListener(animation -> {
            // Each frame writes the animated height into the layout params and applies them again,
            // which requests a new layout; the final height stays fixed in pixels afterwards.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = (int) animation.getAnimatedValue();
            view.setLayoutParams(lp);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }
}
