/*
 * Reads the three drawables of the message input from its XML attributes once, with fallbacks, and
 * hands them out through package-private getters. parse is the only way to build an instance.
 */
package ru.taltavia.faktura.chat.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ru.taltavia.faktura.chat.R;

/**
 * The look of a MessageInputView, read from its XML attributes (R.styleable.MessageInputView).
 */
class MessageInputStyle {

    @Nullable
    private Drawable attachmentButtonIcon;
    @Nullable
    private Drawable attachmentButtonBackground;
    @Nullable
    private Drawable inputButtonBackground;

    private MessageInputStyle() {
    }

    /** An attribute left out keeps the default: a "+" icon, no background, a "send" icon. */
    static MessageInputStyle parse(Context context, @Nullable AttributeSet attrs) {
        MessageInputStyle style = new MessageInputStyle();
        // With null attrs, only the theme's values and the defaults below apply.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MessageInputView);
        try {
            style.attachmentButtonIcon = getDrawable(context, typedArray,
                    R.styleable.MessageInputView_chatui_attachmentButtonIcon,
                    android.R.drawable.ic_menu_add);
            style.attachmentButtonBackground = getDrawable(context, typedArray,
                    R.styleable.MessageInputView_chatui_attachmentButtonBackground, 0);
            style.inputButtonBackground = getDrawable(context, typedArray,
                    R.styleable.MessageInputView_chatui_inputButtonBackground,
                    android.R.drawable.ic_menu_send);
        } finally {
            // A TypedArray must be recycled once read. The finally block does this even if loading
            // a drawable throws.
            typedArray.recycle();
        }
        return style;
    }

    @Nullable
    private static Drawable getDrawable(Context context, TypedArray typedArray, int index,
                                        int defaultRes) {
        // Example: with the attribute missing and defaultRes 0, resId is 0 and the result is null.
        // Any other id is loaded from the context's resources.
        int resId = typedArray.getResourceId(index, defaultRes);
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }

    @Nullable
    Drawable getAttachmentButtonIcon() {
        return attachmentButtonIcon;
    }

    @Nullable
    Drawable getAttachmentButtonBackground() {
        return attachmentButtonBackground;
    }

    @Nullable
    Drawable getInputButtonBackground() {
        return inputButtonBackground;
    }
}
