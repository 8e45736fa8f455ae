/*
 * Multi-choice input for days of the month on top of ValidateControl. periodDays is the only
 * state: showDays copies, sorts and displays it, setPeriodDays also clears the error and reports
 * the change, and applyValue only shows the days. chooseDays builds a 31-item dialog from the
 * current days and, on OK, replaces them with the ticked ones; cancel keeps them. getValue joins
 * the days with commas, or returns null when there are none.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Days of the month (1 to 31) of a monthly payment: a click opens a list to tick the days; the
 * chosen days are shown comma separated and are the value.
 */
public class MonthDaysControl extends ValidateControl {

    private static final int DAYS = 31;

    protected TextView daysView;
    /**
     * A sorted copy owned by this control; it is null until the first show and is read as no days.
     */
    private ArrayList<Integer> periodDays;

    public MonthDaysControl(Context context) {
        super(context);
    }

    public MonthDaysControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createInput(Context context) {
        daysView = new TextView(context);
        daysView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        daysView.setPadding(0, dp(8), 0, dp(8));
        addView(daysView);
        // Both the control and its text view open the dialog, so a click anywhere on it works.
        setOnClickListener(v -> chooseDays());
        daysView.setOnClickListener(v -> chooseDays());
    }

    /** The text shown while no day is chosen. */
    public void setHint(String hint) {
        daysView.setHint(hint);
    }

    /** Chooses only the given day of the month. */
    public void setCalendarDay(int day) {
        ArrayList<Integer> days = new ArrayList<>(1);
        days.add(day);
        setPeriodDays(days);
    }

    /** Shows the days (null: none) and reports the change. */
    public void setPeriodDays(List<Integer> days) {
        showDays(days);
        setError(null);
        onValueChanged();
    }

    private void showDays(List<Integer> days) {
        // A copy is kept, so later changes to the caller's list do not reach the control;
        // duplicates are kept as given.
        periodDays = days == null ? new ArrayList<>() : new ArrayList<>(days);
        Collections.sort(periodDays);
        daysView.setText(TextUtils.join(", ", periodDays));
    }

    public ArrayList<Integer> getPeriodDays() {
        // Returns a copy, so callers cannot change the shown days without going through
        // setPeriodDays.
        return periodDays == null ? new ArrayList<>() : new ArrayList<>(periodDays);
    }

    private void chooseDays() {
        if (readOnly) {
            return;
        }
        CharSequence[] names = new CharSequence[DAYS];
        // checked is changed in place by the dialog listener and read back on OK; day d sits at
        // index d - 1.
        boolean[] checked = new boolean[DAYS];
        for (int i = 0; i < DAYS; i++) {
            names[i] = String.valueOf(i + 1);
            checked[i] = periodDays != null && periodDays.contains(i + 1);
        }
        new AlertDialog.Builder(getContext())
                .setTitle(daysView.getHint())
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ArrayList<Integer> days = new ArrayList<>();
                    for (int i = 0; i < DAYS; i++) {
                        if (checked[i]) days.add(i + 1);
                    }
                    setPeriodDays(days);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public String getValue() {
        // Example: the days [5, 15] give "5,15" with no space, while the view shows "5, 15".
        return periodDays == null || periodDays.isEmpty() ? null : TextUtils.join(",", periodDays);
    }

    @Override
    protected void applyValue(String value) {
        ArrayList<Integer> days = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            // Example: "3, x,15" keeps 3 and 15, because each part is trimmed before parsing.
            for (String part : value.split(",")) {
                try {
                    days.add(Integer.parseInt(part.trim()));
                } catch (NumberFormatException e) {
                    // not a day: skipped
                }
            }
        }
        // Unlike setPeriodDays, this neither reports a change nor clears the error.
        showDays(days);
    }
}
