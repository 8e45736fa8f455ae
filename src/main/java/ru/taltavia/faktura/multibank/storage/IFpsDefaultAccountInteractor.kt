/*
 * One shared holder of a single account id, the FPS default; update sets it, and get and value
 * read it.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Holds the id of the default FPS account; new subscribers get the last value.
 */
interface IFpsDefaultAccountInteractor {

    fun get(): Observable<String>

    fun update(value: String)

    fun value(): String?

    companion object {
        // Created on first access; getInstance returns this same object every time.
        private val sharedInstance: IFpsDefaultAccountInteractor by lazy { FpsDefaultAccountInteractor() }

        @JvmStatic
        fun getInstance(): IFpsDefaultAccountInteractor = sharedInstance
    }
}
