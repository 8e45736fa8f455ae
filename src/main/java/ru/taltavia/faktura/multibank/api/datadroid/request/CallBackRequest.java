/*
 * One class serves two POSTs, each picked by a static factory. requestForm asks for the form for a
 * given date, and action submits the filled fields; both carry the bank id passed in. parse tells
 * them apart by the stored url, and only the form request yields data, a CallBackForm under the
 * FORM_URL key. The submit returns an empty bundle once the reply passes the error check.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.CallBackForm;
import ru.taltavia.faktura.multibank.model.forms.FieldToServer;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Callback order: {@link #requestForm} loads the form (themes and free times for a date),
 * {@link #action} sends the filled form.
 */
public class CallBackRequest extends Request {

    public static final String FORM_URL = "json/callBackForm";
    public static final String URL = "json/callBack";

    public static CallBackRequest requestForm(Long bankId, String date) {
        CallBackRequest request = new CallBackRequest(FORM_URL, bankId);
        request.appendParameter("date", date);
        return request;
    }

    public static CallBackRequest action(Long bankId, Iterable<? extends FieldToServer> fields) {
        CallBackRequest request = new CallBackRequest(URL, bankId);
        // A null field list submits only the bank id. Otherwise each field adds one parameter
        // named by getReqKey with its getValue.
        if (fields != null) {
            for (FieldToServer field : fields)
                request.appendParameter(field.getReqKey(), field.getValue());
        }
        return request;
    }

    private CallBackRequest(String url, Long bankId) {
        super(url, NetworkConnection.Method.POST);
        appendParameter("bankId", bankId);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // URL, json/callBack, does not end with json/callBackForm, so the suffix check separates
        // the two cases without any extra field to parcel.
        if (getUrl().endsWith(FORM_URL)) b.putParcelable(FORM_URL, CallBackForm.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<CallBackRequest> CREATOR = new Parcelable.Creator<CallBackRequest>() {
        @Override
        public CallBackRequest createFromParcel(final Parcel in) { return new CallBackRequest(in); }

        @Override
        public CallBackRequest[] newArray(final int size) { return new CallBackRequest[size]; }
    };

    private CallBackRequest(final Parcel in) { super(in); }
}
