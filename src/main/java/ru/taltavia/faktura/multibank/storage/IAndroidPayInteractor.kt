/*
 * Contract for the flag holder. value returns a plain Boolean, never null, and getInstance always
 * gives the same lazily created AndroidPayInteractor.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Holds whether the Google Pay API has to be initialised again after login; new subscribers get the last value.
 */
interface IAndroidPayInteractor {

    fun get(): Observable<Boolean>

    fun update(value: Boolean)

    fun value(): Boolean

    companion object {
        private val sharedInstance: IAndroidPayInteractor by lazy { AndroidPayInteractor() }

        @JvmStatic
        fun getInstance(): IAndroidPayInteractor = sharedInstance
    }
}
