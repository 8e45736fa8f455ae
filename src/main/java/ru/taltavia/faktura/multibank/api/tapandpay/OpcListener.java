/*
 * Wraps a screen's RequestListener for a wallet's OPC request. Every callback is forwarded to the
 * screen unchanged, and a finished request also hands the returned OPC to a Wallet, together with
 * the screen's activity.
 */
package ru.taltavia.faktura.multibank.api.tapandpay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.network.request.Request;

/**
 * The listener of a wallet's OPC request (json/getAndroidOpc, json/getSamsungOpc): the screen's
 * listener gets the answer as usual, then the OPC goes to the wallet from the screen's activity.
 */
class OpcListener implements RequestListener {

    /**
     * Receives the OPC; SamsungPayApi supplies its addCard here.
     */
    interface Wallet {
        void add(Activity activity, String opc);
    }

    private final RequestListener screen;
    private final Wallet wallet;

    OpcListener(RequestListener screen, Wallet wallet) {
        this.screen = screen;
        this.wallet = wallet;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // The context is read before the screen handles the answer, so the wallet gets the same
        // activity the screen had when the answer came.
        Context context = screen.getContext();
        screen.onRequestFinished(request, resultData);
        String opc = resultData == null ? null : resultData.getString("opc");
        // Skipped when the context is not an Activity, when resultData is null, or when opc is
        // missing or empty; the screen has still been told.
        if (context instanceof Activity && !TextUtils.isEmpty(opc)) {
            wallet.add((Activity) context, opc);
        }
    }

    @Override
    public void onRequestConnectionError(Request request, String errorMessage) {
        screen.onRequestConnectionError(request, errorMessage);
    }

    @Override
    public void onRequestCustomError(Request request, CustomRequestException ex) {
        screen.onRequestCustomError(request, ex);
    }

    @Override
    public void onProgress(double progress) {
        screen.onProgress(progress);
    }

    @Override
    public Context getContext() {
        return screen.getContext();
    }
}
