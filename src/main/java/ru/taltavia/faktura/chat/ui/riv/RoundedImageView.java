/*
 * Clips the image content of an ImageView to a rounded rectangle or an oval inside the padding,
 * and strokes a border along that edge. The constructor reads the shape and border from attributes
 * into fields and prepares two paints. onDraw draws the image into an offscreen layer, erases
 * everything outside the shape, and then draws the border on top. With no rounding, no oval and no
 * border, it draws exactly as a plain ImageView.
 */
package ru.taltavia.faktura.chat.ui.riv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import ru.taltavia.faktura.chat.R;

/**
 * An ImageView whose picture is drawn with rounded corners (or as an oval, riv_oval) and an
 * optional border (riv_border_width, riv_border_color). The background is drawn as is.
 */
public class RoundedImageView extends AppCompatImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    /**
     * Reused on every draw to avoid allocating in onDraw; holds the content box inside the
     * padding.
     */
    private final RectF rect = new RectF();

    private float cornerRadius;
    private float borderWidth;
    private boolean oval;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int borderColor = Color.BLACK;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView,
                defStyleAttr, 0);
        try {
            // Negative dimensions are clamped to zero.
            cornerRadius = Math.max(0, a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0));
            borderWidth = Math.max(0, a.getDimension(R.styleable.RoundedImageView_riv_border_width, 0));
            borderColor = a.getColor(R.styleable.RoundedImageView_riv_border_color, borderColor);
            oval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
        } finally {
            // Recycled even if reading throws, because a TypedArray must be handed back.
            a.recycle();
        }
        // Clears what lies outside the rounded shape.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
    }

    /** The border's width in pixels; 0 draws none. */
    public void setBorderWidth(float width) {
        if (borderWidth == width) {
            return;
        }
        borderWidth = Math.max(0, width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0 || (!oval && cornerRadius == 0 && borderWidth == 0)) {
            super.onDraw(canvas);
            return;
        }
        rect.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(),
                height - getPaddingBottom());

        // The image goes into a fresh transparent layer, so the erasing below removes only image
        // pixels and leaves the background already drawn beneath it.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        super.onDraw(canvas);
        maskPath.reset();
        addShape(maskPath, rect);
        // Inverse winding fills everything outside the shape, which DST_OUT then erases from the
        // layer.
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(maskPath, maskPaint);
        // Compositing the layer back puts the clipped image onto the view's canvas.
        canvas.restoreToCount(layer);

        if (borderWidth > 0) {
            // The stroke lies inside the shape.
            float half = borderWidth / 2;
            RectF borderRect = new RectF(rect.left + half, rect.top + half,
                    rect.right - half, rect.bottom - half);
            borderPaint.setStrokeWidth(borderWidth);
            if (oval) {
                canvas.drawOval(borderRect, borderPaint);
            } else {
                // Shrinking the radius by half the stroke makes the stroke's outer edge follow the
                // mask's corner: a 16 px radius with a 4 px border strokes a 14 px path, and a
                // radius below half the stroke becomes a square corner.
                float radius = Math.max(0, cornerRadius - half);
                canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
            }
        }
    }

    private void addShape(Path path, RectF bounds) {
        if (oval) {
            path.addOval(bounds, Path.Direction.CW);
        } else {
            path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
    }
}
