/*
 * Requests the offices of a city for a given bank, with the purpose fixed to card delivery by the
 * only public entry point. It returns them as a SelectItem list under the URL constant. The nested
 * listener is the consuming side: it takes that Bundle, finds the department control in the
 * fragment's view by id and hands it the list. The key used in parse and in setBundle must stay
 * the same string for the two to meet.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.model.forms.SelectDepartmentControl;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the bank offices of a city (e.g. where an ordered card can be received).
 */
public class GetCityFilialsRequest extends Request {

    public static final String URL = "json/getCityFilials";

    /**
     * The only way to create a request from outside. It adds the purpose parameter after the bank
     * id and city, so every request built here asks for card-delivery offices.
     */
    public static GetCityFilialsRequest forCardDelivery(long bankId, String city) {
        GetCityFilialsRequest request = new GetCityFilialsRequest(bankId, city);
        request.appendParameter("purpose", "cardDelivery");
        return request;
    }

    /**
     * Private so that callers go through the factory. Unlike the other requests here, the bank id
     * is passed in rather than read from BanksHelper.
     */
    private GetCityFilialsRequest(long bankId, String city) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("bankId", bankId);
        appendParameter("city", city);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        JSONArray jFilials = jObject.optJSONArray("filials");
        Bundle b = new Bundle();
        // A missing "filials" array gives an empty list, so the key never holds null.
        b.putParcelableArrayList(URL, jFilials == null ? new ArrayList<SelectItem>(0) : SelectItem.parseList(jFilials));
        return b;
    }

    /**
     * Hands the loaded offices to the department control whose view id is {@code code}.
     */
    public static class GetDepartmentsListener extends OverContentRequestListener<DataDroidFragment> {
        /**
         * The view id that setBundle looks up in the fragment's layout to find the target control.
         */
        private final int code;

        public GetDepartmentsListener(DataDroidFragment fragment, int code) {
            super(fragment);
            this.code = code;
        }

        @Override
        public void setBundle(Bundle resultData) {
            // If the fragment's view is already gone, or the id finds a view of another type, the
            // result is dropped without an error.
            View root = fragment.getView();
            View control = root == null ? null : root.findViewById(code);
            if (control instanceof SelectDepartmentControl) {
                ArrayList<SelectItem> departments = resultData.getParcelableArrayList(URL);
                ((SelectDepartmentControl) control).setDepartments(departments);
            }
        }
    }

    public static final Parcelable.Creator<GetCityFilialsRequest> CREATOR = new Parcelable.Creator<GetCityFilialsRequest>() {
        @Override
        public GetCityFilialsRequest createFromParcel(final Parcel in) { return new GetCityFilialsRequest(in); }

        @Override
        public GetCityFilialsRequest[] newArray(final int size) { return new GetCityFilialsRequest[size]; }
    };

    private GetCityFilialsRequest(final Parcel in) { super(in); }
}
