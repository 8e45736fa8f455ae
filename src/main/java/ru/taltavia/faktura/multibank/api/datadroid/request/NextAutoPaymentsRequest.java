/*
 * Asks the server for the upcoming dates of an auto payment from its schedule. The constructor
 * serialises the whole TemplateServiceSettings with Gson into one form parameter. parse turns the
 * reply into a NextAutoPayments parcelable, which the caller reads from the result bundle.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.custom.patched.json.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.NextAutoPayments;
import ru.taltavia.faktura.multibank.model.TemplateServiceSettings;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Calculates the next dates of an auto payment from its schedule settings.
 */
public class NextAutoPaymentsRequest extends Request {

    public static final String URL = "json/nextAutoPayments";

    public NextAutoPaymentsRequest(TemplateServiceSettings settings) {
        super(URL, NetworkConnection.Method.POST);
        // The schedule is sent as the settings object in JSON.
        appendParameter("settings", new Gson().toJson(settings));
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // ErrorHandler deals with error replies before the model is parsed.
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // Callers must read the result under the key "bundle.next.auto". Renaming the key here
        // breaks them without an error, because a Bundle lookup with an unknown key returns null.
        b.putParcelable("bundle.next.auto", NextAutoPayments.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<NextAutoPaymentsRequest> CREATOR = new Parcelable.Creator<NextAutoPaymentsRequest>() {
        @Override
        public NextAutoPaymentsRequest createFromParcel(final Parcel in) { return new NextAutoPaymentsRequest(in); }

        @Override
        public NextAutoPaymentsRequest[] newArray(final int size) { return new NextAutoPaymentsRequest[size]; }
    };

    private NextAutoPaymentsRequest(final Parcel in) { super(in); }
}
