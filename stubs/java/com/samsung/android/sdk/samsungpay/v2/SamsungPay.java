package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the device's Samsung Pay service: no registry serves its SDK. Only what the app's
 * SamsungPayApi calls: the wallet is present and set up (ready), and gives its wallet and device ids.
 * Answers come on the main thread, as the service's do.
 */
public class SamsungPay {

    public static final int SPAY_NOT_SUPPORTED = 0;
    public static final int SPAY_NOT_READY = 1;
    public static final int SPAY_READY = 2;

    public static final String WALLET_DM_ID = "walletDMId";
    public static final String DEVICE_ID = "deviceId";

    /** The device's id when it has no ANDROID_ID. */
    private static final String DEVICE = UUID.randomUUID().toString();

    private final Context context;

    public SamsungPay(Context context, PartnerInfo partnerInfo) {
        this.context = context.getApplicationContext();
    }

    public void getSamsungPayStatus(StatusListener listener) {
        // Always answers ready, whatever the device; the real service can report not supported or
        // not ready.
        post(() -> listener.onSuccess(SPAY_READY, new Bundle()));
    }

    /** The asked ids: the wallet's id and the device's. */
    public void getWalletInfo(List<String> keys, StatusListener listener) {
        // Both ids come from ANDROID_ID here, the wallet's with a "wallet-" prefix, rather than
        // from the wallet service.
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null) {
            device = DEVICE;
        }
        Bundle info = new Bundle();
        for (String key : keys) {
            info.putString(key, WALLET_DM_ID.equals(key) ? "wallet-" + device : device);
        }
        post(() -> listener.onSuccess(SPAY_READY, info));
    }

    /** Opens the wallet's set-up; this one is set up already. */
    public void activateSamsungPay() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
