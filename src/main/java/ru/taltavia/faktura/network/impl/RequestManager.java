package ru.taltavia.faktura.network.impl;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import androidx.collection.LruCache;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.taltavia.faktura.network.AbstractSession;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.exception.ResourcesException;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.network.request.Request;
import ru.taltavia.faktura.network.service.RequestService;
import ru.taltavia.faktura.network.workmanager.RequestWorkManager;
import ru.taltavia.faktura.utils.DataHelper;
import ru.taltavia.faktura.utils.FakturaLog;

/**
 * This class manages requests to the server: creating, starting, caching, processing the results, exception handling.
 */
@SuppressWarnings("UnusedDeclaration")
public class RequestManager {

    private static final String TAG = "RequestManager";

    public static final String BUNDLE_EXTRA_ERROR = "com.ftc.faktura.extra.error";

    public static final int SUCCESS_CODE = 0;

    public static final int PROGRESS_CODE = 4;

    public static final String RECEIVER_EXTRA_PROGRESS = "com.ftc.faktura.extra.progress.bytes";
    public static final String RECEIVER_EXTRA_RESULT_TYPE = "com.ftc.faktura.extra.receiver.type";

    public static final int ERROR_TYPE_CONNECTION = 1;
    public static final int ERROR_TYPE_DATA = 2;
    public static final int ERROR_TYPE_CUSTOM = 3;

    public static final String NEW_REQUEST_TAG = "new_request_tag";

    protected static RequestManager sInstance;

    private final HashMap<Request, RequestReceiver> mRequestReceiverMap;

    private final LruCache<Request, Bundle> mMemoryCache;

    /**
     * The obsever of the WorkManager tasks' progress to show request progress to a user in the notification area
     */
    private Observer<List<WorkInfo>> notificationObserver;

    /**
     * The base constructor. Override it if you want to add some variables. But you need call {@code super()} at first.
     */
    protected RequestManager() {
        mRequestReceiverMap = new HashMap<>();
        mMemoryCache = new LruCache<>(6);
    }

