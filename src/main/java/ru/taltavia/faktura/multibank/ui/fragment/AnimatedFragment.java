/*
 * Gives screens an opening and closing animation, by default a circular reveal. The reveal's
 * centre is taken from a view the screen is opened from, or from the screen's middle. generateArgs
 * must run before the reveal starts so the centre is in the arguments; onViewCreated then posts
 * onOpen once per screen, and the flag saved in state keeps re-creation from replaying it. Closing
 * shrinks the circle over getAnimTime and hides the view at the end.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A screen that opens and closes with an animation. The activity asks {@link #getAnimTime()}
 * on Back, calls {@link #onClose()} and removes the screen when the time has passed; the
 * screen runs {@link #onOpen()} once its view is laid out. The circular reveal starts from the
 * view given to {@link #generateArgs(View)} (or from the centre of the screen).
 */
public abstract class AnimatedFragment extends BaseFragment {

    private static final String ARG_CENTER_X = "anim_center_x";
    private static final String ARG_CENTER_Y = "anim_center_y";
    private static final String STATE_OPENED = "anim_opened";

    /**
     * True once onOpen has run; saved in state so a restored screen does not animate in again.
     */
    private boolean opened;

    /** Runs the opening animation. */
    public abstract void onOpen();

    /** Runs the closing animation. */
    public abstract void onClose();

    /** @return how long the closing animation lasts, ms (0: none) */
    public abstract long getAnimTime();

    /**
     * Remembers the centre of the view the screen is opened from.
     */
    public void generateArgs(@NonNull View v) {
        // The centre is stored in window coordinates: a 100x60 view at (40, 200) gives (90, 230).
        int[] location = new int[2];
        v.getLocationInWindow(location);
        // Arguments are created when missing, so calling this on a screen built without arguments
        // still works.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        args.putInt(ARG_CENTER_X, location[0] + v.getWidth() / 2);
        args.putInt(ARG_CENTER_Y, location[1] + v.getHeight() / 2);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is read before deciding to post, so only a screen that never opened gets
        // onOpen.
        opened = savedInstanceState != null && savedInstanceState.getBoolean(STATE_OPENED);
        if (!opened) {
            // Posting defers onOpen until after layout, when the view has its size for the reveal
            // radius. The check inside skips it if the screen was removed meanwhile.
            view.post(() -> {
                if (isAdded() && getView() != null) {
                    opened = true;
                    onOpen();
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_OPENED, opened);
    }

    protected void onOpenCircularRevealAnimation() {
        View view = getView();
        // A circular reveal cannot be created on a view not attached to a window, so the call does
        // nothing then.
        if (view == null || !view.isAttachedToWindow()) {
            return;
        }
        int[] center = getCenter(view);
        Animator animator = ViewAnimationUtils.createCircularReveal(view, center[0], center[1],
                0, getRadius(view, center));
        animator.setDuration(getAnimTime());
        // Made visible before starting so the growing circle is what appears.
        view.setVisibility(View.VISIBLE);
        animator.start();
    }

    protected void onCloseCircularRevealAnimation() {
        final View view = getView();
        if (view == null || !view.isAttachedToWindow()) {
            return;
        }
        int[] center = getCenter(view);
        Animator animator = ViewAnimationUtils.createCircularReveal(view, center[0], center[1],
                getRadius(view, center), 0);
        animator.setDuration(getAnimTime());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the circle reaches 0 the clip ends; hiding the view keeps it from showing
                // again at full size before it is removed.
                view.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }

    private int[] getCenter(View view) {
        Bundle args = getArguments();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The stored window point is turned into view-local coordinates: a centre of (500, 900)
        // over a view at (100, 200) gives (400, 700).
        if (args != null && args.containsKey(ARG_CENTER_X)) {
            return new int[]{args.getInt(ARG_CENTER_X) - location[0],
                    args.getInt(ARG_CENTER_Y) - location[1]};
        }
        return new int[]{view.getWidth() / 2, view.getHeight() / 2};
    }

    private static float getRadius(View view, int[] center) {
        // The radius reaches the farthest corner so the circle covers the whole view. For
        // 1080x1920 with centre (400, 300): dx 680, dy 1620, radius about 1757.
        float dx = Math.max(center[0], view.getWidth() - center[0]);
        float dy = Math.max(center[1], view.getHeight() - center[1]);
        return (float) Math.hypot(dx, dy);
    }
}
