/*
 * Gives the constants and the client entry point that the app calls. Every client it returns
 * shares the one static token store in TapAndPayClient.
 */
package com.google.android.gms.tapandpay;

import android.content.Context;

/**
 * Stand-in for the device's Google Pay (TapAndPay) service: no registry serves its client library.
 * Only what the app's AndroidPayApi calls: the client, the token states and the change listener.
 */
public final class TapAndPay {

    public static final int TOKEN_STATE_UNTOKENIZED = 1;
    public static final int TOKEN_STATE_PENDING = 2;
    public static final int TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION = 3;
    public static final int TOKEN_STATE_SUSPENDED = 4;
    public static final int TOKEN_STATE_ACTIVE = 5;

    public static final int TOKEN_PROVIDER_MASTERCARD = 3;
    public static final int TOKEN_PROVIDER_VISA = 4;

    /** The result extra of pushTokenize: the issuer's id of the new token. */
    public static final String EXTRA_ISSUER_TOKEN_ID = "extra_issuer_token_id";

    private TapAndPay() {
    }

    /** Told when the wallet's tokens change. */
    public interface DataChangedListener {
        void onDataChanged();
    }

    public static TapAndPayClient getClient(Context context) {
        return new TapAndPayClient(context);
    }
}
