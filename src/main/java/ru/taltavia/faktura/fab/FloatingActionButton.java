/*
 * Builds a round, padded, raised image button, and fills in a white oval background when the
 * layout gives none.
 */
package ru.taltavia.faktura.fab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.view.ViewCompat;

/**
 * A round action button of a FloatingActionsMenu.
 */
public class FloatingActionButton extends AppCompatImageButton {

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The oval is left out only when the layout sets android:background and a background
        // exists; buttons made in code always get it.
        if (getBackground() == null || attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xFFFFFFFF);
            setBackground(circle);
        }
        // 12 dp in pixels, for example 24 px at density 2.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        ViewCompat.setElevation(this, 6 * context.getResources().getDisplayMetrics().density);
    }

    /** Colour of the round background. */
    public void setColorNormal(int color) {
        // Tinting keeps the oval and changes only its colour.
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color));
    }
}
