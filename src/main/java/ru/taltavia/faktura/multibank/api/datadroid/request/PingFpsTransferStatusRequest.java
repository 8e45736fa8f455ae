/*
 * Builds a POST request that asks the server for the status of an Fps transfer by its numeric id,
 * then turns the reply into a completed-operation record inside a Bundle. The parcel constructor
 * and CREATOR let the request be rebuilt when it is passed between components as a Parcelable.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.CompletedOperation;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

public class PingFpsTransferStatusRequest extends Request {

    public static final String URL = "json/pingFpsTransferStatus";

    public PingFpsTransferStatusRequest(long id) {
        super(URL, NetworkConnection.Method.POST);
        // The id is the only parameter this constructor appends.
        appendParameter("id", id);
    }


    @Override
    public Bundle parse(String response) throws JSONException, CustomRequestException
    {
        JSONObject rootObject = ErrorHandler.processErrors(response);
        // Passes false for the two flags that TransferToOtherAccountRequest fills from
        // onlySaveTemplate and onlyChangeTemplateParam, so a status poll always yields a plain
        // operation record.
        CompletedOperation info = new CompletedOperation(rootObject, false, false,
                getParameterValue("templateName"),
                getParameterValue("templateId"));

        Bundle result = new Bundle();
        // Callers read the result under op_inf, the same key TransferToOtherAccountRequest uses
        // for its operation record.
        result.putParcelable("op_inf", info);
        return result;

    }

    /**
     * Declares no fields of its own, so restoring from a parcel is left entirely to the
     * superclass.
     */
    protected PingFpsTransferStatusRequest(final Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<PingFpsTransferStatusRequest> CREATOR =
            new Parcelable.Creator<PingFpsTransferStatusRequest>() {
                public PingFpsTransferStatusRequest createFromParcel(final Parcel in) {
                    return new PingFpsTransferStatusRequest(in);
                }

                public PingFpsTransferStatusRequest[] newArray(final int size) {
                    return new PingFpsTransferStatusRequest[size];
                }
            };


}
