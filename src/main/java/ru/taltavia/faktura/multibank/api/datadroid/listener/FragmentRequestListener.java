/*
 * Binds a request listener to one DataDroidFragment and runs the common end of a request: leave
 * the screen's pending list, hide the progress, stop pull-to-refresh, then deliver the result or
 * report the error. Subclasses choose how this looks by overriding hideProgress,
 * removeSwipeRefreshing and showError, and by the getType value passed to the screen. Connection
 * errors leave the request in the list. Server errors remove it and log out on an expired session;
 * otherwise they offer the error to the screen before showing it. Errors are never shown on a
 * screen that is no longer attached.
 */
package ru.taltavia.faktura.multibank.api.datadroid.listener;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment;
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment;
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidRequests;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.request.Request;
import ru.taltavia.faktura.utils.CoreApp;
import ru.taltavia.faktura.utils.FakturaLog;

/**
 * The base of the listeners bound to a screen. A finished request leaves the screen's request
 * list; a request that failed to connect stays there (marked returnWithError) so that it can be
 * repeated. A server error goes to the screen's showCustomErrorDialog first; if the screen does
 * not handle it, the listener shows it in its own way. An expired session logs the user out.
 */
public abstract class FragmentRequestListener<T extends DataDroidFragment> extends BaseRequestListener {

    private static final String TAG = "FragmentRequestListener";

    /**
     * May be null; the listener's own code guards it with a null check or isFragmentAlive before
     * calling any method on it.
     */
    protected T fragment;

    protected FragmentRequestListener(T fragment) {
        this.fragment = fragment;
    }

    public T getFragment() {
        return fragment;
    }

    /**
     * @return the requests the screen has sent and not yet seen finished
     */
    protected List<Request> getRequestList() {
        // When the screen has no list, a fresh empty one is returned, so remove calls on it change
        // nothing.
        List<Request> list = DataDroidRequests.of(fragment);
        return list == null ? new ArrayList<Request>() : list;
    }

    protected ViewStateInterface getViewState() {
        return fragment == null ? null : fragment.getViewState();
    }

    /**
     * Stops the pull-to-refresh indicator of the screen, if it has one.
     */
    protected void removeSwipeRefreshing() {
    }

    /**
     * Hides the progress this listener's kind shows.
     */
    protected void hideProgress() {
    }

    /**
     * Shows a connection error the way this listener's kind shows errors.
     */
    protected abstract void showError(Request request, String message);

    /**
     * Gates error display and dialogs: being added is not enough, and an activity must be present
     * as well.
     */
    protected boolean isFragmentAlive() {
        return fragment != null && fragment.isAdded() && fragment.getActivity() != null;
    }

    @Override
    public Context getContext() {
        // Prefers the fragment's context and falls back to the application context when there is
        // no fragment or it has none, so the error paths can still look up strings.
        Context context = fragment == null ? null : fragment.getContext();
        return context == null ? CoreApp.getAppContext() : context;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Unlike the not-visible kind, this delivers the result even to a detached screen. The
        // request is removed before setBundle runs, so the list no longer holds it during
        // delivery.
        getRequestList().remove(request);
        // Progress is hidden before setBundle, so any view state that setBundle sets up is not
        // undone afterwards.
        hideProgress();
        removeSwipeRefreshing();
        setBundle(resultData == null ? new Bundle() : resultData);
    }

    @Override
    public void onRequestConnectionError(Request request, String errorMessage) {
        // The request is not removed from the screen's list, so the screen can send it again. An
        // empty message is replaced with the no-network text.
        hideProgress();
        removeSwipeRefreshing();
        if (isFragmentAlive()) {
            showError(request, TextUtils.isEmpty(errorMessage)
                    ? getContext().getString(R.string.error_no_network) : errorMessage);
        }
    }

    @Override
    public void onRequestCustomError(Request request, CustomRequestException ex) {
        // A server error ends the request for good, so it leaves the list before anything is
        // shown.
        getRequestList().remove(request);
        hideProgress();
        removeSwipeRefreshing();
        // An expired session goes to BaseActivity.onLogout and stops here. If there is no
        // activity, or it is of another class, the error falls through to the usual display.
        if (ex != null && ex.getErrorCode() == ErrorHandler.SESSION_EXPIRED) {
            FragmentActivity activity = fragment == null ? null : fragment.getActivity();
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).onLogout(true, false);
                return;
            }
        }
        // A detached screen or a missing exception is only logged.
        if (!isFragmentAlive() || ex == null) {
            FakturaLog.w(TAG, "Server error for a detached screen: " + (ex == null ? null : ex.getMessage()));
            return;
        }
        // The screen gets the first chance, told this listener's type. Only when it returns false
        // does the listener show the message itself, using the generic server-error text when the
        // message is empty.
        if (!fragment.showCustomErrorDialog(ex, request, getType())) {
            String message = ex.getMessage();
            showError(request, TextUtils.isEmpty(message)
                    ? getContext().getString(R.string.server_error_no_code) : message);
        }
    }

    /**
     * Shows the text in a simple dialog over the screen.
     */
    protected void showDialog(String message) {
        // Nothing is shown, and the caller gets no sign of it, once the fragment is detached.
        if (isFragmentAlive()) {
            SimpleDialogFragment.createBuilder((Fragment) fragment)
                    .setMessage(message)
                    .show();
        }
    }
}
