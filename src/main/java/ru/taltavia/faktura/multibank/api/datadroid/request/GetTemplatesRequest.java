/*
 * Fetches the selected bank's payment templates as a list of Template objects under
 * BUNDLE_EXTRA_RESPONSE, and also provides a local broadcast channel for refreshing screens. A
 * screen implements TemplateHost, registers an UpdateReceiver with getUpdateFilter on
 * LocalBroadcastManager, and from then on gets requestTemplates calls each time any code calls
 * sendUpdate. Because the action string is private, the filter and the broadcast always use the
 * same action. The receiver holds its host weakly, so a host that has been garbage collected is
 * skipped silently.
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.Template;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the payment templates of the user; screens that change templates broadcast an update
 * with {@link #sendUpdate()}.
 */
public class GetTemplatesRequest extends Request {

    public static final String URL = "json/getTemplates";
    /**
     * Bundle key under which parse stores the template list.
     */
    public static final String BUNDLE_EXTRA_RESPONSE = "com.ftc.faktura.extra.TemplateResponse";

    public GetTemplatesRequest() {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        JSONArray jTemplates = jObject.optJSONArray("templates");
        // A missing "templates" array yields an empty list, so listeners never get null here.
        int count = jTemplates == null ? 0 : jTemplates.length();
        ArrayList<Template> templates = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Null results, from non-object elements or from entries Template.parse rejects, are
            // skipped.
            Template template = Template.parse(jTemplates.optJSONObject(i));
            if (template != null) templates.add(template);
        }
        Bundle b = new Bundle();
        b.putParcelableArrayList(BUNDLE_EXTRA_RESPONSE, templates);
        return b;
    }

    /**
     * Private, so matching only goes through getUpdateFilter and sendUpdate.
     */
    private static final String UPDATE_ACTION = "ru.taltavia.faktura.update.templates";

    /** A screen that shows the templates. */
    public interface TemplateHost {
        /**
         * The only host method the receiver calls; it should start a new GetTemplatesRequest or an
         * equivalent reload.
         */
        void requestTemplates();

        /** A template was deleted: drop it from the screen's list. */
        void deleteTemplate(Template template);

        /**
         * Tells the host to redraw its list after it has changed.
         */
        void notifyTemplateDataSetChanged();
    }

    public static IntentFilter getUpdateFilter() {
        // Returns a fresh filter on each call; registering it with LocalBroadcastManager limits
        // delivery to this app's process.
        return new IntentFilter(UPDATE_ACTION);
    }

    /** Tells every registered screen to reload. */
    public static void sendUpdate() {
        // Uses the application context, so it can be called from any screen or request without
        // holding an Activity.
        LocalBroadcastManager.getInstance(FakturaApp.getContext()).sendBroadcast(new Intent(UPDATE_ACTION));
    }

    /** Calls the host when an update is broadcast; the host is held weakly. */
    public static class UpdateReceiver<T extends TemplateHost> extends BroadcastReceiver {
        /**
         * A weak reference, so a registered receiver does not keep a finished screen in memory.
         */
        private final WeakReference<T> host;

        public UpdateReceiver(T host) {
            this.host = new WeakReference<>(host);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            T h = host.get();
            // If the host has been collected, the broadcast is ignored; the receiver stays
            // registered until someone unregisters it.
            if (h != null) h.requestTemplates();
        }
    }

    public static final Parcelable.Creator<GetTemplatesRequest> CREATOR = new Parcelable.Creator<GetTemplatesRequest>() {
        @Override
        public GetTemplatesRequest createFromParcel(final Parcel in) { return new GetTemplatesRequest(in); }

        @Override
        public GetTemplatesRequest[] newArray(final int size) { return new GetTemplatesRequest[size]; }
    };

    private GetTemplatesRequest(final Parcel in) { super(in); }
}
