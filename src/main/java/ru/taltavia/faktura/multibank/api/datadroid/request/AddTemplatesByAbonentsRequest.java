/*
 * Builds a POST that turns found services into templates. The constructor packs each service's
 * name, account and provider name into a JSON array, which is sent as the text parameter abonents
 * together with the selected bank id. parse reads back how many templates the server saved and
 * puts that count as an int under the URL key.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.FoundService;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Saves the services chosen from an address search as payment templates.
 */
public class AddTemplatesByAbonentsRequest extends Request {

    public static final String URL = "json/addTemplatesByAbonents";

    public AddTemplatesByAbonentsRequest(List<FoundService> services) {
        super(URL, NetworkConnection.Method.POST);
        // A null list still sends an empty array, the text [], so the abonents parameter is always
        // present.
        JSONArray abonents = new JSONArray();
        if (services != null) {
            for (FoundService service : services) {
                try {
                    // Each service becomes one object, e.g.
                    // {"name":"Water","account":"123","providerName":"City"}. A null getter value
                    // makes org.json drop that key from the object.
                    abonents.put(new JSONObject()
                            .put("name", service.getName())
                            .put("account", service.getAccount())
                            .put("providerName", service.getProviderName()));
                } catch (JSONException ignored) {
                    // put only fails on non-finite numbers, which these values are not
                }
            }
        }
        appendParameter("abonents", abonents.toString());
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        // A missing reply object, or a reply without count, gives 0.
        Bundle b = new Bundle();
        // The number of saved templates chooses the singular or plural message.
        b.putInt(URL, jObject == null ? 0 : jObject.optInt("count"));
        return b;
    }

    public static final Parcelable.Creator<AddTemplatesByAbonentsRequest> CREATOR = new Parcelable.Creator<AddTemplatesByAbonentsRequest>() {
        @Override
        public AddTemplatesByAbonentsRequest createFromParcel(final Parcel in) { return new AddTemplatesByAbonentsRequest(in); }

        @Override
        public AddTemplatesByAbonentsRequest[] newArray(final int size) { return new AddTemplatesByAbonentsRequest[size]; }
    };

    private AddTemplatesByAbonentsRequest(final Parcel in) { super(in); }
}
