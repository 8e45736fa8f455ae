/*
 * Wraps a screen's view and switches visibility between three parts: the content, a progress view,
 * and an empty view that also serves for errors. The constructor finds the content, picks the
 * container holding it, takes or inflates the other two parts and places them beside the content
 * with matching layout params. It then restores which part was shown from the saved Bundle. Each
 * set* method hides the other parts, shows its own (with a fade when one is set and the app flag
 * allows it) and records the choice in that Bundle. The shorter calls such as progressShow or
 * emptyShow touch one view and record nothing.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment;
import ru.taltavia.faktura.multibank.util.FakturaApp;

/**
 * Switches a screen between its content, a progress view and an empty/error view.
 * The progress and empty views are taken from the layout by id, or inflated
 * (progress_view_state, empty_view_state) next to the content.
 */
public class ViewState implements ViewStateInterface {

    private static final long FADE_DURATION = 300;
    private static final String STATE_KEY = "view_state_shown";
    /**
     * Codes stored under STATE_KEY; the empty text goes under STATE_KEY plus "_text".
     */
    private static final int SHOWN_PROGRESS = 0;
    private static final int SHOWN_CONTENT = 1;
    private static final int SHOWN_EMPTY = 2;

    /**
     * Shared by every instance, so all views shown with fadeIn run the same Animation object.
     */
    public static final Animation fadeIn = createFade(0f, 1f);
    public static final Animation fadeOut = createFade(1f, 0f);

    private final View root;
    private final View content;
    /** Views hidden with the content when the content is the root itself. */
    private final List<View> contentViews = new ArrayList<>();
    /**
     * Parent the progress and empty views are added to. It is null when the content has no parent
     * and is not a group; the two views are then inflated but never placed on screen.
     */
    private final ViewGroup container;
    protected final View progressView;
    protected final View emptyView;
    private final TextView emptyTextView;
    @Nullable
    private final ImageView emptyImageView;
    @Nullable
    private final ImageView fpsLogoView;
    @Nullable
    private final View repeatButton;
    @Nullable
    private final Animation animation;
    /**
     * The Bundle passed at construction, written on every recorded switch. When it is null,
     * nothing is recorded.
     */
    @Nullable
    private final Bundle state;

    public ViewState(View view, @Nullable Bundle savedInstanceState, boolean animate) {
        this(view, savedInstanceState, animate ? fadeIn : null, 0);
    }

    public ViewState(View view, @Nullable Bundle savedInstanceState, boolean animate,
                     @DrawableRes int emptyImage) {
        this(view, savedInstanceState, animate ? fadeIn : null, emptyImage);
    }

    public ViewState(View view, @Nullable Bundle savedInstanceState, @Nullable Animation animation,
                     @DrawableRes int emptyImage) {
        // Uses the view with id content and always inflates progress_view_state and
        // empty_view_state, since no ids are given for them.
        this(R.id.content, 0, 0, 0, view, savedInstanceState, animation, emptyImage);
    }

    public ViewState(@IdRes int contentId, @IdRes int progressId, @IdRes int emptyId,
                     @IdRes int emptyTextId, View view, @Nullable Bundle savedInstanceState,
                     boolean animate, @DrawableRes int emptyImage) {
        this(contentId, progressId, emptyId, emptyTextId, view, savedInstanceState,
                animate ? fadeIn : null, emptyImage);
    }

