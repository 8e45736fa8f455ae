/*
 * Sends a template's changed settings to the server and, once the reply carries no error, asks the
 * template list to reload; the result itself carries no data.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.custom.patched.json.Gson;

import org.json.JSONException;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.TemplateServiceSettings;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Saves the changed settings of a template (auto payment schedule, SMS code, ...) and tells
 * the template screens to reload.
 */
public class UpdateTemplateRequest extends Request {

    public static final String URL = "json/updateTemplate";

    /**
     * The whole settings object is serialised with Gson into the single "settings" POST parameter,
     * so every field it holds is sent.
     */
    public UpdateTemplateRequest(TemplateServiceSettings settings) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("settings", new Gson().toJson(settings));
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // processErrors throws on an error reply, so the reload below runs only after a successful
        // save, and the returned Bundle is always empty.
        ErrorHandler.processErrors(output);
        GetTemplatesRequest.sendUpdate();
        return new Bundle();
    }

    public static final Parcelable.Creator<UpdateTemplateRequest> CREATOR = new Parcelable.Creator<UpdateTemplateRequest>() {
        @Override
        public UpdateTemplateRequest createFromParcel(final Parcel in) { return new UpdateTemplateRequest(in); }

        @Override
        public UpdateTemplateRequest[] newArray(final int size) { return new UpdateTemplateRequest[size]; }
    };

    /**
     * Used by CREATOR; this class has no fields of its own, so the parcel holds only what the base
     * class wrote.
     */
    private UpdateTemplateRequest(final Parcel in) { super(in); }
}
