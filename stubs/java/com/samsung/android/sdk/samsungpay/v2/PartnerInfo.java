package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

/** Stand-in (Samsung Pay wallet, see SamsungPay): the partner app's service id and data. */
public class PartnerInfo {

    private final String serviceId;
    private final Bundle data;

    public PartnerInfo(String serviceId, Bundle data) {
        this.serviceId = serviceId;
        this.data = data;
    }
}
