/*
 * Gives an image view a filled circle background in a colour given either as an int or as a hex
 * string. The string form normalises and parses the text, then goes through the int form.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The logo of a payment or template on a round background of the payment's colour.
 */
public class PaymentImageView extends AppCompatImageView {

    public PaymentImageView(Context context) {
        super(context);
    }

    public PaymentImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PaymentImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPrimaryColor(@ColorInt int color) {
        // A new drawable is made on each call, so no two views share one background.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        setBackground(circle);
    }

    /** The colour as "#RRGGBB" (the leading # may be left out); an unreadable one removes the background. */
    public void setPrimaryColor(@Nullable String color) {
        if (TextUtils.isEmpty(color)) {
            setBackground(null);
            return;
        }
        try {
            // A missing # is added, so "1E88E5" parses as "#1E88E5". Values that parseColor can't
            // read throw IllegalArgumentException and drop the background.
            setPrimaryColor(Color.parseColor(color.startsWith("#") ? color : "#" + color));
        } catch (IllegalArgumentException e) {
            setBackground(null);
        }
    }
}
