/*
 * Builds a POST that marks one account as the default for me2me transfers from a set of banks, and
 * returns the server's note. The constructor fills the parameters, and parse runs once the reply
 * arrives.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Makes an account the default one for SBP me2me transfers from the chosen banks.
 */
public class Me2MeSetDefAccRequest extends Request {

    public Me2MeSetDefAccRequest(String accountId, ArrayList<String> bankIds) {
        // Posts to the same address as FpsSetDefAccRequest, so both requests reach one server
        // method and share the result key.
        super(FpsSetDefAccRequest.URL, NetworkConnection.Method.POST);
        appendParameter("accountId", accountId);
        // Bank ids travel as one comma-joined string, so ["a","b"] becomes "a,b". A null list is
        // passed on as null rather than joined.
        appendParameter("bankIds", bankIds == null ? null : TextUtils.join(",", bankIds));
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // ErrorHandler deals with error replies before the message is read. A reply without a
        // message gives null.
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // The screen reads the note under the default-account URL.
        b.putString(FpsSetDefAccRequest.URL, jObject.optString("message", null));
        return b;
    }

    public static final Parcelable.Creator<Me2MeSetDefAccRequest> CREATOR = new Parcelable.Creator<Me2MeSetDefAccRequest>() {
        @Override
        public Me2MeSetDefAccRequest createFromParcel(final Parcel in) { return new Me2MeSetDefAccRequest(in); }

        @Override
        public Me2MeSetDefAccRequest[] newArray(final int size) { return new Me2MeSetDefAccRequest[size]; }
    };

    private Me2MeSetDefAccRequest(final Parcel in) { super(in); }
}
