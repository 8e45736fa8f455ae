/*
 * Sets a filled circle behind a category icon, choosing its colour only by whether an icon object
 * is given; none of the icon's fields are read.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.PfmIcon;

/**
 * The icon of a spending category on a round background.
 */
public class PfmImageView extends AppCompatImageView {

    public PfmImageView(Context context) {
        super(context);
    }

    public PfmImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PfmImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the round background for the icon; with no icon the background is the grey of a missing image. */
    public void updateBg(@Nullable PfmIcon icon) {
        // A fresh oval drawable is made on each call and replaces any earlier background.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // Null picks the placeholder colour resource; any icon picks the other colour resource.
        circle.setColor(ContextCompat.getColor(getContext(),
                icon == null ? R.color.placeholder_image : R.color.new_app_E7EAED));
        setBackground(circle);
    }
}