    private ViewState(@IdRes int contentId, @IdRes int progressId, @IdRes int emptyId,
                      @IdRes int emptyTextId, View view, @Nullable Bundle savedInstanceState,
                      @Nullable Animation animation, @DrawableRes int emptyImage) {
        this.root = view;
        this.animation = animation;
        this.state = savedInstanceState;
        View foundContent = contentId != 0 ? view.findViewById(contentId) : null;
        // A missing content id, or id 0, makes the whole given view the content.
        content = foundContent != null ? foundContent : view;

        if (content.getParent() instanceof ViewGroup) {
            container = (ViewGroup) content.getParent();
            // The usual case: the progress and empty views become siblings of the content.
            contentViews.add(content);
        } else if (content instanceof ViewGroup) {
            // the content is the unattached root: its own children are the content
            container = (ViewGroup) content;
            // Filled once, before the progress and empty views are added, so those two never count
            // as content, and views added to the root later are never included.
            for (int i = 0; i < container.getChildCount(); i++) {
                contentViews.add(container.getChildAt(i));
            }
        } else {
            container = null;
            contentViews.add(content);
        }

        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        View progress = progressId != 0 ? view.findViewById(progressId) : null;
        if (progress == null) {
            // Inflated against the container only for its layout params; addNextToContent does the
            // attaching.
            progress = inflater.inflate(R.layout.progress_view_state, container, false);
            addNextToContent(progress);
        }
        progressView = progress;

        View empty = emptyId != 0 ? view.findViewById(emptyId) : null;
        if (empty == null) {
            empty = inflater.inflate(R.layout.empty_view_state, container, false);
            addNextToContent(empty);
        }
        emptyView = empty;

        // The empty text is looked up by the given id, then by empty_text, then as the empty view
        // itself if that is a TextView. It may stay null, and every use inside this class checks
        // for that.
        TextView text = emptyTextId != 0 ? emptyView.findViewById(emptyTextId) : null;
        if (text == null) {
            text = emptyView.findViewById(R.id.empty_text);
        }
        if (text == null && emptyView instanceof TextView) {
            text = (TextView) emptyView;
        }
        emptyTextView = text;
        View image = emptyView.findViewById(R.id.empty_image);
        emptyImageView = image instanceof ImageView ? (ImageView) image : null;
        View logo = emptyView.findViewById(R.id.empty_fps_logo);
        fpsLogoView = logo instanceof ImageView ? (ImageView) logo : null;
        repeatButton = emptyView.findViewById(R.id.empty_repeat);
        if (repeatButton != null) {
            // A tap on repeat only switches back to the content.
            repeatButton.setOnClickListener(v -> setContentShow());
        }
        // Must come after the lookups above, since the image goes to emptyImageView or, without
        // one, onto emptyTextView.
        setEmptyImage(emptyImage);

        // a new screen shows its content; the screens and listeners show progress when they load
        int shown = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_KEY, SHOWN_CONTENT) : SHOWN_CONTENT;
        // Restore examples: a Bundle saved while an error read "Failed" brings the empty view back
        // with that text. One saved as SHOWN_EMPTY with a null text, or on a screen without an
        // empty text view, falls through to progress.
        if (shown == SHOWN_CONTENT) {
            setContentShowImmediately();
        } else if (shown == SHOWN_EMPTY && emptyTextView != null
                && savedInstanceState.getString(STATE_KEY + "_text") != null) {
            setEmptyShowImmediately(savedInstanceState.getString(STATE_KEY + "_text"));
        } else {
            setProgressShowImmediately();
        }
    }

    /**
     * A state for a recycler inside a nested scroll: the recycler itself is the content.
     */
    public static ViewState getViewStateForNestedRecycler(RecyclerView recyclerView,
                                                          @Nullable Bundle savedInstanceState,
                                                          @DrawableRes int emptyImage) {
        // All ids are 0, so the recycler itself is the content and its parent receives the
        // progress and empty views. The fade is always on.
        return new ViewState(0, 0, 0, 0, recyclerView, savedInstanceState, fadeIn, emptyImage);
    }

    private static Animation createFade(float from, float to) {
        Animation fade = new AlphaAnimation(from, to);
        fade.setDuration(FADE_DURATION);
        return fade;
    }

    private void addNextToContent(View view) {
        if (container == null) {
            return;
        }
        if (view.getId() == View.NO_ID) {
            // a ConstraintLayout (MotionLayout) lays out only children with ids
            view.setId(View.generateViewId());
        }
        // When the root itself is the content, both views fill its whole area and are added last
        // among its children.
        if (container == content) {
            container.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return;
        }
        // same place and size as the content
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        ViewGroup.LayoutParams copy;
        if (lp instanceof ConstraintLayout.LayoutParams) {
            copy = copyConstraints((ConstraintLayout.LayoutParams) lp);
        } else if (lp instanceof RelativeLayout.LayoutParams) {
            copy = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
        } else if (lp instanceof FrameLayout.LayoutParams) {
            copy = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
        } else if (lp instanceof LinearLayout.LayoutParams) {
            copy = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) lp);
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            copy = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) lp);
        } else if (lp != null) {
            copy = new ViewGroup.LayoutParams(lp);
        } else {
            copy = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Inserted right after the content with a copy of its params. In a frame or constraint
        // layout it takes the content's place and draws above it; in a linear layout it follows
        // the content instead.
        container.addView(view, container.indexOfChild(content) + 1, copy);
    }

    /**
     * The content's constraints on new params: ConstraintLayout's copy constructor also takes the
     * state it resolved for the content, and a gone view with it lays the content out at 0x0.
     */
    private static ConstraintLayout.LayoutParams copyConstraints(ConstraintLayout.LayoutParams lp) {
        // Only width, height, these twelve anchors and the four plain margins are carried over.
        // Bias, ratios, chains and start/end margins keep their defaults.
        ConstraintLayout.LayoutParams copy = new ConstraintLayout.LayoutParams(lp.width, lp.height);
        copy.topToTop = lp.topToTop;
        copy.topToBottom = lp.topToBottom;
        copy.bottomToTop = lp.bottomToTop;
        copy.bottomToBottom = lp.bottomToBottom;
        copy.startToStart = lp.startToStart;
        copy.startToEnd = lp.startToEnd;
        copy.endToStart = lp.endToStart;
        copy.endToEnd = lp.endToEnd;
        copy.leftToLeft = lp.leftToLeft;
        copy.leftToRight = lp.leftToRight;
        copy.rightToLeft = lp.rightToLeft;
        copy.rightToRight = lp.rightToRight;
        copy.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
        return copy;
    }

    private void saveShown(int shown, @Nullable String text) {
        // A null text is stored as null, which the constructor's restore treats as having no text.
        if (state != null) {
            state.putInt(STATE_KEY, shown);
            state.putString(STATE_KEY + "_text", text);
        }
    }

    private boolean animated() {
        return animation != null && !FakturaApp.NEED_DISABLE_FADE_ANIMATION;
    }

    private void show(@Nullable View view, boolean animate) {
        if (view == null) {
            return;
        }
        // Fades only a view that is not yet visible, so repeated show calls do not restart the
        // animation.
        if (animate && animated() && view.getVisibility() != View.VISIBLE) {
            view.startAnimation(animation);
        }
        view.setVisibility(View.VISIBLE);
    }

    private void hide(@Nullable View view) {
        if (view != null) {
            // Clearing first stops a fade still running on the view.
            view.clearAnimation();
            view.setVisibility(View.GONE);
        }
    }

    private void setContentVisible(boolean visible, boolean animate) {
        for (View view : contentViews) {
            // Skips the progress and empty views when they are among the content views, which
            // happens when a layout found by id holds them there.
            if (view == progressView || view == emptyView) {
                continue;
            } else if (visible) {
                show(view, animate);
            } else {
                hide(view);
            }
        }
    }

    // region content

    @Override
    public void setContentShow() {
        hide(progressView);
        hide(emptyView);
        setContentVisible(true, true);
        saveShown(SHOWN_CONTENT, null);
    }

    /**
     * Same as setContentShow without the fade; the constructor uses it when restoring.
     */
    public void setContentShowImmediately() {
        hide(progressView);
        hide(emptyView);
        setContentVisible(true, false);
        saveShown(SHOWN_CONTENT, null);
    }

    /**
     * Shows the content without touching the progress or empty view and without recording
     * anything; contentHide works the same way.
     */
    public void contentShow() {
        setContentVisible(true, true);
    }

    public void contentHide() {
        setContentVisible(false, false);
    }

    @Override
    @NonNull
    public View getContent() {
        return content;
    }

    /** The view that holds the content, the progress and the empty view. */
    public View getContainer() {
        return container != null ? container : root;
    }

    // endregion

    // region progress

    @Override
    public void progressShow() {
        // Records nothing, so after recreation the last set* call decides what is shown.
        show(progressView, true);
    }

    @Override
    public void progressHide() {
        hide(progressView);
    }

    @Override
    public void setProgressShow() {
        // Full progress: the content and empty view go, and SHOWN_PROGRESS is recorded so a
        // recreated screen starts in progress.
        hide(emptyView);
        setContentVisible(false, false);
        show(progressView, true);
        saveShown(SHOWN_PROGRESS, null);
    }

    public void setProgressShowImmediately() {
        hide(emptyView);
        setContentVisible(false, false);
        show(progressView, false);
        saveShown(SHOWN_PROGRESS, null);
    }

    /** Progress over the content, with the empty view hidden. */
    @Override
    public void setProgressAdd() {
        // Leaves the content as it is and records nothing, so a recreated screen returns to the
        // last recorded part.
        hide(emptyView);
        show(progressView, true);
    }

    public void setProgressAddImmediately() {
        hide(emptyView);
        show(progressView, false);
    }

    public void setProgressBarColor(int color) {
        ProgressBar bar = findProgressBar();
        if (bar != null) {
            // Tints the indeterminate drawable. A progress view that is neither a ProgressBar nor
            // holds a progress_bar child ignores the call.
            bar.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    @Nullable
    private ProgressBar findProgressBar() {
        if (progressView instanceof ProgressBar) {
            return (ProgressBar) progressView;
        }
        View bar = progressView.findViewById(R.id.progress_bar);
        return bar instanceof ProgressBar ? (ProgressBar) bar : null;
    }

    // endregion

    // region empty

    @Override
    public void setEmptyShow(@Nullable String text) {
        showEmpty(text, true);
    }

    @Override
    public void setEmptyShow(@StringRes int textId) {
        showEmpty(root.getContext().getString(textId), true);
    }

    public void setEmptyShowImmediately(@Nullable String text) {
        showEmpty(text, false);
    }

    /** The empty text is shown and the content stays visible under it. */
    public void setEmptyShowOnContent(@StringRes int textId) {
        // Unlike showEmpty, this keeps the content and records nothing, so a recreated screen will
        // not bring this message back.
        hide(progressView);
        setEmptyText(root.getContext().getString(textId));
        show(emptyView, true);
    }

    private void showEmpty(@Nullable String text, boolean animate) {
        // The content goes before the empty view appears, and SHOWN_EMPTY is saved together with
        // the text so the constructor can restore both.
        hide(progressView);
        setContentVisible(false, false);
        setEmptyText(text);
        show(emptyView, animate);
        saveShown(SHOWN_EMPTY, text);
    }

    private void setEmptyText(@Nullable String text) {
        if (emptyTextView != null) {
            emptyTextView.setText(text);
            // A null or empty text hides the text view, leaving only the image, if there is one.
            emptyTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        // Every text change hides the fps logo and the repeat button. Callers that want them, such
        // as setErrorShow or a later showFpsLogo, must act after the text is set.
        if (fpsLogoView != null) {
            fpsLogoView.setVisibility(View.GONE);
        }
        if (repeatButton != null) {
            repeatButton.setVisibility(View.GONE);
        }
    }

    public void emptyShow() {
        show(emptyView, true);
    }

    public void emptyHide() {
        hide(emptyView);
    }

    public boolean isEmptyViewVisible() {
        // Checks only the empty view's own flag, not whether its parent is shown.
        return emptyView.getVisibility() == View.VISIBLE;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public TextView getEmptyTextView() {
        return emptyTextView;
    }

    @Override
    public void setEmptyImage(@DrawableRes int imageId) {
        if (imageId == -1) {
            // -1: the screen shows no image (RegularPayFragment)
            imageId = 0;
        }
        // With an ImageView the image goes there. Otherwise it becomes the top compound drawable
        // of the text, where 0 removes it.
        if (emptyImageView != null) {
            if (imageId != 0) {
                emptyImageView.setImageResource(imageId);
                emptyImageView.setVisibility(View.VISIBLE);
            } else {
                emptyImageView.setImageDrawable(null);
                emptyImageView.setVisibility(View.GONE);
            }
        } else if (emptyTextView != null) {
            emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, imageId, 0, 0);
        }
    }

    public void showFpsLogo(boolean show) {
        if (fpsLogoView != null) {
            fpsLogoView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    // endregion

    // region error

    @Override
    public void setErrorShow(@Nullable String text) {
        // Same as the empty view with this text, plus the repeat button. The state is recorded as
        // SHOWN_EMPTY, so after recreation the text comes back without the button.
        showEmpty(text, true);
        if (repeatButton != null) {
            repeatButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideRepeatButton() {
        if (repeatButton != null) {
            repeatButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the error in a dialog over the screen when asDialog is set and the activity can
     * host one, otherwise in the empty view.
     */
    @Override
    public void showError(@Nullable String text, @Nullable Activity activity, boolean asDialog) {
        // The dialog path hides only the progress; the content and empty view stay as they were
        // and nothing is recorded. A finishing activity, or one that cannot host fragments, gets
        // the empty view instead.
        if (asDialog && activity instanceof FragmentActivity && !activity.isFinishing()) {
            hide(progressView);
            SimpleDialogFragment.createBuilder((FragmentActivity) activity)
                    .setMessage(text)
                    .show();
        } else {
            setErrorShow(text);
        }
    }

    // endregion

    public void hideAll() {
        // Hides all three parts without recording, so the Bundle still holds the previous part.
        hide(progressView);
        hide(emptyView);
        setContentVisible(false, false);
    }

    /** Dark (lite mode) colours for the texts and the progress of the state views. */
    public void inverseForm(boolean inverse) {
        // Inverse gives white for both the text and the progress; otherwise they return to
        // primary_text and toolbar_bg.
        if (emptyTextView != null) {
            emptyTextView.setTextColor(inverse ? Color.WHITE
                    : emptyTextView.getContext().getResources().getColor(R.color.primary_text, null));
        }
        setProgressBarColor(inverse ? Color.WHITE
                : root.getContext().getResources().getColor(R.color.toolbar_bg, null));
    }

    public void inverseControls(boolean inverse) {
        inverseForm(inverse);
    }

    /**
     * Sets up the swipe-to-refresh layout with the given id (the content itself or inside the root).
     */
    @Nullable
    public SwipeRefreshLayout settingSwipeRefreshLayout(@IdRes int id, @Nullable Bundle savedInstanceState,
                                                        SwipeRefreshLayout.OnRefreshListener listener) {
        View view = content.getId() == id ? content : root.findViewById(id);
        if (!(view instanceof SwipeRefreshLayout)) {
            // Null when the id is absent or names another kind of view, so callers must check the
            // result.
            return null;
        }
        SwipeRefreshLayout layout = (SwipeRefreshLayout) view;
        layout.setOnRefreshListener(listener);
        layout.setColorSchemeColors(root.getContext().getResources().getColor(R.color.toolbar_bg, null));
        if (savedInstanceState != null) {
            layout.setRefreshing(false);
        }
        return layout;
    }
}
