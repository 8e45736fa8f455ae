/*
 * Carries what adding a card hands the wallet, set through the chained Builder; of the four
 * values, only the card payload can be read back.
 */
package com.google.android.gms.tapandpay.issuer;

/** Stand-in (Google Pay wallet, see TapAndPayClient): what adding a card hands the wallet. */
public class PushTokenizeRequest {

    private final byte[] opaquePaymentCard;
    private final int tokenServiceProvider;
    private final String displayName;
    private final String lastDigits;

    private PushTokenizeRequest(Builder b) {
        opaquePaymentCard = b.opaquePaymentCard;
        tokenServiceProvider = b.tokenServiceProvider;
        displayName = b.displayName;
        lastDigits = b.lastDigits;
    }

    public byte[] getOpaquePaymentCard() {
        return opaquePaymentCard;
    }

    public static class Builder {
        private byte[] opaquePaymentCard;
        private int tokenServiceProvider;
        private String displayName;
        private String lastDigits;

        public Builder setOpaquePaymentCard(byte[] opaquePaymentCard) {
            this.opaquePaymentCard = opaquePaymentCard;
            return this;
        }

        public Builder setTokenServiceProvider(int tokenServiceProvider) {
            this.tokenServiceProvider = tokenServiceProvider;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setLastDigits(String lastDigits) {
            this.lastDigits = lastDigits;
            return this;
        }

        public PushTokenizeRequest build() {
            return new PushTokenizeRequest(this);
        }
    }
}
