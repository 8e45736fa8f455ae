/*
 * Reads the bubble, text, time and avatar settings of the message list from XML attributes,
 * falling back to built-in values, and turns them into drawables and sizes for the view holders.
 * Sizes are converted to pixels when parsed. Drawables are built on each request, so no two views
 * share one. parse is the only way to build an instance, and it keeps the context it gets for
 * loading the avatar.
 */
package ru.taltavia.faktura.chat.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ru.taltavia.faktura.chat.R;

/**
 * The look of the message bubbles, read from the XML attributes of a MessagesListView
 * (R.styleable.MessagesListView).
 */
public class MessagesListStyle {

    /**
     * Kept for getIncomingAvatar, which loads the drawable on each call.
     */
    private Context context;

    private int incomingBubbleColor;
    private int incomingBubbleSelectedColor;
    private int outcomingBubbleColor;
    private int outcomingBubbleSelectedColor;
    /**
     * In pixels, like bubblePadding and the text sizes.
     */
    private float bubbleCornerRadius;
    private int bubblePadding;
    private int incomingTextColor;
    private int outcomingTextColor;
    private int incomingTimeTextColor;
    private int outcomingTimeTextColor;
    private float textSize;
    private float timeTextSize;
    /**
     * A resource id, where 0 means no avatar.
     */
    private int incomingAvatarRes;

    private MessagesListStyle() {
    }

    static MessagesListStyle parse(Context context, @Nullable AttributeSet attrs) {
        MessagesListStyle style = new MessagesListStyle();
        style.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MessagesListView);
        try {
            style.incomingBubbleColor = a.getColor(
                    R.styleable.MessagesListView_chatui_incomingBubbleColor, 0xFFE7EAED);
            style.incomingBubbleSelectedColor = a.getColor(
                    R.styleable.MessagesListView_chatui_incomingBubbleSelectedColor, 0xFFB8BCC4);
            style.outcomingBubbleColor = a.getColor(
                    R.styleable.MessagesListView_chatui_outcomingBubbleColor, 0xFF1E63C8);
            style.outcomingBubbleSelectedColor = a.getColor(
                    R.styleable.MessagesListView_chatui_outcomingBubbleSelectedColor, 0xFF164A96);
            // Defaults are given in dp and converted, so 16 dp is 32 px on a density-2 screen.
            style.bubbleCornerRadius = a.getDimension(
                    R.styleable.MessagesListView_chatui_bubbleCornerRadius, dp(context, 16));
            // getDimensionPixelSize rounds a set value to whole pixels, while the default is cast
            // down instead: 10 dp at density 1.5 gives 15 px.
            style.bubblePadding = a.getDimensionPixelSize(
                    R.styleable.MessagesListView_chatui_bubblePadding, (int) dp(context, 10));
            style.incomingTextColor = a.getColor(
                    R.styleable.MessagesListView_chatui_incomingTextColor, 0xFF3D4047);
            style.outcomingTextColor = a.getColor(
                    R.styleable.MessagesListView_chatui_outcomingTextColor, Color.WHITE);
            style.incomingTimeTextColor = a.getColor(
                    R.styleable.MessagesListView_chatui_incomingTimeTextColor, 0xFF9397A1);
            style.outcomingTimeTextColor = a.getColor(
                    R.styleable.MessagesListView_chatui_outcomingTimeTextColor, 0xBFFFFFFF);
            // sp sizes follow the user's font scale as well as the density: 16 sp at density 2 and
            // font scale 1.15 gives 36.8 px.
            style.textSize = a.getDimension(R.styleable.MessagesListView_chatui_textSize,
                    sp(context, 16));
            style.timeTextSize = a.getDimension(R.styleable.MessagesListView_chatui_timeTextSize,
                    sp(context, 12));
            style.incomingAvatarRes = a.getResourceId(
                    R.styleable.MessagesListView_chatui_incomingAvatar, 0);
        } finally {
            // Recycled in finally, so the array is released even if reading an attribute throws.
            a.recycle();
        }
        return style;
    }

    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private static float sp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                context.getResources().getDisplayMetrics());
    }

    /** A new drawable for each bubble: its own colour, another one when selected. */
    private Drawable bubble(int color, int selectedColor) {
        StateListDrawable drawable = new StateListDrawable();
        // States are matched in order and the empty set matches anything, so the selected state
        // must come first.
        drawable.addState(new int[]{android.R.attr.state_selected}, shape(selectedColor));
        drawable.addState(new int[]{}, shape(color));
        return drawable;
    }

    private GradientDrawable shape(int color) {
        // A filled rectangle with the same rounded radius on all four corners.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(bubbleCornerRadius);
        return shape;
    }

    Drawable getIncomingBubbleDrawable() {
        // Called by each text holder for its bubble, and every call builds new drawables.
        return bubble(incomingBubbleColor, incomingBubbleSelectedColor);
    }

    Drawable getOutcomingBubbleDrawable() {
        return bubble(outcomingBubbleColor, outcomingBubbleSelectedColor);
    }

    int getBubblePadding() {
        return bubblePadding;
    }

    int getIncomingTextColor() {
        return incomingTextColor;
    }

    int getOutcomingTextColor() {
        return outcomingTextColor;
    }

    int getIncomingTimeTextColor() {
        return incomingTimeTextColor;
    }

    int getOutcomingTimeTextColor() {
        return outcomingTimeTextColor;
    }

    /** In pixels. */
    float getTextSize() {
        return textSize;
    }

    /** In pixels. */
    float getTimeTextSize() {
        return timeTextSize;
    }

    /** The bank's avatar beside incoming messages; null when none is set. */
    @Nullable
    Drawable getIncomingAvatar() {
        // Loads a new drawable on every call, so each row gets its own instance.
        return incomingAvatarRes == 0 ? null : ContextCompat.getDrawable(context, incomingAvatarRes);
    }
}
