/*
 * Runs a screen's request silently. The request leaves the screen's list when it ends either way.
 * The result reaches setBundle only while the fragment is attached to an activity, and connection
 * and server errors are only written to the log.
 */
package ru.taltavia.faktura.multibank.api.datadroid.listener;

import android.os.Bundle;

import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.request.Request;
import ru.taltavia.faktura.utils.FakturaLog;

/**
 * A screen's background request: no progress, errors are only logged, and the result is given to
 * the screen only while it is attached.
 */
public abstract class FragmentNotVisibleRequestListener<T extends DataDroidFragment> extends FragmentRequestListener<T> {

    private static final String TAG = "FragmentNotVisible";

    public FragmentNotVisibleRequestListener(T fragment) {
        super(fragment);
    }

    @Override
    public int getType() {
        return TYPE_NOT_VISIBLE;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Replaces the parent version so that no progress is hidden or refresh stopped, and
        // nothing is delivered to a detached screen.
        getRequestList().remove(request);
        if (isFragmentAlive()) {
            setBundle(resultData == null ? new Bundle() : resultData);
        }
    }

    @Override
    public void onRequestCustomError(Request request, CustomRequestException ex) {
        // Does not call the parent, so neither the logout on an expired session nor the screen's
        // showCustomErrorDialog runs for this kind.
        getRequestList().remove(request);
        FakturaLog.w(TAG, "Server error: " + (ex == null ? null : ex.getErrorCode() + " " + ex.getMessage()));
    }

    @Override
    protected void showError(Request request, String message) {
        // Reached through the parent's onRequestConnectionError only while the fragment is alive;
        // the request stays in the screen's list.
        FakturaLog.w(TAG, "Connection error: " + message);
    }
}
