package com.google.android.gms.tapandpay;

/**
 * Stand-in for the Google Pay (TapAndPay) client library's status codes: only the one AndroidPayApi
 * reads, the failure of a status query for a token this device's wallet does not hold.
 */
public final class TapAndPayStatusCodes {

    public static final int TAP_AND_PAY_TOKEN_NOT_FOUND = 15003;

    private TapAndPayStatusCodes() {
    }
}
