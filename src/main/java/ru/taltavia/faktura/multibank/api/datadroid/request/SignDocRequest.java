/*
 * Posts a document id and, when given, the confirmed options serialized to a JSON string as one
 * parameter. The answer goes only to the error handler, and an empty Bundle means the document was
 * signed. CREATOR and the private Parcel constructor rebuild the request from a Parcel.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.custom.patched.json.Gson;

import java.util.List;

import org.json.JSONException;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.DocToSign;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Signs a document of the bank with the options the user confirmed.
 */
public class SignDocRequest extends Request {

    public static final String URL = "json/signDoc";

    public SignDocRequest(long documentId, List<DocToSign.OptionToConfirm> options) {
        super(URL, NetworkConnection.Method.POST);
        // documentId is a primitive long, so it is always sent.
        appendParameter("documentId", documentId);
        // The confirmed options go as their JSON form.
        if (options != null) appendParameter("options", new Gson().toJson(options));
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // The returned JSONObject is not used.
        ErrorHandler.processErrors(output);
        return new Bundle();
    }

    public static final Parcelable.Creator<SignDocRequest> CREATOR = new Parcelable.Creator<SignDocRequest>() {
        @Override
        public SignDocRequest createFromParcel(final Parcel in) { return new SignDocRequest(in); }

        @Override
        public SignDocRequest[] newArray(final int size) { return new SignDocRequest[size]; }
    };

    /**
     * Restores the request through Request's Parcel constructor, including the serialized options
     * string.
     */
    private SignDocRequest(final Parcel in) { super(in); }
}
