/*
 * Loads the operation history for the bank selected at construction time. It also offers an
 * in-process broadcast that tells open history screens to reload. A screen registers an
 * UpdateReceiver through LocalBroadcastManager with getUpdateFilter. Code that changes operations
 * calls sendUpdate, and each receiver whose host is still alive calls that host's
 * updateOperations.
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
import ru.taltavia.faktura.multibank.model.PfmOperationsList;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the history of operations (the PFM tape); screens that change operations broadcast
 * an update with {@link #sendUpdate()}.
 */
public class PfmTapeRequest extends Request {

    public static final String URL = "json/getPfmTape";
    public static final String BUNDLE_EXTRA_OPERATIONS = "pfm.extra.operations";

    /** The newest operations, at most count of them. */
    public static PfmTapeRequest getFirstOperations(int count) {
        // This factory is the only public way to build a request, since the constructor is
        // private. Every request therefore asks for a fixed count of the newest operations.
        PfmTapeRequest request = new PfmTapeRequest();
        request.appendParameter("count", count);
        return request;
    }

    private PfmTapeRequest() {
        super(URL, NetworkConnection.Method.POST);
        // The bank id is read when the request is created, so switching banks afterwards does not
        // change this request.
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        b.putParcelable(BUNDLE_EXTRA_OPERATIONS, PfmOperationsList.parse(jObject));
        return b;
    }

    private static final String UPDATE_ACTION = "ru.taltavia.faktura.update.pfmHistory";

    /** A screen that shows the history of operations. */
    public interface UpdateHost {
        void updateOperations();
    }

    public static IntentFilter getUpdateFilter() {
        return new IntentFilter(UPDATE_ACTION);
    }

    /** Tells every registered screen to reload. */
    public static void sendUpdate() {
        // LocalBroadcastManager delivers only within this app's process. It reaches only receivers
        // registered with the same manager under a matching filter.
        LocalBroadcastManager.getInstance(FakturaApp.getContext()).sendBroadcast(new Intent(UPDATE_ACTION));
    }

    /** Calls the host when an update is broadcast; the host is held weakly. */
    public static class UpdateReceiver<T extends UpdateHost> extends BroadcastReceiver {
        private final WeakReference<T> host;

        public UpdateReceiver(T host) {
            // The weak reference lets a registered receiver outlive its screen without keeping
            // that screen in memory.
            this.host = new WeakReference<>(host);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            T h = host.get();
            // If the host was already collected, the broadcast is ignored. The receiver stays
            // registered until it is unregistered.
            if (h != null) h.updateOperations();
        }
    }

    public static final Parcelable.Creator<PfmTapeRequest> CREATOR = new Parcelable.Creator<PfmTapeRequest>() {
        @Override
        public PfmTapeRequest createFromParcel(final Parcel in) { return new PfmTapeRequest(in); }

        @Override
        public PfmTapeRequest[] newArray(final int size) { return new PfmTapeRequest[size]; }
    };

    private PfmTapeRequest(final Parcel in) { super(in); }
}
