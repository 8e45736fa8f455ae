/*
 * Supplies pixel sizes. The public constants are read once, when the class loads: dimen reads
 * dimension resources from the application context and falls back to dp values converted by
 * dpToPx. The bar heights are read on each call from the given context. If the class loads before
 * FakturaApp has a context, the constants keep their fallback values for the rest of the process.
 * For example, DSF_IMG_SIZE on a 1080 x 2340 screen is 540.
 */
package ru.taltavia.faktura.multibank.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;

/**
 * Sizes in pixels: the app's standard margins and the system bars.
 */
public final class Metrics {

    /** Margin from the screen edge. */
    public static final int EDGE_MARGIN = dimen(R.dimen.edge_margin, 16);
    /** Indent between items. */
    public static final int ITEM_INDENT = dimen(R.dimen.medium_indent, 8);
    /** Size of a floating action button with its margin. */
    public static final int FAB_SIZE = dimen(R.dimen.padding_56, 56);
    /** Size the banner and free document images are decoded to: half the shorter screen side. */
    public static final int DSF_IMG_SIZE = Math.min(displayMetrics().widthPixels, displayMetrics().heightPixels) / 2;

    private Metrics() {
    }

    /**
     * Without an app context, the system display metrics are used instead.
     */
    private static DisplayMetrics displayMetrics() {
        Context context = FakturaApp.getAppContext();
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    /**
     * A missing resource throws NotFoundException, which is caught so the dp fallback applies. For
     * example, 16 dp at density 2.0 gives 32 px.
     */
    private static int dimen(int resId, int fallbackDp) {
        Context context = FakturaApp.getAppContext();
        if (context != null) {
            try {
                return context.getResources().getDimensionPixelSize(resId);
            } catch (Resources.NotFoundException ignored) {
                // falls back to the dp value
            }
        }
        return dpToPx(fallbackDp);
    }

    public static int dpToPx(float dp) {
        // The result is rounded, not truncated: 1 dp at density 2.75 gives 2.75, which rounds to
        // 3.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics()));
    }

    public static int getStatusBarHeight(@Nullable Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and then 24 dp is
        // assumed.
        return id > 0 ? res.getDimensionPixelSize(id) : dpToPx(24);
    }

    /** Height of the action bar (the toolbar) of the theme. */
    public static int getToolbarBarHeight(@Nullable Context context) {
        if (context != null) {
            // The TypedArray must be recycled. The finally block does this even on the early
            // return.
            TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            try {
                int size = a.getDimensionPixelSize(0, 0);
                if (size > 0) {
                    return size;
                }
            } finally {
                a.recycle();
            }
        }
        // A theme without actionBarSize, or with a value of 0, gets 56 dp.
        return dpToPx(56);
    }

    /** Height of the screen area the app is drawn in. */
    public static int getAppScreenHeight(@Nullable Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().heightPixels;
    }
}
