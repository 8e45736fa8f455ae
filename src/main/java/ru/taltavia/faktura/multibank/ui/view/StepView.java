/*
 * Draws stepCount numbered circles spaced evenly along a horizontal centre line, joined by line
 * segments. The current step and every step before it are drawn in the accent colour. The current
 * step is zero-based and kept within 0 to stepCount-1. Height is fixed by the circle size and
 * width comes from the parent. Only the current step survives a state save; the step count has to
 * be set again by the owner.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ru.taltavia.faktura.multibank.R;

/**
 * The steps of a form as numbered circles on a line: passed and current steps are filled.
 */
public class StepView extends View {

    private static final int DEFAULT_STEP_COUNT = 4;
    private static final String SUPER_STATE = "super";
    private static final String CURRENT_STEP = "current_step";

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int stepCount = DEFAULT_STEP_COUNT;
    private int currentStep;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Circle radius of 12dp. Both paints draw the filled circles and the 2dp connecting lines.
        radius = 12 * density;
        activePaint.setColor(ContextCompat.getColor(context, R.color.accent_color));
        activePaint.setStrokeWidth(2 * density);
        inactivePaint.setColor(ContextCompat.getColor(context, R.color.text_9397A1));
        inactivePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public int getCurrentStep() {
        return currentStep;
    }

    /** Moves to the step (counted from 0). */
    public void go(int step) {
        // Clamped into range: with four steps, go(7) gives 3 and go(-1) gives 0.
        currentStep = Math.max(0, Math.min(step, stepCount - 1));
        invalidate();
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        // At least one step. The current step is clamped again, so shrinking from 4 to 2 steps
        // while on step 3 moves to step 1.
        this.stepCount = Math.max(1, stepCount);
        go(currentStep);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One diameter plus vertical padding. The extra pixel makes up for the int cast dropping
        // the fraction of the float diameter.
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Distance between neighbouring centres. At width 300px, no padding and radius 24px, left
        // is 24 and right 276; four steps give a gap of 84, so the centres sit at 24, 108, 192 and
        // 276.
        float gap = stepCount > 1 ? (right - left) / (stepCount - 1) : 0;
        for (int i = 0; i < stepCount - 1; i++) {
            float x = left + i * gap;
            // Each segment runs from one circle's edge to the next one's. Segment i is active once
            // step i has been passed.
            canvas.drawLine(x + radius, cy, x + gap - radius, cy, i < currentStep ? activePaint : inactivePaint);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative, so this is the offset of the glyph's middle from the baseline;
        // subtracting it centres the digit on cy.
        float textOffset = (metrics.descent + metrics.ascent) / 2f;
        for (int i = 0; i < stepCount; i++) {
            // A single step sits in the middle of the available width.
            float cx = stepCount > 1 ? left + i * gap : (left + right) / 2f;
            canvas.drawCircle(cx, cy, radius, i <= currentStep ? activePaint : inactivePaint);
            canvas.drawText(String.valueOf(i + 1), cx, cy - textOffset, textPaint);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(SUPER_STATE, super.onSaveInstanceState());
        state.putInt(CURRENT_STEP, currentStep);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Mirrors the save: the own value is read from the Bundle, then the super state is
            // unwrapped from it. A missing key gives step 0.
            currentStep = bundle.getInt(CURRENT_STEP);
            super.onRestoreInstanceState(bundle.getParcelable(SUPER_STATE));
            invalidate();
            return;
        }
        super.onRestoreInstanceState(state);
    }
}
