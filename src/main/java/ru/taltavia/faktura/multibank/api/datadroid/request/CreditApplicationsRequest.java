/*
 * Builds the POST request for the credit application on the main page, and also carries a local
 * broadcast channel that tells open screens to reload it. The constructor is private, so
 * getApplicationOnMain is the only way to create a fresh request, and it reads the selected bank
 * id at that moment. parse stores one CreditApplicationOnMain under the URL key. A screen
 * implements CreditApplicationHost and registers an UpdateReceiver with getUpdateFilter through
 * LocalBroadcastManager. After that, each sendUpdate call reaches updateApplicationOnMain on every
 * host that is still alive.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.CreditApplicationOnMain;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the credit application shown on the main page; screens that change credit
 * applications broadcast an update with {@link #sendUpdate()}.
 */
public class CreditApplicationsRequest extends Request {

    public static final String URL = "json/creditApplicationOnMain";

    public static CreditApplicationsRequest getApplicationOnMain() {
        return new CreditApplicationsRequest();
    }

    private CreditApplicationsRequest() {
        super(URL, NetworkConnection.Method.POST);
        // The bank id is read once, here. A request built before the user switches bank keeps
        // sending the old id.
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // The result is read from the object that processErrors returns. If processErrors throws,
        // parse ends and no bundle is built.
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // The result is keyed by URL, so the listener must read it back with the same constant.
        b.putParcelable(URL, CreditApplicationOnMain.parse(jObject));
        return b;
    }

    /**
     * sendUpdate and getUpdateFilter both use this one string, so a broadcast always matches the
     * filter.
     */
    private static final String UPDATE_ACTION = "ru.taltavia.faktura.update.creditApplications";

    /** A screen that shows the credit application on the main page. */
    public interface CreditApplicationHost {
        void updateApplicationOnMain();
    }

    public static IntentFilter getUpdateFilter() {
        return new IntentFilter(UPDATE_ACTION);
    }

    /** Tells every registered screen to reload. */
    public static void sendUpdate() {
        // Uses the application context, so it can be called from any screen. Only receivers
        // registered with LocalBroadcastManager for this action get it; receivers registered with
        // the system context do not.
        LocalBroadcastManager.getInstance(FakturaApp.getContext()).sendBroadcast(new Intent(UPDATE_ACTION));
    }

    /** Calls the host when an update is broadcast; the host is held weakly. */
    public static class UpdateReceiver<T extends CreditApplicationHost> extends BroadcastReceiver {
        /**
         * Held weakly so that a registered receiver does not keep a finished screen in memory.
         * Once the host has been collected, broadcasts are ignored.
         */
        private final WeakReference<T> host;

        public UpdateReceiver(T host) {
            this.host = new WeakReference<>(host);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The referent is read once into a local, so it cannot be cleared between the null
            // check and the call.
            T h = host.get();
            if (h != null) h.updateApplicationOnMain();
        }
    }

    public static final Parcelable.Creator<CreditApplicationsRequest> CREATOR = new Parcelable.Creator<CreditApplicationsRequest>() {
        @Override
        public CreditApplicationsRequest createFromParcel(final Parcel in) { return new CreditApplicationsRequest(in); }

        @Override
        public CreditApplicationsRequest[] newArray(final int size) { return new CreditApplicationsRequest[size]; }
    };

    /**
     * The class has no fields of its own, so the base class restores everything from the parcel.
     */
    private CreditApplicationsRequest(final Parcel in) { super(in); }
}
