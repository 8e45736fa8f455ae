/*
 * Sends a free document id and returns the document view that FreeDocView.parse builds from the
 * whole checked reply. There is no state of its own, so parceling only delegates to Request.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.freedoc.FreeDocView;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the answer (view) of a free document.
 */
public class GetFreeDocView extends Request {

    public static final String URL = "json/getFreeDocView";

    public GetFreeDocView(long freeDocId) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("freeDocId", freeDocId);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // The key is a literal rather than a constant, so receivers must use exactly this string
        // to read the result.
        b.putParcelable("com.ftc.faktura.extra.FreeDocAnswerResponse", FreeDocView.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<GetFreeDocView> CREATOR = new Parcelable.Creator<GetFreeDocView>() {
        @Override
        public GetFreeDocView createFromParcel(final Parcel in) { return new GetFreeDocView(in); }

        @Override
        public GetFreeDocView[] newArray(final int size) { return new GetFreeDocView[size]; }
    };

    private GetFreeDocView(final Parcel in) { super(in); }
}
