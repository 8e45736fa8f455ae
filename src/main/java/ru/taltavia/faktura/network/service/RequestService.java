/*
 * Runs requests started by Intent. Each onStartCommand passes the parcelled request and its
 * ResultReceiver to a cached thread pool, which calls process, and the service stops itself once
 * no task is running. process and syncCall are static, so RequestWorkManager and synchronous
 * callers run a request the same way without the service. A request's preprocess may supply the
 * result by itself; only a null result sends the call to NetworkConnectionImpl. Successes and
 * errors reach the receiver as one Bundle carrying the result type and the request, posted on the
 * main thread.
 */
package ru.taltavia.faktura.network.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import ru.taltavia.faktura.R;
import ru.taltavia.faktura.network.exception.ConnectionException;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.exception.DataException;
import ru.taltavia.faktura.network.impl.NetworkConnection;
import ru.taltavia.faktura.network.impl.NetworkConnectionImpl;
import ru.taltavia.faktura.network.impl.RequestManager;
import ru.taltavia.faktura.network.request.Request;
import ru.taltavia.faktura.utils.FakturaLog;

/**
 * Runs the requests that RequestManager starts with an Intent: each one on a background thread,
 * its result or error sent back through the ResultReceiver of the Intent.
 */
public class RequestService extends Service {

    private static final String TAG = "RequestService";

    public static final String EXTRA_RECEIVER = "com.ftc.faktura.extra.receiver";
    public static final String EXTRA_REQUEST = "com.ftc.faktura.extra.request";

    /**
     * With a cached pool, each task gets an idle or a new thread, so requests run at the same time
     * with no upper limit.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Counts tasks handed to the executor that have not yet finished. stopIfIdle stops the service
     * only while this is zero.
     */
    private final AtomicInteger running = new AtomicInteger();

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent has nothing to run, so the service only tries to stop.
        if (intent == null) {
            stopIfIdle(startId);
            return START_NOT_STICKY;
        }
        final ResultReceiver receiver = intent.getParcelableExtra(EXTRA_RECEIVER);
        final Request request = intent.getParcelableExtra(EXTRA_REQUEST);
        if (request == null) {
            FakturaLog.w(TAG, "No request in the intent");
            stopIfIdle(startId);
            return START_NOT_STICKY;
        }
        // Incremented before the task is queued. Otherwise another task that just finished could
        // see zero and stop the service while this one is still waiting.
        running.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    process(PROGRESS_HANDLER, receiver, request);
                } finally {
                    running.decrementAndGet();
                    // stopSelf(startId) has no effect if a newer start arrived after this startId.
                    // The task of that newer start stops the service later.
                    stopIfIdle(startId);
                }
            }
        });
        // Not sticky, so if the process is killed the service is not restarted, and requests lost
        // with it are not run again.
        return START_NOT_STICKY;
    }

    private void stopIfIdle(int startId) {
        if (running.get() == 0) {
            stopSelf(startId);
        }
    }

    @Override
    public void onDestroy() {
        // shutdown lets queued and running tasks finish but accepts no new ones.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sends the progress of an upload to the request's receiver.
     */
    public static final NetworkConnection.Handler PROGRESS_HANDLER = new NetworkConnection.Handler() {
        @Override
        public void sendProgress(ResultReceiver receiver, double progress) {
            // syncCall passes a null receiver, so no progress is reported for synchronous calls.
            if (receiver == null) return;
            Bundle bundle = new Bundle();
            bundle.putInt(RequestManager.RECEIVER_EXTRA_RESULT_TYPE, RequestManager.PROGRESS_CODE);
            bundle.putDouble(RequestManager.RECEIVER_EXTRA_PROGRESS, progress);
            // Sent on the uploading thread itself. Only the final result of process is posted to
            // the main thread.
            receiver.send(RequestManager.PROGRESS_CODE, bundle);
        }
    };

    /**
     * Runs the request on the calling thread and returns its parsed result.
     * Must not be called on the main thread.
     */
    public static Bundle syncCall(Request request)
            throws ConnectionException, DataException, CustomRequestException {
        // A non-null result from preprocess means no network call is made.
        Bundle result = request.preprocess();
        if (result == null) {
            result = NetworkConnectionImpl.execute(PROGRESS_HANDLER, null, request);
        }
        // The caller never gets null: an empty bundle stands for a result with no data.
        return result == null ? new Bundle() : result;
    }

    /**
     * Runs the request on the calling thread and sends the result, or the error, to the receiver:
     * a success as {@link RequestManager#SUCCESS_CODE} with the request under
     * {@link RequestManager#NEW_REQUEST_TAG}; an error with its type and the exception under
     * {@link RequestManager#BUNDLE_EXTRA_ERROR}.
     */
    public static void process(NetworkConnection.Handler handler, ResultReceiver receiver, Request request) {
        Bundle result;
        int code;
        try {
            result = request.preprocess();
            if (result == null) {
                result = NetworkConnectionImpl.execute(handler, receiver, request);
            }
            if (result == null) {
                result = new Bundle();
            }
            code = RequestManager.SUCCESS_CODE;
        } catch (ConnectionException e) {
            result = error(e);
            code = RequestManager.ERROR_TYPE_CONNECTION;
        } catch (DataException e) {
            result = error(e);
            code = RequestManager.ERROR_TYPE_DATA;
        } catch (CustomRequestException e) {
            result = error(e);
            code = RequestManager.ERROR_TYPE_CUSTOM;
        } catch (RuntimeException e) {
            FakturaLog.e(TAG, "Request failed: " + request.getUrl(), e);
            result = error(new DataException(R.string.error_data, e));
            code = RequestManager.ERROR_TYPE_DATA;
        }
        // The type and the request are added to successes and errors alike, so the listener can
        // match an answer to its request and tell the cases apart.
        result.putInt(RequestManager.RECEIVER_EXTRA_RESULT_TYPE, code);
        result.putParcelable(RequestManager.NEW_REQUEST_TAG, request);
        if (receiver != null) {
            final int resultCode = code;
            final Bundle resultData = result;
            // Sent from the main thread, where the receiver's listeners touch the screens.
            new Handler(Looper.getMainLooper()).post(() -> receiver.send(resultCode, resultData));
        }
    }

    private static Bundle error(Exception e) {
        Bundle bundle = new Bundle();
        // The exception travels as Serializable. CustomRequestException keeps its Bundle details
        // across this step through its own writeObject and readObject.
        bundle.putSerializable(RequestManager.BUNDLE_EXTRA_ERROR, e);
        return bundle;
    }
}
