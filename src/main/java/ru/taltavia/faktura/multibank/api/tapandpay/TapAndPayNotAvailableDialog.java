/*
 * A dialog fragment that shows one message and, when its OK button is pressed, broadcasts an
 * optional intent through LocalBroadcastManager.
 */
package ru.taltavia.faktura.multibank.api.tapandpay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Says that a wallet (Google Pay, Samsung Pay) is not available on this device. On close the
 * given intent is broadcast locally, which hides that wallet's promo.
 */
public class TapAndPayNotAvailableDialog extends DialogFragment {

    /**
     * Argument keys written by newInstance and read by onCreateDialog.
     */
    private static final String MESSAGE_KEY = "message";
    private static final String HIDE_INTENT_KEY = "hide_intent";

    /**
     * The message and the intent travel as fragment arguments, so a dialog that the system
     * re-creates still has them.
     */
    public static TapAndPayNotAvailableDialog newInstance(@StringRes int message, @Nullable Intent hideIntent) {
        Bundle args = new Bundle();
        args.putInt(MESSAGE_KEY, message);
        args.putParcelable(HIDE_INTENT_KEY, hideIntent);
        TapAndPayNotAvailableDialog dialog = new TapAndPayNotAvailableDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // A null intent makes OK only close the dialog.
        final Intent hideIntent = args.getParcelable(HIDE_INTENT_KEY);
        return new AlertDialog.Builder(requireContext())
            .setMessage(args.getInt(MESSAGE_KEY))
            .setPositiveButton(android.R.string.ok, (d, which) -> {
                if (hideIntent != null) {
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(hideIntent);
                }
            })
            .create();
    }
}
