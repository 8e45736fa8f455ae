/*
 * Extends the base request manager with one shared instance, an execute that uses the application
 * context, a blocking call that swallows failures, and an in-memory cache of results. checkCache
 * and checkRequestInCache override base methods to store and look up results; both use one map,
 * guarded by a lock on that map.
 */
package ru.taltavia.faktura.multibank.api.datadroid;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import ru.taltavia.faktura.network.exception.ConnectionException;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.exception.DataException;
import ru.taltavia.faktura.network.request.Request;
import ru.taltavia.faktura.network.service.RequestService;
import ru.taltavia.faktura.utils.CoreApp;
import ru.taltavia.faktura.utils.FakturaLog;

/**
 * The app's request manager: one instance per process, executes requests with the application
 * context and keeps the results of requests that enable caching until {@link #clearCache()}.
 */
public class RequestManager extends ru.taltavia.faktura.network.impl.RequestManager {

    private static final String TAG = "RequestManager";

    /** Results of requests with caching enabled, by request. */
    private final Map<Request, Bundle> dataCache = new HashMap<>();

    private RequestManager() {
        super();
    }

    public static synchronized RequestManager from() {
        // Replaces an instance that is missing or of the base class, so the shared sInstance
        // becomes this subclass on first use and is reused after that.
        if (!(sInstance instanceof RequestManager)) {
            sInstance = new RequestManager();
        }
        return (RequestManager) sInstance;
    }

    /**
     * Executes the request with the application context, as from the foreground.
     */
    public void execute(Request request) {
        // The application context is used, so a running request keeps no activity alive.
        Context context = CoreApp.getAppContext();
        execute(request, context, false);
    }

    /**
     * Runs the request on the calling thread (not the main one).
     *
     * @return the parsed result, or null if the request failed
     */
    public Bundle executeSyncSafe(Request request) {
        try {
            // Blocks the calling thread until the request completes.
            return RequestService.syncCall(request);
        } catch (ConnectionException | DataException | CustomRequestException e) {
            FakturaLog.w(TAG, "Sync request failed: " + request.getUrl(), e);
        } catch (RuntimeException e) {
            FakturaLog.e(TAG, "Sync request failed: " + request.getUrl(), e);
        }
        // Every failure ends here, so callers must handle null; checked failures are logged as
        // warnings and runtime ones as errors.
        return null;
    }

    /**
     * Forgets every cached result.
     */
    public void clearCache() {
        synchronized (dataCache) {
            // Without this call the cache only grows, since entries are never dropped otherwise.
            dataCache.clear();
        }
    }

    @Override
    protected void checkCache(Bundle bundle) {
        // The finished bundle carries its request under NEW_REQUEST_TAG; the whole bundle is
        // stored, and it replaces the entry of an equal earlier request.
        Request request = bundle.getParcelable(NEW_REQUEST_TAG);
        if (request != null && request.isCacheEnabled()) {
            synchronized (dataCache) {
                dataCache.put(request, bundle);
            }
        }
    }

    @Override
    protected Bundle checkRequestInCache(Request request) {
        synchronized (dataCache) {
            // Lookups match by the Request's equals and hashCode; the result is null when nothing
            // is cached for an equal request.
            return dataCache.get(request);
        }
    }
}
