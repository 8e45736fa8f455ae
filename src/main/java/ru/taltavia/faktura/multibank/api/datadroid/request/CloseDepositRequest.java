/*
 * Builds a JSON body instead of form parameters. The deposit id and the whole service form,
 * serialized by Gson, go into the inherited request object. parse only checks the reply and
 * returns an empty bundle.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.DepositCloseServiceForm;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Sends the deposit close form: the reason and where the money of each deposit account goes.
 */
public class CloseDepositRequest extends JsonRequest {

    public static final String URL = "json/closeDeposit";

    public CloseDepositRequest(long depositId, DepositCloseServiceForm serviceForm) {
        super(URL, NetworkConnection.Method.POST);
        // depositId is stored as a JSON number, not as text.
        requestObject.addProperty("depositId", depositId);
        // The service form goes as it is, with the values the screen set into it.
        requestObject.add("serviceForm", gson.toJsonTree(serviceForm));
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // This three-argument processErrors call passes the request itself and false, where the
        // form-parameter requests above pass only the output.
        ErrorHandler.processErrors(output, this, false);
        return new Bundle();
    }

    public static final Parcelable.Creator<CloseDepositRequest> CREATOR = new Parcelable.Creator<CloseDepositRequest>() {
        @Override
        public CloseDepositRequest createFromParcel(final Parcel in) { return new CloseDepositRequest(in); }

        @Override
        public CloseDepositRequest[] newArray(final int size) { return new CloseDepositRequest[size]; }
    };

    /**
     * No fields of its own are parceled; restoring relies entirely on JsonRequest.
     */
    private CloseDepositRequest(final Parcel in) { super(in); }
}
