/*
 * One shared holder of the FPS product ids as plain strings; update passes a whole list, get and
 * value read it, and value may be null.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Holds the ids of the products connected to FPS; new subscribers get the last value.
 */
interface IFpsAccountListInteractor {

    fun get(): Observable<List<String>>

    fun update(value: List<String>)

    fun value(): List<String>?

    companion object {
        // Built lazily on the first getInstance call and shared from then on.
        private val sharedInstance: IFpsAccountListInteractor by lazy { FpsAccountListInteractor() }

        @JvmStatic
        fun getInstance(): IFpsAccountListInteractor = sharedInstance
    }
}
