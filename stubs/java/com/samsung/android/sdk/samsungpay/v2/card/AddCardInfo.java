package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

/** Stand-in (Samsung Pay wallet, see CardManager): a card to add, with the issuer's payload. */
public class AddCardInfo {

    public static final String EXTRA_PROVISION_PAYLOAD = "provisionPayload";
    public static final String CARD_TYPE_PAYMENT = "PAYMENT";

    private final String cardType;
    private final String tokenizationProvider;
    private final Bundle cardDetail;

    public AddCardInfo(String cardType, String tokenizationProvider, Bundle cardDetail) {
        this.cardType = cardType;
        this.tokenizationProvider = tokenizationProvider;
        this.cardDetail = cardDetail;
    }

    public Bundle getCardDetail() {
        return cardDetail;
    }
}
