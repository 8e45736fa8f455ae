/*
 * Supplies subclasses with a push token in the protected field pushToken. onCreate tries three
 * sources in order: the value saved with the instance state, the token kept in preferences, and
 * the registration id FcmRegisterHelper stored. Only when all three are empty, and isAppGallery is
 * not true, does it start a background registration. That registration stores the result in both
 * places and posts it back to the main thread. A subclass can therefore still find pushToken null
 * when it first reads it.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.fcm.FcmRegisterHelper;
import ru.taltavia.faktura.multibank.api.fcm.MyFcmListenerService;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.network.exception.ConnectionException;
import ru.taltavia.faktura.utils.FakturaLog;

/**
 * A screen whose request needs this device's push token: the stored token is taken, or, when
 * there is none, the device is registered for pushes in the background and the token stored.
 */
public abstract class GetPushTokenFragment extends DataDroidFragment {

    private static final String TAG = "GetPushTokenFragment";
    private static final String PUSH_TOKEN_KEY = "push_token_key";

    @Nullable
    protected String pushToken;
    /**
     * Returned by getViewState as it stands, and null until something assigns it.
     */
    protected ViewState viewState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved token wins, so a recreated screen does not look the token up again.
        pushToken = savedInstanceState == null ? null : savedInstanceState.getString(PUSH_TOKEN_KEY);
        if (TextUtils.isEmpty(pushToken)) {
            // the token FCM gave in onNewToken (ChangePushId sends it), else the one registered here
            pushToken = FakturaApp.getPrefs().getString(MyFcmListenerService.PUSH_TOKEN_KEY, null);
        }
        if (TextUtils.isEmpty(pushToken)) {
            pushToken = FcmRegisterHelper.getRegistrationId();
        }
        // Boolean.TRUE.equals treats a null isAppGallery as false, so registration still proceeds
        // in that case.
        if (TextUtils.isEmpty(pushToken) && !Boolean.TRUE.equals(FakturaApp.isAppGallery)) {
            requestPushToken();
        }
    }

    /** Registers the device for pushes off the main thread; the token comes back on it. */
    protected void requestPushToken() {
        // Bound to the main looper, so the field is written on the main thread rather than on the
        // worker thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String token = null;
            try {
                // A ConnectionException leaves token null; the failure is only logged, and nothing
                // is stored or posted.
                token = FcmRegisterHelper.register();
            } catch (ConnectionException e) {
                FakturaLog.w(TAG, "No push token: " + e.getMessage());
            }
            final String result = token;
            if (!TextUtils.isEmpty(result)) {
                // Stored in both places onCreate reads, so a later screen finds the token without
                // registering again.
                FcmRegisterHelper.storeRegistrationId(result);
                // where ChangePushId and the login parameters read it
                FakturaApp.getPrefs().edit().putString(MyFcmListenerService.PUSH_TOKEN_KEY, result).apply();
                handler.post(() -> pushToken = result);
            }
        }, TAG).start();
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null, and onCreate treats a null the same as an absent value.
        outState.putString(PUSH_TOKEN_KEY, pushToken);
    }

    /**
     * The answer of a request sent with the push token.
     */
    public abstract static class GetPushRequestListener<T extends GetPushTokenFragment>
            extends OverContentRequestListener<T> {

        protected GetPushRequestListener(T fragment) {
            super(fragment);
        }
    }
}
