/*
 * Draws a translucent accent-coloured band over the left part of a FrameLayout, covering a share
 * of its width equal to a stored progress value. The band is redrawn whenever the value is set.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ru.taltavia.faktura.multibank.R;

/**
 * A layout whose background fills from the left as a file is uploaded (progress 0..1).
 */
public class ProgressLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(ContextCompat.getColor(context, R.color.accent_color));
        // Alpha 48 of 255 keeps the band faint.
        paint.setAlpha(48);
        // A ViewGroup skips onDraw by default; without this line the band is never drawn.
        setWillNotDraw(false);
    }

    public float getProgress() {
        return progress;
    }

    /** The part uploaded, from 0 to 1; 0 shows no fill. */
    public void setProgress(double progress) {
        // Clamped to 0..1, so 1.4 becomes 1 and -0.2 becomes 0.
        this.progress = (float) Math.max(0, Math.min(1, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress > 0) {
            // Drawn before the children, so it lies under them. For example, 0.25 on a 400 px wide
            // view fills from 0 to 100 px.
            canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
        }
        super.onDraw(canvas);
    }
}
