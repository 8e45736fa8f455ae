/*
 * One shared Boolean flag about where the fingerprint sensor sits; update sets it, get streams it
 * and value reads it.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Holds whether the fingerprint sensor is under the display; new subscribers get the last value.
 */
interface IFingerprintOnDisplayInteractor {

    fun get(): Observable<Boolean>

    fun update(value: Boolean)

    /**
     * Not nullable, unlike the object holders, so the implementation must supply a Boolean even
     * before any update.
     */
    fun value(): Boolean

    companion object {
        private val sharedInstance: IFingerprintOnDisplayInteractor by lazy { FingerprintOnDisplayInteractor() }

        @JvmStatic
        fun getInstance(): IFingerprintOnDisplayInteractor = sharedInstance
    }
}
