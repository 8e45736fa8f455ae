/*
 * One shared holder of the revoke reason as a plain string, written by update and read by get or
 * value.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Holds the reason given for revoking an operation; new subscribers get the last value.
 */
interface IRevokeInfoInteractor {

    fun get(): Observable<String>

    fun update(value: String)

    fun value(): String?

    companion object {
        // Lazy and shared.
        private val sharedInstance: IRevokeInfoInteractor by lazy { RevokeInfoInteractor() }

        @JvmStatic
        fun getInstance(): IRevokeInfoInteractor = sharedInstance
    }
}
