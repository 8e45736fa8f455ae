/*
 * Forwards a ScrollView's vertical scroll changes to one optional listener, which is set or
 * cleared through setScrollViewListener.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

/**
 * A scroll view that reports its vertical scroll to a listener.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Receives the new and previous vertical offsets in pixels. Their difference gives the
     * direction: 120 after 80 means a scroll down by 40.
     */
    public interface ScrollViewListener {
        void onScrollChanged(int currentScrollY, int previousScrollY);
    }

    @Nullable
    private ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(@Nullable ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Changes that are only horizontal are dropped, and nothing is sent while no listener is
        // set.
        if (scrollViewListener != null && t != oldt) {
            scrollViewListener.onScrollChanged(t, oldt);
        }
    }
}
