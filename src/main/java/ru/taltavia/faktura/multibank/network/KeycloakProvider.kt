/*
 * Fetches a token pair from the server by POSTing only the common parameters, letting ErrorHandler
 * check the envelope, and copying the payload fields into a KeycloakToken. One lazily built
 * instance serves all callers.
 */
package ru.taltavia.faktura.multibank.network

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler

/**
 * Gets a token pair for the investing service from the bank's server (through [ApiProvider]'s
 * base URL and session).
 */
class KeycloakProvider {

    /**
     * Emits the new token; an error answer ends the stream with its CustomRequestException.
     */
    fun grantNewAccessToken(): Observable<KeycloakToken> =
        Observable.fromCallable {
            // generateCommonInfo consumes any pending sure or reqId values that were set on
            // ApiProvider, so they are spent on this request.
            val raw = ApiProvider.post(GRANT_TOKEN, ApiProvider.generateCommonInfo())
            val data = ErrorHandler.processErrors(raw)
            // A missing string field becomes null, and a missing expires_in becomes 0.
            KeycloakToken(
                data.optString("access_token", null),
                data.optString("refresh_token", null),
                data.optLong("expires_in"),
                data.optString("token_type", null)
            )
        }

    companion object {
        const val GRANT_TOKEN = "json/getInvestToken"

        @Volatile
        private var instance: KeycloakProvider? = null

        @JvmStatic
        fun get(): KeycloakProvider =
            instance ?: synchronized(this) { instance ?: KeycloakProvider().also { instance = it } }

    }
}
