/*
 * Gives the app toolbar a fixed height and helpers for its titles and navigation icon. onMeasure
 * forces the height, and setTitles and setAppName set the title and subtitle together. Both static
 * icon methods go through setMenuIcon, which moves an ActionBarDrawerToggle's DrawerArrowDrawable
 * between its menu form (progress 0) and its arrow form (progress 1), either animated or at once.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.util.Metrics;

/**
 * The app's action bar: title with an optional subtitle, and the navigation icon that is the
 * drawer (menu) icon in lite mode and the back arrow otherwise.
 */
public class FakturaToolbar extends Toolbar {

    /**
     * Length of the icon turn, in milliseconds, as ValueAnimator expects.
     */
    private static final long ICON_ANIM_DURATION = 300;

    public FakturaToolbar(Context context) {
        super(context);
    }

    public FakturaToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FakturaToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The theme's bar height under the top padding (the status bar's) that the activity gives the bar. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed through unchanged. The height is forced EXACTLY to the bar
        // height plus top padding, so a 168 px bar with 63 px padding gives 231 px whatever the
        // parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Metrics.getToolbarBarHeight(getContext()) + getPaddingTop(), MeasureSpec.EXACTLY));
    }

    /** Title and subtitle at once; an empty subtitle is removed. */
    public void setTitles(@Nullable CharSequence title, @Nullable CharSequence subtitle) {
        setTitle(title);
        setSubtitle(TextUtils.isEmpty(subtitle) ? null : subtitle);
    }

    /** Shows the given name, or the app's title when it is null, without a subtitle. */
    public void setAppName(@Nullable CharSequence name) {
        setTitles(name != null ? name : getContext().getString(R.string.ab_title), null);
    }

    /**
     * Sets the navigation icon for the mode: the drawer icon when liteMode, else the back arrow.
     * With noAnim the icon is switched at once, otherwise it turns with an animation.
     */
    public static void changeMenuIcon(boolean liteMode, boolean noAnim,
                                      @Nullable ActionBarDrawerToggle toggle,
                                      @Nullable ActionBar actionBar) {
        // noAnim is inverted into setMenuIcon's animate flag.
        setMenuIcon(liteMode, !noAnim, toggle, actionBar);
    }

    /**
     * Turns the navigation icon to the mode's icon (see {@link #changeMenuIcon}); with noAnim the
     * animation is skipped.
     */
    public static void animateMenuIcon(boolean liteMode, boolean noAnim,
                                       @Nullable ActionBarDrawerToggle toggle,
                                       @Nullable ActionBar actionBar) {
        setMenuIcon(liteMode, !noAnim, toggle, actionBar);
    }

    private static void setMenuIcon(final boolean liteMode, boolean animate,
                                    @Nullable final ActionBarDrawerToggle toggle,
                                    @Nullable ActionBar actionBar) {
        // The up button is enabled in every mode, even when there is no toggle to style.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (toggle == null) {
            return;
        }
        // This is the back arrow drawn when the drawer indicator is off. The non-lite mode ends
        // with the drawer indicator disabled, so this resource is what finally shows.
        toggle.setHomeAsUpIndicator(R.drawable.ic_white_arrow_back);
        final DrawerArrowDrawable arrow = toggle.getDrawerArrowDrawable();
        arrow.setColor(Color.WHITE);
        final float target = liteMode ? 0f : 1f;
        // No turn is needed when animation is off or the drawable already sits at the target, for
        // example progress already 1 for the arrow. In that case the indicator is set at once.
        if (!animate || arrow.getProgress() == target) {
            arrow.setProgress(target);
            toggle.setDrawerIndicatorEnabled(liteMode);
            return;
        }
        // the drawer drawable is shown while it turns, then the mode's indicator is set
        toggle.setDrawerIndicatorEnabled(true);
        ValueAnimator animator = ValueAnimator.ofFloat(arrow.getProgress(), target);
        animator.setDuration(ICON_ANIM_DURATION);
        // Each frame moves the drawable's progress, for example from 0 to 1 over 300 ms when
        // leaving lite mode.
        animator.addUpdateListener(animation -> arrow.setProgress((float) animation.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // This also runs if the animation is cancelled, since cancelling ends the
                // animator, so the mode's indicator is set either way.
                toggle.setDrawerIndicatorEnabled(liteMode);
            }
        });
        animator.start();
    }
}
