/*
 * Holds the four fields of a token answer. The SerializedName keys let Gson fill them from
 * snake_case JSON, while KeycloakProvider uses the full constructor instead.
 */
package ru.taltavia.faktura.multibank.network;

import com.google.gson.annotations.SerializedName;

/**
 * An access token pair for the investing service.
 */
public class KeycloakToken {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("expires_in")
    private long expiresIn;

    @SerializedName("token_type")
    private String tokenType;

    /**
     * This constructor is for Gson, which fills the fields reflectively. Built by hand, the object
     * holds nulls and a zero expiry.
     */
    public KeycloakToken() {
    }

    public KeycloakToken(String accessToken, String refreshToken, long expiresIn, String tokenType) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
        this.tokenType = tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getTokenType() {
        return tokenType;
    }
}