    /**
     * Executes a request.
     *
     * @param request  The request represented by an object of the {@link ru.taltavia.faktura.network.request.Request} class.
     * @param context  The context.
     */
    public void execute(Request request, Context context, boolean isApplicationInBackground) {
        RequestListener listener = request.getListener();
        // Requests are keyed by equals/hashCode, which ignore the reqId parameter, so an equal
        // request issued while one is running is merged into it and only its listener is kept.
        if (mRequestReceiverMap.containsKey(request)) {
            FakturaLog.d(TAG, "This request is already in progress. Adding the new listener to it.");
            addRequestListener(listener, request);
            return;
        }
        FakturaLog.d(TAG, "Creating a new request and adding the listener to it.");
        // The receiver is built before the cache lookup, and its constructor evicts any cached
        // bundle for an equal request, so the map entry exists before a cached result is replayed
        // through it.
        RequestReceiver receiver = new RequestReceiver(request);
        mRequestReceiverMap.put(request, receiver);
        addRequestListener(listener, request);
        if (request.isCacheEnabled()) {
            Bundle bundle = checkRequestInCache(request);
            if (bundle != null) {
                // A cached hit is delivered synchronously through the receiver, which removes the
                // map entry and re-caches the bundle, so nothing is started and the session time
                // is not updated.
                receiver.onReceiveResult(SUCCESS_CODE, bundle);
                return;
            }
        }
        if (request.isNeedUseWorkManager()) {
            // Add a unique name to the task
            final String uniqueWorkName = String.valueOf(Calendar.getInstance().getTime().getTime());
            // Set Input Data for the task
            Data data = new Data.Builder()
                    .putBoolean("is_background", isApplicationInBackground)
                    .build();
            // Set the task
            final OneTimeWorkRequest request1
                    = new OneTimeWorkRequest.Builder(RequestWorkManager.class)
                    .setInputData(data)
                    .build();
            // The request and receiver are handed over through static setters rather than Data,
            // by the task's id, so each worker takes its own even when several wait to start.
            DataHelper.setRequest(request1.getId(), request);
            DataHelper.setRequestReceiver(request1.getId(), receiver);
            // Say the task to WorkManager and execute it
            final WorkManager workManager = WorkManager.getInstance(context);
            workManager.enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.APPEND, request1);
            // Observe the task progress to clear the notification area if app is in foreground
            final NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Only in the foreground is an observer attached; in the background the notification
            // is left for the worker to manage.
            if (!isApplicationInBackground) {
                // Create new observer if it is needed
                final LiveData<List<WorkInfo>> workInfosLiveData =
                        workManager.getWorkInfosForUniqueWorkLiveData(uniqueWorkName);
                notificationObserver = new Observer<List<WorkInfo>>() {
                    @Override
                    public void onChanged(List<WorkInfo> workInfos) {
                        // Observer all tasks and if you see the end of them, cancel the last notification
                        // and stop observing the task progress
                        for (WorkInfo info : workInfos) {
                            // Cancelled or blocked work never triggers the cancellation, so the
                            // observer stays registered for those states.
                            if (info.getState() == WorkInfo.State.SUCCEEDED
                                    || info.getState() == WorkInfo.State.FAILED) {
                                manager.cancel(33);
                                removeNotificationObserver(workInfosLiveData, this);
                            }
                        }
                    }
                };
                // Start observing from the main thread
                final Handler handler = new Handler(Looper.getMainLooper());
                final Observer<List<WorkInfo>> observer = notificationObserver;
                // observeForever must run on the main thread; posting allows execute to be called
                // from any thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        workInfosLiveData.observeForever(observer);
                    }
                });
            }
        } else {
            Intent intent = new Intent(context, RequestService.class);
            // The receiver travels as a Parcelable ResultReceiver, so the service reports back to
            // this instance through its main-thread Handler.
            intent.putExtra("com.ftc.faktura.extra.receiver", receiver);
            intent.putExtra("com.ftc.faktura.extra.request", request);
            context.startService(intent);
        }
        // Reached for both WorkManager and service paths, but not when a cached result was
        // returned.
        AbstractSession.updateLastUpdateSessionTime();
    }

    private void removeNotificationObserver(
            LiveData<List<WorkInfo>> workLiveData, Observer<List<WorkInfo>> observer) {
        workLiveData.removeObserver(observer);
    }

    /**
     * Adds the listener of the request. The listener is held by a {@link SoftReference}.
     * If the request is not in progress, the listener is not added.
     *
     * @param listener The listener.
     * @param request  The request represented by an object of the {@link ru.taltavia.faktura.network.request.Request} class.
     */
    public final void addRequestListener(RequestListener listener, Request request) {
        // A null listener is ignored silently, while a null request is a caller error.
        if (listener == null) return;
        if (request == null) {
            throw new IllegalArgumentException("Request cannot be null.");
        }
        RequestReceiver receiver = mRequestReceiverMap.get(request);
        if (receiver == null) {
            FakturaLog.w(TAG, "You tried to add a listener to a non-existing request.");
            return;
        }
        receiver.addListenerHolder(new ListenerHolder(listener));
    }

    /**
     * Removes a listener.
     *
     * @param listener The listener.
     */
    public final void removeRequestListener(RequestListener listener) {
        removeRequestListener(listener, null);
    }

    /**
     * Removes a listener from a request.
     *
     * @param listener The listener.
     * @param request  The request represented by an object of the {@link ru.taltavia.faktura.network.request.Request} class.
     */
    public final void removeRequestListener(RequestListener listener, Request request) {
        if (listener == null) return;
        // A fresh holder matches stored ones because holder equality compares only the derived
        // hash code, not the listener itself.
        ListenerHolder holder = new ListenerHolder(listener);
        if (request != null) {
            RequestReceiver receiver = mRequestReceiverMap.get(request);
            if (receiver != null) receiver.removeListenerHolder(holder);
        } else {
            // With no request given, the listener is detached from every in-progress request.
            for (RequestReceiver receiver : mRequestReceiverMap.values()) {
                receiver.removeListenerHolder(holder);
            }
        }
    }

    /**
     * Checks whether the request is in progress.
     *
     * @param request The request represented by an object of the {@link ru.taltavia.faktura.network.request.Request} class.
     * @return True if the request is in progress, and false otherwise.
     */
    public final boolean isRequestInProgress(Request request) {
        return mRequestReceiverMap.containsKey(request);
    }

    /**
     * Receives an object of the {@link ru.taltavia.faktura.network.request.Request} class by ID.
     *
     * @param reqId The ID of an object of the {@link ru.taltavia.faktura.network.request.Request} class.
     * @return An object of the {@link ru.taltavia.faktura.network.request.Request} class.
     */
    public final Request getRequestInProgressById(int reqId) {
        // Linear scan returning the first match; requests with equal reqId but different keys are
        // not distinguished.
        for (Request request : mRequestReceiverMap.keySet()) {
            if (reqId == request.getReqId()) {
                return request;
            }
        }
        return null;
    }

    /**
     * Calls the listener of a request with the cached data.
     *
     * @param listener The listener.
     * @param request  The request represented by an object of the {@link ru.taltavia.faktura.network.request.Request} class.
     */
    public final void callListenerWithCachedData(RequestListener listener, Request request) {
        // A cache miss passes null, which reaches the listener as a "No data returned" connection
        // error.
        processData(listener, request, mMemoryCache.get(request));
    }

    protected final void processData(RequestListener listener, Request request, Bundle result) {
        if (request == null) {
            return;
        }
        if (listener == null) {
            FakturaLog.w(TAG, "listener == null, request =" + request.getUrl());
            return;
        }
        if (result != null) {
            // A bundle without the type key reads as 0, i.e. SUCCESS_CODE, so untyped results
            // count as success.
            int type = result.getInt(RECEIVER_EXTRA_RESULT_TYPE);
            Exception exception = (Exception) result.getSerializable(BUNDLE_EXTRA_ERROR);
            // Error types are dispatched only when an exception is present; an error code with no
            // exception falls through to the "No data returned" error.
            if (type == SUCCESS_CODE || type == PROGRESS_CODE || exception != null) {
                switch (type) {
                    case ERROR_TYPE_CONNECTION:
                    case ERROR_TYPE_DATA:
                        request.setReturnWithError(true);
                        // getMessage dereferences the exception, so it must be non-null here,
                        // which the guard above ensures.
                        listener.onRequestConnectionError(request, getMessage(exception, listener));
                        break;
                    case ERROR_TYPE_CUSTOM:
                        // Type 3 assumes the stored exception is a CustomRequestException; any
                        // other class throws ClassCastException.
                        listener.onRequestCustomError(request, (CustomRequestException) exception);
                        break;
                    case PROGRESS_CODE:
                        listener.onProgress(result.getDouble(RECEIVER_EXTRA_PROGRESS));
                        break;
                    // Any other type that reached here carries an exception yet is treated as a
                    // finished result.
                    default:
                        // Bundle can be cached here
                        checkCache(result);
                        listener.onRequestFinished(request, result);
                        break;
                }
                return;
            }
        }
        listener.onRequestConnectionError(request, "No data returned");
    }

    /**
     * Extracts a message from the exception.
     *
     * @param exception The exception.
     * @param listener  The listener.
     */
    protected final String getMessage(Exception exception, RequestListener listener) {
        // ResourcesException resolves its text through the listener's Context; other exceptions
        // use their plain message.
        return exception instanceof ResourcesException ?
                ((ResourcesException) exception).getMessage(listener.getContext()) :
                exception.getMessage();
    }

    /**
     * Override this method if you want to change or add new conditions to cache data from the {@link Bundle} object
     *
     * @param bundle The bundle that returns from the request.
     */
    protected void checkCache(Bundle bundle) {
        // Do nothing
    }

    /**
     * Override this method if you want to change or add new conditions to get data from the cache
     * depending on a new request. For example if you have the 2 equals requests.
     * And currently in the cache you have {@code bundle_1} was gotten from the first request.
     * Then you send the second request and with query, that will be returned from it, you get
     * {@code bundle_1} from the cache with current method, and then them send to {@link #processData(RequestListener, Request, Bundle)}.
     *
     * @param request The new request.
     * @return The cached bundle or null.
     */
    protected Bundle checkRequestInCache(Request request) {
        // Default is no cache lookup, so execute always starts the request unless a subclass
        // overrides this.
        return null;
    }

    /**
     * A listener holder that stores only a {@link SoftReference} to the {@link RequestListener} object.
     */
    protected final class ListenerHolder {
        /**
         * Reference to the {@link RequestListener} object.
         */
        private final Reference<RequestListener> mListenerRef;

        /**
         * Hash code.
         */
        private final int mHashCode;

        /**
         * Creates a listener holder for the {@link RequestListener} object.
         *
         * @param listener The request listener.
         */
        ListenerHolder(RequestListener listener) {
            // The soft reference lets the listener be collected under memory pressure; processData
            // then gets null and only logs a warning.
            mListenerRef = new SoftReference<RequestListener>(listener);
            // Adding 31 to the listener hash keeps equality tied to the hash alone, so two
            // distinct listeners with equal hash codes replace each other in the set.
            mHashCode = listener.hashCode() + 31;
        }

        /**
         * Called when the request is finished or reports progress.
         *
         * @param isFinished  True if the request is finished and should be removed from the requests in progress.
         * @param request     The request represented by an object of the {@link ru.taltavia.faktura.network.request.Request} class.
         * @param resultData  The result of the request.
         */
        void onRequestFinished(boolean isFinished, Request request,
                               Bundle resultData) {
            if (isFinished) {
                // Removal is repeated for every holder; it is idempotent because onReceiveResult
                // already removed the entry.
                mRequestReceiverMap.remove(request);
            }
            processData(mListenerRef.get(), request, resultData);
        }

        @Override
        public boolean equals(Object o) {
            // Equality by hash only; see the constructor note about collisions.
            return o instanceof ListenerHolder && mHashCode == ((ListenerHolder) o).mHashCode;
        }

        @Override
        public int hashCode() {
            return mHashCode;
        }
    }

    /**
     * The class that receives the result of the request and information about the progress.
     */
    public final class RequestReceiver extends ResultReceiver {

        private final Request mRequest;

        private final Set<ListenerHolder> mListenerHolderSet;

        /**
         * Creates a receiver with a link to a {@link Handler} object associated with the main thread's message queue.
         *
         * @param request The request represented by an object of the {@link ru.taltavia.faktura.network.request.Request} class.
         */
        public RequestReceiver(Request request) {
            // Results are delivered on the main thread, which keeps the unsynchronized request map
            // and cache accessed from one thread.
            super(new Handler(Looper.getMainLooper()));
            mRequest = request;
            mListenerHolderSet = Collections.synchronizedSet(new HashSet<ListenerHolder>());
            // A new receiver discards any stale cached result for an equal request.
            mMemoryCache.remove(request);
        }

        /**
         * Adds a listener to a request.
         *
         * @param listenerHolder The listener holder.
         */
        void addListenerHolder(ListenerHolder listenerHolder) {
            // synchronized on mListenerHolderSet
            synchronized (mListenerHolderSet) {
                mListenerHolderSet.add(listenerHolder);
            }
        }

        /**
         * Removes a listener from a request.
         *
         * @param listenerHolder The listener holder.
         */
        void removeListenerHolder(ListenerHolder listenerHolder) {
            // synchronized on mListenerHolderSet
            synchronized (mListenerHolderSet) {
                mListenerHolderSet.remove(listenerHolder);
            }
        }

        /**
         * Receives the result of the request as a {@link Bundle} object and notify all listeners.
         *
         * @param resultCode The result code:
         *                   0 = {@link RequestManager#SUCCESS_CODE};
         *                   1 = {@link RequestManager#ERROR_TYPE_CONNECTION};
         *                   2 = {@link RequestManager#ERROR_TYPE_DATA};
         *                   3 = {@link RequestManager#ERROR_TYPE_CUSTOM};
         *                   4 = {@link RequestManager#PROGRESS_CODE};
         * @param resultData The result of the request.
         */
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Every code except progress ends the request, including all error codes.
            boolean isFinished = resultCode != PROGRESS_CODE;
            if (isFinished) {
                // resultData must be non-null for finished codes, otherwise this call throws.
                Request newRequest = resultData.getParcelable(NEW_REQUEST_TAG);
                mRequestReceiverMap.remove(mRequest);
                if (newRequest != null) {
                    // Only the action bits and parameter list are taken from the returned request;
                    // its URL and content type stay unchanged.
                    mRequest.addActions(newRequest.needAdditionalActions());
                    mRequest.setParametersFromNewRequest(newRequest);
                }
                // Put the result to LruCache. But further logic is in ListenerHolder
                mMemoryCache.put(mRequest, resultData);
            }
            // Listeners run while holding the set lock, so a listener that adds or removes a
            // holder on this receiver from another thread blocks until dispatch ends.
            synchronized (mListenerHolderSet) {
                for (ListenerHolder listenerHolder : mListenerHolderSet) {
                    listenerHolder.onRequestFinished(isFinished, mRequest, resultData);
                }
            }
        }
    }
}
