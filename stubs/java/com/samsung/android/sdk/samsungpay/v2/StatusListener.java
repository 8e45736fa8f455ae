package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

/** Stand-in (Samsung Pay wallet, see SamsungPay): the answer to a status or wallet info call. */
public interface StatusListener {
    void onSuccess(int status, Bundle data);

    void onFail(int errorCode, Bundle errorData);
}
