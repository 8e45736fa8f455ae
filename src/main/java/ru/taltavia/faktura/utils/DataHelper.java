package ru.taltavia.faktura.utils;

import android.os.ResultReceiver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import ru.taltavia.faktura.network.request.Request;

/**
 * Hands a request and its receiver from RequestManager to the WorkManager worker, which cannot
 * take them through its input Data; they are kept by the id of the work that runs them.
 */
public final class DataHelper {

    private static final Map<UUID, Request> requests = new HashMap<>();
    private static final Map<UUID, ResultReceiver> requestReceivers = new HashMap<>();

    private DataHelper() {
    }

    public static synchronized void setRequest(UUID workId, Request newRequest) {
        requests.put(workId, newRequest);
    }

    public static synchronized Request getRequest(UUID workId) {
        return requests.get(workId);
    }

    public static synchronized void setRequestReceiver(UUID workId, ResultReceiver receiver) {
        requestReceivers.put(workId, receiver);
    }

    public static synchronized ResultReceiver getRequestReceiver(UUID workId) {
        return requestReceivers.get(workId);
    }

    /**
     * Clears both references of the work once its worker has taken them.
     */
    public static synchronized void clear(UUID workId) {
        requests.remove(workId);
        requestReceivers.remove(workId);
    }
}
