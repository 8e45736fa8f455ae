/*
 * Builds a horizontal bar in code: a 48dp back button followed by a one-line, end-ellipsized
 * title. Before every draw it looks up the BaseActivity's toolbar and copies that toolbar's hidden
 * state and title. The pre-draw listener is registered only between attach and detach, so a
 * detached bar does no lookups. Back taps go to the activity found by unwrapping the view's
 * context.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;

/**
 * The bar of a shared list layout on the screens that hide the activity's toolbar (the new-toolbar
 * screens): the back arrow and the title the screen gave the activity's toolbar. Gone while the
 * activity's toolbar shows, so a screen with that toolbar has one bar only. A back button put inside the bar
 * in a layout (a screen's own) stands in for the bar's.
 */
public class ScreenTitleBar extends LinearLayout implements ViewTreeObserver.OnPreDrawListener {

    private final TextView title;

    public ScreenTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.toolbar_bg));
        // 48dp in pixels. The back button's start margin is a twelfth of it (4dp) and the title's
        // side margins a third (16dp).
        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics()));
        ImageButton back = new ImageButton(context);
        back.setImageResource(R.drawable.ic_white_arrow_back);
        back.setBackground(null);
        back.setContentDescription(context.getString(R.string.back_button_text));
        // With no activity behind the context, the tap does nothing.
        back.setOnClickListener(v -> {
            Activity activity = activity();
            if (activity != null) {
                activity.onBackPressed();
            }
        });
        LayoutParams backParams = new LayoutParams(size, size);
        backParams.setMarginStart(size / 12);
        addView(back, backParams);
        title = new TextView(context);
        title.setTextColor(ContextCompat.getColor(context, R.color.white));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        titleParams.setMarginStart(size / 3);
        titleParams.setMarginEnd(size / 3);
        addView(title, titleParams);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from the layout are added after the two built here, so more than two means the
        // layout supplied its own. The built-in back button at index 0 is dropped and the title is
        // moved to the end, after the layout's views.
        if (getChildCount() > 2) {
            removeViewAt(0);
            removeView(title);
            addView(title);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    /** Follows the activity's toolbar: shown with its title while that toolbar is hidden. */
    @Override
    public boolean onPreDraw() {
        Activity activity = activity();
        FakturaToolbar toolbar = activity instanceof BaseActivity ? ((BaseActivity) activity).getToolbar() : null;
        int visibility = toolbar != null && toolbar.getVisibility() != VISIBLE ? VISIBLE : GONE;
        CharSequence text = toolbar == null ? null : toolbar.getTitle();
        boolean changed = visibility != getVisibility() || !TextUtils.equals(text, title.getText());
        if (changed) {
            setVisibility(visibility);
            title.setText(text);
        }
        // Returning false cancels this frame so it is drawn again with the new visibility and
        // text. For example, once the toolbar is hidden with a title, the first pass shows the bar
        // and returns false; the next finds nothing changed and lets drawing go on.
        return !changed;
    }

    @Nullable
    private Activity activity() {
        Context context = getContext();
        // Walks the wrapper chain, such as a theme wrapper around the activity, until it reaches
        // an Activity or a context that is not a wrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
