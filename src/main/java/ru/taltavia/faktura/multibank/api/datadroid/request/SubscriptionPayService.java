/*
 * Builds a payment of a subscription charge from an account, a subscription id and a UIN. The pay
 * factory adds onlySaveTemplate on top of the private constructor's parameters. No parse is
 * defined here, so the answer is handled by PayRequest. CREATOR and the private Parcel constructor
 * rebuild the request from a Parcel.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Pays a charge (fine, tax) found by a subscription.
 */
public class SubscriptionPayService extends PayRequest {

    public static final String URL = "json/subscriptionPayService";

    /**
     * subscriptionId is typed as Object so callers can pass a number or a string. onlySaveTemplate
     * is appended last, after the three constructor parameters.
     */
    public static SubscriptionPayService pay(String fromAccount, Object subscriptionId, String uin, boolean onlySaveTemplate) {
        SubscriptionPayService request = new SubscriptionPayService(fromAccount, subscriptionId, uin);
        request.appendParameter("onlySaveTemplate", onlySaveTemplate);
        return request;
    }

    private SubscriptionPayService(String fromAccount, Object subscriptionId, String uin) {
        super(URL, NetworkConnection.Method.POST, null, null);
        appendParameter("fromAccount", fromAccount);
        // String.valueOf turns any id into text, for example Long 42 into 42, while a null stays
        // null rather than becoming the string null.
        appendParameter("subscriptionId", subscriptionId == null ? null : String.valueOf(subscriptionId));
        appendParameter("uin", uin);
    }

    public static final Parcelable.Creator<SubscriptionPayService> CREATOR = new Parcelable.Creator<SubscriptionPayService>() {
        @Override
        public SubscriptionPayService createFromParcel(final Parcel in) { return new SubscriptionPayService(in); }

        @Override
        public SubscriptionPayService[] newArray(final int size) { return new SubscriptionPayService[size]; }
    };

    /**
     * Restores the request through PayRequest's Parcel constructor.
     */
    private SubscriptionPayService(final Parcel in) { super(in); }
}
