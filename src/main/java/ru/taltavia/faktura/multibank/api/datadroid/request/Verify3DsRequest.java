/*
 * Repeats a request that needed 3-D Secure as a second request to the same URL with the same
 * request id. It carries the original parameters plus the answer from the bank page. The wrapped
 * request is kept so that its content type, its JSON body and its reply parsing are reused. The
 * wrapped request travels inside the parcel after the base state.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.exception.DataException;

/**
 * Repeats a payment after the 3-D Secure page: the original request with the data the
 * bank page returned (PaRes/MD or cres) added. Its reply is parsed by the original request.
 */
public class Verify3DsRequest extends Request {

    /**
     * The request being verified; it decides the content type, supplies the JSON body and parses
     * the reply.
     */
    private ru.taltavia.faktura.network.request.Request verifiedRequest;

    public Verify3DsRequest(ru.taltavia.faktura.network.request.Request verifiedRequest, Map<String, String> params) {
        // The URL is already complete, so the raw-URL POST constructor is used.
        super(verifiedRequest.getUrl(), new HashMap<String, String>(), verifiedRequest.getReqId());
        this.verifiedRequest = verifiedRequest;
        // The original parameters (payment data, verification code) and then the 3DS answer.
        setParametersFromNewRequest(verifiedRequest);
        // The map holds the fields of the 3DS answer; they are added after the copied original
        // parameters.
        appendParameters(params);
    }

    /** A JSON request goes again as its JSON body, the 3DS answer added to it. */
    @Override
    public boolean isContentTypeJson() {
        return verifiedRequest.isContentTypeJson();
    }

    @Override
    public String parametersToString() throws IOException {
        // For JSON the body text is taken from the verified request as it is; otherwise the form
        // is built from this request's own parameters, which are the copied ones plus the 3DS
        // fields.
        return verifiedRequest.isContentTypeJson() ? verifiedRequest.parametersToString() : super.parametersToString();
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException, DataException {
        // The reply belongs to the verified operation, so that request's own parser builds the
        // result Bundle.
        return verifiedRequest.parse(output);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The base state is written first and the nested request after it; the parcel constructor
        // reads them back in the same order.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(verifiedRequest, flags);
    }

    public static final Parcelable.Creator<Verify3DsRequest> CREATOR = new Parcelable.Creator<Verify3DsRequest>() {
        @Override
        public Verify3DsRequest createFromParcel(final Parcel in) { return new Verify3DsRequest(in); }

        @Override
        public Verify3DsRequest[] newArray(final int size) { return new Verify3DsRequest[size]; }
    };

    private Verify3DsRequest(final Parcel in) {
        super(in);
        // The nested request is read with this class's loader, which must be able to load that
        // request's class.
        verifiedRequest = in.readParcelable(getClass().getClassLoader());
    }
}
