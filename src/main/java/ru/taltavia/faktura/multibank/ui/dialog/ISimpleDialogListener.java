package ru.taltavia.faktura.multibank.ui.dialog;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Receives the button clicks of a {@link SimpleDialogFragment}.
 */
public interface ISimpleDialogListener {

    /** @return true when the click was handled. */
    boolean onPositiveButtonClicked(int requestCode, @Nullable Bundle data);

    /** @return true when the click was handled. */
    boolean onCancelButtonClicked(int requestCode);
}
