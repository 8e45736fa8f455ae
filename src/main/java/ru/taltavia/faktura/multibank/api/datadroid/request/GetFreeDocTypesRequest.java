/*
 * Requests free-document types for the selected bank, optionally narrowed by a type id and a
 * product category, and parses the reply into groups by filial. The error handler processes the
 * raw output first. Each entry of the "filials" array is parsed and kept only when parsing returns
 * an object. The result list goes into the bundle under the free-doc-types key and is empty, not
 * null, when the array is absent.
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
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.freedoc.FreeDocTypeGroupByFilial;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

public class GetFreeDocTypesRequest extends Request {

    public final static String URL = "json/getNewFreeDocTypes";
    public final static String BUNDLE_FREE_DOC_TYPES_RESPONSE = "com.ftc.faktura.extra.freeDocTypes";

    /**
     * Category sent to the server by its constant name, for example "CREDIT".
     */
    public enum Type {
        CARDS_AND_ACCOUNTS, CREDIT, DEPOSIT
    }

    public GetFreeDocTypesRequest(Long freeDocTypeId, Type type) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("bankId", BanksHelper.getSelectedBankId());
        appendParameter("freeDocTypeId", freeDocTypeId);
        // With a null type the parameter is left out entirely rather than sent empty.
        if (type != null)
            appendParameter("type", type.name());
    }

    public Bundle parse(final String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        JSONArray jFilials = jObject == null ? null : jObject.optJSONArray("filials");
        int count = jFilials == null ? 0 : jFilials.length();
        // Sized from count, which is 0 both when the handler returns no object and when the reply
        // has no "filials" array.
        ArrayList<FreeDocTypeGroupByFilial> filials = new ArrayList<>(count);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                FreeDocTypeGroupByFilial filial = FreeDocTypeGroupByFilial.parse(jFilials.optJSONObject(i));
                if (filial != null) filials.add(filial);
            }
        }

        Bundle b = new Bundle();
        b.putParcelableArrayList(BUNDLE_FREE_DOC_TYPES_RESPONSE, filials);
        return b;
    }

    public static final Parcelable.Creator<GetFreeDocTypesRequest> CREATOR = new Parcelable.Creator<GetFreeDocTypesRequest>() {
        @Override
        public GetFreeDocTypesRequest createFromParcel(final Parcel in) {
            return new GetFreeDocTypesRequest(in);
        }

        @Override
        public GetFreeDocTypesRequest[] newArray(final int size) {
            return new GetFreeDocTypesRequest[size];
        }
    };

    private GetFreeDocTypesRequest(final Parcel in) {
        super(in);
    }
}
