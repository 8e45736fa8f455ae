/*
 * Offers the 31 day numbers as a multi-choice list, with the days passed in the arguments already
 * checked. The check states live in one boolean array that the list's callback updates. Pressing
 * the positive button turns that array into a list of day numbers and hands it, with the stored
 * control id, to the target fragment or the activity. Cancel reports nothing.
 */
package ru.taltavia.faktura.multibank.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;

import ru.taltavia.faktura.multibank.R;

/**
 * The choice of days of a month (1 to 31) for a regular payment; the chosen days go to the
 * listener together with the id of the control that asked.
 */
public class MonthDialog extends DialogFragment {

    private static final String ARG_CONTROL_ID = "control_id";
    private static final String ARG_DAYS = "days";
    private static final int DAYS_IN_MONTH = 31;

    public interface IChooseMonthDaysListener {
        void onItemClick(int controlId, ArrayList<Integer> periodDays);
    }

    public MonthDialog() {
    }

    public static MonthDialog newInstance(int controlId, @Nullable ArrayList<Integer> chosenDays,
                                          @Nullable Fragment target) {
        MonthDialog dialog = new MonthDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_CONTROL_ID, controlId);
        args.putIntegerArrayList(ARG_DAYS, chosenDays);
        dialog.setArguments(args);
        if (target != null) {
            dialog.setTargetFragment(target, 0);
        }
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        ArrayList<Integer> chosen = args.getIntegerArrayList(ARG_DAYS);
        // Array index i stands for day i + 1, so index 0 is day 1 and index 30 is day 31.
        String[] days = new String[DAYS_IN_MONTH];
        final boolean[] checked = new boolean[DAYS_IN_MONTH];
        for (int i = 0; i < DAYS_IN_MONTH; i++) {
            days[i] = String.valueOf(i + 1);
            // contains boxes i + 1 as an Integer, so a chosen day 5 checks index 4. Values outside
            // 1 to 31 check nothing.
            checked[i] = chosen != null && chosen.contains(i + 1);
        }
        // checked is shared with the callback below, so the positive button reads what the user
        // last ticked.
        return new AlertDialog.Builder(requireActivity())
                .setMultiChoiceItems(days, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.positive, (dialog, which) -> {
                    ArrayList<Integer> result = new ArrayList<>();
                    for (int i = 0; i < DAYS_IN_MONTH; i++) {
                        if (checked[i]) {
                            // With days 3 and 17 ticked, the result is [3, 17]. Nothing ticked
                            // gives an empty list, which is still reported.
                            result.add(i + 1);
                        }
                    }
                    Collections.sort(result);
                    IChooseMonthDaysListener listener = getListener();
                    if (listener != null) {
                        // The control id read back from the arguments lets one listener tell which
                        // field asked.
                        listener.onItemClick(args.getInt(ARG_CONTROL_ID), result);
                    }
                })
                .setNegativeButton(R.string.negative, null)
                .create();
    }

    @Nullable
    private IChooseMonthDaysListener getListener() {
        Fragment target = getTargetFragment();
        if (target instanceof IChooseMonthDaysListener) {
            return (IChooseMonthDaysListener) target;
        }
        Activity activity = getActivity();
        return activity instanceof IChooseMonthDaysListener ? (IChooseMonthDaysListener) activity : null;
    }
}
