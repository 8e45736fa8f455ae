/*
 * Edits a set of weekdays with seven toggle buttons and stores the set as a comma-separated list
 * of day numbers. createInput builds the toggles, and showDays sets them while raising the
 * settingDays flag so the toggle listener stays quiet. A user click clears the error and reports a
 * change. setPeriodDays and setCalendarDay show the days and report one change, while applyValue
 * only shows them.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Days of the week of a weekly payment: seven toggles, Monday first. Days are numbered 1 (Monday)
 * to 7 (Sunday); the chosen days are the value.
 */
public class WeekDaysControl extends ValidateControl {

    protected ToggleButton[] toggles;
    /**
     * True while showDays sets the toggles, so its seven setChecked calls do not each report a
     * change.
     */
    private boolean settingDays;

    public WeekDaysControl(Context context) {
        super(context);
    }

    public WeekDaysControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createInput(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        // getShortWeekdays is indexed by Calendar constants 1 to 7 with index 0 unused, which is
        // why toCalendarDay is needed below.
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        toggles = new ToggleButton[7];
        for (int day = 1; day <= 7; day++) {
            ToggleButton toggle = new ToggleButton(context);
            String name = names[toCalendarDay(day)];
            toggle.setText(name);
            toggle.setTextOn(name);
            toggle.setTextOff(name);
            toggle.setOnCheckedChangeListener((button, isChecked) -> {
                if (!settingDays) {
                    setError(null);
                    onValueChanged();
                }
            });
            // A zero width with weight 1 splits the row into seven equal columns.
            row.addView(toggle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            toggles[day - 1] = toggle;
        }
        addView(row);
    }

    /** Calendar's day (Calendar.SUNDAY is 1) of a day numbered from Monday. */
    private static int toCalendarDay(int day) {
        // Monday 1 becomes Calendar.MONDAY (2), Saturday 6 becomes 7, and Sunday 7 wraps to
        // Calendar.SUNDAY (1).
        return day == 7 ? Calendar.SUNDAY : day + 1;
    }

    /** Chooses only the day given as Calendar.DAY_OF_WEEK. */
    public void setCalendarDay(int calendarDay) {
        ArrayList<Integer> days = new ArrayList<>(1);
        // This is the reverse mapping: Calendar.SUNDAY (1) becomes 7 and Calendar.MONDAY (2)
        // becomes 1.
        days.add(calendarDay == Calendar.SUNDAY ? 7 : calendarDay - 1);
        setPeriodDays(days);
    }

    /** Shows the days (1 Monday to 7 Sunday) and reports the change. */
    public void setPeriodDays(List<Integer> days) {
        showDays(days);
        setError(null);
        onValueChanged();
    }

    private void showDays(List<Integer> days) {
        settingDays = true;
        for (int day = 1; day <= 7; day++) {
            // Numbers outside 1 to 7 have no effect, since only 1 to 7 are looked up. A null list
            // unchecks every day.
            toggles[day - 1].setChecked(days != null && days.contains(day));
        }
        settingDays = false;
    }

    public ArrayList<Integer> getPeriodDays() {
        ArrayList<Integer> days = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            if (toggles[day - 1].isChecked()) days.add(day);
        }
        return days;
    }

    @Override
    public String getValue() {
        ArrayList<Integer> days = getPeriodDays();
        // No chosen day gives null rather than an empty string. Otherwise the value looks like
        // "1,3,5".
        return days.isEmpty() ? null : TextUtils.join(",", days);
    }

    @Override
    protected void applyValue(String value) {
        ArrayList<Integer> days = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            // Parts are trimmed, so " 2, 4" gives days 2 and 4. Unlike setPeriodDays, no change is
            // reported here.
            for (String part : value.split(",")) {
                try {
                    days.add(Integer.parseInt(part.trim()));
                } catch (NumberFormatException e) {
                    // not a day: skipped
                }
            }
        }
        showDays(days);
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        for (ToggleButton toggle : toggles) {
            toggle.setEnabled(!readOnly);
        }
    }
}
