/*
 * Asks for the selected bank's charge subscriptions and the SMS notification setting, and returns
 * them as one SubscriptionNotifications Parcelable stored in the Bundle under the URL constant.
 * The whole answer object, not a nested field, is given to SubscriptionNotifications.parse. The
 * Parcel constructor and CREATOR restore only base state.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.SubscriptionNotifications;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the subscriptions for charges (fines, taxes) and the notify-by-SMS flag.
 */
public class GetSubscriptionNotificationsRequest extends Request {

    public static final String URL = "json/getSubscriptionNotifications";

    public GetSubscriptionNotificationsRequest() {
        super(URL, NetworkConnection.Method.POST);
        // The selected bank is read when the request is built, not when it is sent.
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // Readers must use GetSubscriptionNotificationsRequest.URL as the key, because the
        // endpoint path doubles as the Bundle key.
        b.putParcelable(URL, SubscriptionNotifications.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<GetSubscriptionNotificationsRequest> CREATOR = new Parcelable.Creator<GetSubscriptionNotificationsRequest>() {
        @Override
        public GetSubscriptionNotificationsRequest createFromParcel(final Parcel in) { return new GetSubscriptionNotificationsRequest(in); }

        @Override
        public GetSubscriptionNotificationsRequest[] newArray(final int size) { return new GetSubscriptionNotificationsRequest[size]; }
    };

    /**
     * The bank id is one of the appended parameters, so base-class restoring covers it.
     */
    private GetSubscriptionNotificationsRequest(final Parcel in) { super(in); }
}
