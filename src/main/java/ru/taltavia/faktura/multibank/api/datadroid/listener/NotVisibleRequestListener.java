/*
 * Handles requests that have no screen. Both kinds of error are logged, shown as a long toast when
 * the subclass reports TYPE_OVER_CONTENT, and then passed to onError, which subclasses override to
 * react.
 */
package ru.taltavia.faktura.multibank.api.datadroid.listener;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.request.Request;
import ru.taltavia.faktura.utils.FakturaLog;

/**
 * A listener with no screen: errors go to {@link #onError(Request)}. With the type
 * {@link #TYPE_OVER_CONTENT} the error text is also shown as a toast.
 */
public abstract class NotVisibleRequestListener extends BaseRequestListener {

    private static final String TAG = "NotVisibleListener";

    /**
     * Called on any error of the request.
     */
    public void onError(Request request) {
    }

    @Override
    public void onRequestConnectionError(Request request, String errorMessage) {
        FakturaLog.w(TAG, "Connection error: " + errorMessage);
        showToast(errorMessage);
        // onError runs after the toast for both error kinds, so a subclass needs only this one
        // hook.
        onError(request);
    }

    @Override
    public void onRequestCustomError(Request request, CustomRequestException ex) {
        FakturaLog.w(TAG, "Server error " + (ex == null ? "" : ex.getErrorCode() + " " + ex.getMessage()));
        // A null exception gives no text, so no toast appears, but onError still runs.
        showToast(ex == null ? null : ex.getMessage());
        onError(request);
    }

    private void showToast(String text) {
        Context context = getContext();
        // With the inherited type TYPE_NOT_VISIBLE no toast is ever shown. An empty text or a
        // missing context also skips it.
        if (getType() == TYPE_OVER_CONTENT && context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }
}
