/*
 * Turns a Number and an optional Currency into text through static helpers that also work without
 * a view. formatNumber gives the grouped two-decimal number, formatCode gives the currency sign
 * with a leading no-break space, and format joins the two. The view keeps the last sum and
 * currency so a later setSecondColor can redraw them with the sign tinted.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import ru.taltavia.faktura.multibank.model.Currency;

/**
 * Shows a sum as "1 234,56 ₽": digits grouped by thousands, two decimals, then the currency sign.
 * A null sum hides the view.
 * The currency part can be drawn in a second colour (secondColor).
 */
public class SumTextView extends AppCompatTextView {

    @Nullable
    private Number amount;
    @Nullable
    private Currency currency;
    /**
     * A colour resource id. 0 means none, and the sign then keeps the text's own colour.
     */
    @ColorRes
    private int secondColor;

    public SumTextView(Context context) {
        super(context);
    }

    public SumTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SumTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The sum in the given currency; no currency shows the bare number. */
    public void setSum(@Nullable Number sum, @Nullable Currency currency) {
        this.amount = sum;
        this.currency = currency;
        if (sum == null) {
            setText(null);
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setText(format(sum, currency));
    }

    /** Like setSum, with the currency sign drawn in the second colour. */
    public void setSumWithCurrencyColor(@Nullable Number sum, @Nullable Currency currency) {
        setSum(sum, currency);
        // With no currency or no second colour, the plain text set by setSum stays.
        if (sum == null || currency == null || secondColor == 0) {
            return;
        }
        String number = formatNumber(sum);
        SpannableStringBuilder text = new SpannableStringBuilder(format(sum, currency));
        // The span starts where the number ends, so it covers the no-break space and the sign. "1
        // 234,56 ₽" is 10 characters long, and the span runs from 8 to 10.
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), secondColor)),
                Math.min(number.length(), text.length()), text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }

    @Nullable
    public Number getAmount() {
        return amount;
    }

    @Nullable
    public Currency getCurrency() {
        return currency;
    }

    @ColorRes
    public int getSecondColor() {
        return secondColor;
    }

    public void setSecondColor(@ColorRes int secondColor) {
        this.secondColor = secondColor;
        // Always redraws through the coloured path, even when the text was first set with setSum.
        if (amount != null) {
            setSumWithCurrencyColor(amount, currency);
        }
    }

    // region formatting

    public static String format(Number sum, @Nullable Currency currency) {
        String number = formatNumber(sum);
        // An empty currency code adds nothing, not even the space.
        return currency == null ? number : number + formatCode(currency.getCode(), true);
    }

    /** "1 234,56": grouped by thousands with a no-break space, two decimals. */
    public static String formatNumber(Number sum) {
        // Only the grouping and decimal separators are fixed; other symbols, such as the minus
        // sign, follow the default locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setGroupingSeparator('\u00a0');
        symbols.setDecimalSeparator(',');
        DecimalFormat format = new DecimalFormat("#,##0.00", symbols);
        format.setRoundingMode(RoundingMode.HALF_UP);
        // Going through toString rounds the decimal text the number prints as. Under HALF_UP,
        // 0.005 becomes "0,01" and 1234.5 becomes "1 234,50". A NaN or infinite Double fails here
        // with NumberFormatException.
        BigDecimal value = sum instanceof BigDecimal ? (BigDecimal) sum
                : new BigDecimal(sum.toString());
        return format.format(value);
    }

    /**
     * The sign of a currency code ("RUB" gives "₽"); an unknown code is shown as is.
     *
     * @param withSpace a no-break space goes before the sign
     */
    public static String formatCode(@Nullable String code, boolean withSpace) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        String symbol = Currency.parse(code).getCurrencySymbol();
        if (TextUtils.isEmpty(symbol)) {
            symbol = code;
        }
        return withSpace ? "\u00a0" + symbol : symbol;
    }

    // endregion
}
