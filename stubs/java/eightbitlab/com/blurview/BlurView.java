// Stand-in for com.eightbitlab:blurview (not served by any registry here): only the members this project calls.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A FrameLayout whose background is a blurred copy of what the root view draws beneath it.
 * Each frame the root is drawn, scaled down, into a small bitmap, which is blurred and drawn
 * stretched behind the children. Until setupWith is called it draws like a plain FrameLayout.
 */
public class BlurView extends FrameLayout {

    private Controller controller;

    public BlurView(Context context) {
        super(context);
    }

    /**
     * Unlike the library, which reads a blurOverlayColor attribute and tints the blur with it,
     * this stub reads no attributes of its own and draws no overlay colour.
     */
    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Blurs what rootView draws under this view; returns the settings to chain. */
    public BlurViewFacade setupWith(@NonNull ViewGroup rootView) {
        if (controller != null) controller.destroy();
        controller = new Controller(this, rootView);
        return controller;
    }

    @Override
    public void draw(Canvas canvas) {
        if (controller == null || controller.draw(canvas)) {
            super.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (controller != null) controller.init(w, h);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (controller != null) controller.setAutoUpdate(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (controller != null) controller.setAutoUpdate(false);
    }

    /** Captures, blurs and draws the background of one BlurView. */
    private static final class Controller implements BlurViewFacade {
        private static final float SCALE_FACTOR = 8f;

        private final BlurView blurView;
        private final ViewGroup rootView;
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final int[] rootLocation = new int[2];
        private final int[] blurViewLocation = new int[2];
        private final ViewTreeObserver.OnPreDrawListener drawListener = () -> {
            updateBlur();
            return true;
        };

        private BlurAlgorithm algorithm;
        private float blurRadius = 16f;
        private Drawable frameClearDrawable;
        private boolean hasFixedTransformationMatrix;
        private Bitmap internalBitmap;
        private Canvas internalCanvas;
        private boolean initialized;
        private boolean offsetKnown;
        private float left;
        private float top;

        Controller(BlurView blurView, ViewGroup rootView) {
            this.blurView = blurView;
            this.rootView = rootView;
            init(blurView.getMeasuredWidth(), blurView.getMeasuredHeight());
            setAutoUpdate(true);
        }

        void init(int measuredWidth, int measuredHeight) {
            if (measuredWidth == 0 || measuredHeight == 0) {
                blurView.setWillNotDraw(true);
                initialized = false;
                return;
            }
            blurView.setWillNotDraw(false);
            int width = (int) Math.ceil(measuredWidth / SCALE_FACTOR);
            int height = (int) Math.ceil(measuredHeight / SCALE_FACTOR);
            internalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            internalCanvas = new Canvas(internalBitmap);
            offsetKnown = false;
            initialized = true;
        }

        void setAutoUpdate(boolean enabled) {
            rootView.getViewTreeObserver().removeOnPreDrawListener(drawListener);
            if (enabled) rootView.getViewTreeObserver().addOnPreDrawListener(drawListener);
        }

        /**
         * Draws the root into the small bitmap (this view skips itself) and blurs it. The view
         * is not invalidated: it is redrawn with the root, which this runs just before.
         */
        private void updateBlur() {
            if (!initialized) return;
            internalBitmap.eraseColor(Color.TRANSPARENT);
            if (!hasFixedTransformationMatrix || !offsetKnown) {
                rootView.getLocationOnScreen(rootLocation);
                blurView.getLocationOnScreen(blurViewLocation);
                left = blurViewLocation[0] - rootLocation[0];
                top = blurViewLocation[1] - rootLocation[1];
                offsetKnown = true;
            }
            float scaleX = (float) blurView.getWidth() / internalBitmap.getWidth();
            float scaleY = (float) blurView.getHeight() / internalBitmap.getHeight();
            internalCanvas.save();
            internalCanvas.scale(1 / scaleX, 1 / scaleY);
            internalCanvas.translate(-left, -top);
            if (frameClearDrawable != null) frameClearDrawable.draw(internalCanvas);
            rootView.draw(internalCanvas);
            internalCanvas.restore();
            if (algorithm != null) {
                Bitmap blurred = algorithm.blur(internalBitmap, blurRadius);
                if (blurred != internalBitmap) {
                    internalBitmap = blurred;
                    internalCanvas.setBitmap(blurred);
                }
            }
        }

        /** Draws the blurred background; false while the root is being captured (skip self). */
        boolean draw(Canvas canvas) {
            if (!initialized) return true;
            if (canvas == internalCanvas) return false;
            canvas.save();
            canvas.scale((float) blurView.getWidth() / internalBitmap.getWidth(),
                    (float) blurView.getHeight() / internalBitmap.getHeight());
            canvas.drawBitmap(internalBitmap, 0, 0, paint);
            canvas.restore();
            return true;
        }

        void destroy() {
            setAutoUpdate(false);
            if (algorithm != null) algorithm.destroy();
            initialized = false;
        }

        @Override
        public BlurViewFacade setFrameClearDrawable(@Nullable Drawable frameClearDrawable) {
            this.frameClearDrawable = frameClearDrawable;
            return this;
        }

        @Override
        public BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm) {
            this.algorithm = algorithm;
            return this;
        }

        @Override
        public BlurViewFacade setBlurRadius(float radius) {
            this.blurRadius = radius;
            return this;
        }

        @Override
        public BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix) {
            this.hasFixedTransformationMatrix = hasFixedTransformationMatrix;
            return this;
        }
    }
}
