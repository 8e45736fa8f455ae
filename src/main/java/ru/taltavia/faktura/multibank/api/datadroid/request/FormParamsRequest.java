/*
 * Builds the POST request for a form's parameters and parses the answer into one FormParams stored
 * under the URL key. The constructor is private, so a request comes only from fromSubscription or
 * fromTemplate. Each factory starts from a request that already carries the selected bank id, then
 * appends its own keys. The Parcel constructor and CREATOR rebuild the request through the base
 * class.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.FormParams;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the parameters of a payment form (e.g. of a charge found by a subscription).
 */
public class FormParamsRequest extends Request {

    public static final String URL = "json/formParams";

    public static FormParamsRequest fromSubscription(String uin, Object subscriptionId, String serviceId) {
        FormParamsRequest request = new FormParamsRequest();
        request.appendParameter("uin", uin);
        // Any object goes out as its String.valueOf text. A null is passed on as null rather than
        // as the text "null".
        request.appendParameter("subscriptionId", subscriptionId == null ? null : String.valueOf(subscriptionId));
        // uin and serviceId are passed exactly as given, even when they are null.
        request.appendParameter("serviceId", serviceId);
        return request;
    }

    /** The parameters of a template's form (the values the template keeps). */
    public static FormParamsRequest fromTemplate(String templateId) {
        FormParamsRequest request = new FormParamsRequest();
        // Only templateId is added, so the template's form is identified by the template id
        // together with the bank id.
        request.appendParameter("templateId", templateId);
        return request;
    }

    /**
     * Private, so requests are only made through the factories. Each factory adds its keys after
     * the bank id set here.
     */
    private FormParamsRequest() {
        super(URL, NetworkConnection.Method.POST);
        // The bank id is read once, at construction. A request built before a bank switch keeps
        // the old id.
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // If processErrors throws, no form is parsed and no bundle is returned.
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // Stored under URL, so the listener reads it back with this constant.
        b.putParcelable(URL, FormParams.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<FormParamsRequest> CREATOR = new Parcelable.Creator<FormParamsRequest>() {
        @Override
        public FormParamsRequest createFromParcel(final Parcel in) { return new FormParamsRequest(in); }

        @Override
        public FormParamsRequest[] newArray(final int size) { return new FormParamsRequest[size]; }
    };

    private FormParamsRequest(final Parcel in) { super(in); }
}
