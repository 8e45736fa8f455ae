/*
 * One shared holder of the FPS phone number string, set by update and read through get or value.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Holds the phone number used for FPS; new subscribers get the last value.
 */
interface IFpsPhoneNumberInteractor {

    fun get(): Observable<String>

    fun update(value: String)

    fun value(): String?

    companion object {
        // Lazy, so it is made on the first getInstance call and then reused.
        private val sharedInstance: IFpsPhoneNumberInteractor by lazy { FpsPhoneNumberInteractor() }

        @JvmStatic
        fun getInstance(): IFpsPhoneNumberInteractor = sharedInstance
    }
}
