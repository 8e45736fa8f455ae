/*
 * Implements the screen-state calls with one lazily made dialog holding a spinner. The progress
 * and content states show or dismiss the dialog, while the empty and error states dismiss it and
 * toast their text. Every show goes through canShow, so nothing is shown once the activity is
 * null, finishing or destroyed.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * A screen state shown as a modal progress dialog over the whole activity.
 * The content always stays in place; an empty/error text is shown as a toast.
 */
public class ProgressDialogViewState implements ViewStateInterface {

    @Nullable
    private final Activity activity;
    @Nullable
    private Dialog dialog;

    public ProgressDialogViewState(@Nullable Activity activity) {
        this.activity = activity;
    }

    private boolean canShow() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    public void progressShow() {
        if (!canShow()) {
            return;
        }
        if (dialog == null) {
            // Made on the first show and reused after that. It has no title and a transparent
            // window, and it cannot be cancelled by back or outside taps, so it closes only
            // through progressHide.
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(activity));
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void progressHide() {
        // The dismiss is skipped once the activity is finishing or destroyed.
        if (dialog != null && dialog.isShowing() && canShow()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void setProgressShow() {
        progressShow();
    }

    @Override
    public void setContentShow() {
        progressHide();
    }

    @Override
    public void setEmptyShow(@Nullable String text) {
        progressHide();
        // A null text, or a null activity through the resource overload, only hides the progress.
        if (text != null && canShow()) {
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void setEmptyShow(@StringRes int textId) {
        setEmptyShow(activity != null ? activity.getString(textId) : null);
    }

    @Override
    public void setEmptyImage(@DrawableRes int imageId) {
        // no empty view in a dialog state
    }

    @Override
    public void setErrorShow(@Nullable String text) {
        setEmptyShow(text);
    }

    @Nullable
    @Override
    public View getContent() {
        // This state owns no content view.
        return null;
    }
}
