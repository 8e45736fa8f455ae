/*
 * Changes charge subscriptions and returns the full list the server sends back, parsed into
 * SubscriptionNotifications under the URL key. The only way to build the request is the delete
 * factory. The factory first lets the private constructor add the selected bank id, then appends
 * action, serviceCode and subscriptionId. CREATOR and the private Parcel constructor rebuild the
 * request from a Parcel.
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
 * Changes the subscriptions for charges; the server answers with all subscriptions.
 */
public class SetSubscriptionNotificationsRequest extends Request {

    public static final String URL = "json/setSubscriptionNotifications";

    /**
     * The only public way to build the request. It sets action to DELETE for one subscription
     * identified by a service code and an id, both sent as given.
     */
    public static SetSubscriptionNotificationsRequest delete(String serviceCode, String subscriptionId) {
        SetSubscriptionNotificationsRequest request = new SetSubscriptionNotificationsRequest();
        // Appended after bankId, because the constructor has already run.
        request.appendParameter("action", "DELETE");
        request.appendParameter("serviceCode", serviceCode);
        request.appendParameter("subscriptionId", subscriptionId);
        return request;
    }

    /**
     * Private so that every request carries an action chosen by a factory. The selected bank's id
     * is captured at construction.
     */
    private SetSubscriptionNotificationsRequest() {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // The answer is parsed as the complete list of subscriptions, not just the changed one, so
        // callers can replace their list with it.
        b.putParcelable(URL, SubscriptionNotifications.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<SetSubscriptionNotificationsRequest> CREATOR = new Parcelable.Creator<SetSubscriptionNotificationsRequest>() {
        @Override
        public SetSubscriptionNotificationsRequest createFromParcel(final Parcel in) { return new SetSubscriptionNotificationsRequest(in); }

        @Override
        public SetSubscriptionNotificationsRequest[] newArray(final int size) { return new SetSubscriptionNotificationsRequest[size]; }
    };

    /**
     * Restores the request through Request's Parcel constructor, including the action and the bank
     * id.
     */
    private SetSubscriptionNotificationsRequest(final Parcel in) { super(in); }
}
