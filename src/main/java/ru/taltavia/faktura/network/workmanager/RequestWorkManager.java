/*
 * Runs one queued request inside a WorkManager worker. It takes the request and its ResultReceiver
 * that DataHelper holds under this work's id, removes both entries, and passes them to
 * RequestService.process with the service's progress handler. Results reach callers through the
 * receiver. The work reports failure only when no request was stored, and success once process
 * returns.
 */
package ru.taltavia.faktura.network.workmanager;

import android.content.Context;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ru.taltavia.faktura.network.request.Request;
import ru.taltavia.faktura.network.service.RequestService;
import ru.taltavia.faktura.utils.DataHelper;
import ru.taltavia.faktura.utils.FakturaLog;

/**
 * The WorkManager task of a request that asked for it (Request.isNeedUseWorkManager): takes the
 * request and its receiver from DataHelper and runs it like RequestService does.
 */
public class RequestWorkManager extends Worker {

    private static final String TAG = "RequestWorkManager";

    public RequestWorkManager(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Request request;
        ResultReceiver receiver;
        // This locks the same monitor as DataHelper's static synchronized methods, so reading both
        // entries and clearing them happen as one step.
        synchronized (DataHelper.class) {
            request = DataHelper.getRequest(getId());
            receiver = DataHelper.getRequestReceiver(getId());
            DataHelper.clear(getId());
        }
        if (request == null) {
            FakturaLog.w(TAG, "No request to run");
            return Result.failure();
        }
        boolean inBackground = getInputData().getBoolean("is_background", false);
        FakturaLog.d(TAG, "Running " + request.getUrl() + (inBackground ? " in background" : ""));
        RequestService.process(RequestService.PROGRESS_HANDLER, receiver, request);
        return Result.success();
    }
}
