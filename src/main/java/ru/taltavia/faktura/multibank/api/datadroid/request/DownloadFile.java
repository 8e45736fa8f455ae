/*
 * Builds a POST request that downloads a file, with parameters supplied by the caller. It sets the
 * content type CONTENT_FILE and defines no parse of its own. getParametersForDocumentToSignFile
 * builds the parameter map for a document to sign, and that map is passed to the constructor. The
 * Parcel constructor and CREATOR rebuild the request through the base class.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Downloads a file of the bank (e.g. a document to sign) as a stream; the screens build
 * its parameters with the static helpers.
 */
public class DownloadFile extends Request {

    public static final String URL = "json/downloadFile";
    public static final String TYPE_DOCUMENT_TO_SIGN = "documentToSign";

    /** Parameters of the file of a document to sign. */
    public static Map<String, String> getParametersForDocumentToSignFile(String docId) {
        // A new map is made on every call, so the caller may add keys before passing it to the
        // constructor.
        Map<String, String> params = new HashMap<>();
        params.put("type", TYPE_DOCUMENT_TO_SIGN);
        // For example, docId "17" gives the map type=documentToSign, docId=17.
        params.put("docId", docId);
        return params;
    }

    public DownloadFile(Map<String, String> parameters) {
        super(URL, NetworkConnection.Method.POST);
        // Every entry of the map becomes a request parameter. The parameters follow HashMap order,
        // not insertion order.
        appendParameters(parameters);
        // Marks the answer as a file, not as the JSON text the other requests parse.
        setContentType(CONTENT_FILE);
    }

    public static final Parcelable.Creator<DownloadFile> CREATOR = new Parcelable.Creator<DownloadFile>() {
        @Override
        public DownloadFile createFromParcel(final Parcel in) { return new DownloadFile(in); }

        @Override
        public DownloadFile[] newArray(final int size) { return new DownloadFile[size]; }
    };

    private DownloadFile(final Parcel in) { super(in); }
}
