/*
 * Draws count dots in one centred row and fills the dot at currentItem. Sizes scale with screen
 * density. setCount keeps currentItem inside the new range and remeasures, because the width
 * depends on the count.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Dots for the pages of a pager, the current page's dot filled.
 */
public class CirclePageIndicator extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int count;
    private int currentItem;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the radius is 6 px and the gap 16 px.
        radius = 3 * density;
        gap = 8 * density;
        int fillColor = Color.WHITE;
        int pageColor = 0x66FFFFFF;
        fillPaint.setColor(fillColor);
        pagePaint.setColor(pageColor);
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        if (currentItem >= this.count) {
            // With count 0 the current item becomes 0.
            currentItem = Math.max(0, this.count - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setCurrentItem(int item) {
        // Clamped to 0..count-1; with count 0 this gives 0, because max lifts the -1 that min
        // returns.
        currentItem = Math.max(0, Math.min(item, count - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three dots at density 2 with no padding give 3 * 12 + 2 * 16 = 68. Adding 1 for the
        // cast's truncation gives 69 before resolveSize applies the parent's limits.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
                + Math.max(0, count - 1) * gap) + 1;
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * gap;
        // Centres the row in the space between the paddings; a view narrower than total gives a
        // negative offset.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Each dot starts 2 * radius + gap after the previous one; at density 2 the centres
            // are left + 6, left + 34 and left + 62.
            float cx = left + radius + i * (2 * radius + gap);
            canvas.drawCircle(cx, cy, radius, i == currentItem ? fillPaint : pagePaint);
        }
    }
}
