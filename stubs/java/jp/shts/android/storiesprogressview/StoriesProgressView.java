// Stand-in for jp.shts.android:storiesprogressview (not served by any registry here): only the members this project calls.
package jp.shts.android.storiesprogressview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of progress segments, one per story frame, filled one after the other over the story
 * duration. The listener hears when a segment ends (next), when reverse() steps back (prev) and
 * when the last one ends (complete).
 */
public class StoriesProgressView extends LinearLayout {

    private static final int SEGMENT_HEIGHT_DP = 2;
    private static final int SPACE_DP = 5;

    private final List<Segment> progressBars = new ArrayList<>();
    private int storiesCount = -1;
    /** The running segment; -1 before startStories. */
    private int current = -1;
    private StoriesListener storiesListener;
    private boolean isComplete;
    private boolean isSkipStart;
    private boolean isReverseStart;

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        // The attrs go only to LinearLayout. The library's view reads a progressCount attribute
        // from them, while here storiesCount stays -1 and no segment exists until setStoriesCount.
        bindViews();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private void bindViews() {
        progressBars.clear();
        removeAllViews();
        for (int i = 0; i < storiesCount; i++) {
            Segment segment = new Segment(getContext());
            addView(segment, new LayoutParams(0, dp(SEGMENT_HEIGHT_DP), 1));
            progressBars.add(segment);
            if (i + 1 < storiesCount) {
                addView(new View(getContext()), new LayoutParams(dp(SPACE_DP), LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /** Sets the number of segments (rebuilds them). */
    public void setStoriesCount(int storiesCount) {
        this.storiesCount = storiesCount;
        bindViews();
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    /** Sets how long each segment takes to fill, in milliseconds. */
    public void setStoryDuration(long duration) {
        for (int i = 0; i < progressBars.size(); i++) {
            progressBars.get(i).duration = duration;
            progressBars.get(i).callback = callback(i);
        }
    }

    private Segment.Callback callback(final int index) {
        return new Segment.Callback() {
            @Override
            public void onStartProgress() {
                current = index;
            }

            @Override
            public void onFinishProgress() {
                if (isReverseStart) {
                    if (storiesListener != null) storiesListener.onPrev();
                    if (0 <= (current - 1)) {
                        progressBars.get(current - 1).setMinWithoutCallback();
                        progressBars.get(--current).startProgress();
                    } else {
                        progressBars.get(current).startProgress();
                    }
                    isReverseStart = false;
                    return;
                }
                int next = current + 1;
                if (next <= (progressBars.size() - 1)) {
                    if (storiesListener != null) storiesListener.onNext();
                    progressBars.get(next).startProgress();
                } else {
                    isComplete = true;
                    if (storiesListener != null) storiesListener.onComplete();
                }
                isSkipStart = false;
            }
        };
    }

    /** Starts filling the first segment. */
    public void startStories() {
        // With no segments this stub does nothing, whereas the library's startStories reads the
        // first bar unguarded and throws on an empty list.
        if (progressBars.isEmpty()) return;
        progressBars.get(0).startProgress();
    }

    /** Fills the running segment at once and moves on to the next one. */
    public void skip() {
        if (isSkipStart || isReverseStart) return;
        if (isComplete) return;
        if (current < 0) return;
        isSkipStart = true;
        progressBars.get(current).setMax();
    }

    /** Empties the running segment and restarts the previous one (or this one, if first). */
    public void reverse() {
        if (isSkipStart || isReverseStart) return;
        if (isComplete) return;
        if (current < 0) return;
        isReverseStart = true;
        progressBars.get(current).setMin();
    }

    public void pause() {
        if (current < 0) return;
        progressBars.get(current).pauseProgress();
    }

    public void resume() {
        if (current < 0) return;
        progressBars.get(current).resumeProgress();
    }

    /** One segment: a faint track with a bright part that grows from left to right. */
    private static class Segment extends View {

        interface Callback {
            void onStartProgress();

            void onFinishProgress();
        }

        private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float progress;
        private ValueAnimator animator;
        long duration = 2000;
        Callback callback;

        Segment(Context context) {
            super(context);
            backPaint.setColor(Color.argb(0x45, 0xFF, 0xFF, 0xFF));
            frontPaint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawRect(0, 0, getWidth(), getHeight(), backPaint);
            canvas.drawRect(0, 0, getWidth() * progress, getHeight(), frontPaint);
        }

        private void setProgress(float value) {
            progress = value;
            invalidate();
        }

        void setMax() {
            finishProgress(1f);
        }

        void setMin() {
            finishProgress(0f);
        }

        void setMinWithoutCallback() {
            stopAnimator();
            setProgress(0f);
        }

        /** Ends the running fill at the given level and reports the end. */
        private void finishProgress(float value) {
            setProgress(value);
            if (animator != null) {
                stopAnimator();
                if (callback != null) callback.onFinishProgress();
            }
        }

        private void stopAnimator() {
            if (animator != null) {
                animator.removeAllListeners();
                animator.removeAllUpdateListeners();
                animator.cancel();
                animator = null;
            }
        }

        void startProgress() {
            stopAnimator();
            setProgress(0f);
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> setProgress((Float) a.getAnimatedValue()));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animator = null;
                    setProgress(1f);
                    if (callback != null) callback.onFinishProgress();
                }
            });
            if (callback != null) callback.onStartProgress();
            animator.start();
        }

        void pauseProgress() {
            if (animator != null) animator.pause();
        }

        void resumeProgress() {
            if (animator != null) animator.resume();
        }
    }
}
