/*
 * Searches for services by an address made of city, street, house and flat, and returns the parsed
 * found-service list in a bundle keyed by the endpoint URL. The address parts are sent as separate
 * parameters. The error handler processes the raw reply before it is parsed.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.FoundServiceList;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

public class GetServicesByAddressRequest extends Request {
    public static final String URL = "json/getServicesByAddress";

    public GetServicesByAddressRequest(String city, String street, String house, String flat) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("city", city);
        appendParameter("street", street);
        appendParameter("house", house);
        appendParameter("flat", flat);
        // The bank id is added only when getSearchAddressXmb is set in the selected bank's
        // settings; otherwise the request carries no bank id.
        if (BanksHelper.getSelectedBankSettings().getSearchAddressXmb()) appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    public Bundle parse(final String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        // The parsed list goes into the bundle as returned, under the URL constant.
        FoundServiceList list = FoundServiceList.parse(jObject);
        Bundle b = new Bundle();
        b.putParcelable(URL, list);
        return b;
    }

    public static final Parcelable.Creator<GetServicesByAddressRequest> CREATOR = new Parcelable.Creator<GetServicesByAddressRequest>() {
        @Override
        public GetServicesByAddressRequest createFromParcel(final Parcel in) { return new GetServicesByAddressRequest(in); }

        @Override
        public GetServicesByAddressRequest[] newArray(final int size) { return new GetServicesByAddressRequest[size]; }
    };

    private GetServicesByAddressRequest(final Parcel in) { super(in); }
}
