/*
 * Keeps the chosen date as a Date and shows it in a TextView styled like an edit box. getValue and
 * applyValue convert between the Date and text with a strict SimpleDateFormat. The picker opens on
 * the current date, today, or the minimum bound, and limits the picker to the bounds set by
 * setPeriodDate. Picking a date clears the error and reports the change; setting it by code does
 * neither.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.taltavia.faktura.multibank.R;

/**
 * Date row: a click opens a date picker. The value is the date as dd.MM.yyyy (Validator.DATE_FORMAT);
 * setPeriodDate bounds the dates that can be picked.
 */
public class DateControl extends ValidateControl {

    protected TextView dateView;
    private Date date;
    /**
     * Both bounds are in milliseconds and null until setPeriodDate is called. They are applied to
     * the picker each time it opens.
     */
    private Long minDate;
    private Long maxDate;
    private String dialogTitle;

    public DateControl(Context context) {
        super(context);
    }

    public DateControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createInput(Context context) {
        dateView = new TextView(context);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dateView.setHint(R.string.select_value);
        TypedValue line = new TypedValue();
        // Gives the text view the theme's edit-text background, so the row looks like the other
        // input rows.
        context.getTheme().resolveAttribute(android.R.attr.editTextBackground, line, true);
        dateView.setBackgroundResource(line.resourceId);
        addView(dateView);
        dateView.setOnClickListener(v -> showPicker());
        setOnClickListener(v -> showPicker());
    }

    /**
     * Lenient parsing is off, so applyValue rejects a day that does not exist, such as the 31st in
     * February, instead of rolling it into the next month.
     */
    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat(Validator.DATE_FORMAT, Locale.getDefault());
        format.setLenient(false);
        return format;
    }

    /** Only dates from min to max (milliseconds) can be picked. */
    public void setPeriodDate(long min, long max) {
        minDate = min;
        maxDate = max;
    }

    /** Title of the date picker; the row title is used when none is set. */
    public void setDialogTitle(String title) {
        this.dialogTitle = title;
    }

    @Override
    public ValidateControl setField(Field field) {
        super.setField(field);
        // The field's hint replaces the default one only while no date is set.
        if (field != null && !TextUtils.isEmpty(field.getHint()) && date == null) {
            dateView.setHint(field.getHint());
        }
        return this;
    }

    private void showPicker() {
        if (readOnly) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the current date if one is set, otherwise on today. Today is moved
        // up to the minimum when it falls before it; it is not moved when it lies after the
        // maximum.
        if (date != null) {
            calendar.setTime(date);
        } else if (minDate != null && calendar.getTimeInMillis() < minDate) {
            calendar.setTimeInMillis(minDate);
        }
        DatePickerDialog dialog = new DatePickerDialog(getContext(), (view, year, month, dayOfMonth) -> {
            Calendar chosen = Calendar.getInstance();
            // clear() drops the time of day, so the stored date is midnight of the picked day in
            // the default time zone.
            chosen.clear();
            chosen.set(year, month, dayOfMonth);
            setDate(chosen.getTime());
            setError(null);
            onValueChanged();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        // The explicit dialog title comes first, then the field's name. With neither set, the
        // picker has no title.
        String title = dialogTitle != null ? dialogTitle : field == null ? null : field.getName();
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.show();
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
        // setDate does not call onValueChanged or clear the error; only a pick in the picker does
        // both.
        dateView.setText(date == null ? null : format().format(date));
    }

    @Override
    public String getValue() {
        // Formatted in the default locale with the same pattern that applyValue parses.
        return date == null ? null : format().format(date);
    }

    @Override
    protected void applyValue(String value) {
        Date parsed = null;
        if (!TextUtils.isEmpty(value)) {
            // Empty or unparseable text clears the date rather than keeping the old one.
            try {
                parsed = format().parse(value);
            } catch (ParseException e) {
                parsed = null;
            }
        }
        setDate(parsed);
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        // Requires createInput to have run first, since dateView is built there.
        dateView.setEnabled(!readOnly);
    }
}
