package com.google.android.gms.tapandpay.issuer;

/** Stand-in (Google Pay wallet, see TapAndPayClient): the state of one token. */
public class TokenStatus {

    private final int tokenState;

    public TokenStatus(int tokenState) {
        this.tokenState = tokenState;
    }

    public int getTokenState() {
        return tokenState;
    }
}
