/*
 * Describes the states a screen can show, where progress, content, empty view and error replace
 * one another, except progress shown "over" the content. Two default methods give a minimal
 * fallback for implementers that don't override them.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.app.Activity;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * What request listeners and screens need from a screen state: progress, content, empty/error.
 */
public interface ViewStateInterface {

    /** Shows progress over the current content. */
    void progressShow();

    /** Hides the progress shown over the content. */
    void progressHide();

    /** Shows progress instead of the content. */
    void setProgressShow();

    /** Shows progress over the content, which stays (a refresh). */
    default void setProgressAdd() {
        // By default a refresh is the same as plain progress over the content; override to show it
        // differently.
        progressShow();
    }

    /** Shows an error: in a dialog over the screen when asked (and possible), else as the state's error. */
    default void showError(@Nullable String text, @Nullable Activity activity, boolean asDialog) {
        // The default ignores the activity and asDialog flag, so the error always goes to the
        // state's own error view.
        setErrorShow(text);
    }

    /** Shows the content, hiding progress and the empty view. */
    void setContentShow();

    /** Shows the empty view with the given text instead of the content. */
    void setEmptyShow(@Nullable String text);

    /**
     * Same as the String version, but the text comes from a string resource.
     */
    void setEmptyShow(@StringRes int textId);

    /**
     * Only sets the picture of the empty view; it does not switch to the empty state.
     */
    void setEmptyImage(@DrawableRes int imageId);

    /** Shows an error text instead of the content. */
    void setErrorShow(@Nullable String text);

    /**
     * The content view that the states show and hide; may be null when the screen has none.
     */
    @Nullable
    View getContent();
}
