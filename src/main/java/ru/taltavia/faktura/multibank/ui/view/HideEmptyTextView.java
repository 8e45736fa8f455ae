/*
 * Keeps a text view gone while its text is null or empty, by checking the text after every setText
 * call. It adds setHtmlText, which renders HTML through the same path, so empty HTML also hides
 * the view.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that is gone while it has no text.
 */
public class HideEmptyTextView extends AppCompatTextView {

    public HideEmptyTextView(Context context) {
        super(context);
    }

    public HideEmptyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        updateVisibility(getText());
    }

    public HideEmptyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateVisibility(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        updateVisibility(text);
    }

    private void updateVisibility(@Nullable CharSequence text) {
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Shows HTML text; with clickableLinks the links in it can be tapped.
     */
    public void setHtmlText(@Nullable String html, @Nullable Html.ImageGetter imageGetter,
                            boolean clickableLinks) {
        if (TextUtils.isEmpty(html)) {
            setText(null);
            return;
        }
        // Uses the legacy HTML mode with no tag handler. The image getter, when given, supplies
        // drawables for img tags.
        setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
        if (clickableLinks) {
            // LinkMovementMethod makes the URL spans from the HTML react to taps; without it the
            // links only look like links.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
