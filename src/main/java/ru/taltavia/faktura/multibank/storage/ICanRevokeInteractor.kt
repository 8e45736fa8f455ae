/*
 * Contract for the revocability flag. value is a non-null Boolean, and getInstance always returns
 * the same lazily built CanRevokeInteractor.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Holds whether the operation being shown can be revoked; new subscribers get the last value.
 */
interface ICanRevokeInteractor {

    fun get(): Observable<Boolean>

    fun update(value: Boolean)

    fun value(): Boolean

    companion object {
        private val sharedInstance: ICanRevokeInteractor by lazy { CanRevokeInteractor() }

        @JvmStatic
        fun getInstance(): ICanRevokeInteractor = sharedInstance
    }
}
