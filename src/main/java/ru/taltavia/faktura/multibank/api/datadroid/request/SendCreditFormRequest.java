/*
 * Builds one JSON body for the credit application: the scalar product terms, an optional
 * serialized term, and four objects built from the form layouts, with relatives either as an array
 * or as a single object. parse passes the answer to the error handler with this request and then
 * calls CreditApplicationsRequest.sendUpdate. That call is reached only when the error handler
 * returns normally. CREATOR and the private Parcel constructor rebuild the request from a Parcel.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.custom.patched.json.JsonObject;

import org.json.JSONException;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.forms.CreditFormLayout;
import ru.taltavia.faktura.multibank.model.forms.FieldToServer;
import ru.taltavia.faktura.multibank.model.forms.MultipleAddLayout;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Sends the credit application: the chosen product terms and the four parts of the form
 * (personal data, address, work, relatives) as one JSON body. Credit application screens are
 * told to reload.
 */
public class SendCreditFormRequest extends JsonRequest {

    public static final String URL = "json/sendCreditForm";

    public SendCreditFormRequest(Long pprId, Double amount, Parcelable term, boolean insurance,
                                 CreditFormLayout personal, CreditFormLayout address,
                                 CreditFormLayout work, CreditFormLayout relatives,
                                 boolean noCohabitingRelatives, boolean increaseLimit,
                                 String productId, String variantId, Double totalIncome) {
        // requestObject and gson come from JsonRequest and must exist before the properties below
        // are added, which the super call guarantees.
        super(URL, NetworkConnection.Method.POST);
        requestObject.addProperty("pprId", pprId);
        requestObject.addProperty("amount", amount);
        // When term is null the key is left out entirely. Otherwise gson writes the parcelable's
        // fields as a JSON tree.
        if (term != null) requestObject.add("term", gson.toJsonTree(term));
        requestObject.addProperty("insurance", insurance);
        requestObject.addProperty("noCohabitingRelatives", noCohabitingRelatives);
        requestObject.addProperty("increaseLimit", increaseLimit);
        requestObject.addProperty("productId", productId);
        requestObject.addProperty("variantId", variantId);
        requestObject.addProperty("totalIncome", totalIncome);
        // fields always returns an object, so the personal, address and work keys are present even
        // when a layout is null.
        requestObject.add("personal", fields(personal));
        requestObject.add("address", fields(address));
        requestObject.add("work", fields(work));
        // Relatives are a repeated group of fields: one object per relative.
        if (relatives instanceof MultipleAddLayout)
            requestObject.add("relatives", ((MultipleAddLayout) relatives).getJsonArray(gson));
        else
            requestObject.add("relatives", fields(relatives));
    }

    /**
     * Turns each field of a layout into one property of a flat object, keyed by getReqKey and
     * valued by getValue. A null layout gives an empty object, {}.
     */
    private static JsonObject fields(CreditFormLayout layout) {
        JsonObject object = new JsonObject();
        if (layout != null) {
            for (FieldToServer field : layout.getFields())
                object.addProperty(field.getReqKey(), field.getValue());
        }
        return object;
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // This overload also receives the request itself and false, unlike the one-argument form
        // used by sibling requests.
        ErrorHandler.processErrors(output, this, false);
        // Runs only after processErrors returns, so credit application screens are told to reload
        // only for answers that got past it.
        CreditApplicationsRequest.sendUpdate();
        return new Bundle();
    }

    public static final Parcelable.Creator<SendCreditFormRequest> CREATOR = new Parcelable.Creator<SendCreditFormRequest>() {
        @Override
        public SendCreditFormRequest createFromParcel(final Parcel in) { return new SendCreditFormRequest(in); }

        @Override
        public SendCreditFormRequest[] newArray(final int size) { return new SendCreditFormRequest[size]; }
    };

    /**
     * Restores the request through JsonRequest's Parcel constructor.
     */
    private SendCreditFormRequest(final Parcel in) { super(in); }
}
