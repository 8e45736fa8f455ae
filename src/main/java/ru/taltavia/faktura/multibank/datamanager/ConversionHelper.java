/*
 * Static arithmetic for currency conversion. It multiplies or divides an amount by a rate scale
 * with BigDecimal and then rounds. It chooses which of two currencies takes the multiplier role
 * and which the scale role. It also finds a power of ten that lifts a fractional scale to one or
 * more.
 */
package ru.taltavia.faktura.multibank.datamanager;

import java.math.BigDecimal;
import java.math.RoundingMode;

import ru.taltavia.faktura.multibank.model.ConversionRateSpan;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.util.NumberUtils;

public class ConversionHelper
{
    /**
     * A null sum passes through as null. BigDecimal.valueOf uses the double's shortest decimal
     * string, so 0.0125 stays exact. For example, sum 100 and scale 0.0125 give 1.25 before
     * NumberUtils.round is applied with afterPointDigits.
     */
    public static Double multiplySum(double scale, Double sum, int afterPointDigits)
    {
        if (sum == null)
            return null;
        return NumberUtils.round(BigDecimal.valueOf(sum).multiply(BigDecimal.valueOf(scale)),afterPointDigits);
    }

    public static Double divideSum(double scale, Double sum, int afterPointDigits)
    {
        if (sum == null)
            return null;
        // The quotient is first cut to 8 decimal places with HALF_UP, because an unbounded
        // non-terminating division would throw; 100 / 3 becomes 33.33333333 before the final
        // rounding. A zero scale throws ArithmeticException.
        return NumberUtils.round(BigDecimal.valueOf(sum).divide(BigDecimal.valueOf(scale),8,RoundingMode.HALF_UP),afterPointDigits);
    }

    /**
     * getScaleCurrency uses the same test with the results swapped, so one of the two always
     * returns payToCurrency and the other payFromCurrency. For example, an inverted span with
     * isWriteOff true makes payToCurrency the multiplier currency.
     */
    public static Currency getMultiplierCurrency(ConversionRateSpan span, Currency payFromCurrency, Currency payToCurrency, boolean isWriteOff)
    {
        return (span.isInverted() == isWriteOff ? payToCurrency : payFromCurrency);
    }

    public static Currency getScaleCurrency(ConversionRateSpan span, Currency payFromCurrency, Currency payToCurrency, boolean isWriteOff)
    {
        return (span.isInverted() == isWriteOff ? payFromCurrency : payToCurrency);
    }

    /**
     * Finds the smallest power of ten that brings the scale to at least 1. For a non-inverted
     * span, scale 0.0125 goes 0.0125, 0.125, 1.25 and yields 100. For an inverted span the test is
     * on multiplier / scale, so scale 75 yields 100. A non-inverted scale of zero or less returns
     * 1.
     */
    public static int getMultiplier(ConversionRateSpan span)
    {
        int multiplier = 1;
        if (span.isInverted())
        {
            while (multiplier / span.getScale() < 1)
            {
                multiplier *= 10;
            }
        }
        else
        {
            while (span.getScale() > 0 && span.getScale() * multiplier < 1)
            {
                multiplier *= 10;
            }
        }
        return multiplier;
    }

    /**
     * Applies the multiplier in the same way getMultiplier tested it: 0.0125 with 100 gives 1.25,
     * and an inverted scale of 75 with 100 gives about 1.33.
     */
    public static Double generateScaleValue(ConversionRateSpan span, int multiplier)
    {
        return span.isInverted() ? multiplier / span.getScale() : span.getScale() * multiplier;
    }
}
