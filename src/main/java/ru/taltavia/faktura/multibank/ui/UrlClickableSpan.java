/*
 * A span for spannable text: a tap passes its address to whatever app handles ACTION_VIEW. It
 * keeps the span's default link colour but draws no underline.
 */
package ru.taltavia.faktura.multibank.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A link in a text that opens its address in the browser, drawn without underline.
 */
public class UrlClickableSpan extends ClickableSpan {

    @Nullable
    private final String url;

    public UrlClickableSpan(@Nullable String url) {
        this.url = url;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // With a null or empty address, the tap does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed so that startActivity also works when the widget's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            widget.getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no browser to open the link
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The superclass applies the link colour and the underline; only the underline is turned
        // off afterwards.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
