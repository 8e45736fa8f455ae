package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

/** Stand-in (Samsung Pay wallet, see CardManager): a card in the wallet. */
public class Card {

    public static final String ACTIVE = "ACTIVE";
    /** Card info key: the last four digits of the card's own number. */
    public static final String EXTRA_LAST4_FPAN = "last4FPan";

    private final String cardId;
    private final String cardStatus;
    private final Bundle cardInfo;

    Card(String cardId, String cardStatus, Bundle cardInfo) {
        this.cardId = cardId;
        this.cardStatus = cardStatus;
        this.cardInfo = cardInfo;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public Bundle getCardInfo() {
        return cardInfo;
    }
}
