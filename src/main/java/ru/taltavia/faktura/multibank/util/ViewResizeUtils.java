/*
 * Detects the soft keyboard on every global layout by comparing the visible window frame with the
 * root view's height, and hides the activity's bottom bars while it is open. addKeyboardLisner
 * keeps a single listener on the content view. hideBars stores each bar's visibility in
 * savedVisibility; revertViewPartametr or ON_DESTROY restores those values and resets the slots to
 * -1. The object observes its lifecycle from the constructor onward and unregisters itself on
 * destroy.
 */
package ru.taltavia.faktura.multibank.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import ru.taltavia.faktura.multibank.R;

/**
 * Watches the soft keyboard of a screen. While it is open the activity's bottom bars are hidden
 * so they do not ride on top of it; revertViewPartametr gives them back. The listener is removed
 * with the screen's lifecycle.
 */
public class ViewResizeUtils implements LifecycleEventObserver {

    /** Told when the keyboard opens or closes. */
    public interface KeybordCallBack {
        void changeKeybordState();
    }

    /** The bottom bars of MainActivity. */
    private static final int[] BOTTOM_BARS = {R.id.bottom_navigation, R.id.auth_navigation, R.id.menu_divider};

    private final Lifecycle lifecycle;
    /**
     * Last detected keyboard state. The listener acts only when a layout flips it.
     */
    private boolean openKeybord;
    private boolean hideBottomBars;
    @Nullable
    private KeybordCallBack callBack;
    @Nullable
    private View rootView;
    @Nullable
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /** Visibility of each bottom bar before the keyboard hid it, -1 when not hidden. */
    private final int[] savedVisibility = new int[BOTTOM_BARS.length];

    public ViewResizeUtils(@NonNull Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        // -1 marks a slot as holding no saved visibility, and hideBars and both restore loops
        // depend on it. The View visibility constants are never negative, so -1 cannot clash with
        // a real value.
        java.util.Arrays.fill(savedVisibility, -1);
        lifecycle.addObserver(this);
    }

    public boolean isOpenKeybord() {
        return openKeybord;
    }

    public void addKeyboardLisner(@Nullable Activity activity) {
        addKeyboardLisner(activity, true, null);
    }

    /**
     * @param hideBottomBars hide the bottom bars while the keyboard is open
     */
    public void addKeyboardLisner(@Nullable Activity activity, boolean hideBottomBars,
                                  @Nullable KeybordCallBack callBack) {
        if (activity == null) {
            return;
        }
        // Detaches the listener from any earlier call, so repeated calls never leave two listeners
        // reacting to the same layouts.
        removeListener();
        this.hideBottomBars = hideBottomBars;
        this.callBack = callBack;
        final View root = activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        rootView = root;
        // The lambda captures root and activity and stays registered until removeListener runs,
        // either from a later call or on ON_DESTROY.
        layoutListener = () -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int screenHeight = root.getRootView().getHeight();
            // More than 15 % of the screen covered: the keyboard is open.
            boolean open = screenHeight > 0 && screenHeight - r.bottom > screenHeight * 0.15;
            // Only state changes matter: repeated layouts in the same state neither re-hide the
            // bars nor call the callback again.
            if (open != openKeybord) {
                openKeybord = open;
                if (this.hideBottomBars) {
                    if (open) {
                        hideBars(activity);
                    } else {
                        revertViewPartametr(activity);
                    }
                }
                if (this.callBack != null) {
                    this.callBack.changeKeybordState();
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void hideBars(Activity activity) {
        for (int i = 0; i < BOTTOM_BARS.length; i++) {
            View bar = activity.findViewById(BOTTOM_BARS[i]);
            // A slot that is already saved is not overwritten, so a second hide keeps the
            // visibility from before the first hide rather than GONE.
            if (bar != null && savedVisibility[i] == -1) {
                savedVisibility[i] = bar.getVisibility();
                bar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gives the views the keyboard changed their state back.
     */
    public void revertViewPartametr(@Nullable Activity activity) {
        for (int i = 0; i < BOTTOM_BARS.length; i++) {
            if (savedVisibility[i] == -1) {
                continue;
            }
            View bar = activity == null ? null : activity.findViewById(BOTTOM_BARS[i]);
            if (bar != null) {
                bar.setVisibility(savedVisibility[i]);
            }
            // The slot is cleared even when the activity or bar is gone, so a stale value is never
            // applied by a later restore.
            savedVisibility[i] = -1;
        }
    }

    private void removeListener() {
        if (rootView != null && layoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        rootView = null;
        layoutListener = null;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (rootView != null) {
                // No activity is available here, so the bars are looked up from the root of the
                // view hierarchy that the content view belongs to.
                View decor = rootView.getRootView();
                for (int i = 0; i < BOTTOM_BARS.length; i++) {
                    if (savedVisibility[i] == -1) {
                        continue;
                    }
                    View bar = decor.findViewById(BOTTOM_BARS[i]);
                    if (bar != null) {
                        bar.setVisibility(savedVisibility[i]);
                    }
                    savedVisibility[i] = -1;
                }
            }
            removeListener();
            callBack = null;
            lifecycle.removeObserver(this);
        }
    }
}
