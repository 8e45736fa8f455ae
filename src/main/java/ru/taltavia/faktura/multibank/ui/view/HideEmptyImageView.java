/*
 * Keeps an image view's visibility tied to whether it holds a drawable. Both overridden image
 * setters refresh the visibility after the image changes. GONE is used so that an empty view takes
 * no layout space.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that is gone while it has no image.
 */
public class HideEmptyImageView extends AppCompatImageView {

    public HideEmptyImageView(Context context) {
        super(context);
    }

    public HideEmptyImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Checks the image the layout attributes may already have loaded during construction.
        updateVisibility();
    }

    public HideEmptyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateVisibility();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        updateVisibility();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateVisibility();
    }

    private void updateVisibility() {
        setVisibility(getDrawable() == null ? GONE : VISIBLE);
    }
}
