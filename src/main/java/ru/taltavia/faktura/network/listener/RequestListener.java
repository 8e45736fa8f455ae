package ru.taltavia.faktura.network.listener;

import android.content.Context;
import android.os.Bundle;

import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.request.Request;

/**
 * Receives the outcome of a request on the main thread (see RequestManager.processData).
 */
public interface RequestListener {

    /**
     * The request succeeded; {@code resultData} is the bundle its parse method returned.
     */
    void onRequestFinished(Request request, Bundle resultData);

    /**
     * The server could not be reached or the answer could not be read.
     */
    void onRequestConnectionError(Request request, String errorMessage);

    /**
     * The server answered with an error code.
     */
    void onRequestCustomError(Request request, CustomRequestException ex);

    /**
     * Upload progress, 0..1.
     */
    void onProgress(double progress);

    /**
     * The context used to resolve error texts.
     */
    Context getContext();
}
