/*
 * Holds no state and cannot be created. It only groups the Method enum and the Handler callback,
 * which RequestService implements to forward upload progress to a ResultReceiver.
 */
package ru.taltavia.faktura.network.impl;

import android.os.ResultReceiver;

/**
 * Types shared by the requests and the connection: the HTTP method and the progress callback.
 */
public final class NetworkConnection {

    private NetworkConnection() {
    }

    /**
     * HTTP methods the connection supports; the name is sent as the request method.
     */
    public enum Method {
        GET, POST, PUT, DELETE
    }

    /**
     * Receives upload progress from {@link NetworkConnectionImpl} while a file is sent.
     */
    public interface Handler {
        /**
         * @param receiver the receiver of the running request (may be null for synchronous calls)
         * @param progress a part of the file already sent, 0..1
         */
        void sendProgress(ResultReceiver receiver, double progress);
    }
}
