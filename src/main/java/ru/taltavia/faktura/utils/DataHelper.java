/*
 * Static holder, guarded by the class lock, for one request and its receiver at a time. One side
 * calls the setters and the other calls the getters and then clear. A second setRequest before the
 * reader's getRequest overwrites the first request, and nothing signals that this happened.
 */
package ru.taltavia.faktura.utils;

import android.os.ResultReceiver;

import ru.taltavia.faktura.network.request.Request;

/**
 * Hands a request and its receiver from RequestManager to the WorkManager worker, which cannot
 * take them through its input Data.
 */
public final class DataHelper {

    /**
     * Null until set and again after clear, so a getter called outside that window returns null.
     */
    private static Request request;
    private static ResultReceiver requestReceiver;

    private DataHelper() {
    }

    public static synchronized void setRequest(Request newRequest) {
        request = newRequest;
    }

    public static synchronized Request getRequest() {
        return request;
    }

    public static synchronized void setRequestReceiver(ResultReceiver receiver) {
        requestReceiver = receiver;
    }

    public static synchronized ResultReceiver getRequestReceiver() {
        return requestReceiver;
    }

    /**
     * Clears both references once a worker has taken them.
     */
    public static synchronized void clear() {
        request = null;
        requestReceiver = null;
    }
}
