/*
 * Gives every request listener a default behaviour: a finished request hands its result, never
 * null, to the subclass's setBundle. Connection errors, server errors and progress are ignored
 * unless a subclass overrides them. getType tells screens which of the four display kinds a
 * listener uses, and the context falls back to the application's.
 */
package ru.taltavia.faktura.multibank.api.datadroid.listener;

import android.content.Context;
import android.os.Bundle;

import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.network.request.Request;
import ru.taltavia.faktura.utils.CoreApp;

/**
 * The common base of the app's request listeners: a result goes to {@link #setBundle(Bundle)}.
 * {@link #getType()} tells how a listener shows progress and errors (one of the TYPE_ constants);
 * screens get it in DataDroidFragment.showCustomErrorDialog.
 */
public abstract class BaseRequestListener implements RequestListener {

    /** Progress and errors over the content (dialogs). */
    public static final int TYPE_OVER_CONTENT = 0;
    /** Progress and errors instead of the content. */
    public static final int TYPE_INSTEAD_OF_CONTENT = 1;
    /** Progress and errors in a part of the screen. */
    public static final int TYPE_PART_OF_CONTENT = 2;
    /** Nothing is shown. */
    public static final int TYPE_NOT_VISIBLE = 3;

    /**
     * Receives the parsed result of a successful request.
     */
    public abstract void setBundle(Bundle resultData);

    /**
     * Defaults to TYPE_NOT_VISIBLE; the kinds that draw progress or errors override it.
     */
    public int getType() {
        return TYPE_NOT_VISIBLE;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // A null result is replaced with an empty Bundle, so setBundle implementations need no
        // null check.
        setBundle(resultData == null ? new Bundle() : resultData);
    }

    @Override
    public void onRequestConnectionError(Request request, String errorMessage) {
    }

    @Override
    public void onRequestCustomError(Request request, CustomRequestException ex) {
    }

    @Override
    public void onProgress(double progress) {
    }

    @Override
    public Context getContext() {
        // The application context, since this base listener is bound to no screen.
        return CoreApp.getAppContext();
    }
}
