/*
 * Date range input made of two DateControl children placed in one row. Changes in either child
 * come back through one shared callable, which clears the error and reports a change of the whole
 * control. getValue and applyValue use a single dash between begin and end, and validate adds the
 * range checks before the base checks.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ru.taltavia.faktura.multibank.R;

/**
 * Period row: a begin date and an end date (dd.MM.yyyy), each picked with a date picker. The end
 * may be left empty (no end); the value is "begin-end".
 */
public class PeriodControl extends ValidateControl {

    protected DateControl beginControl;
    protected DateControl endControl;

    public PeriodControl(Context context) {
        super(context);
    }

    public PeriodControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createInput(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        beginControl = new DateControl(context);
        beginControl.setName(R.string.forms_period_begin);
        beginControl.hideSpace();
        endControl = new DateControl(context);
        endControl.setName(R.string.forms_period_end);
        endControl.hideSpace();
        // Zero width with weight 1 splits the row equally between the two dates.
        row.addView(beginControl, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(endControl, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row);
        Callable changed = () -> {
            setError(null);
            onValueChanged();
        };
        // The same callable serves both children, so a change of either date is reported the same
        // way.
        beginControl.setCallable(changed);
        endControl.setCallable(changed);
    }

    /** Shows the period without reporting it as a change. */
    public void setDefValues(String begin, String end) {
        beginControl.applyValue(begin);
        endControl.applyValue(end);
    }

    public String getPeriodBegin() {
        return beginControl.getValue();
    }

    public String getPeriodEnd() {
        return endControl.getValue();
    }

    @Override
    public String getValue() {
        String begin = getPeriodBegin();
        String end = getPeriodEnd();
        if (TextUtils.isEmpty(begin) && TextUtils.isEmpty(end)) {
            return null;
        }
        // Only an end gives "-end", only a begin gives "begin-", and both empty give null.
        return (begin == null ? "" : begin) + "-" + (end == null ? "" : end);
    }

    @Override
    protected void applyValue(String value) {
        // Splits at the first dash. A value with no dash is taken as the begin alone, with null
        // passed for the end; a null value passes null to both.
        int dash = value == null ? -1 : value.indexOf('-');
        if (dash < 0) {
            setDefValues(value, null);
        } else {
            setDefValues(value.substring(0, dash), value.substring(dash + 1));
        }
    }

    /** The begin is needed and the end, when given, may not come before it. */
    @Override
    public boolean validate() {
        // Fails when an end is given without a begin, or when both dates are set and the end is
        // earlier; an equal end passes. A control that is not visible skips these checks.
        if (getVisibility() == VISIBLE && ((TextUtils.isEmpty(getPeriodBegin()) && !TextUtils.isEmpty(getPeriodEnd()))
                || (beginControl.getDate() != null && endControl.getDate() != null
                && endControl.getDate().before(beginControl.getDate())))) {
            setError(getContext().getString(R.string.check_value));
            return false;
        }
        return super.validate();
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        // The children are separate controls, so the read-only state is passed to each of them.
        super.setReadOnly(readOnly);
        beginControl.setReadOnly(readOnly);
        endControl.setReadOnly(readOnly);
    }
}
