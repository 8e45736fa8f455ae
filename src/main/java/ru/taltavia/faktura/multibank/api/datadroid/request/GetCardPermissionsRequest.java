/*
 * Sends the product id as a POST parameter, then parses the reply's "settings" array into
 * CardSecurity objects stored as one list under BUNDLE_EXTRA_RESPONSE. There is no extra state, so
 * the Parcel support only delegates to Request.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.CardSecurity;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the security settings of a card: permissions (internet payments, abroad, ...) and limits.
 */
public class GetCardPermissionsRequest extends Request {

    public static final String URL = "json/getCardPermissions";
    public static final String BUNDLE_EXTRA_RESPONSE = "com.ftc.faktura.extra.cardPermissionResponse";

    public GetCardPermissionsRequest(String productId) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("productId", productId);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        JSONArray jSettings = jObject.optJSONArray("settings");
        // A missing "settings" key, or a value that is not an array, yields a count of 0 and an
        // empty list; entries whose parse gives null are skipped in the loop.
        int count = jSettings == null ? 0 : jSettings.length();
        ArrayList<CardSecurity> settings = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            CardSecurity setting = CardSecurity.parse(jSettings.optJSONObject(i));
            if (setting != null) settings.add(setting);
        }
        Bundle b = new Bundle();
        // The list is stored even when it is empty, so a successful result always carries this
        // key.
        b.putParcelableArrayList(BUNDLE_EXTRA_RESPONSE, settings);
        return b;
    }

    public static final Parcelable.Creator<GetCardPermissionsRequest> CREATOR = new Parcelable.Creator<GetCardPermissionsRequest>() {
        @Override
        public GetCardPermissionsRequest createFromParcel(final Parcel in) { return new GetCardPermissionsRequest(in); }

        @Override
        public GetCardPermissionsRequest[] newArray(final int size) { return new GetCardPermissionsRequest[size]; }
    };

    private GetCardPermissionsRequest(final Parcel in) { super(in); }
}
