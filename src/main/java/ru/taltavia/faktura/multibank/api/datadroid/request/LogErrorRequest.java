/*
 * Sends an error report string from the device to the server, and builds that string for push
 * decryption failures from a prefix and the exception's stack trace. Success is a parse that
 * returns without throwing, and the Bundle it returns is always empty.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Reports an error that happened on the device (e.g. a push that could not be decrypted).
 */
public class LogErrorRequest extends Request {
    public static final String URL = "json/logError";

    public LogErrorRequest(String error) {
        super(URL, NetworkConnection.Method.POST);
        // The whole report, stack trace included, goes in a single "error" parameter.
        appendParameter("error", error);
    }

    /** The stack trace of a push decryption failure, prefixed so the server can tell its kind. */
    public static String getDecryptPushErrorStack(Throwable e) {
        // StringWriter buffers in memory, so nothing needs closing and the full trace fits into
        // one string.
        StringWriter writer = new StringWriter();
        writer.append("Push decrypt error: ");
        // With a null exception the result is just the prefix "Push decrypt error: ".
        if (e != null) e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // The result object is ignored; only an error in the answer makes this request fail.
        ErrorHandler.processErrors(output);
        return new Bundle();
    }

    public static final Parcelable.Creator<LogErrorRequest> CREATOR = new Parcelable.Creator<LogErrorRequest>() {
        @Override
        public LogErrorRequest createFromParcel(final Parcel in) { return new LogErrorRequest(in); }

        @Override
        public LogErrorRequest[] newArray(final int size) { return new LogErrorRequest[size]; }
    };

    /**
     * No extra fields; the report text is stored as a parameter in base-class state.
     */
    private LogErrorRequest(final Parcel in) { super(in); }
}
