/*
 * Asks once which head bank to work with when the user has two or more. firstLaunch decides, from
 * a preference flag and the bank list, whether the choice is still due, and shows the
 * non-cancelable dialog at most once. onCreateDialog lists the banks with the current one checked.
 * onBankChosen stores the bank, sets the flag so that firstLaunch reports false from then on, and
 * notifies the activity if it implements BanksHelper.Changed.
 */
package ru.taltavia.faktura.multibank.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.BankInfo;
import ru.taltavia.faktura.multibank.ui.FragmentHelper;
import ru.taltavia.faktura.multibank.util.FakturaApp;

/**
 * The choice of the bank to work with, asked on the first launch of a user with several banks.
 * The chosen bank becomes the selected one and the activity is told of the change.
 */
public class SelectBankDialog extends DialogFragment {

    /** The argument of the first screen opened after the first choice of a bank. */
    public static final String ARG_FIRST_LAUNCH = "select_bank_first_launch";
    /**
     * Set to true after a choice. Once it is set, firstLaunch returns at its first check.
     */
    private static final String PREFS_BANK_CHOSEN = "select_bank_chosen";

    public SelectBankDialog() {
    }

    /**
     * On the first launch of a user with several banks, shows the dialog (when show is set).
     *
     * @return true when the bank is still to be chosen
     */
    public static boolean firstLaunch(@NonNull FragmentActivity activity, boolean show) {
        SharedPreferences prefs = FakturaApp.getPrefs();
        if (prefs.getBoolean(PREFS_BANK_CHOSEN, false)) {
            return false;
        }
        List<BankInfo> banks = BanksHelper.getHeadBankInfos();
        // With one bank or none there is nothing to choose. The flag stays unset, so the check
        // runs again on every call.
        if (banks == null || banks.size() < 2) {
            return false;
        }
        // Showing a dialog after the state is saved would throw, so the dialog is skipped then.
        // True is still returned, because the choice remains due.
        if (show && !activity.getSupportFragmentManager().isStateSaved()) {
            String tag = FragmentHelper.getTag(SelectBankDialog.class);
            // The tag lookup keeps repeated calls from stacking a second copy of the dialog.
            if (activity.getSupportFragmentManager().findFragmentByTag(tag) == null) {
                SelectBankDialog dialog = new SelectBankDialog();
                // The dialog is not cancelable, so the only way out is picking a bank.
                dialog.setCancelable(false);
                dialog.show(activity.getSupportFragmentManager(), tag);
            }
        }
        return true;
    }

    /** Whether the screen with these arguments is the first one after the first choice of a bank. */
    public static boolean isFirstLaunch(@Nullable Bundle args) {
        return args != null && args.getBoolean(ARG_FIRST_LAUNCH, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final List<BankInfo> banks = BanksHelper.getHeadBankInfos();
        String[] names = new String[banks.size()];
        // -1 leaves every item unchecked, which happens when the selected id matches none of the
        // banks.
        int checked = -1;
        long selectedId = BanksHelper.getSelectedBankId();
        for (int i = 0; i < banks.size(); i++) {
            names[i] = banks.get(i).getName();
            if (banks.get(i).getId() == selectedId) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.select_bank_title)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    onBankChosen(banks.get(which));
                    // dismissAllowingStateLoss lets the tap close the dialog even if the state was
                    // already saved.
                    dismissAllowingStateLoss();
                })
                .create();
    }

    private void onBankChosen(BankInfo bank) {
        BanksHelper.setSelectedBank(bank);
        FakturaApp.getPrefs().edit().putBoolean(PREFS_BANK_CHOSEN, true).apply();
        Activity activity = getActivity();
        if (activity instanceof BanksHelper.Changed) {
            ((BanksHelper.Changed) activity).onBankChanged();
        }
    }
}
